/*
 * Resets the owner window to its stopped state on whatever thread runs this task. The play icon
 * comes back, and the stored position, the seek bar and the elapsed time text all return to zero
 * together.
 */
package com.dorvinia.lizhifm.views;

import com.dorvinia.lizhifm.util.TextFormatUtils;

/** Playback ended: the window shows the play icon and goes back to the start. */
final class StopPlaybackTask implements Runnable {
  final RecordPlayerCallback callback;

  StopPlaybackTask(RecordPlayerCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    RecordListenWindow owner = callback.owner;
    owner.updatePlayIcon(false);
    owner.playPosition = 0;
    owner.seekBar.setProgress(0);
    owner.realTimeText.setText(TextFormatUtils.formatDuration(0));
  }
}
