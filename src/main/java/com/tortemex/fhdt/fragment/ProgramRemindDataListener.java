/*
 * Program list listener that replaces the whole contents of the fragment's subscribedPrograms with
 * each notified list, then redraws the list view.
 */
package com.tortemex.fhdt.fragment;

import java.util.List;

import com.tortemex.fhdt.util.ProgramListListener;

class ProgramRemindDataListener implements ProgramListListener {

	final ProgramRemindFragment fragment;

	ProgramRemindDataListener(ProgramRemindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgramsChanged(List programs) {
		fragment.subscribedPrograms.clear();
		fragment.subscribedPrograms.addAll(programs);
		fragment.updateListView();
	}
}
