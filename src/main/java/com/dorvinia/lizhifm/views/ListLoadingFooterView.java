/*
 * A list footer inflated from a layout that holds a loading row (with its own text) and a hint
 * text inside one FrameLayout container. Visibility calls on the footer are routed to that
 * container.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

public class ListLoadingFooterView extends LinearLayout {

    public FrameLayout  layoutContainer;
    public TextView loadingText;
    public LinearLayout loadingLayout;

    public TextView hintText;

    public ListLoadingFooterView(Context context) {
        this(context, null);
    }

    public ListLoadingFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_list_footer_loading, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        layoutContainer = (FrameLayout) findViewById(R.id.list_footer_layout);
        loadingText = (TextView) findViewById(R.id.list_footer_loading_text);
        loadingLayout = (LinearLayout) findViewById(R.id.list_footer_loading_layout);
        hintText = (TextView) findViewById(R.id.list_footer_hint_normal);
    }

    @Override
    public void setVisibility(int visibility) {
        // Only the inner container changes here. The LinearLayout itself keeps its own visibility,
        // so callers hide the content rather than the footer view.
        layoutContainer.setVisibility(visibility);
    }

    public final void showLoading() {
        // Switches to the loading state: the container is shown, the hint is hidden and the
        // loading row is shown. No method in this class shows the hint again.
        layoutContainer.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void setTextVisibility(int visibility) {
        // Affects only the text inside the loading row, not the row itself.
        loadingText.setVisibility(visibility);
    }
}
