/*
 * Maps a tapped list position to a cursor row, then toggles its check box or plays it.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.dorvinia.lizhifm.views.DownloadListItemView;

/**
 * A tap on a row checks or unchecks it in edit mode, else plays the download from the downloads
 * list (list type 2). Positions count the search head above the rows.
 */
final class DownloadItemClickListener implements AdapterView.OnItemClickListener {
  final DownloadListFragment fragment;

  DownloadItemClickListener(DownloadListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // With one header, a tap at position 3 is row 2. A tap on the header gives a negative index
    // and is ignored.
    int index = position - fragment.listView.getHeaderViewsCount();
    Cursor cursor = fragment.adapter.getCursor();
    // A missing cursor, or a row past the cursor's end, also does nothing.
    if (index < 0 || cursor == null || !cursor.moveToPosition(index)) {
      return;
    }
    if (fragment.adapter.editMode) {
      ((DownloadListItemView) view).selectCheckBox.toggle();
    } else {
      // The program id is read from the row's program_id column.
      DownloadListFragment.playDownloadedProgram(fragment, cursor.getLong(cursor.getColumnIndex("program_id")), 2, 0);
    }
  }
}
