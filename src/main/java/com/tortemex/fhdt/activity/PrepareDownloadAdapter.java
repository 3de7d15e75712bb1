/*
 * List adapter over the download-selection activity's audio items, shown as checkboxes labelled
 * with the audio name. Rows whose item cannot be downloaded are disabled and deselected. Each
 * checkbox click updates the item's selection and the activity's select-all box through a check
 * listener.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.view.CustomCheckBox;

import mh.lx.listening.R;

/**
 * @fileName : PrepareDownloadAdapter.java
 */

class PrepareDownloadAdapter extends BaseAdapter {
	
	final PrepareDownloadActivity activity;
	
	PrepareDownloadAdapter(PrepareDownloadActivity activity){
		this.activity=activity;
	}

	@Override
	public int getCount() {
		// A null item list yields zero rows, so the list renders empty instead of failing.
		return activity.audioItems != null ? activity.audioItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return activity.audioItems != null ? activity.audioItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PrepareDownloadViewHolder holder;
		// Rows are inflated once; after that the holder is read back from the view tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.adapter_prepare_download, null);
			holder = new PrepareDownloadViewHolder(activity);
			holder.checkBox = (CustomCheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (PrepareDownloadViewHolder) convertView.getTag();
		}
		AudioItem item = (AudioItem) activity.audioItems.get(position);
		holder.checkBox.setText(item.getAudioName());
		// When the program's charge type is 1, its isbuy is 0 and the item's trial flag is "0",
		// the item is forced unselected and its checkbox locked.
		if (activity.program != null && activity.program.getChargeActualType() == 1 && activity.program.getIsbuy() == 0 && "0".equals(item.getAllowTrialplay())) {
			item.setSelected(false);
			holder.checkBox.setEnabled(false);
		} else {
			// Items already recorded with the "downloaded" operation are locked too, so they
			// cannot be selected again.
			if (AudioDao.getInstance().hasAudioWithOperation(item.getAudioId(), "downloaded")) {
				item.setSelected(false);
				holder.checkBox.setEnabled(false);
			} else {
				holder.checkBox.setEnabled(true);
			}
		}
		// A fresh listener is attached on every bind because a reused checkbox must point at the
		// current row's item.
		holder.checkBox.setOnClickListener(new PrepareDownloadCheckListener(this,item,holder.checkBox));
		// The checked state is set after the enable rules, so a locked item always shows
		// unchecked.
		holder.checkBox.setChecked(item.isSelected());
		return convertView;
	}

}
