package com.syvonia.lushi.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.lushi.R;
import com.syvonia.lushi.bean.Card;

import java.util.List;

/**
 * One grid cell a card, showing its image and name. It reads the caller's own list.
 */
public class CardAdapter extends ArrayAdapter<Card> {

	public CardAdapter(Context context, List<Card> cards) {
		super(context, R.layout.item_card, R.id.item_card_name, cards);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		Card card = getItem(position);
		((TextView) view.findViewById(R.id.item_card_name)).setText(card.getName());
		// spaces in the address are sent as %20, as in CardDetailActivity
		((SimpleDraweeView) view.findViewById(R.id.item_card_img))
				.setImageURI(Uri.parse(card.getImg().replace(" ", "%20")));
		return view;
	}
}
