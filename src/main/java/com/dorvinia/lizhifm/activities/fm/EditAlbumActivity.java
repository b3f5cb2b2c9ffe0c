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
 * Makes a new album, or edits one.
 * For now the screen shows only its header: the title and, below it, the album the intent carries.
 */
public class EditAlbumActivity extends BaseActivity {
  public static Intent createIntent(Context context, boolean isNew, long albumId) {
    IntentBuilder builder = new IntentBuilder(context, EditAlbumActivity.class);
    builder.putExtra("is_new", isNew);
    builder.putExtra("album_id", albumId);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_titled, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(getIntent().getBooleanExtra("is_new", false) ? R.string.album_item_add : R.string.edit_album_screen);
    header.setSubTitle(getString(R.string.edit_album_screen_ids, getIntent().getLongExtra("album_id", 0)));
    header.setSubTitleVisibility(View.VISIBLE);
  }
}
