/*
 * Handles a tap on the splash ad image: it stops the splash activity's delayTimer, finishes the
 * activity, then starts the ad's action with its title and applies the right-to-left transition
 * only when start returns true.
 */
package com.dorvinia.lizhifm.activities;

import android.view.View;

import com.dorvinia.lizhifm.R;

final class AdClickListener implements View.OnClickListener {

	final SplashAdRunnable adRunnable;
	
	AdClickListener(SplashAdRunnable splashAdRunnable) {
		this.adRunnable = splashAdRunnable;
	}

	@Override
	public final void onClick(View v) {
		com.k.a.a_2.a(adRunnable.activity,"EVENT_AD_CLICK",null,1);
		adRunnable.activity.delayTimer.stop();
		adRunnable.activity.finish();
		
		if (adRunnable.adAction.start(adRunnable.activity, adRunnable.adTitle)) {
			adRunnable.activity.overridePendingTransition(R.anim.enter_righttoleft, R.anim.exit_righttoleft);
		}
	}
}
