/*
 * Each run forwards one tick to the tuning view's onTick and holds no state of its own.
 */
package com.dorvinia.lizhifm.views;

/**
 * One step of the knob's way back to the middle.
 */
final class TuningTickRunnable implements Runnable {
	final TuningView view;

	TuningTickRunnable(TuningView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.onTick();
	}
}
