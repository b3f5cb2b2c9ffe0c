/*
 * Records a row's check state on the download item view, then tells the list's selection listener
 * the new state and the row's program id.
 */
package com.dorvinia.lizhifm.views;

import android.widget.CompoundButton;

import com.dorvinia.lizhifm.activities.adapters.DownloadListAdapter;

/** A row's check box tells the list which program was checked or unchecked. */
final class DownloadItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final DownloadListItemView view;
	final DownloadListAdapter.SelectionListener listener;

	DownloadItemCheckedListener(DownloadListItemView view, DownloadListAdapter.SelectionListener listener) {
		this.view = view;
		this.listener = listener;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Stored before the listener is called, so the item view's state is right even when there
		// is no listener.
		view.selected = isChecked;
		if (listener != null) {
			listener.onItemChecked(isChecked, view.programId);
		}
	}
}
