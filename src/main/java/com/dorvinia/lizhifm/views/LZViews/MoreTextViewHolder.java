/*
 * Starts a 300 ms height animation on the text view, from its current height to the full height
 * LineLimitRunnable stored in expandedHeight.
 */
package com.dorvinia.lizhifm.views.LZViews;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A click on a cut text grows it to its full height; when the growth ends,
 * CollapseAnimationListener hides the expand row.
 */
final class MoreTextViewHolder implements View.OnClickListener {
    MoreTextViewHolder(LZMoreTextView view) {
        moreTextView = view;
    }

    @Override
    public final void onClick(View v) {
        // Both ends are fixed at click time, so a text change during the animation does not move
        // them.
        final int startHeight = moreTextView.contentView.getHeight();
        final int endHeight = moreTextView.expandedHeight;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The height itself is set on each frame, not transformed: from 60 to 140 px,
                // interpolatedTime 0.5 gives 100.
                moreTextView.contentView.setHeight(
                        (int) (startHeight + (endHeight - startHeight) * interpolatedTime));
            }
        };
        animation.setDuration(300);
        // The listener gets this holder and reaches the view through it.
        animation.setAnimationListener(new CollapseAnimationListener(this));
        moreTextView.contentView.startAnimation(animation);
    }

    final LZMoreTextView moreTextView;
}
