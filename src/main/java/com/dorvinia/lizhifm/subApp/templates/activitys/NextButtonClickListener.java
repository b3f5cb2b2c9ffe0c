/*
 * Click handler that calls the activity's playNext, the same method a left swipe reaches through
 * PlayerSwipeListener.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.view.View;

/** Plays the radio after the current one. */
final class NextButtonClickListener implements View.OnClickListener {
    private final SubProgramPlayerBaseActivity activity;

    NextButtonClickListener(SubProgramPlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playNext();
    }
}
