/*
 * Shows one text row per music category, using the category name from each element of the list
 * passed in. The inflater comes from the application singleton, so the adapter needs no Context
 * argument. getView applies the view holder pattern: the holder is created and stored as the tag
 * only when a row is first inflated, and recycled rows reuse it.
 */
package com.tortemex.fhdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.fhdt.entity.MusicCategory;
import com.tortemex.fhdt.util.FMApplication;

import java.util.ArrayList;

import mh.lx.listening.R;

public class MusicCategoryAdapter extends BaseAdapter {
    private ArrayList categories;
    private LayoutInflater inflater;

    public MusicCategoryAdapter(ArrayList categories) {
        this.categories = categories;
        // Taking the inflater from the application instance keeps this adapter independent of any
        // activity context.
        inflater = (LayoutInflater)FMApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicCategoryViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_music_category, null);
            holder = new MusicCategoryViewHolder(this);
            holder.categoryName = (TextView) convertView.findViewById(R.id.categoryName);
            // The holder rides on the row's tag so recycled rows avoid looking up their views
            // again.
            convertView.setTag(holder);
        } else {
            holder = (MusicCategoryViewHolder) convertView.getTag();
        }

        // Every element must be a MusicCategory, because the cast here is unchecked.
        MusicCategory mc = (MusicCategory) categories.get(position);
        holder.categoryName.setText(mc.getCategoryname());

        return convertView;
    }
}
