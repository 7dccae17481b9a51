/*
 * Shows one PIN-code entry as a 5 by 8 grid of digits, taking the entry whose list index arrives
 * in the "listItem" extra. Each square's tag is a Vector3 of list index, row and column, which
 * links the view back to its cell in the model. Tapping a square opens a NumberPickerDialog;
 * numberPicked then writes the chosen digit into the model and the square and saves keychain.dat.
 */
package com.dorralio.keychain.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorralio.keychain.R;
import com.dorralio.keychain.dialogs.NumberPickerDialog;
import com.dorralio.keychain.models.PinCode;
import com.dorralio.keychain.models.Vector3;
import com.dorralio.keychain.util.FileOperations;
import com.dorralio.keychain.util.Globals;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * PinCodeScreenActivity is the screen of the PIN-code you click
 * on in the PinCodeMainActivity screen.
 */
public class PinCodeScreenActivity extends KeyChainActivity implements NumberPickerDialog.INumberPickerDialog {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Globals.HASFULLPRODUCT) {
            setContentView(R.layout.activity_pincodescreen);
        } else {
            setContentView(R.layout.activity_pincodescreen_admob);
            final AdView adView = (AdView) this.findViewById(R.id.adView);
            final AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("TEST_DEVICE_ID")
                    .build();
            adView.loadAd(adRequest);
        }

        // StateActivity copies this index from the 1002 result of PinCodeMainActivity.
        final int listItem = this.getIntent().getExtras().getInt("listItem");
        if (Globals.DATACONTAINER == null) {
            return; // onResume has StateActivity reload the data (1006).
        }
        final PinCode pincode = Globals.DATACONTAINER.pincodeList.get(listItem);
        ((TextView) this.findViewById(R.id.activity_pincodescreen_textview_headline)).setText(pincode.name);
        // Globals.PINCODESQUAREIDS must give 5 rows of 8 view ids that match both the layout and
        // the pinCode array.
        for (int i = 0; i < 5; ++i) {
            for (int j = 0; j < 8; ++j) {
                TextView tv = (TextView) this.findViewById(Globals.PINCODESQUAREIDS[i][j]);
                tv.setText("" + pincode.pinCode[i][j]);
                // The tag lets numberPicked find the model cell from the square alone, without
                // keeping any state in this activity.
                tv.setTag(new Vector3(listItem, i, j));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Result 1001 makes StateActivity reopen the PIN-code list.
        this.setResult(1001);
        super.onBackPressed();
    }

    public void squareClicked(View v) {
        // The tapped square is handed to the dialog so it comes back as squareView in
        // numberPicked.
        NumberPickerDialog dialog = new NumberPickerDialog(this, this, v);
        dialog.show();
    }

    @Override
    public void numberPicked(View v, View squareView) {
        Vector3 vec = (Vector3) squareView.getTag();
        // v is the picked number's view; its text is parsed as an int, so it must hold digits
        // only.
        Globals.DATACONTAINER.pincodeList.get(vec.id).pinCode[vec.i][vec.j] = Integer.parseInt(((TextView) v).getText().toString());
        ((TextView) squareView).setText(((TextView) v).getText().toString());
        FileOperations.saveFile(this, "keychain.dat");
    }

}
