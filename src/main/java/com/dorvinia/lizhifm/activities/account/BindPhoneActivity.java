/*
 * Runs the phone binding as two chained network scenes under one progress dialog. onCreate wires
 * the button to send the check scene and listens for both ops on the shared queue until onDestroy.
 * onSceneEnd matches results by scene identity and starts the bind scene after a good check. It
 * then either ends the screen or shows one refusal message.
 */
package com.dorvinia.lizhifm.activities.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.info.AccountProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.response.BindPlatformResponsePacket;
import com.dorvinia.lizhifm.network.response.CheckSmsCodeResponsePacket;
import com.dorvinia.lizhifm.network.scene.RequestBindPlatformScene;
import com.dorvinia.lizhifm.network.scene.RequestCheckSmsCodeScene;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.share.AuthInfo;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;
import com.dorvinia.lizhifm.views.Header;

/**
 * Binds a phone to the signed-in account (the account page's "bind now" and the phone page's
 * "change"): the SMS code sent to the phone is checked (op 28, which keeps the number in the
 * session, key 48), then the phone is bound as the account's platform with the check's token
 * (op 147). A bound phone ends the screen with RESULT_OK; a refused code or binding is told.
 */
public class BindPhoneActivity extends BaseActivity implements SceneEndListener {
  /** The network type of a phone account (the one the profile scene stores, session key 22). */
  static final int PLATFORM_PHONE = 19;
  /**
   * The scenes this screen sent. The queue reports every scene of ops 28 and 147, and these
   * references tell this screen's scenes apart.
   */
  private RequestCheckSmsCodeScene checkScene;
  private RequestBindPlatformScene bindScene;

  public static Intent createIntent(Context context) {
    return new IntentBuilder(context, BindPhoneActivity.class).intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_bind_phone, false);
    ((Header) findViewById(R.id.header)).setLeftButtonOnClickListener(new BackButtonListener(this));
    final EditText phone = (EditText) findViewById(R.id.bind_phone_number);
    final EditText code = (EditText) findViewById(R.id.bind_phone_code);
    findViewById(R.id.bind_phone_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Each tap makes a new check scene from the fields as typed. The dialog is not cancelable,
        // so it blocks further taps while the scenes run.
        checkScene = new RequestCheckSmsCodeScene(phone.getText().toString(), code.getText().toString());
        showProgressDialog("", false, null);
        AppComponents.getNetSceneQueue().send(checkScene);
      }
    });
    AppComponents.getNetSceneQueue().addSceneEndListener(28, this);
    AppComponents.getNetSceneQueue().addSceneEndListener(147, this);
  }

  @Override
  protected void onDestroy() {
    AppComponents.getNetSceneQueue().removeSceneEndListener(28, this);
    AppComponents.getNetSceneQueue().removeSceneEndListener(147, this);
    super.onDestroy();
  }

  @Override
  public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
    // Scenes of the same ops sent from elsewhere end here too and are ignored.
    if (scene != checkScene && scene != bindScene) {
      return;
    }
    // A non-zero errType ends the flow at either step: the dialog is dismissed and the error is
    // shown.
    if (errType != 0) {
      dismissProgressDialog();
      showNetworkError(errType, errCode, scene);
      return;
    }
    if (scene == checkScene) {
      AccountProtos.ResponseCheckSmsCode checked = ((CheckSmsCodeResponsePacket) checkScene.request.getResponse()).response;
      // rcode 0 means the code was accepted; anything else falls through to the refusal message.
      if (checked.rcode == 0) {
        AuthInfo phone = new AuthInfo(PLATFORM_PHONE);
        // The typed phone number goes in as the platform uid, together with the check's token.
        phone.uid = checkScene.phoneNumber;
        phone.token = checked.getToken();
        bindScene = new RequestBindPlatformScene(PLATFORM_PHONE, phone);
        // The progress dialog stays up while the bind runs.
        AppComponents.getNetSceneQueue().send(bindScene);
        return;
      }
    } else if (((BindPlatformResponsePacket) bindScene.request.getResponse()).response.rcode == 0) {
      dismissProgressDialog();
      setResult(RESULT_OK);
      finish();
      return;
    }
    // Reached when either step answers with a non-zero rcode.
    dismissProgressDialog();
    NetworkErrorToaster.showLongToast(this, getString(R.string.bind_phone_refused));
  }
}
