/*
 * Keeps the running Application in a static field during onCreate, so code with no context of its
 * own can reach it through getInstance; it also creates the ActivityManager.
 */
package com.mirotro.zhuanpan;

import android.app.Application;

import com.mirotro.zhuanpan.util.ActivityManager;

public class App extends Application {

    static ActivityManager activityManager;

    private static App instance;

    /**
     * The application context for the util classes that are not handed one.
     */
    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        activityManager = new ActivityManager();
    }
}
