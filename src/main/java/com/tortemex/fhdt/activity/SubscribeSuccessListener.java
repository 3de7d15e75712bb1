/*
 * Applies a subscribe reply on the program screen: if the activity accepts the response, it toasts
 * success, switches the button image, adds the program as a favourite in ProgramManager and sets
 * isFav to 1.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ProgramManager;

import mh.lx.listening.R;

class SubscribeSuccessListener implements Response.Listener {

	final VoiceStoryActivity activity;

	SubscribeSuccessListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object t) {
		handleSubscribeSuccess((String) t);
	}

	public void handleSubscribeSuccess(String response) {
		// A rejected reply returns early and leaves the button and the favourite state unchanged.
		if (!activity.isSubscribeAccepted(response)) {
			return;
		}
		activity.showToast(FMApplication.getInstance().getString(R.string.add_subscribe_success));
		activity.subscribeButton.setImageResource(R.drawable.ordered_rect);
		ProgramManager.getInstance().addFavorite(activity.program.getProgramId(), true);
		activity.program.setIsFav(1);
	}

}
