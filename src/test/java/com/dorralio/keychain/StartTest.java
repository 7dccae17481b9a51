/*
 * These Robolectric tests drive the app through App: App.start launches it, and each test then
 * works on the screen held in app.screen. After a click or a back press, the test checks the
 * result code that screen sets, and app.back returns the screen that comes up next.
 * Globals.DATACONTAINER is the static data the screens share, so a test can set it to null or add
 * to it directly and then watch how the screens react.
 */
package com.dorralio.keychain;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorralio.keychain.activities.MainScreenActivity;
import com.dorralio.keychain.activities.help.HelpScreenActivity;
import com.dorralio.keychain.models.PinCode;
import com.dorralio.keychain.util.FileOperations;
import com.dorralio.keychain.util.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startLoadsTheDataAndOpensTheFreeMainScreen() {
		App app = App.start();
		// The first dialog shown is the loading dialog; by the time start returns, it has already
		// closed.
		Dialog loading = ShadowDialog.getShownDialogs().get(0);
		assertEquals("Loading data…", ((TextView) ((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
		assertFalse(loading.isShowing());
		// A first start stores empty pin and password lists, with hasUploadedLatest false.
		assertEquals("{\"pincodeList\":[],\"passwordList\":[],\"hasUploadedLatest\":false}", App.saved());
		MainScreenActivity main = (MainScreenActivity) app.screen.get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
		assertEquals("Advertisement", ((TextView) main.findViewById(R.id.adView)).getText().toString());
		assertEquals("Buy full version", ((TextView) main.findViewById(R.id.activity_mainscreen_button_buyfullversion)).getText().toString());

		main.findViewById(R.id.activity_mainscreen_button_buyfullversion).performClick();
		// The buy click only sets result code 1007 on the main screen; no purchase completes here.
		assertEquals(1007, shadowOf(main).getResultCode());
	}

	@Test
	public void backOnTheMainScreenClosesTheApp() {
		App app = App.start();
		app.screen.get().onBackPressed();
		assertEquals(999, shadowOf(app.screen.get()).getResultCode());
		// app.result delivers the 999 result, and both the state activity and the start activity
		// then finish.
		app.result();
		assertTrue(app.state.isFinishing());
		assertTrue(app.start.isFinishing());
	}

	@Test
	public void menuRoutesEveryScreenAndShowsTheVersion() {
		App app = App.start();
		// Each row pairs a menu item with the result code the main screen must set, and the
		// screens array gives the class names of the screens that follow, in the same order.
		int[][] items = { { R.id.menu_pincode, 1001 }, { R.id.menu_password, 1004 }, { R.id.menu_options, 1003 }, { R.id.menu_help, 1100 } };
		String[] screens = { "PinCodeMainActivity", "PasswordMainActivity", "OptionsActivity", "HelpScreenActivity" };
		for (int k = 0; k < items.length; k++) {
			Activity screen = app.screen.get();
			assertTrue(shadowOf(screen).clickMenuItem(items[k][0]));
			assertEquals(items[k][1], shadowOf(screen).getResultCode());
			assertEquals(screens[k], app.back().getClass().getSimpleName());
		}
		// After the loop the help screen is current, and back on it returns to the main screen.
		HelpScreenActivity help = (HelpScreenActivity) app.screen.get();
		help.onBackPressed();
		Activity main = app.back();
		assertTrue(main instanceof MainScreenActivity);

		assertTrue(shadowOf(main).clickMenuItem(R.id.menu_about));
		assertFalse(main.isFinishing());
		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.dialog_about_menu_version)).getText().toString());
		about.findViewById(R.id.dialog_about_button_dismiss).performClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void aScreenWithoutDataMakesTheAppReloadIt() {
		App app = App.start();
		Globals.DATACONTAINER = null;
		// Resuming with no data makes the screen set 1006, and the app goes back to the main
		// screen with the data loaded again.
		app.screen.pause().resume();
		assertEquals(1006, shadowOf(app.screen.get()).getResultCode());
		assertTrue(app.back() instanceof MainScreenActivity);
		assertNotNull(Globals.DATACONTAINER);

		// A list that Android recreates after the process was killed finds no data too.
		for (int item : new int[] { R.id.menu_pincode, R.id.menu_password }) {
			shadowOf(app.screen.get()).clickMenuItem(item);
			app.back();
			Globals.DATACONTAINER = null;
			// Recreating the list screen rebuilds it the way Android does after the process is
			// killed, so it also starts without data.
			app.screen.recreate();
			assertEquals(1006, shadowOf(app.screen.get()).getResultCode());
			assertTrue(app.back() instanceof MainScreenActivity);
		}
	}

	@Test
	public void savedCardsAreThereAfterARestart() {
		App.start();
		PinCode pinCode = new PinCode("Bank");
		pinCode.randomGeneratePinCodeNumbers();
		Globals.DATACONTAINER.pincodeList.add(pinCode);
		FileOperations.saveFile(RuntimeEnvironment.getApplication(), "keychain.dat");

		App.start();
		assertEquals("Bank", Globals.DATACONTAINER.pincodeList.get(0).name);
		// Comparing row 3 of the pin grid checks that the generated numbers were saved, not just
		// the name.
		assertArrayEquals(pinCode.pinCode[3], Globals.DATACONTAINER.pincodeList.get(0).pinCode[3]);
	}
}
