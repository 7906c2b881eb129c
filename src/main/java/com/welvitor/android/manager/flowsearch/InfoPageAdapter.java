package com.welvitor.android.manager.flowsearch;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a flow screen's pager, one fragment each, in the order given.
 */
public class InfoPageAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public InfoPageAdapter(FragmentManager fm, List<Fragment> fragments) {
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
}
