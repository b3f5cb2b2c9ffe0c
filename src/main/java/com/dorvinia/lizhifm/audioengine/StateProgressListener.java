/*
 * Ends the engine thread's play when its SourcePlayer completes: the state goes to 3 and the stats
 * are reported. Unlike a source error, no event is dispatched.
 */
package com.dorvinia.lizhifm.audioengine;

/** Ends the engine's play when its source has played to the end: state 3, stats reported. */
final class StateProgressListener implements PlaylistBase.Listener {
	private final BasePlayerThread thread;

	StateProgressListener(BasePlayerThread thread) {
		this.thread = thread;
	}

	@Override
	public void onCompletion(PlaylistBase player) {
		thread.setState(3);
		thread.reportStats();
	}
}
