/*
 * Handles tab selection for TabComponent by moving the pager to the chosen tab. When that tab's
 * fragment is already in the adapter's cache, it tells the page it was selected and records a tab
 * click with the tab text and the page's source title. Nothing happens when a tab loses selection.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.support.v4.app.Fragment;

import com.analytics.sdk.EventTracker;
import com.dorvinia.lizhifm.Analytics;
import com.dorvinia.lizhifm.page.json.PageFragment;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.views.LZViewPager;
import com.dorvinia.lizhifm.views.tablayout.TabLayout;

final class TabSelectListener implements TabLayout.OnTabSelectedListener {
    final TabComponent component;

    final LZViewPager pager;

    final TabComponent.TabPagerAdapter adapter;

    TabSelectListener(TabComponent component, LZViewPager pager, TabComponent.TabPagerAdapter adapter) {
        this.component = component;
        this.pager = pager;
        this.adapter = adapter;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        this.pager.setCurrentItem(tab.position, true);
        // getFragmentAt never creates a fragment, so a tab whose page is not built yet, or was
        // collected, gets no callback and no event.
        Fragment fragmentAt = this.adapter.getFragmentAt(tab.position);
        if (fragmentAt != null && (fragmentAt instanceof PageFragment)) {
            PageFragment pageFragment = (PageFragment) fragmentAt;
            pageFragment.onPageSelected();
            Logger.debug("ykss tab = %s", tab.text);
            EventTracker.onEvent(fragmentAt.getActivity(), "EVENT_FINDER_TAB_CLICK", Analytics.tabClickLabel(tab != null ? tab.text.toString() : "", pageFragment.getSourceTitle()), 1);
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

}
