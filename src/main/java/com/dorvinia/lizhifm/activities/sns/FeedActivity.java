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
 * A feed of a radio's community (sns).
 * For now the screen shows only its header: the title and, below it, the ids the intent
 * carries.
 */
public class FeedActivity extends BaseActivity {
  public static Intent createIntent(Context context, long feedId, long snsId, String snsName) {
    IntentBuilder builder = new IntentBuilder(context, FeedActivity.class);
    builder.putExtra("feed_id", feedId);
    builder.putExtra("sns_id", snsId);
    if (snsName != null) {
      builder.putExtra("sns_name", snsName);
    }
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_titled, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    String title = getIntent().getStringExtra("sns_name");
    header.setTitle(title != null && title.length() > 0 ? title : getString(R.string.feed_screen));
    header.setSubTitle(getString(R.string.feed_screen_ids,
        getIntent().getLongExtra("feed_id", 0),
        getIntent().getLongExtra("sns_id", 0)));
    header.setSubTitleVisibility(View.VISIBLE);
  }
}
