/*
 * A plain fragment that adds only a public scrollable flag, false until a caller sets it.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.support.v4.app.Fragment;

/** A page of a tab pager; scrollable tells whether its content may scroll under the header. */
public class TabPageFragment extends Fragment {
  public boolean scrollable;
}
