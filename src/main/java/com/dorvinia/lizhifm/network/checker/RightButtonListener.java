/*
 * Click handler that calls the activity's showResult with true, whichever view was clicked.
 */
package com.dorvinia.lizhifm.network.checker;

import android.view.View;

/** Shows the last speed results again. */
final class RightButtonListener implements View.OnClickListener {
    private final NetCheckerActivity activity;

    RightButtonListener(NetCheckerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showResult(true);
    }
}
