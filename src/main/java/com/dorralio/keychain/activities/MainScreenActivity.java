/*
 * Home screen. When Globals.HASFULLPRODUCT is false it uses the ad layout with an extra buy
 * button; otherwise it uses the plain layout. Every button only sets a result code and finishes,
 * leaving the caller to open the next screen: 1001 for the pincode list, 1004 for the password
 * list, 1007 for buying. Back returns 999.
 */
package com.dorralio.keychain.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorralio.keychain.R;
import com.dorralio.keychain.util.Globals;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainScreenActivity extends KeyChainActivity {
	private Button pincodeListButton, passwordListButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The flag is read only here, so a purchase made while this screen exists changes its
		// layout only when the screen is created again.
		if (!Globals.HASFULLPRODUCT) {
			setContentView(R.layout.activity_main_admob);
			Button buyFullVersionButton = (Button) this.findViewById(R.id.activity_mainscreen_button_buyfullversion);

			buyFullVersionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					buyFullVersion();
				}
			});

			AdView adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("TEST_DEVICE_ID").build();
			adView.loadAd(adRequest);
		} else {
			setContentView(R.layout.activity_main);
		}

		pincodeListButton = (Button) this.findViewById(R.id.activity_mainscreen_button_pincode);

		pincodeListButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startPincodeList();
			}
		});

		passwordListButton = (Button) this.findViewById(R.id.activity_mainscreen_button_password);

		passwordListButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startPasswordList();
			}
		});
	}

	private void startPasswordList() {
		setResult(1004);
		finish();
	}

	private void startPincodeList() {
		setResult(1001);
		finish();
	}

	private void buyFullVersion() {
		setResult(1007);
		finish();
	}

	@Override
	public void onBackPressed() {
		this.setResult(999);
		// The code has to be set before the superclass finishes the activity, or it would not
		// reach the caller.
		super.onBackPressed();
	}
}
