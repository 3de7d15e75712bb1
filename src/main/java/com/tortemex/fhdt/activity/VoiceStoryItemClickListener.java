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
		switch (activity.listIndex) {
		case 1:
			activity.playWithPurchaseCheck(activity.program, (AudioItem) activity.firstAudioList.get(position), activity.firstAudioList, activity.sourceTag, activity.playPosition,
					false, activity.sourceKey, activity.sourceName);
			break;

		case 2:
			activity.playWithPurchaseCheck(activity.program, (AudioItem) activity.secondAudioList.get(position), activity.secondAudioList, activity.sourceTag, activity.playPosition,
					false, activity.sourceKey, activity.sourceName);
			break;

		case 3:
			activity.playWithPurchaseCheck(activity.program, (AudioItem) activity.thirdAudioList.get(position), activity.thirdAudioList, activity.sourceTag, activity.playPosition,
					false, activity.sourceKey, activity.sourceName);
			break;

		case 4:
			activity.playWithPurchaseCheck(activity.program, (AudioItem) activity.fourthAudioList.get(position), activity.fourthAudioList, activity.sourceTag, activity.playPosition,
					false, activity.sourceKey, activity.sourceName);
			break;

		case 5:
			activity.playWithPurchaseCheck(activity.program, (AudioItem) activity.fifthAudioList.get(position), activity.fifthAudioList, activity.sourceTag, activity.playPosition,
					false, activity.sourceKey, activity.sourceName);
			break;

		case 6:
			activity.playWithPurchaseCheck(activity.program, (AudioItem) activity.sixthAudioList.get(position), activity.sixthAudioList, activity.sourceTag, activity.playPosition,
					false, activity.sourceKey, activity.sourceName);
			break;

		default:
			break;
		}
		activity.listAdapter.notifyDataSetChanged();
	}

}
