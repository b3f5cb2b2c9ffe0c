/*
 * ViewPager whose touch paging is gated by a flag: while the flag is off it neither intercepts nor
 * consumes touches, so they pass on to child pages and parents unchanged.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A viewpager custom view,which could be scrollable or not.
 *
 */
public class ScrollableViewPager extends ViewPager {

    /**
     * Defaults to false, so paging by touch stays off until setCanScroll(true) is called.
     */
    private boolean scrollEnabled;  // whether is scrollable
    
    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableViewPager(Context context) {
        super(context);
    }

    public void setCanScroll(boolean enabled) {
        scrollEnabled = enabled;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);   
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) { 
            return super.onTouchEvent(ev);
        } else {
            // Returning false declines the gesture, so it goes to the parents.
            return false;
        }
    }

}
