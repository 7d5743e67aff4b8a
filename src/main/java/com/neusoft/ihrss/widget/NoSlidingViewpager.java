/*
 * Behaves as a normal ViewPager, since its only override stores the latest X coordinate on down
 * and move events and then delegates.
 */
package com.neusoft.ihrss.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that records the touch X position on down and move events.
 */
public class NoSlidingViewpager extends ViewPager {
    /**
     * Overwritten on each down or move event and read nowhere in this class.
     */
    private float beforeX;
    public NoSlidingViewpager(Context context) {
        super(context);
    }

    public NoSlidingViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                beforeX = ev.getX();
                break;
            case MotionEvent.ACTION_DOWN:
                beforeX = ev.getX();
                break;
        }
        // The superclass result is returned unchanged, so swiping between pages works as in
        // ViewPager.
        return super.dispatchTouchEvent(ev);
    }
}
