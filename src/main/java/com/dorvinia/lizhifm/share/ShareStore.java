/*
 * Builds the share platforms once from an XML asset. Each platform element is read into a
 * PlatformConfig, and an enabled one with a known name becomes an authenticator. Configs and
 * authenticators are kept in two parallel lists in file order. Lookups by id scan those lists, and
 * getAuthenticators hands out a fresh array on each call.
 */
package com.dorvinia.lizhifm.share;

import android.app.Activity;
import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.share.auth.BaseAuthPlatform.PlatformConfig;
import com.dorvinia.lizhifm.share.auth.DouBanPlatform;
import com.dorvinia.lizhifm.share.auth.QQFriendPlatform;
import com.dorvinia.lizhifm.share.auth.QZonePlatform;
import com.dorvinia.lizhifm.share.auth.WeChatPlatform;
import com.dorvinia.lizhifm.share.auth.WeiboAuthorizer;
import com.dorvinia.lizhifm.share.views.SharePlatformsView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The platforms to share to, in the order of the asset share_platforms.xml (one "platform" element
 * each, its "name" picking the platform's class; one not enabled, or of a name not known, is left out).
 */
public final class ShareStore {
  /** Told how a share of a target ended (platform 0: none was chosen). */
  public interface ShareListener {
    void onShareSuccess(int platform, ShareTarget target, String shareType);

    void onShareCanceled(int platform, ShareTarget target, String shareType);

    void onShareFailed(int platform, ShareTarget target, String shareType);
  }

  /** Told how a sign-in to a platform ended. */
  public interface AuthCallback {
    void onAuthSucceeded(int platform);

    void onAuthFailed(int platform, AuthError error);

    void onAuthCanceled(int platform);
  }

  /** Why a sign-in failed. */
  public static final class AuthError {
    public final Throwable cause;
    public final String message;
    public final int code;

    public AuthError(Throwable cause, String message, int code) {
      this.cause = cause;
      this.message = message;
      this.code = code;
    }
  }

  /**
   * The two lists stay parallel: each entry is added to both or to neither, so index i in one
   * matches index i in the other.
   */
  private final List<PlatformConfig> configs = new ArrayList<>();
  private final List<ShareAuthenticator> authenticators = new ArrayList<>();

  ShareStore(Context context) {
    // try-with-resources closes the asset stream even when parsing throws.
    try (InputStream in = context.getAssets().open("share_platforms.xml")) {
      NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
          .getElementsByTagName("platform");
      for (int i = 0; i < elements.getLength(); i++) {
        PlatformConfig config = new PlatformConfig((Element) elements.item(i));
        // A disabled entry never reaches create. An enabled one whose name matches no case gets
        // null from create and is dropped as well.
        ShareAuthenticator authenticator = config.enable ? create(config) : null;
        if (authenticator != null) {
          configs.add(config);
          authenticators.add(authenticator);
        }
      }
    } catch (Exception e) {
      // Any exception, such as a missing asset, malformed XML or a failing constructor, is logged
      // and ends the loop. Platforms added before it remain, so the store can end up partial or
      // empty.
      Logger.logException(e);
    }
  }

  private static ShareAuthenticator create(PlatformConfig config) {
    // The string switch matches names exactly and is case-sensitive. A null name throws
    // NullPointerException, which the constructor's catch logs.
    switch (config.name) {
      case "SinaWeibo":
        return new WeiboAuthorizer(config);
      case "QQ":
        return new QQFriendPlatform(config);
      case "QZone":
        return new QZonePlatform(config);
      case "Wechat":
        // Both of these entries use the same class and differ only by the second argument: 0 for
        // "Wechat" and 1 for "WechatMoments".
        return new WeChatPlatform(config, 0);
      case "WechatMoments":
        return new WeChatPlatform(config, 1);
      case "Douban":
        return new DouBanPlatform(config);
      default:
        return null;
    }
  }

  public ShareAuthenticator[] getAuthenticators() {
    // A new array on each call, so callers can index it without touching the list. ShareManager
    // relies on its order to map dialog rows back to platforms.
    return authenticators.toArray(new ShareAuthenticator[authenticators.size()]);
  }

  /** The platform of the id, or null. */
  public ShareAuthenticator getAuthenticator(int id) {
    // A linear scan, so if two entries share an id, the first in file order wins. An unknown id
    // returns null.
    for (ShareAuthenticator authenticator : authenticators) {
      if (authenticator.getId() == id) {
        return authenticator;
      }
    }
    return null;
  }

  /** The settings of the platform of the id, or null. */
  public PlatformConfig getConfig(int id) {
    // The same first-match rule as getAuthenticator, applied to the configs list.
    for (PlatformConfig config : configs) {
      if (config.id == id) {
        return config;
      }
    }
    return null;
  }

  public SharePlatformsView createPlatformsView(Activity activity) {
    // The view receives a fresh copy of the platforms in file order.
    return new SharePlatformsView(activity, getAuthenticators());
  }
}
