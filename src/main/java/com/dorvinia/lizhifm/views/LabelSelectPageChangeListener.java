/*
 * Page listener for the label selection pager. It only logs the index of each selected page at
 * debug level; the scroll and scroll-state callbacks do nothing.
 */
package com.dorvinia.lizhifm.views;

import android.support.v4.view.ViewPager;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

final class LabelSelectPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final LabelSelectView labelSelectView;

  LabelSelectPageChangeListener(LabelSelectView labelSelectView)
  {
    this.labelSelectView = labelSelectView;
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
    Logger.debug("xyz onPageSelected  index = %s", new Object[] { Integer.valueOf(position) });
  }
}
