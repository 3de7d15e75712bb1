/*
 * Lists play history in which AudioItem and Music entries are mixed in one list, using two view
 * types that share one row layout. getView picks the type from the element's class and reuses the
 * row's view holder through its tag. It then binds title, subtitle, thumbnail and check state
 * differently for each type, and audio rows get their progress text from bindAudioItem.
 * bindTipIcon and bindAudioItem are protected hooks that a subclass can override. setItems and
 * setShowCheckBox only replace state and do not call notifyDataSetChanged, so the caller has to
 * refresh the list.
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

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.TimeFormatter;

import java.util.List;

import mh.lx.listening.R;

public class HistoryAudioAdapter extends BaseAdapter {
    /**
     * These are the values getItemViewType returns, and they must stay below the count of 2 given
     * by getViewTypeCount.
     */
    private final int TYPE_AUDIO = 0;
    private final int TYPE_MUSIC = 1;
    private boolean showCheckBox;

    private List items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private Context context;
    private final DisplayOptions imageSize;

    /**
     * The adapter creates its own ImageLoader with a placeholder image, and thumbnails are
     * requested square at the list item height.
     */
    public HistoryAudioAdapter(Context context, boolean showCheckBox, List items, LayoutInflater inflater) {
        this.items = items;
        this.inflater = inflater;
        this.showCheckBox = showCheckBox;
        imageLoader = new ImageLoader(context);
        this.context = context;
        imageLoader.setLoadingImage(R.drawable.mini_player_default);
        imageSize = new DisplayOptions();
        imageSize.width = (int)this.context.getResources().getDimension(R.dimen.listviewitem_height);
        imageSize.height = (int)this.context.getResources().getDimension(R.dimen.listviewitem_height);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Separate view types mean a recycled view is only handed back to a row of the same type,
        // even though both types use the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        // The type is chosen from the element's runtime class.
        if (object instanceof  AudioItem) {
            return TYPE_AUDIO;
        } else if (object instanceof  Music) {
            return TYPE_MUSIC;
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        HistoryViewHolder holder = null;
        // Views are looked up only when a row is first inflated. Recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_history_audio, parent, false);
            holder = new HistoryViewHolder(this);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.program_detail_adapter_audio_cb);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.tipIcon = (ImageView) convertView.findViewById(R.id.tip_icon);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        // The checkbox visibility is set on every bind because a recycled row keeps its previous
        // state.
        if (showCheckBox) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        switch (type) {
            case TYPE_AUDIO:
                AudioItem audioItem = (AudioItem) items.get(position);
                imageLoader.loadImageWithOptions(audioItem.getProgramlogo(), holder.image, imageSize);
                // The tick comes from the item's own flag, so check marks stay correct as rows
                // scroll and are recycled.
                holder.checkBox.setChecked(audioItem.isSelected());
                holder.title.setText(audioItem.getAudioName());
                holder.content.setText(audioItem.getProgramName());
                holder.time.setVisibility(View.VISIBLE);
                holder.tipIcon.setVisibility(View.VISIBLE);
                bindAudioItem(holder, audioItem);
                break;
            case TYPE_MUSIC:
                Music music = (Music) items.get(position);
                imageLoader.loadImageWithOptions(music.getMiniPlayerImageUrl(), holder.image, imageSize);
                holder.checkBox.setChecked(music.isChecked());
                holder.title.setText(music.getSongname());
                holder.title.setText(music.getSongname());
                holder.content.setText(music.getSingername());
                // Music rows hide the time and tip icon with INVISIBLE, which keeps their space so
                // both row types line up.
                holder.time.setVisibility(View.INVISIBLE);
                holder.tipIcon.setVisibility(View.INVISIBLE);
                break;
        }
        // This hook runs for every row after the type-specific binding. The base version does
        // nothing.
        bindTipIcon(holder.tipIcon);
        return convertView;
    }

    protected void bindTipIcon(ImageView imageView) {
    }

    protected void bindAudioItem(HistoryViewHolder holder, AudioItem audioItem) {
        // The item currently being played shows a "listening" label instead of its progress.
        if (audioItem.equals(PlayerState.getCurrentProgram())) {
            holder.time.setText(R.string.listening);
        } else if (audioItem.getLastPlayPosition() != 0 && Math.abs(audioItem.getLastPlayPosition() - audioItem.getDuration()) <= 5000) {
            holder.time.setText(R.string.listen_complete);
        } else {
            // Otherwise the formatted "position/duration" pair is inserted into the
            // personal_history_time string.
            String lastTimeAndTotal = TimeFormatter.formatTime(audioItem.getLastPlayPosition()) + "/" + TimeFormatter.formatTime(audioItem.getDuration());
            holder.time.setText(context.getString(R.string.personal_history_time, lastTimeAndTotal));
        }
    }

    /**
     * Only the reference is replaced, so the caller must notify the list that its data has
     * changed.
     */
    public void setItems(List items) {
        this.items = items;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }
}
