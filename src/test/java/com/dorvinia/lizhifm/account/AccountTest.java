/*
 * Checks the account screens reached from MyActivity against StubServer: sign-in, phone binding,
 * birthday, and publishing or contributing uploads. tapOnMyPage opens the My page, clicks an entry
 * and starts whatever activity that asks for. start records each controller, so destroyStarted can
 * end them partway through a test. submit fills two fields and waits until the screen finishes or
 * shows a toast. await polls a condition with real sleeps and main-looper idles, and
 * AccountJobsTest uses it too. init resets the shared session so every test begins signed out;
 * results are read from SessionStorage keys and from ServerState.
 */
package com.dorvinia.lizhifm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.TestRadioApplication;
import com.dorvinia.lizhifm.activities.account.BirthdayActivity;
import com.dorvinia.lizhifm.activities.account.LoginActivity;
import com.dorvinia.lizhifm.activities.account.UploadProgramActivity;
import com.dorvinia.lizhifm.activities.fm.DraftListActivity;
import com.dorvinia.lizhifm.activities.fm.MyActivity;
import com.dorvinia.lizhifm.model.Upload;
import com.dorvinia.lizhifm.network.response.ContributionResponse;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.util.storage.SessionStorage;
import com.dorvinia.lizhifm.util.storage.UploadStorage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerState;

