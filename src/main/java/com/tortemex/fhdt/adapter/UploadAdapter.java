/*
 * Shows a user's uploaded programs as rows with a thumbnail, name and item count. The constructor
 * uses the given context for the inflater, the image size and the count label. getView recycles
 * rows through a holder kept in the view's tag and sets the image, name and count for each
 * program.
 */
package com.tortemex.fhdt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.ImageLoader;

import java.util.List;

import mh.lx.listening.R;

public class UploadAdapter extends BaseAdapter {

	private Context context;
	private List uploads;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayOptions imageOptions;

	public UploadAdapter(Context context, List uploads, ImageLoader imageLoader) {
		this.context = context;
		this.uploads = uploads;
		inflater = (LayoutInflater) this.context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imageLoader;
		imageOptions = new DisplayOptions();
		// The size reuses the songster dimension resources, cut to whole pixels.
		imageOptions.width = (int) context.getResources().getDimension(
				R.dimen.songster_width);
		imageOptions.height = (int) context.getResources().getDimension(
				R.dimen.songster_height);
	}

	@Override
	public int getCount() {
		return uploads.size();
	}

	@Override
	public Object getItem(int position) {
		return uploads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserUploadHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.adapter_user_upload, parent,
					false);
			holder = new UserUploadHolder(this);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.user_upload_iv);
			holder.programName = (TextView) convertView
					.findViewById(R.id.user_upload_name);
			holder.programNum = (TextView) convertView
					.findViewById(R.id.user_upload_num);
			convertView.setTag(holder);
		} else {
			holder = (UserUploadHolder) convertView.getTag();
		}
		// Each entry in the list must be a Program, because the cast here fails for any other
		// type.
		Program program = (Program) uploads.get(position);
		String url = program.getThumbimg();
		final ImageView imageView = holder.imageView;
		imageLoader.loadImageWithOptions(url, imageView, imageOptions);
		holder.programName.setText(program.getProgramName());
		// The count text is the program's total number followed by a localized label string; for
		// example, a total of 12 is shown as "12" plus that label.
		holder.programNum.setText(String.valueOf(program.getTotalNum())+context.getResources().getString(R.string.items));
		return convertView;
	}

}
