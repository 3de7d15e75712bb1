/*
 * Supplies the category rows for the add-subscribe screen from the activity's categories list and
 * highlights one selected row. Counting and item lookup treat a null list as empty, but row
 * binding reads the list directly. Each row is inflated once and reused through a
 * CategoryViewHolder kept in the view's tag.
 */
package com.tortemex.fhdt.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.fhdt.entity.Categorys;

import mh.lx.listening.R;

class CategoryAdapter extends BaseAdapter {

	CategoryAdapter(AddSubscribeActivity addSubscribeActivity) {
		this.addSubscribeActivity = addSubscribeActivity;
	}
	
	@Override
	public int getCount() {
		return (this.addSubscribeActivity.categories == null) ? 0 : this.addSubscribeActivity.categories.size();
	}

	@Override
	public Object getItem(int position) {
		return (this.addSubscribeActivity.categories == null) ? null : (Categorys) this.addSubscribeActivity.categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder = null;
		if (convertView == null) {
			convertView = this.addSubscribeActivity.inflater.inflate(R.layout.adapter_add_subscribe_channel, null);
			holder = new CategoryViewHolder();
			holder.root = convertView;
			holder.categoryName = (TextView) convertView.findViewById(R.id.icategory_name);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}
		
		holder.categoryName.setText(((Categorys) this.addSubscribeActivity.categories.get(position)).getName());
		// The selected row gets white text (-1 is opaque white as an ARGB int) on the basicgreen
		// background; other rows reset to the default text colour and background, which also
		// clears the highlight from recycled views.
		if (position == this.selectedPosition) {
			holder.categoryName.setTextColor(-1);
			holder.root.setBackgroundColor(Color.parseColor(this.addSubscribeActivity.getString(R.color.basicgreen)));
		} else {
			holder.categoryName.setTextColor(Color.parseColor(this.addSubscribeActivity.getString(R.color.alarm_no)));
			holder.root.setBackgroundResource(R.drawable.title_background);
		}
		return convertView;
	}

	/**
	 * Starts at 0, so the first category shows as selected until setSelectedPosition is called.
	 */
	private int selectedPosition;
	final AddSubscribeActivity addSubscribeActivity;

	/**
	 * This only stores the index and does not redraw, so visible rows keep the old highlight until
	 * the list binds them again.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}
}
