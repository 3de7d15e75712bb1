/*
 * Bare holder of four view references that other code sets and reads directly through
 * package-private fields, with no logic.
 */
package com.tortemex.fhdt.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 我的FM喜欢栏目的控件
 */
class PersonalFavHolder {
    RelativeLayout topLayout;
    ImageView more;
    TextView subtitle;
    LinearLayout container;
}
