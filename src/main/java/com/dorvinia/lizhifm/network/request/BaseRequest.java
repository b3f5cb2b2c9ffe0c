/*
 * Gives every request body a common head. Subclasses fill their public fields, then encode() wraps
 * them around buildHead() and serializes the message to bytes.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.BuildConfig;
import com.dorvinia.lizhifm.config.ChannelInfo;
import com.dorvinia.lizhifm.info.AppInfo;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.sdk.platformtools.StorageUtil;

/** A request body: the protobuf bytes sent for one op, each with the request head. */
public abstract class BaseRequest {
  /**
   * Call this after the public fields are set. Each subclass calls buildHead() inside encode, so
   * the head reflects the session as it is at that moment.
   */
  public abstract byte[] encode();

  /** Who asks: this device and client, and the signed-in user with the session. */
  public ModelProtos.RequestHead buildHead() {
    ModelProtos.RequestHead.Builder head = ModelProtos.RequestHead.newBuilder()
        .setUid(AppComponents.getSessionManager().uid)
        .setDeviceId(StorageUtil.getDeviceId(AppContextHolder.getAppContext()))
        .setClientVersion(BuildConfig.VERSION_CODE)
        .setChannel(ChannelInfo.channel)
        .setUserAgent(AppInfo.userAgentBase);
    // The session is set only when present, because generated protobuf string setters throw on
    // null.
    if (AppComponents.getSessionManager().session != null) {
      head.setSession(AppComponents.getSessionManager().session);
    }
    // buildPartial skips the required-field check, so a head with unset fields is still returned
    // rather than throwing.
    return head.buildPartial();
  }
}
