/*
 * Click handler that moves playback of the given player activity forward by 15000 ms through
 * SubProgramPlayerBaseActivity.seekBy.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.view.View;

/** Skips 15 s ahead. */
final class ForwardButtonClickListener implements View.OnClickListener {
    private final SubProgramPlayerBaseActivity activity;

    ForwardButtonClickListener(SubProgramPlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SubProgramPlayerBaseActivity.seekBy(activity, 15000);
    }
}
