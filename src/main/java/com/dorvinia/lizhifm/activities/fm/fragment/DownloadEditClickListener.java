/*
 * Click handler for the download list: it calls the owner's static enterEditMode step, refreshes
 * the owner's adapter so the rows redraw, and records an edit event.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.view.View;

import com.stats.agent.EventAgent;

final class DownloadEditClickListener implements android.view.View.OnClickListener {
  final DownloadListFragment owner;

  DownloadEditClickListener(DownloadListFragment fragment) {
    super();
    this.owner = fragment;
  }

  @Override
  public final void onClick(View view) {
    DownloadListFragment.enterEditMode(owner);
    owner.adapter.notifyDataSetChanged();

    EventAgent.onEvent(owner.getActivity(), "EVENT_FINDER_SUB_DOWNLOAD_LIST_EDIT");
  }
}
