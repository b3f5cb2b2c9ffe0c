/*
 * List footer that inflates its own layout and lets callers show or hide the inner loading layout
 * and its text separately, without changing this view's own visibility.
 */
package com.dorvinia.lizhifm.subApp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

/**
 * 列表底部加载更多的显示
 */
public final class ListFooterLoadingView extends LinearLayout {

    private LinearLayout footerLayout;
    private TextView loadingText;

    public ListFooterLoadingView(Context context) {
        this(context, null);
    }

    public ListFooterLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children here, so the lookups below
        // find them; both setters use these fields without null checks.
        inflate(context, R.layout.sub_view_list_footer_loading, this);
        footerLayout = (LinearLayout) findViewById(R.id.list_footer_loading_layout);
        loadingText = (TextView) findViewById(R.id.list_footer_loading_text);
    }

    @Override
    public final void setVisibility(int visibility) {
        footerLayout.setVisibility(visibility);
    }

    public final void setTextVisibility(int visibility) {
        loadingText.setVisibility(visibility);
    }
}
