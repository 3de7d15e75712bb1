/*
 * Shows categories beside a multi-select program list so the user can add or remove program
 * subscriptions. onCreate reads the current subscriptions from the intent, builds the lists and
 * adapters and requests the categories; a category click leads to loadPrograms. Subscription
 * changes go through changeFavProgram with "1" to add and "0" to remove. Every request is tagged
 * with the class simple name, and onDestroy cancels pending requests under that tag; on back,
 * isChanged goes back to the caller as the result.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.tortemex.fhdt.entity.Categorys;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mh.lx.listening.R;

public class AddSubscribeActivity extends PlayerBaseActivity {

	List<Categorys> categories;
	List<Program> subscribeList;

	ProgramAdapter programAdapter;
	CategoryAdapter channelAdapter;

	ImageLoader imageLoader;

	private ListView channelListView;
	ListView programListView;

	/**
	 * Reported to the caller under "is_change_subscribe"; starts false.
	 */
	boolean isChanged = false;

	/**
	 * Program lists keyed by an int, created empty in initData.
	 */
	SparseArray<List<Program>> programCache;
	List shownPrograms;
	LayoutInflater inflater;

	DisplayOptions displayOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().register(this);
		ActionBarHelper.setupActionBarWithListener(this, "添加订阅",
				new FinishSubscribeClickListener(this));
		setContentView(R.layout.activity_addsubscribe);
		subscribeList = (List<Program>) getIntent().getSerializableExtra(
				"subscribeList");
		// A missing extra gives an empty list, so isSubscribed can scan without a null check.
		if (subscribeList == null) {
			subscribeList = new ArrayList<Program>();
		}
		inflater = LayoutInflater.from(this);
		imageLoader = new ImageLoader(this);
		imageLoader.setLoadingImage(R.drawable.default_program_icon);
		displayOptions = new DisplayOptions();
		// Width and height both come from the width dimension, so icons are sized square.
		displayOptions.width = (int) getResources().getDimension(
				R.dimen.subscribe_program_icon_width);
		displayOptions.height = (int) getResources().getDimension(
				R.dimen.subscribe_program_icon_width);
		// This order puts the lists and adapters in place before the category request goes out.
		initData();
		initViews();
		requestCategories();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getString(R.string.umeng_add_subscribe));
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.umeng_add_subscribe));
		MobclickAgent.onPause(this);
	}

	private void initData() {
		categories = new ArrayList();
		programCache = new SparseArray<List<Program>>();
	}

	private void initViews() {
		channelListView = (ListView) findViewById(R.id.channel_listView);
		programListView = (ListView) findViewById(R.id.program_listView);
		// Multiple choice lets several programs be checked at once.
		programListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		channelAdapter = new CategoryAdapter(this);
		programAdapter = new ProgramAdapter(this);
		channelListView.setAdapter(channelAdapter);
		programListView.setAdapter(programAdapter);

		channelListView
				.setOnItemClickListener(new AddSubscribeCategoryClickListener(
						this));

	}

	void loadPrograms(int channelId) {
		ApiRequests.getProgramList(channelId, 0, 0, 0, 0,
				new AddSubscribeProgramsResponseListener(this, channelId),
				new AddSubscribeProgramsErrorListener(this),
				AddSubscribeActivity.class.getSimpleName());

	}

	private void requestCategories() {
		ApiRequests.getCategoryList(1, 1, new AddSubscribeCategoriesResponseListener(
				this), new AddSubscribeCategoriesErrorListener(this),
				AddSubscribeActivity.class.getSimpleName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FMApplication.getInstance().cancelPendingRequests(
				AddSubscribeActivity.class.getSimpleName());
		ActivityRegistry.getInstance().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed: the change result is set first, then the activity finishes, so the
		// caller gets RESULT_OK with the flag; other keys keep default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setChangeResult();
			finish();
			result = true;

		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Linear scan of subscribeList; a match needs both the program id and the channel id, so the
	 * same program id under another channel counts as not subscribed. An empty list gives false.
	 */
	protected boolean isSubscribed(int programId, int channelId) {
		boolean isSubscribe = false;
		for (Program program : subscribeList) {
			if (program.getProgramId() == programId
					&& program.getChannelId() == channelId) {
				isSubscribe = true;
				break;
			}
		}
		return isSubscribe;
	}

	void addSubscribe(Program program) {
		// The analytics event is logged before the request is sent, so it counts attempts, not
		// confirmed adds.
		trackSubscribeEvent("add");
		AddSubscribeAddResponseListener listener = new AddSubscribeAddResponseListener(
				this, program);
		AddSubscribeFailureListener errorListener = new AddSubscribeFailureListener(this);
		ApiRequests.changeFavProgram("1", program.getChannelId(),
				program.getProgramId(), listener, errorListener,
				AddSubscribeActivity.class.getSimpleName());
	}

	void deleteSubscribe(Program program) {
		trackSubscribeEvent("delete");
		AddSubscribeRemoveResponseListener listener = new AddSubscribeRemoveResponseListener(
				this, program);
		AddSubscribeRemoveErrorListener errorListener = new AddSubscribeRemoveErrorListener(this);
		ApiRequests.changeFavProgram("0", program.getChannelId(),
				program.getProgramId(), listener, errorListener,
				AddSubscribeActivity.class.getSimpleName());
	}

	/**
	 * Sets the result without finishing; it reaches the caller only when the activity finishes.
	 */
	final void setChangeResult() {
		Intent data = new Intent();
		data.putExtra("is_change_subscribe", isChanged);
		setResult(RESULT_OK, data);

	}

	private void trackSubscribeEvent(String op) {
		// Sends one parameter, e.g. op "add" gives {add=1} under the event "subcribeSubmit".
		Map<String, String> params = new HashMap<String, String>(1);
		params.put(op, "1");
		MobclickAgent.onEvent(this, "subcribeSubmit", params);
	}

}
