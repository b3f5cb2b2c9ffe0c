// Stands in for the WeChat Open SDK (com.tencent.mm.sdk.openapi, the SDK's old package): a web page
// as a shared message's content.
package com.tencent.mm.sdk.openapi;

public final class WXWebpageObject implements WXMediaMessage.IMediaObject {
  public String webpageUrl;
}
