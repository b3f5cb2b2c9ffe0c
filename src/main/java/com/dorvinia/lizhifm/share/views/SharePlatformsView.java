/*
 * Shows one TextView per authenticator, in the array's order, each formatted from a state string
 * with the platform's display name and a detail. The constructor sets each line from isAuthorized.
 * Later updates find lines by platform id and rewrite only the matching ones.
 */
package com.dorvinia.lizhifm.share.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.share.ShareAuthenticator;
import com.dorvinia.lizhifm.share.ShareStore;

/** A line per platform: its name, and whether the user is signed in to it (or why signing in failed). */
public class SharePlatformsView extends LinearLayout {
  private final ShareAuthenticator[] platforms;
  private final TextView[] lines;

  public SharePlatformsView(Context context, ShareAuthenticator[] platforms) {
    super(context);
    this.platforms = platforms;
    // lines runs parallel to platforms, so lines[i] always shows platforms[i].
    this.lines = new TextView[platforms.length];
    setOrientation(VERTICAL);
    for (int i = 0; i < platforms.length; i++) {
      lines[i] = new TextView(context);
      lines[i].setTextColor(0xFF423C35);
      addView(lines[i]);
      show(i, platforms[i].isAuthorized() ? R.string.share_platform_authorized : R.string.share_platform_signed_out,
          "");
    }
  }

  public void updatePlatformAuthorized(int platformId) {
    for (int i = 0; i < platforms.length; i++) {
      // Every platform with that id is rewritten, not only the first, and an unknown id changes
      // nothing.
      if (platforms[i].getId() == platformId) {
        show(i, R.string.share_platform_authorized, "");
      }
    }
  }

  public void showPlatformAuthError(int platformId, ShareStore.AuthError error) {
    for (int i = 0; i < platforms.length; i++) {
      if (platforms[i].getId() == platformId) {
        show(i, R.string.share_platform_auth_failed, error.message);
      }
    }
  }

  private void show(int index, int stateId, String detail) {
    // Each state string takes two format arguments, the name and then the detail. The signed-in
    // and signed-out states pass an empty detail, while a failure passes error.message.
    lines[index].setText(getContext().getString(stateId, platforms[index].getDisplayName(), detail));
  }
}
