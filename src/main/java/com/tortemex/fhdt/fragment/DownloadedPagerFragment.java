/*
 * Hosts two child pages, downloaded audio at index 0 and downloaded programs at index 1, in a
 * ViewPager driven by a tab indicator. It also shows the downloaded size against free space and an
 * action-bar badge with the number of running downloads, which opens the download manager.
 * onCreate builds the page list, reusing restored children, before onCreateView builds the adapter
 * from it. One receiver listens for "downloading_num" and "downloaded_num" from onCreate until
 * onDestroy. Page changes are forwarded to each child's own selection hook.
 */
package com.tortemex.fhdt.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.adapter.TabPagerAdapter;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.Navigator;
import com.tortemex.fhdt.util.download.StoragePaths;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

public class DownloadedPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
		private ViewPager viewPager;
		private TabPagerAdapter pagerAdapter;
		/**
		 * Order matters: onPageSelected casts index 0 to DownloadedAudioFragment and index 1 to
		 * DownloadedProgramFragment.
		 */
		private ArrayList fragments; //fragment page of viewpager
		private TabPageIndicator tabIndicator;
		
	    private TextView downloadingCountText;
		private View downloadingLayout;
		private View actionBarView;
		
		private DownloadedPagerReceiver downloadReceiver;
		private TextView downloadSizeText;
		
		private boolean isMeizu;
		
		/**
		 * Static, so one flag is shared by all instances; DownloadedAudioFragment.onPagerSelected
		 * reloads its list when it is true.
		 */
		protected static boolean audioReloadPending = false;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Without this, onCreateOptionsMenu would not be called for this fragment.
			setHasOptionsMenu(true);
			registerDownloadReceiver();
			// Must run before onCreateView, which builds the pager adapter from this list.
			initFragments(savedInstanceState);
			isMeizu = DeviceInfo.isMeizu();
		}

		/**
		 * After a restore, the child FragmentManager already holds the old pages. Reusing them
		 * keeps this list pointing at the instances the manager shows, instead of creating
		 * duplicates; new instances are made only for the types not found.
		 */
		private void initFragments(final Bundle savedInstanceState) {
			DownloadedAudioFragment downloadedAudioFragment = null;
			DownloadedProgramFragment downloadedProgramFragment = null;
			
			List<Fragment> oldFragments = null;
			oldFragments = getChildFragmentManager().getFragments();
			if (savedInstanceState != null && oldFragments != null) {
				for (Fragment fragment : oldFragments) {
					if (fragment instanceof DownloadedAudioFragment)
						downloadedAudioFragment = (DownloadedAudioFragment)fragment;
					else if (fragment instanceof DownloadedProgramFragment)
						downloadedProgramFragment = (DownloadedProgramFragment)fragment;
				}
			}
			if (downloadedAudioFragment == null)
				downloadedAudioFragment = new DownloadedAudioFragment();
			if (downloadedProgramFragment == null)
				downloadedProgramFragment = new DownloadedProgramFragment();
			
			fragments = new ArrayList();
			fragments.add(downloadedAudioFragment);
			fragments.add(downloadedProgramFragment); 
		}
		
		private void registerDownloadReceiver() {
            downloadReceiver = new DownloadedPagerReceiver(this);
            IntentFilter intentFilter = new IntentFilter("downloading_num");
            intentFilter.addAction("downloaded_num");
            try {
                getActivity().registerReceiver(downloadReceiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_downloaded_pager, container, false);
			
			viewPager = (ViewPager) view.findViewById(R.id.viewPager);
			// With only two pages, a limit of 2 keeps both child fragments alive while swiping.
			viewPager.setOffscreenPageLimit(2);
			viewPager.setOnPageChangeListener(this);
			pagerAdapter = new DownloadedPagerAdapter(this, getChildFragmentManager(), fragments);
	        viewPager.setAdapter(pagerAdapter);
	        
			tabIndicator = (TabPageIndicator) view.findViewById(R.id.indicator);
	        tabIndicator.setViewPager(viewPager);
	        tabIndicator.setOnPageChangeListener(this);
	        // The screen opens on the second tab, the downloaded-program page.
	        tabIndicator.setCurrentItem(1);
	        
	        downloadSizeText = (TextView) view.findViewById(R.id.MB);
	        updateDownloadSize();
			return view;
		}

		/**
		 * When storage is mounted, the label formats the downloaded size and the remaining free
		 * space into the download_size string; otherwise it shows a fixed unavailable message.
		 */
		final void updateDownloadSize() {
			String formatSizeString;
			if (StoragePaths.isCurrentMounted()) {
				long downloadedSize = AudioDao.getInstance().getDownloadedSize(0);
				long leftSize = StoragePaths.getCurrentFreeSpace();
				formatSizeString = FMApplication.getInstance().getString(R.string.download_size, formatFileSize(downloadedSize), com.tortemex.fhdt.util.FileUtils.formatSize(leftSize));
				downloadSizeText.setText(formatSizeString);
			} else {
				downloadSizeText.setText(R.string.download_size_unable);
			}
		}
		
		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			// Item id 33 is the one matched in onOptionsItemSelected.
			MenuItem menuItem = menu.add(0, 33,0,"正在下载");
			menuItem.setIcon(R.drawable.downing_btn);
			// The action view is inflated once and reused whenever the menu is rebuilt; only the
			// icon differs on Meizu devices.
			if(actionBarView == null) {
				actionBarView = LayoutInflater.from(getActivity()).inflate(R.layout.view_actionbar_download_meizu, null);
				downloadingLayout = actionBarView.findViewById(R.id.downing_lay);
				downloadingLayout.setOnClickListener(this);
				downloadingCountText = (TextView) actionBarView.findViewById(R.id.downloading_number);
				ImageView downloadIcon = (ImageView) actionBarView.findViewById(R.id.downing_btn);
				if (isMeizu) {
					downloadIcon.setImageResource(R.drawable.meizu_actionbar_download_no);
                } else {
                	downloadIcon.setImageResource(R.drawable.actionbar_download_no);
                }
				
			}
			
	        MenuItemCompat.setActionView(menuItem, actionBarView);
	        updateDownloadingCount();
	        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		}
		
		/**
		 * The badge is null until the menu is built, so calls before then do nothing. A count of 0
		 * hides it; 3 shows "3".
		 */
		final void updateDownloadingCount() {
	        int downloadingCount = AudioDao.getInstance().getDownloadingCount();
	        if (downloadingCountText != null && downloadingCount == 0) {
	        	downloadingCountText.setVisibility(View.GONE);
	        } else if (downloadingCountText != null) {
	        	downloadingCountText.setVisibility(View.VISIBLE);
	        	downloadingCountText.setText("" + downloadingCount);
	        }
		}
		
		@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        boolean result = true;
	        switch (item.getItemId()) {
	            case 33:
	            	Navigator.openDownloadManager(getActivity());
	            	break;
	            default:
	                result = super.onOptionsItemSelected(item);
	        }
	        return result;
	    }
		
		@Override
        public void onDestroy() {
            // The list is cleared and nulled before super.onDestroy(), so nothing may use
            // fragments after this point.
            fragments.clear();
            fragments = null;
            try {
            	getActivity().unregisterReceiver(downloadReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
            super.onDestroy();
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			// Assumes the adapter returns the fragment at this index of the fragments list, so
			// each child can refresh or leave edit mode when shown.
			if (position == 0) {
				((DownloadedAudioFragment)pagerAdapter.getItem(position)).onPagerSelected();
			} else if (position == 1) {
				((DownloadedProgramFragment)pagerAdapter.getItem(position)).onPageSelected();
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.downing_lay:
				Navigator.openDownloadManager(getActivity());
				break;
			default:
				break;
			}
			
		}

		@Override
		public void onPause() {
			super.onPause();
			// Ends the analytics page started in onResume.
			MobclickAgent.onPageEnd(getString(R.string.umeng_download_all));
		}
		
		@Override
		public void onResume() {
			super.onResume();
			MobclickAgent.onPageStart(getString(R.string.umeng_download_all));
		}
}
