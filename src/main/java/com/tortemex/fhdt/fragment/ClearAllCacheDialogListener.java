/*
 * Deletes what is inside the cachePath directory, then shows the directory's size measured
 * afterwards and dismisses the dialog through DialogManager.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;

import com.tortemex.fhdt.dialog.DialogManager;
import com.tortemex.fhdt.util.FileUtils;

import java.io.File;

/**
 * 确认清除缓存：删除图片缓存目录下的文件，刷新缓存大小
 */
class ClearAllCacheDialogListener implements DialogInterface.OnClickListener {
    final ConfigureFragment f;

    ClearAllCacheDialogListener(ConfigureFragment fragment) {
        this.f = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        File cache = new File(f.cachePath);
        try {
            if (cache.exists()) {
                FileUtils.deleteContents(cache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The size is measured again rather than set to zero, so files that could not be deleted
        // still count. A missing directory shows 0.
        f.cacheSizeText.setText(FileUtils.formatSize(cache.exists() ? FileUtils.getDirectorySize(cache) : 0));
        DialogManager.getInstance().dismissDialog();
    }
}
