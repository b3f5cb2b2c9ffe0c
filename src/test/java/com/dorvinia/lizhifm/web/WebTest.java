/*
 * Exercises the app's web view screen under Robolectric against the page that the test
 * application's server serves. open starts WebViewActivity through a parsed type-7 action, fires
 * onPageFinished so the bridge script is injected, and fetches the same page's HTML on its own.
 * call finds a bridge call in that HTML by pattern and hands it to the web chrome client's
 * onJsPrompt with a fresh callback id; reply and script then poll the last evaluated JavaScript,
 * idling the main looper, until the app's answer appears. open must run first in a test, since it
 * sets web and view, which every helper reads. The sharing steps read the latest dialog, so pick
 * must follow whatever showed the platform list.
 */
package com.dorvinia.lizhifm.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.TestRadioApplication;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.network.scene.RegisterScene;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.page.json.action.Action;
import com.dorvinia.lizhifm.share.AuthInfo;
import com.dorvinia.lizhifm.share.ShareAuthenticator;
import com.dorvinia.lizhifm.share.ShareManager;
import com.dorvinia.lizhifm.share.activities.EditPageActivity;
import com.dorvinia.lizhifm.share.activities.QZoneShareActivity;
import com.dorvinia.lizhifm.share.activities.SharePopWindowActivity;
import com.dorvinia.lizhifm.util.StreamUtils;

