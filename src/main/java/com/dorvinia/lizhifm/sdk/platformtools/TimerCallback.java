/*
 * The callback a RepeatTimer runs on the main thread each time it fires.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

/** What a {@link RepeatTimer} runs each time it fires. */
public interface TimerCallback {
  void onTick();
}
