/*
 * List adapter that shows the detail activity's albums, one row per album with its name and cover
 * image. Count and items are read straight from the activity's albums list, so that list must be
 * updated before notifyDataSetChanged is called. Rows are recycled through an AlbumViewHolder
 * stored in each view's tag.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.entity.MusicAlbum;

import mh.lx.listening.R;

/**
 * 歌手专辑列表的adapter
 * 
 *
 */
class SongsterAlbumAdapter extends BaseAdapter {
    final MusicSongsterDetailActivity activity;

    SongsterAlbumAdapter(MusicSongsterDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.albums.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        AlbumViewHolder holder;
        // A new row is inflated, and its views looked up, only when no recycled view is passed in.
        if (contentView == null) {
            contentView = activity.getLayoutInflater().inflate(
                    R.layout.adapter_music_album, null);
            holder = new AlbumViewHolder(activity);
            holder.logo = (ImageView) contentView.findViewById(R.id.album_logo);
            holder.name = (TextView) contentView.findViewById(R.id.album_name);
            contentView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) contentView.getTag();
        }

        MusicAlbum musicAlbum = activity.albums.get(position);
        holder.name.setText(musicAlbum.getAlbumname());
        final String url = musicAlbum.getImgurl();
        // The URL is stored as the image view's tag on every bind, so a recycled view carries the
        // URL of the album it now shows.
        holder.logo.setTag(url);
        // The placeholder and the target width and height are set on the activity's shared fetcher
        // and options before each load, so every album row uses the songster dimensions.
        activity.imageFetcher.setLoadingImage(R.drawable.music_album_default);
        activity.imageOptions.width = (int) activity.getResources().getDimension(
                R.dimen.songster_width);
        activity.imageOptions.height = (int) activity.getResources().getDimension(
                R.dimen.songster_height);
        activity.imageFetcher.loadImageWithOptions(url, holder.logo, activity.imageOptions);
        return contentView;
    }

}
