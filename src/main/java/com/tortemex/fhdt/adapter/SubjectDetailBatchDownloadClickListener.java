/*
 * Each click sends an empty message with what 12 to the SubjectDetailAdapter's handler. The
 * clicked view is ignored.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

/**
 * 专题详情的批量下载按钮：交给handler打开批量下载（what 12）
 */
class SubjectDetailBatchDownloadClickListener implements View.OnClickListener {
	final SubjectDetailAdapter adapter;

	SubjectDetailBatchDownloadClickListener(SubjectDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.handler.sendEmptyMessage(12);
	}
}
