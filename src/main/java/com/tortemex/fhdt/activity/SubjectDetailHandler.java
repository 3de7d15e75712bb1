/*
 * Dispatches row actions on the subject screen by Message code: 7 plays an item, 9 starts a
 * download, 10 toggles a favourite, 12 opens PrepareDownloadActivity and 14 shows a share dialog.
 * Codes 7, 9 and 10 read an AudioItem from the message bundle under key ai and store both the
 * bundle and the item on the activity before acting. Unknown codes do nothing.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.fragment.ShareDialogFragment;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.util.FavoritesHelper;
import com.tortemex.fhdt.util.download.DownloadConstants;
import com.tortemex.fhdt.util.download.StoragePaths;

import mh.lx.listening.R;

class SubjectDetailHandler extends Handler {

	final SubjectDetailActivity activity;

	SubjectDetailHandler(SubjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent;
		switch (msg.what) {
		// 播放
		case 7:
			activity.extras = msg.getData();
			activity.currentAudio = (AudioItem) activity.extras.getSerializable("ai");
			if (activity.currentAudio != null) {
				// Playback gets the whole audioItems list together with the chosen item, tagged
				// with source_subject and the subject id.
				activity.playFromList(activity.audioItems, activity.currentAudio, "source_subject", activity.subject.getId(), true,
						"专题", activity.subject.getTitle());
				// Raises the listen count in memory only; no adapter refresh follows in this case.
				activity.currentAudio.setListenNum(activity.currentAudio.getListenNum() + 1);
			}
			break;

		// 下载
		case 9:
			activity.extras = msg.getData();
			activity.currentAudio = (AudioItem) activity.extras.getSerializable("ai");

			// 判断sdcard
			if (StoragePaths.isCurrentMounted()) {
				// The checks run in order (already downloaded, zero free space, too little space).
				// Each failing check shows a toast and returns without writing to the database.
				if (AudioDao.getInstance().hasAudioWithOperation(activity.currentAudio.getAudioId(), "downloaded")) {
					activity.showToast(activity.getString(R.string.audio_downloaded_yet));
					return;
				}

				// 判断SdCard大小是否为0
				if (StoragePaths.getCurrentFreeSpace() == 0) {
					activity.showToast(activity.getString(R.string.sdcard_unable));
					return;
				}
				// 判断语音大小是否大于SdCard空间大小
				if (StoragePaths.getCurrentFreeSpace() < activity.currentAudio.getTotalFileSize() * 1024) {
					activity.showToast(activity.getString(R.string.sdcard_no_space));
					return;
				}

				// 下载，保存至数据库
				activity.currentAudio.setDownLoadStatus(DownloadConstants.STATUS_DOWNLOAD_START);
				activity.currentAudio.setOperationType("downloaded");
				AudioDao.getInstance().insertAudio(activity.currentAudio);

				intent = new Intent(activity, DownloadService.class);
				intent.putExtra("download_audio", activity.currentAudio);
				intent.setAction(DownloadConstants.ACTION_START_DOWNLOAD);
				activity.startService(intent);

				activity.showToast(activity.getString(R.string.audio_download_start));
				// Raises the download count in memory and refreshes the adapter so the row updates
				// at once.
				activity.currentAudio.setDownloadnum(activity.currentAudio.getDownloadnum() + 1);
				activity.adapter.notifyDataSetChanged();
			} else {
				activity.showToast(activity.getString(R.string.SDCARD_NOT_FOUND));
				return;
			}
			break;

		case 12:
			// 准备下载
			intent = new Intent();
			intent.setClass(activity, PrepareDownloadActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			// Only the subject id is passed, as extra subjectid; this case reads no message data.
			intent.putExtra("subjectid", activity.subject.getId());
			activity.startActivity(intent);
			break;

		// 喜欢
		case 10:
			activity.extras = msg.getData();
			activity.currentAudio = (AudioItem) activity.extras.getSerializable("ai");
			if (activity.currentAudio != null) {
				FavoritesHelper.toggleAudioFavorite(activity.currentAudio);
				activity.adapter.notifyDataSetChanged();
			}
			break;

		// 分享
		case 14: {
			FragmentManager fm = activity.getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ShareDialogFragment f = new ShareDialogFragment();
			ft.add(f, "programshare");
			// commitAllowingStateLoss lets the fragment be added even after the activity's state
			// is saved, at the cost of losing the add if that state is later restored.
			ft.commitAllowingStateLoss();
			break;
		}
		}
	}
}
