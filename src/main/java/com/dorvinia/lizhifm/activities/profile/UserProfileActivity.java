package com.dorvinia.lizhifm.activities.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;

/**
 * A user's profile.
 * For now the screen shows only its header: the title and, below it, the id the intent carries.
 */
public class UserProfileActivity extends BaseActivity {
  /** The user shown. */
  public long userId;

  public static Intent createIntent(Context context, long userId) {
    IntentBuilder builder = new IntentBuilder(context, UserProfileActivity.class);
    builder.putExtra("user_id", userId);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    userId = getIntent().getLongExtra("user_id", 0);
    setContentLayout(R.layout.activity_titled, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.user_profile_screen);
    header.setSubTitle(getString(R.string.user_profile_screen_ids, userId));
    header.setSubTitleVisibility(View.VISIBLE);
  }
}
