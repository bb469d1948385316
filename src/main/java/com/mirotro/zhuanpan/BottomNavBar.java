/*
 * Builds a three-icon bottom bar that switches between the list page (index 0), the wheel page (1)
 * and the settings page (2). setup must run first. It stores the hosting activity and the current
 * page index, picks the highlighted or plain image for each icon, and tags each icon with its own
 * index. Taps, onCenterClick and onIconClick all go through navigateTo, which starts the target
 * activity.
 */
package com.mirotro.zhuanpan;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.mirotro.zhuanpan.util.GlobalStore;
import com.mirotro.zhuanpan.util.ToastUtils;
import com.mirotro.zhuanpan.util.UiUtils;

public class BottomNavBar {
    ImageView[] icons = new ImageView[3];
    int currentIndex;
    Activity activity;

    private float minIconSpacing;
    private float iconSpacing;

    private void navigateTo(int index) {
        switch (index) {
            case 0:
                activity.startActivity(new Intent(activity, MainActivity.class));
                break;
            case 1:
                // The wheel page needs a pan stored under "current". Without one, only a toast is
                // shown, and the transition override below is skipped.
                if (GlobalStore.get("current") == null) {
                    ToastUtils.show(activity, "没有可用转盘");
                    return;
                } else {
                    activity.startActivity(new Intent(activity, SpanActivity.class));
                }
                break;
            case 2:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            default:
                return;
        }
        // Zero resources turn off the enter and exit animations, so switching pages looks like a
        // tab change.
        activity.overridePendingTransition(0, 0);

    }

    public void onCenterClick() {
        // Unlike a tap, this does not compare against currentIndex, so calling it while on the
        // wheel page starts that page again.
        navigateTo((Integer) icons[1].getTag());
    }


    public void onIconClick(int index) {
        navigateTo((Integer) icons[index].getTag());
    }

    public void setup(int currentIndex, Activity activity) {
        this.currentIndex = currentIndex;
        this.activity = activity;

        minIconSpacing = UiUtils.dp2px(activity, 6.0F);
        iconSpacing = UiUtils.dp2px(activity, 8.0F);

        icons[0] = activity.findViewById(R.id.left);
        icons[0].setImageResource(currentIndex == 0 ? R.drawable.ic_edit_dark : R.drawable.ic_edit);
        icons[1] = activity.findViewById(R.id.center);
        icons[1].setImageResource(currentIndex == 1 ? R.mipmap.pan : R.mipmap.pan_low);
        icons[2] = activity.findViewById(R.id.right);
        icons[2].setImageResource(currentIndex == 2 ? R.drawable.about_dark : R.drawable.about);

        for (int i = 0; i < icons.length; i++) {
            icons[i].setTag(i);
            icons[i].setOnClickListener(v -> {
                int target = (Integer) v.getTag();
                // Tapping the icon of the page already shown does nothing.
                if (target != this.currentIndex) {
                    navigateTo(target);
                }
            });
        }
    }
}
