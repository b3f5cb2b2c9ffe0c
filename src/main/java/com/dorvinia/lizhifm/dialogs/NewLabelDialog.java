/*
 * An activity started through createIntent: onCreate inflates dialog_new_label and asks its
 * LabelSelectView to fill in its labels.
 */
package com.dorvinia.lizhifm.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.views.LabelSelectView;

/** A dialog-styled screen that shows the radio labels, class by class, to pick one. */
public class NewLabelDialog extends BaseActivity {

  public static Intent createIntent(Context context) {
    return new Intent(context, NewLabelDialog.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This must come before findViewById, which finds nothing until the layout is inflated.
    setContentView(R.layout.dialog_new_label);
    ((LabelSelectView) findViewById(R.id.new_label_select)).refreshLabelViews();
  }
}
