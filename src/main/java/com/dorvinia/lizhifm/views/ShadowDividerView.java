package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.R;

/**
 * Horizontal divider whose look comes only from the inflated layout.
 */
public final class ShadowDividerView extends LinearLayout
{
  public ShadowDividerView(Context paramContext)
  {
    this(paramContext, null);
  }

  public ShadowDividerView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    inflate(paramContext, R.layout.view_shadow_divider, this);
  }
}
