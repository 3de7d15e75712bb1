package com.tortemex.fhdt.activity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;
import com.tortemex.fhdt.util.JsonParser;

class VoiceStoryLoadListener implements Response.Listener<String> {
	VoiceStoryLoadListener(VoiceStoryActivity voiceStoryActivity, String type) {
		this.voiceStoryActivity = voiceStoryActivity;
		this.requestType = type;
	}
	
	@Override
	public void onResponse(String s) {

		if (voiceStoryActivity.loadingDialog != null && voiceStoryActivity.loadingDialog.isShowing()) {
			voiceStoryActivity.loadingDialog.dismiss();
		}

		try {
			JSONObject jsonObject = new JSONObject(s);
			if (jsonObject.optInt("code") != 0) {

				JSONObject data = jsonObject.optJSONObject("data");
				if (requestType.equals("1")) {
					JSONObject progra = data.optJSONObject("programinfo");
					voiceStoryActivity.program = JsonParser.getInstance().parseProgram(progra);
					voiceStoryActivity.refreshProgramInfo();
				}

				JSONArray audiosJSONArray = data.optJSONArray("audiolist");
				List list = JsonParser.getInstance().parseAudioList(audiosJSONArray);

				switch (voiceStoryActivity.currentTab) {
				case 1:
					voiceStoryActivity.tab1List.addAll(list);
					break;
				case 2:
					voiceStoryActivity.tab2List.addAll(list);
					break;
				case 3:
					voiceStoryActivity.tab3List.addAll(list);
					break;
				case 4:
					voiceStoryActivity.tab4List.addAll(list);
					break;
				case 5:
					voiceStoryActivity.tab5List.addAll(list);
					break;
				case 6:
					voiceStoryActivity.tab6List.addAll(list);
					break;
				}
				voiceStoryActivity.gridAdapter.updateData(list, voiceStoryActivity.currentTab, list.size());
			}
		} catch (Exception e) {
		}

	}

	final String requestType;
	final VoiceStoryActivity voiceStoryActivity;
}
