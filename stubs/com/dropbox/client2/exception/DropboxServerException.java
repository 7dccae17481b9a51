/* Stand-in for the Dropbox Android SDK 1.x, which no registry here serves: an error code of the server, such as 404 for a missing file. */
package com.dropbox.client2.exception;

public class DropboxServerException extends DropboxException {
	public DropboxServerException(int error, String message) {
		super(error + " " + message);
	}
}
