/*
 * Base activity for the app's screens: it hides the action bar and tracks whether the activity is
 * destroyed, and it restarts the app from StartActivity when the user comes back after ten or more
 * idle minutes away. It also provides helpers that start other screens with bundled extras: the
 * player (full list, trial-only list or purchase-gated), sharing, program detail, download and
 * login. onUserLeaveHint and onResume share one preference key to measure time spent away, and
 * checkTrialExpiry keeps a stored year and day-of-year to pick a dialog. The remaining helpers are
 * small utilities for MD5 hashing, mm:ss formatting, push tags and network checks.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;

import com.tortemex.fhdt.dialog.DialogManager;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.HttpPostTask;
import com.tortemex.fhdt.util.JsonParser;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.tortemex.fhdt.util.TaskCallback;
import com.tortemex.fhdt.util.ToastUtil;
import com.tortemex.fhdt.util.download.DownloadManager;
import com.tortemex.ipush.client.PushClient;

import java.io.Serializable;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import mh.lx.listening.R;

import org.apache.http.message.BasicNameValuePair;

public class BaseActivity extends ActionBarActivity {
    
    public static int sharedCounter = 0;
    
    private SettingsPrefs prefs;
    /**
     * Set to false in onCreate and true in onDestroy; read through isActivityDestroyed.
     */
    private boolean destroyed = false;

    protected boolean isActivityDestroyed() {
        return destroyed;
    }
    
    private void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate because Android applies the theme when the window
        // is created.
        setTheme(R.style.CustomActionBarTheme);
        super.onCreate(savedInstanceState);
        setDestroyed(false);
        // Window features must be requested before setContentView, which subclasses call after
        // super.onCreate returns.
        supportRequestWindowFeature(8);
        getSupportActionBar().hide();
        prefs = SettingsPrefs.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Written by onUserLeaveHint; 0 means no recorded departure.
        long lastleft = prefs.getLong("last_user_left_by_home_time");
        if (lastleft != 0) {
            // Cleared before the check, so one departure triggers at most one restart even if this
            // activity resumes again.
            prefs.putLong("last_user_left_by_home_time", 0L);
            // 10 * 60 * 1000 = 600000 ms. Leaving at t and resuming at t + 600000 or later
            // finishes this activity and opens StartActivity; resuming earlier only clears the
            // stamp.
            if (System.currentTimeMillis() - lastleft >= 10 * 60 * 1000) {
                finish();
                Intent i = new Intent(this, StartActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        setDestroyed(true);
        super.onDestroy();
    }

    /**
     * Returns true only when an active network exists, reports itself available and is connected.
     * Every other case, including a missing ConnectivityManager, returns false.
     */
    protected boolean isNetworkAvailable() {
        boolean flag = false;
        ConnectivityManager connect = (ConnectivityManager) this
                .getSystemService(CONNECTIVITY_SERVICE);
        if (connect == null) {

            flag = false;
        } else {
            NetworkInfo netWorkinfo = connect.getActiveNetworkInfo();
            if (netWorkinfo == null) {

                flag = false;
            } else {
                if (netWorkinfo.isAvailable()) {
                    flag = netWorkinfo.isConnected();
                }
            }

        }
        return flag;
    }

    /**
     * Null or empty messages are ignored, so no blank toast appears.
     */
    protected void showToast(String messageId) {
        if (!TextUtils.isEmpty(messageId)) {
            ToastUtil.show(getApplicationContext(), messageId);
        }
    }

    protected String getCurrentUserId() {

        return DeviceInfo.getInstance().getDeviceId();
    }

    /**
     * Never returns null: a missing or empty stored sid becomes "". Callers treat "" as not logged
     * in.
     */
    protected String getSid() {
        String sid = prefs.getString("sid");
        if (TextUtils.isEmpty(sid)) {
            sid = "";
        }
        return sid;
    }

    /**
     * Builds the lowercase hex MD5 of the UTF-8 bytes of s. Each signed byte is moved into 0..255
     * and padded to two digits, so a byte of -1 becomes 255 ("ff") and 10 becomes "0a", giving 32
     * characters in all. If an exception occurs, its stack trace is printed and whatever was
     * appended so far is returned.
     */
    protected String toMd5(String s) {
        StringBuffer sb = new StringBuffer("");
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes("UTF-8"));
            byte[] b = md.digest();
            int i;
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Converts milliseconds to "mm:ss". 125000 ms gives 125 s, then 02:05. Minutes are not wrapped
     * into hours: 3725000 ms gives 62:05.
     */
    protected String formatDuration(int duration) {
        int second = duration / 1000;
        int minute = second / 60;
        int sec = second % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minute, sec);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // The departure time is recorded only when nothing is playing and no download task is
        // current. Otherwise onResume sees 0 and never forces a restart.
        if (!PlayerState.isPlaying()) {
            if (DownloadManager.getInstance().getCurrentTask() == null) {
                prefs.putLong("last_user_left_by_home_time", System.currentTimeMillis());
            }
        }
    }

    protected void openPlayer(ArrayList inputList, int playindex, String from, String pagename,
            String title) {
        Intent i = new Intent(this, NewPlayerActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        Bundle bundle = new Bundle();
        // The list is copied into an ArrayList, which is Serializable, before going into the
        // bundle.
        bundle.putSerializable("play_list", new ArrayList(inputList));
        bundle.putInt("play_index", playindex);
        bundle.putInt("play_type", 2);
        bundle.putString("category", pagename);
        bundle.putString("subcategory", title);
        bundle.putString("source", from);
        i.putExtras(bundle);
        startActivity(i);

    }
 // 播放时，购买逻辑
    protected void playWithPurchaseCheck(Program p, AudioItem audioitem, List list,
            String from, int playindex, boolean needload, String pagename, String title) {
        if (p.getChargeActualType() == 0) {

            playFromList(list, audioitem, from, playindex, needload, pagename, title);
        } else if (p.getIsbuy() == 0) {
            if (!audioitem.getAllowTrialplay().equals("0")) {
                playTrialItemsWithCategory(list, audioitem, from, playindex, needload, pagename,
                        title);
            } else {
                showBuyDialog(p);
            }
        } else {
            playFromList(list, audioitem, from, playindex, needload, pagename, title);
        }
    }

    /**
     * Keeps only items whose trial flag is exactly "1". If none qualify, nothing is started.
     * play_index is the item's position in the filtered list, which indexOf makes -1 when
     * audioitem itself is not a trial item.
     */
    private void playTrialItemsWithCategory(List list, AudioItem audioitem, String from,
            int playindex, boolean needload, String pagename, String title) {
        List trialitems = new ArrayList();
        for (AudioItem item : (List<AudioItem>) list) {
            if (item.getAllowTrialplay() != null && item.getAllowTrialplay().equals("1")) {
                trialitems.add(item);
            }
        }

        if (trialitems.size() > 0) {
            Intent i = new Intent(this, NewPlayerActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            Bundle bundle = new Bundle();
            bundle.putInt("play_type", 2);
            bundle.putSerializable("play_list", (Serializable) new ArrayList(trialitems));
            bundle.putInt("play_index", trialitems.indexOf(audioitem));
            bundle.putBoolean("needLoadPlayList", needload);
            bundle.putString("source", from);
            bundle.putInt("objectid", playindex);
            i.putExtras(bundle);
            startActivity(i);
        }
    }

    protected void playFromList(List list, AudioItem audioitem, String from, int playindex,
            boolean needload, String pagename, String title) {
        Intent i = new Intent(this, NewPlayerActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        Bundle bundle = new Bundle();
        bundle.putInt("play_type", 2);
        bundle.putSerializable("play_list", (Serializable) new ArrayList(list));
        // indexOf gives -1 when audioitem is not in list; the player receives that value
        // unchanged.
        bundle.putInt("play_index", list.indexOf(audioitem));
        bundle.putBoolean("needLoadPlayList", needload);
        bundle.putString("source", from);
        bundle.putInt("objectid", playindex);
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * Without a sid, this opens AccountActivity with the program and finishes. Otherwise it
     * compares today with a stored year and day-of-year and passes 0 or 1 to showDialog, which
     * Android routes to onCreateDialog with that id.
     */
    protected void checkTrialExpiry(Program program) {
        if (TextUtils.isEmpty(getSid())) {
            Intent i = new Intent(this, AccountActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            i.putExtra("p", program);
            startActivity(i);
            finish();
        } else {

            SettingsPrefs prefs = SettingsPrefs.getInstance();

            // A stored 0 in either key counts as the first call. It stores today's year and
            // day-of-year minus one and shows dialog 1.
            if (prefs.getInt("YEAR") == 0 || prefs.getInt("DAY_OF_YEAR") == 0) {
                // first time

                Calendar mCalendar = Calendar.getInstance();
                prefs.putInt("YEAR", mCalendar.get(Calendar.YEAR));
                prefs.putInt("DAY_OF_YEAR", mCalendar.get(Calendar.DAY_OF_YEAR) - 1);
                showDialog(1);
            } else {
                int savedyear = prefs.getInt("YEAR");
                int saveddayofyear = prefs.getInt("DAY_OF_YEAR");

                Calendar currentCalendar = Calendar.getInstance(); // get
                                                                   // current
                                                                   // time
                if (savedyear < currentCalendar.get(Calendar.YEAR)) {

                    // compute days of this year
                    if ((currentCalendar.get(Calendar.YEAR) - savedyear) == 1) {
                        // The saved date is in the previous year, so 365 is added to today's
                        // day-of-year. For example, saved day 350 and today day 10 give 10 + 365 -
                        // 350 = 25, which is at most 30, so dialog 0 is shown.
                        if ((currentCalendar.get(Calendar.DAY_OF_YEAR) + 365 - saveddayofyear) <= 30) {
                            showDialog(0);

                        } else {
                            showDialog(1);

                        }
                    } else {
                        // Two or more calendar years apart always gives dialog 1.
                        showDialog(1);
                    }
                } else {
                    // Same year (or a stored year later than now): the plain day difference is
                    // compared with 30.
                    if ((currentCalendar.get(Calendar.DAY_OF_YEAR) - saveddayofyear) <= 30) {
                        showDialog(0);

                    } else {
                        showDialog(1);

                    }
                }
            }
        }

    }

    private void showBuyDialog(Program p) {
        // Builds a dialog with the buy-first message and buy/cancel buttons. Confirming passes
        // this activity and the program to BaseActivityConfirmListener. The shared DialogManager
        // holds the dialog, so it is shown right after being built.
        DialogManager.getInstance().createDialog(
                this,
                null,
                this.getResources().getString(R.string.buyfirst),
                null,
                this.getResources().getString(R.string.buy),
                this.getResources().getString(R.string.cancel),
                new BaseActivityConfirmListener(this,p),
                new BaseActivityCancelListener(this), null);
        DialogManager.getInstance().getDialog().show();
    }

    /**
     * Builds the same bundle as playFromList, but without the page name and title parameters.
     */
    protected void playFromListSimple(List list, AudioItem audioitem, String from, int playindex,
            boolean needload) {
        Intent i = new Intent(this, NewPlayerActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        Bundle bundle = new Bundle();
        bundle.putInt("play_type", 2);
        bundle.putSerializable("play_list", (Serializable) new ArrayList(list));
        bundle.putInt("play_index", list.indexOf(audioitem));
        bundle.putBoolean("needLoadPlayList", needload);
        bundle.putString("source", from);
        bundle.putInt("objectid", playindex);
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * Same filtering and launch as playTrialItemsWithCategory: only items flagged "1" go to the
     * player, and nothing starts when none qualify.
     */
    protected void playTrialItems(List list, AudioItem audioitem, String from, int playindex,
            boolean needload) {
        List trialitems = new ArrayList();
        for (AudioItem item : (List<AudioItem>) list) {
            if (item.getAllowTrialplay() != null && item.getAllowTrialplay().equals("1")) {
                trialitems.add(item);
            }
        }

        if (trialitems.size() > 0) {
            Intent i = new Intent(this, NewPlayerActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            Bundle bundle = new Bundle();
            bundle.putInt("play_type", 2);
            bundle.putSerializable("play_list", (Serializable) new ArrayList(trialitems));
            bundle.putInt("play_index", trialitems.indexOf(audioitem));
            bundle.putBoolean("needLoadPlayList", needload);
            bundle.putString("source", from);
            bundle.putInt("objectid", playindex);
            i.putExtras(bundle);
            startActivity(i);
        }
    }

    protected void openNewPlayer() {

        Intent intent = new Intent();
        // Only playback modes 0 and 2 set NewPlayerActivity as the intent's target.
        switch (PlayerState.getPlaybackMode()) {
            case 0:
            case 2:
                intent.setClass(this, NewPlayerActivity.class);
                break;

        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    /**
     * Collects the ids of programs with status 2 as "id,id,". When this string differs from the
     * stored one, it is saved and push tags are set. Each id gets the update prefix string, and
     * the normalized client version is appended last without the prefix.
     */
    protected void notifyProgramUpdates(List programs) {
        SettingsPrefs prefs = SettingsPrefs.getInstance();
        StringBuilder sb = new StringBuilder();
        for (Program p : (List<Program>) programs) {
            if (p.getStatus() == 2) {
                sb.append(p.getProgramId());
                sb.append(",");
            }
        }
        String updateprograms = sb.toString();
        if (!updateprograms.equals(prefs.getString("program_update_notification_key"))) {

            prefs.putString("program_update_notification_key", updateprograms);

            String clientversion = normalizeVersion(this
                    .getString(R.string.real_version_name));

            // The appended "," lets split separate the version as the final element, and split
            // drops trailing empty strings. With ids 12 and 15 and version "310", "12,15,310,"
            // splits into three values. The loop below prefixes only the first two. With no
            // updated ids, only the version is sent.
            String[] strdata = (updateprograms + clientversion + ",").split(",");
            for (int i = 0; i < strdata.length - 1; i++) {
                String value = strdata[i];
                strdata[i] = this.getString(R.string.program_update_pre_str) + value;

            }

            PushClient.setTags(getApplicationContext(), strdata);

        }

    }

    /**
     * Removes dots from the version name and pads a two-character result with "0": "3.1" gives
     * "31", then "310", while "3.1.2" gives "312". Null or empty input returns "".
     */
    protected String normalizeVersion(String versionName) {
        String str = "";
        if (TextUtils.isEmpty(versionName)) {
            str = "";
            return str;
        }

        str = versionName.replaceAll("\\.", "");
        if (str == null) {
            str = "";
        } else {
            if (str.length() == 2) {
                str = str + "0";
            }
        }

        return str;
    }


    @Override
    public FragmentManager getSupportFragmentManager() {

        return super.getSupportFragmentManager();
    }
    
    // 分享相关代码
    protected void shareToSinaWeibo(String programName, int programId, String pic, String shareContent,
            String url, String category) {
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        i.setClass(this, ShareContentActivity.class);
        Bundle b = new Bundle();
        b.putString("who", "sinaweibo");
        b.putString("objectid", programName);
        b.putInt("sharetype", programId);
        b.putString("cate", category);
        b.putString("imagepath", pic);
        b.putString("shareContent", shareContent);
        b.putString("url", url);
        i.putExtras(b);
        startActivity(i);
    }

    protected void shareToQq(String programName, String programId, int shareType, String pic,
            String shareContent, String url, String category) {
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        i.setClass(this, ShareContentActivity.class);
        Bundle b = new Bundle();
        b.putString("who", "qq");
        b.putString("objectid", programName);
        b.putString("programid", programId);
        b.putInt("sharetype", shareType);
        b.putString("imagepath", pic);
        b.putString("shareContent", shareContent);
        b.putString("url", url);
        b.putString("cate", category);
        i.putExtras(b);
        startActivity(i);
    }

    protected void shareToDouban(String programName, int programId, String pic, String shareContent,
            String url, String category) {
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        i.setClass(this, ShareContentActivity.class);
        Bundle b = new Bundle();
        b.putString("who", "douban");
        b.putString("objectid", programName);
        b.putInt("sharetype", programId);
        b.putString("cate", category);
        b.putString("imagepath", pic);
        b.putString("shareContent", shareContent);
        b.putString("url", url);
        i.putExtras(b);
        startActivity(i);

    }

    protected void shareToQzone(String programName, String programId, int shareType, String pic,
            String shareContent, String url, String category) {
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        i.setClass(this, ShareContentActivity.class);
        Bundle b = new Bundle();
        b.putString("who", "qzone");
        b.putString("objectid", programName);
        b.putString("programid", programId);
        b.putInt("sharetype", shareType);
        b.putString("imagepath", pic);
        b.putString("shareContent", shareContent);
        b.putString("url", url);
        b.putString("cate", category);
        i.putExtras(b);
        startActivity(i);

    }

    protected void shareToTencentWeibo(String programName, String programId, int shareType,
            String pic, String shareContent, String url, String category) {

        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        i.setClass(this, ShareContentActivity.class);
        Bundle b = new Bundle();
        b.putString("who", "tencentweibo");
        b.putString("objectid", programName);
        b.putString("programid", programId);
        b.putString("cate", category);
        b.putInt("sharetype", shareType);
        b.putString("imagepath", pic);
        b.putString("shareContent", shareContent);
        b.putString("url", url);
        i.putExtras(b);
        startActivity(i);

    }

    
    /**
     * Updates the favorite flag in the player's current list. Every AudioItem whose program id
     * equals objectid gets isfav; null entries and other PlayableItem types are skipped.
     */
    protected void updateFavoriteStatus(int objectid, int isfav) {
        List playlist = PlayerState.getPrograms();
        if (playlist != null) {
            for (PlayableItem pi : (List<PlayableItem>) playlist) {
                if (pi != null && (pi instanceof AudioItem)) {
                    AudioItem audioitem = (AudioItem) pi;
                    if (audioitem.getProgramid() == objectid) {
                        audioitem.setIsfav(isfav);
                    }
                }
            }
        }
    }

    /**
     * Posts the external account id and network type, plus the fixed cf and pf values, to the URL
     * in R.string.trdptylogin. The result goes to callback c.
     */
    protected void thirdPartyLogin(String openId, String snsType, TaskCallback c) {
        List postParams;
        postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("uid", openId));
        postParams.add(new BasicNameValuePair("sns", snsType));
        postParams.add(new BasicNameValuePair("cf", "16"));
        postParams.add(new BasicNameValuePair("pf", "2"));
        new HttpPostTask(c, postParams, false, false).execute(this.getString(R.string.trdptylogin));
    }

    protected void openDownloadPage(Program p) {
        Intent intent = new Intent();
        intent.setClass(this, PrepareDownloadActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        Bundle b = new Bundle();
        b.putSerializable("program", p);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * programtypeId 3 opens VoiceStoryActivity and any other value opens ProgramDetailActivity.
     * Each gets its own fixed category label, with "channel" as the source.
     */
    protected void openProgramDetail(int programid, int objectid, int programtypeId) {
        Intent i;
        Bundle b = new Bundle();
        b.putInt("ID", programid);
        b.putBoolean("push", false);
        b.putString("source", "channel");
        b.putInt("objectid", objectid);
        if (programtypeId == 3) {
            b.putString("category", "有声书");
            i = new Intent(this, VoiceStoryActivity.class);
        } else {
            b.putString("category", "节目");
            i = new Intent(this, ProgramDetailActivity.class);
        }
        i.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        i.putExtras(b);
        startActivity(i);
    }

    /**
     * The request is sent only when both values from JsonParser are non-empty. Responses and
     * errors go to listeners that hold this activity, and the player's class name is the request
     * tag.
     */
    protected void requestPlayUrl(String id, String program_id, String actiontype) {
        
        String uid = JsonParser.getInstance().getLoginType();
        String sid = JsonParser.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(sid)) {
            ApiRequests.saveCommentData(new BaseActivityResponseListener(this),
                    new BaseActivityErrorListener(this), NewPlayerActivity.class.getSimpleName(),
                    uid, id,
                    program_id, sid, actiontype);
        }
    }

}
