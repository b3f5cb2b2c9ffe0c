/*
 * A ListView with one addition, stopScroll.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.content.Context;
import android.widget.ListView;

/** A home tab's list, which can be stopped mid-fling before it is scrolled back to the top. */
public class RadioListView extends ListView {
    public RadioListView(Context context) {
        super(context);
    }

    public void stopScroll() {
        // A zero-distance smooth scroll replaces any running fling, which halts it.
        smoothScrollBy(0, 0);
    }
}
