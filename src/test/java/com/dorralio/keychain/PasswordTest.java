/*
 * Tests password cards. Adding a card checks its name, and after the third card the free version
 * turns the add button into a buy button. Long-pressing a card deletes or renames it. The card
 * screen shows the 10-by-8 grid, scrolls a bottom square clear of the ad and replaces single
 * characters. Each change is saved to keychain.dat at once.
 */
package com.dorralio.keychain;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorralio.keychain.activities.MainScreenActivity;
import com.dorralio.keychain.activities.PasswordMainActivity;
import com.dorralio.keychain.activities.PasswordScreenActivity;
import com.dorralio.keychain.util.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
	private PasswordMainActivity openList(App app) {
		MainScreenActivity main = (MainScreenActivity) app.screen.get();
		main.findViewById(R.id.activity_mainscreen_button_password).performClick();
		// Result code 1004 routes to the password list.
		assertEquals(1004, shadowOf(main).getResultCode());
		return app.back();
	}

	private void add(PasswordMainActivity list, String name) {
		list.findViewById(R.id.activity_passwordmain_addpassword_button).performClick();
		App.type(R.id.dialog_createpassword_edittext, name, R.id.dialog_createpassword_button_done);
	}

	@Test
	public void addCardsUpToTheFreeLimitThenBuy() {
		App app = App.start();
		PasswordMainActivity list = openList(app);
		// An empty name is refused with a toast, so the three adds that follow reach the limit.
		add(list, "");
		assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
		add(list, "Mail");
		add(list, "Shop");
		Button btn = (Button) list.findViewById(R.id.activity_passwordmain_addpassword_button);
		// With two cards the button still adds.
		assertEquals("Add password", btn.getText().toString());
		add(list, "Work");
		// The third card flips the label, so the free version holds at most three cards.
		assertEquals("Buy full version", btn.getText().toString());
		char[][] grid = Globals.DATACONTAINER.passwordList.get(2).password;
		assertEquals(10, grid.length);
		// The last row has eight characters, each a letter or a digit.
		assertTrue(new String(grid[9]).matches("[a-zA-Z0-9]{8}"));
		// Adding a card saves the file at once.
		assertTrue(App.saved().contains("\"Work\""));

		btn.performClick();
		// The button now finishes with 1007, which leads to the buy screen.
		assertEquals(1007, shadowOf(list).getResultCode());
	}

	@Test
	public void longPressDeletesAndRenames() {
		App app = App.start();
		PasswordMainActivity list = openList(app);
		add(list, "Mail");
		add(list, "Shop");
		add(list, "Work");
		ListView lv = (ListView) list.findViewById(R.id.activity_passwordmain_password_listview);

		// Menu item 1 edits. A name of a single space is refused, so blank names count as empty.
		App.longPress(lv, 2, 1);
		App.type(R.id.dialog_editpassword_edittext, " ", R.id.dialog_editpassword_button_done);
		assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
		App.longPress(lv, 2, 1);
		App.type(R.id.dialog_editpassword_edittext, "Job", R.id.dialog_editpassword_button_done);
		assertEquals("Job", Globals.DATACONTAINER.passwordList.get(2).name);

		// Item 0 deletes the first card, Mail. That leaves two cards, so the button adds again.
		App.longPress(lv, 0, 0);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("Add password", ((Button) list.findViewById(R.id.activity_passwordmain_addpassword_button)).getText().toString());
		assertFalse(App.saved().contains("Mail"));
		assertTrue(App.saved().contains("\"Job\""));
	}

	@Test
	public void cardScreenReplacesCharacters() {
		App app = App.start();
		PasswordMainActivity list = openList(app);
		add(list, "Mail");
		((ListView) list.findViewById(R.id.activity_passwordmain_password_listview)).performItemClick(null, 0, 0);
		assertEquals(1005, shadowOf(list).getResultCode());
		PasswordScreenActivity card = app.back();
		assertEquals("Mail", ((TextView) card.findViewById(R.id.activity_passwordscreen_textview_headline)).getText().toString());
		char[][] grid = Globals.DATACONTAINER.passwordList.get(0).password;
		// The first square of the last row shows grid[9][0].
		TextView square = (TextView) card.findViewById(Globals.PASSWORDSQUAREIDS[9][0]);
		assertEquals("" + grid[9][0], square.getText().toString());
		// Scrolls the bottom square into view and idles the looper. The checks after it show the
		// square fully visible and above the ad, so the scrolling area ends where the ad begins.
		square.requestRectangleOnScreen(new Rect(0, 0, square.getWidth(), square.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		Rect shown = new Rect(), ad = new Rect();
		assertTrue(square.getGlobalVisibleRect(shown));
		assertTrue(card.findViewById(R.id.adView).getGlobalVisibleRect(ad));
		assertEquals(square.getHeight(), shown.height());
		assertTrue(shown.bottom <= ad.top);

		square.performClick();
		// A blank character is refused and the square keeps its old text.
		App.type(R.id.dialog_passwordscreen_edittext, " ", R.id.dialog_passwordscreen_button_done);
		assertEquals("Please enter a character", ShadowToast.getTextOfLatestToast());
		assertEquals("" + grid[9][0], square.getText().toString());
		square.performClick();
		// Of "#x" only the first character is kept. It is written into the card's own array and
		// saved.
		App.type(R.id.dialog_passwordscreen_edittext, "#x", R.id.dialog_passwordscreen_button_done);
		assertEquals("#", square.getText().toString());
		assertEquals('#', grid[9][0]);
		assertTrue(App.saved().contains("\"#\""));

		// Back from the card screen returns to the list.
		card.onBackPressed();
		assertTrue(app.back() instanceof PasswordMainActivity);
	}
}
