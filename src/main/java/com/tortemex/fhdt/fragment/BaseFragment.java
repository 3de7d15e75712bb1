/*
 * Base fragment with helpers shared by the app's fragments: a destroyed flag, MD5 hex hashing,
 * toasts, megabyte formatting and launchers for NewPlayerActivity. The launchers fill a Bundle
 * with play_list, play_index, play_type 2 and source. playAudio chooses between full playback and
 * a trial-only list from the item's pay and buy flags. updatePushTags turns updated program ids
 * plus the app version into push tags, and sends them only when the id set differs from the one
 * last stored.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.tortemex.fhdt.util.ToastUtil;
import com.tortemex.ipush.client.PushClient;

import java.io.Serializable;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

public class BaseFragment extends Fragment {
    private boolean destroyed = false;

    /**
     * True from onDestroy until the next onCreate.
     */
    public boolean isDestroyed() {return destroyed;}

    private void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDestroyed(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setDestroyed(true);
    }

    /**
     * MD5 加密
     */
    protected String md5(String str) {
        StringBuffer stringBuffer = new StringBuffer("");
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes("UTF-8"));
            byte[] bytes = messageDigest.digest();
            int value;
            // Each signed byte is mapped into 0..255 and written as two hex digits, so the 16-byte
            // digest gives 32 characters; for example, -1 becomes "ff" and 10 becomes "0a".
            for (int i = 0; i < bytes.length; i++) {
                value = bytes[i];
                if (value < 0) {
                    value = 256 + value;
                }
                if (value < 16) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(value));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If hashing throws, the exception is printed and whatever was appended so far is
        // returned, which is empty when the failure comes before the loop.
        return stringBuffer.toString();
    }

    /**
     * 显示Toast
     * 
     * @param content : toast内容
     */
    public void showToast(String content) {
        if (!TextUtils.isEmpty(content)) {
            ToastUtil.show(FMApplication.getInstance(), content);
        }
    }

    /** 将字节数格式化为以 MB 为单位的字符串 */
    protected String formatFileSize(long size) {
        // Negative sizes come back as the bare number, without the MB suffix.
        if (size < 0) {
            return "" + size;
        }

        // Long division yields three decimal digits, each being the remainder times 10 divided by
        // 1 MiB, and BigDecimal then rounds half-up to two places. Example: 1100000 bytes gives 1
        // and the digits 0, 4, 9, so "1.049" becomes "1.05MB".
        long mod = size % (1024 * 1024);
        long mod1 = mod * 10 % (1024 * 1024);
        long mod2 = mod1 * 10 % (1024 * 1024);

        String result = String.valueOf(size / (1024 * 1024)) + "." + String.valueOf(mod * 10 / (1024 * 1024))
                + String.valueOf(mod1 * 10 / (1024 * 1024)) + String.valueOf(mod2 * 10 / (1024 * 1024));

        return String.format("%sMB", new BigDecimal(result).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
    }

    /**
     * 播放语音
     */
    protected void startPlayer(ArrayList list, int index, String source) {
        Intent iAudio = new Intent(getActivity(), NewPlayerActivity.class);
        iAudio.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        Bundle bundle = new Bundle();
        bundle.putSerializable("play_list", new ArrayList<Object>(list));
        bundle.putInt("play_index", index);
        bundle.putInt("play_type", 2);
        bundle.putString("source", source);
        iAudio.putExtras(bundle);
        startActivity(iAudio);
    }

    protected void playAudio(AudioItem audioItem, List list, String source, int objectId, boolean needLoadPlayList) {
        // An ispay of 0 plays the full list. A paid item that is not bought (isbuy 0) plays only
        // the trial list, and nothing starts when allowTrialplay is "0". Bought items play the
        // full list.
        if (audioItem.getIspay() == 0) {
            playList(list, audioItem, source, objectId, needLoadPlayList);
        } else if (audioItem.getIsbuy() == 0) {
            // 付费
            if (!audioItem.getAllowTrialplay().equals("0")) {
                // 试听播放
                playTrialAudio(list, audioItem, source, objectId, needLoadPlayList);
            }
        } else {
            // 购买了，全本播放
            playList(list, audioItem, source, objectId, needLoadPlayList);
        }
    }

    protected void playTrialAudio(List list, AudioItem audioItem, String source, int objectId, boolean needLoadPlayList) {
        List listPlayed = new ArrayList<Object>();

        // Only AudioItems whose allowTrialplay is exactly "1" enter the trial list, and play_index
        // is the item's position in that filtered list; an empty result launches nothing.
        for (PlayableItem item : (List<PlayableItem>) list) {
            if (item instanceof AudioItem && ((AudioItem) item).getAllowTrialplay() != null
                    && ((AudioItem) item).getAllowTrialplay().equals("1")) {
                listPlayed.add(item);
            }
        }

        if (listPlayed.size() > 0) {
            int index = listPlayed.indexOf(audioItem);
            Intent intent = new Intent(getActivity(), NewPlayerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            Bundle bundle = new Bundle();
            bundle.putInt("play_type", 2);
            bundle.putSerializable("play_list", (Serializable) listPlayed);
            bundle.putInt("play_index", index);
            bundle.putBoolean("needLoadPlayList", needLoadPlayList);
            bundle.putString("source", source);
            bundle.putInt("objectid", objectId);
            intent.putExtras(bundle);

            startActivity(intent);
        }
    }

    protected void playList(List list, PlayableItem item, String source, int objectId, boolean needLoadPlayList) {
        Intent iAudio = new Intent(getActivity(), NewPlayerActivity.class);
        iAudio.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        Bundle bundle = new Bundle();
        bundle.putInt("play_type", 2);
        bundle.putSerializable("play_list", (Serializable) list);
        // indexOf compares with equals and gives -1 when the item is not in the list.
        bundle.putInt("play_index", list.indexOf(item));
        bundle.putString("source", source);
        bundle.putBoolean("needLoadPlayList", needLoadPlayList );
        bundle.putInt("objectid", objectId);
        iAudio.putExtras(bundle);
        startActivity(iAudio);
    }

    protected String getDeviceId() {
        return DeviceInfo.getInstance().getDeviceId();
    }

    protected String formatVersion(String version) {
        // Dots are removed and a two-digit result is padded with 0, so "1.2" gives "120" while
        // "1.2.3" gives "123".
        String replaceAll = version.replaceAll("\\.", "");

        if (replaceAll.length() == 2) {
            replaceAll += "0";
        }
        return replaceAll;
    }

    /**
     * 当传入的节目列表中存在更新内容, 添加Tag用来推送消息
     * @param kind : 节目列表
     */
    protected void updatePushTags(List kind) {
        SettingsPrefs settingsPrefs = SettingsPrefs.getInstance();
        StringBuilder tempStr = new StringBuilder();
        for (Program temp : (List<Program>) kind) {
            // Ids of programs with status 2 form a comma-terminated list such as "12,34,".
            if (temp.getStatus() == 2) {
                tempStr.append(temp.getProgramId()).append(",");
            }
        }
        String updateIds = tempStr.toString();

        // Tags are sent only when this list differs from the stored one, so repeated calls with
        // the same updates do nothing.
        if (!updateIds.equals(settingsPrefs.getString("program_update_notification_key"))) {
            settingsPrefs.putString("program_update_notification_key", updateIds);

            String realVersionName = formatVersion(FMApplication.getInstance().getString(R.string.real_version_name));
            String temp = updateIds + realVersionName + ",";
            // The version goes last: "12,34," plus "120," splits into [12, 34, 120], because split
            // drops the trailing empty string; with no updates only [120] remains.
            String[] ids = temp.split(",");

            // Stops one short of the end, so each id gets the program_update_pre_str prefix while
            // the version tag stays bare.
            for (int i = 0; i < ids.length - 1; i++) {
                ids[i] = FMApplication.getInstance().getString(R.string.program_update_pre_str) + ids[i];
            }
            PushClient.setTags(FMApplication.getInstance(), ids);
        }
    };

}
