/*
 * A one-field text editor started for a result. createIntent packs the title, the starting text,
 * the length cap, the line mode and the required flag as extras. onCreate applies them to the
 * header and the EditText, and the header's right button is the only place here that sets a
 * result.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;

/**
 * Edits a text of at most maxLength characters (one line unless multiLine); done gives it back as
 * the result's "content" (an empty text only when it is not required).
 */
public class EditContentActivity extends BaseActivity {
  private EditText contentEdit;

  public static Intent createIntent(Context context, String title, String content, int maxLength, boolean multiLine,
      boolean required) {
    IntentBuilder builder = new IntentBuilder(context, EditContentActivity.class);
    builder.putExtra("title", title);
    builder.putExtra("content", content);
    builder.putExtra("max_length", maxLength);
    builder.putExtra("multi_line", multiLine);
    builder.putExtra("required", required);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_edit_content, false);
    Header header = (Header) findViewById(R.id.header);
    header.setTitle(getIntent().getStringExtra("title"));
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setRightButtonOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String content = contentEdit.getText().toString();
        // Required is tested on the trimmed text, but the untrimmed text is returned: "  a " comes
        // back as "  a ". When required is set, "   " is refused and the screen stays open.
        if (content.trim().isEmpty() && getIntent().getBooleanExtra("required", false)) {
          return;
        }
        setResult(RESULT_OK, new Intent().putExtra("content", content));
        finish();
      }
    });
    contentEdit = (EditText) findViewById(R.id.edit_content_text);
    // The cap comes from max_length with a default of 0. A caller that omits it gets a field that
    // accepts no characters at all.
    contentEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(getIntent().getIntExtra("max_length", 0))});
    contentEdit.setSingleLine(!getIntent().getBooleanExtra("multi_line", false));
    // The text is set after the filter is installed, so starting content longer than the cap is
    // cut to the cap.
    contentEdit.setText(getIntent().getStringExtra("content"));
  }
}
