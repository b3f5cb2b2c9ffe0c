package com.dorvinia.lizhifm.views.laud;

import com.nineoldandroids.animation.Animator;

final class LaudAnimatorListener implements Animator.AnimatorListener {
	final LaudLayout layout;
	/** The item lauded when the animation started. */
	final long itemId;

	LaudAnimatorListener(LaudLayout l, long itemId) {
		layout = l;
		this.itemId = itemId;
	}

	@Override
	public final void onAnimationStart(Animator animator) {
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		// The laud goes to the item it was made on, unless that item is still shown and the laud
		// was taken back meanwhile (the unlaud has been reported already).
		if (layout.listener != null && (layout.itemId != itemId || layout.laud)) {
			layout.listener.onLaudChanged(itemId, true);
		}
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {
	}
}
