// Stands in for the Sina Weibo Android SDK (com.sina.weibo.sdk.auth.Oauth2AccessToken): a signed-in
// user's access token, as the API calls send it.
package com.sina.weibo.sdk.auth;

/** An access token and its lifetime in seconds. */
public class Oauth2AccessToken {
  private final String token;

  /**
   * expiresIn is dropped here; the SDK's class keeps it as the token's expiry.
   */
  public Oauth2AccessToken(String token, String expiresIn) {
    this.token = token;
  }

  public String getToken() {
    return token;
  }
}
