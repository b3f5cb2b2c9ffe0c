package com.dorvinia.lizhifm.views.laud;

final class LaudAnimatorListener implements com.h.a.a_2.a_3 {
	final LaudLayout layout;

	LaudAnimatorListener(LaudLayout l) {
		layout = l;
	}

	@Override
	public final void a(com.h.a.a_2 animator) {
	}

	@Override
	public final void b(com.h.a.a_2 animator) {
		// Reads itemId and laud when the callback fires, so a setLaudState during the animation
		// changes what is reported.
		if (layout.listener != null) {
			layout.listener.onLaudChanged(layout.itemId, layout.laud);
		}
	}

	@Override
	public final void c(com.h.a.a_2 animator) {
	}

	@Override
	public final void d(com.h.a.a_2 animator) {
	}
}
