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
 * The comments of a program (or of a special).
 * For now the screen shows only its header: the title and, below it, the ids the intent
 * carries.
 */
public class GeneralCommentsActivity extends BaseActivity {
  public static Intent createIntent(Context context, long targetId, boolean openedFromTarget, boolean showInput,
      boolean isProgramComment) {
    IntentBuilder builder = new IntentBuilder(context, GeneralCommentsActivity.class);
    builder.putExtra("target_id", targetId);
    builder.putExtra("opened_from_target", openedFromTarget);
    builder.putExtra("show_input", showInput);
    builder.putExtra("is_program_comment", isProgramComment);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_titled, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.general_comments_screen);
    header.setSubTitle(getString(R.string.general_comments_screen_ids,
        getIntent().getLongExtra("target_id", 0)));
    header.setSubTitleVisibility(View.VISIBLE);
  }
}
