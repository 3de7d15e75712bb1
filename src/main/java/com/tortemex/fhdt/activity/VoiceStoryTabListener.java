/*
 * Reacts to tab switches on the voice-story screen: it records the tab number as the activity's
 * current tab, highlights the tab and fills the shared grid adapter. If the tab's cached episode
 * list is empty, loadPrograms is called and its response fills that list. Otherwise the cached
 * list goes to the adapter directly.
 */
package com.tortemex.fhdt.activity;

import android.widget.TabHost;

class VoiceStoryTabListener implements TabHost.OnTabChangeListener {

	VoiceStoryTabListener(VoiceStoryActivity voiceStoryActivity) {
		this.voiceStoryActivity = voiceStoryActivity;
	}
	
	@Override
	public void onTabChanged(String tabId) {
		// Tab ids must be numeric strings, or parseInt throws NumberFormatException. A number
		// outside 1 to 6 is stored but changes nothing else.
		this.voiceStoryActivity.currentTab = Integer.parseInt(tabId);

		switch (this.voiceStoryActivity.currentTab) {
		case 1:
			// A tab is handled only when its view at this index has id 1; otherwise its number is
			// recorded, but it is neither highlighted nor loaded.
			if (this.voiceStoryActivity.tabViews[1].getId() == 1) {
				voiceStoryActivity.highlightTab(1);
				if (voiceStoryActivity.items1.isEmpty()) {
					// loadPrograms gets the same arguments for every tab; the list that gets
					// filled depends on currentTab when the reply arrives.
					voiceStoryActivity.loadPrograms("1", "0");
				} else {
					voiceStoryActivity.adapter.updateData(voiceStoryActivity.items1, voiceStoryActivity.currentTab, voiceStoryActivity.items1.size());
				}
			}
			break;
		case 2:
			if (this.voiceStoryActivity.tabViews[2].getId() == 1) {
				voiceStoryActivity.highlightTab(2);
				if (voiceStoryActivity.items2.isEmpty()) {
					voiceStoryActivity.loadPrograms("1", "0");
				} else {
					voiceStoryActivity.adapter.updateData(voiceStoryActivity.items2, voiceStoryActivity.currentTab, voiceStoryActivity.items2.size());
				}
			}
			break;
		case 3:
			if (this.voiceStoryActivity.tabViews[3].getId() == 1) {
				voiceStoryActivity.highlightTab(3);
				if (voiceStoryActivity.items3.isEmpty()) {
					voiceStoryActivity.loadPrograms("1", "0");
				} else {
					voiceStoryActivity.adapter.updateData(voiceStoryActivity.items3, voiceStoryActivity.currentTab, voiceStoryActivity.items3.size());
				}
			}
			break;
		case 4:
			if (this.voiceStoryActivity.tabViews[4].getId() == 1) {
				voiceStoryActivity.highlightTab(4);
				if (voiceStoryActivity.items4.isEmpty()) {
					voiceStoryActivity.loadPrograms("1", "0");
				} else {
					voiceStoryActivity.adapter.updateData(voiceStoryActivity.items4, voiceStoryActivity.currentTab, voiceStoryActivity.items4.size());
				}
			}
			break;
		case 5:
			if (this.voiceStoryActivity.tabViews[5].getId() == 1) {
				voiceStoryActivity.highlightTab(5);
				if (voiceStoryActivity.items5.isEmpty()) {
					voiceStoryActivity.loadPrograms("1", "0");
				} else {
					voiceStoryActivity.adapter.updateData(voiceStoryActivity.items5, voiceStoryActivity.currentTab, voiceStoryActivity.items5.size());
				}
			}
			break;
		case 6:
			if (this.voiceStoryActivity.tabViews[6].getId() == 1) {
				voiceStoryActivity.highlightTab(6);
				if (voiceStoryActivity.items6.isEmpty()) {
					voiceStoryActivity.loadPrograms("1", "0");
				} else {
					voiceStoryActivity.adapter.updateData(voiceStoryActivity.items6, voiceStoryActivity.currentTab, voiceStoryActivity.items6.size());
				}
			}
			break;
		}
	}

	final VoiceStoryActivity voiceStoryActivity;
}
