/*
 * Holds the auto-scrolling loop pager and its circle page indicator for one row, plus the owning
 * NewMainAdapter.
 */
package com.tortemex.fhdt.adapter;

import com.tortemex.fhdt.view.AutoScrollLoopViewPager;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * 首页焦点图行的控件
 */
class FocusImageHolder {
	AutoScrollLoopViewPager viewPager;
	CirclePageIndicator indicator;

	final NewMainAdapter owner;

	FocusImageHolder(NewMainAdapter owner) {
		this.owner = owner;
	}
}
