/*
 * Posts program_playing_seek_end with no data when run; the notification center moves it to the
 * main thread if needed.
 */
package com.dorvinia.lizhifm.activities;

import com.dorvinia.lizhifm.AppComponents;

/** A second after a lock-screen seek: the end of the seek is posted, as its start was. */
final class SeekFinishedRunnable implements Runnable {

  SeekFinishedRunnable(LockScreenSeekListener listener) {
  }

  @Override
  public void run() {
    AppComponents.getNotificationCenter().postNotification("program_playing_seek_end", null);
  }
}
