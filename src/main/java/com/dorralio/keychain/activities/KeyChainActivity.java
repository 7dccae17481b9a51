/*
 * Base class for the app's screens. It fixes them in portrait, inflates the shared overflow menu
 * and shows the About dialog. Navigation works by setting a numeric result code and closing, so
 * the launching activity decides what opens next. The menu uses 1001 for the pincode list, 1004
 * for passwords, 1003 for options and 1100 for help. onResume closes any subclass with code 1006
 * when Globals.DATACONTAINER is null.
 */
package com.dorralio.keychain.activities;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.dorralio.keychain.R;
import com.dorralio.keychain.util.Globals;

public class KeyChainActivity extends SherlockActivity {
	/**
	 * Kept in a field so the dismiss button's listener can reach it; it is replaced each time
	 * About is opened.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //only allow portrait.
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		// Assumes the menu resource has at least one item, because index 0 gets the overflow icon.
		menu.getItem(0).setIcon(R.drawable.abs__ic_menu_moreoverflow_holo_dark);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		switch (item.getItemId()) {
			case R.id.menu_pincode:
				setResult(1001);
				// Calls super.onBackPressed rather than onBackPressed so that subclass overrides,
				// which set their own code such as 1000, cannot overwrite the code just chosen.
				super.onBackPressed();
				break;
			case R.id.menu_password:
				setResult(1004);
				super.onBackPressed();
				break;
			case R.id.menu_options:
				// show options menu
				setResult(1003);
				super.onBackPressed();
				break;
			case R.id.menu_help:
				setResult(1100);
				super.onBackPressed();
				break;
			case R.id.menu_about:
				// show popup with about etc
				showAboutDialog();
				break;
			default:
				// Unknown items are left to the superclass, and its answer becomes this method's
				// return value.
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	private void showAboutDialog() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_about);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView tv = (TextView) dialog.findViewById(R.id.dialog_about_menu_version);

		// If the package lookup fails, version stays empty and the label ends with a bare space.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		tv.setText(getResources().getString(R.string.menu_about_version) + " " + version);

		Button btn = (Button) dialog.findViewById(R.id.dialog_about_button_dismiss);

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.d("KeyChain", "KeyChainActivity - onResume()");

		// onResume runs after onCreate, so subclasses that returned early from onCreate because
		// the container was null are closed here.
		if (Globals.DATACONTAINER == null) {
			Log.d("KeyChain", "KeyChainActivity - onResume() - Globals.DATACONTAINER = null");
			// something went wrong...
			setResult(1006);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("KeyChain", "KeyChainActivity - onPause()");

	}
}
