/*
 * Options screen whose one button handles the Dropbox link, but only in the full version. Linking
 * calls startAuthentication, which leaves the app. When the user comes back, onResume finishes
 * authentication, stores the token pair through DropboxCore.storeKeys, shows a loading dialog and
 * asks FileOperations.loadFile to fetch keychain.dat with this activity as the ILoadTask. The
 * loader reports back through callbackHandler, which closes that dialog. In the free version the
 * button is relabelled as a buy button that returns 1007, and back always returns 1000.
 */
package com.dorralio.keychain.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.dorralio.keychain.R;
import com.dorralio.keychain.tasks.LoadTask;
import com.dorralio.keychain.util.DropboxCore;
import com.dorralio.keychain.util.FileOperations;
import com.dorralio.keychain.util.Globals;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.TokenPair;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class OptionsActivity extends KeyChainActivity implements LoadTask.ILoadTask {
    private DropboxAPI<AndroidAuthSession> mApi;
    private Button dbCoreButton;
    /**
     * Mirrors the button label and is only changed through setLoggedInDropboxCore, so the toggle
     * decides from it rather than from the session.
     */
    private boolean dbCoreLoggedIn;
    private Context ctx;
    /**
     * Holds this activity as the listener handed to FileOperations.loadFile.
     */
    private LoadTask.ILoadTask callback;
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Globals.HASFULLPRODUCT) {
            setContentView(R.layout.activity_options);
        } else {
            setContentView(R.layout.activity_options_admob);
            AdView adView = (AdView) this.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("TEST_DEVICE_ID").build();
            adView.loadAd(adRequest);
        }
        callback = this;
        ctx = this;
        dbCoreButton = (Button) findViewById(R.id.activity_options_button_dropbox_core);
        // The button is shown in both versions; only its label and click action differ below.
        dbCoreButton.setVisibility(View.VISIBLE);
        // A new session is built on each onCreate through DropboxCore.buildSession, and isLinked
        // on it supplies the starting label further down.
        AndroidAuthSession session = DropboxCore.buildSession(ctx);
        mApi = new DropboxAPI<AndroidAuthSession>(session);
        if (Globals.HASFULLPRODUCT) {
            dbCoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dbCoreLoggedIn) {
                        mApi.getSession().unlink();
                        DropboxCore.clearKeys(ctx);
                        setLoggedInDropboxCore(false);
                    } else {
                        mApi.getSession().startAuthentication(ctx);
                    }
                }
            });
            setLoggedInDropboxCore(mApi.getSession().isLinked());
        } else {
            dbCoreButton.setText(R.string.mainscreen_button_buy);
            dbCoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToBuyFullVersion();
                }
            });
        }
    }
    private void goToBuyFullVersion() {
        setResult(1007);
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        AndroidAuthSession session = mApi.getSession();
        // authenticationSuccessful marks a return from the flow started by the click handler; on
        // ordinary resumes this block is skipped.
        if (session.authenticationSuccessful()) {
            try {
                session.finishAuthentication();
                TokenPair tokens = session.getAccessTokenPair();
                DropboxCore.storeKeys(ctx, tokens.key, tokens.secret);
                setLoggedInDropboxCore(true);
                // The dialog must be in the field before loadFile starts, because callbackHandler
                // dismisses that field.
                showGenericDialog();
                FileOperations.loadFile(ctx, "keychain.dat", callback);
            } catch (IllegalStateException e) {
                showToast("Couldn't authenticate with Dropbox:"
                        + e.getLocalizedMessage());
                Log.i("KeyChain", "Error authenticating", e);
            }
        }
    }
    private void setLoggedInDropboxCore(boolean loggedIn) {
        dbCoreLoggedIn = loggedIn;
        if (loggedIn) {
            dbCoreButton.setText(R.string.options_dropbox_core_unlink);
        } else {
            dbCoreButton.setText(R.string.options_dropbox_core_link);
        }
    }
    private void showToast(String msg) {
        Toast error = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        error.show();
    }
    @Override
    public void onBackPressed() {
        setResult(1000);
        super.onBackPressed();
    }
    @Override
    public void callbackHandler() {
        // Relies on showGenericDialog having run in onResume before the load was started.
        dialog.dismiss();
    }
    private void showGenericDialog(){
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loadingdata);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }
}
