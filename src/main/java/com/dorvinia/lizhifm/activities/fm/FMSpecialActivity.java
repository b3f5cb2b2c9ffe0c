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
 * An album ("special") page, by album id and the group type it belongs to.
 * For now the screen shows only its header: the title and, below it, the ids the intent
 * carries.
 */
public class FMSpecialActivity extends BaseActivity {
  public static Intent createIntent(Context context, long specialId, int type, String title, int groupType) {
    IntentBuilder builder = new IntentBuilder(context, FMSpecialActivity.class);
    builder.putExtra("special_id", specialId);
    builder.putExtra("type", type);
    if (title != null) {
      builder.putExtra("title", title);
    }
    builder.putExtra("group_type", groupType);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_titled, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    String title = getIntent().getStringExtra("title");
    header.setTitle(title != null && title.length() > 0 ? title : getString(R.string.fm_special_screen));
    header.setSubTitle(getString(R.string.fm_special_screen_ids,
        getIntent().getLongExtra("special_id", 0),
        getIntent().getIntExtra("type", 0),
        getIntent().getIntExtra("group_type", 0)));
    header.setSubTitleVisibility(View.VISIBLE);
  }
}
