/*
 * Shows a TextView's text cut to three lines with an end ellipsis, and each tap switches between
 * that and the full text. init() sets the collapsed limit that the collapsed flag starts with, and
 * onClick flips the flag and the line limit together.
 */
package com.tortemex.fhdt.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的简介：collapsed it shows COLLAPSED_LINES lines ending in "…"; a tap shows the whole text,
 * another tap collapses it again.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

	static final int COLLAPSED_LINES = 3;

	private boolean collapsed = true;

	public ExpandableTextView(Context context) {
		super(context);
		init();
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setEllipsize(TextUtils.TruncateAt.END);
		setMaxLines(COLLAPSED_LINES);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		collapsed = !collapsed;
		// Integer.MAX_VALUE removes the line limit; the END ellipsis from init stays set but only
		// shows when the text is cut.
		setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
	}
}
