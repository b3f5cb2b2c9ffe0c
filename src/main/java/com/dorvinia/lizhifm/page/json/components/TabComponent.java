/*
 * Tabbed container that shows one embedded PageFragment per JSON tab item, inside a view pager
 * linked to a tab strip. parseJson reads the tab list and the initial selection. createView builds
 * the pager once, with an adapter that creates each tab's page by id and caches it through soft
 * references. It then wires TabSelectListener so later tab changes notify the chosen page and
 * record analytics. The initial tab does not pass through that listener, so createView notifies it
 * directly.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.analytics.sdk.EventTracker;
import com.dorvinia.lizhifm.Analytics;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.page.json.PageFragment;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.views.LZViewPager;
import com.dorvinia.lizhifm.views.tablayout.TabLayout;

import java.lang.ref.SoftReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabComponent extends BaseComponent implements TabsContainer {
    public TabComponent() {
        this((byte) 0);
    }

    /**
     * Side margins are zeroed so the tabs span the full width. items starts empty, so getCount is
     * 0 when the JSON has no tabs.
     */
    private TabComponent(byte b) {
        super(null);
        this.items = new TabItem[0];
        this.marginLeft = 0;
        this.marginRight = 0;
    }

    @Override
    protected final void onRelease() {
    }

    @Override
    public final void parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);
        // Stays 0, the first tab, when absent.
        if (jsonObject.has("selectIndex")) {
            this.selectIndex = jsonObject.getInt("selectIndex");
        }
        if (jsonObject.has("items")) {
            JSONArray items = jsonObject.getJSONArray("items");
            // An empty array leaves the zero-length default in place.
            if (items.length() > 0) {
                this.items = new TabItem[items.length()];
                for (int i = 0; i < items.length(); i++) {
                    this.items[i] = new TabItem(items.getJSONObject(i));
                }
            }
        }
    }

    @Override
    public final ViewGroup.MarginLayoutParams applyMargins(ViewGroup.MarginLayoutParams layoutParams) {
        // Forces MATCH_PARENT in both directions. Unlike the base method this one needs a non-null
        // argument, since it writes width before the base method would replace a null.
        layoutParams.width = -1;
        layoutParams.height = -1;
        return super.applyMargins(layoutParams);
    }

    @Override
    public final View createView() {
        View view;
        if (this.indicatorView != null) {
            view = this.indicatorView;
        } else {
            FragmentActivity activity = page.getActivity();
            this.indicatorView = LayoutInflater.from(activity).inflate(R.layout.view_tab_indicator, null);
            LZViewPager pager = (LZViewPager) this.indicatorView.findViewById(R.id.tab_viewpager);
            // Keeping as many offscreen pages as there are tabs keeps each created tab fragment
            // attached to the pager.
            pager.setOffscreenPageLimit(items.length);
            TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager());
            pager.setAdapter(adapter);
            TabLayout tabLayout = (TabLayout) this.indicatorView.findViewById(R.id.tab_layout);
            tabLayout.setupWithViewPager(pager);
            pager.setCurrentItem(selectIndex, true);
            // When the first tab is the initial one, no selection change happens, so the tab click
            // is recorded here with the host page's source title.
            if (selectIndex == 0) {
                TabLayout.Tab tab = tabLayout.getTabAt(0);
                if (page != null && tab != null && page instanceof PageFragment) {
                    Logger.debug("ykss tab = %s", tab.text);
                    EventTracker.onEvent(page.getActivity(), "EVENT_FINDER_TAB_CLICK",
                            Analytics.tabClickLabel(tab != null ? tab.text.toString() : "", page.getSourceTitle()), 1);
                }
            }
            // The first tab's fragment, if already created and still cached, is told it was
            // selected, and an event with its own source title is recorded. Any exception here is
            // logged and building continues.
            if (selectIndex == 0) {
                try {
                    TabLayout.Tab tab = tabLayout.getTabAt(0);
                    Fragment fragment = adapter.getFragmentAt(tab.position);
                    if (fragment != null && fragment instanceof PageFragment) {
                        ((PageFragment) fragment).onPageSelected();
                        Logger.debug("yks selectIndex tab = %s", tab.text);
                        EventTracker.onEvent(fragment.getActivity(), "EVENT_FINDER_TAB_CLICK",
                                Analytics.tabClickLabel(tab != null ? tab.text.toString() : "",
                                ((PageFragment) fragment).getSourceTitle()), 1);
                    }
                } catch (Exception e) {
                    Logger.error("yks " + e);
                }
            }
            // Installed last, so none of the setup above reaches this listener.
            tabLayout.setOnTabSelectedListener(new TabSelectListener(this, pager, adapter));
            view = this.indicatorView;
        }
        return view;
    }


    private View indicatorView;

    private int selectIndex;

    private TabItem[] items;

    final class TabPagerAdapter extends FragmentStatePagerAdapter {
        private boolean firstLoad;

        /**
         * Fragments keyed by the tab's pageId and held softly, so the collector may drop them;
         * tabs sharing a pageId share one entry.
         */
        SparseArray<SoftReference<Fragment>> fragmentCache;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.firstLoad = true;
            this.fragmentCache = new SparseArray<>();
        }

        @Override
        public final int getCount() {
            return TabComponent.this.items.length;
        }

        /**
         * Returns the cached fragment while it is still reachable, otherwise creates a
         * PageFragment for the tab's page id. Only the first fragment this adapter creates gets
         * firstLoad true. For example, after tab 0 is created, tab 1 gets false, and a recreated
         * tab 0 also gets false.
         */
        @Override
        public final Fragment getItem(int position) {
            Fragment fragment;
            SoftReference<Fragment> softReference = this.fragmentCache.get(TabComponent.this.items[position].pageId);
            if (softReference != null) {
                fragment = softReference.get();
                if (fragment != null) {
                    return fragment;
                }
            }
            PageFragment pageFragment = PageFragment.newInstance(TabComponent.this.items[position].pageId, this.firstLoad);
            pageFragment.embeddedInTab = true;
            this.firstLoad = false;
            this.fragmentCache.put(TabComponent.this.items[position].pageId, new SoftReference<Fragment>(pageFragment));
            fragment = pageFragment;
            return fragment;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return TabComponent.this.items[position].name;
        }


        /**
         * Looks up without creating: returns null when the tab's fragment was never made or has
         * been collected.
         */
        public final Fragment getFragmentAt(int index) {
            SoftReference<Fragment> softReference = this.fragmentCache.get(TabComponent.this.items[index].pageId);
            if (softReference != null) {
                return softReference.get();
            }
            return null;
        }

    }

    /**
     * Tab title and page id. A missing key leaves null or 0, and a JSON error is logged while the
     * fields already read are kept.
     */
    final class TabItem {
        String name;

        int pageId;

        public TabItem(JSONObject jsonObject) {
            try {
                if (jsonObject.has("name")) {
                    this.name = jsonObject.getString("name");
                }
                if (jsonObject.has("pageId")) {
                    this.pageId = jsonObject.getInt("pageId");
                }
            } catch (JSONException e) {
                Logger.logException(e);
            }
        }

    }

}
