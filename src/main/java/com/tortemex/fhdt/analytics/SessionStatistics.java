/*
 * Builds session-report URLs and hands each one to a background stat service for delivery.
 * reportSession prefixes the caller's session text with device, app version, network and
 * first-launch parameters. It appends the text URL-encoded as the last query parameter, signs the
 * whole URL with UrlSigner and starts the service. reportPendingSessions reads up to five stored
 * session URLs from the audio database and passes them to the same service entry point unchanged,
 * without rebuilding them.
 */
package com.tortemex.fhdt.analytics;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.service.IfengStatIntentService;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.Logger;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.tortemex.signature.UrlSigner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import mh.lx.listening.R;

public class SessionStatistics
{

    public static void reportSession(String sessionUrl){
        Logger.log("IfengStatistic", "sessionUrl = " + sessionUrl);

        try {
            // The parameter order is fixed: the base URL from a string resource, then data type,
            // OS release, app version, publish ID, user key, model, network type, first-launch
            // time and finally the encoded session. Spaces become "+" in the OS release and model
            // and "_" in the user key. For example, the model "Pixel 7" becomes "pixel+7" and is
            // then encoded as "pixel%2B7".
            sessionUrl = new StringBuilder(FMApplication.getInstance().getString(R.string.ifeng_statistic_url))
                    .append("datatype=subfm102").append("&")
                    .append("mos=android_" + Build.VERSION.RELEASE.toLowerCase(Locale.getDefault()).replaceAll(" ", "+")).append("&")
                    .append("softversion=" + FMApplication.getInstance().getString(R.string.real_version_name)).append("&")
                    .append("publishid=" + FMApplication.getInstance().getString(R.string.integer_publishid)).append("&")
                    .append("userkey=" + DeviceInfo.getInstance().getUserKey().replaceAll(" ", "_")).append("&")
                    .append("ua=" + URLEncoder.encode(Build.MODEL.toLowerCase(Locale.getDefault()).replaceAll(" ", "+"), "UTF-8")).append("&")
                    .append("net=" + getNetworkType()).append("&")
                    .append("logintime=" + getFirstInTime()).append("&")
                    .append("session=" + URLEncoder.encode(sessionUrl, "UTF-8")).toString();
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 encoding fails, the session is dropped here: nothing is signed and no
            // service is started.
            e.printStackTrace();
            return;
        }

        // Signing runs on the fully assembled URL, so a parameter appended after this point would
        // not be covered by the signature.
        String signatrueUrl = UrlSigner.sign(sessionUrl);
        startStatService(signatrueUrl);

    }

    public static void startStatService(String sessionUrl){
        // The URL travels in the Intent's extras under a key read from a string resource, and the
        // service must read that same key.
        Intent statIntent = new Intent(FMApplication.getInstance(), IfengStatIntentService.class);
        Bundle args = new Bundle();
        args.putString(FMApplication.getInstance().getString(R.string.key_sessionUrl), sessionUrl);
        statIntent.putExtras(args);
        FMApplication.getInstance().startService(statIntent);
    }



    public static void reportPendingSessions(){
        ArrayList<String> pendingSessions = (ArrayList<String>)AudioDao.getInstance().getPendingSessions();
        if(null != pendingSessions && pendingSessions.size() > 0){
            int size = pendingSessions.size();
            for(int i = 0; i < size; i++){
                // At most five sessions are started per call. With eight stored, only indexes 0 to
                // 4 are sent and the other three are not sent by this call.
                if(i >= 5){
                    break;
                }
                String sessionUrl = pendingSessions.get(i);
                startStatService(sessionUrl);
            }
        }
    }


    private static String getFirstInTime(){
        // The value stored under "key_first_in" is sent as a plain decimal string, exactly as
        // read.
        long firstInTimeSeconds = SettingsPrefs.getInstance().getLong("key_first_in");
        return String.valueOf(firstInTimeSeconds);
    }

    private static String getNetworkType(){
        ConnectivityManager connect_manager = (ConnectivityManager)FMApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connect_manager) { // connection manager
            NetworkInfo net_info = connect_manager.getActiveNetworkInfo(); // get network connect way
            // No active network gives "offline". Wi-Fi maps to "wifi" and any mobile connection is
            // reported as "3g". Other connection types, or a missing ConnectivityManager, fall
            // through to "unknown".
            if (net_info == null) {
                return "offline";
            } else {
                int netType = net_info.getType();
                if(netType == ConnectivityManager.TYPE_WIFI){
                    return "wifi";
                }else if(netType == ConnectivityManager.TYPE_MOBILE){
                    return "3g";
                }
            }
        }
        return "unknown";
    }
}
