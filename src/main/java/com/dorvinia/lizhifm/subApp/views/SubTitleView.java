/*
 * Inflates the title bar layout into itself, copies android:text from its XML attributes into the
 * title text, and lets callers set what the back button does.
 */
package com.dorvinia.lizhifm.subApp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

/** The sub app's title bar: a back button and the title (android:text). */
public class SubTitleView extends LinearLayout {
    private final View leftButton;

    public SubTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.sub_view_title, this);
        leftButton = findViewById(R.id.sub_title_left_button);
        // Only one attribute is requested, so index 0 is android:text; without attributes, or
        // without that attribute, the title is empty.
        CharSequence title = attrs == null ? null : context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text}).getText(0);
        ((TextView) findViewById(R.id.sub_title_text)).setText(title);
    }

    public void setLeftButtonOnClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }
}
