/*
 * Base of the Robolectric tests, which run against the real application and its database. Before
 * each test it resets GlobalStore and the MediaPlayer shadow. addPan puts a pan straight into the
 * database, and the other helpers check or open the pages that the code under test starts.
 */
package com.mirotro.zhuanpan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mirotro.zhuanpan.db.PanDao;
import com.mirotro.zhuanpan.db.PanInfo;
import com.mirotro.zhuanpan.util.GlobalStore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Shared set-up of the tests: GlobalStore is static, so it is cleared before each test, and the
 * music file is given a length so that MediaPlayer can play it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    @Before
    public void clearGlobalStore() {
        for (String key : new String[]{"current", "panInfo", "panUpdate"}) {
            GlobalStore.remove(key);
        }
        // Every media source gets a length of 60000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    static PanInfo addPan(String title, String content) {
        PanInfo pan = new PanInfo();
        pan.title = title;
        pan.content = content;
        PanDao panDao = new PanDao(RuntimeEnvironment.getApplication());
        // The inserted pan carries its new id back, so tests can compare it with the current-pan
        // id.
        panDao.insert(pan);
        panDao.close();
        return pan;
    }

    static Intent nextStarted() {
        // Posted tasks run first, so a start posted to the main looper is seen; the result is null
        // when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Checks that the next started page is of the given class, and returns its intent. */
    static Intent assertOpens(Class<?> page) {
        Intent intent = nextStarted();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the next started page, which must be of the given class. */
    static <T extends Activity> T follow(Class<T> page) {
        return Robolectric.buildActivity(page, assertOpens(page)).setup().get();
    }
}
