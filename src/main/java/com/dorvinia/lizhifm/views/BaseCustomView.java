/*
 * A LinearLayout with only the code and XML constructors, adding no behaviour, so item views can
 * share one base type.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of the app's list item views.
 */
public class BaseCustomView extends LinearLayout {

	public BaseCustomView(Context context) {
		super(context);
	}

	public BaseCustomView(Context context, AttributeSet attrs) {
		// The AttributeSet form is what XML inflation calls.
		super(context, attrs);
	}
}
