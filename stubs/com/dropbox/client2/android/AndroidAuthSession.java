/*
 * Stand-in for the Dropbox Android SDK 1.x, which no registry here serves. Sign-in is not rebuilt: startAuthentication
 * grants at once, and finishAuthentication then gives the session a new token pair.
 */
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.util.UUID;

public class AndroidAuthSession implements Session {
	private AccessTokenPair accessTokenPair;
	private boolean authenticationGranted;

	public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type) {
	}

	public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type, AccessTokenPair accessTokenPair) {
		this.accessTokenPair = accessTokenPair;
	}

	public boolean isLinked() {
		return accessTokenPair != null;
	}

	public void unlink() {
		accessTokenPair = null;
	}

	public void startAuthentication(Context context) {
		authenticationGranted = true;
	}

	public boolean authenticationSuccessful() {
		return authenticationGranted;
	}

	public void finishAuthentication() throws IllegalStateException {
		if (!authenticationGranted)
			throw new IllegalStateException("No sign-in was started");
		authenticationGranted = false;
		accessTokenPair = new AccessTokenPair(UUID.randomUUID().toString(), UUID.randomUUID().toString());
	}

	public AccessTokenPair getAccessTokenPair() {
		return accessTokenPair;
	}
}
