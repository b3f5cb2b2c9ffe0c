/*
 * An EditText with nothing of its own; its one constructor is the form layouts use when inflating
 * it.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of LZInputText.
 */
public class LZEditText extends EditText {

    public LZEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
