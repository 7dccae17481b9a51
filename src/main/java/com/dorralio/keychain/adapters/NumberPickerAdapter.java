/*
 * Supplies a fixed list of ten items for a grid, positions 0 through 9, where each item and each
 * id equals its position, and draws each one as a centered TextView showing that number.
 */
package com.dorralio.keychain.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The digits 0-9 for the number picker's grid; each item is a TextView showing its digit.
 */
public class NumberPickerAdapter extends BaseAdapter {
	private Context context;

	public NumberPickerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is, so only a new TextView gets the gravity, size and
		// padding. The text is then set on every call, because a reused view still shows its old
		// digit.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(24);
			tv.setPadding(0, 16, 0, 16);
		}
		tv.setText("" + position);
		return tv;
	}
}
