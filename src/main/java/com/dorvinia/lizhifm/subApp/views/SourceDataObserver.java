/*
 * Relays change and invalidation events from the grid's source adapter to its gridAdapter, so the
 * grid's rows are rebuilt whenever the source data changes.
 */
package com.dorvinia.lizhifm.subApp.views;

import android.database.DataSetObserver;

/** A change of the grid's source adapter changes its rows. */
final class SourceDataObserver extends DataSetObserver {
    private final PullUpRefreshPullDownLoadingListGrid grid;

    SourceDataObserver(PullUpRefreshPullDownLoadingListGrid grid) {
        this.grid = grid;
    }

    @Override
    public void onChanged() {
        grid.gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        grid.gridAdapter.notifyDataSetInvalidated();
    }
}
