package com.syvonia.lushi.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonia.lushi.R;
import com.syvonia.lushi.frag.FragCardGroup;

/**
 * Card groups by category: one FragCardGroup page a class, given the class's number as "type".
 */
public class TabCardGroup extends Fragment {

	/**
	 * In the order the app numbers jobs, so a page's index is its type.
	 */
	private String[] categories = new String[]{"法师", "盗贼", "牧师", "术士", "战士", "猎人",
			"萨满", "圣骑士", "德鲁伊"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tab_cardgroup, container, false);
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.tab_cardgroup_pager);
		pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				Bundle args = new Bundle();
				args.putInt("type", position);
				Fragment fragment = new FragCardGroup();
				fragment.setArguments(args);
				return fragment;
			}

			@Override
			public int getCount() {
				return categories.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return categories[position];
			}
		});
		return rootView;
	}
}
