/*
 * Sends each network scene through the app's NetSceneQueue to the test server and checks the
 * result in local storage or caches and in ServerState. send registers a scene-end listener for
 * the scene's op, sends the scene, then runs await until that very scene has ended, unregisters
 * the listener and returns the error type and code. Most tests first sign in with signIn so that
 * scenes run under a session. Requests the server refuses with a non-zero rcode still end with
 * error type 0 but leave state unchanged. The last tests point the CDN check and the two checker
 * activities at the loopback server.
 */
package com.dorvinia.lizhifm.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ServerEnvironment;
import com.dorvinia.lizhifm.TestRadioApplication;
import com.dorvinia.lizhifm.activities.fm.programs.RadioProgramsCache;
import com.dorvinia.lizhifm.activities.sns.comments.CommentsCache;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.model.ad.AdBaseReportData;
import com.dorvinia.lizhifm.model.ad.AdEntity;
import com.dorvinia.lizhifm.network.checker.CDNCheckerActivity;
import com.dorvinia.lizhifm.network.checker.CdnChecker;
import com.dorvinia.lizhifm.network.checker.NetCheckerActivity;
import com.dorvinia.lizhifm.network.response.BarrageResponsePacket;
import com.dorvinia.lizhifm.network.response.RecommendRadiosResponse;
import com.dorvinia.lizhifm.network.scene.AdCmdReportScene;
import com.dorvinia.lizhifm.network.scene.AddAlbumProgramScene;
import com.dorvinia.lizhifm.network.scene.ChannelScene;
import com.dorvinia.lizhifm.network.scene.MomentDeleteScene;
import com.dorvinia.lizhifm.network.scene.RecommendRadiosScene;
import com.dorvinia.lizhifm.network.scene.RegisterScene;
import com.dorvinia.lizhifm.network.scene.RemoveFavoritesScene;
import com.dorvinia.lizhifm.network.scene.RequestAddFavoritesScene;
import com.dorvinia.lizhifm.network.scene.RequestBarrageScene;
import com.dorvinia.lizhifm.network.scene.RequestBindPlatformScene;
import com.dorvinia.lizhifm.network.scene.RequestCheckSmsCodeScene;
import com.dorvinia.lizhifm.network.scene.RequestCommentConversationScene;
import com.dorvinia.lizhifm.network.scene.RequestCommentsScene;
import com.dorvinia.lizhifm.network.scene.RequestDeleteGalleryImageScene;
import com.dorvinia.lizhifm.network.scene.RequestExitSnsScene;
import com.dorvinia.lizhifm.network.scene.RequestFeedScene;
import com.dorvinia.lizhifm.network.scene.RequestHideRadioScene;
import com.dorvinia.lizhifm.network.scene.RequestRadioProgramsScene;
import com.dorvinia.lizhifm.network.scene.RequestUserProfileScene;
import com.dorvinia.lizhifm.share.AuthInfo;
import com.dorvinia.lizhifm.util.CdnHostManager;
import com.dorvinia.lizhifm.util.storage.AppStorage;
import com.dorvinia.lizhifm.util.storage.SessionStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import stubserver.Catalogue;
import stubserver.ServerState;

