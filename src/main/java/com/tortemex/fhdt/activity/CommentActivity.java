/*
 * Shows a paged list of comments for one document and lets the user publish a comment, optionally
 * quoting another one. The document URL, name and id come from the launching intent. Every load
 * goes through requestComments, which sends a paged request tagged with this class's name.
 * loadState ("init", "refresh" or "getMore") decides how updateListView ends the list view's
 * loading indicator. Publishing posts a form through CommentPostTask, and may also save the
 * comment through ApiRequests.saveCommentData. The adapter and the post task share one handler,
 * and onDestroy cancels the tagged requests and clears that handler.
 */
package com.tortemex.fhdt.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tortemex.fhdt.adapter.CommentAdapter;
import com.tortemex.fhdt.entity.Comment;
import com.tortemex.fhdt.entity.NoPass;
import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.CommentPostTask;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.JsonParser;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.tortemex.fhdt.view.OnGetMoreListener;
import com.tortemex.fhdt.view.OnRefreshListener;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

import org.apache.http.message.BasicNameValuePair;

public class CommentActivity extends BaseActivity implements OnRefreshListener, OnGetMoreListener {

	private RefreshAndGetMoreListView commentListView;
	/**
	 * Backing list handed to the adapter, so notifyDataSetChanged reflects changes made to this
	 * same instance.
	 */
	List comments;
	private CommentAdapter commentAdapter;
	/**
	 * Entries subtracted from comments before updateListView compares the count with lastCount.
	 */
	List loadedComments = new ArrayList();
	String loadState;
	/**
	 * 1-based page number sent with each request: reset to 1 for init and refresh, and incremented
	 * for getMore.
	 */
	int page;
	/**
	 * Reset to 0 with the page. updateListView treats a count equal to it as the end of the list.
	 */
	int lastCount;
	private String docId;
	TextView alertText;
	EditText publishContent;
	Comment quotedComment;
	NoPass noPassInfo;
	InputMethodManager inputMethodManager;

	private SettingsPrefs userSettings;
	com.tortemex.fhdt.util.FormPostRequest pendingRequest;
	private String docUrl;
	private String docName;

	ProgressDialog progressDialog;

