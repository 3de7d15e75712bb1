/*
 * Toggles select-all on the downloaded-items screen, using the button text as its state. "全选"
 * (select all) marks every item, copies them all into selectedItems and relabels the button "撤消"
 * (undo). "撤消" unmarks every item and relabels the button back. The selection list is cleared
 * first in both cases, so undo leaves nothing selected. Afterwards the delete button shows the
 * count or is reset, and the adapter is created or refreshed.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

import com.tortemex.fhdt.adapter.DownloadedAudioAdapter;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;

import java.util.Iterator;

class SelectAllListener implements View.OnClickListener {
    final DownloadedActivity activity;

    SelectAllListener(DownloadedActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        this.activity.selectedItems.clear();
        // Any other label text skips both branches, which leaves the selection empty.
        if (this.activity.selectTv.getText().toString().equals("全选")) {
            Iterator<AudioItem> localIterator1 = this.activity.downloadedItems.iterator();
            while (localIterator1.hasNext()) {
                AudioItem localAudioItem1 = localIterator1.next();
                ((AudioItem) this.activity.downloadedItems.get(this.activity.downloadedItems.indexOf(localAudioItem1)))
                        .setSelected(true);
            }

            this.activity.selectTv.setText("撤消");
            this.activity.selectedItems.addAll(this.activity.downloadedItems);
        } else if (this.activity.selectTv.getText().toString().equals("撤消")) {
            Iterator<AudioItem> localIterator2 = this.activity.downloadedItems.iterator();
            while (localIterator2.hasNext()) {
                AudioItem localAudioItem2 = localIterator2.next();
                ((AudioItem) this.activity.downloadedItems.get(this.activity.downloadedItems.indexOf(localAudioItem2)))
                        .setSelected(false);
            }
            this.activity.selectTv.setText("全选");
        }

        if (this.activity.selectedItems.size() > 0) {
            this.activity.showDeleteCount();
        } else {
            this.activity.resetDeleteButton();
        }
        // Builds the adapter with the current edit mode if the list has none yet; otherwise gives
        // it the list again and redraws it.
        if (this.activity.downloadAdapter == null) {
            this.activity.downloadAdapter = new DownloadedAudioAdapter(this.activity.downloadedItems, AudioDao.getInstance(),
                    false, this.activity.editMode);
            this.activity.listView.setAdapter(this.activity.downloadAdapter);
        } else {
            this.activity.downloadAdapter.setAudios(this.activity.downloadedItems);
            this.activity.downloadAdapter.setEditMode(this.activity.editMode);
            this.activity.downloadAdapter.notifyDataSetChanged();
        }
    }
}
