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
 * The list of the user's drafts and uploads.
 * For now the screen shows only its header: the title and, below it, what the intent carries.
 */
public class DraftListActivity extends BaseActivity {
  public static Intent createIntent(Context context) {
    return createIntent(context, false);
  }

  public static Intent createIntent(Context context, boolean showPubGuide) {
    IntentBuilder builder = new IntentBuilder(context, DraftListActivity.class);
    builder.putExtra("show_pub_guide", showPubGuide);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_titled, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.draft_list_screen);
    header.setSubTitle(getString(R.string.draft_list_screen_ids,
        String.valueOf(getIntent().getBooleanExtra("show_pub_guide", false))));
    header.setSubTitleVisibility(View.VISIBLE);
  }
}
