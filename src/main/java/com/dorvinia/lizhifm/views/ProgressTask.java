/*
 * Draws the listen window's progress from its playPosition and duration fields.
 */
package com.dorvinia.lizhifm.views;

import com.dorvinia.lizhifm.util.TextFormatUtils;

/** Shows the listened recording's position on the window's bar and time. */
final class ProgressTask implements Runnable {
  final RecordListenWindow owner;

  ProgressTask(RecordListenWindow owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.duration > 0) {
      // Progress is in thousandths: position 250 of duration 1000 gives 250. A zero duration
      // leaves the bar as it was.
      owner.seekBar.setProgress(owner.playPosition * 1000f / owner.duration);
    }
    owner.realTimeText.setText(TextFormatUtils.formatDuration(owner.playPosition / 1000));
  }
}
