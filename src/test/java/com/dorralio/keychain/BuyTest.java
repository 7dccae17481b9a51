/*
 * Tests the full-version purchase. An available billing service makes startup query the store, and
 * a remembered purchase starts the app without ads or a buy button. The options screen sends a
 * free user to the buy screen and back. Buying needs a Google account and counts only when the
 * store answers with response code zero.
 */
package com.dorralio.keychain;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import com.dorralio.keychain.activities.BuyFullVersionActivity;
import com.dorralio.keychain.activities.MainScreenActivity;
import com.dorralio.keychain.activities.OptionsActivity;
import com.dorralio.keychain.util.Globals;
import com.dorralio.keychain.util.GooglePlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {
	/**
	 * The application context, whose preferences, package manager and account manager the app
	 * under test also uses.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * The buy button finishes the main screen with a result, and back() follows StateActivity's
	 * routing to the buy screen.
	 */
	private BuyFullVersionActivity openBuyScreen(App app) {
		app.screen.get().findViewById(R.id.activity_mainscreen_button_buyfullversion).performClick();
		return app.back();
	}

	@Test
	public void freeStartWithTheBillingServiceQueriesTheStore() {
		// Registers a service for the exact bind intent that isBillingAvailable queries, so
		// billing looks present at startup.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(bind, new ResolveInfo());
		App app = App.start();
		// A non-null helper shows that the store was queried. The free version still shows the ad
		// view.
		assertNotNull(Globals.mHelper);
		assertFalse(Globals.HASFULLPRODUCT);
		assertNotNull(app.screen.get().findViewById(R.id.adView));
	}

	@Test
	public void rememberedFullVersionStartsWithoutAds() {
		// Storing true before start stands in for a purchase made in an earlier run.
		GooglePlay.storeKeys(ctx, true);
		App app = App.start();
		assertTrue(Globals.HASFULLPRODUCT);
		assertNull(app.screen.get().findViewById(R.id.adView));
		assertNull(app.screen.get().findViewById(R.id.activity_mainscreen_button_buyfullversion));
	}

	@Test
	public void freeOptionsLeadToTheBuyScreenAndBack() {
		App app = App.start();
		shadowOf(app.screen.get()).clickMenuItem(R.id.menu_options);
		OptionsActivity options = app.back();
		Button button = (Button) options.findViewById(R.id.activity_options_button_dropbox_core);
		assertEquals("Buy full version", button.getText().toString());
		button.performClick();
		// Result code 1007 is the one StateActivity routes to the buy screen, as the next line
		// shows.
		assertEquals(1007, shadowOf(options).getResultCode());
		BuyFullVersionActivity buy = app.back();
		buy.onBackPressed();
		// Leaving the buy screen returns 1000, which routes back to the main screen.
		assertEquals(1000, shadowOf(buy).getResultCode());
		assertTrue(app.back() instanceof MainScreenActivity);
	}

	@Test
	public void buyingNeedsAnAccountAndAPurchaseAnsweredWithResponseCodeZero() {
		App app = App.start();
		BuyFullVersionActivity buy = openBuyScreen(app);
		// On this screen the purchase button reuses the id named
		// activity_mainscreen_button_pincode.
		buy.findViewById(R.id.activity_mainscreen_button_pincode).performClick();
		assertEquals("There's no google account connected to this device", ShadowToast.getTextOfLatestToast());
		// With no account on the device, only a toast appears and no purchase is started.
		assertNull(shadowOf(buy).getNextStartedActivityForResult());

		shadowOf(AccountManager.get(ctx)).addAccount(new Account("user@example.com", "com.google"));
		buy.findViewById(R.id.activity_mainscreen_button_pincode).performClick();
		ShadowActivity.IntentForResult purchase = shadowOf(buy).getNextStartedActivityForResult();
		assertEquals(10001, purchase.requestCode);
		// The account name given to the purchase flow comes back as the DEVELOPER_PAYLOAD extra.
		assertEquals("user@example.com", purchase.intent.getStringExtra("DEVELOPER_PAYLOAD"));
		// Response code 1 counts as a failed purchase: the flag stays false and the buy screen
		// stays open.
		shadowOf(buy).receiveResult(purchase.intent, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 1));
		assertFalse(Globals.HASFULLPRODUCT);
		assertFalse(buy.isFinishing());

		buy.findViewById(R.id.activity_mainscreen_button_pincode).performClick();
		purchase = shadowOf(buy).getNextStartedActivityForResult();
		// Response code 0 sets the flag, persists it and finishes the screen with 1000.
		shadowOf(buy).receiveResult(purchase.intent, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0));
		assertTrue(Globals.HASFULLPRODUCT);
		assertTrue(GooglePlay.hasFullVersion(ctx));
		assertEquals(1000, shadowOf(buy).getResultCode());
		// Back on the main screen, the ad view is gone.
		assertNull(app.back().findViewById(R.id.adView));
	}
}
