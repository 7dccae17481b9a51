/*
 * Acts as a hub: each screen finishes with a result code, and onActivityResult maps that code to
 * the next activity, always started for result with Globals.REQUEST_CODE so control returns here.
 * On a first run, flagged by StartActivity, it shows a loading dialog and reads keychain.dat,
 * either right away or after an inventory query when online with billing available. When loading
 * ends, callbackHandler closes the dialog and opens the main screen. Globals.mHelper is disposed
 * and cleared on pause and on destroy.
 */
package com.dorralio.keychain.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.dorralio.keychain.R;
import com.dorralio.keychain.activities.help.HelpScreenActivity;
import com.dorralio.keychain.tasks.LoadTask;
import com.dorralio.keychain.tasks.QueryInventoryTask;
import com.dorralio.keychain.util.AppPrefs;
import com.dorralio.keychain.util.FileOperations;
import com.dorralio.keychain.util.Globals;
import com.dorralio.keychain.util.GooglePlay;

/**
 * Loads the data on first run and routes between the
 * other activities based on their result codes.
 */
public class StateActivity extends Activity implements LoadTask.ILoadTask {
    private LoadTask.ILoadTask callback;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starter);
        this.callback = this;

        // The flag is cleared right after loading starts, so a later recreation of this activity
        // does not load again and only shows the layout.
        if (AppPrefs.getInstance(this).isFirstRun()) {
            this.showGenericDialog();
            // Full-version path: sets the global flag that the other screens check, then loads at
            // once.
            if (GooglePlay.hasFullVersion(this)) {
                Globals.HASFULLPRODUCT = true;
                Log.d("KeyChain", "starter - hasfullversion");
                FileOperations.loadFile(this, "keychain.dat", this.callback);
            } else if (FileOperations.isNetworkConnected(this) && GooglePlay.isBillingAvailable(this)) {
                Log.d("KeyChain", "starter - checking googleplay for info");
                // The query runs asynchronously; this branch does not call loadFile itself.
                QueryInventoryTask query = new QueryInventoryTask(this, this);
                query.execute();

            } else {
                // Offline or without billing, data loads with HASFULLPRODUCT left as it was.
                FileOperations.loadFile(this, "keychain.dat", this.callback);
            }
            AppPrefs.getInstance(this).setFirstRun(false);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.i("KeyChain", "onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");

        // 1000 = back to mainscreen
        if (resultCode == 1000) {
            this.startActivityForResult(new Intent(this, MainScreenActivity.class), Globals.REQUEST_CODE);
        }

        // 1001 = back to pincodemain
        else if (resultCode == 1001) {
            this.startActivityForResult(new Intent(this, PinCodeMainActivity.class), Globals.REQUEST_CODE);
        }

        // 1002 = from pincodemain to pincodescreen
        else if (resultCode == 1002) {
            Log.d("KeyChain", "StarterActivity - pincodescreen");
            Intent intent = new Intent(this, PinCodeScreenActivity.class);
            // Codes 1002 and 1005 need result data carrying "listItem", which is forwarded
            // unchanged to the detail screen.
            intent.putExtra("listItem", data.getExtras().getInt("listItem"));
            this.startActivityForResult(intent, Globals.REQUEST_CODE);
        }

        // 1004 = from passwordscreen to passwordmain
        else if (resultCode == 1004) {
            Log.d("KeyChain", "StarterActivity - passwordmain");
            this.startActivityForResult(new Intent(this, PasswordMainActivity.class), Globals.REQUEST_CODE);
        }

        // 1005 = from passwordmain to passwordscreen
        else if (resultCode == 1005) {
            Log.d("KeyChain", "StarterActivity - passwordscreen");
            Intent intent = new Intent(this, PasswordScreenActivity.class);
            intent.putExtra("listItem", data.getExtras().getInt("listItem"));
            this.startActivityForResult(intent, Globals.REQUEST_CODE);
        }

        // 1003 = from mainscreen to options
        else if (resultCode == 1003) {
            this.startActivityForResult(new Intent(this, OptionsActivity.class), Globals.REQUEST_CODE);
        }

        // resultCode 1006 means we do a force refresh of the data container
        else if (resultCode == 1006) {
            Log.d("KeyChain", "StarterActivity - Trying to populate Globals.DATACONTAINER from onResume()");
            // Reload path: the same loading dialog and callback as the first run, so
            // callbackHandler again ends on the main screen.
            this.showGenericDialog();
            FileOperations.loadFile(this, "keychain.dat", this);
        }

        // resultCode 1007 means we're going to show the BuyFullVersionActivity
        else if (resultCode == 1007) {
            Log.d("KeyChain", "StarterActivity - starting BuyFullVersionActivity");
            this.startActivityForResult(new Intent(this, BuyFullVersionActivity.class), Globals.REQUEST_CODE);
        }

        // resultcode == 999 means we're done with the KeyChain app
        else if (resultCode == 999) {
            // Finishing the hub ends the app's screen chain.
            finish();
        }

        // resultcode = 1100 means we're starting helpscreen
        else if (resultCode == 1100) {
            this.startActivityForResult(new Intent(this, HelpScreenActivity.class), Globals.REQUEST_CODE);
        } else {
            // Unrecognised codes, including the canceled result of a screen that finished without
            // setting one, start nothing.
            Log.d("KeyChain", "StarterActivity - resultcode" + resultCode);
        }
    }

    /**
     * This callback is used to handle what will happen when
     * the data has been loaded: the loading dialog is closed
     * and the MainScreenActivity is started.
     */
    @Override
    public void callbackHandler() {
        // The dialog is null when no load was started from here; an IllegalArgumentException from
        // dismiss is ignored so the main screen still opens.
        if (this.dialog != null) {
            try {
                this.dialog.dismiss();
                this.dialog = null;
            } catch (IllegalArgumentException iae) {
                // ignored
            }
        }
        Log.d("KeyChain", "Starter - callbackHandler");
        this.startActivityForResult(new Intent(this, MainScreenActivity.class), Globals.REQUEST_CODE);
    }

    private void showGenericDialog() {
        // Kept in the field so callbackHandler can dismiss it when loading ends.
        this.dialog = new Dialog(this);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loadingdata);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.dialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (Globals.mHelper != null) {
            Globals.mHelper.dispose();
            Log.d("KeyChain", "StarterActivity - mHelper has been disposed of");
        }
        // Cleared even when already null, so any later code sees that no helper is available.
        Globals.mHelper = null;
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
