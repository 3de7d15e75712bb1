/*
 * Drives the download queue one task at a time through DownloadManager's singleton.
 */
package com.tortemex.fhdt.service;

import android.os.Handler;
import android.os.Message;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.download.DownloadManager;

/**
 * 下载队列的调度（在 DownloadService 的 UpdateThread 上运行）：
 * what=0 启动下一个任务；what=1 一个任务结束（obj 为其 AudioItem），移出队列、
 * 清除当前任务、启动下一个，队列为空时停止服务。
 */
class DownloadHandlerCallback implements Handler.Callback {
	private final DownloadService service;

	DownloadHandlerCallback(DownloadService service) {
		this.service = service;
	}

	@Override
	public boolean handleMessage(Message msg) {
		DownloadManager manager = DownloadManager.getInstance();
		switch (msg.what) {
		case 0:
			manager.startNext();
			break;
		case 1:
			manager.finish((AudioItem) msg.obj);
			manager.startNext();
			// Checked after startNext, so the service stops only when no task was left to start.
			if (manager.isEmpty()) {
				service.stopSelf();
			}
			break;
		default:
			// Returning false lets the Handler's own handleMessage deal with any other what value.
			return false;
		}
		return true;
	}
}
