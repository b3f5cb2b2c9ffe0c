/*
 * Runs the launch screen: it reads the delay and ad flag from its intent, may show a channel logo,
 * starts delayTimer (which runs SplashTimeoutTask), and when ads are enabled starts the ad path.
 * With a network it starts SplashAdThread and records adShownTime; without one it calls loadAd at
 * once. loadAd and SplashAdRunnable restart the timer with new delays, and SplashAdRunnable and
 * AdClickListener read the timer, adImage and adShownTime directly. System bars are hidden on
 * create, on regaining focus and after volume keys.
 */
package com.dorvinia.lizhifm.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.BuildConfig;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.config.ChannelInfo;
import com.dorvinia.lizhifm.page.json.action.Action;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.sdk.platformtools.RepeatTimer;
import com.dorvinia.lizhifm.splash.SplashAdManager;
import com.dorvinia.lizhifm.subApp.activitys.SubSplashActivity;
import com.dorvinia.lizhifm.subApp.util.SubAppStartup;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.util.NetworkUtil;
import com.dorvinia.lizhifm.util.SubAppInstallUtil;
import com.dorvinia.lizhifm.util.TextFormatUtils;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

	ImageView adImage;
	private long delayTime;
	private boolean showAd;
	/**
	 * Time SplashAdThread was started; SplashAdRunnable measures from it to keep the splash up at
	 * least 1000 when no ad image is on disk.
	 */
	long adShownTime;

	/**
	 * Started in onCreate with delayTime, restarted by loadAd and SplashAdRunnable and stopped by
	 * AdClickListener; SplashAdRunnable does nothing once it is stopped.
	 */
	RepeatTimer delayTimer = new RepeatTimer(new SplashTimeoutTask(this), false);

	/**
	 * Loads the platform fade-in animation with an AdAnimListener for the given view; the caller
	 * starts it.
	 */
	Animation createFadeInAnimation(View view) {
		Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		animation.setAnimationListener(new AdAnimListener(this, view));
		return animation;
	}

	/**
	 * Posts LoadAdRunnable to LizhiApplication.mainHandler instead of running it on the calling
	 * thread.
	 */
	void postLoadAd() {
		LizhiApplication.mainHandler.post(new LoadAdRunnable(this));
	}

	/**
	 * Outside main-app mode the arguments are dropped and SubSplashActivity is opened; otherwise
	 * delay_time and is_show_ad go on the intent that onCreate reads back.
	 */
	public static Intent createIntent(Context context, long delayTime, boolean adFlag) {
		if (!AppComponents.getStorage().appModeStorage.isMainAppMode()) {
			return new IntentBuilder(context, SubSplashActivity.class).intent;
		}

		IntentBuilder builder = new IntentBuilder(context, SplashActivity.class);
		builder.putExtra("delay_time", delayTime);
		builder.putExtra("is_show_ad", adFlag);
		return builder.intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		long begin = System.currentTimeMillis();
		Logger.verbose("WorkerProfile onCreate SplashActivity onCreate start");
		// Hides the system bars before super.onCreate and the layout are applied.
		hideSystemUi();
		super.onCreate(savedInstanceState);
		// Without extras the delay is 5000 and the ad is shown.
		this.delayTime = getIntent().getLongExtra("delay_time", 5000);
		this.showAd = getIntent().getBooleanExtra("is_show_ad", true);
		SplashAdManager.prepare();
		setContentLayout(R.layout.activity_splash, false);

		String channelName = ChannelInfo.channel;
		Logger.verbose("xiaoming showChannelLogo channel = %s", channelName);
		// The logo is shown only when BuildConfig has a true boolean field CHANNEL_ plus the
		// upper-cased channel and a drawable channel_ plus the lower-cased channel exists, e.g.
		// channel abc needs CHANNEL_ABC and channel_abc. A missing field is ignored without
		// logging, and getIdentifier returns 0 for a missing drawable.
		if (!TextFormatUtils.isNullOrEmpty(channelName)) {
			try {
				String keyName = "CHANNEL_" + channelName.toUpperCase();
				Field field = BuildConfig.class.getDeclaredField(keyName);
				Logger.verbose("xiaoming showChannelLogo show = %s", (field != null ? field.getBoolean(BuildConfig.class)
						+ "" : "null"));
				if (field != null && field.getBoolean(BuildConfig.class)) {
					String imageName = "channel_" + channelName.toLowerCase();
					int resId = getResources().getIdentifier(imageName, "drawable", getPackageName());
					Logger.verbose("xiaoming showChannelLogo res = %s, %s", resId, (resId > 0 ? getResources()
							.getResourceName(resId) : "no res"));
					if (resId > 0) {
						((ImageView) findViewById(R.id.channel_logo)).setImageResource(resId);
					}
				}
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				Logger.error(e);
			}
		}

		adImage = (ImageView) findViewById(R.id.ad_image);
		// Started before any ad work so the timer runs even if no ad arrives.
		delayTimer.start(this.delayTime);
		Logger.debug("showAd, mIsShowAd = %s, timeout curTime = %s", this.showAd, System.currentTimeMillis());

		// A flag of 0, or none stored, marks the first launch; the install report is then sent and
		// the flag set to 1 with a synchronous commit, so this happens once.
		boolean first = AppContextHolder.getAppContext().getSharedPreferences(AppContextHolder.getPreferencesName(), Context.MODE_PRIVATE)
				.getInt("app_firist_start_flag", 0) == 0;
		if (first) {
			SubAppInstallUtil.reportSubAppInstall();
			AppContextHolder.getAppContext().getSharedPreferences(AppContextHolder.getPreferencesName(), Context.MODE_PRIVATE).edit()
					.putInt("app_firist_start_flag", 1).commit();
		}
		SubAppStartup.start();
		if (this.showAd) {
			if (NetworkUtil.isNetworkAvailable(this)) {
				new SplashAdThread(this).start();
				adShownTime = System.currentTimeMillis();
			} else {
				loadAd();
			}
		}
		Logger.verbose("WorkerProfile onCreate SplashActivity onCreate end time = %s", System.currentTimeMillis()
				- begin);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.verbose("WorkerProfile onCreate SplashActivity onResume ");
	}

	/**
	 * Restarts delayTimer with 1000 when the stored ad JSON is null, lacks a positive
	 * Content-Length, lacks validto or is past validto. validto is in seconds, so 1000000 is
	 * compared as 1000000000 ms. Otherwise it takes the cached image file for item-pic, an
	 * optional Action and a title (empty by default) and hands a SplashAdRunnable to
	 * SplashAdManager.downloadAd. Any exception, such as a missing item-pic, is logged and leaves
	 * the timer unchanged.
	 */
	final void loadAd() {
		JSONObject adItem = SplashAdManager.getAdJson();
		try {
			Logger.debug("showAd, adJson = %s, curTime = %s", adItem, System.currentTimeMillis());
			if (adItem == null || !adItem.has("Content-Length") || adItem.getInt("Content-Length") <= 0
					|| !adItem.has("validto")
					|| (adItem.has("validto") && (System.currentTimeMillis() - adItem.getInt("validto") * 1000L) > 0)) {
				delayTimer.start(1000);
			} else {
				String picUrl = adItem.getString("item-pic");
				File adFile = ImageLoader.getInstance().getDiskCache().getFile(picUrl);
				Action adAction = adItem.has("item-action") ? Action
						.parse(adItem.getJSONObject("item-action"), null) : null;
				String adTitle = adItem.has("item-title") ? adItem
						.getString("item-title") : "";
				SplashAdManager.downloadAd(picUrl, adFile, new SplashAdRunnable(this, adFile,
						adAction, adTitle));
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so the splash cannot be left early with it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplies the hidden bars each time the window regains focus.
		if (hasFocus) {
			hideSystemUi();
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		super.onKeyUp(keyCode, event);
		// Hides the bars again after volume up or down; the superclass result is ignored and false
		// is returned.
		if(keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			hideSystemUi(); 
		}
		return false;
	}
	
	/**
	 * 隐藏系统导航栏
	 */
	private void hideSystemUi() {
		int uiOptions;
		// From API 19, IMMERSIVE_STICKY makes bars swiped into view hide again by themselves;
		// older versions use LOW_PROFILE instead.
		if (Build.VERSION.SDK_INT >= 19) {
			uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN// hide status bar
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN// hide status bar
					| View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		getWindow().getDecorView().setSystemUiVisibility(uiOptions);
	}
}
