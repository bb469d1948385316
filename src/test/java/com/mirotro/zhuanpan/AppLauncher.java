/*
 * Walks the app's startup chain as a device would. Each started page is built and resumed, its
 * non-empty texts are printed depth first, and the main looper is run for five seconds. The next
 * started intent is then followed until none is left.
 */
package com.mirotro.zhuanpan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Not a test: the host's start of the app under Robolectric. It starts the manifest's launcher
 * activity as a device would, then each activity started in turn, and prints each page's class,
 * its texts and the latest toast. Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher activity; if this is null the loop never runs and nothing is
        // printed.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Class<? extends Activity> page =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(page, intent).setup().get();
            System.out.println("== " + page.getSimpleName());
            printTexts(activity.getWindow().getDecorView());
            // Past the splash ad's time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast());
            // Null here ends the loop, so a page that starts nothing is the last one printed.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void printTexts(View view) {
        // A TextView stops the descent; subclasses such as Button count too, and empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
