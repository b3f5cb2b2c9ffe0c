/*
 * A TextView with the code and XML constructors and no behaviour of its own, giving icon text
 * views a type of their own.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view for the app's icon glyphs, given as string resources.
 */
public class IconFontTextView extends TextView {

    public IconFontTextView(Context context) {
        super(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
