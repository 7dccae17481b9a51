/* Stand-in for the Dropbox Android SDK 1.x, which no registry here serves. */
package com.dropbox.client2.exception;

public class DropboxException extends Exception {
	public DropboxException(String message) {
		super(message);
	}
}