import java.net.URL;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A server's web page in the web view, its bridge calls and comments; sharing, to the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
  /**
   * Set by open and used by every helper after it; it is null until open runs.
   */
  private Activity web;
  private WebView view;
  /**
   * Source of callback ids. It is pre-incremented, so the first id is 1, and JUnit makes a new
   * instance per test, so it restarts each test.
   */
  private int calls;

  /** Opens the page as a page action (type 7) does; loaded, it takes the bridge script. */
  private String open(long programId) throws Exception {
    // A bare host activity, used only to start the action; its shadow records the intent that
    // leads to the web screen.
    Activity context = Robolectric.buildActivity(Activity.class).setup().get();
    String url = TestRadioApplication.server.url("/web/program/" + programId);
    assertTrue(Action.parse(new JSONObject().put("type", 7).put("url", url), "").start(context, ""));
    // The recorded intent is replayed into a WebViewActivity set up through its lifecycle, so the
    // screen itself loads the url.
    web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(context).getNextStartedActivity()).setup().get();
    view = web.findViewById(R.id.webview_content);
    assertEquals(url, shadowOf(view).getLastLoadedUrl());
    // Robolectric's web view loads nothing and fires no client callbacks, so page finish is called
    // by hand; the client then injects the bridge script checked next.
    shadowOf(view).getWebViewClient().onPageFinished(view, url);
    assertTrue(shadowOf(view).getLastEvaluatedJavascript().startsWith("javascript:(function() {"));
    // Nothing is rendered in the shadow web view, so the page's HTML is read again over a plain
    // connection to find the bridge calls it makes.
    return StreamUtils.readString(new URL(url).openStream());
  }

  /** Hands over the page's call as the bridge script's prompt does; returns its callback id. */
  private String call(String html, String func) {
    // This matches call("func", {...}) with either quote kind and captures the object after it.
    // Because [^}]* stops at the first closing brace, the params must be a flat object. For a page
    // line call('scanRadio', {"id": 1}), group 1 is {"id": 1}.
    Matcher call = Pattern.compile("call\\([\"']" + func + "[\"'], (\\{[^}]*\\})").matcher(html);
    assertTrue(func, call.find());
    String id = String.valueOf(++calls);
    // The envelope carries func, the captured params verbatim and a numeric id, e.g.
    // {"func":"scanRadio","params":{"id": 1},"__callback_id":2}.
    String message = "{\"func\":\"" + func + "\",\"params\":" + call.group(1) + ",\"__callback_id\":" + id + "}";
    // The prompt result's receiver does nothing because the answer is awaited in the evaluated
    // script, not taken from the prompt.
    shadowOf(view).getWebChromeClient().onJsPrompt(view, "", "LizhiJSBridge", message, new JsPromptResult(r -> { }));
    return id;
  }

  private String reply(String id) throws Exception {
    // The id goes out as a number but is looked for here in quotes, as the app's callback script
    // is expected to write it back.
    return script("\"__callback_id\":\"" + id + "\"");
  }

  /** The app's script into the page, once it has the part. */
  private String script(final String part) throws Exception {
    // String.valueOf turns a null last script into "null", so contains doesn't throw before
    // anything has been evaluated.
    await(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains(part));
    return shadowOf(view).getLastEvaluatedJavascript();
  }

  /**
   * Polls up to 500 rounds with a 20 ms sleep each, so about 10 seconds. The condition is checked
   * before each sleep, so one that is already true returns at once.
   */
  private static void await(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 500 && !condition.call(); i++) {
      Thread.sleep(20);
      // The test thread is the main looper's thread, so work posted there, such as network
      // results, runs only when it is idled here.
      shadowOf(Looper.getMainLooper()).idle();
    }
    // One more check after the loop lets a condition met on the last idle pass; otherwise the test
    // fails with "timed out".
    assertTrue("timed out", condition.call());
  }

  /** Picks the platform in the list; returns its edit page. */
  private ActivityController<EditPageActivity> pick(Activity from, String platform) {
    // The latest dialog is taken to be the platform list shown by the share call or pop-up just
    // before.
    AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
    for (int i = 0; i < list.getListView().getCount(); i++) {
      // The item text must equal the platform label exactly; if no item matches, nothing is
      // clicked.
      if (platform.equals(list.getListView().getItemAtPosition(i))) {
        shadowOf(list).clickOnItem(i);
      }
    }
    // The edit page is built from the intent the click started, and it is returned as a controller
    // so the tests can drive its lifecycle, for example pause, stop and destroy.
    return Robolectric.buildActivity(EditPageActivity.class, shadowOf(from).getNextStartedActivity()).setup();
  }

  private static ShareAuthenticator signIn(int platform) {
    AuthInfo auth = new AuthInfo(platform);
    auth.token = "t1";
    // The AuthInfo with token t1 goes into the shared store's authenticator, which is then
    // returned so the tests can check isAuthorized.
    ShareManager.getShareStore().getAuthenticator(platform).fromAuthInfo(auth);
    return ShareManager.getShareStore().getAuthenticator(platform);
  }

  @Test
  public void pageOpensInTheWebViewAndItsBridgeCallsDoTheirJobs() throws Exception {
    String html = open(2001);
    // Not stored: the program comes by op 57, then plays; the radio by op 54, then opens.
    assertTrue(reply(call(html, "playProgram")).contains("success"));
    assertEquals(2001, PlayerManager.getInstance().getPlayingProgramId());
    assertTrue(reply(call(html, "scanRadio")).contains("success"));
    assertEquals(1001, shadowOf(web).getNextStartedActivity().getLongExtra("radio_id", 0));
    // The reply is awaited only so that the app has handled the call before the started activity
    // is read.
    reply(call(html, "gotoMoreComments"));
    assertEquals(2001, shadowOf(web).getNextStartedActivity().getLongExtra("target_id", 0));
    // A link naming an app screen opens it instead of loading.
    assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://x/?clientparams=3,1002"));
    // The link's clientparams end in 1002, which comes back as the radio_id extra. A true return
    // from shouldOverrideUrlLoading means the web view itself skips the link.
    assertEquals(1002, shadowOf(web).getNextStartedActivity().getLongExtra("radio_id", 0));

    // Shared quietly to Weibo: its web sign-in ends cancelled; signed in, Weibo can't be reached.
    String share = call(html, "shareUrl");
    // The edit page is torn down without sending, which the reply must report as canceled for
    // Weibo.
    pick(web, "新浪微博").pause().stop().destroy();
    assertTrue(reply(share).contains("{\"platform\":\"新浪微博\",\"status\":\"canceled\"}"));
    signIn(1);
    share = call(html, "shareUrl");
    // Unlike the first pick, the edit page is left open here; the failed status comes without
    // closing it.
    pick(web, "新浪微博");
    assertTrue(reply(share).contains("{\"platform\":\"新浪微博\",\"status\":\"failed\"}"));
    // Backing out of the list is a cancel on no platform.
    share = call(html, "shareUrl");
    // cancel, unlike dismiss, fires the dialog's cancel listener, which leads to the answer naming
    // no platform.
    ShadowDialog.getLatestDialog().cancel();
    assertTrue(reply(share).contains("{\"platform\":\"none\",\"status\":\"canceled\"}"));
  }

  @Test
  public void commentsAreSentAndDeletedFromTheWebView() throws Exception {
    // Comments are posted as a signed-in user, so an account named Web is registered through the
    // scene queue first and the test waits for the session to report logged in.
    AppComponents.getNetSceneQueue().send(new RegisterScene("w@example.com", "pw", "Web", null, 0, 0, null, null, null));
    await(() -> AppComponents.getStorage().sessionStorage.isLoggedIn());
    String html = open(2002);
    // The bottom input's call is answered before text goes into the comment bar.
    reply(call(html, "showOrHideBottomInput"));
    ((EmojiMsgEditor) web.findViewById(R.id.comment_tool_bar_layout)).setText("好节目");
    ((WebViewActivity) web).onSend("");
    assertTrue(script("comment:success").contains("\"action\":\"add\",\"comment\":{\"id\":"));
    // The page lists it now; its menu's delete (the user's own comment) takes it away.
    html = StreamUtils.readString(new URL(TestRadioApplication.server.url("/web/program/2002")).openStream());
    // The comment appears as the name, a full-width colon, then the text, so the user Web
    // registered above shows as Web：好节目.
    assertTrue(html.contains("Web：好节目"));
    reply(call(html, "showCommentMenu"));
    // Item 1 is the menu's second entry, which the checks below show deletes the comment.
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
    // Waiting for the delete action keeps the server check below from running ahead of the app.
    script("\"action\":\"delete\"");
    // The server's own state must show the comment gone, not just the page script.
    assertTrue(TestRadioApplication.server.state.programComments.get(2002L).isEmpty());
  }

  @Test
  public void sharePopUpListsThePlatformsAndTheEditPageSendsItsText() throws Exception {
    // An activity that is only built, not set up, is enough as the context for newIntent.
    Intent intent = SharePopWindowActivity.newIntent(Robolectric.buildActivity(Activity.class).get(), 2001, true);
    Activity popUp = Robolectric.buildActivity(SharePopWindowActivity.class, intent).setup().get();
    // The pop-up's list holds six platforms, and pick chooses from it.
    assertEquals(6, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
    // WeChat needs its app, which is not installed: no sign-in starts; the pop-up closes.
    pick(popUp, "微信好友");
    assertEquals("请先安装最新版微信", ShadowToast.getTextOfLatestToast());
    // The pop-up finishes rather than waiting for another pick, so a new one is built for the next
    // share.
    assertTrue(popUp.isFinishing());

    // QZone shares on its web page: the text edited on the page goes out.
    ShareAuthenticator qzone = signIn(6);
    // This confirms signIn took effect, and it gives the sign-out check at the end a true starting
    // point.
    assertTrue(qzone.isAuthorized());
    popUp = Robolectric.buildActivity(SharePopWindowActivity.class, intent).setup().get();
    EditPageActivity page = pick(popUp, "QQ空间").get();
    ((EditText) page.findViewById(R.id.edit_share_input_content)).setText("听听这个");
    // The header's right button sends; the started intent below carries the share as its url
    // extra.
    page.findViewById(R.id.header_right_button).performClick();
    Intent sent = shadowOf(page).getNextStartedActivity();
    assertEquals(QZoneShareActivity.class.getName(), sent.getComponent().getClassName());
    // Uri.parse decodes the summary query parameter, which must equal the edited text rather than
    // any default.
    assertEquals("听听这个", Uri.parse(sent.getStringExtra("url")).getQueryParameter("summary"));
    assertTrue(page.isFinishing());

    // Signing out of the app signs out of the platforms.
    AppComponents.getNotificationCenter().postNotification("notifiLogOutOk", null);
    // The main looper is idled so that whatever the notification posted has run before the check.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(qzone.isAuthorized());
  }
}
