package com.dorvinia.lizhifm.activities.account;

import com.dorvinia.lizhifm.activities.BaseActivity;

/** Base of the screens that can send the user to sign in. */
public class BaseToolbarActivity extends BaseActivity {

  public void startLogin() {
    startActivity(LoginActivity.createIntent(this));
  }
}
