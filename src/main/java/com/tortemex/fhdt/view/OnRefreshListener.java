/*
 * Called once a pull past the refresh header is released.
 */
package com.tortemex.fhdt.view;

/**
 * 下拉刷新：列表头部被拉下并松开时调用
 */
public interface OnRefreshListener {
	void onRefresh();
}
