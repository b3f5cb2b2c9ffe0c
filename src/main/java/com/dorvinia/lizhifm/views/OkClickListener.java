/*
 * Forwards the OK tap as onClose(false); it hides nothing itself, and with no listener set the tap
 * is ignored.
 */
package com.dorvinia.lizhifm.views;

import android.view.View;

/**
 * The dialog's OK button: tells the listener the dialog goes on, not cancelled.
 */
final class OkClickListener implements View.OnClickListener {
	final TransDialogLayout layout;

	OkClickListener(TransDialogLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		if (layout.transListener != null) {
			layout.transListener.onClose(false);
		}
	}
}
