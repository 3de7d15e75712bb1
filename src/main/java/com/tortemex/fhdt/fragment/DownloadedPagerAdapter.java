/*
 * Supplies the tab titles for the downloaded-items pager, passing the page list straight to
 * TabPagerAdapter.
 */
package com.tortemex.fhdt.fragment;

import android.support.v4.app.FragmentManager;

import com.tortemex.fhdt.adapter.TabPagerAdapter;

import java.util.List;

class DownloadedPagerAdapter extends TabPagerAdapter {
	final DownloadedPagerFragment self;
	
	public DownloadedPagerAdapter(DownloadedPagerFragment downloadedPagerFragment,
			FragmentManager fm , List  pages) {
		super(fm , pages);
		self = downloadedPagerFragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Only position 0 gets the first label; every other position gets the second, so the pager
		// is built for two tabs.
		return position == 0 ? "单集" : "栏目";
	}

}
