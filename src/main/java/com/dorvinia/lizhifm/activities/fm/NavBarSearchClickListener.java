/*
 * Opens the search screen from the nav bar search button after logging an event, using
 * left-to-right transition animations in place of the default ones.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.view.View;

import com.stats.agent.Analytics;
import com.dorvinia.lizhifm.R;

final class NavBarSearchClickListener implements View.OnClickListener {
    final NavBarActivity activity;

    NavBarSearchClickListener(NavBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Analytics.onEvent(activity, "EVENT_NAVBAR_SEARCH");
        activity.startActivity(FinderSearchActivity.createIntent(activity));
        activity.overridePendingTransition(R.anim.enter_lefttoright, R.anim.exit_lefttoright);
    }
}
