/*
 * Lists the password cards in Globals.DATACONTAINER.passwordList and lets the user open, add,
 * rename or delete them. Each change edits the shared list in place, refreshes the adapter and
 * writes keychain.dat through FileOperations.saveFile. Opening a card returns 1005 with the
 * position in the "listItem" extra. In the free version, once the list holds more than two cards,
 * the add button becomes a buy button returning 1007. One dialog field serves both the create and
 * the edit dialog, and editPos carries the chosen index from the long-click menu to clickDoneEdit.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dorralio.keychain.R;
import com.dorralio.keychain.adapters.PasswordListAdapter;
import com.dorralio.keychain.models.Password;
import com.dorralio.keychain.util.FileOperations;
import com.dorralio.keychain.util.Globals;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PasswordMainActivity extends KeyChainActivity {
	private ListView lv;
	private Button btn;
	private Dialog dialog;
	/**
	 * Set when Edit is picked in the long-click menu and read by clickDoneEdit, so it always holds
	 * the row last chosen for editing.
	 */
	private int editPos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Globals.HASFULLPRODUCT) {
			setContentView(R.layout.activity_passwordmain);
		} else {
			setContentView(R.layout.activity_passwordmain_admob);
			AdView adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("TEST_DEVICE_ID").build();
			adView.loadAd(adRequest);
		}
		
		lv = (ListView) this.findViewById(R.id.activity_passwordmain_password_listview);

		if (Globals.DATACONTAINER == null)
			return; // onResume has StateActivity reload the data (1006).

		// The adapter wraps the shared list itself, which is why notifyDataSetChanged after add,
		// remove or rename is enough to redraw.
		PasswordListAdapter plAdapter = new PasswordListAdapter(this, R.layout.list_item, Globals.DATACONTAINER.passwordList);

		lv.setAdapter(plAdapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openPasswordScreen(position);
			}
		});

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showLongClickDialog(position, parent.getContext());
				return true;
			}
		});

		btn = (Button) this.findViewById(R.id.activity_passwordmain_addpassword_button);

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The free limit is size > 2. With 2 cards the create dialog opens; after a third
				// is added, the button switches to buying.
				if (!Globals.HASFULLPRODUCT && Globals.DATACONTAINER.passwordList.size() > 2)
					goToBuyFullVersion();
				else
					showCreateDialog();
			}
		});
		
		// Sets the starting label with the same test the click handler uses, so label and action
		// agree.
		if (!Globals.HASFULLPRODUCT && Globals.DATACONTAINER.passwordList.size() > 2)
			btn.setText(R.string.mainscreen_button_buy);
		else
			btn.setText(R.string.passwordmain_button_addnewpassword);
	}

	private void goToBuyFullVersion() {
		setResult(1007);
		finish();
	}

	private void openPasswordScreen(int position) {
		Intent intent = new Intent();
		// The position is an index into Globals.DATACONTAINER.passwordList, which the card screen
		// reads back.
		intent.putExtra("listItem", position);

		setResult(1005, intent);

		finish();
	}

	private void showLongClickDialog(final int position, final Context ctx) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.passwordmain_dialog_longclick_title).setItems(R.array.passwordmain_dialog_longclick, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which follows the order of the passwordmain_dialog_longclick array: 0 deletes
				// and 1 edits.
				if (which == 0) {
					Globals.DATACONTAINER.passwordList.remove(position);

					((PasswordListAdapter) lv.getAdapter()).notifyDataSetChanged();
					FileOperations.saveFile(ctx, "keychain.dat");
					
					// For example, deleting from 3 cards to 2 in the free version brings back the
					// add label; in the full version the label never changed.
					if (!Globals.HASFULLPRODUCT && Globals.DATACONTAINER.passwordList.size() <= 2)
						btn.setText(R.string.passwordmain_button_addnewpassword);
				} else
				if (which == 1) {
					editPos = position;
					showEditDialog();
				}
				// This dialog is the listener's parameter, the long-click menu, not the field that
				// holds the create and edit dialogs.
				dialog.dismiss();
			}
		});

		Dialog longClickDialog = builder.create();

		longClickDialog.show();
	}

	private void showEditDialog() {
		// Replaces the shared field, so clickDoneEdit and clickCancel act on whichever dialog was
		// opened last.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_editpassword);

		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// This local btn shadows the field, which keeps the list screen's add button untouched
		// here.
		Button btn = (Button) dialog.findViewById(R.id.dialog_editpassword_button_cancel);

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickCancel(v);
			}
		});

		btn = (Button) dialog.findViewById(R.id.dialog_editpassword_button_done);

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickDoneEdit(v);
			}
		});

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		dialog.show();
	}

	private void showCreateDialog() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_createpassword);

		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		Button btn = (Button) dialog.findViewById(R.id.dialog_createpassword_button_cancel);

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickCancel(v);
			}
		});

		btn = (Button) dialog.findViewById(R.id.dialog_createpassword_button_done);

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickDone(v);
			}
		});

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		dialog.show();
	}

	public void clickDone(View v) {
		EditText et = (EditText) dialog.findViewById(R.id.dialog_createpassword_edittext);

		// A name that is empty or only whitespace is rejected with a toast, and the dialog still
		// closes instead of staying open for a retry.
		if (et.getText().toString().trim().length() < 1) {
			Toast.makeText(this, R.string.passwordmain_dialog_toast, Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		} else {
			// The untrimmed text becomes the name, and generateRandomPasswordChars runs before the
			// card joins the list.
			Password password = new Password(et.getText().toString());
			password.generateRandomPasswordChars();
			Globals.DATACONTAINER.passwordList.add(password);

			((PasswordListAdapter) lv.getAdapter()).notifyDataSetChanged();
			FileOperations.saveFile(this, "keychain.dat");
			
			// btn here is the field, the list screen's add button, since this method has no local
			// of that name.
			if (!Globals.HASFULLPRODUCT && Globals.DATACONTAINER.passwordList.size() > 2)
				btn.setText(R.string.mainscreen_button_buy);
			
			dialog.dismiss();
		}
	}

	public void clickDoneEdit(View v) {
		EditText et = (EditText) dialog.findViewById(R.id.dialog_editpassword_edittext);

		if (et.getText().toString().trim().length() < 1) {
			Toast.makeText(this, R.string.passwordmain_dialog_toast, Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		} else {
			// Only the name changes; the card's characters are left as they were.
			Globals.DATACONTAINER.passwordList.get(editPos).name = et.getText().toString();

			((PasswordListAdapter) lv.getAdapter()).notifyDataSetChanged();
			FileOperations.saveFile(this, "keychain.dat");
			dialog.dismiss();
		}
	}

	public void clickCancel(View v) {
		dialog.dismiss();
	}

	@Override
	public void onBackPressed() {
		// 1000 is returned on back.
		this.setResult(1000);
		super.onBackPressed();
	}
}
