/*
 * A singleton over the private SharedPreferences file "config", fetched from the application
 * context on every call. The current pan's id is kept under the key "currentIndex".
 * setCurrentPanId writes with apply, so the in-memory value changes at once and the disk write
 * follows in the background.
 */
package com.mirotro.zhuanpan.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirotro.zhuanpan.App;

/**
 * The app's preferences: "mute" and the id of the current pan.
 */
public class ConfigStore {
    private static final ConfigStore instance = new ConfigStore();

    public static ConfigStore getInstance() {
        return instance;
    }

    public SharedPreferences getPrefs() {
        return App.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * @return the current pan's id, -1 when none was ever chosen
     */
    public int getCurrentPanId() {
        return getPrefs().getInt("currentIndex", -1);
    }

    public void setCurrentPanId(int id) {
        getPrefs().edit().putInt("currentIndex", id).apply();
    }
}
