/*
 * Drives the background jobs that the home screen and app start begin, under Robolectric, against
 * the shared StubServer, whose mutable ServerState each test sets up before opening a screen. The
 * update tests publish a version through publish() and open a home through settledHome(), so that
 * its update check runs. They then watch the settings storage, the latest dialog, or the
 * download-failure notification, from which awaitRetry() takes the retry intent for the test to
 * replay. Every home opened is kept and torn down after the test, and the newest version code is
 * reset, so no check leaks into later tests. ReleaseApplication points the production environment
 * at the stub server for the start-up CDN check.
 */
package com.dorvinia.lizhifm.page;

import static com.dorvinia.lizhifm.mypage.MyPageTest.textView;
import static com.dorvinia.lizhifm.util.UpdateTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.BuildConfig;
import com.dorvinia.lizhifm.RadioApplication;
import com.dorvinia.lizhifm.ServerEnvironment;
import com.dorvinia.lizhifm.TestRadioApplication;
import com.dorvinia.lizhifm.activities.fm.FMInfoActivity;
import com.dorvinia.lizhifm.activities.fm.NavBarActivity;
import com.dorvinia.lizhifm.network.checker.CDNCheckerActivity;
import com.dorvinia.lizhifm.network.checker.NetCheckerActivity;
import com.dorvinia.lizhifm.page.json.PageActivity;
import com.dorvinia.lizhifm.page.json.PageFragment;
import com.dorvinia.lizhifm.util.CdnHostManager;
import com.dorvinia.lizhifm.util.UpdateVersionUtil;
import com.dorvinia.lizhifm.views.radio_item.NormalRadioColumnListItem;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerState;
import stubserver.StubServer;

