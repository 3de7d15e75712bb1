/*
 * Applies a favorite-status update from the server to the queued audio items with the matching
 * program id, then refreshes the player list. The reply must be JSON whose code is not 0 and whose
 * data object carries programid, categoryid, favnum, channelid and isfav. Any missing field reads
 * as 0 through optInt.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.util.PlayerState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 更新节目的收藏状态的响应监听器
 *
 *
 */
class PlayerFavoriteUpdateListener implements Response.Listener<String> {
    final NewPlayerActivity activity;

    PlayerFavoriteUpdateListener(NewPlayerActivity activity){
        this.activity=activity;
    }

    @Override
    public void onResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(response);
            // Code 0 means failure here. A missing code also reads as 0 and stops here.
            if (json.optInt("code") == 0) {
                return;
            }

            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                int programid = data.optInt("programid");
                int categoryid = data.optInt("categoryid");
                int favnum = data.optInt("favnum");
                int channelId = data.optInt("channelid");
                int isFav = data.optInt("isfav");

                // With no queued programs there is nothing to update, so the adapter is not
                // refreshed.
                List<PlayableItem> mPlayableItems = PlayerState.getPrograms();
                if (mPlayableItems == null || mPlayableItems.size() <= 0) {
                    return;
                }
                // Every AudioItem whose program id matches gets all four fields, so several
                // matches are all updated. Null entries and items of other types are skipped.
                for (PlayableItem mPlayableItem : mPlayableItems) {
                    if (mPlayableItem != null && mPlayableItem instanceof AudioItem) {
                        AudioItem item = (AudioItem)mPlayableItem;
                        if (item.getProgramid() == programid) {
                            item.setCategoryid(categoryid);
                            item.setFavnum(favnum);
                            item.setChannelId(channelId);
                            item.setIsfav(isFav);
                        }
                    }
                }
                // The activity's queue is replaced by a new ArrayList holding the updated items
                // before the adapter is told to redraw.
                activity.audioQueue = new ArrayList<PlayableItem>(mPlayableItems);
                activity.playerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any exception, including a JSON parse error, is only logged.
            e.printStackTrace();
        }
    }
}
