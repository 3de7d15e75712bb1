/*
 * Keeps the user's favorite audio items and songs in step across three stores: a comma-terminated
 * id list in shared preferences, the local database through AudioDao, and the server. The toggle
 * methods test membership against the preference list, then call the matching add or remove method
 * and show a toast. Add and remove each update the id list, write the database, and hand a
 * one-item list to syncFavoritesAdd or syncFavoritesDelete. Those two send an invalidation
 * broadcast and then the server request. Audio ids live under favorites_ids_key and song ids under
 * music_program_id.
 */
package com.tortemex.fhdt.util;

import android.content.Intent;
import android.text.TextUtils;

import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.MusicCollect;

import java.util.ArrayList;
import java.util.List;

public class FavoritesHelper {

    public static void toggleAudioFavorite(AudioItem program) {

        if (program == null)
            return;

        // The count is read before the toggle, and it is changed only after add or remove has
        // already passed the item to saveItem.
        int coll = program.getCollectnum();
        String str = "";

        if (isAudioFavorite(program)) {
            removeAudioFavorite(program);
            str = "已取消";

            // Clamps at zero, so a count of 0 stays 0 instead of becoming -1.
            if (coll >= 1) {
                coll--;
                program.setCollectnum(coll);
            } else
                program.setCollectnum(0);
        } else {
            addAudioFavorite(program);
            str = "已加入喜欢列表";
            program.setCollectnum(coll + 1);
        }
        showToast(str);
    }

    /**
     * Uses the application instance as the context, so callers need not supply one.
     */
    private static void showToast(String str) {
        ToastUtil.show(FMApplication.getInstance(), str);
    }

    /**
     * Unlike the audio toggle, this has no null check and no collect count to adjust, so music
     * must be non-null.
     */
    public static void toggleMusicFavorite(Music program) {

        String str = "";

        if (isMusicFavorite(program)) {
            removeMusicFavorite(program);
            str = "已取消";
        } else {
            addMusicFavorite(program);
            str = "已加入喜欢列表";
        }

        showToast(str);
    }

    public static boolean isMusicFavorite(Music music) {

        String programIds = SettingsPrefs.getInstance().getString("music_program_id");

        // Membership test on the comma-terminated list: stored "12,7," is searched as ",12,7,", so
        // ",7," matches but ",1," does not, which stops one id matching inside another. An absent
        // key (null) or an empty string means not a favorite.
        return (!TextUtils.isEmpty(programIds) && ("," + programIds).contains("," + music
                .getSongid() + ","));
    }

    public static boolean isAudioFavorite(AudioItem music) {

        String programIds = SettingsPrefs.getInstance().getString("favorites_ids_key");

        // Same leading-comma test as isMusicFavorite, applied to the audio id list.
        return (!TextUtils.isEmpty(programIds) && ("," + programIds).contains("," + String
                .valueOf(music.getAudioId()) + ","));
    }

    // 删除
    public static void removeAudioFavorite(AudioItem program) {
        String ids = SettingsPrefs.getInstance().getString("favorites_ids_key");
        if (ids != null) {
            // Drops one entry by the same comma trick: "12,7,3," becomes ",12,7,3,", then
            // ",12,3,", and after the added comma is cut, "12,3,". Removing the last id leaves "",
            // so the key is deleted rather than stored empty.
            ids = ("," + ids).replace("," + String.valueOf(program.getAudioId()) + ",",
                    ",").substring(1);

            if (TextUtils.isEmpty(ids)) {
                SettingsPrefs.getInstance().remove("favorites_ids_key");
            } else {
                SettingsPrefs.getInstance().putString("favorites_ids_key", ids);
            }
        }
        // 从服务器同步来的收藏不在favorites_ids_key中，同样删除
        AudioDao db = AudioDao.getInstance();
        db.deleteAudio(program.getAudioId(), "collected");
        db.saveItem((Object) program);

        List list = new ArrayList();
        list.add(program);
        syncFavoritesDelete(list);
    }

