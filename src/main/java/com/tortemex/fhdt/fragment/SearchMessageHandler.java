/*
 * Dispatches messages from the search screen's rows to actions on the fragment. Codes 300 to 302
 * open a program. Codes 200, 201, 203 and 204 first read the row index and edit flag from the
 * message bundle and select that audio. They then refresh the row, play it, queue a download or
 * add it to favorites.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.util.FavoritesHelper;
import com.tortemex.fhdt.util.download.DownloadConstants;
import com.tortemex.fhdt.util.download.StoragePaths;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

class SearchMessageHandler extends Handler {
    final SearchFragment f;

    SearchMessageHandler(SearchFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Queued messages can arrive after teardown, so each one is ignored once the fragment
        // reports itself destroyed.
        if (f.isDestroyed())
            return;
        switch (msg.what) {
            case 300:
            case 301:
            case 302:
                f.openProgram(msg);
                break;
            case 200:
                f.extras = msg.getData();
                // mInt is used directly as the audioList index, unlike the tap listener, which
                // subtracts one from its row position.
                f.adapterId = f.extras.getInt("mInt");
                f.editable = f.extras.getBoolean("mBoolean");
                f.selectedAudio = f.audioList.get(f.adapterId);
                // The adapter gets the row index and edit flag read above; notifyDataSetChanged
                // then redraws the rows with them.
                f.audioAdapter.setDisplayOptions(false, f.adapterId, f.editable);
                f.audioAdapter.notifyDataSetChanged();
                break;
            case 203:
                f.extras = msg.getData();
                f.adapterId = f.extras.getInt("mInt");
                f.editable = f.extras.getBoolean("mBoolean");
                f.selectedAudio = f.audioList.get(f.adapterId);
                // A download needs mounted storage; without it a toast is shown and nothing is
                // queued.
                if (!StoragePaths.isCurrentMounted()) {
                    f.showToast(f.getString(R.string.SDCARD_NOT_FOUND));
                    break;
                }
                // An audio already stored with operation "downloaded" is not queued again.
                if (AudioDao.getInstance().hasAudioWithOperation(f.selectedAudio.getAudioId(), "downloaded")) {
                    f.showToast(f.getString(R.string.audio_downloaded_yet));
                } else {
                    // Zero free space gets its own message. Otherwise the file size times 1024
                    // must fit, so a size of 500 needs at least 512000 free.
                    if (StoragePaths.getCurrentFreeSpace() == 0) {
                        f.showToast(f.getString(R.string.sdcard_unable));
                        break;
                    } else if (StoragePaths.getCurrentFreeSpace() < f.selectedAudio
                            .getTotalFileSize() * 1024) {
                        f.showToast(f.getString(R.string.sdcard_no_space));
                        break;
                    } else {
                        // The audio is saved to the database as pending before DownloadService
                        // starts; the service receives it under download_audio with the start
                        // action.
                        f.selectedAudio.setDownLoadStatus(DownloadConstants.STATUS_PENDING);
                        f.selectedAudio.setOperationType("downloaded");
                        AudioDao.getInstance().insertAudio(f.selectedAudio);
                        Intent intent = new Intent(f.getActivity(),
                                DownloadService.class);
                        intent.putExtra("download_audio", f.selectedAudio);
                        intent.setAction(DownloadConstants.ACTION_START_DOWNLOAD);
                        f.getActivity().startService(intent);
                        f.showToast(f.getString(R.string.audio_download_start));
                        f.audioAdapter.setDisplayOptions(false, f.adapterId, f.editable);
                        f.audioAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 201:
                f.extras = msg.getData();
                f.adapterId = f.extras.getInt("mInt");
                f.editable = f.extras.getBoolean("mBoolean");
                f.selectedAudio = f.audioList.get(f.adapterId);
                final List<AudioItem> audioItems = new ArrayList<>();
                audioItems.add(f.selectedAudio);
                // Plays the audio as a one-item list, the same way as the tap listener.
                f.playAudio(f.selectedAudio, audioItems, "search", 0, true);
                break;
            case 204:
                f.extras = msg.getData();
                f.adapterId = f.extras.getInt("mInt");
                f.editable = f.extras.getBoolean("mBoolean");
                f.selectedAudio = f.audioList.get(f.adapterId);
                FavoritesHelper.addAudioFavorite(f.selectedAudio);
                f.audioAdapter.setDisplayOptions(false, f.adapterId, f.editable);
                f.audioAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
