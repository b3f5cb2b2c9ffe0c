/*
 * Keeps the tab bar in step with the pager: each newly selected page is passed as the tab index to
 * TabViewPagerView.setTabIndex.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.support.v4.view.ViewPager;

/** A page shown in the pager marks its tab in the tab bar. */
final class TabPagerListener extends ViewPager.SimpleOnPageChangeListener {
    private final TabViewPagerView view;

    TabPagerListener(TabViewPagerView view) {
        this.view = view;
    }

    @Override
    public void onPageSelected(int position) {
        view.setTabIndex(position);
    }
}
