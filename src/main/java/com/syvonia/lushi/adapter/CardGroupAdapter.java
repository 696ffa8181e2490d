package com.syvonia.lushi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvonia.lushi.R;
import com.syvonia.lushi.bean.CardGroup;

import java.util.List;

/**
 * One row a card group, showing its name. It reads the caller's own list.
 */
public class CardGroupAdapter extends ArrayAdapter<CardGroup> {

	public CardGroupAdapter(Context context, List<CardGroup> cgs) {
		super(context, R.layout.item_cardgroup, cgs);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getName());
		return view;
	}
}
