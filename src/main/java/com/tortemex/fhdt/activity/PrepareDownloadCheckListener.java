/*
 * Click handler for one row checkbox: copies its checked state into the audio item, then sets the
 * activity's select-all box to checked only when every item is selected.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.view.CustomCheckBox;

/**
 * @fileName : PrepareDownloadCheckListener.java
 */

class PrepareDownloadCheckListener implements View.OnClickListener {

	final PrepareDownloadAdapter adapter;
	final AudioItem item;
	final CustomCheckBox checkBox;

	PrepareDownloadCheckListener(PrepareDownloadAdapter adapter, AudioItem item, CustomCheckBox checkBox) {
		this.adapter = adapter;
		this.item = item;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		item.setSelected(checkBox.isChecked());
		// isAllSelected decides the select-all state, so unchecking any single row clears it.
		if (adapter.activity.isAllSelected()) {
			adapter.activity.selectAllBox.setChecked(true);
		} else {
			adapter.activity.selectAllBox.setChecked(false);
		}
	}
}
