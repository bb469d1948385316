/*
 * Keeps activities in a list in the order they were added; removing one takes out its first
 * occurrence.
 */
package com.mirotro.zhuanpan.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds every page that is alive.
 */
public class ActivityManager {
    private final List<Activity> activities = new ArrayList<>();

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
