/*
 * Base activity that registers itself with the app's activity manager while it lives. It feeds the
 * touches that reach the activity into a GestureDetector backed by SwipeGestureListener.
 * Subclasses override the empty onSwipeLeft and onSwipeRight hooks to react to horizontal flings.
 */
package com.mirotro.zhuanpan;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.activityManager.addActivity(this);
        gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.activityManager.removeActivity(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }


    protected GestureDetector gestureDetector;

    protected void onSwipeLeft() {

    }

    protected void onSwipeRight() {

    }
}
