/*
 * Keeps the tab bar in step with swiping by reporting each newly selected page to the activity.
 */
package com.dorvinia.lizhifm.subApp.activitys;

import android.support.v4.view.ViewPager;

/** A page swiped to selects its tab (pages 0 to 2 are tabs 1 to 3). */
final class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final SubMainActivity activity;

    MainPageChangeListener(SubMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions start at 0 but tab indexes start at 1, so page 2 becomes tab 3.
        activity.onTabSelected(position + 1);
    }
}
