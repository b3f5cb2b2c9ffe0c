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
 * An album of a radio.
 * For now the screen shows only its header: the title and, below it, the ids the intent
 * carries.
 */
public class AlbumInfoActivity extends BaseActivity {
  public static Intent createIntent(Context context, long albumId, long radioId, long snsId) {
    IntentBuilder builder = new IntentBuilder(context, AlbumInfoActivity.class);
    builder.putExtra("album_id", albumId);
    builder.putExtra("radio_id", radioId);
    builder.putExtra("sns_id", snsId);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_titled, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.album_info_screen);
    header.setSubTitle(getString(R.string.album_info_screen_ids,
        getIntent().getLongExtra("album_id", 0),
        getIntent().getLongExtra("radio_id", 0),
        getIntent().getLongExtra("sns_id", 0)));
    header.setSubTitleVisibility(View.VISIBLE);
  }
}
