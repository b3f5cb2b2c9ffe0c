/*
 * Reruns the line-limit check at once, in the same thread, taking its limit from the view.
 */
package com.dorvinia.lizhifm.views.LZViews;

/**
 * The expand check after new text: the same line limit as at construction, with the view's
 * maxLines.
 */
final class ExpandRunnable implements Runnable {
    ExpandRunnable(LZMoreTextView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // maxLines is read when this runs, not when it is built, so a limit changed in between is
        // the one applied.
        new LineLimitRunnable(view, view.maxLines).run();
    }

    final LZMoreTextView view;
}
