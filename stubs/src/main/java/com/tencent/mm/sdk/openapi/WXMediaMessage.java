// Stands in for the WeChat Open SDK (com.tencent.mm.sdk.openapi, the SDK's old package): what a
// shared message shows.
package com.tencent.mm.sdk.openapi;

public final class WXMediaMessage {
  /** The message's content. */
  public interface IMediaObject {}

  public String title;
  public String description;
  public byte[] thumbData;
  public IMediaObject mediaObject;

  public WXMediaMessage(IMediaObject mediaObject) {
    this.mediaObject = mediaObject;
  }
}
