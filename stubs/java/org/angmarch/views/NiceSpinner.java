// Stand-in for the NiceSpinner library (not to be had here): a TextView showing the chosen entry,
// the first at start; a tap lists the entries, and picking one shows it and tells the listener
// its index in the attached list.
package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

public class NiceSpinner extends TextView {
	private List<?> entries;
	private AdapterView.OnItemSelectedListener listener;

	public NiceSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showEntries();
			}
		});
	}

	public void attachDataSource(List<?> entries) {
		this.entries = entries;
		setText(String.valueOf(entries.get(0)));
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		this.listener = listener;
	}

	private void showEntries() {
		CharSequence[] items = new CharSequence[entries.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = String.valueOf(entries.get(i));
		}
		new AlertDialog.Builder(getContext()).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setText(String.valueOf(entries.get(which)));
				if (listener != null) {
					listener.onItemSelected(null, NiceSpinner.this, which, which);
				}
			}
		}).show();
	}
}
