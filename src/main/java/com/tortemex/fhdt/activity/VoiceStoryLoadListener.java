/*
 * Handles the episode-list response for the voice-story screen. It closes the loading dialog,
 * parses the JSON, appends the episodes to the current tab's cached list and passes them to the
 * grid adapter. A request type of "1" also parses the program details and rebinds the header.
 */
package com.tortemex.fhdt.activity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;
import com.tortemex.fhdt.util.JsonParser;

import mh.lx.listening.R;

class VoiceStoryLoadListener implements Response.Listener<String> {
	VoiceStoryLoadListener(VoiceStoryActivity voiceStoryActivity, String type) {
		this.voiceStoryActivity = voiceStoryActivity;
		this.requestType = type;
	}
	
	@Override
	public void onResponse(String s) {

		// The dialog is closed before parsing, so it does not stay open if parsing fails.
		if (voiceStoryActivity.loadingDialog != null && voiceStoryActivity.loadingDialog.isShowing()) {
			voiceStoryActivity.loadingDialog.dismiss();
		}

		try {
			JSONObject jsonObject = new JSONObject(s);
			// The data is processed only for a non-zero code; a missing code reads as 0 through
			// optInt and is skipped.
			if (jsonObject.optInt("code") != 0) {

				JSONObject data = jsonObject.optJSONObject("data");
				if (requestType.equals("1")) {
					JSONObject progra = data.optJSONObject("programinfo");
					voiceStoryActivity.program = JsonParser.getInstance().parseProgram(progra);
					voiceStoryActivity.bindProgramHeader();
				}

				JSONArray audiosJSONArray = data.optJSONArray("audiolist");
				List list = JsonParser.getInstance().parseAudioList(audiosJSONArray);

				// currentTab is read when the response arrives, and that value chooses the cached
				// list to append to.
				switch (voiceStoryActivity.currentTab) {
				case 1:
					voiceStoryActivity.items1.addAll(list);
					break;
				case 2:
					voiceStoryActivity.items2.addAll(list);
					break;
				case 3:
					voiceStoryActivity.items3.addAll(list);
					break;
				case 4:
					voiceStoryActivity.items4.addAll(list);
					break;
				case 5:
					voiceStoryActivity.items5.addAll(list);
					break;
				case 6:
					voiceStoryActivity.items6.addAll(list);
					break;
				}
				// The adapter gets only this response's episodes, with the count equal to their
				// number.
				voiceStoryActivity.adapter.updateData(list, voiceStoryActivity.currentTab, list.size());
			}
		} catch (Exception e) {
			// Any parse failure, including a missing data object, ends in the network-failure
			// toast.
			e.printStackTrace();
			voiceStoryActivity.showToast(voiceStoryActivity.getString(R.string.access_net_failed));
		}

	}

	final String requestType;
	final VoiceStoryActivity voiceStoryActivity;
}
