/*
 * Runs one download on whichever thread executes it: run() calls download(), stores the resulting
 * status in info.status and reports it to the manager. Before connecting, it checks the URL and
 * file name, the network state and the storage path, and each check has its own status code.
 * During the copy it polls info.stopped and pushes size and progress to DownloadManager, throttled
 * by PROGRESS_INTERVAL. I/O failures and short bodies end as waiting-for-network, and the partial
 * file stays on disk for the next resume.
 */
package com.tortemex.fhdt.util.download;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载任务：用 HTTP Range 把 info 的文件续传到 StoragePaths 的当前目录，
 * 向 DownloadManager 报告文件大小和进度，info.stopped==1 时停止，
 * 结束时以 200（成功）或错误码调用 onDownloadResult。
 */
public class DownloadTask implements Runnable {
    /** 状态码，与 DownloadInfo 相同 */
    static final int STATUS_SUCCESS = 200;
    /**
     * Other values can also come back: a raw HTTP code from the server, such as 404, is returned
     * as the status.
     */
    static final int STATUS_STOPPED = 193;
    static final int STATUS_WAITING_FOR_NETWORK = 195;
    static final int STATUS_NO_STORAGE = 199;
    static final int STATUS_ERROR = 400;
    /**
     * 416 (Range Not Satisfiable) counts as finished only when part of the file was already on
     * disk.
     */
    static final int STATUS_RANGE_DONE = 416;
    /** 进度广播最小间隔（毫秒） */
    private static final long PROGRESS_INTERVAL = 500;

    private final DownloadInfo info;
    private final DownloadManager manager;

    /** context 与 networkMonitor 即 info 所用的，网络检查经 info.getNetworkState() */
    public DownloadTask(Context context, NetworkMonitor networkMonitor, DownloadInfo info, DownloadManager manager) {
        this.info = info;
        this.manager = manager;
    }

    @Override
    public void run() {
        // The status is stored on info before the manager is told, so both hold the same value.
        info.status = download();
        manager.onDownloadResult(info.audioId, info.status);
    }

    private int download() {
        if (TextUtils.isEmpty(info.downloadUrl) || TextUtils.isEmpty(info.fileName)) {
            return STATUS_ERROR;
        }
        if (info.getNetworkState() != DownloadInfo.NetworkState.OK) {
            return STATUS_WAITING_FOR_NETWORK;
        }
        String path = StoragePaths.resolvePath(info.fileName);
        if (TextUtils.isEmpty(path)) {
            return STATUS_NO_STORAGE;
        }
        File file = new File(path);
        // The resume point is the number of bytes already on disk, for example 1000 for a partly
        // downloaded file, or 0 for a new one.
        long start = file.exists() ? file.length() : 0;
        HttpURLConnection conn = null;
        InputStream in = null;
        RandomAccessFile out = null;
        try {
            conn = (HttpURLConnection) new URL(info.downloadUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (start > 0) {// 断点续传
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = conn.getResponseCode();
            if (code == STATUS_RANGE_DONE && start > 0) {// 文件已完整
                return STATUS_SUCCESS;
            }
            // A 200 means the Range header was ignored and the whole file follows, so writing
            // restarts at 0, and setLength(0) below truncates the old bytes.
            if (code == HttpURLConnection.HTTP_OK) {// 服务器不支持续传，从头下载
                start = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                // Any other response code is returned as the result, for example 404.
                return code;
            }
            long length = conn.getContentLength();
            // The content length covers only the remaining bytes. For example, start 1000 and a
            // 206 response of 500 bytes gives a totalSize of 1500, and an unknown length gives -1.
            info.totalSize = length < 0 ? -1 : start + length;
            manager.updateFileInfo(info.audioId, info.totalSize, info.fileName);

            // The storage directory may not exist yet.
            file.getParentFile().mkdirs();
            out = new RandomAccessFile(file, "rw");
            // Drops anything past start, so stale trailing bytes cannot mix with new ones.
            out.setLength(start);
            out.seek(start);
            in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            long done = start;
            long lastUpdate = 0;
            int count;
            while ((count = in.read(buffer)) != -1) {
                // The flag is checked after each read and before the write, so the chunk just read
                // is dropped and the reported size matches the bytes on disk.
                if (info.stopped == 1) {
                    manager.updateDownloadedSize(info.audioId, done);
                    return STATUS_STOPPED;
                }
                out.write(buffer, 0, count);
                done += count;
                info.downloadedSize = done;
                long now = System.currentTimeMillis();
                // lastUpdate starts at 0, so the first chunk always reports; after that, at most
                // one update per 500 ms.
                if (now - lastUpdate >= PROGRESS_INTERVAL) {
                    lastUpdate = now;
                    manager.updateDownloadedSize(info.audioId, done);
                }
            }
            // A final update records the size at the end of the stream, even if the last throttled
            // update was skipped.
            manager.updateDownloadedSize(info.audioId, done);
            // This check runs only when the length is known; with a totalSize of -1, any end of
            // stream counts as success.
            if (info.totalSize > 0 && done < info.totalSize) {// 连接中断
                return STATUS_WAITING_FOR_NETWORK;
            }
            return STATUS_SUCCESS;
        } catch (IOException e) {
            e.printStackTrace();
            // Timeouts and dropped connections land here, and the partial file is kept for a Range
            // request next time.
            return STATUS_WAITING_FOR_NETWORK;
        } finally {
            close(in);
            close(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