/**
 * Each scene sent through the app's queue to the stand-in server ends as its code expects: a good
 * request changes the app's (and the server's) state, an error answer takes the error path. Also
 * the CDN check and the two checker screens, run against the stand-in server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {
  private ServerState server;
  private AppStorage storage;
  private SessionStorage session;

  /**
   * Reads the server state, storage and session storage again before each test; sign-in scenes
   * write into session.
   */
  @Before
  public void init() {
    server = TestRadioApplication.server.state;
    storage = AppComponents.getStorage();
    session = storage.sessionStorage;
  }

  /** Signs in (registering the email the first time) and returns the server's account. */
  Catalogue.Account signIn(String email, String password) throws Exception {
    // Registration must end with error type 0; the account is then looked up by the uid the scene
    // has just written into the session.
    assertEquals(0, send(new RegisterScene(email, password, "User", null, 0, 0, null, null, null))[0]);
    return server.accounts.get(session.getUid());
  }

  /**
   * Runs raw SQL on the app database and collects the first column of every row as a long; no rows
   * give an empty list. The cursor is closed once read.
   */
  List<Long> column(String sql) {
    List<Long> values = new ArrayList<>();
    Cursor cursor = storage.database.rawQuery(sql, null);
    while (cursor.moveToNext()) {
      values.add(cursor.getLong(0));
    }
    cursor.close();
    return values;
  }

  /** Sends the scene and waits for its end; returns {errType, errCode}. */
  static int[] send(final NetworkScene scene) throws Exception {
    // -1 means the scene has not ended yet; await waits until the listener has written a type of 0
    // or more.
    final int[] end = {-1, -1};
    SceneEndListener listener = new SceneEndListener() {
      @Override
      public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene ended) {
        // Listeners are registered per op, so another scene with the same op could end first; the
        // identity check keeps only this scene's result.
        if (ended == scene) {
          end[0] = errType;
          end[1] = errCode;
        }
      }
    };
    // The listener is added before send, so it is already in place when the scene ends.
    AppComponents.getNetSceneQueue().addSceneEndListener(scene.getOp(), listener);
    AppComponents.getNetSceneQueue().send(scene);
    await(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return end[0] >= 0;
      }
    });
    // Removed once the scene ends, so listeners from earlier sends don't pile up on the op.
    AppComponents.getNetSceneQueue().removeSceneEndListener(scene.getOp(), listener);
    return end;
  }

  /** Runs the main looper until the condition holds (10 s at most). */
  static void await(Callable<Boolean> condition) throws Exception {
    // 500 rounds of 20 ms sleep, each followed by idling the main looper, where callbacks posted
    // from other threads run; without the idle the condition would never see them.
    for (int i = 0; i < 500 && !condition.call(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue("timed out", condition.call());
  }

  @Test
  public void accountScenes() throws Exception {
    // A new email registers, after which session entry 14 and the session manager both hold the
    // account's session.
    Catalogue.Account account = signIn("new@example.com", "pw");
    assertEquals("new@example.com", account.email);
    assertEquals(account.session, session.get(14));
    assertEquals(account.session, AppComponents.getSessionManager().session);
    // A wrong password is refused (rcode 3): the session keeps the signed-in mail.
    assertEquals(0, send(new RegisterScene("host@example.com", "wrong", null, null, 0, 0, null, null, null))[0]);
    assertEquals("new@example.com", session.get(12));

    // The server is seeded with the code for the number; checking the matching code stores the
    // number in session entry 48.
    server.smsCodes.put("13800000000", "1234");
    assertEquals(0, send(new RequestCheckSmsCodeScene("13800000000", "1234"))[0]);
    assertEquals("13800000000", session.get(48));

    // The rename changes the server's account object itself and session entry 12.
    assertEquals(0, send(new RequestUserProfileScene("Renamed", "renamed@example.com", null))[0]);
    assertEquals("Renamed", account.name);
    assertEquals("Renamed", session.get(12));
    assertEquals(19, (int) session.get(22));
    // No name: refused (rcode 2), the session keeps the name.
    assertEquals(0, send(new RequestUserProfileScene("", null, null))[0]);
    assertEquals("Renamed", session.get(12));

    // AuthInfo of type 1 with uid wx-1 binds that uid as platform 1 on the server account.
    AuthInfo auth = new AuthInfo(1);
    auth.uid = "wx-1";
    assertEquals(0, send(new RequestBindPlatformScene(1, auth))[0]);
    assertEquals("wx-1", account.platforms.get(1));
  }

  @Test
  public void favoritesAlbumsAndRecommendations() throws Exception {
    // Favorites are stored per uid, so a signed-in uid is needed for the checks.
    long uid = signIn("fav@example.com", "pw").uid;
    // Adding a favorite also saves the radio locally, so getRadio(1001) is non-null afterwards.
    assertEquals(0, send(new RequestAddFavoritesScene(1001))[0]);
    assertTrue(storage.favoriteStorage.getRadioIds(uid).contains(1001L));
    assertNotNull(storage.radioStorage.getRadio(1001));
    // An unknown radio is refused (rcode 1): nothing is added.
    assertEquals(0, send(new RequestAddFavoritesScene(999))[0]);
    // Still one favorite: the refused radio 999 added nothing.
    assertEquals(1, storage.favoriteStorage.getRadioIds(uid).size());
    assertEquals(0, send(new RemoveFavoritesScene(1001))[0]);
    assertFalse(storage.favoriteStorage.getRadioIds(uid).contains(1001L));

    // Program 2002 added to album 3001 updates the server list and the local group list under type
    // 3; for album 9999 nothing is stored locally.
    assertEquals(0, send(new AddAlbumProgramScene(2002, 3001, 1))[0]);
    assertTrue(server.albumPrograms.get(3001L).contains(2002L));
    assertTrue(storage.groupListStorage.getListIds(3001, 3).contains(2002L));
    assertEquals(0, send(new AddAlbumProgramScene(2003, 9999, 1))[0]);
    assertTrue(storage.groupListStorage.getListIds(9999, 3).isEmpty());

    assertEquals(0, send(new RecommendRadiosScene())[0]);
    // The scene stores 2 under recommend_radios_index and writes the radios it got into
    // recommend_radio, 1002 among them.
    assertEquals(2, AppContextHolder.getSharedPreferences().getInt("recommend_radios_index", 0));
    assertTrue(column("SELECT radio_id FROM recommend_radio").contains(1002L));
    // A hidden radio leaves the local list, and the server recommends it no more.
    assertEquals(0, send(new RequestHideRadioScene(1002, "dislike", 0, 0))[0]);
    assertFalse(column("SELECT radio_id FROM recommend_radio").contains(1002L));
    // A new scene object for the second request; its response proto is read from the task to check
    // that 1002 is not recommended.
    RecommendRadiosScene again = new RecommendRadiosScene();
    assertEquals(0, send(again)[0]);
    for (ModelProtos.RadioPbMessage radio : ((RecommendRadiosResponse) again.task.getResponse()).proto.radios) {
      assertTrue(radio.id != 1002);
    }
  }

  @Test
  public void groupsFeedsAndComments() throws Exception {
    // The host account is the one the server treats as owner of group 4001, so its leave below is
    // refused.
    long owner = signIn("host@example.com", "host-pass").uid;
    assertEquals(0, send(new RequestCommentsScene(5001, "", 1))[0]);
    assertEquals(2, CommentsCache.getInstance().getConversations(5001).get(0).comments.size());
    // The conversation fetch fills the comments cache and stores the user's role in group 4001 as
    // 8.
    assertEquals(0, send(new RequestCommentConversationScene(4001, 6001, null, 1))[0]);
    assertEquals("欢迎留言", CommentsCache.getInstance().getComments().get(0).content);
    assertEquals(8, storage.userSnsStorage.getRole(owner, 4001));
    assertEquals(0, send(new RequestFeedScene(4001, 5001))[0]);
    // A feed that is gone (rcode 1) drops its reply from the cache.
    assertEquals(0, send(new RequestFeedScene(4001, 9999))[0]);
    // The owner can't leave (rcode 2); a member leaves.
    assertEquals(0, send(new RequestExitSnsScene(4001))[0]);
    // The owner is still a member because the leave was refused.
    assertTrue(server.sns.get(4001L).members.contains(owner));
    // The second sign-in switches the session to a new account, which is made a member on the
    // server and locally with role 1 before it leaves.
    long member = signIn("member@example.com", "pw").uid;
    server.sns.get(4001L).members.add(member);
    storage.userSnsStorage.addRelation(member, 4001, 1);
    assertEquals(0, send(new RequestExitSnsScene(4001))[0]);
    assertFalse(server.sns.get(4001L).members.contains(member));
    // Leaving removes the local relation, so the role reads 0.
    assertEquals(0, storage.userSnsStorage.getRole(member, 4001));

    ContentValues row = new ContentValues();
    row.put("list_id", 8001);
    // The row for picture 8001 is inserted straight into the table so the delete scene has a local
    // row to remove.
    storage.photoGroupListStorage.db.insert("photo_group_list", row);
    assertEquals(0, send(new RequestDeleteGalleryImageScene(8001))[0]);
    assertFalse(server.galleryPictures.contains(8001L));
    assertTrue(column("SELECT list_id FROM photo_group_list WHERE list_id = 8001").isEmpty());
  }

  @Test
  public void programsAndBarrage() throws Exception {
    // The first page: the top program first, then the others; the count is the radio's.
    assertEquals(0, send(new RequestRadioProgramsScene(1001, null, 1, 0))[0]);
    RadioProgramsCache cache = RadioProgramsCache.getInstance();
    // Radio 1001 has 3 programs, cached with 2001 first and flagged as the head.
    assertEquals(3, (int) cache.programCounts.get(1001L));
    assertEquals(2001, cache.programs.get(1001L).get(0).id);
    assertTrue(cache.programs.get(1001L).get(0).isHead);
    assertEquals(3, cache.programs.get(1001L).size());
    // An unknown radio is refused (rcode 1): the cache is left as it was.
    assertEquals(0, send(new RequestRadioProgramsScene(999, null, 1, 0))[0]);
    // Nothing is cached for 999, so the lookup gives null.
    assertEquals(null, cache.programs.get(999L));

    RequestBarrageScene barrage = new RequestBarrageScene(2001, 0, 2);
    assertEquals(0, send(barrage)[0]);
    // The barrage answer for program 2001 carries a count of 2.
    assertEquals(2, ((BarrageResponsePacket) barrage.request.getResponse()).response.barrageCount);
  }

  @Test
  public void momentsAndAdReport() throws Exception {
    // A deleted moment leaves the server and the local table; an unknown one (value 1) leaves both.
    for (long id : new long[] {7002, 9999}) {
      // Each id gets a local row before its delete: 7002 exists on the server, 9999 does not, so
      // of the two rows only 9999's remains.
      ContentValues row = new ContentValues();
      row.put("m_id", id);
      storage.momentStorage.db.insert("moments", row);
      assertEquals(0, send(new MomentDeleteScene(id))[0]);
    }
    assertFalse(server.moments.containsKey(7002L));
    assertEquals(1, column("SELECT m_id FROM moments").size());
    // Deleting a moment's comment leaves the other one; an unknown comment is an error answer.
    assertEquals(0, send(new ChannelScene(7001, 7101))[0]);
    assertEquals(1, server.moments.get(7001L).size());
    // The unknown comment ends with the server error type and the bad-answer code, unlike the
    // refused scenes above that end with type 0.
    int[] end = send(new ChannelScene(7001, 9999));
    assertEquals(NetworkScene.ERR_TYPE_SERVER, end[0]);
    assertEquals(NetworkScene.ERR_CODE_BAD_ANSWER, end[1]);

    // A minimal ad and report data; the server's last stored report must carry report id r-1.
    AdEntity ad = new AdEntity();
    ad.adId = "ad-1";
    AdBaseReportData data = new AdBaseReportData();
    data.reportId = "r-1";
    data.scode = 2;
    assertEquals(0, send(new AdCmdReportScene(ad, data))[0]);
    assertEquals("r-1", server.adReports.get(server.adReports.size() - 1).getReportId());
  }

  @Test
  public void scheduledCdnCheckPicksTheLoopbackHost() throws Exception {
    // The loopback host and port of the test server, which the check must end up choosing.
    String host = TestRadioApplication.server.hostAndPort();
    // The test audio passes the title check (the retriever is Robolectric's).
    ShadowMediaMetadataRetriever.addMetadata(
        new File(AppContextHolder.getAppContext().getCacheDir(), "cesu_hd.mp3").getPath(),
        MediaMetadataRetriever.METADATA_KEY_TITLE, server.audio.get("/audio/cesu_hd.mp3"));
    // The check is skipped on the staging server, so the test server is named as "testing".
    ServerEnvironment staging = LizhiApplication.environment;
    // TESTING takes the current server's host and port, so the now-allowed check still reaches the
    // test server; the finally restores the environment even when the wait times out.
    ServerEnvironment.TESTING.host = staging.host;
    ServerEnvironment.TESTING.port = staging.port;
    LizhiApplication.environment = ServerEnvironment.TESTING;
    try {
      // The check runs asynchronously; a non-zero cdn_check_time in preferences shows that it has
      // finished.
      CdnChecker.scheduleCheck();
      await(new Callable<Boolean>() {
        @Override
        public Boolean call() {
          return AppContextHolder.getSharedPreferences().getLong("cdn_check_time", 0) > 0;
        }
      });
    } finally {
      LizhiApplication.environment = staging;
    }
    // The loopback host is chosen both in CdnHostManager and in the host cache, and the first
    // speed result starts with the host followed by ---->.
    assertEquals(host, CdnHostManager.getCurrentHost());
    assertEquals(host, AppComponents.getCdnHostCache().host);
    assertTrue(CdnHostManager.speedResults.get(0).startsWith(host + "---->"));
  }

  @Test
  public void checkerScreensRunTheirChecks() throws Exception {
    // setup builds the checker screen; the check button starts a run, and the wait below lasts
    // until its text shows 1/1.
    final ActivityController<NetCheckerActivity> controller =
        Robolectric.buildActivity(NetCheckerActivity.class).setup();
    final NetCheckerActivity checker = controller.get();
    final TextView content = (TextView) checker.findViewById(R.id.net_checker_content);
    checker.findViewById(R.id.net_checker_check_btn).performClick();
    await(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return content.getText().toString().contains("1/1");
      }
    });
    // The checked host is listed with (hc) after it.
    assertTrue(content.getText().toString().contains(TestRadioApplication.server.hostAndPort() + "(hc)"));
    // Report sends the result to the server; the first stored report must contain status ok.
    checker.findViewById(R.id.net_checker_report_btn).performClick();
    await(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return !server.netCheckReports.isEmpty();
      }
    });
    assertTrue(server.netCheckReports.get(0).contains("\"status\":\"ok\""));

    // The dimmed check screen needs a url; it runs one check and closes with a toast.
    assertTrue(Robolectric.buildActivity(CDNCheckerActivity.class).setup().get().isFinishing());
    Intent intent = CDNCheckerActivity.createIntent(checker, "http://cdn.audiostream.example/");
    // Given a url, the screen runs its check and finishes by itself, so the wait is on
    // isFinishing.
    final CDNCheckerActivity cdn = Robolectric.buildActivity(CDNCheckerActivity.class, intent).setup().get();
    await(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return cdn.isFinishing();
      }
    });
    // No host's audio passes the title check here, so no host gave a speed.
    assertEquals(cdn.getString(R.string.cdn_check_failed), ShadowToast.getTextOfLatestToast());
  }
}
