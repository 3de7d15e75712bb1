/*
 * One object serves both as the row button's click listener and as the listener of the dialog it
 * opens. The second item's label is chosen from FavoritesHelper.isMusicFavorite each time the
 * button is tapped. Choosing the first item sends 10086 with the song's index. Any other choice
 * sends 10087 with the song itself.
 */
package com.tortemex.fhdt.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.util.FavoritesHelper;

/**
 * 歌曲的"更多"按钮：选择播放（消息10086，obj为位置）或收藏/取消收藏（消息10087，obj为歌曲）
 */
class MusicListMoreClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    final MusicListAdapter adapter;
    final Music music;

    MusicListMoreClickListener(MusicListAdapter adapter, Music music) {
        this.adapter = adapter;
        this.music = music;
    }

    @Override
    public void onClick(View v) {
        String favorite = FavoritesHelper.isMusicFavorite(music) ? "取消收藏" : "收藏";
        new AlertDialog.Builder(v.getContext()).setTitle(music.getSongname())
                .setItems(new String[] {"播放", favorite}, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // indexOf returns the first element equal to the song, or -1 if the list no longer
            // contains it.
            adapter.handler.obtainMessage(10086, adapter.musicList.indexOf(music)).sendToTarget();
        } else {
            adapter.handler.obtainMessage(10087, music).sendToTarget();
        }
    }
}
