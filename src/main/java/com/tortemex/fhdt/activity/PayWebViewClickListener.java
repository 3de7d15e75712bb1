/*
 * Click handler that makes the payment web view activity open the program and finish, whatever
 * view was clicked.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

/**
 * @fileName : PayWebViewClickListener.java
 */

class PayWebViewClickListener implements View.OnClickListener {
	
	final PayWebViewActivity activity;
	
	PayWebViewClickListener(PayWebViewActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.openProgramAndFinish();
	}

}
