/*
 * Hosts one PageFragment under a header. The intent builders pack the page id, an optional title
 * and a shadow flag, and onCreate reads them back to set the header and add the fragment. The back
 * button finishes the activity.
 */
package com.dorvinia.lizhifm.page.json;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;

/** A page of the app built from page JSON, by page id, under a header with its title. */
public class PageActivity extends BaseActivity {
  /**
   * The page id is always stored. The title is stored only when non-null, so onCreate falls back
   * to the default string.
   */
  public static Intent createIntent(Context context, int pageId, String title) {
    IntentBuilder builder = new IntentBuilder(context, PageActivity.class);
    builder.putExtra("page_id", pageId);
    if (title != null) {
      builder.putExtra("title", title);
    }
    return builder.intent;
  }

  /** shadowEnabled: the page's lists draw their shadow. */
  public static Intent createIntent(Context context, int pageId, String title, boolean shadowEnabled) {
    // Built on the three-argument form; without this extra, onCreate reads the flag as false.
    Intent intent = createIntent(context, pageId, title);
    intent.putExtra("shadow_enabled", shadowEnabled);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_page, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    String title = getIntent().getStringExtra("title");
    // A missing or empty title shows the page_screen string instead.
    header.setTitle(title != null && title.length() > 0 ? title : getString(R.string.page_screen));
    // Only on a fresh start; after recreation the fragment manager brings back the existing
    // fragment, and adding another would stack a duplicate.
    if (savedInstanceState == null) {
      // firstLoad true makes the fragment fetch at once instead of waiting for onPageSelected. A
      // missing page_id reads as 0.
      PageFragment page = PageFragment.newInstance(getIntent().getIntExtra("page_id", 0), true);
      page.shadowEnabled = getIntent().getBooleanExtra("shadow_enabled", false);
      getSupportFragmentManager().beginTransaction().add(R.id.page_container, page).commit();
    }
  }
}
