/*
 * Binds a list of AudioItem rows to a list view, choosing at construction between a layout that
 * shows the program name and one that does not. In edit mode each row shows a checkbox mirroring
 * the item's selected flag. Otherwise the checkbox is hidden, and an unplayed marker is shown
 * unless AudioDao records a "played" operation for the audio id. setAudios and setEditMode only
 * change fields, so the caller must call notifyDataSetChanged afterwards for the rows to update.
 */
package com.tortemex.fhdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.FMApplication;

import java.util.List;

import mh.lx.listening.R;

/**
 * @ClassName: DownloadedAudioAdapter
 * @Description: 节目列表的adapter
 */
public class DownloadedAudioAdapter extends BaseAdapter {

    /**
     * A raw list. getView casts each element to AudioItem, so any other element type throws a
     * ClassCastException.
     */
    private List audios;
    private LayoutInflater inflater;

    private AudioDao audioDao;

    private boolean editMode;

    //是否显示所属节目名称
    private boolean showChannel;

    public DownloadedAudioAdapter(List audios, AudioDao audioDao, boolean showChannel, boolean editMode) {
        this.audios = audios;
        this.audioDao = audioDao;
        this.editMode = editMode;
        this.showChannel = showChannel;
        // The inflater comes from the application singleton, so the adapter holds no activity
        // reference.
        inflater = (LayoutInflater) FMApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setAudios(List audios) {
        this.audios = audios;
    }

    public void setEditMode(boolean b) {
        this.editMode = b;
    }

    @Override
    public int getCount() {
        // The list must be non-null; a null list throws here.
        return audios.size();
    }

    @Override
    public Object getItem(int arg0) {
        return audios.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The id is the position, so ids shift whenever the list changes.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DownloadedAudioViewHolder holder = null;
        // A holder is built only for a new row view. Recycled views reuse the holder stored in
        // their tag.
        if (convertView == null) {
            holder = new DownloadedAudioViewHolder(this);
            // showChannel has no setter. A recycled view therefore always has the layout this
            // branch chose, and holder.channel stays null in the no-channel layout.
            if (showChannel) {
                convertView = inflater.inflate(R.layout.adapter_downloaded, null);

                holder.readIcon = (ImageView) convertView.findViewById(R.id.download_audio_item_iv_read);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.download_audio_item_checkbox);
                holder.name = (TextView) convertView.findViewById(R.id.download_audio_item_name_txt);
                holder.channel = (TextView) convertView.findViewById(R.id.download_audio_item_channel_txt);
                holder.time = (TextView) convertView.findViewById(R.id.download_audio_item_time);
            } else {
                convertView = inflater.inflate(R.layout.adapter_downloaded_no_channel, null);
                holder.readIcon = (ImageView) convertView.findViewById(R.id.download_audio_item_iv_read);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.download_audio_item_checkbox);
                holder.name = (TextView) convertView.findViewById(R.id.download_audio_item_name_txt);
                holder.time = (TextView) convertView.findViewById(R.id.download_audio_item_time);
            }

            convertView.setTag(holder);

        } else {
            holder = (DownloadedAudioViewHolder) convertView.getTag();
        }

        AudioItem audioItem = (AudioItem) audios.get(position);

        holder.name.setText(audioItem.getAudioName());
        // The guard is needed because channel is null when the no-channel layout was inflated.
        if (showChannel) holder.channel.setText(audioItem.getProgramName());
        holder.time.setText(audioItem.getAudioDuration());

        // Both branches set every visibility, because a recycled view still carries the previous
        // row's state.
        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(audioItem.isSelected());
            // GONE gives the marker's space to the checkbox.
            holder.readIcon.setVisibility(View.GONE);

        } else {
            holder.checkBox.setVisibility(View.GONE);

            // One database lookup per bound row. INVISIBLE hides a played marker but keeps its
            // space, so the names stay aligned.
            if (audioDao.hasAudioWithOperation(audioItem.getAudioId(), "played")) {
                holder.readIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.readIcon.setVisibility(View.VISIBLE);
            }

        }
        return convertView;
    }

}
