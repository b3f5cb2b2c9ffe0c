/*
 * Each cursor row supplies only program_id; the full download is then fetched from the download
 * storage. The selection listener decides each row's checked and marked state at bind time. A row
 * whose download is not found in storage is not bound.
 */
package com.dorvinia.lizhifm.activities.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Download;
import com.dorvinia.lizhifm.views.DownloadListItemView;

/** The rows of a cursor of downloads, each a download's row; in edit mode each can be checked. */
public final class DownloadListAdapter extends CursorAdapter {
    public static final int LIST_TYPE_DOWNLOAD = 1;

    /** Keeps which rows are checked, and which start a day. */
    public interface SelectionListener {
        void onItemChecked(boolean isChecked, long programId);

        boolean isItemChecked(long programId);

        boolean isItemMarked(long programId);

        int getSelectedCount();
    }

    /**
     * Handed to each view in newView and read again in bindView, so it should be set before the
     * list first creates rows for those rows to hold it.
     */
    public SelectionListener selectionListener;
    /**
     * Applied on the next bind, so the list has to be refreshed after it is toggled.
     */
    public boolean editMode;
    private final int listType;

    public DownloadListAdapter(Context context, Cursor cursor, int listType, int sortMode) {
        super(context, cursor, false);
        this.listType = listType;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new DownloadListItemView(context, selectionListener, listType);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        long programId = cursor.getLong(cursor.getColumnIndex("program_id"));
        Download download = AppComponents.getStorage().downloadStorage.getDownload(programId);
        if (download != null) {
            boolean checked = selectionListener != null && selectionListener.isItemChecked(programId);
            boolean marked = selectionListener != null && selectionListener.isItemMarked(programId);
            ((DownloadListItemView) view).bindDownload(download, editMode, checked, marked, cursor.getPosition() + 1);
        }
    }
}
