/*
 * Stand-in for Umeng's feedback SDK (com.umeng.fb.*), which no registry here serves. Only the
 * members the app calls; nothing leaves the machine: the user info stays in this agent, sync()
 * sends nothing, and the feedback screen is not there (a toast says so).
 */
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {

	private final Context context;
	private UserInfo userInfo;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
		Toast.makeText(context, "意见反馈暂不可用", Toast.LENGTH_SHORT).show();
	}
}
