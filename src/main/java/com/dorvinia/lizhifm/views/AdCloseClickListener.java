/*
 * A click on the ad's close button sets the ad item view GONE, so it takes no layout space until
 * something makes it visible again.
 */
package com.dorvinia.lizhifm.views;

import android.view.View;

/**
 * The ad's close button: hides the ad.
 */
final class AdCloseClickListener implements View.OnClickListener {
	final AdItemView view;

	AdCloseClickListener(AdItemView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.setVisibility(View.GONE);
	}
}
