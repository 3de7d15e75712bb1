/*
 * Keeps one lazily created queue of AudioItems to download and runs them one at a time. add marks
 * an item waiting and appends it. startNext starts the head item only when there is no current
 * task and the head is waiting: it builds a DownloadInfo, marks the item downloading and submits
 * it to a one-thread executor. The audioId-based update methods write the row stored under
 * "downloaded" through AudioDao, copy the change onto the queued item with the same id, and send
 * "update_progress" broadcasts whose update_state extra tells receivers what changed. finish
 * removes an item and clears the current task, which lets the next startNext call proceed.
 */
package com.tortemex.fhdt.util.download;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.FMApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {
    private static DownloadManager instance;
    /**
     * One core thread and one maximum thread with an unbounded queue, so at most one download runs
     * and later submissions wait in order.
     */
    private final ExecutorService executor = createExecutor();
    private final NetworkMonitor netMonitor;
    /**
     * DownloadInfo of the item that startNext launched. It is null when nothing runs, and
     * startNext requires null before starting another.
     */
    private DownloadInfo currentTask;
    private Handler handler;
    /**
     * Raw list of AudioItem that add keeps unique by audio id. Index 0 is the only entry startNext
     * looks at.
     */
    private List downloadQueue;

    private DownloadManager() {
        netMonitor = new NetworkMonitor(FMApplication.getInstance());
        downloadQueue = new ArrayList();
    }

    private static ExecutorService createExecutor() {
        return new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue());
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Linear search by audio id that returns the queued instance rather than the argument. For
     * example, with ids [5, 9] queued, any item with id 9 returns the second entry. Returns null
     * for a null item or when there is no match.
     */
    private synchronized AudioItem findItem(AudioItem item) {
        if (item == null) {
            return null;
        }

        if (downloadQueue != null) {
            Iterator iterator = downloadQueue.iterator();
            AudioItem found;
            do {
                if (!iterator.hasNext()){
                    return null;
                }
                found = (AudioItem) iterator.next();
            } while (found.getAudioId() != item.getAudioId());

            return found;
        }

        return null;
    }


    /**
     * 将任务加入队列（置为等待，startNext 只启动等待中的任务）
     */
    public synchronized void add(AudioItem item) {
        // A duplicate audio id is ignored without notice. The status is set to waiting before the
        // item joins the queue, because startNext only starts a head item that is waiting.
        if (findItem(item) == null && downloadQueue != null) {
            item.setDownLoadStatus(DownloadConstants.STATUS_WAITING);
            downloadQueue.add(item);
            // Sends update_state 2, then the downloading_num broadcast.
            broadcastAdded(item);
        }
    }

    /**
     * 将一组任务加入队列
     */
    public synchronized void addAll(List items) {
        // Each item goes through add, so duplicates are skipped. The nested synchronized call
        // re-enters the same lock.
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            AudioItem item = (AudioItem) iterator.next();
            add(item);
        }
    }

    /**
     * 移除任务（置为停止并保存）
     */
    public synchronized void remove(AudioItem item) {
        AudioItem resultItem = findItem(item);
        if (resultItem != null && downloadQueue != null) {
            downloadQueue.remove(resultItem);
            resultItem.setDownLoadStatus(DownloadConstants.STATUS_STOPPED);
            // The stopped status is persisted before the update_state 3 broadcast.
            AudioDao.getInstance().updateAudio(resultItem, "downloaded");
            broadcastRemoved(resultItem);
            // If the removed item is the running one, cancelCurrent flags its DownloadInfo as
            // stopped and clears currentTask.
            if (currentTask != null && resultItem.getAudioId() == currentTask.audioId) {
                cancelCurrent();
            }
        }
    }

    /**
     * 移除一组任务
     */
    public synchronized void removeAll(List items) {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            AudioItem item = (AudioItem) iterator.next();
            remove(item);
        }
    }

    public void cancelCurrent() {
        if (currentTask != null) {
            // Setting the flag on the shared DownloadInfo makes a later start call on it return
            // false. Dropping the reference lets startNext create a new task.
            currentTask.stopped = 1;// 标记为已停止
            currentTask = null;
        }
    }

    /**
     * 清空任务队列
     */
    public synchronized void clearAll() {
        cancelCurrent();
        if (downloadQueue != null) {
            // Removing through the iterator avoids a ConcurrentModificationException while the
            // list is being walked.
            Iterator iterator = downloadQueue.iterator();
            while (iterator.hasNext()) {
                AudioItem item = (AudioItem) iterator.next();
                item.setDownLoadStatus(DownloadConstants.STATUS_STOPPED);
                broadcastRemoved(item);
                iterator.remove();
            }
        }
    }

    /**
     * 开始一个新的任务
     */
    public void startNext() {
        if (downloadQueue != null && downloadQueue.size() > 0) {
            // Only the head is considered. If it is not waiting, for example still marked
            // downloading until finish removes it, nothing starts even when later items are
            // waiting.
            AudioItem item = (AudioItem) downloadQueue.get(0);
            if (item != null && currentTask == null &&
                    DownloadConstants.STATUS_WAITING.equals(item.getDownLoadStatus())) {
                currentTask = DownloadInfo.create(FMApplication.getInstance(), netMonitor, item);
                resetStatus(item.getAudioId());// 先置为下载中，再启动任务（任务线程会更新同一行）
                currentTask.start(executor, this);
            }
        }
    }

    /**
     * 设置为下载中状态
     */
    public void resetStatus(int audioId) {
        // The database row is updated first, and the queued item is then looked up by that row's
        // id. If the row is missing, findItem gets null and no broadcast is sent.
        AudioItem item = AudioDao.getInstance().findAudioByOperation(audioId, "downloaded");
        if(item != null) {
            item.setDownLoadStatus(DownloadConstants.STATUS_DOWNLOADING);
            AudioDao.getInstance().updateAudio(item, "downloaded");
        }
        AudioItem item1 = findItem(item);
        if (item1 != null) {
            item1.setDownLoadStatus(DownloadConstants.STATUS_DOWNLOADING);
            // Sends update_state 1, the same value broadcastUpdated sends.
            broadcastNotReady(item1);
        }
    }

    /**
     * 更新下载进度
     */
    public void updateDownloadedSize(int audioId, long size) {
        AudioItem item = AudioDao.getInstance().findAudioByOperation(audioId, "downloaded");
        if(item != null) {
            // The cast narrows the long to int, so only sizes up to 2,147,483,647 bytes keep their
            // value.
            item.setLastDownloadFileSize((int)size);
            AudioDao.getInstance().updateAudio(item, "downloaded");
        }
        AudioItem item1 = findItem(item);
        if (item1 != null) {
            item1.setLastDownloadFileSize((int)size);
            broadcastSizeChanged(item1);
        }
    }

    /**
     * 更新文件信息
     */
    public void updateFileInfo(int audioId, long size, String filename) {
        AudioItem item = AudioDao.getInstance().findAudioByOperation(audioId, "downloaded");
        if(item != null){
            item.setTotalFileSize((int)size);
            item.setAudioFileName(filename);
            AudioDao.getInstance().updateAudio(item, "downloaded");
            // The broadcast is sent only when the database row exists. The queued copy below is
            // updated without a broadcast of its own.
            broadcastUpdated(item);
        }
        AudioItem item1 = findItem(item);
        if(item1 != null){
            item1.setTotalFileSize((int)size);
            item1.setAudioFileName(filename);
        }
    }

    /**
     * 下载结果处理
     */
    public void onDownloadResult(int audioId, int result) {
        AudioItem item = AudioDao.getInstance().findAudioByOperation(audioId, "downloaded");
        //更新数据库
        if(item != null){
            // Only result 200 counts as success; every other value marks the item stopped.
            if (result == 200) {// 下载成功
                item.setDownLoadStatus(DownloadConstants.STATUS_COMPLETED);
            } else {
                item.setDownLoadStatus(DownloadConstants.STATUS_STOPPED);
            }
            AudioDao.getInstance().updateAudio(item, "downloaded");
        }

        AudioItem itemM = findItem(item);
        if(itemM != null){
            if (result == 200) {
                itemM.setDownLoadStatus(DownloadConstants.STATUS_COMPLETED);
                // broadcastCompleted also calls completeDownload, which reloads the row, resets
                // its last downloaded size to 0 and saves it again.
                broadcastCompleted(itemM);
            } else {
                itemM.setDownLoadStatus(DownloadConstants.STATUS_STOPPED);
                broadcastRemoved(itemM);
            }
        }
        // Posts what = 1 with the queued item, which is null when the item is not queued.
        // setHandler must have been called first, because handler is dereferenced here.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = itemM;
        handler.sendMessage(msg);
    }

    /**
     * 任务结束：移出队列，若为当前任务则清除
     */
    public synchronized void finish(AudioItem item) {
        // Clearing currentTask here is what lets startNext launch the next head item.
        AudioItem found = findItem(item);
        if (found != null) {
            downloadQueue.remove(found);
            if (currentTask != null && currentTask.audioId == found.getAudioId()) {
                currentTask = null;
            }
        }
    }

    public synchronized boolean isEmpty() {
        return downloadQueue == null || downloadQueue.isEmpty();
    }

    public DownloadInfo getCurrentTask() {
        return currentTask;
    }

    /**
     * Each update_progress broadcast carries the item under update_item and a code under
     * update_state. The code is 1 here and in broadcastUpdated, 2 from add, 3 from remove,
     * clearAll and failed results, 4 from successful results, and 5 from updateDownloadedSize.
     */
    private void broadcastNotReady(AudioItem item) {
        Intent broadcastIntent = new Intent("update_progress");
        broadcastIntent.putExtra("update_state", 1);
        broadcastIntent.putExtra("update_item", item);
        FMApplication.getInstance().sendBroadcast(broadcastIntent);
    }

    private void broadcastAdded(AudioItem item) {
        Intent broadcastIntent = new Intent("update_progress");
        broadcastIntent.putExtra("update_state", 2);
        broadcastIntent.putExtra("update_item", item);
        FMApplication.getInstance().sendBroadcast(broadcastIntent);
        broadcastDownloadingCount();
    }

    private void broadcastRemoved(AudioItem item) {
        Intent broadcastIntent = new Intent("update_progress");
        broadcastIntent.putExtra("update_state", 3);
        broadcastIntent.putExtra("update_item", item);
        FMApplication.getInstance().sendBroadcast(broadcastIntent);
    }

    private void broadcastCompleted(AudioItem item) {
        Intent broadcastIntent = new Intent("update_progress");
        broadcastIntent.putExtra("update_state", 4);
        broadcastIntent.putExtra("update_item", item);
        FMApplication.getInstance().sendBroadcast(broadcastIntent);
        completeDownload(item.getAudioId());
    }

    private void broadcastUpdated(AudioItem item) {
        Intent broadcastIntent = new Intent("update_progress");
        broadcastIntent.putExtra("update_state", 1);
        broadcastIntent.putExtra("update_item", item);
        FMApplication.getInstance().sendBroadcast(broadcastIntent);
    }

    private void broadcastSizeChanged(AudioItem item) {
        Intent broadcastIntent = new Intent("update_progress");
        broadcastIntent.putExtra("update_state", 5);
        broadcastIntent.putExtra("update_item", item);
        FMApplication.getInstance().sendBroadcast(broadcastIntent);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void broadcastDownloadingCount(){
        // Sent with the action only and no extras.
        Intent downloadingIntent = new Intent();
        downloadingIntent.setAction("downloading_num");
        FMApplication.getInstance().sendBroadcast(downloadingIntent);
    }

    public void completeDownload(int audioId){
        // Reloads the row rather than using the broadcast item. It then resets the last downloaded
        // size to 0, marks the row completed, saves it, and asks AudioDao to update its program
        // before sending downloaded_num with the item.
        AudioItem audioItem = AudioDao.getInstance().findAudioByOperation(audioId, "downloaded");
        if (audioItem != null) {
            audioItem.setLastDownloadFileSize(0);
            audioItem.setDownLoadStatus(DownloadConstants.STATUS_COMPLETED);
            AudioDao.getInstance().updateAudio(audioItem, "downloaded");
            AudioDao.getInstance().updateProgram(audioItem.getProgramid());
            //下载完成之后发送广播通知刷新数据
            Intent updateIntent = new Intent();
            updateIntent.setAction("downloaded_num");
            updateIntent.putExtra("audioItem", audioItem);
            FMApplication.getInstance().sendBroadcast(updateIntent);
        }
    }
}
