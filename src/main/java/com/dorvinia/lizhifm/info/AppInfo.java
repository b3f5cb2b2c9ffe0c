/*
 * userAgentBase is computed once at class load from the version name and ChannelInfo.channel, so
 * later channel changes don't reach it; with channel anzhi it ends in "_anzhi".
 */
package com.dorvinia.lizhifm.info;

import com.dorvinia.lizhifm.BuildConfig;
import com.dorvinia.lizhifm.config.ChannelInfo;

/** What the app tells servers and SDKs about itself: version and channel. */
public final class AppInfo {
  public static String userAgentBase = "android_" + BuildConfig.VERSION_NAME + "_" + ChannelInfo.channel;
}
