/*
 * Finds its cover and list children once inflation ends and hands the list's scrolling to a
 * GestureLayoutScrollListener; setCoverMargin moves the cover by its top margin, and listView,
 * scrollListener, scrollState and coverOffset are package-visible for helpers in this package.
 */
package com.dorvinia.lizhifm.subApp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dorvinia.lizhifm.R;

/**
 * A radio's cover (fm_info_cover) over its list (fm_info_list): while the list's first row is
 * shown the cover follows it up at half the list's offset.
 */
public class SubFMInfoGestureLayout extends FrameLayout {
    ListView listView;
    private View coverView;
    /** Another listener of the list's scrolling. */
    AbsListView.OnScrollListener scrollListener;
    /**
     * Starts out idle.
     */
    int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    int coverOffset;

    public SubFMInfoGestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverView = findViewById(R.id.fm_info_cover);
        listView = (ListView) findViewById(R.id.fm_info_list);
        // This replaces any scroll listener the list already had, since a ListView keeps only one.
        listView.setOnScrollListener(new GestureLayoutScrollListener(this));
    }

    final void setCoverMargin(int margin) {
        // The cast needs the cover's layout params to be margin params; setting them back requests
        // a new layout, so for example a margin of -100 draws the cover 100 px higher.
        MarginLayoutParams params = (MarginLayoutParams) coverView.getLayoutParams();
        params.topMargin = margin;
        coverView.setLayoutParams(params);
    }
}
