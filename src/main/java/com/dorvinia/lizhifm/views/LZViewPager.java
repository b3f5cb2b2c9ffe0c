/*
 * A ViewPager with no added behavior; one constructor serves code, the other layout inflation with
 * attributes.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The app's view pager, as its layouts name it. */
public class LZViewPager extends ViewPager {
    public LZViewPager(Context context) {
        super(context);
    }

    public LZViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
