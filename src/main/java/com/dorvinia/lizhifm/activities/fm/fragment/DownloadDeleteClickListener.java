/*
 * On a tap, shows a confirm dialog that states how many downloads are checked, and on confirm
 * deletes each one and redraws the list.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.view.View;

import com.dorvinia.lizhifm.R;

import java.util.ArrayList;
import java.util.List;

/** Asks, then deletes the checked downloads and leaves edit mode. */
final class DownloadDeleteClickListener implements View.OnClickListener {
  final DownloadListFragment fragment;

  DownloadDeleteClickListener(DownloadListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    // With nothing checked, no dialog is shown.
    if (fragment.selectedIds.isEmpty()) {
      return;
    }
    // This copy fixes the ids to those checked at the tap, so later changes to selectedIds before
    // confirming don't change what is deleted.
    final List<Long> programIds = new ArrayList<Long>(fragment.selectedIds);
    fragment.showConfirmDialog(fragment.getString(R.string.tips),
        fragment.getString(R.string.download_delete_confirm, programIds.size()),
        fragment.getString(R.string.download_delete), fragment.getString(R.string.download_dialog_cancel),
        new Runnable() {
          @Override
          public void run() {
            for (Long programId : programIds) {
              DownloadListFragment.deleteDownload(fragment, programId);
            }
            // Edit mode is left only after the loop, which reads just the copy.
            fragment.exitEditMode();
            fragment.adapter.notifyDataSetChanged();
          }
        });
  }
}
