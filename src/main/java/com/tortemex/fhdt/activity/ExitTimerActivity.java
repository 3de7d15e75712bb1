/*
 * Lists the exit-timer choices and, on a tap, starts, replaces or cancels a timed app exit through
 * ExitService. The choice is also stored in SettingsPrefs under "period" and in
 * ExitTimerSettings.exitTime. The labels and durations lists are built in parallel, so the tapped
 * position picks both the text shown by ExitTimerAdapter and the duration acted on. After any
 * choice the activity reports an analytics event and closes.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tortemex.fhdt.service.ExitService;
import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.ExitTimerSettings;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mh.lx.listening.R;

public class ExitTimerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Parallel lists: the label at index i describes the duration at index i, in milliseconds or
	 * as a marker value.
	 */
	ArrayList labels = new ArrayList(), durations = new ArrayList();
	LayoutInflater inflater;

	private ExitTimerAdapter adapter;
	private ListView listView;
	private boolean isSourceLive = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().register(this);
		setContentView(R.layout.activity_exit_timer);
		ActionBarHelper.setupActionBar(this, getString(R.string.timingexit));
		inflater = getLayoutInflater();
		initOptions();
		listView = (ListView) findViewById(R.id.exit_timer_list);
		adapter = new ExitTimerAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
	}

	private void initOptions() {
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			// Live playback has no current track to finish, so the play-to-end choice is left out.
			isSourceLive = bundle.getBoolean("isSourceLive",false);
		}
		labels.add("5分钟");
		labels.add("15分钟");
		labels.add("30分钟");
		labels.add("60分钟");
		labels.add("90分钟");
		// Both lists use the same condition, so they stay aligned. For a live source there are 6
		// rows and position 5 is cancel; otherwise there are 7 rows and cancel is at position 6.
		if(!isSourceLive){
			labels.add("播放完当前音频后退出");

		}
		labels.add("取消定时退出");

		durations.add(5 * 60 * 1000l);
		durations.add(15 * 60 * 1000l);
		durations.add(30 * 60 * 1000l);
		durations.add(60 * 60 * 1000l);
		durations.add(90 * 60 * 1000l);
		if(!isSourceLive){
			durations.add(ExitTimerSettings.PLAY_TO_END);

		}
		// Long.MIN_VALUE marks the cancel row and is not a real duration.
		durations.add(Long.MIN_VALUE);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.umeng_exit_timer));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getString(R.string.umeng_exit_timer));
		MobclickAgent.onResume(this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityRegistry.getInstance().unregister(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		String category = "";
		Intent intent = new Intent(ExitTimerActivity.this, ExitService.class);
		SettingsPrefs sp=SettingsPrefs.getInstance();
		// The row is chosen by its stored duration, not by its position, so the live and non-live
		// layouts share one set of branches; for example 5 * 60 * 1000 = 300000 ms is the 5-minute
		// row.
		long duration = (Long)durations.get(position); 

		// Each timed choice records the row id in exitTime and the label in prefs, then starts
		// ExitService.
		if(duration == 300 * 1000l){
			category = "5";
			showToast("5分钟后退出程序");
			sp.putString("period", "5分钟后退出程序");
			ExitTimerSettings.exitTime=id;
			startService(intent);
		}else if(duration == 900 * 1000l){
			category = "15";
			showToast("15分钟后退出程序");
			sp.putString("period", "15分钟后退出程序");
			ExitTimerSettings.exitTime=id;

			startService(intent);
		}else if(duration == 1800* 1000l){
			category = "30";
			showToast("30分钟后退出程序");
			sp.putString("period", "30分钟后退出程序");
			ExitTimerSettings.exitTime=id;

			startService(intent);
		}else if(duration == 3600 * 1000l){
			category = "60";
			showToast("60分钟后退出程序");
			sp.putString("period", "60分钟后退出程序");
			ExitTimerSettings.exitTime=id;

			startService(intent);
		}else if(duration == 5400 * 1000l){
			category = "90";
			showToast("90分钟后退出程序");
			sp.putString("period", "90分钟后退出程序");
			ExitTimerSettings.exitTime=id;

			startService(intent);
		}else if(duration == ExitTimerSettings.PLAY_TO_END){
			category = "播放完";
			if(PlayerState.isPlaying()){
				stopService(intent);
				showToast("播放完当前音频后退出");
				ExitTimerSettings.exitTime=id;

				sp.putString("period", "播放完当前音频后退出");
			}else{
				showToast("您当前没有播放音频");
			}
		}else if(duration == Long.MIN_VALUE){
			category = "0";
			stopService(intent);
			showToast("已取消定时退出");
			ExitTimerSettings.exitTime=0;

			sp.remove("period");
		}
		// The event is sent even when play-to-end was refused, with category 播放完.
		reportExitEvent(category);
		adapter.notifyDataSetChanged();
		ExitTimerActivity.this.finish();
	}

	/**
	 * Sends a voidTimeExit analytics event whose duration value is the category string from
	 * onItemClick.
	 */
	private void reportExitEvent(String category) {
		Map map = new HashMap(1);
		map.put("duration", category);
		MobclickAgent.onEvent(this, "voidTimeExit",map);
		
	}

}
