/*
 * Monthly VIP screen that shows the user's info and a list of VIP plans, and starts a purchase
 * when a plan is tapped. refreshData runs on every onResume and again when a child returns
 * RESULT_OK for request code 0. Its two requests are handled by listener objects built with this
 * activity. Every request is tagged with this class's simple name, so onDestroy can cancel pending
 * ones through FMApplication. loadingDialog covers the plan-list request and payDialog covers the
 * pay request; closePage nulls both, so later show calls skip them.
 */
package com.tortemex.fhdt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.adapter.VipListAdapter;
import com.tortemex.fhdt.entity.Vip;
import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mh.lx.listening.R;

public class PayServiceActivity extends PlayerBaseActivity implements android.widget.AdapterView.OnItemClickListener {
	TextView usernameView;
	TextView nicknameView;
	TextView overdueView;
	ListView vipListView;
	/**
	 * Starts empty. onItemClick indexes it by list position, so it must stay in the same order as
	 * the rows the adapter shows.
	 */
	List vipList = new ArrayList<>();
	VipListAdapter vipAdapter;

	ProgressDialog loadingDialog;
	ProgressDialog payDialog;
	com.tortemex.fhdt.util.FormPostRequest vipRequest;
	com.tortemex.fhdt.util.FormPostRequest payRequest;
	private com.android.volley.Response.Listener<String> vipListener = new PayServiceListResponseListener(this);
	private com.android.volley.Response.ErrorListener errorListener = new PayServiceErrorListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().register(this);
		ActionBarHelper.setupActionBarWithListener(this, "包月", new PayServiceClickListener(this));
		setContentView(R.layout.activity_pay_service);
		bindViews();
	}

	private void refreshData() {
		requestVipList();
		requestUserInfo();
	}

	private void requestVipList() {
		// The spinner is shown only if the dialog still exists and is not already showing. After
		// closePage has nulled it, requests run without a spinner.
		if (loadingDialog != null && !loadingDialog.isShowing())
			loadingDialog.show();
		vipRequest = ApiRequests.getVipList(vipListener, errorListener,
				PayServiceActivity.class.getSimpleName());
	}

	private void requestUserInfo() {
		ApiRequests.getUserInfo(new PayServiceResponseListener(this),
				new PayServiceNoopErrorListener(this),
				PayServiceActivity.class.getSimpleName());
	}

	private void bindViews() {
		nicknameView = (TextView) findViewById(R.id.nickname);
		usernameView = (TextView) findViewById(R.id.username);
		overdueView = (TextView) findViewById(R.id.overdue);
		vipListView = (ListView) findViewById(R.id.vipListView);
		vipListView.setOnItemClickListener(this);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage(getString(R.string.wait));
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new PayServiceCancelListener(this));
		payDialog = new ProgressDialog(this);
		payDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		payDialog.setMessage("正在转向支付界面");
		payDialog.setCanceledOnTouchOutside(false);
		payDialog.setOnCancelListener(new PayServiceSecondCancelListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloading here means returning from the payment page picks up the new membership state.
		refreshData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FMApplication.getInstance()
				.cancelPendingRequests(PayServiceActivity.class.getSimpleName());
		ActivityRegistry.getInstance().unregister(this);
	}

	protected void purchaseVip(Vip vip) {
		PayServiceWebResponseListener payListener = new PayServiceWebResponseListener(this);
		PayServiceWebErrorListener payErrorListener = new PayServiceWebErrorListener(this);
		if (payDialog != null && !payDialog.isShowing())
			payDialog.show();
		payRequest = ApiRequests.sendPay(vip.getMonth(), 0, vip.getLeverid(),
				vip.getLevername(), vip.getPrice(), 1, payListener,
				payErrorListener, PayServiceActivity.class.getSimpleName());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK. Any other result, or a different request code, leaves the data
		// as it is.
		if (resultCode == -1 && requestCode == 0) {
			refreshData();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A click on an empty list or an out-of-range position is ignored.
		if(vipList == null || vipList.size() == 0 || position < 0 || position >= vipList.size()) return;
		Vip vip = (Vip) vipList.get(position);
		purchaseVip(vip);
	}

	// 秒级时间戳转为日期字符串
	String formatDate(long timestamp) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Date date = new Date(timestamp * 1000);
		return format.format(date);
	}

	final void closePage() {
		loadingDialog = null;
		payDialog = null;
		finish();
	}
}
