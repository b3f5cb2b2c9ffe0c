/*
 * Holds only the AudioType enum, whose one value is MP3.
 */
package com.dorvinia.lizhifm.activities.record.audiomix;

/** The audio formats a recording's player is told its file is in; the platform player decodes it. */
public final class FFmpegDecoder {
  public enum AudioType {
    MP3
  }
}
