/*
 * Opens album selection from the publish screen, hiding the soft keyboard first and logging the
 * event. It passes the radio id, the selected album's id (or 0 when none is chosen) and the
 * activity itself as the last argument.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.view.View;

import com.stats.agent.Analytics;

final class PubProgramAlbumClickListener implements View.OnClickListener {
    final PubProgramActivity activity;

    PubProgramAlbumClickListener(PubProgramActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.hideSoftKeyboard();
        Analytics.onEvent(this.activity, "EVENT_ISSUE_CHOOSE_ALBUM");
        this.activity.startActivity(SelectAlbumActivity.createIntent(this.activity, this.activity.radioId, this.activity.selectedAlbum == null ? 0L : this.activity.selectedAlbum.id, this.activity));
    }
}
