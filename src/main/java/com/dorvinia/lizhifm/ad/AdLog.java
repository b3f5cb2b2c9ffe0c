/*
 * A constant holder; TAG is its only member.
 */
package com.dorvinia.lizhifm.ad;

/** The log tag of the ad code. */
public final class AdLog {
  public static final String TAG = "LizhiAd";
}
