/*
 * Ends the download list's edit mode on a tap.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.view.View;

/** Leaves edit mode and redraws the rows without their check boxes. */
final class DownloadFinishEditClickListener implements View.OnClickListener {
  final DownloadListFragment fragment;

  DownloadFinishEditClickListener(DownloadListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    fragment.exitEditMode();
    // Rows take their check boxes from the adapter's state, so they are redrawn after the mode
    // changes.
    fragment.adapter.notifyDataSetChanged();
  }
}
