/*
 * Lists downloaded radios from a raw SQL cursor over the downloads and radios tables, one row per
 * radio. The fragment registers as a download listener when its view is built and unregisters in
 * onDestroy. On a pause or finish callback it requeries the same cursor and redraws the list, so
 * the adapter is never rebuilt.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.adapters.DownloadCursorAdapter;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.storage.DownloadStorage;
import com.dorvinia.lizhifm.views.swipeviews.SwipeLoadListView;

public final class DownloadPodcastCategoryFragment extends BaseFragment implements DownloadStorage.DownloadListener {
  private View emptyView;

  public SwipeLoadListView listView;

  DownloadCursorAdapter adapter;

  public DownloadPodcastCategoryFragment() {
    super();
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View _view = inflater.inflate(R.layout.fragment_download_podcast_category, container, false);
    listView = (SwipeLoadListView) _view.findViewById(R.id.list_view);
    listView.setCanLoadMore(false);
    listView.setShadowMode(2);
    listView.setOnItemClickListener(new DownloadRadioItemClickListener(this));
    emptyView = _view.findViewById(R.id.txt_list_empty);
    listView.setEmptyView(emptyView);
    DownloadStorage storage = AppComponents.getStorage().downloadStorage;
    // Joins downloads to radios and keeps rows whose download_status is 8. It groups by radio_id
    // so each radio appears once with its download count, and sorts by last_modify_time with the
    // newest first.
    String s = "Select Count(downloads.radio_id) , _id , radios.*  From downloads , radios Where downloads.radio_id = radios.id AND download_status = 8 Group By radio_id Order By last_modify_time DESC ";
    Logger.debug("dbg sql = %s", s);
    Cursor cursor = storage.database.rawQuery(s, (String[]) null);
    // The adapter keeps this cursor, and the callbacks below requery it in place.
    adapter = new DownloadCursorAdapter(getActivity(), cursor);
    listView.setAdapter(adapter);
    // Paired with removeDownloadListener in onDestroy.
    AppComponents.getStorage().downloadStorage.addDownloadListener(this);
    return _view;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    AppComponents.getStorage().downloadStorage.removeDownloadListener(this);
  }

  @Override
  public final void onDownloadRemoved(long id) {

  }

  @Override
  public final void onDownloadPaused(long id) {
    // adapter is null until onCreateView has run, so a callback that arrives earlier does nothing.
    if (adapter != null) {
      adapter.getCursor().requery();
      adapter.notifyDataSetChanged();
    }

  }

  @Override
  public final void onDownloadFinished(long id) {
    if (adapter != null) {
      adapter.getCursor().requery();
      adapter.notifyDataSetChanged();
    }

  }
}
