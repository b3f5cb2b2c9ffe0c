/*
 * Fluent wrapper in which each putExtra or addFlags changes the same Intent and returns the
 * builder. Calls can therefore be chained, and the result is read from the public intent field.
 */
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

  /** A boxed value that may be null (read back with getSerializableExtra). */
  public IntentBuilder putExtra(String key, Long value) {
    // Overload resolution picks the Serializable form without unboxing, so a null value does not
    // throw.
    intent.putExtra(key, value);
    return this;
  }

  public IntentBuilder addFlags(int flags) {
    // The flags are ORed into any flags already set.
    intent.addFlags(flags);
    return this;
  }

  public IntentBuilder putExtra(String key, boolean value) {
    intent.putExtra(key, value);
    return this;
  }
}
