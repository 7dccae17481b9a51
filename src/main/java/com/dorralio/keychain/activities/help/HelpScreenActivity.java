/*
 * Shows the help layout and, when back is pressed, hands result code 1000 to the activity that
 * launched it before closing.
 */
package com.dorralio.keychain.activities.help;

import android.app.Activity;
import android.os.Bundle;

import com.dorralio.keychain.R;
import com.dorralio.keychain.util.Globals;

public class HelpScreenActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (!Globals.HASFULLPRODUCT){
			setContentView(R.layout.activity_helpscreen);
		}
		else{
			setContentView(R.layout.activity_helpscreen);
		}
	}

	@Override
	public void onBackPressed() {
		// The result has to be set before super.onBackPressed() finishes the activity, otherwise
		// the caller would get the default cancelled result.
		setResult(1000);
		super.onBackPressed();
	}
}
