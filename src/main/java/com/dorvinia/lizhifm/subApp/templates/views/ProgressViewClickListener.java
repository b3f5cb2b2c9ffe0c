/*
 * Starts Tem13PlayControlActivity from the mini player's own context when it is tapped, using the
 * intent built by that activity's createIntent.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.view.View;

import com.dorvinia.lizhifm.subApp.templates.activitys.Tem13PlayControlActivity;

/** A tap on the mini player opens the play page. */
final class ProgressViewClickListener implements View.OnClickListener {
    private final Tem13PlayProgressView view;

    ProgressViewClickListener(Tem13PlayProgressView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.getContext().startActivity(Tem13PlayControlActivity.createIntent(view.getContext()));
    }
}
