/*
 * Click handler that calls the activity's playPrevious, the same method a right swipe reaches
 * through PlayerSwipeListener.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.view.View;

/** Plays the radio before the current one. */
final class PrevButtonClickListener implements View.OnClickListener {
    private final SubProgramPlayerBaseActivity activity;

    PrevButtonClickListener(SubProgramPlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playPrevious();
    }
}
