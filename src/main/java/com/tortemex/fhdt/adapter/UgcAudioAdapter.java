/*
 * Lists a user's uploaded audio items with a 1-based order number, name, duration, update time and
 * an optional selection checkbox. The editable flag, set in the constructor and changed through
 * setEditable, decides on each bind whether the checkbox is shown and filled from the item's
 * selected state. Rows are recycled through a holder kept in the view's tag.
 */
package com.tortemex.fhdt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.TimeFormatter;

import java.util.List;

import mh.lx.listening.R;

public class UgcAudioAdapter extends BaseAdapter {

	private Context context;
	private List audioItems;
	private LayoutInflater inflater;
	/**
	 * Read on every bind, so changing it affects only rows drawn afterwards.
	 */
	private boolean editable;

	public UgcAudioAdapter(Context context, List audioItems, boolean editable) {
		this.context = context;
		this.audioItems = audioItems;
		this.editable = editable;
		inflater = (LayoutInflater) this.context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return audioItems.size();
	}

	@Override
	public Object getItem(int position) {
		return audioItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UgcAudioHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.adpater_ugc_audio, parent,
					false);
			holder = new UgcAudioHolder(this);
			holder.orderTxt = (TextView) convertView
					.findViewById(R.id.ugc_item_order);
			holder.audioNameTxt = (TextView) convertView
					.findViewById(R.id.ugc_item_name);
			holder.durTxt = (TextView) convertView
					.findViewById(R.id.ugc_item_dur);
			holder.updateTimeTxt = (TextView) convertView
					.findViewById(R.id.ugc_item_update_time);
			holder.checkView = (CheckBox) convertView
					.findViewById(R.id.ugc_item_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (UgcAudioHolder) convertView.getTag();
		}
		AudioItem audioItem = (AudioItem) audioItems.get(position);
		// Order numbers start at 1, so position 0 shows "1".
		holder.orderTxt.setText(String.valueOf(position+1));
		holder.audioNameTxt.setText(audioItem.getAudioName());
		holder.durTxt.setText(audioItem.getAudioDuration());
		String updateTime = TimeFormatter.formatTime(audioItem.getAudioUpdateTime());
		holder.updateTimeTxt.setText(updateTime);
		// Visibility is set in both branches because a recycled row may come from the other mode.
		if (editable) {
			holder.checkView.setVisibility(View.VISIBLE);
			// The checkbox only shows the item's selected state. No listener is attached here, so
			// changing the selection is handled outside this adapter.
			holder.checkView.setChecked(audioItem.isSelected());
		} else {
			holder.checkView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Only stores the flag. The caller must call notifyDataSetChanged for rows that are already on
	 * screen to redraw in the new mode.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
}
