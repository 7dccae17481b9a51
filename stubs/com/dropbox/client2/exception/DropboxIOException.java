/* Stand-in for the Dropbox Android SDK 1.x, which no registry here serves: a failure to read or write the account's folder. */
package com.dropbox.client2.exception;

public class DropboxIOException extends DropboxException {
	public DropboxIOException(String message) {
		super(message);
	}
}
