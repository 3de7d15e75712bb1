/*
 * Applies a page of a program's audio list to the player activity's shared queue. Code 1 with
 * items either appends them (loadType "3") or replaces the queue. A replacement also points
 * playIndex at the current item, copies its favourite and category data onto matching entries,
 * then binds the player service or starts or syncs playback. Code 2 marks the list complete and
 * runs the same bind-or-play step without touching the queue. For any non-empty response,
 * finishListLoad runs at the end, even when parsing fails.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

import org.json.JSONException;
import org.json.JSONObject;

class AudioListResponseListener implements Response.Listener<String> {
    final NewPlayerActivity activity;
    /**
     * Only when true, together with loadType "1", is the playlist dialog dismissed here.
     */
    final boolean showDialog;
    final AudioItem item;
    /**
     * Chooses between playing the new queue from playIndex and only syncing the UI with the
     * player's current state.
     */
    final boolean playAfterLoad;

    AudioListResponseListener(NewPlayerActivity activity, boolean showDialog, AudioItem item, boolean playAfterLoad) {
        this.activity = activity;
        this.showDialog = showDialog;
        this.item = item;
        this.playAfterLoad = playAfterLoad;
    }

    @Override
    public void onResponse(String response) {
        handleAudioListResponse(response);
    }

    // 处理请求节目列表的请求结果
    void handleAudioListResponse(String response) {
        // Only a type "1" load that opened the dialog closes it; other load types leave any dialog
        // alone.
        if ("1".equals(activity.loadType) && showDialog
                && activity.loadPlaylistDialog != null
                && activity.loadPlaylistDialog.isShowing()) {
            activity.loadPlaylistDialog.dismiss();
        }
        if (TextUtils.isEmpty(response)) {
            activity.showToast(activity.getString(R.string.access_net_failed));
        } else {
            try {
                JSONObject resp = new JSONObject(response);
                // Code 1 carries items and code 2 marks the end of the list. Other codes change
                // nothing but still reach finishListLoad. A missing code makes getInt throw into
                // the catch.
                if (resp.getInt("code") == 1) {
                    // 更新播放队列
                    activity.needLoadPlayList = true;
                    JsonParser jsParser = JsonParser.getInstance();
                    List<PlayableItem> audioItems = jsParser.parseAudioList(response);
                    // An empty page leaves the queue, playIndex and playback untouched.
                    if (audioItems.size() > 0) {
                        // For type "3" the items go on the end, while playIndex and playback stay
                        // as they are.
                        if ("3".equals(activity.loadType)) {
                            // 拼接列表
                            activity.audioQueue.addAll(audioItems);
                        } else {
                            // A fresh copy replaces the queue, so earlier pages are dropped.
                            activity.audioQueue = new ArrayList<PlayableItem>(audioItems);

                            AudioItem audioItem = null;
                            // 拷贝当前收听的item的信息
                            int index = activity.audioQueue.indexOf(item);
                            // indexOf uses AudioItem equality; if the current item is not in the
                            // new list, playback position falls back to the first entry.
                            if (index == -1)
                                activity.playIndex = 0;
                            else
                                activity.playIndex = index;

                            // Entries are matched by program id rather than equality. Each match
                            // takes the current item's category, favourite count, channel and
                            // favourite flag.
                            for (PlayableItem p : activity.audioQueue) {
                                if (p != null && p instanceof AudioItem) {
                                    audioItem = (AudioItem) p;
                                    if (audioItem.getProgramid() == item.getProgramid()) {
                                        audioItem.setCategoryid(item.getCategoryid());
                                        audioItem.setFavnum(item.getFavnum());
                                        audioItem.setChannelId(item.getChannelId());
                                        audioItem.setIsfav(item.getIsfav());
                                    }
                                }
                            }
                            if (activity.playerAdapter != null) {
                                activity.playerAdapter.notifyDataSetChanged();
                            }
                            // With no service yet, only bindPlayerService is called here; with
                            // one, the queue is played from playIndex or the UI just syncs.
                            if (activity.playerService == null) {
                                activity.bindPlayerService();
                            } else {
                                if (playAfterLoad) {
                                    activity.playList(activity.audioQueue, activity.playIndex);
                                } else {
                                    activity.syncPlayerState();
                                }
                            }
                        }
                    }
                } else if (resp.getInt("code") == 2) {
                    // Keeps the existing queue and only flags it complete before the same bind,
                    // play or sync step.
                    activity.playListComplete = true;
                    if (activity.playerService == null) {
                        activity.bindPlayerService();
                    } else {
                        if (playAfterLoad) {
                            activity.playList(activity.audioQueue, activity.playIndex);
                        } else {
                            activity.syncPlayerState();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.showToast(activity.getString(R.string.access_net_failed));
            } finally {
                // Runs for every non-empty response, including a JSON error, and passes the flag
                // that code 2 may have just set.
                activity.finishListLoad(activity.playListComplete);
            }
        }
    }
}
