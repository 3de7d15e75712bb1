/*
 * Tab pager adapter that builds three ProgramListFragment pages for one category and channel,
 * taking each tab title from the host fragment's programTypes array by position.
 */
package com.tortemex.fhdt.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.tortemex.fhdt.adapter.TabPagerAdapter;

class ProgramPagerAdapter extends TabPagerAdapter {

	final ProgramPagerFragment fragment;

	public ProgramPagerAdapter(ProgramPagerFragment fragment, FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// programTypes needs at least three entries, one for each position counted by getCount.
		return fragment.programTypes[position];
	}

	@Override
	public Fragment getItem(int position) {

		// Positions map to list types "2", "3", "1": position 0 gives "2", position 1 gives "3",
		// and any other position gives "1".
		if (0 == position) {
			return ProgramListFragment.newInstance("2",
					fragment.categoryId, fragment.channelId, fragment.channelName);

		} else if (1 == position) {
			return ProgramListFragment.newInstance("3",
					fragment.categoryId, fragment.channelId, fragment.channelName);
		}
		else {
			return ProgramListFragment.newInstance("1",
					fragment.categoryId, fragment.channelId, fragment.channelName);
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// On notifyDataSetChanged, POSITION_NONE tells the ViewPager that no existing page keeps
		// its position, so the pages are removed and requested again.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return 3;
	}
}
