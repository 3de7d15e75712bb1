/*
 * Holds the state of one audio download and decides whether it may start. It is built from an
 * AudioItem: the item's encoded download URL is decrypted with a key made from its audio id, the
 * file name is cut from the URL, and the status starts at 190. start checks the stopped flag, the
 * status code and, for some codes, the network or storage state. It then submits a new
 * DownloadTask to the caller's executor unless an earlier one is still pending.
 * DownloadManager.cancelCurrent sets stopped to 1 on this object.
 */
package com.tortemex.fhdt.util.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.UrlCrypto;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class DownloadInfo {
    /**
     * A value of 1 makes isDownloadable return false whatever the status is;
     * DownloadManager.cancelCurrent sets it.
     */
    public int stopped;
    public int status;
    public int audioId;
    public String downloadUrl;
    public String fileName;
    public long totalSize;
    public long downloadedSize;
    /** 是否允许使用移动数据 */
    public boolean allowMobile = true;
    private Context context;
    private NetworkMonitor networkMonitor;
    
    private DownloadTask task;//下载任务，正在执行下载的放这
    /**
     * Future of the last submitted task; start submits again only once it is done.
     */
    private Future future;

    /** 网络状态 */
    public enum NetworkState {
        OK,
        NO_CONNECTION,
        CANNOT_USE_MOBILE
    }

    public static DownloadInfo create(Context context, NetworkMonitor networkMonitor, AudioItem item) {
        return new DownloadInfo(context, networkMonitor,item);
    }

    private DownloadInfo(Context context, NetworkMonitor networkMonitor,AudioItem item) {
        this.context = context;
        this.networkMonitor = networkMonitor;
        initFromItem(item);
    }

    private void initFromItem(AudioItem item){
    	audioId = item.getAudioId();
		try {
			// The key is built from the audio id as a decimal string, e.g. id 42 gives "42". If
			// decoding throws, the trace is printed and downloadUrl stays null, so fileName also
			// stays null.
			downloadUrl = UrlCrypto.decodeUrl(item.getAudioDownloadUrl(), UrlCrypto.createKey(item.getAudioId()+""));
		} catch (Exception e) {
			e.printStackTrace();
		}
    	if(!TextUtils.isEmpty(downloadUrl)){//获得fileName
			int index = downloadUrl.lastIndexOf("/");
			if(index != -1){
				// Takes the text after the last slash, e.g. ".../audio/a1.mp3" gives "a1.mp3"; a
				// URL ending in "/" gives an empty name.
				fileName = downloadUrl.substring(index+1, downloadUrl.length());
			}
    	}
		stopped = 0;
		status = 190;// 初始状态
		totalSize = item.getTotalFileSize();
    }

    /**
     * 是否允许启动下载，根据任务状态和网络状态判断
     */
    private boolean isDownloadable() {
        boolean result = false;
        if (stopped == 1) {// 已停止
            result = false;
        } else {
            // Any status code not listed here leaves the result false.
            switch (status) {
                case 0:
                case 190:
                case 192:
                    result = true;
                    break;
                case 195:
                case 196:
                    result = getNetworkState() == NetworkState.OK;
                    break;
                case 199:
                    result = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                    break;
            }
        }
        return result;
    }

    /**
     * 根据网络连接情况和配置返回当前的网络情况。
     */
    public NetworkState getNetworkState() {
        final NetworkInfo networkInfo = networkMonitor.getActiveNetworkInfo();
        final NetworkState networkState;
        // A null NetworkInfo means there is no active network. Network types other than Wi-Fi and
        // mobile also count as OK.
        if (networkInfo == null || !networkInfo.isConnected()) {
            networkState = NetworkState.NO_CONNECTION;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            networkState = NetworkState.OK;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && !allowMobile) {  // Only when connected with a mobile network, check whether mobile data is allowed
            networkState = NetworkState.CANNOT_USE_MOBILE;
        } else {
            networkState = NetworkState.OK;
        }
        return networkState;
    }

    /**
     * 启动下载，如果可以的话
     * @param executor 下载线程池
     */
    public boolean start(ExecutorService executor, DownloadManager manager) {
    	synchronized(this){
	        boolean isReadyToDownload = isDownloadable();
	        // A future that is not done means a task is still queued or running, so a second one
	        // is not submitted.
	        boolean isActive = future != null && !future.isDone();//看有无下载任务正在执行或等待执行
	
	        if (isReadyToDownload && !isActive) {
	            if (status != 192) {// 标记为已启动
	                status = 192;
	            }
	
	            task = new DownloadTask(context, networkMonitor, this, manager);
	            future = executor.submit(task);
	        }
	        // Returns readiness, not whether a task was submitted: when ready but already active,
	        // it returns true without submitting anything.
	        return isReadyToDownload;
    	}
    }

}
