/*
 * Decides from the laid-out line count whether the text is cut, with an expand row and a click to
 * grow, or shown whole with neither.
 */
package com.dorvinia.lizhifm.views.LZViews;

import android.view.View;

/**
 * Runs once the text is laid out: a text longer than maxLines stays cut to maxLines lines and
 * shows the expand row, and a click on the view expands it; a shorter text shows whole.
 */
final class LineLimitRunnable implements Runnable {
    LineLimitRunnable(LZMoreTextView view, int maxLines) {
        this.view = view;
        this.maxLines = maxLines;
    }

    @Override
    public final void run() {
        // TextView reports 0 lines before layout, which would take the short-text branch.
        int lineCount = view.contentView.getLineCount();
        int lineHeight = view.contentView.getLineHeight();
        // The full height kept for the growth animation: 7 lines of 20 px give 140.
        view.expandedHeight = lineHeight * lineCount;
        // With maxLines 3, those 7 lines are cut to 60 px; exactly 3 lines take the else branch.
        if (lineCount > maxLines) {
            view.contentView.setHeight(lineHeight * maxLines);
            view.expandRow.setVisibility(View.VISIBLE);
            view.setOnClickListener(new MoreTextViewHolder(view));
        } else {
            view.contentView.setHeight(view.expandedHeight);
            view.expandRow.setVisibility(View.GONE);
            // Clearing the click listener keeps a whole text from starting a growth animation.
            view.setOnClickListener(null);
        }
    }

    final LZMoreTextView view;
    final int maxLines;
}
