/*
 * Shows one password card. It reads the "listItem" index from the launching intent and looks the
 * card up in Globals.DATACONTAINER.passwordList. The card's name goes into the headline and its 10
 * by 8 characters go into the TextViews whose ids are in Globals.PASSWORDSQUAREIDS. Each square is
 * tagged with a Vector3 of list index, row and column, and squareClicked passes the tapped view to
 * CharacterChoosingDialog. Back returns 1004.
 */
package com.dorralio.keychain.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dorralio.keychain.R;
import com.dorralio.keychain.dialogs.CharacterChoosingDialog;
import com.dorralio.keychain.models.Password;
import com.dorralio.keychain.models.Vector3;
import com.dorralio.keychain.util.Globals;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PasswordScreenActivity extends KeyChainActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Globals.HASFULLPRODUCT) {
			setContentView(R.layout.activity_passwordscreen);
		} else {
			setContentView(R.layout.activity_passwordscreen_admob);
			AdView adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("TEST_DEVICE_ID").build();
			adView.loadAd(adRequest);
		}

		int listItem = getIntent().getExtras().getInt("listItem");

		if (Globals.DATACONTAINER == null)
			return; // onResume has StateActivity reload the data (1006).

		Password password = Globals.DATACONTAINER.passwordList.get(listItem);

		TextView tv = (TextView) findViewById(R.id.activity_passwordscreen_textview_headline);
		tv.setText(password.name);

		// The bounds 10 and 8 must match both Globals.PASSWORDSQUAREIDS and the password array, or
		// the lookups go out of range.
		for (int i = 0; i < 10; i++) {
			for (int k = 0; k < 8; k++) {
				tv = (TextView) findViewById(Globals.PASSWORDSQUAREIDS[i][k]);
				tv.setText("" + password.password[i][k]);
				// The tag lets code that only holds the view find the card and cell it shows, e.g.
				// (2, 0, 7) for card 2, row 0, column 7.
				Vector3 tag = new Vector3(listItem, i, k);
				tv.setTag(tag);
			}
		}
	}

	@Override
	public void onBackPressed() {
		this.setResult(1004);
		super.onBackPressed();
	}

	/**
	 * Receives the tapped square and hands it to a new CharacterChoosingDialog, which gets the
	 * view with its Vector3 tag.
	 */
	public void squareClicked(View v) {
		Log.d("KeyChain", "View: " + v.toString());
		CharacterChoosingDialog dialog = new CharacterChoosingDialog(this, v);
		dialog.show();
	}
}
