/*
 * Plays the tapped row through the activity's purchase check, choosing one of six item lists by
 * currentTab (1 to 6), then refreshes the adapter. Every case passes the same program, source,
 * programId, category and subcategory, with false as the sixth argument.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tortemex.fhdt.entity.AudioItem;

class VoiceStoryItemClickListener implements AdapterView.OnItemClickListener {

	final VoiceStoryActivity activity;

	VoiceStoryItemClickListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the current tab's list. For example, tab 3 at position 0 plays the
		// first element of items3, with items3 as the playlist. Any other tab value plays nothing.
		switch (activity.currentTab) {
		case 1:
			activity.playWithPurchaseCheck(activity.program, (AudioItem) activity.items1.get(position), activity.items1, activity.source, activity.programId,
					false, activity.category, activity.subcategory);
			break;

		case 2:
			activity.playWithPurchaseCheck(activity.program, (AudioItem) activity.items2.get(position), activity.items2, activity.source, activity.programId,
					false, activity.category, activity.subcategory);
			break;

		case 3:
			activity.playWithPurchaseCheck(activity.program, (AudioItem) activity.items3.get(position), activity.items3, activity.source, activity.programId,
					false, activity.category, activity.subcategory);
			break;

		case 4:
			activity.playWithPurchaseCheck(activity.program, (AudioItem) activity.items4.get(position), activity.items4, activity.source, activity.programId,
					false, activity.category, activity.subcategory);
			break;

		case 5:
			activity.playWithPurchaseCheck(activity.program, (AudioItem) activity.items5.get(position), activity.items5, activity.source, activity.programId,
					false, activity.category, activity.subcategory);
			break;

		case 6:
			activity.playWithPurchaseCheck(activity.program, (AudioItem) activity.items6.get(position), activity.items6, activity.source, activity.programId,
					false, activity.category, activity.subcategory);
			break;

		default:
			break;
		}
		// Runs for every tab value, unknown ones included, so the list redraws after each tap.
		activity.adapter.notifyDataSetChanged();
	}

}
