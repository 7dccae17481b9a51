/*
 * Process-wide singleton around the private "keychain" SharedPreferences file, holding the
 * first-run flag. Each read opens the preferences again, and each write goes beginEdit, put,
 * endEdit, which commits and clears the shared editor field.
 */
package com.dorralio.keychain.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
	private static final String PREFS_KEYCHAIN = "keychain";
	private static final String PREFS_KEY_FIRSTRUN = "firstRun";
	
	private static AppPrefs instance;
	private SharedPreferences.Editor editor;
	private Context context;
	
	
	private AppPrefs(Context context){
		this.context = context;
	}
	
	/**
	 * The first call needs a context; if none exists yet and null is passed, the method returns
	 * null. Only the application context is stored, so no activity is held.
	 */
	public static AppPrefs getInstance(Context context){
		if (instance == null){
			if(context == null){
				return null;
			}
			instance = new AppPrefs(context.getApplicationContext());
		}
		return instance;
	}
	
	public boolean isFirstRun() {
		// Returns false when the flag was never written.
		return getPrefsForRead().getBoolean(PREFS_KEY_FIRSTRUN, false);
	}
	
	public void setFirstRun(boolean firstRun) {
		setBooleanValue(PREFS_KEY_FIRSTRUN, firstRun);
	}
	
	
	private SharedPreferences getPrefsForRead() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_KEYCHAIN, Context.MODE_PRIVATE);
		return prefs;
	}
	
	private void beginEdit() {
		editor = getPrefsForRead().edit();
	}
	
	private void endEdit() {
		if (editor != null) {
			// commit writes synchronously and blocks the calling thread until the file is saved.
			editor.commit();
		}
		editor = null;
	}
	
	private void setBooleanValue(String key, boolean value) {
		beginEdit();
		if (editor != null) {
			editor.putBoolean(key, value);
		}
		endEdit();
	}
}
