/*
 * Holds an image and two texts for one uploaded-program row, plus its UploadAdapter as a final
 * reference.
 */
package com.tortemex.fhdt.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 我的上传节目列表的行控件
 */
class UserUploadHolder {
    ImageView imageView;
    TextView programName;
    TextView programNum;

    final UploadAdapter adapter;

    UserUploadHolder(UploadAdapter adapter) {
        this.adapter = adapter;
    }
}
