package com.dorvinia.lizhifm.activities.record;

/** The recorder as the rest of the app asks after it: one per process; nothing records yet. */
public final class RecordController {
  private static final RecordController instance = new RecordController();

  public static RecordController getInstance() {
    return instance;
  }

  public boolean isRecording() {
    return false;
  }
}
