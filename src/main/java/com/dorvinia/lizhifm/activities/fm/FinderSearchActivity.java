package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;

/**
 * The search screen.
 * For now the screen shows only its header.
 */
public class FinderSearchActivity extends BaseActivity {
  public static Intent createIntent(Context context) {
    return new IntentBuilder(context, FinderSearchActivity.class).intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_titled, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.finder_search_screen);
  }
}
