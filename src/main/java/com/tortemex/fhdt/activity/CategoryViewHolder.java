/*
 * Caches a category row's root view and name label, so a recycled row needs no new view lookups.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.widget.TextView;

class CategoryViewHolder {
	View root;
	TextView categoryName;
}
