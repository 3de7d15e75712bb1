/*
 * On the update dialog's button, opens the update web page named in string resources in a viewing
 * app, then dismisses the dialog.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tortemex.fhdt.util.ToastUtil;

import mh.lx.listening.R;

/**
 * 点击升级按钮时，提示用户跳转到浏览器进行更新
 *
 *
 */
class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    final NewMainActivity activity;

    UpdateDialogClickListener(NewMainActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse(activity.getString(R.string.update_webpage_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        // If no app can open the link, startActivity throws and a toast tells the user no browser
        // is installed. The dialog is dismissed in either case.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(activity.getApplicationContext(), "您没有安装浏览器");
        }

        dialog.dismiss();
    }

}
