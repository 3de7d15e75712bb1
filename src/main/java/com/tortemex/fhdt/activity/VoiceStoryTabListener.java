package com.tortemex.fhdt.activity;

import android.widget.TabHost;

class VoiceStoryTabListener implements TabHost.OnTabChangeListener {

	VoiceStoryTabListener(VoiceStoryActivity voiceStoryActivity) {
		this.voiceStoryActivity = voiceStoryActivity;
	}
	
	@Override
	public void onTabChanged(String tabId) {
		this.voiceStoryActivity.currentTab = Integer.parseInt(tabId);

		switch (this.voiceStoryActivity.currentTab) {
		case 1:
			if (this.voiceStoryActivity.tabViews[1].getId() == 1) {
				voiceStoryActivity.selectTab(1);
				if (voiceStoryActivity.tab1List.isEmpty()) {
					voiceStoryActivity.loadAudioList("1", "0");
				} else {
					voiceStoryActivity.gridAdapter.updateData(voiceStoryActivity.tab1List, voiceStoryActivity.currentTab, voiceStoryActivity.tab1List.size());
				}
			}
			break;
		case 2:
			if (this.voiceStoryActivity.tabViews[2].getId() == 1) {
				voiceStoryActivity.selectTab(2);
				if (voiceStoryActivity.tab2List.isEmpty()) {
					voiceStoryActivity.loadAudioList("1", "0");
				} else {
					voiceStoryActivity.gridAdapter.updateData(voiceStoryActivity.tab2List, voiceStoryActivity.currentTab, voiceStoryActivity.tab2List.size());
				}
			}
			break;
		case 3:
			if (this.voiceStoryActivity.tabViews[3].getId() == 1) {
				voiceStoryActivity.selectTab(3);
				if (voiceStoryActivity.tab3List.isEmpty()) {
					voiceStoryActivity.loadAudioList("1", "0");
				} else {
					voiceStoryActivity.gridAdapter.updateData(voiceStoryActivity.tab3List, voiceStoryActivity.currentTab, voiceStoryActivity.tab3List.size());
				}
			}
			break;
		case 4:
			if (this.voiceStoryActivity.tabViews[4].getId() == 1) {
				voiceStoryActivity.selectTab(4);
				if (voiceStoryActivity.tab4List.isEmpty()) {
					voiceStoryActivity.loadAudioList("1", "0");
				} else {
					voiceStoryActivity.gridAdapter.updateData(voiceStoryActivity.tab4List, voiceStoryActivity.currentTab, voiceStoryActivity.tab4List.size());
				}
			}
			break;
		case 5:
			if (this.voiceStoryActivity.tabViews[5].getId() == 1) {
				voiceStoryActivity.selectTab(5);
				if (voiceStoryActivity.tab5List.isEmpty()) {
					voiceStoryActivity.loadAudioList("1", "0");
				} else {
					voiceStoryActivity.gridAdapter.updateData(voiceStoryActivity.tab5List, voiceStoryActivity.currentTab, voiceStoryActivity.tab5List.size());
				}
			}
			break;
		case 6:
			if (this.voiceStoryActivity.tabViews[6].getId() == 1) {
				voiceStoryActivity.selectTab(6);
				if (voiceStoryActivity.tab6List.isEmpty()) {
					voiceStoryActivity.loadAudioList("1", "0");
				} else {
					voiceStoryActivity.gridAdapter.updateData(voiceStoryActivity.tab6List, voiceStoryActivity.currentTab, voiceStoryActivity.tab6List.size());
				}
			}
			break;
		}
	}

	final VoiceStoryActivity voiceStoryActivity;
}
