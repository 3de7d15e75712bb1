/*
 * Settings screen with one check box that turns push messages on or off through PushClient.
 * onCreate sets the box from the current push state. Each click resumes or stops push to match the
 * box, shows a toast, and logs the new setting to Umeng as a settingSwitchValue event.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.ipush.client.PushClient;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import mh.lx.listening.R;

public class SystemNotificationActivity extends BaseActivity implements View.OnClickListener {

	private CheckBox pushCheckBox;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().register(this);
		ActionBarHelper.setupActionBar(this,getString(R.string.pushsetting));
		setContentView(R.layout.activity_system_notification);
		pushCheckBox = (CheckBox) findViewById(R.id.s_message_push);
		pushCheckBox.setOnClickListener(this);

		String state = PushClient.getPushState(getApplicationContext());
		// Only the exact stopped state unchecks the box; any other value, including null, shows
		// push as on.
		if ("PUSHSERVICE_STATE_STOPPED".equals(state)) {
			pushCheckBox.setChecked(false);
		} else {
			pushCheckBox.setChecked(true);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getString(R.string.umeng_notification));
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.umeng_notification));
		MobclickAgent.onPause(this);
	}
	
	@Override
    protected void onDestroy(){
    	super.onDestroy();
    	ActivityRegistry.getInstance().unregister(this);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes the activity at once and is consumed.
			finish();
			break;
		default:
			returnValue = super.onKeyDown(keyCode, event);
			break;
		}
		return returnValue;
	}

	@Override
	public void onClick(View v) {
		// The cast holds because only pushCheckBox has this listener. By the time onClick runs the
		// box has already toggled, so isChecked gives the new state.
		CheckBox myCheckBox = (CheckBox) v;
		boolean myChecked = myCheckBox.isChecked();
		switch(v.getId()){
			case R.id.s_message_push:
				if (myChecked) {
					PushClient.resumePush(getApplicationContext());
					showToast("开启成功");
					logPushSwitch("开");
				} else {
					PushClient.stopPush(getApplicationContext());
					showToast("关闭成功");
					logPushSwitch("关");
				}
		}
	}
	
	private void logPushSwitch(String action) {
		// Builds a one-entry map keyed 消息推送, with 开 or 关 as the value.
		Map<String, String> map = new HashMap<String, String>(1);
		map.put("消息推送", action);
		MobclickAgent.onEvent(this, "settingSwitchValue", map);
	}
}
