/*
 * Task callback tied to an AccountActivity whose start and result hooks both have empty bodies, so
 * neither event changes anything.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;

import com.tortemex.fhdt.util.TaskCallback;

class AccountNoopListener implements TaskCallback {
	final AccountActivity activity;

	AccountNoopListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResult(Bundle arg0) {

	}

}
