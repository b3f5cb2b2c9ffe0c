/*
 * Two parallel lists, kept the same length by addPage, answer the base adapter's fragment, title
 * and count queries. A position past the end throws IndexOutOfBoundsException from the list.
 */
package com.dorvinia.lizhifm.views.tablayout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/** Pager adapter of titled fragment tabs, filled page by page with addPage. */
public class TabPagerAdapter extends com.dorvinia.lizhifm.activities.adapters.TabPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final List<String> titles = new ArrayList<String>();

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * No change notification is sent here, so pages are best added before the adapter reaches a
     * pager.
     */
    public void addPage(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public String getTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
