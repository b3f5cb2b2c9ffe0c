/*
 * Holds only the listener type; the class has no state or methods of its own.
 */
package com.dorvinia.lizhifm.views;

/** The recording tape (a {@link DrawCircleLayout}) as its screen hears from it. */
public final class RecordTapeView {
  /** Told when the tape stops turning (false): reset, or at the end of its time. */
  public interface RecordTapeListener {
    void onAnimationStateChanged(boolean running);
  }
}
