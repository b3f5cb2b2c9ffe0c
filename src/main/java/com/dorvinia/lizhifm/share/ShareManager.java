package com.dorvinia.lizhifm.share;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

/**
 * Shares through the system's share sheet (platform 0): the "title" parameter goes as the subject,
 * the "text" and "url" parameters as the text.
 */
public final class ShareManager {
  private static final ShareManager instance = new ShareManager();

  public static ShareManager getInstance() {
    return instance;
  }

  public void share(Activity activity, ShareTarget target) {
    HashMap<String, String> params = target.getShareParams(0);
    Intent send = new Intent(Intent.ACTION_SEND);
    send.setType("text/plain");
    send.putExtra(Intent.EXTRA_SUBJECT, params.get("title"));
    String url = params.get("url");
    send.putExtra(Intent.EXTRA_TEXT, url == null ? params.get("text") : params.get("text") + " " + url);
    activity.startActivity(Intent.createChooser(send, params.get("title")));
    target.onShareFinished();
  }
}
