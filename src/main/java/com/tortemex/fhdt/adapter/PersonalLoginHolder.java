/*
 * Bare holder of a top layout, a CircleImageView icon and a subtitle text, all set directly.
 */
package com.tortemex.fhdt.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.view.CircleImageView;

/**
 * 我的FM登录栏目的控件
 */
class PersonalLoginHolder {
    RelativeLayout topLayout;
    CircleImageView icon;
    TextView subtitle;
}
