/*
 * Tracks whether the dialog layout's animation is running through the layout's ready flag, and
 * tells the layout's listener when an animation finishes normally.
 */
package com.dorvinia.lizhifm.views;

import com.nineoldandroids.animation.Animator;

/**
 * The dialog's animation: the layout is not ready while it runs, and its end completes the dialog.
 */
final class TransAnimationCallback implements Animator.AnimatorListener {
	final TransDialogLayout layout;

	TransAnimationCallback(TransDialogLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		layout.ready = false;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		layout.ready = true;
		if (layout.transListener != null) {
			layout.transListener.onComplete();
		}
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		// A cancelled animation marks the layout ready again but, unlike a finished one, never
		// calls onComplete.
		layout.ready = true;
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}
}
