/*
 * Pressing cancel first tells the layout's transition listener that it closed by cancelling, then
 * dismisses the dialog. Each step is skipped when its target is null.
 */
package com.dorvinia.lizhifm.views;

import android.view.View;

/**
 * The dialog's cancel button: tells the listener the dialog closes cancelled, and closes it.
 */
final class CancelClickListener implements View.OnClickListener {
	final TransDialogLayout layout;

	CancelClickListener(TransDialogLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		if (layout.transListener != null) {
			// True marks a cancel. The listener hears it before the dialog goes away.
			layout.transListener.onClose(true);
		}
		if (layout.dialog != null) {
			layout.dialog.dismiss();
		}
	}
}
