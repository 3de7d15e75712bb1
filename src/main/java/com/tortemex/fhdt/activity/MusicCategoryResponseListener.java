/*
 * Loads music categories from the server reply into the activity's list. The dialog is dismissed
 * first. Code 0 shows the data text as a toast. Any other code parses categories and appends them,
 * and the adapter is notified only when at least one arrived.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.util.JsonParser;

import java.util.ArrayList;

import mh.lx.listening.R;

import org.json.JSONObject;

class MusicCategoryResponseListener implements Response.Listener<String> {

	final MusicCategoryActivity activity;

	MusicCategoryResponseListener(final MusicCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(final String response) {
		if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing())
			this.activity.progressDialog.dismiss();
		if (TextUtils.isEmpty(response)) {
			this.activity.showToast(this.activity.getString(R.string.access_net_failed));
		} else {
			try {
				JSONObject json = new JSONObject(response);
				if (json.getInt("code") == 0) {
					this.activity.showToast(json.getString("data"));
				} else {
					ArrayList categories = JsonParser.getInstance().parseMusicCategories(json);
					if (categories.size() > 0) {
						// Existing entries are kept, and the parsed categories are appended after
						// them.
						this.activity.categories.addAll(categories);
						this.activity.categoryAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.activity.showToast(this.activity.getString(R.string.access_net_failed));
			}
		}
	}

}
