/*
 * Callback the list footer uses to ask for more rows.
 */
package com.tortemex.fhdt.view;

/**
 * 加载更多：列表底部被点击或滚动到底部时调用
 */
public interface OnGetMoreListener {
	void onGetMore();
}
