/*
 * Wraps one private SharedPreferences file, named by a string resource, behind a lazily created
 * singleton. The preferences and a single shared Editor are both static and are built on first
 * construction. Every put or remove goes through that editor and commits at once, blocking until
 * the write finishes. Getters return false, 0 or null when a key is absent.
 */
package com.tortemex.fhdt.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import mh.lx.listening.R;

public class SettingsPrefs {

    private static SharedPreferences prefs;
    private static Editor editor;

    private static SettingsPrefs instance;

    private SettingsPrefs() {

        if (prefs == null)
            prefs = FMApplication
                    .getInstance()
                    .getSharedPreferences(
                            FMApplication.getInstance().getResources()
                                    .getString(R.string.prefs_name),
                            Activity.MODE_PRIVATE);
        if (editor == null)
            editor = prefs.edit();

    }

    /**
     * 检查是否存在key
     */
    public boolean hasKey(String key) {
        return prefs.contains(key);
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists, and the inner
     * check stops a second thread from building another instance.
     */
    public static SettingsPrefs getInstance() {
        if (instance == null)
            synchronized (SettingsPrefs.class) {
                if (instance == null)
                    instance = new SettingsPrefs();
            }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();

    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public String getString(String key) {
        // Returns null, not an empty string, for a missing key; FavoritesHelper checks for null
        // before editing its id lists.
        return prefs.getString(key, null);
    }

}
