/*
 * Click handler that moves playback of the given player activity back by 15000 ms through
 * SubProgramPlayerBaseActivity.seekBy.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.view.View;

/** Skips 15 s back. */
final class BackwardButtonClickListener implements View.OnClickListener {
    private final SubProgramPlayerBaseActivity activity;

    BackwardButtonClickListener(SubProgramPlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SubProgramPlayerBaseActivity.seekBy(activity, -15000);
    }
}
