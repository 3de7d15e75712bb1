/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.*, not served by any registry here). Nothing leaves
 * the machine: share() and showUser() answer at once through the PlatformActionListener.
 * showUser() "authorises" a local account of this device (a stable id kept in the stand-in's own
 * preferences, a fresh token each time); share() completes, echoing what was shared, unless the
 * platform's client app is missing (WeChat), which it reports as onError.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

	public static final int SHARE_TEXT = 1;
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	protected final Context context;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void showUser(String account) {
		SharedPreferences prefs = context.getSharedPreferences("sharesdk_stand_in", Context.MODE_PRIVATE);
		String userId = prefs.getString(getName() + "_uid", null);
		if (userId == null) {
			userId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(getName() + "_uid", userId).apply();
		}
		db.userId = userId;
		db.userName = "本机用户";
		db.token = UUID.randomUUID().toString();
		db.expiresIn = 0;
		if (listener != null) {
			HashMap<String, Object> res = new HashMap<String, Object>();
			res.put("id", db.userId);
			res.put("nickname", db.userName);
			listener.onComplete(this, ACTION_USER_INFOR, res);
		}
	}

	public void share(ShareParams params) {
		if (listener == null) {
			return;
		}
		Throwable error = checkShare();
		if (error != null) {
			listener.onError(this, ACTION_SHARE, error);
		} else {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params.values));
		}
	}

	/** Why a share cannot be made here, or null. */
	protected Throwable checkShare() {
		return null;
	}

	protected boolean isAppInstalled(String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static class ShareParams {
		final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setSite(String site) {
			values.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			values.put("siteUrl", siteUrl);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setImageData(Bitmap imageData) {
			values.put("imageData", imageData);
		}

		public void setMusicUrl(String musicUrl) {
			values.put("musicUrl", musicUrl);
		}
	}
}
