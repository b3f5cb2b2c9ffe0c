/*
 * Follows one touch sequence at a time. Down marks the view stopped and records the point. Each
 * move rotates the view by the angle difference between the last and the current point. Release or
 * cancel sets up the return to the middle.
 */
package com.dorvinia.lizhifm.views;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the knob with the finger. On release the knob steps back to the middle in five ticks, and
 * the listener hears onStart if it was turned clockwise (progress under 0.5), onStop if the other
 * way.
 */
final class TuningTouchListener implements View.OnTouchListener {
	final TuningView view;
	private PointF lastPoint;

	TuningTouchListener(TuningView view) {
		this.view = view;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		PointF point = new PointF(event.getX(), event.getY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.stopped = true;
			lastPoint = point;
			return true;
		case MotionEvent.ACTION_MOVE:
			view.rotateBy(TuningView.pointToAngle(point) - TuningView.pointToAngle(lastPoint));
			lastPoint = point;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float progress = view.progress;
			// The step is a fifth of the distance to the middle: progress 0.2 gives an angle of
			// 0.06 per tick, and progress 0.8 gives -0.06.
			view.angle = (0.5f - progress) / 5;
			view.startTicking();
			// A release at exactly 0.5 leaves state 0, so neither direction is reported.
			view.state = progress < 0.5f ? 1 : progress > 0.5f ? 2 : 0;
			return true;
		default:
			return false;
		}
	}
}
