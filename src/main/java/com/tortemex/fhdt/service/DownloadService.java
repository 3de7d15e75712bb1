/*
 * Runs download commands that arrive as intents. onStartCommand reads the action and the
 * serialized AudioItem or AudioItem list extras, hands them to the shared DownloadManager, then
 * signals a background handler so DownloadHandlerCallback can process the change. onCreate must
 * run first, because it starts the HandlerThread and gives its handler to the manager. onDestroy
 * quits that thread and stops every download. After each command, whatever its outcome, a
 * "downloading_num" broadcast tells listeners to refresh the count of active downloads.
 */
package com.tortemex.fhdt.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.ToastUtil;
import com.tortemex.fhdt.util.download.DownloadConstants;
import com.tortemex.fhdt.util.download.DownloadManager;
import com.tortemex.fhdt.util.download.StoragePaths;

import java.util.List;

import mh.lx.listening.R;

public class DownloadService extends Service {

	/**
	 * Background looper thread: messages sent to handler are processed here rather than on the
	 * main thread, and onDestroy quits it.
	 */
	private HandlerThread updateThread;
	private Handler handler;
	
	/**
	 * Obtained from DownloadManager.getInstance in onCreate; onDestroy stops all its downloads and
	 * then sets this to null.
	 */
	DownloadManager downloadManager;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		updateThread = new HandlerThread("UpdateThread");
		updateThread.start();
		// callback is a field initialiser, so it is already set when onCreate runs, even though it
		// is declared at the end of the class.
		handler = new Handler(updateThread.getLooper(), callback);
		downloadManager = DownloadManager.getInstance();
		// Gives the manager this thread's handler, the same one this service signals with
		// sendEmptyMessage(0) below.
		downloadManager.setHandler(handler);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Any exception in here is only printed, for example a ClassCastException from an extra of
		// the wrong type; the broadcast in finally still goes out.
		try {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals(DownloadConstants.ACTION_ADD)) { // 添加下载
					// Only the add action checks the SD card; when it is missing a toast is shown
					// and nothing is queued.
					if (!StoragePaths.isCurrentMounted()) {
						ToastUtil.show(getApplicationContext(), R.string.SDCARD_NOT_FOUND);
					} else {
						
						// Both extras may be present in one intent, in which case the list is
						// started before the single item.
						if (intent.hasExtra("download_list")) { // 添加下载列表
							Bundle b = intent.getExtras();
							@SuppressWarnings("unchecked")
							List<AudioItem> downloadItemList = (List<AudioItem>) b.getSerializable("download_list");
							if (downloadItemList != null && downloadItemList.size()>0) {
								downloadManager.addAll(downloadItemList);
								// Message what 0 is handled on the update thread by
								// DownloadHandlerCallback; it is sent only when a non-empty list
								// or a non-null item was actually passed to the manager.
								handler.sendEmptyMessage(0);
							}
						}
						
						if (intent.hasExtra("download_audio")) { // 继续下载
							Bundle b = intent.getExtras();
							AudioItem downloadItem = (AudioItem) b.getSerializable("download_audio");
							if (downloadItem != null) {
								downloadManager.add(downloadItem);
								handler.sendEmptyMessage(0);
							}
						}
					}
					
				} else if (action.equals(DownloadConstants.ACTION_STOP)) { // 停止下载
					if (intent.hasExtra("download_audio")) { // 停止单个
						Bundle b = intent.getExtras();
						AudioItem downloadItem = (AudioItem) b.getSerializable("download_audio");
						if (downloadItem != null) {
							downloadManager.remove(downloadItem);
							handler.sendEmptyMessage(0);
						}
					}
					
				} else if (action.equals(DownloadConstants.ACTION_DELETE)) { // 删除下载&停止下载
					// Delete uses the same stopDownload and stopDownloads calls as stop; a single
					// item and a list are both processed if both are given.
					if (intent.hasExtra("download_audio")) { // 删除单个
						Bundle b = intent.getExtras();
						AudioItem downloadItem = (AudioItem) b.getSerializable("download_audio");
						if (downloadItem != null) {
							downloadManager.remove(downloadItem);
							handler.sendEmptyMessage(0);
						}
					}
					
					if (intent.hasExtra("download_list")) { // 删除列表
						Bundle b = intent.getExtras();
						@SuppressWarnings("unchecked")
						List<AudioItem> downloadItemList = (List<AudioItem>) b.getSerializable("download_list");
						if (downloadItemList != null && downloadItemList.size()>0) {
							downloadManager.removeAll(downloadItemList);
							handler.sendEmptyMessage(0);
						}
					}
					
				} else if (action.equals(DownloadConstants.ACTION_RESUME)) { // 继续下载
					if (intent.hasExtra("download_audio")) {
						Bundle b = intent.getExtras();
						AudioItem downloadItem = (AudioItem) b.getSerializable("download_audio");
						if (downloadItem != null) {
							downloadManager.add(downloadItem);
							handler.sendEmptyMessage(0);
						}
					}
					
				} else if (action.equals(DownloadConstants.ACTION_STOP_ALL)) { // 全部停止
					// Unlike the other branches, stopping everything sends no handler message.
					downloadManager.clearAll();
					
				} else if (action.equals(DownloadConstants.ACTION_START_ALL)) { // 全部开始
					if (intent.hasExtra("download_list")) { // 添加下载列表
						Bundle b = intent.getExtras();
						@SuppressWarnings("unchecked")
						List<AudioItem> downloadItemList = (List<AudioItem>) b.getSerializable("download_list");
						if (downloadItemList != null && downloadItemList.size()>0) {
							downloadManager.addAll(downloadItemList);
							handler.sendEmptyMessage(0);
						}
					}
					
				} else if (action.endsWith(DownloadConstants.ACTION_DELETE_MULTIPLE)) { // 删除多个下载文件
					// This branch matches on endsWith rather than equals, and only after every
					// earlier equals check has failed.
					if (intent.hasExtra("download_list")) { // 删除列表
						Bundle b = intent.getExtras();
						@SuppressWarnings("unchecked")
						List<AudioItem> downloadItemList = (List<AudioItem>) b.getSerializable("download_list");
						if (downloadItemList != null && downloadItemList.size()>0) {
							downloadManager.removeAll(downloadItemList);
							handler.sendEmptyMessage(0);
						}
					}
					
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 更新正在下载数量
			Intent mIntent = new Intent();
			// Sent after every command, including unknown actions, a missing SD card and commands
			// that threw.
			mIntent.setAction("downloading_num");
			sendBroadcast(mIntent);
		}
		// With START_NOT_STICKY, if the process is killed the system does not recreate the service
		// until a new intent arrives.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Quitting the looper drops any messages still queued for the callback.
		updateThread.quit();
		if(downloadManager != null){
			downloadManager.clearAll();
			downloadManager = null;
		}
	}

	private Handler.Callback callback = new DownloadHandlerCallback(this);
}
