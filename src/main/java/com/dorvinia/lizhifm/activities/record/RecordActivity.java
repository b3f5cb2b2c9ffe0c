package com.dorvinia.lizhifm.activities.record;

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
 * The recording screen, new or going on with a kept recording.
 * For now the screen shows only its header: the title and, below it, what the intent carries.
 */
public class RecordActivity extends BaseActivity {
  public static Intent createIntent(Context context, int source) {
    return createIntent(context, source, 0, null);
  }

  public static Intent createIntent(Context context, int source, long recordId, String name) {
    IntentBuilder builder = new IntentBuilder(context, RecordActivity.class);
    builder.putExtra("source", source);
    builder.putExtra("record_id", recordId);
    if (name != null) {
      builder.putExtra("name", name);
    }
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_titled, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.record_screen);
    header.setSubTitle(getString(R.string.record_screen_ids, getIntent().getIntExtra("source", 0),
        getIntent().getLongExtra("record_id", 0)));
    header.setSubTitleVisibility(View.VISIBLE);
  }
}
