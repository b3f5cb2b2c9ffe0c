/*
 * Turns a long press on a download row into edit mode.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.view.View;
import android.widget.AdapterView;

/** A long press on a row starts edit mode. */
final class DownloadItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final DownloadListFragment fragment;

  DownloadItemLongClickListener(DownloadListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    // When edit mode is already on, nothing changes.
    if (!fragment.adapter.editMode) {
      DownloadListFragment.enterEditMode(fragment);
      fragment.adapter.notifyDataSetChanged();
    }
    // Returning true consumes the press, so no item click follows it.
    return true;
  }
}
