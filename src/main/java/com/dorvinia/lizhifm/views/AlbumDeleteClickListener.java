/*
 * Passes a click on the album's delete button to the detail view's listener. The listener is read
 * at click time, so one set later still hears the click.
 */
package com.dorvinia.lizhifm.views;

import android.view.View;

/**
 * The album's delete button: tells the listener.
 */
final class AlbumDeleteClickListener implements View.OnClickListener {
	final AlbumInfoDetailView view;

	AlbumDeleteClickListener(AlbumInfoDetailView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		// With no listener set, the click does nothing.
		if (view.listener != null) {
			view.listener.onDelete();
		}
	}
}
