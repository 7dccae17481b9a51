/* Stand-in for the Dropbox Android SDK 1.x, which no registry here serves. */
package com.dropbox.client2.session;

public class AccessTokenPair extends TokenPair {
	public AccessTokenPair(String key, String secret) {
		super(key, secret);
	}
}
