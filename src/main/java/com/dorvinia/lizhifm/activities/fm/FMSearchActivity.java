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
 * A search of programs (type 3: the downloads).
 * For now the screen shows only its header: the title and, below it, the hint the intent carries.
 */
public class FMSearchActivity extends BaseActivity {
  public static Intent createIntent(Context context, String hint, int type, long id) {
    IntentBuilder builder = new IntentBuilder(context, FMSearchActivity.class);
    builder.putExtra("hint", hint);
    builder.putExtra("type", type);
    builder.putExtra("id", id);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_titled, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.finder_search_screen);
    header.setSubTitle(getIntent().getStringExtra("hint"));
    header.setSubTitleVisibility(View.VISIBLE);
  }
}
