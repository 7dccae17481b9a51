/*
 * Lets the user buy the full version and shows an ad banner while doing so. A click on the buy
 * button takes the first account on the device and passes its name to GooglePlay.buyFullVersion.
 * The outcome comes back in onActivityResult. There the shared Globals.mHelper sees it first. A
 * result with request code 10001 and response code 0 then sets Globals.HASFULLPRODUCT, saves it
 * through GooglePlay.storeKeys and closes the screen with result 1000. onDestroy disposes of the
 * shared helper and clears it for every other screen.
 */
package com.dorralio.keychain.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dorralio.keychain.R;
import com.dorralio.keychain.util.Globals;
import com.dorralio.keychain.util.GooglePlay;
import com.dorralio.keychain.util.Logger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BuyFullVersionActivity extends KeyChainActivity {
	private Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyfullversion);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("TEST_DEVICE_ID").build();
		adView.loadAd(adRequest);

		ctx = this;

		Button buy = (Button) this.findViewById(R.id.activity_mainscreen_button_pincode);
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account at index 0 is whichever AccountManager lists first; no choice is
				// offered when several exist.
				AccountManager manager = (AccountManager) BuyFullVersionActivity.this.getSystemService(Context.ACCOUNT_SERVICE);
				Account[] list = manager.getAccounts();

				if (list.length != 0) {
					GooglePlay.buyFullVersion(ctx, list[0].name);
				} else {
					Toast.makeText(ctx, "There's no google account connected to this device", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("KeyChain", "onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");

		// The helper gets first claim on the result and the superclass only sees results it
		// declines, but the request-code checks below run in both cases.
		if (!Globals.mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
			Log.d("KeyChain", "onActivityResult handled by !Globals.mHelper.handleActivityResult");
		} else
			Log.d("KeyChain", "onActivityResult handled by IABUtil.");

		// Any request code other than 10001 reaches the failure toast, while 10001 with a nonzero
		// response code closes nothing and shows nothing.
		if (requestCode == 10001) {
			// If the RESPONSE_CODE extra is absent, getIntExtra falls back to 0, which the check
			// below treats as success.
			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

			Log.d("KeyChain", "buyfullversion - onactivityresult. responseCode: " + responseCode + " - purchaseData: " + purchaseData
					+ " - dataSignature: " + dataSignature);

			if (responseCode == 0) {
				Globals.HASFULLPRODUCT = true;
				GooglePlay.storeKeys(ctx, Globals.HASFULLPRODUCT);
				setResult(1000); // return to main activity
				finish();
			}
		} else {
			Toast.makeText(this, "Buy failed - try again later.", Toast.LENGTH_SHORT).show();
			Logger.d("Buyfullversion - onactivityresult - buy failed");
		}
	}

	@Override
	public void onBackPressed() {
		// Back uses the same 1000 code as a completed purchase, so the result code alone does not
		// tell the two apart.
		this.setResult(1000);
		this.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (Globals.mHelper != null) {
			Globals.mHelper.dispose();
			Log.d("KeyChain", "StarterActivity - mHelper has been disposed of");
		}
		Globals.mHelper = null;
	}
}
