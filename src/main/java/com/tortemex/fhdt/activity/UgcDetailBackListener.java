/*
 * Finishes UgcProgramDetailActivity when the bound view is clicked, so the view works as its back
 * control.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class UgcDetailBackListener implements View.OnClickListener {

	final UgcProgramDetailActivity activity;

	UgcDetailBackListener(UgcProgramDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
