/*
 * Page listener for the more-options pager. All of its callbacks do nothing; it only keeps the
 * layout it was created for.
 */
package com.dorvinia.lizhifm.views;

import android.support.v4.view.ViewPager;

final class MoreOptionPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final MoreOptionRalativeLayout layout;

  MoreOptionPageChangeListener(MoreOptionRalativeLayout layout)
  {
    this.layout = layout;
  }

  @Override
  public final void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public final void onPageSelected(int position)
  {
  }
}
