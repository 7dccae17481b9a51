/*
 * Lets the user replace one character of a stored password grid by typing it into a dialog. The
 * tapped grid cell arrives as squareView, and its tag is a Vector3 whose id picks the entry in the
 * global password list and whose i and j give the row and column. On done, the first typed
 * character is written into that entry, shown in the cell, and all data is saved to keychain.dat;
 * cancel or blank input just closes the dialog.
 */
package com.dorralio.keychain.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorralio.keychain.R;
import com.dorralio.keychain.models.Vector3;
import com.dorralio.keychain.util.FileOperations;
import com.dorralio.keychain.util.Globals;

public class CharacterChoosingDialog extends Dialog{
	
	private Dialog dialog;

	public CharacterChoosingDialog(final Context context, final View squareView){
		super(context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_pickpasswordchar);

		// A transparent window background lets the layout's own background show in place of the
		// default dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		// Lets the anonymous click listeners below reach this dialog.
		dialog = this;
		
		Button cancelButton = (Button)findViewById(R.id.dialog_passwordscreen_button_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		Button doneButton = (Button)findViewById(R.id.dialog_passwordscreen_button_done);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText et = (EditText)dialog.findViewById(R.id.dialog_passwordscreen_edittext);
				
				// Input made only of whitespace counts as empty, so a toast is shown and the
				// dialog closes with the data unchanged.
				if (et.getText().toString().trim().length() < 1){
					Toast.makeText(context, R.string.passwordscreen_dialog_toast, 
						Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
				else{
					Vector3 vec = (Vector3) squareView.getTag();
					// Only the first character is kept, and it comes from the untrimmed text: "ab"
					// stores 'a', while " x" stores the space.
					Globals.DATACONTAINER.passwordList.get(vec.id).password[vec.i][vec.j]	= et.getText().toString().charAt(0);
					((TextView) squareView).setText("" + et.getText().toString().charAt(0));
					
					// Saving after the in-memory change means the written file includes the new
					// character.
					FileOperations.saveFile(context, "keychain.dat");
						
					dialog.dismiss();
				}
			}
		});
	}
}
