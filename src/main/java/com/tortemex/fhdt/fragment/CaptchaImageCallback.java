/*
 * Handles the result of the captcha-image task for the login fragment and puts the decoded picture
 * into its authImageView. The task's "result" string carries the raw image bytes, which are turned
 * back into bytes and decoded into a bitmap. An empty result shows the network-failure toast
 * instead. Nothing runs once the fragment reports it is destroyed.
 */
package com.tortemex.fhdt.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.TaskCallback;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import mh.lx.listening.R;

class CaptchaImageCallback implements TaskCallback {
	final IfengLoginFragment self;
	
	CaptchaImageCallback(IfengLoginFragment ifengLoginFragment) {
		self = ifengLoginFragment;
	}

	@Override
	public void onStart() {
		if (self.isDestroyed()) {
		}
	}

	@Override
	public void onResult(Bundle authCode) {
		if (!self.isDestroyed()) {
			String str = authCode.getString("result");
			if (TextUtils.isEmpty(str)) {
				self.showToast(FMApplication.getInstance().getString(R.string.access_net_failed));
				return;
			}
			ByteArrayInputStream bais = null;
			try {
				// ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so the string gives
				// back the original image bytes. If the bytes are not an image, decodeStream
				// returns null and the image view is cleared.
				bais = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
				Bitmap b = BitmapFactory.decodeStream(bais);
				self.authImageView.setImageBitmap(b);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} finally {
				try {
					if (bais != null) {
						bais.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
