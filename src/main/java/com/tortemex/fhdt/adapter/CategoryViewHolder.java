/*
 * Holds a category row's icon and title views and its owning CategoryAdapter. It has no logic.
 */
package com.tortemex.fhdt.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 分类列表的控件
 */
class CategoryViewHolder {
    ImageView icon;
    TextView title;

    final CategoryAdapter adapter;

    CategoryViewHolder(CategoryAdapter adapter) {
        this.adapter = adapter;
    }
}
