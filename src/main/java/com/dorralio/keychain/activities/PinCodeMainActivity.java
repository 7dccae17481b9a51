/*
 * Lists the stored PIN-code entries from Globals.DATACONTAINER.pincodeList and lets the user add,
 * rename and delete them. Moving to another screen is done by setting a result code and finishing,
 * so StateActivity, which started this screen, picks the next one. The create and edit dialogs
 * share the dialog field, and their button handlers read input from whatever dialog it holds.
 * Every change is written straight to keychain.dat with FileOperations.saveFile. Without the full
 * product, the add button turns into a buy button once the list holds three entries.
 */
package com.dorralio.keychain.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dorralio.keychain.R;
import com.dorralio.keychain.adapters.PinCodeListAdapter;
import com.dorralio.keychain.models.PinCode;
import com.dorralio.keychain.util.FileOperations;
import com.dorralio.keychain.util.Globals;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * PinCodeMainActivity is the screen that shows
 * all your PIN-codes.
 */
public class PinCodeMainActivity extends KeyChainActivity {
    private Button btn;
    /**
     * Holds the most recent create or edit dialog; clickDone, clickDoneEdit and clickCancel look
     * up views in it, so they must only run while that dialog is the one on screen.
     */
    private Dialog dialog;
    /**
     * List index chosen for renaming in the long-click menu, read later by clickDoneEdit.
     */
    private int editPos;
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Globals.HASFULLPRODUCT) {
            setContentView(R.layout.activity_pincodemain);
        } else {
            // The free layout carries an ad view; the emulator is registered as a test device for
            // the ad request.
            setContentView(R.layout.activity_pincodemain_admob);
            final AdView adView = (AdView) this.findViewById(R.id.adView);
            final AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("TEST_DEVICE_ID")
                    .build();
            adView.loadAd(adRequest);
        }

        this.lv = (ListView) this.findViewById(R.id.activity_pincodemain_pincode_listview);
        // Returning here leaves the list without an adapter and the button without a listener, so
        // nothing on this screen touches the missing container.
        if (Globals.DATACONTAINER == null) {
            return; // onResume has StateActivity reload the data (1006).
        }
        // The adapter wraps the shared list itself, so adding or removing entries followed by
        // notifyDataSetChanged is enough to refresh the rows.
        PinCodeListAdapter pclAdapter = new PinCodeListAdapter(this, R.layout.list_item, Globals.DATACONTAINER.pincodeList);
        this.lv.setAdapter(pclAdapter);
        this.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPinCodeScreen(position);
            }

        });
        // Returning true consumes the long press, so the normal item click does not also open the
        // entry.
        this.lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showLongClickDialog(position, parent.getContext());
                return true;
            }
        });

        this.btn = (Button) this.findViewById(R.id.activity_pincodemain_addpincode_button);
        this.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A size above 2 means a free user already has three entries; for example, with
                // three entries a tap goes to the buy screen instead of the create dialog.
                if (!Globals.HASFULLPRODUCT && Globals.DATACONTAINER.pincodeList.size() > 2) {
                    goToBuyFullVersion();
                } else {
                    showCreateDialog();
                }
            }
        });
        // Uses the same size test as the click handler so the label matches what a tap will do;
        // clickDone and the delete path keep it in step afterwards.
        if (!Globals.HASFULLPRODUCT && Globals.DATACONTAINER.pincodeList.size() > 2) {
            this.btn.setText(R.string.mainscreen_button_buy);
        } else {
            this.btn.setText(R.string.pincodemain_button_addnewpincode);
        }
    }

    /**
     * The done button goes to clickDoneEdit, which renames the entry at editPos, so editPos must
     * be set before this dialog is shown.
     */
    private void showEditDialog() {
        this.dialog = new Dialog(this);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.dialog_editpincode);
        // Set after setContentView so the dialog spans the full screen width instead of wrapping
        // its content.
        this.dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btnCancel = (Button) this.dialog.findViewById(R.id.dialog_editpincode_button_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCancel(v);
            }

        });

        Button btnDone = (Button) this.dialog.findViewById(R.id.dialog_editpincode_button_done);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDoneEdit(v);
            }

        });

        // A transparent window background lets the layout's own background show without the
        // default dialog frame.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.dialog.show();
    }

    private void showCreateDialog() {
        this.dialog = new Dialog(this);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.dialog_createpincode);
        this.dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btnCancel = (Button) this.dialog.findViewById(R.id.dialog_createpincode_button_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCancel(v);
            }

        });

        Button btnDone = (Button) this.dialog.findViewById(R.id.dialog_createpincode_button_done);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDone(v);
            }

        });

        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.dialog.show();
    }

    private void goToBuyFullVersion() {
        // StateActivity answers result 1007 by opening BuyFullVersionActivity.
        this.setResult(1007);
        this.finish();
    }

    private void openPinCodeScreen(int position) {
        Intent intent = new Intent();
        // StateActivity answers 1002 by reading "listItem" and passing it on to
        // PinCodeScreenActivity.
        intent.putExtra("listItem", position);
        this.setResult(1002, intent);
        this.finish();
    }

    private void showLongClickDialog(final int position, final Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Menu item 0 deletes the entry and item 1 renames it, matching the order of the string
        // array.
        builder.setTitle(R.string.pincodemain_dialog_longclick_title).setItems(R.array.pincodemain_dialog_longclick, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // The list is changed first, then the view is refreshed and the file saved, so
                    // the saved data matches what is shown.
                    Globals.DATACONTAINER.pincodeList.remove(position);
                    ((PinCodeListAdapter) lv.getAdapter()).notifyDataSetChanged();
                    FileOperations.saveFile(ctx, "keychain.dat");
                    // Restores the add label once a free user drops back under the limit; for
                    // example, deleting one of three entries leaves two and the button reads add
                    // again.
                    if (!Globals.HASFULLPRODUCT && Globals.DATACONTAINER.pincodeList.size() <= 2) {
                        btn.setText(R.string.pincodemain_button_addnewpincode);
                    }
                } else if (which == 1) {
                    editPos = position;
                    showEditDialog();

                }
                // This dialog is the menu's own DialogInterface parameter, not the field, so only
                // the menu is closed and a freshly opened edit dialog stays up.
                dialog.dismiss();
            }
        });
        Dialog d = builder.create();
        d.show();
    }

    /**
     * Public, called from the create dialog's done button.
     */
    @SuppressWarnings("UnusedParameters")
    public void clickDone(View v) {
        EditText et = (EditText) this.dialog.findViewById(R.id.dialog_createpincode_edittext);
        // Blank or whitespace-only names show a toast and close the dialog without adding
        // anything; a valid name is stored untrimmed.
        if (et.getText().toString().trim().length() < 1) {
            Toast.makeText(this, R.string.pincodemain_dialog_toast, Toast.LENGTH_SHORT).show();
            this.dialog.dismiss();
        } else {
            PinCode pinCode = new PinCode(et.getText().toString());
            // The new entry is filled with random digits before it is added and saved.
            pinCode.randomGeneratePinCodeNumbers();
            Globals.DATACONTAINER.pincodeList.add(pinCode);
            ((PinCodeListAdapter) this.lv.getAdapter()).notifyDataSetChanged();
            FileOperations.saveFile(this, "keychain.dat");
            // Adding the third entry (size 2 to 3) switches the button to the buy label.
            if (!Globals.HASFULLPRODUCT && Globals.DATACONTAINER.pincodeList.size() > 2) {
                this.btn.setText(R.string.mainscreen_button_buy);
            }
            this.dialog.dismiss();
        }
    }

    public void clickDoneEdit(View v) {
        EditText et = (EditText) this.dialog.findViewById(R.id.dialog_editpincode_edittext);
        if (et.getText().toString().trim().length() < 1) {
            Toast.makeText(this, R.string.pincodemain_dialog_toast, Toast.LENGTH_SHORT).show();
            this.dialog.dismiss();
        } else {
            // Renaming changes only the name; the entry's digits are left as they were.
            Globals.DATACONTAINER.pincodeList.get(this.editPos).name = et.getText().toString();
            ((PinCodeListAdapter) this.lv.getAdapter()).notifyDataSetChanged();
            FileOperations.saveFile(this, "keychain.dat");
            this.dialog.dismiss();
        }
    }

    /**
     * Public, called from the dialogs' cancel buttons.
     */
    @SuppressWarnings("UnusedParameters")
    public void clickCancel(View v) {
        this.dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Result 1000 makes StateActivity open the main screen again.
        this.setResult(1000);
        super.onBackPressed();
    }
}
