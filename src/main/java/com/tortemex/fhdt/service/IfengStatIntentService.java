/*
 * Reports one statistics URL per intent as an HTTP GET, on the IntentService worker thread.
 * onHandleIntent reads the URL from the extras into mUrl, then reportStatistic requests it. The
 * outcome is recorded through AudioDao: the URL is deleted on success and stored once on failure,
 * so it can be sent again later.
 */
package com.tortemex.fhdt.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.util.Logger;

import mh.lx.listening.R;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 服务
 * */
public class IfengStatIntentService extends IntentService {

    private String mUrl;

    public IfengStatIntentService() {
        super("IfengStatistic");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        readUrlFromIntent(intent);
        reportStatistic();
    }

    /**
     * 从跳转页面获取URL
     */
    private void readUrlFromIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The extra key is a string resource, so the sender must build the intent with the
            // same resource key.
            mUrl = bundle.getString(getString(R.string.key_sessionUrl));
        }
    }

    /**
     * 上报统计链接
     */
    private void reportStatistic() {

        if (TextUtils.isEmpty(mUrl)) {
            Logger.log("IfengStatistic", "mUrl is empty ");
            return;
        } else {
        	// Stays true whenever execute returns, whatever HTTP status the server sends; only a
        	// thrown exception marks a failure.
        	boolean isSuccessed = true;
        	HttpGet httpGet = null;
        	DefaultHttpClient ff = null;
            try {
                Logger.log("IfengStatistic", "httpGetUrl = " + mUrl);
                httpGet = new HttpGet(mUrl);
                ff = new DefaultHttpClient();
                ff.execute(httpGet);
            } catch (Exception e) {
            	isSuccessed = false;
        		Logger.log("IfengStatistic", "IfengStatistic invoke failed " + e.getMessage());
        		e.printStackTrace();
        	} finally {
        		// 成功则删除记录，失败则保存以便重发
        		AudioDao dao = AudioDao.getInstance();
        		if (isSuccessed) {
        			dao.deleteUrl(mUrl);
        		} else {
        			// The contains check keeps the stored list free of duplicates when the same
        			// URL fails repeatedly.
        			if (!dao.containsUrl(mUrl)) {
        				dao.insertUrl(mUrl);
        			}
        		}
        		// A new client is made for every report, so the request is aborted and the
        		// connection manager shut down here to release the connection.
        		if (httpGet != null) {
        			httpGet.abort();
        		}
        		if(ff != null){
        			ClientConnectionManager ccm =ff.getConnectionManager();
        			if(ccm!=null){
        				ccm.shutdown();
        			}
        		}
        		Logger.log("IfengStatistic", "IfengStatistic invoke finish");
        	}
        }
    }
}
