/*
 * Exercises UpdateVersionUtil end to end against the app's test server. publish writes the
 * newest-version fields into the server state. check builds a util on a plain BaseActivity,
 * registers it for scene-end events of type 10 and starts the check. await then drains the main
 * looper until the dialog, notification or downloaded file appears. init resets the server's
 * version code and gives the device a connected Wi-Fi network before each test, and done
 * unregisters the util so the shared queue holds nothing from this test.
 */
package com.dorvinia.lizhifm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.BuildConfig;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.TestRadioApplication;
import com.dorvinia.lizhifm.activities.BaseActivity;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.ServerState;

/**
 * The app update against the stand-in server, driven from a screen as the home screen does it: a
 * newer version is offered and downloaded with its notification, then installed; no newer version
 * shows nothing; a failed download leaves a retry notification whose screen downloads it again.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
  private ServerState server;
  private BaseActivity activity;
  private NotificationManager notifications;
  private UpdateVersionUtil util;
  /**
   * Set by the listener given to the util in check; stays false until the util reports it has
   * finished.
   */
  private boolean finished;

  @Before
  public void init() {
    server = TestRadioApplication.server.state;
    // Resetting the version code undoes an earlier test's publish, so a test that never calls
    // publish finds no newer version.
    server.newestVersionCode = 0;
    activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    // The shadow connectivity manager reports a connected Wi-Fi network, so the code under test
    // sees the device as online.
    shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
            NetworkInfo.State.CONNECTED));
  }

  @After
  public void done() {
    // The scene queue comes from AppComponents and outlives each test, so the util added in check
    // is removed here.
    AppComponents.getNetSceneQueue().removeSceneEndListener(10, util);
  }

  /** Puts a newer version on the server (its APK served when size > 0) and returns its file in the app. */
  private File publish(String version, int size) {
    // One above the app's own version code, so the server offers an update.
    server.newestVersionCode = BuildConfig.VERSION_CODE + 1;
    server.newestVersion = version;
    server.newestVersionUrl = TestRadioApplication.server.url("/apk/radio-" + version + ".apk");
    server.newestVersionInfo = "Faster lists";
    server.minVersion = "4.0.0";
    server.updateDialogFlag = 0;
    // With size 0 no APK is registered under the URL, so a download of it fails; the retry test
    // depends on this.
    if (size > 0) {
      server.apks.put("/apk/radio-" + version + ".apk", size);
    }
    // The download is expected at the download path as RadioApp plus the version plus .apk.
    // Deleting it first means the length checks see only this test's download.
    File apk = new File(AppComponents.getDownloadPath(), "RadioApp" + version + ".apk");
    apk.delete();
    return apk;
  }

  /** Checks as NavBarActivity does (checkType 1 at start, 0 when the user asks). */
  private void check(int checkType) {
    // A new util per check, so the listener and the queue registration belong to this call.
    util = new UpdateVersionUtil(activity, AppComponents.getSettingsStorage().get(26, 16), false,
        new UpdateVersionUtil.OnUpdateFinishedListener() {
          @Override
          public void onUpdateFinished() {
            finished = true;
          }
        });
    // Registering before checkUpdate means the util receives the type-10 scene-end result however
    // soon it arrives.
    AppComponents.getNetSceneQueue().addSceneEndListener(10, util);
    util.checkUpdate(checkType);
  }

  private String notificationText() {
    // Reads the notification posted under id 12292. Returns null when none is posted, otherwise
    // the body text from its extras.
    Notification notification = shadowOf(notifications).getNotification(12292);
    return notification == null ? null : notification.extras.getString(Notification.EXTRA_TEXT);
  }

  @Test
  public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
    // 200000 bytes is both the served size and the file length expected once the download
    // completes.
    final File apk = publish("9.9.0", 200000);
    check(0);
    await(new Callable<Boolean>() {
      public Boolean call() {
        return ShadowDialog.getLatestDialog() instanceof AlertDialog;
      }
    });
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertTrue(shadowOf(dialog).getMessage().toString().contains("9.9.0"));
    assertTrue(shadowOf(dialog).getMessage().toString().contains("Faster lists"));
    // Accepting the dialog starts the download. The wait ends only when the completion text is
    // posted and all 200000 bytes are on disk.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    await(new Callable<Boolean>() {
      public Boolean call() {
        return activity.getString(R.string.notification_download_complement_msg).equals(notificationText())
            && apk.length() == 200000;
      }
    });
    assertTrue(finished);
    // The install is the next started activity: an ACTION_VIEW intent whose data path is the
    // downloaded APK.
    Intent install = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals(apk.getAbsolutePath(), install.getData().getPath());
  }

  @Test
  public void noNewerVersionShowsNothing() throws Exception {
    // No publish, so the server keeps the version code of 0 set in init.
    check(1);
    await(new Callable<Boolean>() {
      public Boolean call() {
        return finished;
      }
    });
    // Neither a dialog nor an update notification appears. Settings key 50 reads 0 rather than its
    // default of -1, so the check stored a value.
    assertNull(ShadowDialog.getLatestDialog());
    assertNull(notificationText());
    assertEquals(0, AppComponents.getSettingsStorage().get(50, -1).intValue());
  }

  @Test
  public void failedDownloadIsRetriedFromItsNotification() throws Exception {
    final File apk = publish("9.9.1", 0);
    // No dialog is clicked in this test, yet a download is tried and fails; the wait is for the
    // failure text.
    check(1);
    await(new Callable<Boolean>() {
      public Boolean call() {
        return activity.getString(R.string.notification_download_failed_msg).equals(notificationText());
      }
    });
    // The notification's content intent is a PendingIntent. Its saved intent names the retry
    // activity and carries the version as update_version.
    Intent retry = shadowOf(shadowOf(notifications).getNotification(12292).contentIntent).getSavedIntent();
    assertEquals(UpdateVersionUtil.DownloadNewVersionActivity.class.getName(), retry.getComponent().getClassName());
    assertEquals("9.9.1", retry.getStringExtra("update_version"));
    // The APK is served only from here on, so the retry's download can succeed with 100000 bytes.
    server.apks.put("/apk/radio-9.9.1.apk", 100000);
    final UpdateVersionUtil.DownloadNewVersionActivity retryActivity =
        Robolectric.buildActivity(UpdateVersionUtil.DownloadNewVersionActivity.class, retry).setup().get();
    // The wait needs both the complete file and an install activity started from the retry screen.
    await(new Callable<Boolean>() {
      public Boolean call() {
        return apk.length() == 100000 && shadowOf(retryActivity).peekNextStartedActivity() != null;
      }
    });
    assertEquals(apk.getAbsolutePath(), shadowOf(retryActivity).getNextStartedActivity().getData().getPath());
  }

  /** Runs the main looper until the condition holds (10 s at most). */
  public static void await(Callable<Boolean> condition) throws Exception {
    // The condition is checked once more after the loop, so a condition met on the last drain
    // still passes.
    for (int i = 0; i < 500 && !condition.call(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue("timed out", condition.call());
  }
}
