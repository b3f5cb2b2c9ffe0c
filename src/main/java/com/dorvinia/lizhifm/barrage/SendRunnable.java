/*
 * Each run takes one queued barrage from the presenter's deque, shows it, and asks the presenter
 * to schedule the next run. The chain stops when the presenter is paused or the queue is empty.
 */
package com.dorvinia.lizhifm.barrage;

import com.dorvinia.lizhifm.views.barrange.DanmakuManager;

/** Puts the next barrage due on the danmaku view, then schedules the one after. */
final class SendRunnable implements Runnable {
	private final BarragePresenter presenter;

	SendRunnable(BarragePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		if (presenter.paused || presenter.barrages.isEmpty()) {
			return;
		}
		BarragePresenter.Barrage barrage = presenter.barrages.removeFirst();
		DanmakuManager manager = presenter.danmakuView.manager;
		// The barrage is already removed, so when the view is not ready it is dropped, not
		// retried.
		if (manager != null && presenter.danmakuView.ready) {
			manager.add(presenter.danmakuView, barrage.tag, barrage.text);
		}
		presenter.scheduleNext();
	}
}
