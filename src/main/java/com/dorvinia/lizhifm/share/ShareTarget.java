package com.dorvinia.lizhifm.share;

import android.view.View;

import java.util.HashMap;

/** Something to share: its share parameters, and the view that shows them before sending. */
public interface ShareTarget {
  HashMap<String, String> getShareParams(int targetPlatform);

  View getShareView();

  String getShareTitle();

  String getShareImageUrl();

  void onShareFinished();
}
