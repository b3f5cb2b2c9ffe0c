package com.dorvinia.lizhifm.activities.fm;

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
 * The fans of a radio.
 * For now the screen shows only its header: the title and, below it, the radio the intent carries.
 */
public class RadioFansListActivity extends BaseActivity {
  public static Intent createIntent(Context context, long radioId, String radioName) {
    IntentBuilder builder = new IntentBuilder(context, RadioFansListActivity.class);
    builder.putExtra("radio_id", radioId);
    builder.putExtra("radio_name", radioName);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_titled, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.radio_fans_screen);
    header.setSubTitle(getIntent().getStringExtra("radio_name"));
    header.setSubTitleVisibility(View.VISIBLE);
  }
}