/**
 * Jobs the home screen and the start begin: the update check once the home has settled (and a
 * failed download's retries), the CDN check at start, the checker screens' starts, and the
 * same-city radio list linked from page 3005.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
  /**
   * Shared by every test in the process, because it hangs off the static server the test
   * application started. Anything set here persists until reset, which is why the teardown clears
   * newestVersionCode.
   */
  private final ServerState server = TestRadioApplication.server.state;

  /**
   * Every home opened by settledHome, kept so the teardown can take each one through pause, stop
   * and destroy.
   */
  private final List<ActivityController<NavBarActivity>> homes = new ArrayList<>();

  @After
  public void noNewerVersion() {
    // Zero is the value the first test uses to mean no newer version, so any home still checking
    // finds nothing.
    server.newestVersionCode = 0;
    // A home left open would take a later test's answers to its update check.
    for (ActivityController<NavBarActivity> home : homes) {
      home.pause().stop().destroy();
    }
  }

  @Test
  public void homeChecksForANewerVersionOnceSettled() throws Exception {
    // Set before any home opens, so the update check already sees a connected wifi network.
    onWifi();
    server.newestVersionCode = 0;
    settledHome();
    // With no newer version the check writes 0 to settings entry 50. The default of -1 keeps the
    // wait going until that write has actually happened.
    await(() -> AppComponents.getSettingsStorage().get(50, -1) == 0);
    // When nothing newer exists, no dialog is shown at all.
    assertNull(ShadowDialog.getLatestDialog());

    // A newer version is downloaded quietly on wifi, then the install dialog offers it.
    File apk = publish("9.9.2", 1);
    // The server now serves a 50000-byte body at the URL publish pointed to. The length check
    // below proves the whole body reached the download file.
    server.apks.put("/apk/radio-9.9.2.apk", 50000);
    // A fresh home runs a fresh check, which now sees a version code one above the build's own.
    settledHome();
    await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("9.9.2"));
    // publish deleted the file beforehand, so this length can only come from this download.
    assertEquals(50000, apk.length());
    // The version was published with dialog flag 1, and entry 50 now reads 1 instead of the 0 left
    // by the first check.
    assertEquals(1, AppComponents.getSettingsStorage().get(50, 0).intValue());
  }

  @Test
  public void twiceFailedDownloadIsStillRetried() throws Exception {
    onWifi();
    // Nothing is registered under this version's apk path, so the download fails and posts the
    // notification whose retry intent awaitRetry returns.
    File apk = publish("9.9.3", 0);
    settledHome();
    Intent retry = awaitRetry();
    // The retry fails again; its notification's retry still names the version.
    Robolectric.buildActivity(UpdateVersionUtil.DownloadNewVersionActivity.class, retry).setup();
    // awaitRetry cancelled the first notification, so this wait can only be satisfied by a newly
    // posted one from the second failure.
    retry = awaitRetry();
    assertEquals("9.9.3", retry.getStringExtra("update_version"));
    // Only now does the server serve the file, so the third attempt succeeds.
    server.apks.put("/apk/radio-9.9.3.apk", 30000);
    Activity retrying = Robolectric.buildActivity(UpdateVersionUtil.DownloadNewVersionActivity.class, retry).setup().get();
    // On success the download activity starts another activity. peek leaves that intent in place
    // for the assertion below.
    await(() -> shadowOf(retrying).peekNextStartedActivity() != null);
    // That activity's data is the path of the downloaded apk file.
    assertEquals(apk.getAbsolutePath(), shadowOf(retrying).getNextStartedActivity().getData().getPath());
    assertEquals(30000, apk.length());
  }

  @Test
  @Config(application = ReleaseApplication.class)
  public void cdnCheckRunsWhenTheAppStarts() throws Exception {
    // ReleaseApplication routes production to the stub server, so the start-up check records a
    // time. The default of 0 keeps the wait going until that write.
    await(() -> AppContextHolder.getSharedPreferences().getLong("cdn_check_time", 0) > 0);
    // After the check, the current CDN host is the stub server's own host and port.
    assertEquals(TestRadioApplication.server.hostAndPort(), CdnHostManager.getCurrentHost());
  }

  @Test
  public void checkerScreensOpenFromTheirActions() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Intent net = new Intent("com.dorvinia.lizhifm.action.NET_CHECK");
    // The action string must resolve through the package manager to the checker, not merely start
    // it by class name.
    assertEquals(NetCheckerActivity.class.getName(), app.getPackageManager().resolveActivity(net, 0).activityInfo.name);
    Activity checker = Robolectric.buildActivity(NetCheckerActivity.class, net).setup().get();
    // The content text is already filled right after setup, with no waiting.
    assertTrue(((TextView) checker.findViewById(com.dorvinia.lizhifm.R.id.net_checker_content)).getText().length() > 0);

    Intent cdn = new Intent("com.dorvinia.lizhifm.action.CDN_CHECK").putExtra("url", "http://cdn.audiostream.example/");
    assertEquals(CDNCheckerActivity.class.getName(), app.getPackageManager().resolveActivity(cdn, 0).activityInfo.name);
    // The test audio passes the title check, so a host that serves it gives a speed.
    ShadowMediaMetadataRetriever.addMetadata(new File(app.getCacheDir(), "cesu_hd.mp3").getPath(),
        MediaMetadataRetriever.METADATA_KEY_TITLE, TestRadioApplication.server.state.audio.get("/audio/cesu_hd.mp3"));
    // The screen closes once its check has ended, however fast the answers come.
    Activity cdnChecker = Robolectric.buildActivity(CDNCheckerActivity.class, cdn).setup().get();
    // isFinishing turns true once the check ends, and the loop idles until then.
    await(cdnChecker::isFinishing);
    // Compared with the app's own string resource, so the wording of the text doesn't matter.
    assertEquals(cdnChecker.getString(com.dorvinia.lizhifm.R.string.cdn_check_success), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void sameCityPageListsItsRadios() throws Exception {
    // Page 3005 is opened by id with its title. Its items arrive asynchronously, hence the wait
    // before looking for the entry.
    Activity more = Robolectric.buildActivity(PageActivity.class,
        PageActivity.createIntent(RuntimeEnvironment.getApplication(), 3005, "更多")).setup().get();
    await(() -> textView(more.getWindow().getDecorView(), "同城电台") != null);
    // The click only records the next page's intent, so the test builds that activity itself.
    textView(more.getWindow().getDecorView(), "同城电台").performClick();
    Activity sameCity = Robolectric.buildActivity(PageActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
    View root = sameCity.getWindow().getDecorView();
    // Each poll measures and lays out the decor view at 480 by 800 before searching, so rows that
    // appear only after layout can be found.
    await(() -> {
      root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
      root.layout(0, 0, 480, 800);
      return textView(root, "城市之声") != null;
    });
    View radio = textView(root, "城市之声");
    // The label sits inside the row. Walking up its parents reaches the row view that carries the
    // radio id and handles the click.
    while (!(radio instanceof NormalRadioColumnListItem)) {
      radio = (View) radio.getParent();
    }
    radio.performClick();
    Intent opened = shadowOf(sameCity).getNextStartedActivity();
    assertEquals(FMInfoActivity.class.getName(), opened.getComponent().getClassName());
    // The started radio screen gets the row's own radio id.
    assertEquals(((NormalRadioColumnListItem) radio).getRadioId(), opened.getLongExtra("radio_id", 0));
  }

  @Test
  public void aTabPageIsFilledAgainWhenItsViewIsMadeAgain() throws Exception {
    // A bare FragmentActivity hosts the fragment, so only PageFragment's own lifecycle is
    // involved.
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    PageFragment page = PageFragment.newInstance(3003, false);
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    // Selecting the page starts its load. More than one child means content was added beyond the
    // first view.
    page.onPageSelected();
    await(() -> ((ViewGroup) page.getView()).getChildCount() > 1);
    // Detaching and attaching again destroys the fragment's view and makes a new one while keeping
    // the same fragment. The second wait fails unless the new view is filled again.
    host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
    host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
    await(() -> ((ViewGroup) page.getView()).getChildCount() > 1);
  }

  /** The app as a release build runs it, its production server the stand-in on loopback. */
  public static class ReleaseApplication extends RadioApplication {
    @Override
    public void onCreate() {
      // This application may be the first created in the process, so the server is started here
      // when the shared static field is still empty, and stored there.
      try {
        if (TestRadioApplication.server == null) {
          TestRadioApplication.server = new StubServer().start();
        }
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
      String[] address = TestRadioApplication.server.hostAndPort().split(":");
      ServerEnvironment.PRODUCTION.host = address[0];
      ServerEnvironment.PRODUCTION.port = Integer.parseInt(address[1]);
      // Clearing FLAG_DEBUGGABLE makes any code that reads this flag see a release build.
      getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
      // The test audio passes the title check (the retriever is Robolectric's).
      ShadowMediaMetadataRetriever.addMetadata(new File(getCacheDir(), "cesu_hd.mp3").getPath(),
          MediaMetadataRetriever.METADATA_KEY_TITLE, TestRadioApplication.server.state.audio.get("/audio/cesu_hd.mp3"));
      // Runs last, so the production address, the flag and the metadata are in place before the
      // application's own start-up work reads them.
      super.onCreate();
    }
  }

  private void onWifi() {
    // From now on, Robolectric's ConnectivityManager reports a connected wifi network as the
    // active one.
    shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
  }

  /** Puts a newer version on the server and returns its file in the app. */
  private File publish(String version, int dialogFlag) {
    // One above the build's own version code, so the published version is newer than the installed
    // one.
    server.newestVersionCode = BuildConfig.VERSION_CODE + 1;
    server.newestVersion = version;
    server.newestVersionUrl = TestRadioApplication.server.url("/apk/radio-" + version + ".apk");
    server.newestVersionInfo = "";
    server.minVersion = "4.0.0";
    server.updateDialogFlag = dialogFlag;
    // The test expects the download saved as RadioApp plus the version plus .apk in the download
    // path. Deleting it first keeps an earlier file from passing the length checks.
    File apk = new File(AppComponents.getDownloadPath(), "RadioApp" + version + ".apk");
    apk.delete();
    return apk;
  }

  /** Opens the home screen and lets it settle. */
  private void settledHome() {
    // setup runs the activity through create to resume, and the controller goes into homes for the
    // teardown.
    homes.add(Robolectric.buildActivity(NavBarActivity.class,
        NavBarActivity.createIntent(RuntimeEnvironment.getApplication(), 0, false)).setup());
    // Advances the main looper two seconds of simulated time, so delayed work posted at start runs
    // without real waiting.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
  }

  /** Waits for a failed download's notification, takes it away and returns its retry. */
  private static Intent awaitRetry() throws Exception {
    NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE);
    // A one-element array lets the lambda pass the intent out, since captured locals must be
    // effectively final.
    Intent[] retry = new Intent[1];
    await(() -> {
      // Reads the notification posted under id 12292 and unwraps the intent saved in its content
      // PendingIntent.
      Notification notification = shadowOf(manager).getNotification(12292);
      retry[0] = notification == null ? null : shadowOf(notification.contentIntent).getSavedIntent();
      // Only an intent aimed at the download activity ends the wait, so any other notification
      // under the same id is ignored.
      return retry[0] != null && retry[0].getComponent().getClassName()
          .equals(UpdateVersionUtil.DownloadNewVersionActivity.class.getName());
    });
    // Cancelled so that the next call sees only a newly posted notification.
    manager.cancel(12292);
    return retry[0];
  }
}
