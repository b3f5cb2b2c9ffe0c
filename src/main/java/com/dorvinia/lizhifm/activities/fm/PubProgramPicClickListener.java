/*
 * Logs an event and shows the photo chooser for the publish screen's auxiliary picture, with the
 * title taken from the choose-photo string resource.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.view.View;

import com.stats.agent.Analytics;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.util.ImageChooser;

final class PubProgramPicClickListener implements View.OnClickListener {
    final PubProgramActivity activity;

    PubProgramPicClickListener(PubProgramActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Analytics.onEvent(this.activity, "EVENT_ISSUE_AUXILIARY_PIC");
        ImageChooser.showPhotoChooser(this.activity, 1, 2, this.activity.getString(R.string.choose_photo_title));
    }
}
