/*
 * Implemented by anything that can be shared. ShareManager holds one during a share and calls
 * onShareFinished once a platform reports success, failure or cancel.
 */
package com.dorvinia.lizhifm.share;

import android.view.View;

import java.util.HashMap;

/**
 * Something to share: its share parameters for a platform, the view that shows (and edits) them on
 * the edit page, and a call when its share has ended.
 */
public interface ShareTarget {
  HashMap<String, String> getShareParams(int targetPlatform);

  View getShareView();

  String getShareTitle();

  String getShareImageUrl();

  void onShareFinished();
}
