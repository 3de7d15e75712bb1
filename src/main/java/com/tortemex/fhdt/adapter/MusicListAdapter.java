/*
 * Shows a list of songs whose row layout depends on the caller's fully qualified class name.
 * Singer detail and search rows show song and album, album rows show song and singer, and ranking
 * rows show a rank badge or number plus a trend icon. Every row's more button gets a new listener
 * for its song. The song title is greyed when the AudioDao reports that song as "played". The
 * handler is kept in a package-visible field next to the list.
 */
package com.tortemex.fhdt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.activity.MusicAlbumActivity;
import com.tortemex.fhdt.activity.MusicRankingDetailActivity;
import com.tortemex.fhdt.activity.MusicSongsterDetailActivity;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.fragment.MusicSearchFragment;
import com.tortemex.fhdt.util.FMApplication;

import java.util.ArrayList;

import mh.lx.listening.R;

public class MusicListAdapter extends BaseAdapter {
    ArrayList musicList;
    private LayoutInflater inflater;
    /**
     * When the name matches none of the known classes, only the shared bindings run, and the
     * order, trend and checkbox views keep whatever state the layout or a recycled row left.
     */
    private String sourceClassName = "";
    Handler handler;
    private AudioDao playRecordStore;

    public MusicListAdapter(ArrayList list, String sourceClassName, Handler handler, AudioDao st) {
        this.musicList = list;
        inflater = (LayoutInflater)FMApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sourceClassName = sourceClassName;
        this.handler = handler;
        playRecordStore = st;
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public Object getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicListViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_music_list, null);
            holder = new MusicListViewHolder(this);
            holder.author = (TextView)convertView.findViewById(R.id.tv_author);
            holder.order = (TextView)convertView.findViewById(R.id.tv_order);
            holder.name = (TextView)convertView.findViewById(R.id.tv_name);
            holder.orderCompare = (ImageView)convertView.findViewById(R.id.iv_order_compare);
            holder.fun = (ImageView)convertView.findViewById(R.id.iv_fun);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (MusicListViewHolder) convertView.getTag();
        }
        Music m = (Music) musicList.get(position);
        // The match is against getName(), so callers must pass the fully qualified class name.
        if (sourceClassName.equals(MusicSongsterDetailActivity.class.getName()) || sourceClassName.equals(MusicSearchFragment.class.getName())) {
            holder.order.setVisibility(View.GONE);
            holder.name.setText(m.getSongname());
            holder.author.setText(m.getAlbumname());
            holder.orderCompare.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
        } else if (sourceClassName.equals(MusicAlbumActivity.class.getName())) {
            holder.order.setVisibility(View.GONE);
            holder.name.setText(m.getSongname());
            holder.author.setText(m.getSingername());
            holder.orderCompare.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
        } else if (sourceClassName.equals(MusicRankingDetailActivity.class.getName())) {
            // The first three ranks show badge drawables with empty text. Later ranks show
            // position+1, evaluated before the concatenation, so position 3 gives "4" on a
            // transparent background.
            if (position == 0) {
                holder.order.setText("");
                holder.order.setBackgroundResource(R.drawable.music_ranking_first);
            } else if (position == 1) {
                holder.order.setText("");
                holder.order.setBackgroundResource(R.drawable.music_ranking_second);
            } else if (position == 2) {
                holder.order.setText("");
                holder.order.setBackgroundResource(R.drawable.music_ranking_third);
            } else {
                holder.order.setText(position+1 + "");
                holder.order.setBackgroundResource(android.R.color.transparent);
            }
            holder.checkBox.setVisibility(View.GONE);
            holder.name.setText(m.getSongname());
            holder.author.setText(m.getSingername());

            // "fair", "up" and "down" each choose a trend icon. Any other value leaves the icon
            // from the layout or the recycled row.
            String liststatus = m.getListstatus();
            if (liststatus.equals("fair")) {
                holder.orderCompare.setImageResource(R.drawable.music_ranking_normal);
            } else if (liststatus.equals("up")) {
                holder.orderCompare.setImageResource(R.drawable.music_ranking_top);
            } else if (liststatus.equals("down")) {
                holder.orderCompare.setImageResource(R.drawable.music_ranking_bottom);
            }
        }
        // A new listener is attached on every bind so that a recycled row acts on its current
        // song.
        holder.fun.setOnClickListener(new MusicListMoreClickListener(this, m));

        // Both branches set a color because recycled rows would otherwise keep the grey of an
        // earlier played song.
        if (playRecordStore.containsMusic(m.getSongid(), "played")) {
            holder.name.setTextColor(Color.parseColor("#a3a4aa"));
        } else {
            holder.name.setTextColor(Color.BLACK);
        }

        return convertView;
    }
}
