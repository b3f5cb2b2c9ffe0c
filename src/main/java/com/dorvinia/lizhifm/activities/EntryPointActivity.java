/*
 * Root activity. It ends at once when its intent carries can_finish; otherwise, on a first start,
 * it launches the splash and stays underneath it.
 */
package com.dorvinia.lizhifm.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher and the root of the app's task: it opens the splash once and stays below the
 * screens, which come back to it with "can_finish" to leave the app.
 */
public final class EntryPointActivity extends Activity {

  /** Brings the app's task to the front (from a notification, say). */
  public static Intent createIntent(Context context) {
    Intent intent = new Intent(context, EntryPointActivity.class);
    // NEW_TASK lets a non-activity context, such as a notification's, start it.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getIntent().getBooleanExtra("can_finish", false)) {
      finish();
    } else if (savedInstanceState == null) {
      startActivity(SplashActivity.createIntent(this, 5000, true));
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent.getBooleanExtra("can_finish", false)) {
      finish();
    }
  }
}
