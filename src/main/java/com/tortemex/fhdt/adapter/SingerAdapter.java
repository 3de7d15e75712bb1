/*
 * Shows singers as rows with a small icon and a name, backed by a list of Songster objects. The
 * constructor gets the inflater and resources from the application singleton, sets a fixed icon
 * size and sets a loading placeholder on the image loader it is given. getView reuses recycled
 * rows through a holder kept in the view's tag. It loads each singer's small image, or shows the
 * default icon when there is no URL.
 */
package com.tortemex.fhdt.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.entity.Songster;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;

import java.util.ArrayList;

import mh.lx.listening.R;

public class SingerAdapter extends BaseAdapter {
	private ArrayList songsters;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	DisplayOptions imageOptions;

	public SingerAdapter(ArrayList songsters, ImageLoader imageLoader) {
		this.songsters = songsters;
		inflater = (LayoutInflater) FMApplication.getInstance().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imageLoader;
		imageOptions = new DisplayOptions();
		// The target size comes from the songster dimension resources, cut to whole pixels.
		imageOptions.width = (int) FMApplication.getInstance().getResources()
				.getDimension(R.dimen.songster_width);
		imageOptions.height = (int) FMApplication.getInstance().getResources()
				.getDimension(R.dimen.songster_height);
		// The placeholder is set on the loader instance the caller passed in, not on a separate
		// copy made here.
		this.imageLoader.setLoadingImage(R.drawable.songster_list_icon_default);
	}

	@Override
	public int getCount() {
		return songsters.size();
	}

	@Override
	public Object getItem(int position) {
		return songsters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SongsterHolder holder;
		// A new row is inflated only when there is no recycled view. Otherwise the holder stored
		// in the tag gives the child views back without another lookup.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.adapter_songster_list,
					null);
			holder = new SongsterHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.songster_icon);
			holder.nameTx = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (SongsterHolder) convertView.getTag();
		}
		Songster songster = (Songster) songsters.get(position);
		final ImageView imageView = holder.icon;
		String url = songster.getSmall();
		holder.nameTx.setText(songster.getSingername());
		// TextUtils.isEmpty is true for both null and an empty string. In either case the default
		// drawable is set directly, so a recycled row never keeps the previous singer's image.
		if (!TextUtils.isEmpty(url)) {
			imageLoader.loadImageWithOptions(url, imageView, imageOptions);
		} else {
			imageView.setImageResource(R.drawable.songster_list_icon_default);
		}
		return convertView;
	}

}
