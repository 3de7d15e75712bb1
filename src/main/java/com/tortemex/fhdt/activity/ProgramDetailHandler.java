/*
 * Dispatches the program detail screen's UI actions, keyed by msg.what, onto the activity. The
 * actions are playback, download, favorite, subscribe, batch download, sort, share and a buy
 * check. Item-level actions read the tapped AudioItem from the message bundle under "ai" and store
 * it, with the bundle, in the activity's currentAudio and messageData before acting. Unlisted what
 * values are ignored.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.fragment.ShareDialogFragment;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.util.FavoritesHelper;
import com.tortemex.fhdt.util.download.DownloadConstants;
import com.tortemex.fhdt.util.download.StoragePaths;

import mh.lx.listening.R;

class ProgramDetailHandler extends Handler {
    final ProgramDetailActivity activity;

    ProgramDetailHandler(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 0:
                activity.trackBuyClick();
                activity.checkTrialExpiry(activity.program);
                break;
            case 6:
                activity.messageData = msg.getData();
                activity.currentAudio = (AudioItem) activity.messageData.getSerializable("ai");
                if (activity.currentAudio != null) {
                    // Case 6 plays through the trial path and, unlike case 7, needs no program
                    // object. The listen count is raised only on the local item, after playback is
                    // requested.
                    activity.playTrialItems(activity.audioItems, activity.currentAudio, activity.source, activity.programId, false);
                    activity.currentAudio.setListenNum(activity.currentAudio.getListenNum() + 1);
                }
                break;
            case 7:
                activity.trackAudioClick();
                activity.messageData = msg.getData();
                activity.currentAudio = (AudioItem) activity.messageData.getSerializable("ai");
                // Both the audio and the program must be present; otherwise the tap does nothing
                // beyond the tracking call.
                if (activity.currentAudio != null && activity.program != null) {

                    activity.playWithPurchaseCheck(activity.program, activity.currentAudio, activity.audioItems, activity.source, activity.programId, false, activity.category, activity.subcategory);
                    activity.currentAudio.setListenNum(activity.currentAudio.getListenNum() + 1);
                }
                break;
            case 9:
                activity.trackDownloadClick();
                activity.messageData = msg.getData();
                activity.currentAudio = (AudioItem) activity.messageData.getSerializable("ai");

                // Download checks run in this order: storage is mounted, the audio is not already
                // stored with operation "downloaded", free space is not zero, and free space is at
                // least the file size times 1024.
                if (StoragePaths.isCurrentMounted()) {
                    if (AudioDao.getInstance().hasAudioWithOperation(activity.currentAudio.getAudioId(), "downloaded")) {
                        activity.showToast(activity.getString(R.string.audio_downloaded_yet));
                    } else {

                        if (StoragePaths.getCurrentFreeSpace() == 0L) {
                            activity.showToast(activity.getString(R.string.sdcard_unable));
                        } else if (StoragePaths.getCurrentFreeSpace() < activity.currentAudio.getTotalFileSize() * 1024) {
                            activity.showToast(activity.getString(R.string.sdcard_no_space));
                        } else {

                            activity.currentAudio.setDownLoadStatus(DownloadConstants.STATUS_WAITING);
                            activity.currentAudio.setOperationType("downloaded");

                            // The item is stored with waiting status and the "downloaded"
                            // operation type, the same type the check above looks up. This happens
                            // before DownloadService is started with it.
                            AudioDao.getInstance().insertAudio(activity.currentAudio);

                            Intent intent = new Intent(activity, DownloadService.class);
                            intent.putExtra("download_audio", activity.currentAudio);
                            intent.setAction(DownloadConstants.ACTION_DOWNLOAD);
                            activity.startService(intent);

                            activity.showToast(activity.getString(R.string.audio_download_start));

                            activity.currentAudio.setDownloadnum(activity.currentAudio.getDownloadnum() + 1);
                            activity.adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    activity.showToast(activity.getString(R.string.SDCARD_NOT_FOUND));
                }
                break;
            case 10:
                activity.trackFavoriteClick();
                activity.messageData = msg.getData();
                activity.currentAudio = (AudioItem) activity.messageData.getSerializable("ai");
                if (activity.currentAudio != null) {
                    // The favorite state flips on each message, and the adapter is redrawn to show
                    // it.
                    FavoritesHelper.toggleAudioFavorite(activity.currentAudio);
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case 11:
                activity.trackSubscribeClick();
                activity.toggleSubscription();
                break;
            case 12:
                activity.trackBatchDownloadClick();
                Intent intent = new Intent();
                intent.setClass(activity, PrepareDownloadActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                Bundle bundle = new Bundle();
                bundle.putSerializable("program", activity.program);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            case 13:
                // Case 13 flips the sort order between "1" and "2"; any value other than "1"
                // becomes "1". Paging restarts at page 1 in "get" mode, so the list is reloaded
                // from the start.
                if (activity.sortOrder.equals("1")) {
                    activity.sortOrder = "2";
                } else {
                    activity.sortOrder = "1";
                }

                activity.pageNum = 1;
                activity.loadMode = "get";
                activity.requestPrograms(activity.sortOrder, "2");
                activity.trackSortClick();
                break;
            case 14:
                activity.trackShareClick();
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.add(new ShareDialogFragment(), "programshare");
                // commitAllowingStateLoss lets the share dialog be added even after the activity's
                // state is saved, where commit would throw IllegalStateException.
                ft.commitAllowingStateLoss();
                break;

            default:
                break;
        }
    }
}
