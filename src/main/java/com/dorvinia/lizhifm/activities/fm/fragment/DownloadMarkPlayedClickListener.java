/*
 * Passes a tap to DownloadListFragment.markSelectedAsPlayed, which acts on the fragment's checked
 * downloads.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.view.View;

/** Marks the checked downloads as played. */
final class DownloadMarkPlayedClickListener implements View.OnClickListener {
  final DownloadListFragment fragment;

  DownloadMarkPlayedClickListener(DownloadListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    DownloadListFragment.markSelectedAsPlayed(fragment);
  }
}
