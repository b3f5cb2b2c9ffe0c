/*
 * Swipe handler that turns the swipe direction into radio navigation, calling the same playNext
 * and playPrevious methods as the next and previous buttons.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import com.dorvinia.lizhifm.subApp.views.SubSwipeView;

/** A swipe to the left plays the next radio, to the right the one before. */
final class PlayerSwipeListener implements SubSwipeView.SwipeGestureListener {
    private final SubProgramPlayerBaseActivity activity;

    PlayerSwipeListener(SubProgramPlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipe(boolean toLeft) {
        if (toLeft) {
            activity.playNext();
        } else {
            activity.playPrevious();
        }
    }
}
