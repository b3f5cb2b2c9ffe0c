/*
 * Click handler for the download list's search entry. It calls the owner's hideSearchHead step,
 * then opens the search activity with the program-name hint, the value 3 and the owner's
 * programId, and finally logs a search event.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.view.View;

import com.stats.agent.EventAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.fm.FMSearchActivity;

final class DownloadSearchClickListener implements View.OnClickListener {
  final DownloadListFragment owner;

  DownloadSearchClickListener(DownloadListFragment fragment) {
    super();
    this.owner = fragment;
  }

  @Override
  public final void onClick(View view) {
    DownloadListFragment.hideSearchHead(owner);
    owner.getActivity().startActivity(FMSearchActivity.createIntent(owner.getActivity(), owner.getResources().getString(R.string.search_program_name_hint), 3, owner.programId));

    EventAgent.onEvent(owner.getActivity(), "EVENT_FINDER_SUB_DOWNLOAD_LIST_SEARCH");
  }
}
