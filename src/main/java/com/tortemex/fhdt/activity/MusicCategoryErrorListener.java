/*
 * On a failed category request, dismisses the progress dialog if it is showing and shows the
 * access_net_failed toast. The category list is left untouched.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class MusicCategoryErrorListener implements Response.ErrorListener {

	final MusicCategoryActivity activity;

	MusicCategoryErrorListener(final MusicCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
		if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing())
			this.activity.progressDialog.dismiss();
		this.activity.showToast(this.activity.getString(R.string.access_net_failed));
	}

}
