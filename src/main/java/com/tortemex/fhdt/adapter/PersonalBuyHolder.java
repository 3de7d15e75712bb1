/*
 * Bare holder of a row's top layout and its more icon, whose fields are set directly.
 */
package com.tortemex.fhdt.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 我的FM购买栏目的控件
 */
class PersonalBuyHolder {
    RelativeLayout topLayout;
    ImageView more;
}
