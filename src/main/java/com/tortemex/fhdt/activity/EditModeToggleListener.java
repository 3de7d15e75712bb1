/*
 * Toggles edit mode on the downloaded-items screen. Leaving edit mode resets the delete button.
 * Entering it clears every item's selected flag and the selection list, so editing starts with
 * nothing chosen.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

import com.tortemex.fhdt.entity.AudioItem;

import java.util.Iterator;

class EditModeToggleListener implements View.OnClickListener {
    final DownloadedActivity activity;

    EditModeToggleListener(DownloadedActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        if (this.activity.editMode) {
            this.activity.resetDeleteButton();
            this.activity.editMode = false;
            this.activity.setEditMode(this.activity.editMode);
        } else {
            // Each item is looked up again by indexOf, so the flag is set on the first element
            // equal to it.
            Iterator<AudioItem> localIterator1 = this.activity.downloadedItems.iterator();
            while (localIterator1.hasNext()) {
                AudioItem localAudioItem2 = localIterator1.next();
                ((AudioItem) this.activity.downloadedItems.get(this.activity.downloadedItems.indexOf(localAudioItem2)))
                        .setSelected(false);
            }
            this.activity.selectedItems.clear();
            this.activity.editMode = true;
            this.activity.setEditMode(this.activity.editMode);
        }
    }
}
