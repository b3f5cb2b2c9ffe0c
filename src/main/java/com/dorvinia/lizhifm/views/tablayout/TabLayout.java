/*
 * Builds its tab views from the pager's adapter and keeps one Tab per position in tabs, with
 * selectedIndex pointing at one of them. Every selection, whether from a click or a page change,
 * goes through selectTab, which recolours the old and new tab text and informs the selected
 * listener. Clicks reach the click listener first, and a reselect never moves the pager.
 */
package com.dorvinia.lizhifm.views.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs, one per page of a ViewPager: a click on a tab turns the pager to it, a turned
 * pager selects its tab. Each tab can show a dot that marks news on it.
 */
public class TabLayout extends LinearLayout {

    /** Told of clicks on tabs: a click on another tab selects it, a click on the selected one reselects it. */
    public interface OnTabItemClickListener {
        void onTabSelected(int index);

        void onTabReselected(int index);
    }

    /** Told when the selected tab changes, by a click or by the pager. */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);
    }

    public static final class Tab {
        public final int position;
        public final CharSequence text;
        final TextView textView;
        final View dotView;

        Tab(int position, CharSequence text, TextView textView, View dotView) {
            this.position = position;
            this.text = text;
            this.textView = textView;
            this.dotView = dotView;
        }
    }

    /**
     * A tab's index in this list equals its position, since addTab appends in order.
     */
    private final List<Tab> tabs = new ArrayList<Tab>();
    private ViewPager viewPager;
    /**
     * -1 means nothing is selected yet; getTabAt gives null for it.
     */
    private int selectedIndex = -1;
    private OnTabItemClickListener tabItemClickListener;
    private OnTabSelectedListener tabSelectedListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** One tab per page of the pager's adapter, titled with the page title. */
    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        // Calling this again rebuilds everything from scratch and resets the selection, so the
        // pager's current page is applied anew.
        removeAllViews();
        tabs.clear();
        selectedIndex = -1;
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gets no tabs and no selection.
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        // Page changes, swipes included, select the matching tab; selectTab ignores a position it
        // already shows.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        if (count > 0) {
            // Selects the current page's tab without calling the click listener.
            selectTab(pager.getCurrentItem());
        }
    }

    public Tab getTabAt(int index) {
        // Out-of-range indices, -1 included, give null instead of throwing.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        tabItemClickListener = listener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    /** Shows or hides the dot of the tab at index. */
    public void setTabIndicatorVisible(int index, boolean visible) {
        Tab tab = getTabAt(index);
        if (tab != null) {
            // An unknown index is ignored.
            tab.dotView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private void addTab(final int position, CharSequence text) {
        LinearLayout tabView = new LinearLayout(getContext());
        tabView.setGravity(Gravity.CENTER);
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.color_817b74));
        // The text fills the tab's height and is centred within it.
        tabView.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        View dotView = new View(getContext());
        dotView.setBackgroundColor(getResources().getColor(R.color.color_fe5353));
        // Dots start hidden until setTabIndicatorVisible shows them.
        dotView.setVisibility(GONE);
        int dotSize = DisplayUtils.dpToPx(getContext(), 6);
        LayoutParams dotParams = new LayoutParams(dotSize, dotSize);
        dotParams.gravity = Gravity.TOP;
        // The dot is a 6dp square at the top, pushed down by its own size.
        dotParams.topMargin = dotSize;
        tabView.addView(dotView, dotParams);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final position captured here tells each listener which tab it belongs to.
                onTabClick(position);
            }
        });
        // Width 0 with weight 1 gives every tab an equal share of the row.
        addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tabs.add(new Tab(position, text, textView, dotView));
    }

    private void onTabClick(int position) {
        // A click on the selected tab only reports a reselect.
        if (position == selectedIndex) {
            if (tabItemClickListener != null) {
                tabItemClickListener.onTabReselected(position);
            }
            return;
        }
        if (tabItemClickListener != null) {
            tabItemClickListener.onTabSelected(position);
        }
        if (viewPager != null) {
            // When the page really changes, the pager's onPageSelected already selects the tab,
            // and the next selectTab returns early. That next call still covers a missing pager.
            viewPager.setCurrentItem(position);
        }
        selectTab(position);
    }

    private void selectTab(int position) {
        // Selecting the same position or an unknown one does nothing, so no listener hears a
        // repeat.
        if (position == selectedIndex || getTabAt(position) == null) {
            return;
        }
        Tab old = getTabAt(selectedIndex);
        // selectedIndex changes before the listeners run, so they already see the new selection.
        selectedIndex = position;
        if (old != null) {
            old.textView.setTextColor(getResources().getColor(R.color.color_817b74));
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabUnselected(old);
            }
        }
        Tab tab = tabs.get(position);
        tab.textView.setTextColor(getResources().getColor(R.color.color_fe5353));
        if (tabSelectedListener != null) {
            tabSelectedListener.onTabSelected(tab);
        }
    }
}
