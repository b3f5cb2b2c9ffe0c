/*
 * Plain divider view that inflates its shadow layout into itself; the one-argument constructor
 * forwards with null attributes.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.R;

public final class ShadowDividerView extends LinearLayout
{
  public ShadowDividerView(Context context)
  {
    this(context, null);
  }

  public ShadowDividerView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    inflate(context, R.layout.view_shadow_divider, this);
  }
}
