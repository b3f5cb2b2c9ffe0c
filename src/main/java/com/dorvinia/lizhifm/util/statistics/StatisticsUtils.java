/*
 * Forwards page start and end events by name to Umeng's MobclickAgent, which times the page
 * between them.
 */
package com.dorvinia.lizhifm.util.statistics;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/** Page statistics: the time a named page is shown, started and ended in pairs. */
public final class StatisticsUtils {
  private StatisticsUtils() {
  }

  public static void startPageStatistics(Activity activity, String page) {
    MobclickAgent.onPageStart(page);
  }

  public static void endPageStatistics(Activity activity, String page) {
    MobclickAgent.onPageEnd(page);
  }
}
