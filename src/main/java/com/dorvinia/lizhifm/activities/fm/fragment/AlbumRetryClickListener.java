/*
 * Sends a tap on the album list's error view to requestAlbums, passing true.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.view.View;

/** A tap on the error view asks for the albums again, even after a failure. */
final class AlbumRetryClickListener implements View.OnClickListener {
    final AlbumListFragment fragment;

    AlbumRetryClickListener(AlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.requestAlbums(true);
    }
}
