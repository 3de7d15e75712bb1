/*
 * Merges one page of a singer's songs into the detail activity. Mode get replaces the song list
 * and mode getMore appends to it. On an empty reply, code 0, an empty page or an exception, a
 * getMore load steps songsPage back by one. The lists are refreshed on every path.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.util.JsonParser;

import java.util.ArrayList;

import mh.lx.listening.R;

import org.json.JSONObject;

/**
 * 请求歌手的歌曲任务的响应监听器
 * 
 */
class SongsterSongsResponseListener implements Response.Listener<String> {
    final MusicSongsterDetailActivity activity;

    SongsterSongsResponseListener(MusicSongsterDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * @param response
     *            服务器返回的当前页歌曲的json串
     */
    @Override
    public void onResponse(String response) {
        // The songs dialog is closed only for a first load, and only when it exists and is
        // showing.
        if (activity.songsMode.equals("get") && activity.songsDialog != null && activity.songsDialog.isShowing()) {
            activity.songsDialog.dismiss();
        }

        if (TextUtils.isEmpty(response)) {
            if (activity.songsMode.equals("getMore")) {
                activity.songsPage--;
            }
            // An empty body is treated as a network failure, with the same toast as the error
            // listener.
            activity.showToast(activity.getString(R.string.access_net_failed));
            activity.refreshLists();
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // Code 0 carries a message in data, which is shown as a toast.
            if (json.getInt("code") == 0) {
                if (activity.songsMode.equals("getMore")) {
                    activity.songsPage--;
                }
                activity.showToast(json.getString("data"));
            } else {
                JSONObject data = json.optJSONObject("data");
                ArrayList<Music> tmpMus = JsonParser.getInstance().parseMusicList(data);
                // No songs keeps the existing list. With getMore, songsPage steps back, for
                // example from 4 to 3.
                if (tmpMus.size() == 0) {
                    if (activity.songsMode.equals("getMore")) {
                        activity.songsPage--;
                    }
                } else {
                    // Clearing waits until new songs are in hand, so a first load that returns
                    // nothing keeps the previous songs.
                    if (!activity.songsMode.equals("getMore")) {
                        activity.songs.clear();
                    }
                    activity.songs.addAll(tmpMus);
                }
            }
        } catch (Exception e) {
            if (activity.songsMode.equals("getMore")) {
                activity.songsPage--;
            }
            // Exceptions are only logged here, without a toast.
            e.printStackTrace();
        }

        activity.refreshLists();
    }
}
