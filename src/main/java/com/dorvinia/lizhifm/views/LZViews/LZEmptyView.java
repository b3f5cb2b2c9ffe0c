/*
 * Empty-state view: a vertical, horizontally centred LinearLayout that inflates its own icon,
 * description and button texts, then fills the description and button label from LZEmptyView XML
 * attributes when they are given.
 */
package com.dorvinia.lizhifm.views.LZViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.util.TextFormatUtils;

public class LZEmptyView extends LinearLayout {
    private TextView descriptionText;
    private TextView buttonText;
    private TextView iconText;

    public LZEmptyView(Context context) {
        this(context, null);
    }

    public LZEmptyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Passing this as the root attaches the inflated children directly, so the findViewById
        // lookups below can find them.
        inflate(context, R.layout.view_lz_empty, this);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        iconText = (TextView) findViewById(R.id.text_empty_icon);
        descriptionText = (TextView) findViewById(R.id.text_empty_description);
        buttonText = (TextView) findViewById(R.id.btn_empty_button);

        // A view built in code has no attribute set, so the texts and the button's visibility stay
        // as the inflated layout defines them.
        if (attributeSet != null) {
            TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.LZEmptyView);
            descriptionText.setText(attributes.getString(0));

            String buttonTextStr = attributes.getString(1);
            // An empty or missing label hides the button with GONE, so it takes no space in the
            // column.
            if(TextFormatUtils.isEmptyText(buttonTextStr)){
                buttonText.setVisibility(View.GONE);
            }else{
                buttonText.setText(buttonTextStr);
                buttonText.setVisibility(View.VISIBLE);
            }

            // All attribute values have been copied out, so the TypedArray can be released here.
            attributes.recycle();
        }
    }

    public void setEmptyDescription(String description) {
        descriptionText.setText(description);
    }


    /**
     * This only changes the label; a button hidden by an empty attribute stays hidden.
     */
    public void setEmptyButtonText(String text) {
        buttonText.setText(text);
    }
}
