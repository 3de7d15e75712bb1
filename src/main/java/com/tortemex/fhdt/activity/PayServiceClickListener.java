/*
 * Click handler that asks the payment activity to close its page, whatever view was clicked.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

/**
 * @fileName : PayServiceClickListener.java
 */

class PayServiceClickListener implements View.OnClickListener {
	final PayServiceActivity activity;
	
	PayServiceClickListener(PayServiceActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.closePage();
	}

}
