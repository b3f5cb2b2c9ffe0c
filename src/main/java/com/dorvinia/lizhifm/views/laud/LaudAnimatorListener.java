package com.dorvinia.lizhifm.views.laud;

import com.nineoldandroids.animation.Animator;

final class LaudAnimatorListener implements Animator.AnimatorListener {
	final LaudLayout layout;

	LaudAnimatorListener(LaudLayout l) {
		layout = l;
	}

	@Override
	public final void onAnimationStart(Animator animator) {
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		// Reads itemId and laud when the callback fires, so a setLaudState during the animation
		// changes what is reported.
		if (layout.listener != null) {
			layout.listener.onLaudChanged(layout.itemId, layout.laud);
		}
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {
	}
}
