/*
 * Opens FMInfoActivity for a tapped search result, marked with the finder source.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dorvinia.lizhifm.activities.fm.FMInfoActivity;

/** A radio found by the search opens the radio's page. */
final class SearchRadioItemClickListener implements AdapterView.OnItemClickListener {
  final SearchRadioListFragment fragment;

  SearchRadioItemClickListener(SearchRadioListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // The position goes to the adapter unchanged, and the item id is taken as the radio id.
    long radioId = fragment.searchAdapter.getItemId(position);
    // Ids of 0 or less open nothing.
    if (radioId > 0) {
      fragment.startActivity(FMInfoActivity.createIntent(fragment.getActivity(), radioId,
          FMInfoActivity.SOURCE_FINDER, null));
    }
  }
}
