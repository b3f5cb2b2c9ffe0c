package com.dorvinia.lizhifm.activities.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;

/**
 * The player.
 * For now the screen shows only its header: the title and, below it, the program playing.
 */
public class FMPlayerActivity extends BaseActivity {
  public static void start(Activity activity) {
    activity.startActivity(new IntentBuilder(activity, FMPlayerActivity.class).intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_titled, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.player_screen);
    Program program = PlayerManager.getInstance().getPlayingProgram();
    if (program != null) {
      header.setSubTitle(program.name);
      header.setSubTitleVisibility(View.VISIBLE);
    }
  }
}
