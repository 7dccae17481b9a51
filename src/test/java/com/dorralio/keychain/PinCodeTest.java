/*
 * Tests PIN code cards. Adding a card checks its name, and after the third card the free version
 * turns the add button into a buy button. Long-pressing a card deletes or renames it. On the card
 * screen, tapping a square opens a ten-digit picker that replaces the digit in the 5-by-8 grid and
 * saves it.
 */
package com.dorralio.keychain;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorralio.keychain.activities.MainScreenActivity;
import com.dorralio.keychain.activities.PinCodeMainActivity;
import com.dorralio.keychain.activities.PinCodeScreenActivity;
import com.dorralio.keychain.util.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinCodeTest {
	private PinCodeMainActivity openList(App app) {
		MainScreenActivity main = (MainScreenActivity) app.screen.get();
		main.findViewById(R.id.activity_mainscreen_button_pincode).performClick();
		// Result code 1001 routes to the PIN code list.
		assertEquals(1001, shadowOf(main).getResultCode());
		return app.back();
	}

	private void add(PinCodeMainActivity list, String name) {
		list.findViewById(R.id.activity_pincodemain_addpincode_button).performClick();
		App.type(R.id.dialog_createpincode_edittext, name, R.id.dialog_createpincode_button_done);
	}

	@Test
	public void addCardsUpToTheFreeLimitThenBuy() {
		App app = App.start();
		PinCodeMainActivity list = openList(app);
		// A name made only of spaces is refused and nothing is added.
		add(list, "  ");
		assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Globals.DATACONTAINER.pincodeList.size());

		add(list, "Bank");
		add(list, "Visa");
		Button btn = (Button) list.findViewById(R.id.activity_pincodemain_addpincode_button);
		assertEquals("Add PIN code", btn.getText().toString());
		add(list, "Door");
		assertEquals(3, ((ListView) list.findViewById(R.id.activity_pincodemain_pincode_listview)).getAdapter().getCount());
		// After three cards the button offers the purchase.
		assertEquals("Buy full version", btn.getText().toString());
		int[][] grid = Globals.DATACONTAINER.pincodeList.get(0).pinCode;
		assertEquals(5, grid.length);
		// Each card holds five rows of eight digits, matching PINCODESQUAREIDS.
		assertEquals(8, grid[4].length);

		btn.performClick();
		assertEquals(1007, shadowOf(list).getResultCode());
		// 1007 opens the buy screen.
		assertEquals("BuyFullVersionActivity", app.back().getClass().getSimpleName());
	}

	@Test
	public void longPressDeletesAndRenames() {
		App app = App.start();
		PinCodeMainActivity list = openList(app);
		add(list, "Bank");
		add(list, "Visa");
		add(list, "Door");
		ListView lv = (ListView) list.findViewById(R.id.activity_pincodemain_pincode_listview);

		App.longPress(lv, 1, 1);
		// An empty new name is refused with a toast.
		App.type(R.id.dialog_editpincode_edittext, "", R.id.dialog_editpincode_button_done);
		assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
		App.longPress(lv, 1, 1);
		App.type(R.id.dialog_editpincode_edittext, "Card", R.id.dialog_editpincode_button_done);
		assertEquals("Card", Globals.DATACONTAINER.pincodeList.get(1).name);

		// Deleting Bank at row 0 moves the renamed card to index 0.
		App.longPress(lv, 0, 0);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("Card", Globals.DATACONTAINER.pincodeList.get(0).name);
		assertEquals("Add PIN code", ((Button) list.findViewById(R.id.activity_pincodemain_addpincode_button)).getText().toString());
		assertTrue(App.saved().contains("\"Card\""));
		assertFalse(App.saved().contains("Bank"));
	}

	@Test
	public void cardScreenPicksDigits() {
		App app = App.start();
		PinCodeMainActivity list = openList(app);
		add(list, "Bank");
		add(list, "Visa");
		ListView lv = (ListView) list.findViewById(R.id.activity_pincodemain_pincode_listview);
		// A tap on row 1 finishes with 1002 and opens Visa's card.
		lv.performItemClick(null, 1, 1);
		assertEquals(1002, shadowOf(list).getResultCode());
		PinCodeScreenActivity card = app.back();
		assertEquals("Visa", ((TextView) card.findViewById(R.id.activity_pincodescreen_textview_headline)).getText().toString());
		int[][] grid = Globals.DATACONTAINER.pincodeList.get(1).pinCode;
		// [4][7] is the bottom-right square.
		TextView square = (TextView) card.findViewById(Globals.PINCODESQUAREIDS[4][7]);
		assertEquals("" + grid[4][7], square.getText().toString());

		square.performClick();
		// The picker dialog's grid has ten items, the digits 0 to 9.
		GridView gv = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_picknumber_gridview);
		assertEquals(10, gv.getAdapter().getCount());
		// Always differs from the current digit: 9 becomes 0 and 3 becomes 4.
		int digit = (grid[4][7] + 1) % 10;
		// Picking the item at that position sets both the square and the grid cell to the digit.
		gv.performItemClick(gv.getAdapter().getView(digit, null, gv), digit, digit);
		assertEquals("" + digit, square.getText().toString());
		assertEquals(digit, grid[4][7]);
		// Arrays.toString gives "[1, 0, ...]", so with spaces removed it matches the row as
		// written in the saved file, for example "[1,0,...]".
		assertTrue(App.saved().contains(java.util.Arrays.toString(grid[4]).replace(" ", "")));

		card.onBackPressed();
		assertTrue(app.back() instanceof PinCodeMainActivity);
	}
}
