/*
 * Records the microphone into one growing AAC file, part by part: startRecord opens a
 * MediaRecorder on a side file named after the target plus ".part" and starts the background
 * track, and stopRecord stops both, copies the part's bytes onto the end of the target and deletes
 * the part. The single shared instance keeps the recorder, song player, target, part and running
 * duration between the two calls, so they must alternate, since stopRecord uses the recorder that
 * startRecord left. isRecording and getCurrentDuration read that same state.
 */
package com.dorvinia.lizhifm.activities.record;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The recorder, one per process. A recording is an AAC (ADTS) file; each part recorded goes to a
 * file of its own and is added to the end of it when the part stops, so a recording can be listened
 * to between parts and then go on. The background track, if one is chosen, plays while a part
 * records.
 */
public final class RecordController {
  /** The longest recording (ms): the tape's reels swap sizes over it. */
  public static final long maxRecordDuration = 30 * 60 * 1000L;
  public static final int SAMPLE_RATE = 44100;
  /**
   * At 96000 bits per second a full 30-minute recording holds about 21.6 MB of audio (96000 × 1800
   * s / 8).
   */
  public static final int BIT_RATE = 96000;

  private static final RecordController instance = new RecordController();

  /** The background track plays over again while recording. */
  public boolean cycleEnabled;
  /** The background track, or null. */
  public String songPath;

  private MediaRecorder recorder;
  private MediaPlayer songPlayer;
  private File file;
  private File part;
  private long recordedDuration;
  private long startTime;

  public static RecordController getInstance() {
    return instance;
  }

  public boolean isRecording() {
    return recorder != null;
  }

  /** What the recording holds so far (ms), the part being recorded included. */
  public long getCurrentDuration() {
    // Example: 60000 ms recorded before and a part started 5000 ms ago gives 65000; when not
    // recording, the elapsed part counts as 0.
    return recordedDuration + (recorder != null ? SystemClock.elapsedRealtime() - startTime : 0);
  }

  /** Records a new part of the file, which holds duration ms already. */
  public void startRecord(File file, long duration) throws IOException {
    this.file = file;
    part = new File(file.getPath() + ".part");
    MediaRecorder newRecorder = new MediaRecorder();
    try {
      newRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
      newRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
      newRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
      newRecorder.setAudioSamplingRate(SAMPLE_RATE);
      newRecorder.setAudioEncodingBitRate(BIT_RATE);
      newRecorder.setOutputFile(part.getPath());
      newRecorder.prepare();
      newRecorder.start();
    } catch (IOException | RuntimeException e) {
      newRecorder.release();
      throw e;
    }
    recorder = newRecorder;
    recordedDuration = duration;
    startTime = SystemClock.elapsedRealtime();
    // The song starts only once recording has begun, so a recorder failure never leaves it
    // playing.
    playSong();
  }

  /** Ends the part being recorded and adds it to the file; returns the recording's duration (ms). */
  public long stopRecord() {
    // Read before stopping, while recorder is still set, so the part's elapsed time is counted.
    long duration = getCurrentDuration();
    try {
      recorder.stop();
    } catch (RuntimeException e) {
      // Stopped before any sound was taken: the part is empty.
      Logger.e(e);
    }
    recorder.release();
    recorder = null;
    recordedDuration = duration;
    if (songPlayer != null) {
      songPlayer.release();
      songPlayer = null;
    }
    // Raw ADTS bytes can be appended because each ADTS frame carries its own header; the part is
    // deleted whether or not the copy succeeded.
    if (part.exists()) {
      try {
        appendPart();
      } catch (IOException e) {
        Logger.e(e);
      }
      part.delete();
    }
    return duration;
  }

  private void appendPart() throws IOException {
    InputStream in = new FileInputStream(part);
    OutputStream out = new FileOutputStream(file, true);
    try {
      byte[] buffer = new byte[8192];
      int count;
      while ((count = in.read(buffer)) > 0) {
        out.write(buffer, 0, count);
      }
    } finally {
      in.close();
      out.close();
    }
  }

  private void playSong() {
    if (songPath == null) {
      return;
    }
    songPlayer = new MediaPlayer();
    try {
      songPlayer.setDataSource(songPath);
      songPlayer.setLooping(cycleEnabled);
      songPlayer.prepare();
      songPlayer.start();
    } catch (IOException | RuntimeException e) {
      Logger.e(e);
      songPlayer.release();
      songPlayer = null;
    }
  }
}
