/*
 * Dialog button listener that opens the update web page in a browser via ACTION_VIEW; the address
 * comes from the update_webpage_url string resource.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import mh.lx.listening.R;

import com.tortemex.fhdt.util.ToastUtil;

class UpdateWebpageDialogListener implements android.content.DialogInterface.OnClickListener {
    final ConfigureFragment f;

    UpdateWebpageDialogListener(ConfigureFragment fragment) {
        this.f = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri
                .parse(f.getString(R.string.update_webpage_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // With no app to handle the intent, startActivity throws; the catch shows a no-browser
        // toast instead.
        try {
            f
                    .startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(f
                    .getActivity(), "您没有安装浏览器");
        }
    }
}
