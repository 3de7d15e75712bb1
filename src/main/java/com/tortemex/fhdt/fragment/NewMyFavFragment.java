/*
 * Lists the user's favorites by reusing AudioListFragment's list, edit mode and selection
 * handling. reloadItems reads the favorites from AudioDao and builds a fresh FavAdapter, and
 * refreshList pushes the current items and edit mode into it. deleteSelectedItems removes each
 * selected AudioItem or Music through FavoritesHelper. Its receiver action, "invalidateFav", is
 * also watched by PersonalFMFragment.
 */
package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.adapter.FavAdapter;
import com.tortemex.fhdt.adapter.HistoryAudioAdapter;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.util.FavoritesHelper;
import com.umeng.analytics.MobclickAgent;

import mh.lx.listening.R;

public class NewMyFavFragment extends AudioListFragment {
	private HistoryAudioAdapter favAdapter;
	@Override
	protected void reloadItems() {
		audioItems = AudioDao.getInstance().getFavorites();
		// A new adapter is built on each reload with the current editMode; refreshList later
		// changes the check boxes through setShowCheckBox.
		favAdapter = new FavAdapter(getActivity(), editMode, audioItems,
				getActivity().getLayoutInflater());
		audioList.setAdapter(favAdapter);
		refreshEditBar();
	}

	@Override
	protected void refreshList() {
		// Skips the update until reloadItems has created the adapter and loaded the items.
		if (audioItems != null && favAdapter != null) {
			favAdapter.setItems(audioItems);
			favAdapter.setShowCheckBox(editMode);
			favAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onItemsDeleted() {

	}

	// 删除选中的收藏
	@Override
	protected void deleteSelectedItems() {
		MobclickAgent.onEvent(getActivity(), "FavorityDelete");
		// Selected entries that are neither AudioItem nor Music are left as they are.
		for (Object o : selectedItems) {
			if (o instanceof AudioItem) {
				AudioItem item = (AudioItem) o;
				FavoritesHelper.removeAudioFavorite(item);
			} else if (o instanceof Music) {
				Music music = (Music) o;
				FavoritesHelper.removeMusicFavorite(music);
			}
		}
	}

	@Override
	protected String getReceiverAction() {
		return "invalidateFav";
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.umeng_my_fav));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getString(R.string.umeng_my_fav));
	}
}
