package com.dorralio.keychain.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorralio.keychain.util.AppPrefs;

public class StartActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mark this launch as a first run so StateActivity loads the data.
        AppPrefs.getInstance(this).setFirstRun(true);

        // StateActivity then does the loading and all navigation between screens.
        this.startActivity(new Intent(this, StateActivity.class));
        this.finish();
    }
}