    public static void removeMusicFavorite(Music music) {
        String programIds = SettingsPrefs.getInstance().getString("music_program_id");
        if (programIds != null) {
            programIds = ("," + programIds).replace("," + music.getSongid() + ",", ",").substring(1);
            if (TextUtils.isEmpty(programIds)) {
                SettingsPrefs.getInstance().remove("music_program_id");
            } else {
                SettingsPrefs.getInstance().putString("music_program_id", programIds);
            }
        }
        AudioDao db = AudioDao.getInstance();
        // Unlike audio, the song row is not deleted: updateMusicOperationType is called with the
        // song id and "collected", and the item is then saved.
        db.updateMusicOperationType(music.getSongid(), "collected");
        db.saveItem(music);

        List list = new ArrayList();
        list.add(music);
        syncFavoritesDelete(list);
    }

    // 增加
    public static void addAudioFavorite(AudioItem program) {

        if (program == null)
            return;

        String ids = SettingsPrefs.getInstance().getString("favorites_ids_key");
        // An empty or absent list starts fresh; otherwise the id is appended. Every id ends with a
        // comma, which the membership and removal tests rely on. Duplicates are kept out only by
        // callers such as the toggle, which adds only after the membership test returns false.
        if (TextUtils.isEmpty(ids)) {
            ids = String.valueOf(program.getAudioId()) + ",";
        } else {
            ids += String.valueOf(program.getAudioId()) + ",";
        }

        SettingsPrefs.getInstance().putString("favorites_ids_key", ids);

        // The item is marked collected before it is inserted, so the database row carries that
        // operation type.
        program.setOperationType("collected");
        AudioDao db = AudioDao.getInstance();
        db.insertAudio(program);

        db.saveItem(program);

        List list = new ArrayList();
        list.add(program);
        syncFavoritesAdd(list);
    }

    public static void addMusicFavorite(Music music) {

        String programIds = SettingsPrefs.getInstance().getString("music_program_id");

        if (TextUtils.isEmpty(programIds)) {
            programIds = music.getSongid() + ",";
        } else {
            programIds += music.getSongid() + ",";
        }

        SettingsPrefs.getInstance().putString("music_program_id", programIds);

        music.setOperationType("collected");
        AudioDao db = AudioDao.getInstance();

        db.insertMusic(music);
        db.saveItem(music);

        // A separate collect record links the song to the user, with album -1, type 0 and a
        // creation time in seconds (epoch millis / 1000).
        MusicCollect mc = new MusicCollect();
        mc.setSongid(music.getSongid());
        mc.setAlbumid(-1);
        mc.setCreateTime(System.currentTimeMillis() / 1000);
        mc.setType(0);
        String userid = SettingsPrefs.getInstance().getString("userid");
        // A missing user id gives 0; a stored value must parse as an int.
        mc.setUserid(TextUtils.isEmpty(userid) ? 0 : Integer.parseInt(userid));
        db.insertMusicCollect(mc);

        List list = new ArrayList();
        list.add(music);
        syncFavoritesAdd(list);
    }

    /**
     * Broadcasts invalidateFav before the server request; ServerCollectCallback receives the
     * reply.
     */
    public static void syncFavoritesAdd(List list) {
        FMApplication.getInstance().sendBroadcast(new Intent("invalidateFav"));
        ApiRequests.addFavorites(list, new ServerCollectCallback(), null,
                "serverCollect");
    }

    /**
     * Delete counterpart of syncFavoritesAdd, with the same broadcast first;
     * ServerDeleteCollectCallback receives the reply.
     */
    public static void syncFavoritesDelete(List list) {
        FMApplication.getInstance().sendBroadcast(new Intent("invalidateFav"));
        ApiRequests.deleteFavorites(list, new ServerDeleteCollectCallback(),
                null, "serverDeleteCollect");
    }
}
