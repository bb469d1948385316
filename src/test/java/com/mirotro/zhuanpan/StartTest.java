/*
 * Robolectric tests of the app's launch path. SplashActivity loads the stub splash ad, and when
 * the ad runs out its time, is tapped or fails to load, the activity finishes and MainActivity
 * follows. With no pan id saved in ConfigStore, MainActivity shows a toast and starts nothing.
 * Once one is saved, it opens SpanActivity and GlobalStore holds that pan under "current".
 */
package com.mirotro.zhuanpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mirotro.zhuanpan.db.PanInfo;
import com.mirotro.zhuanpan.util.ConfigStore;
import com.mirotro.zhuanpan.util.GlobalStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StartTest extends AppCase {

    private static SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling runs the ad load that the stub posts to the main looper, so the container already
        // holds the ad view when a test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /** The splash ad runs its time, then the list page opens and the wheel page if it can. */
    @Test
    public void splashOpensMainThenTheWheelOfTheSavedPan() {
        SplashActivity splash = splash();
        assertEquals(1, splash.splashContainer.getChildCount());
        // The stub reports time-over 3000 ms after its listener is set. At 2900 ms the splash is
        // still up, and the next 100 ms ends it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        follow(MainActivity.class);
        assertEquals("没有可用转盘", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        PanInfo pan = addPan("午饭", "面,饭");
        ConfigStore.getInstance().setCurrentPanId(pan.id);
        splash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        follow(MainActivity.class);
        follow(SpanActivity.class);
        assertEquals(pan.id, ((PanInfo) GlobalStore.get("current")).id);
    }

    /** A tap on the ad skips it; a failed ad is told and skipped. */
    @Test
    public void tappedOrFailedAdGoesToMain() {
        SplashActivity splash = splash();
        splash.splashContainer.getChildAt(0).performClick();
        assertTrue(splash.isFinishing());
        follow(MainActivity.class);

        SplashActivity failed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The listener is called directly because the stub only errors for a slot with no code id.
        new SplashAdListener(failed).onError(40001, "广告加载失败");
        assertEquals("广告加载失败", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());
        follow(MainActivity.class);
    }
}
