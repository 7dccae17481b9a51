/*
 * Stand-in for the Dropbox Android SDK 1.x, which no registry here serves, against a server that
 * can't be had. It does the real work on a local folder that stands for the account's app folder:
 * the system property dropbox.folder names it (by default dropbox under java.io.tmpdir). Each file
 * keeps its rev in a file beside it, named as the file with ".rev" added; every putFile gives a
 * new one.
 */
package com.dropbox.client2;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DropboxAPI<SESS_T extends AndroidAuthSession> {
	private final SESS_T session;

	public DropboxAPI(SESS_T session) {
		this.session = session;
	}

	public SESS_T getSession() {
		return session;
	}

	public static class Entry {
		public String rev;
	}

	public static class DropboxFileInfo {
		private final Entry metadata;

		DropboxFileInfo(Entry metadata) {
			this.metadata = metadata;
		}

		public Entry getMetadata() {
			return metadata;
		}
	}

	public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
		File file = file(path);
		if (!file.exists())
			throw new DropboxServerException(404, "Not found: " + path);
		Entry entry = new Entry();
		entry.rev = read(new File(file.getPath() + ".rev"));
		return entry;
	}

	public DropboxFileInfo getFile(String path, String rev, OutputStream os, Object listener) throws DropboxException {
		Entry entry = metadata(path, 1, null, false, rev);
		try {
			Files.copy(file(path).toPath(), os);
		} catch (IOException e) {
			throw new DropboxIOException(e.toString());
		}
		return new DropboxFileInfo(entry);
	}

	public Entry putFile(String path, InputStream is, long length, String parentRev, Object listener) throws DropboxException {
		File file = file(path);
		File revFile = new File(file.getPath() + ".rev");
		try {
			byte[] bytes = is.readNBytes((int) length);
			if (bytes.length < length)
				throw new IOException("The stream ended before " + length + " bytes");
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), bytes);
			long count = revFile.exists() ? Long.parseLong(read(revFile), 16) : 0;
			Files.write(revFile.toPath(), Long.toHexString(count + 1).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new DropboxIOException(e.toString());
		}
		return metadata(path, 1, null, false, null);
	}

	private File file(String path) throws DropboxUnlinkedException {
		if (!session.isLinked())
			throw new DropboxUnlinkedException();
		String root = System.getProperty("dropbox.folder", new File(System.getProperty("java.io.tmpdir"), "dropbox").getPath());
		return new File(root, path);
	}

	private static String read(File file) throws DropboxIOException {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new DropboxIOException(e.toString());
		}
	}
}
