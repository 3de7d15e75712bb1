/*
 * When the program list changes, replaces the contents of personalData.itemList with the update,
 * keeping the same list object, and redraws through updateListView.
 */
package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.util.ProgramListListener;

import java.util.List;

/**
 * 用户数据的监听
 * 
 */
class PersonalFMListCallback implements ProgramListListener {

	final PersonalFMFragment fragment;

	PersonalFMListCallback(PersonalFMFragment personalFMFragment) {
		fragment = personalFMFragment;
	}

	@Override
	public void onProgramsChanged(List update) {
		fragment.personalData.itemList.clear();
		fragment.personalData.itemList.addAll(update);

		fragment.updateListView();
	}

}
