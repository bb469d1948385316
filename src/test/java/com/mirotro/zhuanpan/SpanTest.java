/*
 * Tests the wheel page and the LuckyPan view: a full spin with music and its result, a wheel with
 * many items, the rule that picks the result, and moving between pages by the bottom bar or by
 * swipes. The spin tests need a surface to draw on. DrawableSurfaceView provides one by returning
 * a canvas over a fresh 200 by 200 bitmap, and the tests wait in real time for the wheel's render
 * thread.
 */
package com.mirotro.zhuanpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.mirotro.zhuanpan.db.PanInfo;
import com.mirotro.zhuanpan.util.BgmPlayer;
import com.mirotro.zhuanpan.util.GlobalStore;
import com.mirotro.zhuanpan.view.LuckyPan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpanTest extends AppCase {

    /** The device's part: a surface whose canvas can be drawn on. */
    @Implements(SurfaceView.class)
    public static class DrawableSurfaceView extends ShadowSurfaceView {
        /**
         * Each lockCanvas gets a new bitmap, so drawing works but nothing drawn is kept.
         */
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    private static SpanActivity spanOf(String title, String content) {
        // The pan is saved and stored as current before the page is built, because the page reads
        // it on create.
        GlobalStore.put("current", addPan(title, content));
        return Robolectric.buildActivity(SpanActivity.class).setup().get();
    }

    /** The wheel spins with music, stops by itself, and names the item under the pointer. */
    @Test
    @Config(shadows = DrawableSurfaceView.class)
    public void spinStopsOnTheItemUnderThePointer() throws InterruptedException {
        SpanActivity span = spanOf("午饭", "面,饭，粥,饺子");
        assertEquals("午饭", ((TextView) span.findViewById(R.id.title)).getText().toString());
        LuckyPan wheel = span.wheel;
        // Robolectric does not create the surface, so each registered callback, the wheel among
        // them, is told here that it was created.
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) wheel.getHolder()).getCallbacks()) {
            callback.surfaceCreated(wheel.getHolder());
        }
        // Gives the render thread time to start before the spin.
        Thread.sleep(200);

        span.spinButton.performClick();
        assertFalse(span.spinButton.isEnabled());
        assertTrue(BgmPlayer.getPlayer().isPlaying());
        // One second on the main looper moves the spin into its slowing phase.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(wheel.isDecelerating());
        awaitStop(wheel);
        // After the wheel stops, the wait and the idle let end-of-spin work on the main thread
        // run, which re-enables the button and pauses the music.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wheel.isSpinning());
        assertTrue(span.spinButton.isEnabled());
        assertFalse(BgmPlayer.getPlayer().isPlaying());
        float rotation = ReflectionHelpers.getField(wheel, "rotation");
        String[] items = {"面", "饭", "粥", "饺子"};
        // Each of the 4 items spans 90°. Rotation 1000, for example, leaves 1000 % 360 = 280; then
        // 360 − 280 = 80, and 80 / 90 rounds to 1, which gives items[1].
        int underPointer = Math.round((360 - rotation % 360) / 90) % 4;
        assertEquals(items[underPointer], span.resultView.getText().toString());

        // Pressed while it spins, the button asks it to stop.
        span.spinButton.performClick();
        span.spinButton.performClick();
        // The second press moved the wheel into slowing; the surface is then destroyed to end
        // drawing, and the music is paused.
        assertTrue(wheel.isDecelerating());
        wheel.surfaceDestroyed(wheel.getHolder());
        BgmPlayer.pause();
    }

    /** Waits up to 20 s for the render thread to bring the wheel to rest. */
    private static void awaitStop(LuckyPan wheel) throws InterruptedException {
        // Polls every 50 ms; after 20 s it returns even if the wheel is still spinning, and the
        // caller's asserts catch that.
        long deadline = System.currentTimeMillis() + 20000;
        while (wheel.isSpinning() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
    }

    /** Above twenty items the colours still come from the ten given, so the wheel turns and stops. */
    @Test
    @Config(shadows = DrawableSurfaceView.class)
    public void wheelOfManyItemsStops() throws InterruptedException {
        LuckyPan wheel = new LuckyPan(RuntimeEnvironment.getApplication());
        List<String> results = new CopyOnWriteArrayList<>();
        wheel.setResultCallback(results::add);
        // 21 items, one more than twenty.
        wheel.setItems("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21");
        wheel.surfaceCreated(wheel.getHolder());
        wheel.startSpin();
        // The stop is asked for right after the start, so only the slowing remains to wait for.
        wheel.requestStop();
        awaitStop(wheel);
        wheel.surfaceDestroyed(wheel.getHolder());
        BgmPlayer.pause();
        assertFalse(wheel.isSpinning());
        // The result callback ran at least once when the wheel stopped.
        assertFalse(results.isEmpty());
    }

    /** Both commas split the items; the result is the sector that covers the top. */
    @Test
    public void resultNamesTheSectorAtTheTop() {
        LuckyPan wheel = new LuckyPan(RuntimeEnvironment.getApplication());
        List<String> results = new ArrayList<>();
        wheel.setResultCallback(results::add);
        // Five items of 72° each, matching the second argument below.
        wheel.setItems("甲,乙，丙,丁，戊");
        // notifyResult is called by reflection for each rotation.
        for (float rotation : new float[]{100, 370}) {
            ReflectionHelpers.callInstanceMethod(wheel, "notifyResult",
                ClassParameter.from(float.class, rotation), ClassParameter.from(float.class, 72f));
        }
        // At 100° sector 4 spans -8° to 64°; at 370° sector 0 spans -26° to 46°.
        assertEquals(List.of("戊", "甲"), results);
    }

    private static void swipe(GestureActivity activity, float dx) {
        // All three events share one down time, and their event times are 50 ms apart.
        long t = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 400, 0));
        // A move at half the distance comes before the up, as in a real swipe.
        activity.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500 + dx / 2, 400, 0));
        activity.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500 + dx, 400, 0));
    }

    /** The bottom bar's icons and the swipes move between the three pages. */
    @Test
    public void barAndSwipesMoveBetweenPages() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With no current pan, the centre icon shows a toast and opens nothing.
        setting.findViewById(R.id.center).performClick();
        assertEquals("没有可用转盘", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        SpanActivity span = spanOf("午饭", "面,饭");
        // On the wheel page, its own icon opens nothing.
        span.findViewById(R.id.center).performClick();
        assertNull(nextStarted());
        span.findViewById(R.id.left).performClick();
        assertOpens(MainActivity.class);
        span.findViewById(R.id.right).performClick();
        assertOpens(SettingActivity.class);
        setting.findViewById(R.id.center).performClick();
        assertOpens(SpanActivity.class);

        // A leftward swipe goes to the page on the right and a rightward one to the page on the
        // left: the wheel leads to settings or the list, and settings and the list lead back to
        // the wheel.
        swipe(span, -400);
        assertOpens(SettingActivity.class);
        swipe(span, 400);
        assertOpens(MainActivity.class);
        swipe(setting, 400);
        assertOpens(SpanActivity.class);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Discards the wheel page that the list starts on create.
        nextStarted();
        swipe(main.get(), -400);
        assertOpens(SpanActivity.class);
        // Rebuilt by the system, as on a turn of the screen, the list page stays.
        main.recreate();
        assertNull(nextStarted());
    }

    /** A swipe moves over 250 px in x and more than twice as far as in y. */
    @Test
    public void swipeRuleThresholds() {
        List<String> swipes = new ArrayList<>();
        SwipeGestureListener listener = new SwipeGestureListener(new GestureActivity() {
            @Override
            protected void onSwipeLeft() {
                swipes.add("left");
            }

            @Override
            protected void onSwipeRight() {
                swipes.add("right");
            }
        });
        // dx −300 and dy 100: 300 is over 250 and over twice 100, which is 200, so this is a left
        // swipe.
        assertTrue(fling(listener, -300, 100));
        assertTrue(fling(listener, 300, -100));
        // dy 160 doubles to 320, which is more than 300, so this is no swipe.
        assertFalse(fling(listener, -300, 160));
        // Exactly 250 is not over the threshold.
        assertFalse(fling(listener, -250, 0));
        assertEquals(List.of("left", "right"), swipes);
    }

    private static boolean fling(SwipeGestureListener listener, float dx, float dy) {
        MotionEvent from = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0);
        MotionEvent to = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 500 + dx, 500 + dy, 0);
        // The velocities are set to ten times the distances.
        return listener.onFling(from, to, dx * 10, dy * 10);
    }
}
