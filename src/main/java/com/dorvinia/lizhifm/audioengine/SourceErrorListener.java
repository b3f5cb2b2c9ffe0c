/*
 * Turns a source failure into the engine's end-of-play sequence for one url: it logs the failure,
 * records what and extra, sets state 3, sends event 2 with code 1 and the url, then reports the
 * stats.
 */
package com.dorvinia.lizhifm.audioengine;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

/** Reports a failure of the engine's source: the play stops (state 3) with error 1. */
final class SourceErrorListener implements PlaylistBase.ErrorListener {
	private final BasePlayerThread thread;
	private final String url;

	SourceErrorListener(BasePlayerThread thread, String url) {
		this.thread = thread;
		this.url = url;
	}

	@Override
	public void onError(int what, int extra) {
		Logger.error("source error what = %s, extra = %s, url = %s", what, extra, url);
		thread.recordError(what, extra);
		thread.setState(3);
		thread.dispatchEvent(2, 1, url);
		thread.reportStats();
	}
}
