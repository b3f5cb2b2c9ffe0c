/*
 * Schedules callbacks on the main looper by posting the timer itself to one handler shared by all
 * timers. start cancels any pending post, fixes the period and schedules the first tick. run then
 * either reposts itself or marks a one-shot timer stopped, and then calls back.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.os.Handler;
import android.os.Looper;

/**
 * A timer on the main thread. {@link #start} (re)arms it for one delay; a repeating timer then
 * fires again every {@link #interval} ms (the start delay when no interval is set) until stopped.
 * A one-shot timer counts as stopped once it has fired.
 */
public final class RepeatTimer implements Runnable {
  private static final Handler handler = new Handler(Looper.getMainLooper());

  private final TimerCallback callback;
  private final boolean repeat;
  public long interval;
  private long period;
  private boolean stopped = true;

  public RepeatTimer(TimerCallback callback, boolean repeat) {
    this.callback = callback;
    this.repeat = repeat;
  }

  public RepeatTimer(final Runnable task, boolean repeat) {
    this(new TimerCallback() {
      @Override
      public void onTick() {
        task.run();
      }
    }, repeat);
  }

  public void start(long delayMs) {
    handler.removeCallbacks(this);
    stopped = false;
    // interval is read only here, so a change to it takes effect at the next start. For example,
    // interval 0 with start(500) ticks every 500 ms, and interval 1000 with start(500) ticks at
    // 500, 1500, 2500.
    period = interval > 0 ? interval : delayMs;
    handler.postDelayed(this, Math.max(0, delayMs));
  }

  public void stop() {
    handler.removeCallbacks(this);
    stopped = true;
  }

  public boolean isStopped() {
    return stopped;
  }

  @Override
  public void run() {
    if (repeat) {
      // The timer reposts itself before onTick, so a stop inside the callback cancels the next
      // tick. A period of zero or less becomes 1 ms.
      handler.postDelayed(this, Math.max(1, period));
    } else {
      // Set before onTick, so the callback can call start to re-arm the timer, and isStopped then
      // reports false.
      stopped = true;
    }
    callback.onTick();
  }
}