/** The account screens as the "My" page opens them, each against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
  /**
   * JUnit creates a new instance for each test, so this list starts empty every time.
   */
  private final List<ActivityController<?>> started = new ArrayList<>();
  private Application app;
  private ServerState server;
  private SessionStorage session;

  @Before
  public void init() {
    app = RuntimeEnvironment.getApplication();
    server = TestRadioApplication.server.state;
    session = AppComponents.getStorage().sessionStorage;
    session.reset(); // signed out (the storages outlive a test)
  }

  @Test
  public void signsInFromTheMyPage() throws Exception {
    Activity login = tapOnMyPage(R.id.my_birthday); // signed out: the sign-in
    // A good password finishes the login screen, and session key 12 then holds the login name.
    submit(login, R.id.login_name, "me@example.com", R.id.login_password, "pw", R.id.login_button);
    assertTrue(login.isFinishing());
    assertEquals("me@example.com", session.get(12));
    Activity again = start(LoginActivity.createIntent(app));
    // A wrong password leaves the screen open; submit returns on the refusal toast instead.
    submit(again, R.id.login_name, "me@example.com", R.id.login_password, "bad", R.id.login_button);
    assertFalse(again.isFinishing());
    assertEquals(app.getString(R.string.login_refused), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void bindsThePhoneThenOffersToChangeIt() throws Exception {
    signIn("phone@example.com");
    Activity security = tapOnMyPage(R.id.my_account_security);
    security.findViewById(R.id.activity_account_security_bound_now).performClick();
    ShadowActivity.IntentForResult asked = shadowOf(security).getNextStartedActivityForResult();
    // The binding path uses request code 111; the change path below uses 112.
    assertEquals(111, asked.requestCode);
    Activity bind = start(asked.intent);
    // From here on the server accepts only 2468 as the code for this number.
    server.smsCodes.put("13900000001", "2468");
    submit(bind, R.id.bind_phone_number, "13900000001", R.id.bind_phone_code, "1111", R.id.bind_phone_button);
    assertFalse(bind.isFinishing()); // a wrong code: refused, nothing kept
    assertNull(session.get(48));
    submit(bind, R.id.bind_phone_number, "13900000001", R.id.bind_phone_code, "2468", R.id.bind_phone_button);
    assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
    assertEquals("13900000001", session.get(48));
    // The server's account for the session's uid records the phone under platform 19.
    assertEquals("13900000001", server.accounts.get(session.getUid()).platforms.get(19));
    // Handing the bind result back to the security screen makes it finish.
    shadowOf(security).receiveResult(asked.intent, Activity.RESULT_OK, null);
    assertTrue(security.isFinishing());

    Activity change = tapOnMyPage(R.id.my_account_security); // now the phone can be changed
    // The bound number is shown masked by TextFormatUtils.maskPhone inside the formatted string.
    assertEquals(app.getString(R.string.account_security_bounded_phone, TextFormatUtils.maskPhone("13900000001")),
        ((TextView) change.findViewById(R.id.activity_change_phone_bounded_phone_no)).getText().toString());
    change.findViewById(R.id.activity_change_phone_change_btn).performClick();
    assertEquals(112, shadowOf(change).getNextStartedActivityForResult().requestCode);
  }

  @Test
  public void savesTheBirthday() throws Exception {
    long uid = signIn("birth@example.com");
    Activity birthday = tapOnMyPage(R.id.my_birthday);
    assertEquals("摩羯座", valueOf(birthday, R.id.user_constellation)); // none saved: 1990-01-01
    ((DatePicker) birthday.findViewById(R.id.date_picker)).updateDate(2000, Calendar.JUNE, 15);
    assertEquals("双子座", valueOf(birthday, R.id.user_constellation));
    birthday.findViewById(R.id.header_right_button).performClick();
    await(birthday::isFinishing);
    Calendar date = Calendar.getInstance();
    // clear() zeroes every field first, so the expected value is exactly 15 June 2000 at 08:00 in
    // the default time zone, with no seconds.
    date.clear();
    date.set(2000, Calendar.JUNE, 15, 8, 0);
    // Session keys 37, 38 and 39 hold the time, the age and the constellation.
    assertEquals(date.getTimeInMillis(), (long) session.<Long>get(37));
    // getAge takes the month counted from 1 (6 for June), while Calendar.JUNE is 5.
    assertEquals(BirthdayActivity.getAge(2000, 6, 15), (int) session.<Integer>get(38));
    assertEquals("双子座", session.get(39));
    assertEquals(date.getTimeInMillis(), server.accounts.get(uid).birthday);
  }

  @Test
  public void publishesAndContributesUploads() throws Exception {
    long uid = signIn("upload@example.com");
    UploadStorage uploads = AppComponents.getStorage().uploadStorage;
    uploads.database.delete("uploads", null); // other tests' drafts
    assertTrue(tapOnMyPage(R.id.my_upload) instanceof DraftListActivity); // no upload yet
    Upload upload = new Upload();
    upload.name = "Morning show";
    upload.radioId = 1001;
    upload.jockeyId = uid;
    // With a saved draft, the My page's upload entry opens the publish screen instead of the draft
    // list.
    uploads.saveUpload(upload, false);
    Activity publish = tapOnMyPage(R.id.my_upload);
    await(publish::isFinishing);
    assertEquals(app.getString(R.string.pub_program_success), ShadowToast.getTextOfLatestToast());
    // The draft stores the program id the server gave, which is the newest in radio 1001's list.
    assertEquals(uploads.getUploadById(upload.id).programId, server.radioPrograms.get(1001L).get(0).id);

    // A contribution to an unknown radio is refused (code 3): nothing said, the screen stays.
    destroyStarted();
    upload.isContribution = 1;
    upload.radioId = 999;
    uploads.replaceUpload(upload);
    UploadProgramActivity refused = start(UploadProgramActivity.createIntent(app, upload.id));
    // A refusal shows no toast, so the wait is on the contribution scene's response itself.
    await(() -> ((ContributionResponse) refused.uploadSceneAlt.sceneData.getResponse()).result != null);
    // One more idle lets the response's handling run on the main looper before the check.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(refused.isFinishing());
    destroyStarted();
    upload.radioId = 1002;
    uploads.replaceUpload(upload);
    Activity contribute = start(UploadProgramActivity.createIntent(app, upload.id));
    await(contribute::isFinishing);
    assertEquals(app.getString(R.string.contributie_success), ShadowToast.getTextOfLatestToast());
    // The server keys contributions by radio, uid and upload id, joined with slashes, e.g.
    // "1002/<uid>/<upload id>".
    assertEquals(uploads.getUploadById(upload.id).programId, server.contributions.get("1002/" + uid + "/" + upload.id).id);
  }

  /** Opens the My page as the home header does, taps an entry and starts the screen it opens. */
  private Activity tapOnMyPage(int entry) throws Exception {
    Activity my = start(MyActivity.createIntent(app));
    my.findViewById(entry).performClick();
    return start(shadowOf(my).getNextStartedActivity());
  }

  private long signIn(String name) throws Exception {
    // Every account here signs in with "pw", and the uid is read back from the session afterwards.
    submit(start(LoginActivity.createIntent(app)), R.id.login_name, name, R.id.login_password, "pw", R.id.login_button);
    return session.getUid();
  }

  /** Fills two fields, taps the button and waits until the screen closes or says why not. */
  private static void submit(Activity screen, int field1, String text1, int field2, String text2, int button)
      throws Exception {
    // Earlier toasts are cleared, so the wait below reacts only to this submit.
    ShadowToast.reset();
    ((EditText) screen.findViewById(field1)).setText(text1);
    ((EditText) screen.findViewById(field2)).setText(text2);
    screen.findViewById(button).performClick();
    // Returns on either outcome; callers then check which one happened.
    await(() -> screen.isFinishing() || ShadowToast.getLatestToast() != null);
  }

  private static String valueOf(Activity screen, int settingsButton) {
    // Reads the secondary line, android.R.id.text2, inside a settings button.
    return ((TextView) screen.findViewById(settingsButton).findViewById(android.R.id.text2)).getText().toString();
  }

  @SuppressWarnings("unchecked")
  private <T extends Activity> T start(Intent intent) throws Exception {
    ActivityController<T> screen =
        Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    started.add(screen);
    return screen.setup().get();
  }

  /** Destroys the screens started so far, as the platform does once they are left. */
  private void destroyStarted() {
    started.forEach(screen -> screen.pause().stop().destroy());
    started.clear();
  }

  static void await(Callable<Boolean> condition) throws Exception {
    // Up to 500 rounds of a 20 ms sleep and a main-looper idle, about ten seconds; each idle runs
    // the callbacks that background work has posted.
    for (int i = 0; i < 500 && !condition.call(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // The condition is evaluated once more, so a success in the last round still passes.
    assertTrue("timed out", condition.call());
  }
}
