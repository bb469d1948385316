/*
 * Base of the bottom-bar pages: onCreate sets the subclass's layout, then hands the subclass's
 * page index and this activity to its BottomNavBar.
 */
package com.mirotro.zhuanpan;

import android.os.Bundle;

/**
 * A page of the bottom bar: its layout holds the bar, and getPageIndex is its icon index.
 */
public abstract class BaseActivity extends GestureActivity {

    protected BottomNavBar navBar = new BottomNavBar();

    protected abstract int getLayoutId();

    protected abstract int getPageIndex();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        navBar.setup(getPageIndex(), this);
    }
}
