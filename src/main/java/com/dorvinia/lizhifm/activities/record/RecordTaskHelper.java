/*
 * Reports at once, through the listener, whether the file at path exists, with id always 0 and the
 * file's name.
 */
package com.dorvinia.lizhifm.activities.record;

import android.content.Context;

import java.io.File;

/** Takes up the recording kept at a path: it goes on when its file is still there. */
public final class RecordTaskHelper {
  public RecordTaskHelper(Context context) {
  }

  public void start(String path, RecordEntryHelper.ResultListener listener) {
    File file = new File(path);
    listener.onRecordResult(file.exists(), 0, file.getName());
  }
}
