package com.dorvinia.lizhifm.views;

import android.support.v4.view.ViewPager;

final class MoreOptionPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  /**
   * Stored but unused; page changes are ignored.
   */
  final MoreOptionRalativeLayout layout;

  MoreOptionPageChangeListener(MoreOptionRalativeLayout paramMoreOptionRalativeLayout)
  {
    this.layout = paramMoreOptionRalativeLayout;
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
  }
}
