/*
 * Holds four image buttons and a final reference to the NewMainAdapter given at construction.
 */
package com.tortemex.fhdt.adapter;

import android.widget.ImageView;

/**
 * 首页快捷按钮行（排行、专题、订阅、下载）的控件
 */
class QuickButtonsHolder {
	ImageView ranking;
	ImageView subject;
	ImageView live;
	ImageView download;

	final NewMainAdapter owner;

	QuickButtonsHolder(NewMainAdapter owner) {
		this.owner = owner;
	}
}
