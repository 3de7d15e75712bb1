/*
 * Click handler for a program row's subscribe toggle. The view's tag picks the request:
 * "subscribe_yes" calls deleteSubscribe and "subscribe_no" calls addSubscribe on the adapter's
 * activity. Any other tag does nothing.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

import com.tortemex.fhdt.entity.Program;

class AddSubscribeToggleClickListener implements View.OnClickListener {

	AddSubscribeToggleClickListener(ProgramAdapter programAdapter, Program program) {
		this.adapter = programAdapter;
		this.program = program;
	}
	
	@Override
	public void onClick(View view) {
		// The tag must be set before clicks arrive, since equals is called on it directly.
		if (view.getTag().equals("subscribe_yes")) {
			adapter.addSubscribeActivity.deleteSubscribe(this.program);
		} else if (view.getTag().equals("subscribe_no")) {
			adapter.addSubscribeActivity.addSubscribe(this.program);
		}
	}
	
	final ProgramAdapter adapter;
	final Program program;
}
