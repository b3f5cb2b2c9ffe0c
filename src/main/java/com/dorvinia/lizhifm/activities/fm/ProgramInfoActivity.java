/*
 * Shows one program's details and a preview of its comments. onCreate draws the program at once
 * when local storage has it; otherwise it asks the server and draws the program when that scene
 * ends. Either way it also asks for fresh comments. Scene ends are matched by identity to the two
 * requests held in fields, which are cleared after use. The play button plays the program with
 * whatever radio id is known at that moment.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.account.BaseToolbarActivity;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.scene.ProgramInfoScene;
import com.dorvinia.lizhifm.network.scene.RequestProgramCommentsScene;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.views.GeneralCommentView;
import com.dorvinia.lizhifm.views.Header;

/**
 * A program's page: its name, radio, duration and cover (the stored program, else asked for with
 * op 57), a play button, and the preview of its comments (op 191).
 */
public class ProgramInfoActivity extends BaseToolbarActivity implements SceneEndListener, View.OnClickListener {
  /**
   * Read from the program_id extra; 0 when it is absent.
   */
  long programId;
  /**
   * Starts as the radio_id extra and is replaced by the program's own radioId whenever showProgram
   * runs.
   */
  long radioId;
  /**
   * Non-null only while the op 57 request is pending; stays null when the program was found in
   * storage.
   */
  private ProgramInfoScene infoScene;
  private RequestProgramCommentsScene commentsScene;
  private GeneralCommentView commentView;

  public static Intent createIntent(Context context, int type, long programId, long radioId) {
    IntentBuilder builder = new IntentBuilder(context, ProgramInfoActivity.class);
    builder.putExtra("type", type);
    builder.putExtra("program_id", programId);
    builder.putExtra("radio_id", radioId);
    return builder.intent;
  }

  /**
   * Adds the flag and source extras on top of the basic intent; this activity does not read them
   * itself.
   */
  public static Intent createIntent(Context context, int type, long programId, long radioId, boolean flag,
      int source, int sourceExtra, String sourceTitle) {
    Intent intent = createIntent(context, type, programId, radioId);
    intent.putExtra("flag", flag);
    intent.putExtra("source", source);
    intent.putExtra("source_extra", sourceExtra);
    intent.putExtra("source_title", sourceTitle);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    programId = getIntent().getLongExtra("program_id", 0);
    radioId = getIntent().getLongExtra("radio_id", 0);
    setContentLayout(R.layout.activity_program_info, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.program_info_screen);
    findViewById(R.id.program_info_play).setOnClickListener(this);
    commentView = (GeneralCommentView) findViewById(R.id.program_info_comments);
    // Set before any renderViews call, so the preview draws this program's comments.
    commentView.setProgramId(programId);

    // Listeners go in before any request is sent, so a quick reply is not missed.
    AppComponents.getNetSceneQueue().addSceneEndListener(57, this);
    AppComponents.getNetSceneQueue().addSceneEndListener(191, this);
    Program program = AppComponents.getStorage().programStorage.getProgram(programId);
    // A stored program is drawn at once, and no info request goes out.
    if (program != null) {
      showProgram(program);
    } else {
      infoScene = new ProgramInfoScene(programId, "");
      AppComponents.getNetSceneQueue().send(infoScene);
    }
    // The first draw uses what is already cached; the preview is drawn again when the comment
    // request ends.
    commentView.renderViews();
    commentsScene = new RequestProgramCommentsScene(programId);
    AppComponents.getNetSceneQueue().send(commentsScene);
  }

  @Override
  protected void onDestroy() {
    AppComponents.getNetSceneQueue().removeSceneEndListener(57, this);
    AppComponents.getNetSceneQueue().removeSceneEndListener(191, this);
    super.onDestroy();
  }

  private void showProgram(Program program) {
    // Keeps the play button's radio in step with the loaded program, even when the intent passed a
    // different radio id.
    radioId = program.radioId;
    ((TextView) findViewById(R.id.program_info_name)).setText(program.name);
    // A radio missing from storage leaves the radio line empty.
    Radio radio = AppComponents.getStorage().radioStorage.getRadio(program.radioId);
    ((TextView) findViewById(R.id.program_info_radio)).setText(radio != null ? radio.name : "");
    ((TextView) findViewById(R.id.program_info_duration)).setText(
        getString(R.string.program_info_duration, TextFormatUtils.formatLongDuration(program.duration)));
    ImageLoader.getInstance().displayImage(program.coverUrl, (ImageView) findViewById(R.id.program_info_cover),
        AppComponents.programCoverOptions);
  }

  @Override
  public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
    // Identity check: an op 57 or op 191 scene sent by another screen matches neither field and is
    // ignored.
    if (scene == infoScene) {
      infoScene = null;
      // The result is judged from storage, not from errType: if the program is now stored it is
      // shown, otherwise the error is shown.
      Program program = AppComponents.getStorage().programStorage.getProgram(programId);
      if (program != null) {
        showProgram(program);
        commentView.renderViews();
      } else {
        showNetworkError(errType, errCode, scene);
      }
    } else if (scene == commentsScene) {
      // Cleared so that the field only ever holds a pending request.
      commentsScene = null;
      commentView.renderViews();
    }
  }

  @Override
  public void onClick(View v) {
    // Uses radioId as it stands now, which is the intent's value until showProgram replaces it.
    PlayerManager.play(0, radioId, programId);
  }
}
