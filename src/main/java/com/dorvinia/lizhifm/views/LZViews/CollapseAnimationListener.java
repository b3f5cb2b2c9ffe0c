/*
 * When the animation it is attached to ends, this listener makes the held view's content text
 * long-clickable again, hides its expand row with GONE so it takes no space, and removes that
 * view's click listener.
 */
package com.dorvinia.lizhifm.views.LZViews;

import android.view.View;
import android.view.animation.Animation;

final class CollapseAnimationListener implements Animation.AnimationListener {
    CollapseAnimationListener(MoreTextViewHolder holder) {
        owner = holder;
    }

    /**
     * Only the end callback does anything; the start and repeat callbacks are left empty.
     */
    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.moreTextView.contentView.setLongClickable(true);
        owner.moreTextView.expandRow.setVisibility(View.GONE);
        owner.moreTextView.setOnClickListener(null);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    final MoreTextViewHolder owner;
}
