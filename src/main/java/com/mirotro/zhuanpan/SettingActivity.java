/*
 * Settings page with a mute switch and two links that open bundled HTML pages in H5Activity. The
 * mute state lives in the "mute" boolean of ConfigStore's preferences, which defaults to false. A
 * tap flips and commits that value, then refreshMuteIcon redraws the checkbox from the stored
 * value. A right swipe goes to the wheel page through the nav bar.
 */
package com.mirotro.zhuanpan;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.mirotro.zhuanpan.util.ConfigStore;

public class SettingActivity extends BaseActivity {

    @Override
    protected void onSwipeRight() {
        navBar.onCenterClick();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected int getPageIndex() {
        return 2;
    }

    ImageView muteIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        muteIcon = findViewById(R.id.s1_checkbox);
        refreshMuteIcon();
        findViewById(R.id.setting_1).setOnClickListener(v -> {
            boolean isMute = ConfigStore.getInstance().getPrefs().getBoolean("mute", false);
            // commit writes synchronously, so the read in refreshMuteIcon right after it sees the
            // new value.
            ConfigStore.getInstance().getPrefs().edit().putBoolean("mute", !isMute).commit();
            refreshMuteIcon();
        });
        findViewById(R.id.setting_2).setOnClickListener(v -> {
            Intent t = new Intent(SettingActivity.this, H5Activity.class);
            t.putExtra("url", "file:///android_asset/yhxy.html");
            t.putExtra("title", getString(R.string.s_yhxy));
            startActivity(t);
        });
        findViewById(R.id.setting_3).setOnClickListener(v -> {
            Intent t = new Intent(SettingActivity.this, H5Activity.class);
            t.putExtra("url", "file:///android_asset/yszc.html");
            t.putExtra("title", getString(R.string.s_yszc));
            startActivity(t);
        });
    }

    private void refreshMuteIcon() {
        boolean isMute = ConfigStore.getInstance().getPrefs().getBoolean("mute", false);
        // The checkbox shows as ticked while sound is on, that is, while "mute" is false.
        muteIcon.setImageResource(isMute ? R.mipmap.item_unselected : R.mipmap.item_selected);
    }
}
