/*
 * Click handler that opens the template-13 play page from the program list, using the intent that
 * Tem13PlayControlActivity.createIntent builds for this activity.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.view.View;

/** The play icon opens the play page. */
final class PlayControlClickListener implements View.OnClickListener {
    private final SubTemplate23ProgramListActivity activity;

    PlayControlClickListener(SubTemplate23ProgramListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(Tem13PlayControlActivity.createIntent(activity));
    }
}
