/*
 * Lists the objects in MusicCategoryFragment.categories, which may mix Categorys and Scene items.
 * Each row shows a title and an image that the fragment's imageLoader loads with its imageOptions.
 * Views are inflated once and reused through a MusicCategoryHolder kept as the view tag.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.entity.Categorys;
import com.tortemex.fhdt.entity.Scene;

import mh.lx.listening.R;

/**
 * 音乐分类列表adapter
 * 
 */
class MusicCategoryAdapter extends BaseAdapter {

	final MusicCategoryFragment fragment;

	MusicCategoryAdapter(MusicCategoryFragment musicCategoryFragment) {
		fragment = musicCategoryFragment;
	}

	@Override
	public int getCount() {
		return fragment.categories.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MusicCategoryHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the layout params on the root of the item layout are
			// not applied.
			convertView = fragment.getActivity().getLayoutInflater()
					.inflate(R.layout.adapter_music_second, null);

			holder = new MusicCategoryHolder(fragment);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.music_category_list_adapter_iv);
			holder.title = (TextView) convertView.findViewById(R.id.music_category_list_adapter_tv);

			convertView.setTag(holder);
		} else {
			holder = (MusicCategoryHolder) convertView.getTag();
		}

		// A Categorys supplies name and logoURL, and a Scene supplies title and image. Any other
		// type leaves the recycled row's previous title and image in place.
		Object obj = fragment.categories.get(position);
		if (obj instanceof Categorys) {
			Categorys record = (Categorys) obj;
			holder.title.setText(record.getName());
			String loLogoUrl = record.getLogoURL();
			ImageView loImageView = holder.icon;
			fragment.imageLoader.loadImageWithOptions(loLogoUrl, loImageView, fragment.imageOptions);
		} else if (obj instanceof Scene) {
			Scene scene = (Scene) obj;
			holder.title.setText(scene.getTitle());
			String imgUrl = scene.getImage();
			ImageView loImageView = holder.icon;
			fragment.imageLoader.loadImageWithOptions(imgUrl, loImageView, fragment.imageOptions);
		}
		return convertView;
	}

}
