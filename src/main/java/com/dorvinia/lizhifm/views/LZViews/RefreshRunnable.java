/*
 * Puts the text view back into its cut, unclickable state.
 */
package com.dorvinia.lizhifm.views.LZViews;

import android.view.View;

/**
 * Runs after new text is set: cuts the text back to maxLines lines and hides the expand row until
 * the expand check has counted the new lines.
 */
final class RefreshRunnable implements Runnable {
    RefreshRunnable(LZMoreTextView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // lineHeight 20 and maxLines 3 give 60 px.
        view.contentView.setHeight(view.contentView.getLineHeight() * view.maxLines);
        view.expandRow.setVisibility(View.GONE);
        // The click is cleared so no growth can start toward the old text's expandedHeight before
        // it is recomputed.
        view.setOnClickListener(null);
    }

    final LZMoreTextView view;
}
