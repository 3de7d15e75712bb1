/*
 * Applies an unsubscribe reply on the program screen: if the activity accepts the response, it
 * toasts success, restores the button image, removes the program from ProgramManager favourites
 * and sets isFav to 0.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ProgramManager;

import mh.lx.listening.R;

class UnsubscribeSuccessListener implements Response.Listener {

	final VoiceStoryActivity activity;

	UnsubscribeSuccessListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object t) {
		handleUnsubscribeSuccess((String) t);
	}

	public void handleUnsubscribeSuccess(String response) {
		// A rejected reply returns early and leaves the button and the favourite state unchanged.
		if (!activity.isSubscribeAccepted(response)) {
			return;
		}
		activity.showToast(FMApplication.getInstance().getString(R.string.delete_subscribe_success));
		activity.subscribeButton.setImageResource(R.drawable.order_rect);
		ProgramManager.getInstance().removeFavorite(activity.program.getProgramId(), true);
		activity.program.setIsFav(0);
	}
}
