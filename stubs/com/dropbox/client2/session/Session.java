/* Stand-in for the Dropbox Android SDK 1.x, which no registry here serves. */
package com.dropbox.client2.session;

public interface Session {
	enum AccessType {
		DROPBOX, APP_FOLDER
	}
}
