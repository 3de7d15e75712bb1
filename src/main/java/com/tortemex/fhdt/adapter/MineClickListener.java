/*
 * Click handler that opens the subscription list, passing the static list held by MineFragment.
 * Unlike the other entry listeners here, it records no analytics event.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

import com.tortemex.fhdt.fragment.MineFragment;
import com.tortemex.fhdt.util.Navigator;

class MineClickListener implements View.OnClickListener {
	
	final NewMainAdapter owner;
	MineClickListener(NewMainAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
        Navigator.openSubscribeList(owner.activity, MineFragment.subscribeList);
	}
	
}
