/*
 * Handles the reply to a request that subscribes one program from the add-subscribe screen. An
 * empty reply, or one that fails to parse, shows the network-failure toast. A nonzero "code"
 * counts as success: the program is appended to the activity's subscribeList, recorded in
 * ProgramManager favorites, the adapter is refreshed and notifyProgramUpdates receives the grown
 * list. A zero code shows the server's "data" text instead.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ProgramManager;

import mh.lx.listening.R;

import org.json.JSONObject;

class AddSubscribeAddResponseListener implements Response.Listener<String> {

	AddSubscribeAddResponseListener(AddSubscribeActivity addSubscribeActivity, Program program) {
		this.addSubscribeActivity = addSubscribeActivity;
		this.program = program;
	}
	
	@Override
	public void onResponse(String s) {
		if (TextUtils.isEmpty(s)) {
			this.addSubscribeActivity.showToast(this.addSubscribeActivity.getString(R.string.access_net_failed));
		} else {
			try {
				JSONObject jsonObject = new JSONObject(s);
				// Nonzero is the success branch; a zero code carries a readable message in "data".
				if (jsonObject.getInt("code") != 0) {
					this.addSubscribeActivity.showToast(this.addSubscribeActivity.getString(R.string.add_subscribe_success));
					this.addSubscribeActivity.isChanged = true;
					this.addSubscribeActivity.subscribeList.add(this.program);
					
					ProgramManager.getInstance().addFavorite(this.program.getProgramId(), false);
					this.addSubscribeActivity.programAdapter.notifyDataSetChanged();
					// Runs after the add, so the list passed on already contains this program.
					this.addSubscribeActivity.notifyProgramUpdates(this.addSubscribeActivity.subscribeList);
				} else {
					this.addSubscribeActivity.showToast(jsonObject.getString("data"));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				this.addSubscribeActivity.showToast(this.addSubscribeActivity.getString(R.string.access_net_failed));
			}
		}
	}
	
	final AddSubscribeActivity addSubscribeActivity;
	final Program program;
}
