/*
 * Deletes finished downloads off the UI thread with AsyncTask. doInBackground takes one list of
 * AudioItems. For each item it removes the "downloaded" database entry and the file, if a path is
 * found, and empties the list as it goes. It then reloads the activity's dataList from the
 * download table. On the UI thread a toast is shown before and after the work, a "downloading_num"
 * broadcast is sent, and the views are refreshed.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.download.DownloadConstants;
import com.tortemex.fhdt.util.download.StoragePaths;

import java.io.File;
import java.util.Iterator;
import java.util.List;

class DeleteTask extends AsyncTask {
        final DownloadingActivity activity;
    DeleteTask(DownloadingActivity activity) {
        this.activity = activity;
    }

    protected Boolean deleteAudioFiles(List[] paramArrayOfList) {
        // Only the first list passed to execute is used.
        Iterator<AudioItem> localIterator = paramArrayOfList[0].iterator();
        while (localIterator.hasNext()) {
            AudioItem localAudioItem = localIterator.next();
            AudioDao.getInstance().deleteAudio(localAudioItem.getAudioId(),
                    "downloaded");
            String str = StoragePaths.findFile(localAudioItem
                    .getAudioFileName());
            // An empty path skips the file step, so only the database entry is removed.
            if (!TextUtils.isEmpty(str))
                try {
                    new File(str).delete();
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            // Removing through the iterator empties the caller's list during the loop without a
            // ConcurrentModificationException.
            localIterator.remove();
        }
        this.activity.dataList = AudioDao.getInstance().queryList(DownloadConstants.DOWNLOAD_TABLE, null, null,
                "downloadstatus " + AudioDao.sortOrder);
        // Returns true whenever the loop finishes; onDeleteFinished then shows the success toast.
        return true;
    }

    protected void onDeleteFinished(Boolean paramBoolean) {
        if (paramBoolean)
            this.activity.showToast("刪除成功");
        else {
            this.activity.showToast("刪除失败");
        }
        Intent localIntent = new Intent();
        localIntent.setAction("downloading_num");
        FMApplication.getInstance().sendBroadcast(localIntent);
        this.activity.refreshViews();
    }

    protected void onPreExecute() {
        this.activity.showToast("正在删除");
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return deleteAudioFiles((List[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onDeleteFinished((Boolean) result);
    }
}
