/*
 * Given to SplashAdManager.downloadAd by loadAd, and does its work only while the splash
 * activity's delayTimer is running. If the image file exists it shows it with a fade-in, restarts
 * the timer with 3000 and, when the ad has an action, reports it and makes the image clickable.
 * Otherwise it restarts the timer so the splash lasts at least 1000 from adShownTime, e.g. 400
 * elapsed gives 600 and 1500 elapsed gives 0.
 */
package com.dorvinia.lizhifm.activities;

import android.net.Uri;

import com.dorvinia.lizhifm.page.json.action.Action;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.io.File;

final class SplashAdRunnable implements Runnable {

	final SplashActivity activity;
	final File adFile;
	final Action adAction;
	final String adTitle;

	SplashAdRunnable(SplashActivity splashActivity, File adFile, Action adAction, String adTitle) {
		this.activity = splashActivity;
		this.adFile = adFile;
		this.adAction = adAction;
		this.adTitle = adTitle;
	}
	
	@Override
	public final void run() {
		Logger.debug("showAd adFile = %s, adFile.exists = %s", adFile, adFile.exists());
		if (adFile.exists()) {
			if (!activity.delayTimer.isStopped()) {
				com.k.a.a_2.a(activity,"EVENT_AD_SHOW",null,1);
				activity.adImage.setImageURI(Uri.fromFile(adFile));//广告图片可显示出来了
				activity.adImage.startAnimation(activity.createFadeInAnimation(activity.adImage));
				activity.delayTimer.start(3 * 1000);

				if (adAction != null) {//广告有响应
					adAction.report();//加载到广告就给上报
					activity.adImage.setOnClickListener(new AdClickListener(this));
				}
			}
		} else {
			if (!activity.delayTimer.isStopped()) {
				if (System.currentTimeMillis() - activity.adShownTime < 1000) { // 本地没图片，并且请求时间太快
					activity.delayTimer.start(1000 - (System.currentTimeMillis() - activity.adShownTime));
				} else {
					activity.delayTimer.start(0);
				}
			}
		}
	}

}
