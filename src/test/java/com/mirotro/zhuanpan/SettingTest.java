/*
 * Tests the settings page: how the sound row changes the mute preference, its icon and BgmPlayer,
 * and how two rows open H5Activity on bundled asset pages.
 */
package com.mirotro.zhuanpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.mirotro.zhuanpan.util.BgmPlayer;
import com.mirotro.zhuanpan.util.ConfigStore;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

public class SettingTest extends AppCase {

    private static int muteIcon(SettingActivity setting) {
        return shadowOf(setting.muteIcon.getDrawable()).getCreatedFromResId();
    }

    /** The sound row flips "mute" and its icon, and muted music stays stopped. */
    @Test
    public void soundRowTogglesMute() {
        // Starts from a player that is not playing.
        BgmPlayer.pause();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Unmuted by default, and the selected icon means the sound is on.
        assertEquals(R.mipmap.item_selected, muteIcon(setting));

        setting.findViewById(R.id.setting_1).performClick();
        assertTrue(ConfigStore.getInstance().getPrefs().getBoolean("mute", false));
        assertEquals(R.mipmap.item_unselected, muteIcon(setting));
        // play checks the preference, so the player stays stopped while muted.
        BgmPlayer.play();
        assertFalse(BgmPlayer.getPlayer().isPlaying());

        setting.findViewById(R.id.setting_1).performClick();
        assertEquals(R.mipmap.item_selected, muteIcon(setting));
        BgmPlayer.play();
        assertTrue(BgmPlayer.getPlayer().isPlaying());
        // Paused at the end so the shared static player is not left playing.
        BgmPlayer.pause();
    }

    /** The agreement and privacy rows open their pages from the app's assets. */
    @Test
    public void agreementAndPrivacyPagesOpen() throws IOException {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int[] rows = {R.id.setting_2, R.id.setting_3};
        String[][] pages = {{"用户协议", "yhxy.html"}, {"隐私政策", "yszc.html"}};
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            H5Activity h5 = follow(H5Activity.class);
            assertEquals(pages[i][0], ((TextView) h5.findViewById(R.id.title)).getText().toString());
            WebView web = h5.findViewById(R.id.web_view);
            // The WebView is given an asset URL built from the file name.
            assertEquals("file:///android_asset/" + pages[i][1], shadowOf(web).getLastLoadedUrl());
            // The first byte read is positive, so the asset exists and is not empty.
            assertTrue(h5.getAssets().open(pages[i][1]).read() > 0);
        }
    }
}
