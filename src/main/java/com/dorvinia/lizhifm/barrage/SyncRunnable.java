/*
 * A posted callback whose only job is to call the presenter's scheduleSync when it runs.
 */
package com.dorvinia.lizhifm.barrage;

/** Tries the barrage sync again. */
final class SyncRunnable implements Runnable {
	private final BarragePresenter presenter;

	SyncRunnable(BarragePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.scheduleSync();
	}
}
