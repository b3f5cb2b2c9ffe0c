/*
 * A text line hidden at the start, which shows itself and runs a given task when a refresh is
 * started.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

/** A home tab's "refreshing" line: shown while the tab reloads, which it starts. */
public class RefreshHeader extends TextView {
    private final Runnable refresh;

    public RefreshHeader(Context context, Runnable refresh) {
        super(context);
        this.refresh = refresh;
        setText(R.string.page_refreshing);
        setVisibility(View.GONE);
    }

    /**
     * Shows the line, then runs the task at once on the caller's thread. Hiding the line again is
     * left to the owner.
     */
    public void startRefresh() {
        setVisibility(View.VISIBLE);
        refresh.run();
    }
}
