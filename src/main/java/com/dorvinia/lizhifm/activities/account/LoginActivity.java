/*
 * Registers for op 0 in onCreate and unregisters in onDestroy, so it hears every register scene
 * that ends while it is alive. The click handler keeps the scene it sent in a field, and
 * onSceneEnd acts only on that one. A progress dialog covers the time between send and end.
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
import com.dorvinia.lizhifm.network.response.RegisterResponse;
import com.dorvinia.lizhifm.network.scene.RegisterScene;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;
import com.dorvinia.lizhifm.views.Header;

/**
 * Sign-in screen: name and password fields and a sign-in button. The button sends the register
 * scene (op 0) with the name as the account's mail and name, which signs in (a new name registers)
 * and keeps the session; signed in, the screen closes, refused, it says so.
 */
public class LoginActivity extends BaseActivity implements SceneEndListener {
  /**
   * The last scene sent from the button; it is null until the first tap, so before then no op-0
   * end matches it.
   */
  private RegisterScene scene;

  public static Intent createIntent(Context context) {
    return new IntentBuilder(context, LoginActivity.class).intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_login, false);
    ((Header) findViewById(R.id.header)).setLeftButtonOnClickListener(new BackButtonListener(this));
    final EditText name = (EditText) findViewById(R.id.login_name);
    final EditText password = (EditText) findViewById(R.id.login_password);
    findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String mail = name.getText().toString();
        // The typed name is passed twice, as the first and third arguments; the other arguments
        // are fixed, so name and password are all the user supplies.
        scene = new RegisterScene(mail, password.getText().toString(), mail, null, -1, 0, null, null, null);
        showProgressDialog("", false, null);
        AppComponents.getNetSceneQueue().send(scene);
      }
    });
    // Registered once per activity rather than per tap: each new tap replaces the scene in the
    // field, so only the latest one's end is handled.
    AppComponents.getNetSceneQueue().addSceneEndListener(0, this);
  }

  @Override
  protected void onDestroy() {
    AppComponents.getNetSceneQueue().removeSceneEndListener(0, this);
    super.onDestroy();
  }

  @Override
  public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene ended) {
    if (ended != scene) {
      return;
    }
    dismissProgressDialog();
    // The response is read before errType is checked and may be null, which is why the success
    // branch tests for null; a non-null response with a nonzero rcode is a refusal.
    AccountProtos.ResponseRegister response = ((RegisterResponse) scene.task.getResponse()).proto;
    if (errType != 0) {
      showNetworkError(errType, errCode, ended);
    } else if (response != null && response.rcode == 0) {
      finish();
    } else {
      NetworkErrorToaster.showLongToast(this, getString(R.string.login_refused));
    }
  }
}
