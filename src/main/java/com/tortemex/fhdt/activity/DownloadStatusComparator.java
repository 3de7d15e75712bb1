/*
 * Orders AudioItems by their download status, parsed as an integer, in ascending order.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.entity.AudioItem;

import java.util.Comparator;

final class DownloadStatusComparator implements Comparator {
    final int compareDownloadStatus(AudioItem paramAudioItem1, AudioItem paramAudioItem2) {
        // Example: "2" against "5" gives -3, so "2" sorts first; if either status is not a number,
        // the two items count as equal.
        try {
            int i = Integer.parseInt(paramAudioItem1.getDownLoadStatus());
            int j = Integer.parseInt(paramAudioItem2.getDownLoadStatus());
            return i - j;
        } catch (NumberFormatException localNumberFormatException) {
        }
        return 0;
    }

    public final int compare(Object paramObject1, Object paramObject2) {
        return compareDownloadStatus((AudioItem) paramObject1, (AudioItem) paramObject2);
    }
}
