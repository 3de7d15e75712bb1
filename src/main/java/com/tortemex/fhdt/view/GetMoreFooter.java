package com.tortemex.fhdt.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import mh.lx.listening.R;

/**
 * The get-more footer of RefreshAndGetMoreListView and PinnedSectionListView. Tapped, or scrolled
 * into view when a scroll ends, it asks its OnGetMoreListener for more (the footer then says
 * 正在加载… until getMoreComplete()). Once the list is complete (setNoMore(true)) it says
 * 没有更多了 and asks for nothing. Without a listener it takes no room.
 */
class GetMoreFooter implements View.OnClickListener {

	private final ListView list;
	private final View content;
	private final TextView text;
	private final ProgressBar progress;
	private OnGetMoreListener listener;
	private boolean gettingMore;
	private boolean noMore;
	/** Set by the list while it refreshes: no get-more then. */
	boolean paused;

	GetMoreFooter(ListView list) {
		this.list = list;
		View view = LayoutInflater.from(list.getContext()).inflate(R.layout.views_get_more_footer, list, false);
		content = view.findViewById(R.id.views_more_content);
		text = (TextView) view.findViewById(R.id.views_more_text);
		progress = (ProgressBar) view.findViewById(R.id.views_more_progress);
		content.setOnClickListener(this);
		list.addFooterView(view, null, false);
		update();
	}

	void setListener(OnGetMoreListener listener) {
		this.listener = listener;
		update();
	}

	void setNoMore(boolean noMore) {
		this.noMore = noMore;
		update();
	}

	void getMoreComplete() {
		gettingMore = false;
		update();
	}

	/** A scroll has come to rest: the footer in view asks for more. */
	void onScrollStateChanged(int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& list.getLastVisiblePosition() == list.getCount() - 1) {
			start();
		}
	}

	@Override
	public void onClick(View v) {
		start();
	}

	private void start() {
		// Nothing to add to while the list holds only its header and footer (the first load).
		boolean empty = list.getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount();
		if (listener == null || noMore || gettingMore || paused || empty) {
			return;
		}
		gettingMore = true;
		update();
		listener.onGetMore();
	}

	private void update() {
		content.setVisibility(listener == null ? View.GONE : View.VISIBLE);
		progress.setVisibility(gettingMore ? View.VISIBLE : View.GONE);
		if (gettingMore) {
			text.setText(R.string.views_getting_more);
		} else if (noMore) {
			text.setText(R.string.views_no_more);
		} else {
			text.setText(R.string.views_get_more);
		}
	}
}
