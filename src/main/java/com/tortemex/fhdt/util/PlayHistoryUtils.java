package com.tortemex.fhdt.util;

import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.PlayableItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayHistoryUtils {

    public static String toJson(AudioItem program) {

        JSONArray ja2 = new JSONArray();
        try {

            JSONObject jo = new JSONObject();

            jo.put("resourceid", program.getAudioId());

			if (program.getRtime() == 0) {
				jo.put("play_time", System.currentTimeMillis());
			} else {
				jo.put("play_time", program.getRtime());
			}
            jo.put("lastplayposition", program.getLastPlayPosition());
            ja2.put(jo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ja2.toString();

    }

    /**
     * Converts a list of AudioItems to a JSON string. This is used as parameter of the server call
     * to sync history information.
     */
    public static String toJsonArray(List<AudioItem> programs) {

        JSONArray ja2 = new JSONArray();

        for (AudioItem program : programs) {
            JSONObject jo = new JSONObject();
            try {

                jo.put("resourceid", program.getAudioId());

				if (program.getRtime() == 0) {
					jo.put("play_time", System.currentTimeMillis());
				} else {
					jo.put("play_time", program.getRtime());
				}
                jo.put("lastplayposition", program.getLastPlayPosition());
                ja2.put(jo);

            } catch (JSONException e) {

            }
        }

        return ja2.toString();
    }

    public static void syncHistoryAdd(List<AudioItem> list) {
        if (list == null || list.size() == 0)
            return;

        ApiRequests.syncRecordsType2(new HistoryAddCallback(), null,
                toJsonArray(list), "historyAdd");

    }

    public static void syncHistoryAddItem(AudioItem audio) {
        if (audio == null)
            return;

        ApiRequests.syncRecordsType2(new HistoryAddItemCallback(),
                null, toJson(audio), "historyAdd");

    }

    public static void syncHistoryDelete(List<PlayableItem> list) {

        if (list == null || list.size() == 0)
            return;
        List<AudioItem> audios = new ArrayList<AudioItem>();
        for (PlayableItem item : list) {
            if(item instanceof AudioItem){
                audios.add((AudioItem)item);
            }
            
        }
        
        if(audios.size()>0){
            ApiRequests.syncRecordsType1(new DeleteResponseListener(), null,
                    toJsonArray(audios), "historyDel");
        }

    }

    public static void syncHistoryGet() {
        ApiRequests.syncData(new ListFetchListener(), null,
                "historyGet");
    }

    /**
     * Compares the play history of the server with the local one.
     *
     * @param serverHistory list of current items in the server's list of play history
     */
    protected static void reconcileHistory(List<AudioItem> serverHistory) {

        AudioDao db = AudioDao.getInstance();

        List<AudioItem> localHistory = db.getHistory();

        List<AudioItem> additions = new ArrayList<AudioItem>();
        List<AudioItem> serverOnly = new ArrayList<AudioItem>();

        // server items that are not in the local history
        for (AudioItem item : serverHistory) {
            if (!containsItem(item, localHistory))
                serverOnly.add(item);
        }

        // play time of the last item in the server history
        long serverOldestDate = serverHistory.get(serverHistory.size() - 1)
                .getRtime();

        // local items that are not in the server history and were played
        // after that time are sent to the server
        for (AudioItem item : localHistory) {
            if (!containsItem(item, serverHistory))
                if (item.getRtime() > serverOldestDate)
                    additions.add(item);

        }

        if (serverOnly.size() > 0) {
            AudioDao.getInstance().saveHistory(serverOnly);
        }

        if (additions.size() > 0) {
            PlayHistoryUtils.syncHistoryAdd(additions);

        }
    }

    private static boolean containsItem(AudioItem audioItem, List<AudioItem> items) {

        for (AudioItem b : items)
            if (b.getAudioId() == audioItem.getAudioId())
                return true;

        return false;
    }
}