	/**
	 * Built from a callback object. The adapter and CommentPostTask both post to it. onDestroy
	 * clears its queue and then sets it to null.
	 */
	private Handler handler = new Handler(new CommentHandler(this));// 新建handler对象
	private Button publishButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().register(this);
		ActionBarHelper.setupActionBar(this, getString(R.string.title_activity_comment));
		setContentView(R.layout.activity_comment);
		userSettings = SettingsPrefs.getInstance();
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.wait));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new CommentCancelListener(this));

		alertText = (TextView) findViewById(R.id.alert_txt);

		comments = new ArrayList();
		commentAdapter = new CommentAdapter(comments, handler);

		commentListView = (RefreshAndGetMoreListView) findViewById(R.id.ralmll_comment);
		commentListView.setAdapter(commentAdapter);
		commentListView.setOnRefreshListener(this);
		commentListView.setOnGetMoreListener(this);
		commentListView.setDividerHeight(0);

		publishButton = (Button) findViewById(R.id.publish_btn);
		publishButton.setOnClickListener(new CommentSendClickListener(this));
		publishContent = (EditText) findViewById(R.id.publish_content);
		docUrl = getIntent().getExtras().getString("docurl");
		docName = getIntent().getExtras().getString("docname");
		docId = getIntent().getExtras().getString("docid");
		inputMethodManager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
		initLoad();
	}

	final void initLoad() {
		loadState = "init";
		resetPaging();
		requestComments();
	}

	@Override
	public void onRefresh() {
		loadState = "refresh";
		resetPaging();
		requestComments();
	}

	@Override
	public void onGetMore() {
		loadState = "getMore";
		// Incremented before the request so the next page is fetched; for example, after the
		// initial page-1 load, scrolling to the end requests page 2.
		page++;
		requestComments();
	}

	private void resetPaging() {
		page = 1;
		lastCount = 0;
	}

	private void requestComments() {
		CommentLoadListener loadListener = new CommentLoadListener(this);
		CommentErrorListener errorListener = new CommentErrorListener(this);
		// Only the first load shows the blocking spinner; refresh and getMore rely on the list
		// view's own indicators.
		if (loadState.equals("init") && progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		// The class-name tag lets onDestroy cancel this request through FMApplication.
		pendingRequest = ApiRequests.getCommentList(docUrl, page, loadListener, errorListener,
				CommentActivity.class.getSimpleName());
	}

	/**
	 * Counts the comments not in loadedComments to decide whether more pages can be loaded. For
	 * init and refresh, a count of zero or one equal to lastCount marks the end. For getMore, only
	 * a count equal to lastCount does. Example: after init lastCount is 0, so 0 comments sets
	 * no-more items, while 20 leaves paging enabled. Each branch then calls the completion method
	 * that matches its own indicator.
	 */
	protected void updateListView() {
		commentAdapter.notifyDataSetChanged();
		List temList = new ArrayList();
		temList.addAll(comments);
		// removeAll matches entries with equals, so Comment equality decides what is excluded.
		temList.removeAll(loadedComments);
		int num = temList.size();

		if (loadState.equals("init")) {// 初始化后，并进行刷新后
			if (num == 0 || num == lastCount) {
				commentListView.setNoMoreItems(true);
			} else {
				commentListView.setNoMoreItems(false);
			}
			commentListView.onLoadComplete();
		} else if (loadState.equals("refresh")) {
			if (num == 0 || num == lastCount) {
				commentListView.setNoMoreItems(true);
			} else {
				commentListView.setNoMoreItems(false);
			}
			commentListView.onRefreshComplete();
		} else if (loadState.equals("getMore")) {
			if (num == lastCount) {
				commentListView.setNoMoreItems(true);
			} else {
				commentListView.setNoMoreItems(false);
			}
			commentListView.onGetMoreComplete();
		}
	}

	/**
	 * 发表评论
	 */
	void publishComment(Comment comment, String commentContent) {
		noPassInfo = new NoPass();
		noPassInfo.setComment_contents(commentContent);
		List paramsList = new ArrayList();
		paramsList.add(new BasicNameValuePair("docName", docName));
		paramsList.add(new BasicNameValuePair("docUrl", docUrl));
		paramsList.add(new BasicNameValuePair("content", commentContent));
		paramsList.add(new BasicNameValuePair("backurl", getString(R.string.diantaiwebpage)));
		// skey is a short signature computed from the document name and URL.
		paramsList.add(new BasicNameValuePair("skey", ApiRequests.shortSign(docName, docUrl)));
		String username = userSettings.getString("username");
		// A null or empty username is sent as an empty ext1 value.
		if (TextUtils.isEmpty(username)) {
			username = "";
		}
		// quoteId is added only for a reply; a top-level comment passes null and omits it.
		if (comment != null) {
			paramsList.add(new BasicNameValuePair("quoteId", comment.getComment_id() + ""));
		}
		paramsList.add(new BasicNameValuePair("ext1", username));
		// The post result arrives on the shared handler; the quoted comment is passed along with
		// the parameters.
		CommentPostTask publishComentTask = new CommentPostTask(handler, paramsList, comment);
		publishComentTask.execute(getString(R.string.doPublishUrl));

		String setuid = JsonParser.getInstance().getLoginType();
		String duration = JsonParser.getInstance().getUserInfo();
		// The second save is sent only when JsonParser's login type and user info are both
		// non-empty. It carries the document id, the content and "1", and is tagged with
		// NewPlayerActivity's name.
		if (!TextUtils.isEmpty(setuid) && !TextUtils.isEmpty(duration)) {
			ApiRequests.saveCommentData(new CommentNoopLoadListener(this), new CommentNoopErrorListener(this),
					NewPlayerActivity.class.getSimpleName(), setuid, docId, commentContent, duration, "1");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getString(R.string.umeng_comment));
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.umeng_comment));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the requests tagged in requestComments before the handler is dropped.
		FMApplication.getInstance().cancelPendingRequests(CommentActivity.class.getSimpleName());
		// Removes every message and callback still queued for this activity.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		ActivityRegistry.getInstance().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and routed through dismissAndFinish.
			dismissAndFinish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Drops the dialog reference and resets paging before finishing.
	 */
	protected void dismissAndFinish() {
		if (progressDialog != null) {
			progressDialog = null;
		}
		resetPaging();
		finish();
	}
}
