/*
 * Passes a tab chosen in SubNAVGroupLayout to TabViewPagerView.setTabIndex, so the pager follows
 * the tab bar; TabPagerListener covers the other direction.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import com.dorvinia.lizhifm.subApp.views.SubNAVGroupLayout;

/** A tab chosen in the tab bar shows its page. */
final class NavTabSelectListener implements SubNAVGroupLayout.TabSelectListener {
    private final TabViewPagerView view;

    NavTabSelectListener(TabViewPagerView view) {
        this.view = view;
    }

    @Override
    public void onTabSelected(int index) {
        view.setTabIndex(index);
    }
}
