package com.dorvinia.lizhifm.page.json;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;

/**
 * A page of the app built from page JSON, by page id.
 * For now the screen shows only its header: the title and, below it, the ids the intent
 * carries.
 */
public class PageActivity extends BaseActivity {
  public static Intent createIntent(Context context, int pageId, String title) {
    IntentBuilder builder = new IntentBuilder(context, PageActivity.class);
    builder.putExtra("page_id", pageId);
    if (title != null) {
      builder.putExtra("title", title);
    }
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_titled, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    String title = getIntent().getStringExtra("title");
    header.setTitle(title != null && title.length() > 0 ? title : getString(R.string.page_screen));
    header.setSubTitle(getString(R.string.page_screen_ids, getIntent().getIntExtra("page_id", 0)));
    header.setSubTitleVisibility(View.VISIBLE);
  }
}
