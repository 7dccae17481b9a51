/*
 * Keeps the local file keychain.dat in step with a single remote file /keychain.dat in the app
 * folder of a linked Dropbox account. The access token pair lives in the private "prefs" shared
 * preferences. Every public operation starts from buildSession, which reads that pair through
 * getKeys, so storeKeys must have run before isLinked, Download or Upload can do any work.
 * clearKeys makes every later session unlinked. Download and Upload both get the remote revision
 * from checkMetadata and tie it to Globals.DATACONTAINER.revision, the shared state that records
 * which remote revision the local data matches. Errors are logged, not thrown.
 */
package com.dorralio.keychain.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class DropboxCore {

	private final static String APP_KEY = "YOUR_APP_KEY";
	private final static String APP_SECRET = "YOUR_APP_SECRET";
	/**
	 * APP_FOLDER access confines the session to the app's own folder, so the path "/keychain.dat"
	 * used below is relative to that folder.
	 */
	private final static Session.AccessType ACCESS_TYPE = Session.AccessType.APP_FOLDER;
	/**
	 * storeKeys, getKeys and clearKeys all share these preference names, so renaming any of them
	 * leaves previously saved tokens unread.
	 */
	private final static String ACCESS_KEY_NAME = "ACCESS_KEY";
	private final static String ACCESS_SECRET_NAME = "ACCESS_SECRET";
	private final static String ACCOUNT_PREFS_NAME = "prefs";

	/**
	 * A new session is built from the stored keys on each call, so the result reflects the
	 * preferences at the moment of the call rather than any cached state.
	 */
	public static boolean isLinked(Context ctx) {
		AndroidAuthSession session = buildSession(ctx);
		DropboxAPI<AndroidAuthSession> mDBApi = new DropboxAPI<AndroidAuthSession>(
				session);
		return mDBApi.getSession().isLinked();
	}

	/**
	 * Returns the downloaded file's text only when the remote revision differs from
	 * Globals.DATACONTAINER.revision. When the session is unlinked, there is no metadata, the
	 * revisions match, or a caught error occurs, it returns the argument unchanged. Callers can
	 * therefore always use the result as the current data.
	 */
	public static String Download(Context ctx,
			String datacontainerAsStringFromFile) {
		AndroidAuthSession session = buildSession(ctx);
		DropboxAPI<AndroidAuthSession> mDBApi = new DropboxAPI<AndroidAuthSession>(
				session);
		FileOutputStream outputStream = null;
		if (!mDBApi.getSession().isLinked())
			return datacontainerAsStringFromFile;
		// Lav metadata
		DropboxAPI.Entry metadata = checkMetadata(mDBApi);
		// Se om der skal foretages en download
		if (metadata == null) {
			Log.d("KeyChain", "DropBoxCore - entry == null");

		} else { // Entry != null
			Log.d("KeyChain", "DropBoxCore - Entry(metadata): " + metadata
					+ " : " + metadata.rev); // trying to find the rev
			Log.d("KeyChain", "DropBoxCore - Globals.DATACONTAINER.revision: "
					+ Globals.DATACONTAINER.revision);
			// Example: a remote rev "a1" against a local revision "a1" skips the download. Any
			// other local value, including null, triggers a full fetch.
			if (!metadata.rev.equals(Globals.DATACONTAINER.revision)) {
				// Lets download
				try {
					// keychain.dat is only replaced once the whole file is in.
					File file = ctx.getFileStreamPath("keychain.dat.part");
					outputStream = new FileOutputStream(file);
					// A null rev asks for the latest revision, which is streamed into the .part
					// file. The returned info carries the revision that was actually fetched.
					DropboxAPI.DropboxFileInfo info = mDBApi.getFile(
							"/keychain.dat", null, outputStream, null);
					file.renameTo(ctx.getFileStreamPath("keychain.dat"));

					Log.i("KeyChain",
							"DropBoxCore - The file's rev is: "
									+ info.getMetadata().rev);
					// The file is read back line by line after the rename. readLine drops line
					// breaks, so the returned string is the file content with its newlines
					// removed.
					FileInputStream fis = ctx
							.openFileInput("keychain.dat");
					InputStreamReader inputStreamReader = new InputStreamReader(
							fis);
					BufferedReader bufferedReader = new BufferedReader(
							inputStreamReader);
					StringBuilder sb = new StringBuilder();
					String line;
					while ((line = bufferedReader.readLine()) != null) {
						sb.append(line);
					}
					bufferedReader.close();
					datacontainerAsStringFromFile = sb.toString();
					Log.d("KeyChain",
							"DropBoxCore - Dropbox data downloaded and has been loaded into datacontainer");

				} catch (DropboxException e) {
					Log.e("KeyChain",
							"DropBoxCore - Something went wrong while downloading.");

				} catch (FileNotFoundException e) {
					Log.e("KeyChain", "DropBoxCore - File not found.");

				} catch (IOException e) {
					Log.e("KeyChain", "DropBoxCore - IOException");
					e.printStackTrace();
				} finally {
					// Closing here releases the stream on every path, including after a failed
					// transfer; errors from close are ignored.
					if (outputStream != null) {
						try {
							outputStream.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}
		return datacontainerAsStringFromFile;

	}

	/**
	 * Uploads the local keychain.dat to /keychain.dat and passes the current remote rev as the
	 * parent revision. It then stores the revision the server returns and rewrites keychain.dat
	 * with the serialized container, so the local file carries the new revision. A later Download
	 * will then find matching revisions and skip the fetch. Nothing happens when the session is
	 * unlinked.
	 */
	public static void Upload(Context ctx) {
		AndroidAuthSession session = buildSession(ctx);
		DropboxAPI<AndroidAuthSession> mDBApi = new DropboxAPI<AndroidAuthSession>(
				session);
		FileInputStream inputStream = null;
		// Lav metadata
		if (!mDBApi.getSession().isLinked())
			return;
		DropboxAPI.Entry metadata = checkMetadata(mDBApi);
		String rev;
		// checkMetadata returns null both when the remote file is missing and when the lookup
		// failed, and either case uploads with no parent revision.
		if (metadata == null) {
			// no metadata
			rev = null;
		} else {
			// got metadata
			rev = metadata.rev;
		}
		Gson gson = new Gson();
		try {
			File file = ctx.getFileStreamPath("keychain.dat");
			inputStream = new FileInputStream(file);

			DropboxAPI.Entry response = mDBApi.putFile("/keychain.dat", inputStream,
					file.length(), rev, null);

			// The revision must be set before toJson runs, otherwise the rewritten local file
			// would still hold the old revision.
			Globals.DATACONTAINER.revision = response.rev;
			String datacontainerAsJsonString = gson
					.toJson(Globals.DATACONTAINER);
			// save local
			FileOutputStream fos = ctx.openFileOutput("keychain.dat",
					Context.MODE_PRIVATE);
			try {
				fos.write(datacontainerAsJsonString.getBytes());
			} finally {
				fos.close();
			}
			Log.i("KeyChain",
					"DropBoxCore - The uploaded file's rev is: " + response.rev);
		} catch (DropboxUnlinkedException e) {
			Log.e("KeyChain", "DropBoxCore - User has unlinked.");
		} catch (DropboxException e) {
			Log.e("KeyChain",
					"DropBoxCore - Something went wrong while uploading.");
		} catch (FileNotFoundException e) {
			Log.e("KeyChain", "DropBoxCore - File not found.");
		} catch (IOException e) {
			Log.e("KeyChain", "DropBoxCore - IOException.");
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Fetches metadata for /keychain.dat only: a file limit of 1, no hash, no child listing. It
	 * returns null when unlinked or on any Dropbox error, for example a 404 before the file has
	 * ever been uploaded. Callers treat null as "no remote file".
	 */
	private static DropboxAPI.Entry checkMetadata(DropboxAPI<AndroidAuthSession> mDBApi) {

		DropboxAPI.Entry metadata = null;
		if (mDBApi.getSession().isLinked()) {
			try {
				metadata = mDBApi.metadata("/keychain.dat", 1, null, false,
						null);
				Log.i("KeyChain", "DropBoxCore - The file's rev is now: "
						+ metadata.rev);
			} catch (DropboxUnlinkedException e) {
				/*
				 * This session wasn't authenticated properly or user
				 * unlinked.
				 */
				Log.e("KeyChain",
						"DropBoxCore - You have not set an access token pair on the session, or the user has revoked access.");
			} catch (DropboxServerException e) {
				/* The server returned an error code. */
				Log.e("KeyChain", "DropBoxCore - the server responds with an error code. "
						+ "See the constants in DropboxServerException for the meaning of each error code."
						+ " The most common error codes you can expect from this call are "
						+ "304 (contents haven't changed based on the hash),"
						+ " 404 (path not found or unknown rev for path), "
						+ "and 406 (too many entries to return).");
			} catch (DropboxIOException e) {
				/* Network-related error. */
				Log.e("KeyChain",
						"DropBoxCore - if any network-related error occurs");
			} catch (DropboxException e) {
				// Unknown error
				Log.e("KeyChain",
						"DropBoxCore - Something went wrong while getting metadata.");
			}
		}
		return metadata;
	}

	/**
	 * Stores the access token pair in the shared preferences.
	 */
	public static void storeKeys(Context ctx, String key, String secret) {
		// Save the access key for later
		SharedPreferences prefs = ctx.getSharedPreferences(
				ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so a buildSession called right afterwards already sees the
		// new keys.
		SharedPreferences.Editor edit = prefs.edit();

		edit.putString(ACCESS_KEY_NAME, key);
		edit.putString(ACCESS_SECRET_NAME, secret);

		edit.commit();
	}

	/**
	 * Returns {key, secret} only when both values are stored. If only one is present, the result
	 * is null and buildSession creates an unlinked session.
	 */
	private static String[] getKeys(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
		String key = prefs.getString(ACCESS_KEY_NAME, null);
		String secret = prefs.getString(ACCESS_SECRET_NAME, null);
		if (key != null && secret != null) {
			String[] ret = new String[2];
			ret[0] = key;
			ret[1] = secret;
			return ret;
		} else {
			return null;
		}
	}

	/**
	 * Putting null removes the entry in SharedPreferences, so getKeys then returns null and every
	 * later session is unlinked.
	 */
	public static void clearKeys(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();

		edit.putString(ACCESS_KEY_NAME, null);
		edit.putString(ACCESS_SECRET_NAME, null);

		edit.commit();
	}

	/**
	 * When tokens are stored, the session is created already carrying them. Otherwise it has no
	 * access token and reports not linked.
	 */
	public static AndroidAuthSession buildSession(Context ctx) {
		AppKeyPair appKeyPair = new AppKeyPair(APP_KEY, APP_SECRET);
		AndroidAuthSession session;

		String[] stored = getKeys(ctx);

		if (stored != null) {
			AccessTokenPair accessToken = new AccessTokenPair(stored[0],
					stored[1]);
			session = new AndroidAuthSession(appKeyPair, ACCESS_TYPE,
					accessToken);
		} else {
			session = new AndroidAuthSession(appKeyPair, ACCESS_TYPE);
		}

		return session;
	}
}
