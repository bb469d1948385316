/*
 * Turns fling gestures into calls to the owner's onSwipeLeft or onSwipeRight. Every other gesture
 * callback does nothing and reports the event as not handled.
 */
package com.mirotro.zhuanpan;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener implements GestureDetector.OnGestureListener {


    final GestureActivity owner;

    SwipeGestureListener(GestureActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A left swipe needs more than 250 px of leftward travel and a horizontal distance over
        // twice the vertical one. Example: a fling from (600, 300) to (200, 380) gives 400 > 250
        // and 400 > 160, so it counts; the right swipe mirrors this.
        if ((e1.getX() - e2.getX()) > 250 && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()) * 2) {
            owner.onSwipeLeft();
            return true;
        } else if ((e1.getX() - e2.getX()) < -250 && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()) * 2) {
            owner.onSwipeRight();
            return true;
        }
        return false;
    }
}
