/*
 * A tap on the tip's close button calls the tip view's hide method.
 */
package com.dorvinia.lizhifm.views;

import android.view.View;

/**
 * The tip's close button: hides it for good.
 */
final class HeadClickTipsCloseListener implements View.OnClickListener {
	final HeadClickTipsView view;

	HeadClickTipsCloseListener(HeadClickTipsView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.hide();
	}
}
