/*
 * Holds the single category-name view of one row and the owning MusicCategoryAdapter.
 */
package com.tortemex.fhdt.adapter;

import android.widget.TextView;

/**
 * 音乐子分类列表中每一项的viewholder
 */
class MusicCategoryViewHolder {
    TextView categoryName;

    final MusicCategoryAdapter adapter;

    MusicCategoryViewHolder(MusicCategoryAdapter adapter) {
        this.adapter = adapter;
    }
}
