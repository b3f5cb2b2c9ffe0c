/*
 * Holds the channel name as a mutable static; AppInfo reads it once when it builds its user agent.
 */
package com.dorvinia.lizhifm.config;

/** The distribution channel this build was made for; BuildConfig has a CHANNEL_ flag for it. */
public final class ChannelInfo {
  public static String channel = "anzhi";
}
