/*
 * Bare holder of four view references that other code sets and reads directly, with no behaviour
 * of its own.
 */
package com.tortemex.fhdt.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 我的FM上传栏目的控件
 */
class PersonalUploadHolder {
    RelativeLayout topLayout;
    ImageView more;
    TextView subtitle;
    LinearLayout container;
}
