package com.tortemex.fhdt.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import mh.lx.listening.R;

/**
 * 下拉刷新、上拉加载更多的列表。
 * The refresh header is the list's one header view, so the adapter's rows start at position 1.
 * Pulled down from the top it says 下拉刷新, past its own height 松开刷新; released there it says
 * 正在刷新… and calls OnRefreshListener.onRefresh() until onRefreshComplete(). Without an
 * OnRefreshListener the list does not pull. The footer (GetMoreFooter) calls
 * OnGetMoreListener.onGetMore() until onGetMoreComplete(); setNoMoreItems(true) tells the list
 * that every item is shown, and the footer then says 没有更多了. onLoadComplete() ends a first load.
 */
public class RefreshAndGetMoreListView extends ListView implements AbsListView.OnScrollListener {

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** The header follows the finger at half its speed. */
	private static final int RATIO = 2;

	private View header;
	private TextView headerText;
	private TextView headerTime;
	private ProgressBar headerProgress;
	private int headerHeight;
	private int headerState = DONE;
	private float startY = -1;
	private GetMoreFooter footer;
	private OnRefreshListener refreshListener;

	public RefreshAndGetMoreListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshAndGetMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshAndGetMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		header = LayoutInflater.from(context).inflate(R.layout.views_refresh_header, this, false);
		headerText = (TextView) header.findViewById(R.id.views_refresh_text);
		headerTime = (TextView) header.findViewById(R.id.views_refresh_time);
		headerProgress = (ProgressBar) header.findViewById(R.id.views_refresh_progress);
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		addHeaderView(header, null, false);
		footer = new GetMoreFooter(this);
		setOnScrollListener(this);
		updateHeader();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnGetMoreListener(OnGetMoreListener listener) {
		footer.setListener(listener);
	}

	/** true: every item is in the list, nothing more to get. */
	public void setNoMoreItems(boolean noMore) {
		footer.setNoMore(noMore);
	}

	/** The first load has ended. */
	public void onLoadComplete() {
		headerState = DONE;
		updateHeader();
		footer.getMoreComplete();
	}

	public void onRefreshComplete() {
		headerState = DONE;
		headerTime.setText(getContext().getString(R.string.views_last_updated,
				DateFormat.format("MM-dd kk:mm", System.currentTimeMillis())));
		updateHeader();
	}

	public void onGetMoreComplete() {
		footer.getMoreComplete();
	}

	/** Drops a refresh or get-more in progress and shows the top of the list (a new search). */
	public void reset() {
		onLoadComplete();
		setSelection(0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = isAtTop() ? ev.getY() : -1;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshListener == null || headerState == REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (startY < 0 && isAtTop()) {
				startY = ev.getY();
			}
			int offset = startY < 0 ? 0 : (int) ((ev.getY() - startY) / RATIO);
			if (offset > 0) {
				headerState = offset >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				updateHeader();
				header.setPadding(0, offset - headerHeight, 0, 0);
				setSelection(0);
				return true;
			} else if (headerState != DONE) {
				headerState = DONE;
				updateHeader();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (headerState != DONE) {
				if (headerState == RELEASE_TO_REFRESH && ev.getAction() == MotionEvent.ACTION_UP) {
					headerState = REFRESHING;
					footer.paused = true;
					updateHeader();
					refreshListener.onRefresh();
				} else {
					headerState = DONE;
					updateHeader();
				}
				// A pull is no tap on the row under the finger.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	private void updateHeader() {
		headerProgress.setVisibility(headerState == REFRESHING ? View.VISIBLE : View.GONE);
		if (headerState == REFRESHING) {
			headerText.setText(R.string.views_refreshing);
			header.setPadding(0, 0, 0, 0);
		} else if (headerState == RELEASE_TO_REFRESH) {
			headerText.setText(R.string.views_release_to_refresh);
		} else {
			headerText.setText(R.string.views_pull_to_refresh);
		}
		if (headerState == DONE) {
			header.setPadding(0, -headerHeight, 0, 0);
			footer.paused = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		footer.onScrollStateChanged(scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
