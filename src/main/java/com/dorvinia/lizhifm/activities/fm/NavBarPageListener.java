/*
 * Reacts when the nav bar pager settles on a page. It stores the position as the activity's nav
 * state, reports the tab, and hides that tab's refresh header; scroll callbacks are ignored.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.support.v4.view.ViewPager;

final class NavBarPageListener implements ViewPager.OnPageChangeListener {
    final NavBarActivity activity;

    NavBarPageListener(NavBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        activity.navState = position;
        this.activity.reportNavTab(position);
        this.activity.hideTabRefreshHeader(this.activity.navState);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
