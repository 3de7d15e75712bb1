/*
 * Drives the captcha image of the email registration fragment through one request. When the task
 * starts, it hides the captcha area. When the result arrives, it turns the response string back
 * into raw bytes and shows them as a bitmap, or shows a network failure toast if the result is
 * empty. Both callbacks return early once the fragment is destroyed, so a dead fragment's views
 * are left alone.
 */
package com.tortemex.fhdt.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.TaskCallback;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import mh.lx.listening.R;

// captcha image bitmap loading callback
class CaptchaLoadCallback implements TaskCallback{

    final RegisterAccountActivity.EmailRegisterFragment fragment;

    CaptchaLoadCallback(RegisterAccountActivity.EmailRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if(fragment.isDestroyed()) return;
        fragment.captchaLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResult(Bundle bundle) {
        if(fragment.isDestroyed()) return;
        String result = bundle.getString("result");
        if(!TextUtils.isEmpty(result)){
            ByteArrayInputStream is = null;
            try {
                is = new ByteArrayInputStream(result.getBytes("ISO-8859-1"));
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                fragment.captchaImage.setImageBitmap(bitmap);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }finally {
                if(is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else{
            fragment.showToast(FMApplication.getInstance().getString(R.string.access_net_failed));
        }
        // Runs after both branches, so the captcha area becomes visible again even when loading
        // failed.
        fragment.captchaLayout.setVisibility(View.VISIBLE);
    }
}
