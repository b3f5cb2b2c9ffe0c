/*
 * Builds a row of equal-width text tabs from titles; tapping a tab reports its index to the
 * listener, and setPosition colours that index with the accent and the rest with the second text
 * colour. A tap does not mark its own tab, so setPosition must be called for that.
 */
package com.dorvinia.lizhifm.subApp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

/** A bar of titled tabs; the chosen one is marked and told to the listener. */
public class SubNAVGroupLayout extends LinearLayout {

    public interface TabSelectListener {
        void onTabSelected(int index);
    }

    public SubNAVGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTitles(String[] titles, final TabSelectListener listener) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // Each tab keeps its own copy of the index for its click handler.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTabSelected(index);
                }
            });
            // Width 0 with weight 1 splits the bar evenly, e.g. four tabs take a quarter each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The first tab is marked without calling the listener; an empty title array leaves the
        // bar empty.
        setPosition(0);
    }

    public void setPosition(int position) {
        // Every child must be a TextView, as setTitles makes them; a position outside the tabs
        // marks none.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(
                    i == position ? R.color.sub_accent : R.color.sub_text_second));
        }
    }
}
