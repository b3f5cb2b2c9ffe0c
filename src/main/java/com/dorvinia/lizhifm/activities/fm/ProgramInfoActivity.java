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
 * A program's page.
 * For now the screen shows only its header: the title and, below it, the ids the intent
 * carries.
 */
public class ProgramInfoActivity extends BaseActivity {
  public static Intent createIntent(Context context, int type, long programId, long radioId) {
    IntentBuilder builder = new IntentBuilder(context, ProgramInfoActivity.class);
    builder.putExtra("type", type);
    builder.putExtra("program_id", programId);
    builder.putExtra("radio_id", radioId);
    return builder.intent;
  }

  public static Intent createIntent(Context context, int type, long programId, long radioId, boolean flag,
      int source, int sourceExtra, String sourceTitle) {
    Intent intent = createIntent(context, type, programId, radioId);
    intent.putExtra("flag", flag);
    intent.putExtra("source", source);
    intent.putExtra("source_extra", sourceExtra);
    intent.putExtra("source_title", sourceTitle);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_titled, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.program_info_screen);
    header.setSubTitle(getString(R.string.program_info_screen_ids,
        getIntent().getIntExtra("type", 0),
        getIntent().getLongExtra("program_id", 0),
        getIntent().getLongExtra("radio_id", 0)));
    header.setSubTitleVisibility(View.VISIBLE);
  }
}
