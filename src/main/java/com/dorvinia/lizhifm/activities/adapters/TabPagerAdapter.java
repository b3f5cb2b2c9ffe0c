/*
 * getItem and getPageTitle pass straight to getFragment and getTitle. The base adapter drops and
 * later recreates fragments through getItem, so getFragment should return a new fragment on each
 * call. Subclasses also supply getCount.
 */
package com.dorvinia.lizhifm.activities.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/** Pager adapter of titled fragment tabs; a subclass names each tab's fragment and title. */
public abstract class TabPagerAdapter extends FragmentStatePagerAdapter {

  public TabPagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
  }

  public abstract Fragment getFragment(int position);

  public abstract String getTitle(int position);

  @Override
  public Fragment getItem(int position) {
    return getFragment(position);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return getTitle(position);
  }
}
