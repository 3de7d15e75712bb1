/*
 * Parses the add-subscribe screen's category reply and replaces the activity's categories with the
 * parsed list. It then refreshes the channel adapter and starts loading programs for the first
 * category. A zero "code" shows the server's "data" message instead. Parse errors are only logged,
 * without a toast.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.Categorys;
import com.tortemex.fhdt.util.JsonParser;

import java.util.List;

import mh.lx.listening.R;

import org.json.JSONObject;

class AddSubscribeCategoriesResponseListener implements Response.Listener {

	final AddSubscribeActivity activity;

	AddSubscribeCategoriesResponseListener(AddSubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object t) {
		// The raw listener hands over an Object that is cast to String, so the request must
		// deliver string bodies.
		handleResponse((String) t);
	}

	public void handleResponse(String response) {
		if (TextUtils.isEmpty(response)) {
			activity.showToast(activity.getString(R.string.access_net_failed));
		} else {
			try {
				JSONObject root = new JSONObject(response);
				if (root.getInt("code") == 0) {
					activity.showToast(root.getString("data"));
				} else {
					String dataString = root.getString("data");
					List<Categorys> list = JsonParser.getInstance().parseCategoryList(dataString);
					// An empty parsed list keeps the old categories and starts no program load, so
					// list.get(0) is only reached when an entry exists.
					if (list.size() > 0) {
						activity.categories.clear();
						activity.categories.addAll(list);
						activity.channelAdapter.notifyDataSetChanged();
						activity.loadPrograms(list.get(0).getID());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
