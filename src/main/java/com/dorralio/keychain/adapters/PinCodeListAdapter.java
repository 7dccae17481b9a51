/*
 * Binds PinCode objects to list rows the same way: each row shows the code's name in
 * list_item_text, rows are inflated only when no recycled view is offered, and the TextView is
 * cached in a ModelViewHolder stored as the view's tag.
 */
package com.dorralio.keychain.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorralio.keychain.R;
import com.dorralio.keychain.models.PinCode;

import java.util.ArrayList;

public class PinCodeListAdapter extends ArrayAdapter<PinCode> {
	private ArrayList<PinCode> objects;
	private int textViewResourceId;

	public PinCodeListAdapter(Context context, int textViewResourceId, ArrayList<PinCode> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		this.textViewResourceId = textViewResourceId;
	}
	
	@Override 
	public View getView(int position, View convertView, ViewGroup parent) {
		PinCode pincode = objects.get(position);
		ModelViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(textViewResourceId, null);
			holder = new ModelViewHolder();
			// Set here for a new row, and set again below so the new and the recycled paths both
			// end with the current entry.
			holder.pincode = pincode;
	        holder.textView = (TextView)convertView.findViewById(R.id.list_item_text);
	        convertView.setTag(holder);
		} else {
			holder = (ModelViewHolder)convertView.getTag();
		}
		if(holder != null) {
			holder.pincode = pincode;
			// Only the name is shown; the digit grid is never put in the row.
			holder.textView.setText(holder.pincode.name);
		}
		return convertView;
	}
 
	private class ModelViewHolder {
	    public PinCode pincode;
	    public TextView textView;
	}
}
