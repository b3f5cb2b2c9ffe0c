/*
 * Holds one constant, the user-agent fragment taken from the app info. The private constructor
 * keeps the class from being instantiated.
 */
package com.dorvinia.lizhifm.protocol;

import com.dorvinia.lizhifm.info.AppInfo;

/** What the client tells the servers it talks to. */
public final class ClientConfig {
  /** Added to the web view's user agent, so the app's pages know they run inside the app. */
  public static final String USER_AGENT = AppInfo.userAgentBase;

  private ClientConfig() {
  }
}
