/*
 * Lists download tasks with a progress bar, names, a status text and an optional selection
 * checkbox. The caller supplies the AudioItem list through setItems and toggles editMode. getView
 * fills a DownloadingViewHolder, sets the progress from total and downloaded sizes, then picks one
 * of four show methods by comparing the item's status with the DownloadConstants values. Those
 * methods change only the status text and which of subtitle and progress bar is visible, with the
 * top row treated apart in the waiting and paused states. formatSize turns byte counts into
 * megabyte text for the downloading state.
 */
package com.tortemex.fhdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.download.DownloadConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

public class DownloadingAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount works before setItems is called.
     */
    private List items = new ArrayList();
    private LayoutInflater inflater;

    private boolean editMode;

    public List getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // With no items, no row is built and null is returned.
        if (items == null || items.size() == 0)
            return null;


        DownloadingViewHolder holder = null;
        if (convertView == null) {

            holder = new DownloadingViewHolder();

            // The inflater is fetched again each time a new row is inflated.
            inflater = (LayoutInflater) FMApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.adapter_downloading,
                    parent, false);

            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.downloading_audio_item_checkbox);
            holder.title = (TextView) convertView
                    .findViewById(R.id.downloading_audio_item_name);
            holder.subtitle = (TextView) convertView
                    .findViewById(R.id.downloading_program_item_name);
            holder.status = (TextView) convertView
                    .findViewById(R.id.downloading_audio_item_length);
            holder.progress = (ProgressBar) convertView
                    .findViewById(R.id.downloading_audio_item_progress);

            convertView.setTag(holder);

        } else {

            holder = (DownloadingViewHolder) convertView.getTag();

        }
        AudioItem downloadItem = (AudioItem) items.get(position);

        // The bar's maximum is the total file size and its progress the downloaded size.
        holder.progress.setMax(downloadItem.getTotalFileSize());
        holder.progress.setProgress(downloadItem.getLastDownloadFileSize());
        holder.subtitle.setText(downloadItem.getProgramName());
        holder.title.setText(downloadItem.getAudioName());

        // Statuses are compared with equals, so a status matching none of the four leaves the
        // status text and visibilities the recycled row already had.
        if (downloadItem.getDownLoadStatus().equals(DownloadConstants.DOWNLOADING)) {//下载中
            showDownloadingStatus(holder, downloadItem);
        } else if (downloadItem.getDownLoadStatus().equals(DownloadConstants.WAITING)) {//等待中
            showWaitingStatus(holder, downloadItem, position);
        } else if (downloadItem.getDownLoadStatus().equals(DownloadConstants.PAUSED)) {//暂停中
            showPausedStatus(holder, downloadItem, position);
        } else if (downloadItem.getDownLoadStatus().equals(DownloadConstants.COMPLETED)) {//已完成
            showCompletedStatus(holder, downloadItem);
        }

        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Mirrors the item's selected flag; outside edit mode the box is hidden and its state
            // left untouched.
            holder.checkBox.setChecked(downloadItem.isSelected());
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }


        return convertView;
    }

    public void showDownloadingStatus(DownloadingViewHolder holder, AudioItem item) {
        holder.status.setVisibility(View.VISIBLE);
        // Shows downloaded and total sizes in megabytes with two decimals, such as "1.50M/3.00M",
        // and hides the program name while the bar is shown.
        holder.status.setText(formatSize(item.getLastDownloadFileSize()) + "M/" + formatSize(item.getTotalFileSize()) + "M");
        holder.subtitle.setVisibility(View.GONE);
        holder.progress.setVisibility(View.VISIBLE);
    }

    public void showWaitingStatus(DownloadingViewHolder holder, AudioItem item, int position) {
        holder.status.setVisibility(View.VISIBLE);
        holder.status.setText("\u7b49\u5f85");
        // Only the row at position 0 keeps the progress bar; its subtitle is INVISIBLE, so it
        // still takes up its space.
        if (position == 0) {
            holder.subtitle.setVisibility(View.INVISIBLE);
            holder.progress.setVisibility(View.VISIBLE);
        } else {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.INVISIBLE);
        }
    }

    public void showPausedStatus(DownloadingViewHolder holder, AudioItem item, int position) {
        // As in the waiting state, the top row shows the bar and the other rows show the program
        // name instead.
        if (position == 0) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText("\u6682\u505c");
            holder.subtitle.setVisibility(View.INVISIBLE);
            holder.progress.setVisibility(View.VISIBLE);
        } else {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText("\u6682\u505c");
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.INVISIBLE);
        }
    }

    public void showCompletedStatus(DownloadingViewHolder holder, AudioItem item) {
        holder.status.setVisibility(View.VISIBLE);
        holder.status.setText("\u5b8c\u6210");
        holder.subtitle.setVisibility(View.VISIBLE);
        holder.progress.setVisibility(View.INVISIBLE);
    }

    /**
     * 转换文件大小（字节转为兆字节，保留两位小数）
     */
    private String formatSize(long size) {
        // Builds three decimal digits by long division of the remainder, then rounds half up to
        // two places. For 1572864 bytes, a = 524288, b = 0, c = 0, d = 5, e = 0 and f = 0, giving
        // "1.500" and then "1.50". A negative size is returned as its plain number, so -1 gives
        // "-1".
        String result = "";
        if (size >= 0) {
            long ap = 1024 * 1024;
            long a = size % ap;
            long b = a * 10 % ap;
            long c = b * 10 % ap;
            long d = a * 10 / ap;
            long e = b * 10 / ap;
            long f = c * 10 / ap;
            String str = size / ap + "" + "." + d + e + f;
            result = String.format("%s", new BigDecimal(str).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toString());
        } else {
            result = result + size;
        }


        return result;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setEditMode(boolean res) {
        this.editMode = res;
    }

}
