/*
 * Shows subjects as wide banner rows with a title, an image and a line giving the program count
 * and the listen count. Unlike the other adapters it makes its own ImageLoader from the
 * application, and it sizes images to the full screen width in pixels and a fixed banner height.
 * Rows are recycled through a holder kept in the view's tag, and getView reads each subject
 * through getItem.
 */
package com.tortemex.fhdt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.entity.Subject;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;

import java.util.List;

import mh.lx.listening.R;

public class SubjectListAdapter extends BaseAdapter {

	private List items;
	private final LayoutInflater inflater;
	private ImageLoader imageLoader;
	private final DisplayOptions imageOptions;

	public SubjectListAdapter(List items) {
		this.items = items;
		// This adapter owns its loader, built from the application context, instead of taking one
		// from the caller.
		imageLoader = new ImageLoader(FMApplication.getInstance());
		imageOptions = new DisplayOptions();
		// The width is the display width in pixels, already an int. The height comes from a
		// dimension resource and is cut to whole pixels.
		imageOptions.width = FMApplication.getInstance().getResources()
				.getDisplayMetrics().widthPixels;
		imageOptions.height = (int) FMApplication
				.getInstance()
				.getResources()
				.getDimension(
						R.dimen.focus_image_height);
		this.inflater = (LayoutInflater) FMApplication.getInstance()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		SubjectHolder holder;
		if (null == convertView) {
			convertView = inflater
					.inflate(R.layout.adapter_subject_list, null);
			holder = new SubjectHolder(this);
			holder.description = (TextView) convertView
					.findViewById(R.id.description);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.subject_image);
			holder.playcount = (TextView) convertView
					.findViewById(R.id.playcount);
			convertView.setTag(holder);
		} else {
			holder = (SubjectHolder) convertView.getTag();
		}
		Subject subject = (Subject) getItem(position);
		holder.description.setText(subject.getTitle());
		imageLoader.loadImageWithOptions(subject
				.getImageUrl(), holder.imageView, imageOptions);
		// The count text joins the subject's program number, a fixed label and the listen count
		// formatted by DeviceInfo.formatCount.
		holder.playcount
				.setText(subject.getSt_num()
						+ "个节目  播放 "
						+ DeviceInfo.getInstance().formatCount(subject.getSt_listennum()));
		return convertView;
	}

}
