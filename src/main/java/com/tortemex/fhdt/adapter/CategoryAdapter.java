/*
 * Binds a list of ProgramCategory objects to rows that show a logo and a channel name. The list is
 * held by reference, and the inflater comes from the application-wide FMApplication instance. Each
 * row's logo goes through the shared ImageLoader with one DisplayOptions set to PNG. getView
 * recycles rows through a holder stored as the view tag, and isEnabled switches off rows whose
 * category reports itself empty.
 */
package com.tortemex.fhdt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.entity.ProgramCategory;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;

import java.util.List;

import mh.lx.listening.R;

/**
 * @ClassName: CategoryAdapter
 * @Description: 电台列表Adapter
 */
public class CategoryAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes the caller makes show up after notifyDataSetChanged; elements
     * are cast to ProgramCategory in getView and isEnabled.
     */
    private List categories;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayOptions imageOptions;

    public CategoryAdapter(List categories, ImageLoader imageLoader) {
        this.categories = categories;
        inflater = (LayoutInflater) FMApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = imageLoader;
        imageOptions = new DisplayOptions();
        // One options object is shared by every row's image request.
        imageOptions.compressFormat = Bitmap.CompressFormat.PNG;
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

        CategoryViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_category_list, null);
            holder = new CategoryViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.category_list_adapter_iv);
            holder.title = (TextView) convertView.findViewById(R.id.category_list_adapter_tv);
            convertView.setTag(holder);

        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        ProgramCategory programCategory = (ProgramCategory) categories.get(position);

        imageLoader.loadImageWithOptions(programCategory.getLogo(), holder.icon, imageOptions);
        holder.title.setText(programCategory.getChannelname());

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {

        ProgramCategory category = (ProgramCategory) categories.get(position);

        // An empty category is still drawn but cannot be clicked or selected in the list.
        return !category.isEmpty();

    }

}
