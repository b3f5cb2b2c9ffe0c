package com.dorvinia.lizhifm.activities.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.barrage.BarragePresenter;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;
import com.dorvinia.lizhifm.views.barrange.DanmakuView;
import com.dorvinia.lizhifm.views.player.CirclePlayerView;

/**
 * The player: the program playing in the turning cover with its progress, its barrage over it, and
 * buttons for the previous program, play/pause and the next program.
 */
public class FMPlayerActivity extends BaseActivity implements View.OnClickListener {
  private Header header;
  private CirclePlayerView playerView;
  private DanmakuView barrageView;
  private BarragePresenter barragePresenter;
  private long barrageProgramId;

  public static void start(Activity activity) {
    activity.startActivity(new IntentBuilder(activity, FMPlayerActivity.class).intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_fm_player, false);
    header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.player_screen);
    playerView = (CirclePlayerView) findViewById(R.id.fm_player_circle);
    barrageView = (DanmakuView) findViewById(R.id.fm_player_barrage);
    findViewById(R.id.fm_player_prev).setOnClickListener(this);
    findViewById(R.id.fm_player_play).setOnClickListener(this);
    findViewById(R.id.fm_player_next).setOnClickListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    Program program = PlayerManager.getInstance().getPlayingProgram();
    if (program != null) {
      header.setSubTitle(program.name);
      header.setSubTitleVisibility(View.VISIBLE);
      if (barragePresenter == null || barrageProgramId != program.id) {
        if (barragePresenter != null) {
          barragePresenter.stopBarrange();
        }
        barragePresenter = new BarragePresenter(this, barrageView, program.id);
        barrageProgramId = program.id;
      }
      barragePresenter.startBarrange();
    }
    playerView.startIndicator();
  }

  @Override
  protected void onPause() {
    playerView.stopIndicator();
    if (barragePresenter != null) {
      barragePresenter.pauseBarrange();
    }
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    playerView.release();
    if (barragePresenter != null) {
      barragePresenter.stopBarrange();
    }
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.fm_player_play) {
      AppComponents.getPlayer().playOrPause();
    } else {
      PlayerManager.moveProgram(v.getId() == R.id.fm_player_next);
    }
  }
}
