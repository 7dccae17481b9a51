/*
 * Handles ownership of the full-version product. Ownership is cached as a boolean in private
 * SharedPreferences, and a package query checks whether the store's billing service exists. The
 * inventory query sets the global flag and persists a positive answer, then always posts the
 * loading of keychain.dat to the main thread with the given callback. The purchase flow is started
 * through the shared helper.
 */
package com.dorralio.keychain.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.IabHelper;
import com.dorralio.keychain.tasks.LoadTask;

public class GooglePlay {
	private final static String SKU_FULLVERSION = "full_version";
	private final static String PREFS_NAME = "googleplay";
	private final static String PREFS_KEY_FULLVERSION = "hasFullVersion";

	/**
	 * Remembers whether the full version is owned.
	 */
	public static void storeKeys(Context ctx, boolean hasFullVersion) {
		SharedPreferences.Editor edit = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		edit.putBoolean(PREFS_KEY_FULLVERSION, hasFullVersion);
		// commit writes synchronously, so a hasFullVersion call right after this already sees the
		// new value.
		edit.commit();
	}

	public static boolean hasFullVersion(Context ctx) {
		// Gives false when nothing has been stored yet, so a fresh install counts as free.
		return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(PREFS_KEY_FULLVERSION, false);
	}

	/**
	 * Whether the Play Store's in-app billing service is on the device.
	 */
	public static boolean isBillingAvailable(Context ctx) {
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// True as soon as at least one service resolves for this exact package-bound bind intent.
		return !ctx.getPackageManager().queryIntentServices(intent, 0).isEmpty();
	}

	/**
	 * Runs in the background: asks the store whether the full version is owned, then loads the
	 * data on the main thread.
	 */
	public static void queryInventory(final Context ctx, final LoadTask.ILoadTask callback) {
		Globals.mHelper = new IabHelper();
		// Only a positive answer is acted on. A not-owned answer leaves both HASFULLPRODUCT and
		// the stored preference as they were.
		if (Globals.mHelper.isOwned(SKU_FULLVERSION)) {
			Globals.HASFULLPRODUCT = true;
			storeKeys(ctx, true);
			Logger.d("GooglePlay - full version is owned");
		}
		// The load is posted to the main looper whether or not the product is owned, so it runs,
		// and calls the callback, on the UI thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				FileOperations.loadFile(ctx, "keychain.dat", callback);
			}
		});
	}

	public static void buyFullVersion(Context ctx, String accountName) {
		if (Globals.mHelper == null)
			Globals.mHelper = new IabHelper();
		// ctx must be an Activity, or the cast throws ClassCastException. The purchase result
		// comes back under request code 10001, which the tests check.
		Globals.mHelper.launchPurchaseFlow((Activity) ctx, SKU_FULLVERSION, 10001, accountName);
	}
}
