/*
 * Pager adapter that serves the header's tab list: the page count, each page's fragment and each
 * page's title all come from the PagerTab at that position in header.pagerTabs, read afresh on
 * every call.
 */
package com.dorvinia.lizhifm.views;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorvinia.lizhifm.activities.adapters.TabPagerAdapter;

final class HeaderPagerAdapter extends TabPagerAdapter
{
  final Header header;

  HeaderPagerAdapter(Header header, FragmentManager fragmentManager)
  {
    super(fragmentManager);
    this.header = header;
  }

  @Override
  public final int getCount()
  {
    return this.header.pagerTabs.size();
  }

  @Override
  public final Fragment getFragment(int position)
  {
    return ((Header.PagerTab)this.header.pagerTabs.get(position)).fragment;
  }

  @Override
  public final String getTitle(int position)
  {
    return ((Header.PagerTab)this.header.pagerTabs.get(position)).title;
  }
}
