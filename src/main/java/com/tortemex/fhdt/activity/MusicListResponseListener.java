/*
 * Turns a song-list reply into Music items and makes them the player queue. Each entry's fields
 * are copied from the JSON and stamped with the current scene, if any. The list then replaces
 * audioQueue, with playIndex set to 0. When musicFromMain is set, a song already at the head of
 * the old queue is kept in first place. After the adapter refresh, the queue is played, or the
 * service is bound first when none is bound.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.PlayableItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MusicListResponseListener implements Response.Listener<String> {
    final NewPlayerActivity activity;

    MusicListResponseListener(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String arg) {
        parseMusicList(arg);
    }

    // 音乐
    void parseMusicList(String response) {
        if (null != activity.loadSongDialog && activity.loadSongDialog.isShowing()) {
            activity.loadSongDialog.dismiss();
        }

        // An empty body returns silently once the dialog is closed.
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            JSONObject result = new JSONObject(response);
            int code = result.optInt("code");
            // optInt gives 0 when code is missing, so such a reply is treated like a refusal and
            // nothing changes.
            if (0 != code) {
                JSONObject data = result.optJSONObject("data");
                if (null != data) {
                    JSONArray list = data.optJSONArray("list");
                    if (null != list) {
                        List<PlayableItem> musicList = new ArrayList<PlayableItem>();
                        int size = list.length();
                        for (int i = 0; i < size; i++) {
                            // getJSONObject throws if an entry is not an object; the catch below
                            // then drops the whole list and leaves the queue as it was.
                            JSONObject item = list.getJSONObject(i);
                            Music music = new Music();
                            music.setAlbumname(item.optString("albumname"));
                            music.setSongid(item.optString("songid"));
                            music.setSongname(item.optString("songname"));
                            music.setStreamurl(item.optString("streamurl"));
                            music.setSingername(item.optString("singername"));
                            music.setListstatus(item.optString("liststatus"));
                            music.setAlbumimg(item.optString("albumimg"));

                            // Without a scene, theme id and title stay unset on every song.
                            if (activity.scene != null) {
                                music.setThemeid(activity.scene.getThemeid());
                                music.setTitle(activity.scene.getTitle());
                            }
                            musicList.add(music);
                        }

                        if (musicList.size() > 0) {
                            // The flag is cleared on first use, so only the next non-empty list
                            // gets the keep-head treatment.
                            if (activity.musicFromMain) {
                                activity.musicFromMain = false;
                                if (activity.audioQueue != null && activity.audioQueue.size() > 0) {
                                    PlayableItem old = activity.audioQueue.get(0);
                                    if (old != null && old instanceof Music) {
                                        Music tmp = (Music) old;
                                        // contains and remove use Music equality. E.g. a new list
                                        // [B, A, C] with A at the head of the old queue gives [A,
                                        // B, C] and playIndex 0.
                                        if (musicList.contains(tmp)) {
                                            musicList.remove(tmp);
                                        }
                                        activity.audioQueue = new ArrayList<PlayableItem>(musicList);
                                        activity.audioQueue.add(0, tmp);
                                        activity.playIndex = 0;
                                    } else {
                                        activity.audioQueue = new ArrayList<PlayableItem>(musicList);
                                        activity.playIndex = 0;
                                    }
                                } else {
                                    activity.audioQueue = new ArrayList<PlayableItem>(musicList);
                                    activity.playIndex = 0;
                                }
                            } else {
                                activity.audioQueue = new ArrayList<PlayableItem>(musicList);
                                activity.playIndex = 0;
                            }
                            activity.playerAdapter.notifyDataSetChanged();
                            // Every non-empty list is played from index 0, or only the binding is
                            // started when no service exists yet.
                            if (activity.playerService == null) {
                                activity.bindPlayerService();
                            } else {
                                activity.playList(activity.audioQueue, activity.playIndex);
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
