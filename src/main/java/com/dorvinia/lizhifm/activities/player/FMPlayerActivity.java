/*
 * The player screen: it shows the program now playing, its barrage over a turning cover, and
 * buttons for previous, play/pause and next. It listens to the player manager for its whole life.
 * It only acts on program changes while it is resumed, and onResume catches up with whatever is
 * playing then. One barrage presenter is kept per program id; it is paused on pause, replaced when
 * the program changes, and stopped on destroy.
 */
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
 * buttons for the previous program, play/pause and the next program. It follows the program that
 * the list moves to.
 */
public class FMPlayerActivity extends BaseActivity implements View.OnClickListener, PlayerManager.PlayerStateListener {
  private Header header;
  private CirclePlayerView playerView;
  private DanmakuView barrageView;
  private BarragePresenter barragePresenter;
  /**
   * The program id the current barragePresenter was built for, compared on each showProgram call.
   */
  private long barrageProgramId;
  /**
   * True between onResume and onPause; bindProgram ignores programs while it is false.
   */
  private boolean resumed;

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
    // Registered once here and removed in onDestroy, so callbacks also come while paused; the
    // resumed flag gates them.
    PlayerManager.addListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    resumed = true;
    // Shows whatever is playing now, covering programs skipped while paused; a null program
    // changes nothing.
    showProgram(PlayerManager.getInstance().getPlayingProgram());
    playerView.startIndicator();
  }

  /** The program's name under the title, and its barrage. */
  private void showProgram(Program program) {
    if (program != null) {
      header.setSubTitle(program.name);
      header.setSubTitleVisibility(View.VISIBLE);
      // A new presenter is built only for another program: going from id 7 to id 7 keeps it, while
      // going from 7 to 9 stops the old one and builds one for 9.
      if (barragePresenter == null || barrageProgramId != program.id) {
        if (barragePresenter != null) {
          barragePresenter.stopBarrange();
        }
        barragePresenter = new BarragePresenter(this, barrageView, program.id);
        barrageProgramId = program.id;
      }
      // Called every time, even for the same program, to restart a barrage that onPause paused.
      barragePresenter.startBarrange();
    }
  }

  @Override
  public void onProgramSelected(boolean force, long playlistId, Program program, int position) {
  }

  @Override
  public void bindProgram(boolean force, Program program, int position) {
    // While paused the program is ignored; onResume reads the playing program again instead.
    if (resumed) {
      showProgram(program);
    }
  }

  @Override
  public void onPlayModeChanged(int playMode) {
  }

  @Override
  protected void onPause() {
    resumed = false;
    playerView.stopIndicator();
    if (barragePresenter != null) {
      barragePresenter.pauseBarrange();
    }
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    PlayerManager.removeListener(this);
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
      // Any click that is not play/pause is previous or next, and only the next button passes
      // true.
      PlayerManager.moveProgram(v.getId() == R.id.fm_player_next);
    }
  }
}
