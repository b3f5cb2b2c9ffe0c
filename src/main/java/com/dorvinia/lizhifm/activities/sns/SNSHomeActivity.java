package com.dorvinia.lizhifm.activities.sns;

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
 * A user's public home page.
 * For now the screen shows only its header: the title and, below it, the ids the intent
 * carries.
 */
public class SNSHomeActivity extends BaseActivity {
  public static Intent createIntent(Context context, long userId, long radioId) {
    IntentBuilder builder = new IntentBuilder(context, SNSHomeActivity.class);
    builder.putExtra("user_id", userId);
    builder.putExtra("radio_id", radioId);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_titled, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.sns_home_screen);
    header.setSubTitle(getString(R.string.sns_home_screen_ids,
        getIntent().getLongExtra("user_id", 0),
        getIntent().getLongExtra("radio_id", 0)));
    header.setSubTitleVisibility(View.VISIBLE);
  }
}
