/*
 * A plain TextView with only the context constructor, so it can be created in code but not
 * inflated from XML.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.widget.TextView;

/**
 * The text of LZMoreTextView, whose height LZMoreTextView collapses to a few lines and expands.
 */
public class CollapsibleTextView extends TextView {

    public CollapsibleTextView(Context context) {
        super(context);
    }
}
