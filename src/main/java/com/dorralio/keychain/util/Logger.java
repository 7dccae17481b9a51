/*
 * Writes debug messages under the KeyChain tag, in debug builds only.
 */
package com.dorralio.keychain.util;

import android.util.Log;

import com.dorralio.keychain.BuildConfig;

public class Logger {
	public static void d(String msg) {
		if (BuildConfig.DEBUG)
			Log.d("KeyChain", msg);
	}
}
