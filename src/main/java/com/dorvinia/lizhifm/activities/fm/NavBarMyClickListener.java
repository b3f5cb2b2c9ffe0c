package com.dorvinia.lizhifm.activities.fm;

import android.view.View;

import com.stats.agent.Analytics;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;

final class NavBarMyClickListener implements View.OnClickListener {
    final NavBarActivity activity;

    NavBarMyClickListener(NavBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The notice counter is reset to zero before the My screen opens, whether or
        // not the user reads them there.
        AppComponents.getStorage().sessionStorage.setCount(0);
        activity.startActivity(MyActivity.createIntent(activity));
        activity.overridePendingTransition(R.anim.enter_righttoleft, R.anim.exit_righttoleft);
        Analytics.onEvent(activity, "EVENT_NAVBAR_MY");
    }
}
