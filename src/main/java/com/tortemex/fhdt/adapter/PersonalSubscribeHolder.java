/*
 * Bare holder of five view references, including a read icon, that other code fills and reads
 * directly through package-private fields.
 */
package com.tortemex.fhdt.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 我的FM订阅栏目的控件
 */
class PersonalSubscribeHolder {
    RelativeLayout topLayout;
    ImageView readIcon;
    ImageView more;
    TextView subtitle;
    LinearLayout container;
}
