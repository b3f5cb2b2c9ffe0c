/*
 * Declares only the callback through which a kept recording's outcome is reported.
 */
package com.dorvinia.lizhifm.activities.record;

/** How a kept recording is taken up again. */
public final class RecordEntryHelper {
  /** Told whether the kept recording goes on (its id and name), or not. */
  public interface ResultListener {
    void onRecordResult(boolean accepted, long id, String name);
  }
}
