/*
 * Reacts only to message 1, which sets the tip view GONE. It does not call hide as the close
 * button does.
 */
package com.dorvinia.lizhifm.views;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 1 hides the tip when its ten seconds are up; unlike a close, that does not use it up.
 */
final class HeadClickTipsHandler extends Handler {
	final HeadClickTipsView view;

	HeadClickTipsHandler(HeadClickTipsView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Messages with any other what value are ignored.
		if (msg.what == 1) {
			view.setVisibility(View.GONE);
		}
	}
}
