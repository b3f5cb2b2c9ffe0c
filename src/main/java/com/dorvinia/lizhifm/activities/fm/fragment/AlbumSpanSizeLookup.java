/*
 * Tells the album grid how many columns each position spans.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.support.v7.widget.GridLayoutManager;

/** Albums take one of the grid's two columns; the footer after them takes the whole row. */
final class AlbumSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final AlbumListFragment fragment;

    AlbumSpanSizeLookup(AlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getSpanSize(int position) {
        // The footer sits at position albums.size(). With 6 albums, positions 0 to 5 span 1 and
        // position 6 spans the full count.
        return fragment.adapter != null && position == fragment.adapter.albums.size()
                ? fragment.layoutManager.getSpanCount() : 1;
    }
}
