/*
 * Stores Globals.DATACONTAINER as JSON in a private app file and starts a Dropbox sync around each
 * save and load. saveFile serializes the container, writes it, and hands the same JSON to an
 * UpdateTask when a network is connected and Dropbox is linked. loadFile creates a default file if
 * none exists, parses the file into the global container, and then either starts a LoadTask or
 * calls the caller's callback itself. Both methods use isNetworkConnected as their connectivity
 * check.
 */
package com.dorralio.keychain.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.dorralio.keychain.models.DataContainer;
import com.dorralio.keychain.tasks.LoadTask;
import com.dorralio.keychain.tasks.UpdateTask;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class FileOperations {
	/**
	 * Returns true once the local write has finished and the sync step has been dispatched. The
	 * UpdateTask runs asynchronously, so true says nothing about the upload itself. Any exception
	 * yields false.
	 */
	public static boolean saveFile(Context c, String FILENAME) {
		boolean saving_not_defect = false;
		Gson gson = new Gson();
		String datacontainerAsJsonString = gson.toJson(Globals.DATACONTAINER);
		try {
			FileOutputStream fos = c.openFileOutput(FILENAME,
					Context.MODE_PRIVATE);
			try {
				fos.write(datacontainerAsJsonString.getBytes());
			} finally {
				fos.close();
			}

			// Also update Dropbox (check for connection)
			if (FileOperations.isNetworkConnected(c)
					&& DropboxCore.isLinked(c)) {
				Log.d("KeyChain",
						"FileOp - isNetworkConnected(c) && DropboxCore.isLinked(c) LoadTask");
				UpdateTask dbt = new UpdateTask(c,
						datacontainerAsJsonString);
				dbt.execute();
			} else if (!FileOperations.isNetworkConnected(c)
					&& DropboxCore.isLinked(c)) {
				Toast.makeText(
						c,
						"There is no internet connection and data is at risk of not being synced with dropbox",
						Toast.LENGTH_SHORT).show();
			}
			saving_not_defect = true;
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		return saving_not_defect;
	}

	/**
	 * Returns true when the file was read and the sync step dispatched. When offline or unlinked,
	 * the callback is invoked here directly; otherwise it goes to LoadTask together with the local
	 * JSON. If reading throws, the global is left unchanged, false is returned and the callback is
	 * not called here.
	 */
	public static boolean loadFile(Context c, String FILENAME, final LoadTask.ILoadTask interfaceImplementation) {
		// On first run this writes the JSON of a new DataContainer, so the read below finds valid
		// data. If that write fails, the error is only printed, and the read then fails into the
		// outer catch, which returns false.
		if (!c.getFileStreamPath(FILENAME).exists()) {
			// Lav default data
			Gson gson = new Gson();
			String datacontainerAsJsonString = gson
					.toJson(new DataContainer());
			Log.d("KeyChain", "FileOperations - Making local file: "
					+ datacontainerAsJsonString);
			try {
				FileOutputStream fos = c.openFileOutput(FILENAME,
						Context.MODE_PRIVATE);
				try {
					fos.write(datacontainerAsJsonString.getBytes());// datacontainer
																	// er af type
																	// DataContainer
																	// og
																	// Gson-konvertere
																	// den til en
																	// JSON string
				} finally {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		boolean is_success = false;
		try {
			FileInputStream fis = c.openFileInput(FILENAME);
			InputStreamReader inputStreamReader = new InputStreamReader(fis);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}
			bufferedReader.close();
			inputStreamReader.close();
			fis.close();
			Gson gson = new Gson();
			// Gson returns null for an empty file, and a parse error is mapped to null as well.
			// Both cases are replaced below by a fresh DataContainer, so the global is never null
			// after this block.
			try {
				Globals.DATACONTAINER = gson.fromJson(sb.toString(),
						DataContainer.class);
			} catch (JsonParseException e) {
				Globals.DATACONTAINER = null; // unreadable data is handled as none below
			}
			if (Globals.DATACONTAINER != null) {
				Log.d("KeyChain",
						"FileOperations - Local data has been loaded into datacontainer: "
								+ Globals.DATACONTAINER);
			} else {
				Log.d("KeyChain",
						"FileOperations - Problems loading local data.");
				Toast.makeText(
						c,
						"Problems loading local data. Inserting empty data container.",
						Toast.LENGTH_SHORT).show();
				Globals.DATACONTAINER = new DataContainer();
			}

			if (FileOperations.isNetworkConnected(c)
					&& DropboxCore.isLinked(c)) {
				// LoadTask receives the raw local text rather than the parsed container.
				LoadTask dbt = new LoadTask(c, sb.toString(),
						interfaceImplementation);
				Log.d("KeyChain",
						"FileOperations - isNetworkConnected(c) && DropboxCore.isLinked(c)");
				dbt.execute();
			} else if (!FileOperations.isNetworkConnected(c)
					&& DropboxCore.isLinked(c)) {
				Toast.makeText(
						c,
						"FileOperations - There is no internet connection and hence loading local copy. Changes may not be saved to dropbox at a later point.",
						Toast.LENGTH_SHORT).show();
				interfaceImplementation.callbackHandler();
			} else { // If dropbox is not linked
				Log.d("KeyChain", "FileOperations - Ingen dropbox linked");
				interfaceImplementation.callbackHandler();
			}

			is_success = true;
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		return is_success;
	}

	/**
	 * Returns true only when an active network exists and reports itself connected. Having no
	 * active network gives false.
	 */
	public static boolean isNetworkConnected(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		boolean is_conneted = false;
		if (ni == null) { // Hvis der ikke er nogle aktive netværk
			Log.d("KeyChain",
					"FileOperations - There are no active networks available");
		} else {
			Log.d("KeyChain", "FileOperations - NetworkInfo.isConnected(): "
					+ ni.isConnected());
			if (ni.isConnected()) {
				is_conneted = true;
			}
		}
		return is_conneted;
	}
}
