/*
 * The recording screen, writing to a file in the app's "records" folder, either named by the
 * "name" extra or new. Record and pause alternate through the shared RecordController, whose stop
 * returns the total length kept in duration. While recording, a one-second timer turns the tape
 * and updates the time. Listening first pauses, then opens a window that can resume the same file
 * or delete it. Saving pauses too, stores an upload draft from the file and the duration, and
 * finishes with result 1000.
 */
package com.dorvinia.lizhifm.activities.record;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.record.browser.FileBrowserActivity;
import com.dorvinia.lizhifm.model.Upload;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.sdk.platformtools.RepeatTimer;
import com.dorvinia.lizhifm.sdk.platformtools.TimerCallback;
import com.dorvinia.lizhifm.util.AppSettings;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.util.storage.SessionStorage;
import com.dorvinia.lizhifm.views.DrawCircleLayout;
import com.dorvinia.lizhifm.views.Header;
import com.dorvinia.lizhifm.views.RecordListenWindow;
import com.dorvinia.lizhifm.views.RecordSongView;
import com.dorvinia.lizhifm.views.RecordTapeView;

import java.io.File;
import java.io.IOException;

/**
 * The recording screen, new or going on with a kept recording (extra "name", a file of the app's
 * records folder). It records in parts (record / pause) while the tape turns, lets the recording be
 * listened to (then go on or start over), and saves it as an upload draft (result 1000).
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener, TimerCallback,
    RecordTapeView.RecordTapeListener, RecordListenWindow.RecordListenCallback {
  /** A recording as it was when it was listened to. */
  public static final class RecordState {
    /**
     * The file and the length in milliseconds captured when listening started, handed back by the
     * listen window.
     */
    public final File file;
    public final long duration;

    RecordState(File file, long duration) {
      this.file = file;
      this.duration = duration;
    }
  }

  /**
   * A shared controller, so its recording state and songPath outlive this screen.
   */
  private final RecordController controller = RecordController.getInstance();
  private final RepeatTimer timer = new RepeatTimer(this, true);
  private DrawCircleLayout tape;
  private TextView timeText;
  private TextView recordButton;
  private RecordSongView songView;
  private RecordListenWindow listenWindow;
  private File file;
  /**
   * Milliseconds recorded so far in file; zero means nothing to listen to or save.
   */
  private long duration;

  public static Intent createIntent(Context context, int source) {
    return createIntent(context, source, 0, null);
  }

  /**
   * A null name leaves the extra out, so onCreate makes a new file; recordId is only stored in the
   * intent.
   */
  public static Intent createIntent(Context context, int source, long recordId, String name) {
    IntentBuilder builder = new IntentBuilder(context, RecordActivity.class);
    builder.putExtra("source", source);
    builder.putExtra("record_id", recordId);
    if (name != null) {
      builder.putExtra("name", name);
    }
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_record, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.record_screen);
    tape = (DrawCircleLayout) findViewById(R.id.record_tape);
    tape.setRecordTapeListener(this);
    timeText = (TextView) findViewById(R.id.record_time);
    recordButton = (TextView) findViewById(R.id.record_start);
    songView = (RecordSongView) findViewById(R.id.record_song);
    recordButton.setOnClickListener(this);
    findViewById(R.id.record_listen).setOnClickListener(this);
    findViewById(R.id.record_save).setOnClickListener(this);
    songView.chooseButton.setOnClickListener(this);

    File dir = new File(getFilesDir(), "records");
    // Made on each open; an existing folder is left as it is.
    dir.mkdirs();
    String name = getIntent().getStringExtra("name");
    // A new file is named by the current millis, giving "<millis>.aac".
    file = new File(dir, name != null ? name : System.currentTimeMillis() + ".aac");
    if (file.exists()) {
      // A kept file takes its length from the file itself, so recording goes on from its end.
      duration = readDuration(file);
    }
    showTime();
  }

  /**
   * Gives the file's length in ms as a MediaPlayer reports it, or 0 if it cannot be read or
   * prepared; the player is released on every path.
   */
  private static long readDuration(File file) {
    MediaPlayer player = new MediaPlayer();
    try {
      player.setDataSource(file.getPath());
      player.prepare();
      return player.getDuration();
    } catch (IOException | RuntimeException e) {
      return 0;
    } finally {
      player.release();
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.record_start) {
      // The same button toggles between recording and paused, based on the controller's state.
      if (controller.isRecording()) {
        pauseRecord();
      } else {
        startRecord();
      }
    } else if (id == R.id.record_listen) {
      listen();
    } else if (id == R.id.record_save) {
      save();
    } else if (id == R.id.record_song_choose) {
      // Request 1 asks the file browser for a song path, which onActivityResult handles.
      startActivityForResult(FileBrowserActivity.createIntent(this), 1);
    }
  }

  private void startRecord() {
    // Without the microphone permission it only asks; onRequestPermissionsResult calls back here
    // once the permission is granted.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.RECORD_AUDIO }, 1);
      return;
    }
    try {
      // The current length is passed so the controller carries on from it rather than starting at
      // zero.
      controller.startRecord(file, duration);
    } catch (IOException | RuntimeException e) {
      // On failure, no timer, tape or button state changes.
      NetworkErrorToaster.showLongToast(this, getString(R.string.record_failed));
      return;
    }
    // The path is kept while a recording is in progress, and cleared on save or rerecord.
    AppSettings.setLastRecordFilePath(file.getPath());
    tape.maxDuration = RecordController.maxRecordDuration;
    tape.stopped = false;
    // Ticks every 1000 ms, each one advancing the tape and the time label.
    timer.start(1000);
    recordButton.setText(R.string.record_pause);
  }

  private void pauseRecord() {
    // The controller's stop gives the new total length, e.g. 30000 ms kept plus 12000 ms just
    // recorded gives 42000.
    duration = controller.stopRecord();
    timer.stop();
    tape.resetAnimation();
    recordButton.setText(R.string.record_start);
    showTime();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first result is checked, since one permission was asked for.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      startRecord();
    }
  }

  @Override
  public void onTick() {
    tape.tickRunnable.run();
    showTime();
  }

  private void showTime() {
    // Shows seconds recorded over the maximum, using the live count while recording and the stored
    // length otherwise: 65000 ms becomes 65 s before formatting.
    timeText.setText(getString(R.string.record_time, TextFormatUtils.formatDuration(controller.isRecording()
        ? controller.getCurrentDuration() / 1000 : duration / 1000),
        TextFormatUtils.formatDuration(RecordController.maxRecordDuration / 1000)));
  }

  @Override
  public void onAnimationStateChanged(boolean running) {
    // If the tape stops while recording, for example at its maximum, the recording is paused so
    // the state stays in step.
    if (!running && controller.isRecording()) {
      pauseRecord();
    }
  }

  private void listen() {
    if (controller.isRecording()) {
      pauseRecord();
    }
    // Nothing recorded yet, so no window is opened.
    if (duration == 0) {
      return;
    }
    listenWindow = new RecordListenWindow(this);
    listenWindow.callback = this;
    // A snapshot of the file and length, given back to onContinueRecord.
    listenWindow.savedRecord = new RecordState(file, duration);
    // A file that cannot be prepared shows a toast and leaves no window open.
    if (!listenWindow.prepare(file.getPath())) {
      NetworkErrorToaster.showLongToast(this, getString(R.string.record_listen_failed));
      return;
    }
    listenWindow.timeText.setText(TextFormatUtils.formatDuration(duration / 1000));
    listenWindow.showAtLocation((View) findViewById(R.id.header), Gravity.BOTTOM, 0, 0);
  }

  @Override
  public void onContinueRecord(RecordState savedRecord) {
    // Goes back to the snapshot taken when listening started, then records on from its length.
    file = savedRecord.file;
    duration = savedRecord.duration;
    startRecord();
  }

  @Override
  public void onRerecord() {
    // The file is deleted but its path is kept, so the next recording writes to the same name from
    // zero.
    file.delete();
    duration = 0;
    AppSettings.setLastRecordFilePath(null);
    showTime();
  }

  @Override
  public void onClosed() {
    listenWindow = null;
  }

  /** Keeps the recording as an upload draft and closes (result 1000: the caller shows the drafts). */
  private void save() {
    if (controller.isRecording()) {
      pauseRecord();
    }
    // A screen with nothing recorded neither saves nor closes.
    if (duration == 0) {
      return;
    }
    long now = System.currentTimeMillis();
    Upload upload = new Upload();
    // The draft is named by the local time, formatted as year-month-day hours:minutes.
    upload.name = getString(R.string.record_draft_name, DateFormat.format("yyyy-MM-dd HH:mm", now));
    SessionStorage session = AppComponents.getStorage().sessionStorage;
    upload.jockeyId = session.getUid();
    // Kept with the jockey's own radio (session value 10), the one its albums and publishing use.
    upload.radioId = session.isLoggedIn() ? session.get(10, Long.valueOf(0L)).longValue() : 0L;
    // Milliseconds are truncated to whole seconds, e.g. 65400 becomes 65; createTime is in epoch
    // seconds.
    upload.duration = (int) (duration / 1000);
    upload.createTime = (int) (now / 1000);
    upload.filePath = file.getPath();
    upload.format = "aac";
    upload.sampleRate = RecordController.SAMPLE_RATE;
    upload.bitRate = RecordController.BIT_RATE;
    // The file length is cast to int.
    upload.size = (int) file.length();
    AppComponents.getStorage().uploadStorage.saveUpload(upload, false);
    // Once saved, no recording is pending, so the last path is cleared.
    AppSettings.setLastRecordFilePath(null);
    setResult(1000);
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a confirmed pick from request 1 changes the song; the path comes from the "path" extra.
    if (requestCode == 1 && resultCode == RESULT_OK) {
      controller.songPath = data.getStringExtra("path");
      songView.setSong(controller.songPath);
    }
  }

  @Override
  protected void onDestroy() {
    // Recording stops with the screen so the shared controller is not left running; any open
    // listen window is closed too.
    if (controller.isRecording()) {
      pauseRecord();
    }
    if (listenWindow != null) {
      listenWindow.dismiss();
    }
    super.onDestroy();
  }
}
