/*
 * Handles a list row's edit and delete on behalf of MainActivity, working on its fields directly.
 * Delete clears the current-pan choice in the preferences, in GlobalStore and in the activity when
 * needed, removes the row and reloads the list. Edit hands the pan to AddPanActivity through
 * GlobalStore.
 */
package com.mirotro.zhuanpan;

import android.content.Intent;

import com.mirotro.zhuanpan.db.PanInfo;
import com.mirotro.zhuanpan.util.ConfigStore;
import com.mirotro.zhuanpan.util.GlobalStore;

/**
 * The edit and delete buttons of the list's rows.
 */
class MainActionListener implements MainActivity.PanActionListener {
    final MainActivity activity;

    MainActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(PanInfo pan) {
        // A deleted current pan is let go, so refreshPans takes the first remaining pan, or none.
        if (ConfigStore.getInstance().getCurrentPanId() == pan.id) {
            ConfigStore.getInstance().setCurrentPanId(-1);
            GlobalStore.remove("current");
            activity.currentPan = null;
        }
        activity.panDao.delete(pan);
        activity.refreshPans();
    }

    @Override
    public void onEdit(PanInfo pan) {
        GlobalStore.put("panInfo", pan);
        activity.startActivity(new Intent(activity, AddPanActivity.class));
    }
}
