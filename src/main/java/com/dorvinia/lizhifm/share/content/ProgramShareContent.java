/*
 * Builds a program's share parameters by looking the program up by id in local storage, then its
 * radio by the program's radioId. A program that is not stored falls back to its id as the title,
 * with an empty radio name and image. The shared url is always the website string. The map is
 * filled by the first getShareParams call or rebuilt by getShareView, and once the view exists the
 * edited text replaces text on every getShareParams call.
 */
package com.dorvinia.lizhifm.share.content;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.share.ShareTarget;

import java.util.HashMap;

/**
 * A program to share: its name, a line with its radio (editable on the edit page) and the app's
 * site; a program not stored goes by its id alone.
 */
public final class ProgramShareContent implements ShareTarget {
  private final Context context;
  private final long programId;
  private final HashMap<String, String> params = new HashMap<>();
  private View view;
  private EditText textInput;

  public ProgramShareContent(Context context, long programId) {
    this.context = context;
    this.programId = programId;
  }

  @Override
  public HashMap<String, String> getShareParams(int targetPlatform) {
    // The same map instance is returned on every call, and targetPlatform is ignored.
    if (params.isEmpty()) {
      fillParams();
    }
    // Once the view exists its text always wins, even when the user has cleared it to empty.
    if (textInput != null) {
      params.put("text", textInput.getText().toString());
    }
    return params;
  }

  @Override
  public View getShareView() {
    if (view == null) {
      // Rebuilding reads storage again, so a program stored since the first fill now gives its
      // real name.
      fillParams();
      view = View.inflate(context, R.layout.view_edit_share_url, null);
      ((TextView) view.findViewById(R.id.edit_share_text_url_title)).setText(params.get("title"));
      textInput = (EditText) view.findViewById(R.id.edit_share_input_content);
      textInput.setText(params.get("text"));
    }
    return view;
  }

  private void fillParams() {
    Program program = AppComponents.getStorage().programStorage.getProgram(programId);
    // When the program is missing, the radio lookup is skipped altogether.
    Radio radio = program == null ? null : AppComponents.getStorage().radioStorage.getRadio(program.radioId);
    // For example, id 42 that is not stored gives the title "42", and the text is formatted with
    // "42" and "".
    String name = program == null ? String.valueOf(programId) : program.name;
    params.put("SHARE_TYPE", "program");
    params.put("id", String.valueOf(programId));
    params.put("title", name);
    params.put("text", context.getString(R.string.share_program_content, name, radio == null ? "" : radio.name));
    params.put("imageUrl", program == null || program.coverUrl == null ? "" : program.coverUrl);
    // No program-specific link is used: url and titleUrl both take the website string.
    params.put("url", context.getString(R.string.website));
    params.put("titleUrl", context.getString(R.string.website));
    params.put("site", context.getString(R.string.app_name));
    params.put("siteUrl", context.getString(R.string.website));
  }

  @Override
  public String getShareTitle() {
    return null;
  }

  @Override
  public String getShareImageUrl() {
    return null;
  }

  @Override
  public void onShareFinished() {
  }
}
