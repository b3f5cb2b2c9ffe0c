package com.dorvinia.lizhifm.views;

import android.support.v4.view.ViewPager;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

final class LabelSelectPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  /**
   * Stored but never used; page changes are only logged.
   */
  final LabelSelectView labelSelectView;

  LabelSelectPageChangeListener(LabelSelectView paramLabelSelectView)
  {
    this.labelSelectView = paramLabelSelectView;
  }

  @Override
  public final void onPageScrollStateChanged(int paramInt)
  {
  }

  @Override
  public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
  }

  @Override
  public final void onPageSelected(int paramInt)
  {
    // Logging only; selecting a page changes no state here.
    Logger.debug("xyz onPageSelected  index = %s", new Object[] { Integer.valueOf(paramInt) });
  }
}
