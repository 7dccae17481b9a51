/*
 * Binds a list of Password objects to list rows, showing each entry's name in the list_item_text
 * view of the row layout given to the constructor. Rows are recycled: a row is inflated only when
 * the list offers no old view, and a ModelViewHolder kept in the view's tag holds the TextView so
 * later binds skip the view lookup.
 */
package com.dorralio.keychain.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorralio.keychain.R;
import com.dorralio.keychain.models.Password;

import java.util.ArrayList;

public class PasswordListAdapter extends ArrayAdapter<Password> {
	private ArrayList<Password> objects;
	private int textViewResourceId;

	public PasswordListAdapter(Context context, int textViewResourceId, ArrayList<Password> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		// Kept so getView can inflate the same row layout that was handed to the superclass.
		this.textViewResourceId = textViewResourceId;
	}
	
	@Override 
	public View getView(int position, View convertView, ViewGroup parent) {
		Password password = objects.get(position);
		ModelViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(textViewResourceId, null);
			holder = new ModelViewHolder();
			holder.password = password;
	        holder.textView = (TextView)convertView.findViewById(R.id.list_item_text);
	        convertView.setTag(holder);
		} else {
			holder = (ModelViewHolder)convertView.getTag();
		}
		if(holder != null) {
			// Reassigned on every bind, because a recycled row's holder still points at the entry
			// it showed before.
			holder.password = password;
			holder.textView.setText(holder.password.name);
		}
		return convertView;
	}
 
	private class ModelViewHolder {
	    public Password password;
	    public TextView textView;
	}
}
