/*
 * A RelativeLayout with no added behavior, built from layouts through its context-and-attributes
 * constructor.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The body of a pop-up of more options.
 */
public class MoreOptionRalativeLayout extends RelativeLayout {

	public MoreOptionRalativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
