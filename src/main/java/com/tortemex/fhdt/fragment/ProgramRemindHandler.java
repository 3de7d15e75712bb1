/*
 * Handler that dispatches the reminder list's item actions by msg.what, each carrying its payload
 * in msg.obj. Message 0 sends a delete request for a program through ApiRequests, 1 adds a program
 * to ProgramManager, and 2 opens a program page. Message 3 plays one audio item as a single-item
 * list, and 4 starts a download. Messages that arrive after the fragment is destroyed, or that
 * carry any other what value, are ignored.
 */
package com.tortemex.fhdt.fragment;

import android.os.Handler;
import android.os.Message;

import com.tortemex.fhdt.analytics.AnalyticsEvents;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.ProgramManager;
import com.tortemex.fhdt.util.Navigator;

import java.util.ArrayList;
import java.util.List;

class ProgramRemindHandler extends Handler {

	final ProgramRemindFragment fragment;

	ProgramRemindHandler(ProgramRemindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!fragment.isDestroyed()) {
			switch (msg.what) {
			case 0:
				Program thisProgram = (Program) msg.obj;
				SubscribeResponseListener responseListener = new SubscribeResponseListener(this, thisProgram);
				SubscribeErrorListener errorListener = new SubscribeErrorListener(this);
				// The delete dialog is shown only if it exists and is not already visible. The
				// request is sent either way, and its handle is kept in deleteRequest so
				// ProgramRemindSecondCancelListener can cancel it.
				if(fragment.deleteDialog!=null&&!fragment.deleteDialog.isShowing()){
					fragment.deleteDialog.show();
				}
				fragment.deleteRequest = ApiRequests.changeFavProgram("0", thisProgram.getChannelId(),
						thisProgram.getProgramId(), responseListener, errorListener, ProgramRemindFragment.class.getSimpleName());
				break;
			case 1:
				Program program = (Program) msg.obj;
				ProgramManager.getInstance().addProgram(program);
				break;
			case 2:
				Program p = (Program) msg.obj;
				Navigator.openProgram(fragment.getActivity(), p);
				break;
			case 3:
				AnalyticsEvents.recordMyFMPlay(fragment.getActivity());
				AudioItem item = (AudioItem) msg.obj;
				List<AudioItem> items = new ArrayList<AudioItem>();
				items.add(item);
				fragment.playAudio(item, items, "subscribe", 0, true);
				break;
			case 4:
				AudioItem download = (AudioItem) msg.obj;
				fragment.downloadAudio(download);	
				break;
			}
		}
	}
}
