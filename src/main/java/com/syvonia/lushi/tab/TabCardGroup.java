/*
 * Builds the card group screen: a ViewPager whose adapter creates one FragCardGroup for each class
 * when that page is first needed, passes the page index as its "type" argument, and titles the
 * page with CardHelper's name for that job.
 */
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
import com.syvonia.lushi.util.CardHelper;

/**
 * Card groups by category: one FragCardGroup page a class, given the class's number as "type".
 */
public class TabCardGroup extends Fragment {

	/**
	 * The nine classes, jobs 0 to 8: a page's index is its type.
	 */
	private static final int CATEGORIES = 9;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tab_cardgroup, container, false);
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.tab_cardgroup_pager);
		// The child fragment manager keeps the pages inside this fragment, which is where
		// CardGroupTest looks them up.
		pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				Bundle args = new Bundle();
				// Set through arguments, the type survives the page being recreated; position 3
				// lists type 3.
				args.putInt("type", position);
				Fragment fragment = new FragCardGroup();
				fragment.setArguments(args);
				return fragment;
			}

			@Override
			public int getCount() {
				return CATEGORIES;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return CardHelper.getCardJob(position);
			}
		});
		return rootView;
	}
}
