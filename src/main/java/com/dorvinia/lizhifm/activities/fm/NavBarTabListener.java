/*
 * Forwards a second tap on the current tab to NavBarActivity.
 */
package com.dorvinia.lizhifm.activities.fm;

import com.dorvinia.lizhifm.views.NavHeaderView;

/** A tap on the tab already shown scrolls that tab to the top and refreshes it. */
final class NavBarTabListener implements NavHeaderView.OnNavHeaderTabListener {
    final NavBarActivity activity;

    NavBarTabListener(NavBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(int index) {
        // The pager follows the tab by itself.
    }

    @Override
    public final void onTabReselected(int index) {
        // The index from NavHeaderView is passed unchanged to scrollTabToTopAndRefresh.
        activity.scrollTabToTopAndRefresh(index);
    }
}
