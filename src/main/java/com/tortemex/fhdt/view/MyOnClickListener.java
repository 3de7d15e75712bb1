package com.tortemex.fhdt.view;

import android.view.View;

/**
 * Clicks on the pinned copy of a PinnedSectionListView row: the view is the clickable child of the
 * copy that was tapped (its id tells which button).
 */
public interface MyOnClickListener {
	void myOnClick(View view);
}
