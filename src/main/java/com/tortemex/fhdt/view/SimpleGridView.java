package com.tortemex.fhdt.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid of a home-page recommendation row (NewMainAdapter): the same full-height grid as
 * NoScrollGridView, under the name the home rows use.
 */
public class SimpleGridView extends NoScrollGridView {

	public SimpleGridView(Context context) {
		super(context);
	}

	public SimpleGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
