/*
 * Shows a grid filled by NumberPickerAdapter and, when an item is tapped, passes that item's view
 * and the grid cell that opened the dialog to the caller's INumberPickerDialog callback, then
 * closes.
 */
package com.dorralio.keychain.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorralio.keychain.R;
import com.dorralio.keychain.adapters.NumberPickerAdapter;

public class NumberPickerDialog extends Dialog {
	
	private INumberPickerDialog callback;

	public interface INumberPickerDialog{
		public void numberPicked(View pickedView, View squareView);
	}
	
	public NumberPickerDialog(Context context, 
		final INumberPickerDialog callback, final View squareView) {
		super(context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_picknumber);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		this.callback = callback;
		
	    GridView gv = (GridView) findViewById(R.id.dialog_picknumber_gridview);
	    NumberPickerAdapter npa = new NumberPickerAdapter(context);

	    gv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// With a null callback, taps do nothing and the dialog stays open; it is dismissed
				// only after the callback has run.
				if (callback != null){
					callback.numberPicked(v, squareView);
					dismiss();
				}
			}
        });
	    
	    gv.setAdapter(npa);
	}
}
