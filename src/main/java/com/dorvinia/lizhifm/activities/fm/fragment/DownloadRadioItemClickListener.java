/*
 * Maps a tapped position to a cursor row on the download radios list and opens that radio.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.dorvinia.lizhifm.activities.fm.FMInfoActivity;

/** A radio with downloads opens the radio's page. */
final class DownloadRadioItemClickListener implements AdapterView.OnItemClickListener {
  final DownloadPodcastCategoryFragment fragment;

  DownloadRadioItemClickListener(DownloadPodcastCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Cursor cursor = fragment.adapter.getCursor();
    // Header rows are subtracted, so with one header, position 2 reads row 1.
    int index = position - fragment.listView.getHeaderViewsCount();
    // Taps on a header, with no cursor, or past the last row open nothing.
    if (cursor != null && index >= 0 && cursor.moveToPosition(index)) {
      // The radio's id comes from the row's id column.
      fragment.startActivity(FMInfoActivity.createIntent(fragment.getActivity(),
          cursor.getLong(cursor.getColumnIndex("id"))));
    }
  }
}
