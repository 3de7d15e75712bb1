/*
 * Volley listener for the delete request sent by ProgramRemindHandler, keeping the program that
 * request concerns. It first closes the delete dialog if it is showing. A nonzero code counts as
 * success: the program's favorite and program entries are removed from ProgramManager, and an
 * "index_changed" broadcast is sent. A zero code toasts the server's data string, and an empty or
 * unparsable body toasts a network failure.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ProgramManager;

import mh.lx.listening.R;

import org.json.JSONObject;

class SubscribeResponseListener implements Response.Listener {

	final ProgramRemindHandler handler;
	final Program program;

	SubscribeResponseListener(ProgramRemindHandler handler, Program program) {
		this.handler = handler;
		this.program = program;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((String)response);
	}

	public  void handleResponse(String response) {
		if (handler.fragment.deleteDialog != null && handler.fragment.deleteDialog.isShowing()) {
			handler.fragment.deleteDialog.dismiss();
		}
		if (TextUtils.isEmpty(response)) {
			handler.fragment.showToast(handler.fragment.getString(R.string.access_net_failed));
		}else {
			try {
				JSONObject json = new JSONObject(response);
				int code = json.getInt("code");

				if (code != 0) {
					// This toast and the one in the exception handler resolve their strings
					// through FMApplication rather than the fragment.
					handler.fragment.showToast(FMApplication.getInstance().getString(R.string.delete_subscribe_success));
					// Both ProgramManager removals are made before the broadcast is sent.
					ProgramManager.getInstance().removeFavorite(program.getProgramId(), false);
					ProgramManager.getInstance().removeProgram(program);
					//发送栏目删除广播
					Intent intentdelete = new Intent("index_changed");
					FMApplication.getInstance().sendBroadcast(intentdelete);
				} else {
					handler.fragment.showToast(json.getString("data"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.fragment.showToast(FMApplication.getInstance().getString(R.string.access_net_failed));
			}
		}
	}
}
