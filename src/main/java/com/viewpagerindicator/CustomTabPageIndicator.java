package com.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mh.lx.listening.R;

/**
 * The app's own tab indicator (main screen Mine | Home | Category, and a channel's program tabs):
 * the library's TabPageIndicator, whose tabs share the width, with the app's tab look set on each
 * tab it makes: text of tab_page_indicator_text_size, green when selected, and the library's
 * selected-tab underline.
 */
public class CustomTabPageIndicator extends TabPageIndicator {

	public CustomTabPageIndicator(Context context) {
		super(context);
	}

	public CustomTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		ViewGroup tabs = (ViewGroup) getChildAt(0);
		int textSize = getResources().getDimensionPixelSize(R.dimen.tab_page_indicator_text_size);
		ColorStateList textColor = new ColorStateList(
				new int[][] { { android.R.attr.state_selected }, {} },
				new int[] { getResources().getColor(R.color.basicgreen), getResources().getColor(R.color.views_text) });
		for (int i = 0; i < tabs.getChildCount(); i++) {
			View tab = tabs.getChildAt(i);
			if (tab instanceof TextView) {
				TextView text = (TextView) tab;
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				text.setTextColor(textColor);
				text.setGravity(Gravity.CENTER);
				text.setBackgroundResource(R.drawable.vpi__tab_indicator);
			}
		}
	}
}
