/*
 * Runnable that asks the given UpdateVersionUtil to install or download the stored url and
 * version, then logs EVENT_SETTING_UPGRADE_YES against that util's activity.
 */
package com.dorvinia.lizhifm.util;

import com.analytics.agent.Analytics;

final class UpdateConfirmTask implements Runnable
{
  final UpdateVersionUtil versionUtil;
  final String upgradeUrl;
  final String upgradeVersion;

  UpdateConfirmTask(UpdateVersionUtil updateVersionUtil, String url, String version)
  {
    this.versionUtil = updateVersionUtil;
    upgradeUrl = url;
    upgradeVersion = version;
  }

  @Override
  public final void run()
  {
    this.versionUtil.installOrDownload(this.upgradeUrl, this.upgradeVersion);
    Analytics.logEvent(this.versionUtil.activity, "EVENT_SETTING_UPGRADE_YES");
  }
}
