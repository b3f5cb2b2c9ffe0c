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
 * A full radio list, by list type and id.
 * For now the screen shows only its header: the title and, below it, the ids the intent
 * carries.
 */
public class FMRadioListActivity extends BaseActivity {
  public static Intent createIntent(Context context, int type, String title, long listId, int extra, int navSource) {
    IntentBuilder builder = new IntentBuilder(context, FMRadioListActivity.class);
    builder.putExtra("type", type);
    if (title != null) {
      builder.putExtra("title", title);
    }
    builder.putExtra("list_id", listId);
    builder.putExtra("extra", extra);
    builder.putExtra("nav_source", navSource);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_titled, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    String title = getIntent().getStringExtra("title");
    header.setTitle(title != null && title.length() > 0 ? title : getString(R.string.fm_radio_list_screen));
    header.setSubTitle(getString(R.string.fm_radio_list_screen_ids,
        getIntent().getIntExtra("type", 0),
        getIntent().getLongExtra("list_id", 0),
        getIntent().getIntExtra("extra", 0),
        getIntent().getIntExtra("nav_source", 0)));
    header.setSubTitleVisibility(View.VISIBLE);
  }
}
