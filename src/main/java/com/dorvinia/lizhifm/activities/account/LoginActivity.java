package com.dorvinia.lizhifm.activities.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;

/**
 * Sign-in screen: name and password fields and a sign-in button. The sign-in request is not sent
 * yet: the first commit has no sign-in scene.
 */
public class LoginActivity extends BaseActivity {

  public static Intent createIntent(Context context) {
    return new IntentBuilder(context, LoginActivity.class).intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_login, false);
    ((Header) findViewById(R.id.header)).setLeftButtonOnClickListener(new BackButtonListener(this));
  }
}
