/*
 * Bare holder of four view references that other code fills and reads directly through
 * package-private fields, with no logic.
 */
package com.tortemex.fhdt.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 我的FM收听历史栏目的控件
 */
class PersonalHistoryHolder {
    RelativeLayout topLayout;
    ImageView more;
    TextView subtitle;
    LinearLayout container;
}
