package com.dorvinia.lizhifm.util;

import android.content.Context;
import android.content.Intent;

/** Builds the intent that opens one of the app's screens, with its extras. */
public final class IntentBuilder {
  public final Intent intent;

  public IntentBuilder(Context context, Class<?> target) {
    intent = new Intent(context, target);
  }

  public IntentBuilder putExtra(String key, String value) {
    intent.putExtra(key, value);
    return this;
  }

  public IntentBuilder putExtra(String key, int value) {
    intent.putExtra(key, value);
    return this;
  }

  public IntentBuilder putExtra(String key, long value) {
    intent.putExtra(key, value);
    return this;
  }

  public IntentBuilder putExtra(String key, boolean value) {
    intent.putExtra(key, value);
    return this;
  }
}
