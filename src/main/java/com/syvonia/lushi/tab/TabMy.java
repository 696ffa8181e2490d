/*
 * Lists the card groups stored in the app's local xUtils database and opens
 * CardGroupDetailActivity for a tapped row. retriveData reloads the whole table into the list
 * shared with the adapter. It runs when the view is built and again on every onResume, so rows
 * saved while the fragment was out of view appear when it returns.
 */
package com.syvonia.lushi.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.syvonia.lushi.CardGroupDetailActivity;
import com.syvonia.lushi.LushiApp;
import com.syvonia.lushi.R;
import com.syvonia.lushi.adapter.CardGroupAdapter;
import com.syvonia.lushi.bean.CardGroup;

import java.util.ArrayList;
import java.util.List;

public class TabMy extends Fragment {

	private ListView listView;
	private CardGroupAdapter adapter;
	private List<CardGroup> cgs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.cgs = new ArrayList<CardGroup>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tab_my, container, false);
		this.listView = (ListView) rootView.findViewById(R.id.tab_my_list);
		adapter = new CardGroupAdapter(getActivity(), cgs);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				moveToDetail(cgs.get(position));
			}
		});
		retriveData();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		retriveData();
	}

	private void moveToDetail(CardGroup cardGroup) {
		Intent intent = new Intent(getActivity(), CardGroupDetailActivity.class);
		intent.putExtra("cg", cardGroup);
		startActivity(intent);
	}

	private void retriveData() {
		DbUtils db = LushiApp.getInstance().getDB();
		try {
			// The true flag of xUtils' orderBy sorts by "lid" in descending order.
			List<CardGroup> tmp = db.findAll(Selector.from(CardGroup.class)
					.orderBy("lid", true));
			// The clear comes after findAll, so a DbException thrown by the query leaves the
			// previous rows on screen.
			cgs.clear();
			// A null result is treated like an empty table: the list is emptied and nothing is
			// added.
			if (tmp != null) {
				cgs.addAll(tmp);
			}
			adapter.notifyDataSetChanged();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
