package com.dorvinia.lizhifm.views;

/**
 * The dialog's animation: the layout is not ready while it runs, and its end completes the dialog.
 */
final class TransAnimationCallback implements com.h.a.a_2.a_3 {
	final TransDialogLayout layout;

	TransAnimationCallback(TransDialogLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void a(com.h.a.a_2 animation) {
		layout.ready = false;
	}

	@Override
	public final void b(com.h.a.a_2 animation) {
		layout.ready = true;
		if (layout.transListener != null) {
			layout.transListener.onComplete();
		}
	}

	@Override
	public final void c(com.h.a.a_2 animation) {
		layout.ready = true;
	}

	@Override
	public final void d(com.h.a.a_2 animation) {
	}
}
