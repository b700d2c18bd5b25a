package com.zalranex.hengqin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager of the home screens' fragments.
 */
public class MyViewAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public MyViewAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The home fragments load in setUserVisibleHint(true) through the activity they get in
		// onAttach; the first populate calls this before finishUpdate commits the add, so wait for
		// the next populate (ViewPager's onLayout) when the fragment is added.
		if (object != null && !((Fragment) object).isAdded()) {
			return;
		}
		super.setPrimaryItem(container, position, object);
	}
}
