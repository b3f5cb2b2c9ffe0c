/*
 * Toggles select-all on the download list, updates its icon and redraws the rows.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.view.View;

/** Checks every download, or unchecks them all when all are checked. */
final class DownloadSelectAllClickListener implements View.OnClickListener {
  final DownloadListFragment fragment;

  DownloadSelectAllClickListener(DownloadListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    // The set is cleared first, so turning select-all off leaves nothing checked.
    fragment.selectedIds.clear();
    fragment.allSelected = !fragment.allSelected;
    if (fragment.allSelected) {
      // The keys of downloadItems become the checked ids, so three downloads give three ids.
      fragment.selectedIds.addAll(fragment.downloadItems.keySet());
    }
    // The label's left icon shows the new state.
    fragment.selectAllText.setCompoundDrawables(fragment.allSelected ? fragment.selectCheckedIcon
        : fragment.selectNormalIcon, null, null, null);
    fragment.adapter.notifyDataSetChanged();
  }
}
