/*
 * Tracks the pager's selected page by writing its index into the owning NewMainAdapter's startPage
 * field.
 */
package com.tortemex.fhdt.adapter;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	    ArrayList items;
	    final NewMainAdapter owner;
	    
	    PageChangeListener(NewMainAdapter adapter, ArrayList items) {
	    	owner = adapter;
	        this.items = items;
	    }

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Drops the position when items is null or empty, or when the index is out of range. For
		 * example, with 3 items, position 3 is ignored, so this listener only stores valid
		 * indexes.
		 */
		@Override
		public void onPageSelected(int position) {
			if ((items == null) || (items.size() == 0))
				return;
			if ((position < 0) || (position >= items.size()))
				return;

			owner.startPage = position;
		}
	
}
