/*
 * Runs doInBackground on a handler's thread and blocks the caller until the result arrives or
 * timeoutMs passes. The worker and the waiter share result and done under the task's monitor, and
 * the worker wakes the waiter with notifyAll.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.os.Handler;

/**
 * Work run on another thread's handler while the caller waits for it, at most timeoutMs; the
 * default result stands when the work does not finish in time.
 */
public abstract class TimeoutTask {
  private final long timeoutMs;
  private Object result;
  private boolean done;

  public TimeoutTask(long timeoutMs, Object defaultResult) {
    this.timeoutMs = timeoutMs;
    this.result = defaultResult;
  }

  protected abstract Object doInBackground();

  /** Posts the work to the handler and blocks until it is done or the time is up. */
  public Object post(Handler handler) {
    Runnable work = new Runnable() {
      @Override
      public void run() {
        Object value = doInBackground();
        synchronized (TimeoutTask.this) {
          result = value;
          done = true;
          TimeoutTask.this.notifyAll();
        }
      }
    };
    // Posting to the caller's own looper and then waiting would stall until the timeout, so in
    // that case the work runs inline.
    if (handler.getLooper().getThread() == Thread.currentThread()) {
      work.run();
      return result;
    }
    handler.post(work);
    long end = System.currentTimeMillis() + timeoutMs;
    synchronized (this) {
      long left;
      // The loop absorbs spurious wakeups and recomputes the remaining time each pass. For
      // example, with a 2000 ms timeout, a wakeup at 1500 ms without done waits 500 ms more.
      while (!done && (left = end - System.currentTimeMillis()) > 0) {
        try {
          wait(left);
        } catch (InterruptedException e) {
          break;
        }
      }
      if (!done) {
        Logger.warn("TimeoutTask timed out after %d ms", timeoutMs);
      }
      // A result the worker writes after the time is up is not returned by this call.
      return result;
    }
  }
}
