/* Stand-in for the Dropbox Android SDK 1.x, which no registry here serves: a call on a session that is not linked. */
package com.dropbox.client2.exception;

public class DropboxUnlinkedException extends DropboxException {
	public DropboxUnlinkedException() {
		super("The session is not linked");
	}
}
