/*
 * Shares one MediaPlayer across the whole app, created lazily from the raw bgm resource with the
 * application context and set to loop. play reads the mute preference on every call; pause works
 * whatever the preference says.
 */
package com.mirotro.zhuanpan.util;

import android.media.MediaPlayer;

import com.mirotro.zhuanpan.App;
import com.mirotro.zhuanpan.R;

/**
 * The looping music of a spin. It stays silent while the "mute" preference is set.
 */
public class BgmPlayer {
    private static MediaPlayer player;

    /**
     * @return the player, or null where MediaPlayer.create fails
     */
    public static MediaPlayer getPlayer() {
        if (player == null) {
            player = MediaPlayer.create(App.getInstance(), R.raw.bgm);
            if (player != null) {
                player.setLooping(true);
            }
        }
        return player;
    }

    public static void play() {
        // Read on each call, so a change made in settings takes effect on the next play.
        boolean mute = ConfigStore.getInstance().getPrefs().getBoolean("mute", false);
        MediaPlayer p = getPlayer();
        if (!mute && p != null) {
            p.start();
        }
    }

    public static void pause() {
        MediaPlayer p = getPlayer();
        if (p != null && p.isPlaying()) {
            p.pause();
        }
    }
}
