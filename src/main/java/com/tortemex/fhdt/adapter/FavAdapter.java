/*
 * Reuses HistoryAudioAdapter's row handling for favorites and overrides two hooks: the time line
 * shows the collect count, and the tip image gets the favorite icon.
 */
package com.tortemex.fhdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.FMApplication;

import java.util.List;

import mh.lx.listening.R;

public class FavAdapter extends HistoryAudioAdapter {

	public FavAdapter(Context context, boolean canDelete, List itemList,
			LayoutInflater inflater) {
		super(context, canDelete, itemList, inflater);
	}

	@Override
	protected void bindAudioItem(HistoryViewHolder holder, AudioItem audioItem) {
		// The count goes through DeviceInfo.formatCount before it is placed into the fav_num
		// string resource.
		holder.time.setText(FMApplication.getInstance().getString(R.string.fav_num, 
				DeviceInfo.getInstance().formatCount(audioItem.getCollectnum())));
	}

	@Override
	protected void bindTipIcon(ImageView tipImage) {
		tipImage.setBackgroundResource(R.drawable.personalfm_fav_icon);
	}

}
