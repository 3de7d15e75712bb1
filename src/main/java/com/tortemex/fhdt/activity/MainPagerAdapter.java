/*
 * Tab pager adapter for the main screen that takes its page titles from string resources and
 * forces pages to be rebuilt whenever the data set changes.
 */
package com.tortemex.fhdt.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.tortemex.fhdt.adapter.TabPagerAdapter;

import java.util.List;

import mh.lx.listening.R;

class MainPagerAdapter extends TabPagerAdapter{
    final NewMainActivity activity;

        /**
         * Construct PagerAdapter
         */
        public MainPagerAdapter(NewMainActivity activity,FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager, fragments);
            this.activity=activity;
        }

        @Override
        public CharSequence getPageTitle(int index) {
            // Index 0 maps to the mine title and 1 to the main title. Every other index, for
            // example 2 or a negative value, gets the category string.
            if (index == 0) {
                return activity.getString(R.string.mine);
            } else if (index == 1) {
                return activity.getString(R.string.title_main);
            }
            return activity.getString(R.string.value_umeng_category);
        }

        @Override
        public int getItemPosition(Object item) {
            // Returning POSITION_NONE makes the ViewPager treat every page as removed on
            // notifyDataSetChanged, so pages are recreated from the adapter instead of kept.
            return POSITION_NONE;
        }
    }
