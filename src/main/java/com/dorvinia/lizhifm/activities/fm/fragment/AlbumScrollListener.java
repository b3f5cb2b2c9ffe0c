/*
 * On every scroll event, checks whether the last item is visible and more albums remain.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.support.v7.widget.RecyclerView;

/** Asks for more albums once the list has scrolled to its last item. */
final class AlbumScrollListener extends RecyclerView.OnScrollListener {
    final AlbumListFragment fragment;

    AlbumScrollListener(AlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // With 10 items, a request is made once the last visible position reaches 9. A null
        // adapter or noMoreData stops it.
        if (fragment.adapter != null && !fragment.adapter.noMoreData
                && fragment.layoutManager.findLastVisibleItemPosition() >= fragment.adapter.getItemCount() - 1) {
            AlbumListFragment.requestMoreAlbums(fragment);
        }
    }
}
