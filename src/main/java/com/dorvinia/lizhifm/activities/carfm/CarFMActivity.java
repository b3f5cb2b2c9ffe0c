/*
 * A car-mode playback screen driven through the mySPIN SDK. At start it wires the controls,
 * restores the program the player reports (or else the playlist's current program) and sets
 * CarModeState active until it is destroyed. Player state callbacks are posted to the main handler
 * as runnables, and a 500 ms repeating timer refreshes the position text while playing. Day/night
 * changes from the car swap colors, icons and which of two buffering bars is used. A player error
 * notification becomes a dialog registered with the car, and a lost connection pauses playback and
 * closes the screen.
 */
package com.dorvinia.lizhifm.activities.carfm;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.bosch.myspin.serversdk.OnCarDataChangeListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.CarModeState;
import com.dorvinia.lizhifm.audioengine.AudioEventCenter;
import com.dorvinia.lizhifm.audioengine.PlayerListener;
import com.dorvinia.lizhifm.audioengine.playlist.Playlist;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.dialogs.ActionDialog;
import com.dorvinia.lizhifm.dialogs.ConfirmClickListener;
import com.dorvinia.lizhifm.dialogs.CancelClickListener;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.model.PlayingProgramData;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.sdk.platformtools.RepeatTimer;
import com.dorvinia.lizhifm.util.AppSettings;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.util.storage.RadioStorage;
import com.dorvinia.lizhifm.views.CarFMRadioInfoView;
import com.dorvinia.lizhifm.views.PlayControllerLinearLayout;

public class CarFMActivity extends BaseActivity
  implements View.OnClickListener, MySpinServerSDK.ConnectionStateListener, OnCarDataChangeListener, PlayerListener, PlayerManager.PlayerStateListener, Observer, PlayControllerLinearLayout.OnPlayControllerListener
{
  private PlayControllerLinearLayout mPlayControllerLayout;
  private CarFMRadioInfoView mRadioInfoView;
  private TextView mProgressText;
  private ImageView mPreviousRadioButton;
  private ImageView mNextRadioButton;
  private ImageView mPlaybackButton;
  private ImageView mPreviousButton;
  private ImageView mNextButton;
  private ImageView mMoreButton;
  /**
   * Package-visible, like mBufferingText, so setBufferingVisibility can reach it. It refers to
   * either the black or the white bar, depending on the mode setNightMode last applied.
   */
  ProgressBar mBufferProgressBar;
  private ProgressBar mBlackBufferProgressBar;
  private ProgressBar mWhiteBufferProgressBar;
  TextView mBufferingText;
  /**
   * Its ticks run CarFMProgressTask. updatePlayState starts it at 500 ms while playing and stops
   * it otherwise, and onDestroy stops it at teardown.
   */
  private RepeatTimer mProgressTrigger = new RepeatTimer(new CarFMProgressTask(this), true);

  /**
   * Only mBufferProgressBar is null-checked; the bar and the buffering text then get the same
   * visibility value.
   */
  static void setBufferingVisibility(CarFMActivity activity, int visibility)
  {
    if (activity.mBufferProgressBar != null)
    {
      activity.mBufferProgressBar.setVisibility(visibility);
      activity.mBufferingText.setVisibility(visibility);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_car_fm, false);
    AppSettings.disableInterestActivity();
    this.mPlayControllerLayout = ((PlayControllerLinearLayout)findViewById(R.id.main_root_layout));
    this.mRadioInfoView = ((CarFMRadioInfoView)findViewById(R.id.main_view_radioinfo));
    this.mProgressText = ((TextView)findViewById(R.id.main_text_progress));
    this.mPreviousRadioButton = ((ImageView)findViewById(R.id.main_btn_prev_radio));
    this.mNextRadioButton = ((ImageView)findViewById(R.id.main_btn_next_radio));
    this.mPlaybackButton = ((ImageView)findViewById(R.id.main_btn_playback));
    this.mPreviousButton = ((ImageView)findViewById(R.id.main_btn_prev));
    this.mNextButton = ((ImageView)findViewById(R.id.main_btn_next));
    this.mMoreButton = ((ImageView)findViewById(R.id.main_btn_more));
    this.mBlackBufferProgressBar = ((ProgressBar)findViewById(R.id.carfm_radio_buffering_black_progressbar));
    this.mWhiteBufferProgressBar = ((ProgressBar)findViewById(R.id.carfm_radio_buffering_white_progressbar));
    // The black bar is the default until setNightMode, two lines below, picks the bar for the
    // car's actual mode.
    this.mBufferProgressBar = this.mBlackBufferProgressBar;
    this.mBufferingText = ((TextView)findViewById(R.id.carfm_radio_buffering_text));
    this.mPlayControllerLayout.setOnPlayControllerListener(this);
    this.mPreviousRadioButton.setOnClickListener(this);
    this.mNextRadioButton.setOnClickListener(this);
    this.mPlaybackButton.setOnClickListener(this);
    this.mPreviousButton.setOnClickListener(this);
    this.mNextButton.setOnClickListener(this);
    this.mMoreButton.setOnClickListener(this);
    // 8 is View.GONE, so the more button takes no space in the layout.
    this.mMoreButton.setVisibility(8);
    // This must come after all the views above are bound, because setNightMode touches each of
    // them.
    setNightMode(isCarNightMode());
    AudioEventCenter.getInstance().addListener(this);
    PlayerManager.addListener(this);
    int playerState = AppComponents.getPlayer().getState();
    long programId = -1L;
    String[] ids;
    // States 0, 2 and 3 are the ones onStateChanged treats as playing or resumed; only in those
    // states is the current track read.
    if ((playerState == 2) || (playerState == 0) || (playerState == 3))
    {
      try
      {
        // playing ids come as a comma separated list, the program id is the second entry
        String playingIds = AppComponents.getPlayer().getCurrentTrackInfo();
        if ((playingIds != null) && (playingIds.length() > 0)) {
          ids = playingIds.split(",");
          if ((ids != null) && (ids.length > 1)) {
            // For example, "7,12345" gives 12345. A single entry leaves -1, and a non-numeric
            // entry is caught below and also leaves -1.
            programId = Long.parseLong(ids[1]);
          }
        }
      }
      catch (NumberFormatException ex)
      {
        Logger.printErrStackTrace(ex);
        programId = -1L;
      }
    }
    Logger.info("[initPlayerState] playerState = %s, programId = %s, radioId = %s", new Object[] { Integer.valueOf(playerState), Long.valueOf(programId), Long.valueOf(PlayerManager.getPlaylist().getId()) });
    RadioStorage radioStorage = AppComponents.getStorage().radioStorage;
    // An id from the player is used only if the program exists in playlistDb under the current
    // playlist id and its radio is stored; otherwise the code only logs and does not fall back to
    // the history.
    if (programId > 0L)
    {
      Program program = AppComponents.getStorage().playlistDb.getProgram(PlayerManager.getPlaylist().getId(), programId);
      if (program != null) {
        if (radioStorage.getRadio(program.radioId) != null) {
          onProgramSelected(true, PlayerManager.getPlaylist().getId(), program, 0);
        } else
          Logger.warn("the radioId %d that got from player is not exist in db", program.radioId);
      } else
        Logger.warn("the programId %d that got from player is not exist in db", programId);
    } else {
      Playlist history = PlayerManager.getPlaylist();
      // The fallback needs a positive playlist id and a current program with a positive id.
      if ((history == null) || (history.getId() <= 0L) || (history.getCurrentProgram() == null) || (history.getCurrentProgram().id <= 0L)) {
        Logger.warn("the play history is null");
      } else {
        Logger.info("restore last his's radio and program,radioId=%d,programId=%d", new Object[] { Long.valueOf(history.getId()), Long.valueOf(history.getCurrentProgram().id) });
        onProgramSelected(true, history.getId(), history.getCurrentProgram(), 0);
      }
    }
    // State is read again after the restore above, because onProgramSelected can change what is
    // playing.
    int currentState = AppComponents.getPlayer().getState();
    updatePlayState((currentState == 2) || (currentState == 0) || (currentState == 3));
    try
    {
      // If one of these calls throws, the calls after it are skipped, including adding the
      // showPlayerErrMsg observer.
      MySpinServerSDK.sharedInstance().registerConnectionStateListener(this);
      MySpinServerSDK.sharedInstance().registerCarDataChangedListener(this);
      AppComponents.getNotificationCenter().addObserver("showPlayerErrMsg", this);
    }
    catch (MySpinException e)
    {
      Logger.error("register car listener fail!");
      e.printStackTrace();
    }
    CarModeState.setActive(true);
  }

  @Override
  protected void onDestroy()
  {
    // The flag is cleared first, before the rest of teardown runs.
    CarModeState.setActive(false);
    super.onDestroy();
    AudioEventCenter.getInstance().removeListener(this);
    PlayerManager.removeListener(this);
    // The timer is stopped whether or not the player is still playing.
    this.mProgressTrigger.stop();
    try
    {
      MySpinServerSDK.sharedInstance().unregisterConnectionStateListener(this);
      MySpinServerSDK.sharedInstance().unregisterCarDataChangedListener(this);
      AppComponents.getNotificationCenter().removeObservers(this);
      return;
    }
    catch (MySpinException e)
    {
      Logger.error("unregister car listener fail!");
      e.printStackTrace();
    }
  }

  @Override
  public void finish()
  {
    super.finish();
    // An enter animation of 0 means the screen being returned to appears without one.
    overridePendingTransition(0, 17432577);
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  /**
   * Day mode uses the palette colors and day selectors. Night mode paints the info text white (-1
   * as a color int) and uses night selectors. The front and back info panels are each skipped when
   * null.
   */
  private void setNightMode(boolean night)
  {
    if (!night)
    {
      if (this.mRadioInfoView.frontInfo != null)
      {
        this.mRadioInfoView.frontInfo.setTitleColor(this.mRadioInfoView.getResources().getColor(R.color.color_817b74));
        this.mRadioInfoView.frontInfo.setSubTitleColor(this.mRadioInfoView.getResources().getColor(R.color.carfm_context_color));
        this.mRadioInfoView.frontInfo.setContentColor(this.mRadioInfoView.getResources().getColor(R.color.carfm_context_color));
      }
      if (this.mRadioInfoView.backInfo != null)
      {
        this.mRadioInfoView.backInfo.setTitleColor(this.mRadioInfoView.getResources().getColor(R.color.color_817b74));
        this.mRadioInfoView.backInfo.setSubTitleColor(this.mRadioInfoView.getResources().getColor(R.color.carfm_context_color));
        this.mRadioInfoView.backInfo.setContentColor(this.mRadioInfoView.getResources().getColor(R.color.carfm_context_color));
      }
    }
    else
    {
      if (this.mRadioInfoView.frontInfo != null)
      {
        this.mRadioInfoView.frontInfo.setTitleColor(-1);
        this.mRadioInfoView.frontInfo.setSubTitleColor(-1);
        this.mRadioInfoView.frontInfo.setContentColor(-1);
      }
      if (this.mRadioInfoView.backInfo != null)
      {
        this.mRadioInfoView.backInfo.setTitleColor(-1);
        this.mRadioInfoView.backInfo.setSubTitleColor(-1);
        this.mRadioInfoView.backInfo.setContentColor(-1);
      }
    }
    if (!night)
    {
      this.mPlayControllerLayout.setBackgroundResource(R.drawable.bg_car_fm_page);
      if (PlayerManager.isPlaying())
        this.mPlaybackButton.setImageResource(R.drawable.btn_pause_selector);
      else
        this.mPlaybackButton.setImageResource(R.drawable.btn_play_selector);
      this.mPreviousRadioButton.setImageResource(R.drawable.btn_last_selector);
      this.mNextRadioButton.setImageResource(R.drawable.btn_next_selector);
      this.mPreviousButton.setImageResource(R.drawable.btn_rwd_selector);
      this.mNextButton.setImageResource(R.drawable.btn_fwd_selector);
      this.mProgressText.setTextColor(getResources().getColor(R.color.carfm_context_color));
      this.mBufferingText.setTextColor(getResources().getColor(R.color.carfm_context_color));
      // The outgoing bar's visibility is copied to the incoming bar before the outgoing one is set
      // to GONE, so a visible buffering indicator stays visible across a switch. Example: the
      // white bar is visible and day mode arrives, so the black bar becomes visible, the white one
      // GONE, and mBufferProgressBar now refers to the black bar.
      this.mBlackBufferProgressBar.setVisibility(this.mWhiteBufferProgressBar.getVisibility());
      this.mWhiteBufferProgressBar.setVisibility(8);
      this.mBufferProgressBar = this.mBlackBufferProgressBar;
    }
    else
    {
      this.mPlayControllerLayout.setBackgroundResource(R.drawable.bg_car_fm_page_night);
      if (PlayerManager.isPlaying())
        this.mPlaybackButton.setImageResource(R.drawable.btn_pause_night_selector);
      else
        this.mPlaybackButton.setImageResource(R.drawable.btn_play_night_selector);
      this.mPreviousRadioButton.setImageResource(R.drawable.btn_last_night_selector);
      this.mNextRadioButton.setImageResource(R.drawable.btn_next_night_selector);
      this.mPreviousButton.setImageResource(R.drawable.btn_rwd_night_selector);
      this.mNextButton.setImageResource(R.drawable.btn_fwd_night_selector);
      this.mProgressText.setTextColor(getResources().getColor(R.color.carfm_progress_night_color));
      this.mBufferingText.setTextColor(getResources().getColor(R.color.carfm_progress_night_color));
      this.mWhiteBufferProgressBar.setVisibility(this.mBlackBufferProgressBar.getVisibility());
      this.mBlackBufferProgressBar.setVisibility(8);
      this.mBufferProgressBar = this.mWhiteBufferProgressBar;
    }
  }

  /**
   * Shows the pause icon while playing and the play icon otherwise. The night variant is chosen by
   * asking the car again, not from the last setNightMode call.
   */
  final void updatePlayState(boolean playing)
  {
    if (playing)
      this.mPlaybackButton.setImageResource(isCarNightMode() ? R.drawable.btn_pause_night_selector : R.drawable.btn_pause_selector);
    else
      this.mPlaybackButton.setImageResource(isCarNightMode() ? R.drawable.btn_play_night_selector : R.drawable.btn_play_selector);
    updateProgressText();
    if (playing)
      this.mProgressTrigger.start(500L);
    else
      this.mProgressTrigger.stop();
  }

  /**
   * canSkip(false) sets whether the previous button is enabled, and canSkip(true) the next button.
   */
  private void updatePrevNextEnabled()
  {
    this.mPreviousButton.setEnabled(PlayerManager.canSkip(false));
    this.mNextButton.setEnabled(PlayerManager.canSkip(true));
  }

  /**
   * Each value is cast to long and divided by 1000 before formatting, so fractions are dropped.
   * Example: 65400 and 180000 become 65 and 180.
   */
  final void updateProgressText()
  {
    float position = AppComponents.getPlayer().getPosition();
    float duration = AppComponents.getPlayer().getDuration();
    Logger.info("mProgressTrigger cur = %s, dur = %s", new Object[] { Float.valueOf(position), Float.valueOf(duration) });
    this.mProgressText.setText(String.format("%s/%s", new Object[] { TextFormatUtils.formatLongDuration((long)position / 1000L), TextFormatUtils.formatLongDuration((long)duration / 1000L) }));
  }

  @Override
  public Context getObserverContext()
  {
    return this;
  }

  @Override
  public final void onNotify(String key, Object data)
  {
    // The key test passes when "showPlayerErrMsg" ends with the key, and nothing happens unless
    // the car is connected. The payload must be an ErrorDialogParams, or the cast fails.
    if (("showPlayerErrMsg".endsWith(key)) && (MySpinServerSDK.sharedInstance().isConnected()))
    {
      ErrorDialogParams params = (ErrorDialogParams)data;
      String title = params.title;
      String message = params.message;
      String cancelText = params.cancelText;
      Runnable cancelAction = params.cancelAction;
      String okText = params.okText;
      Runnable okAction = params.okAction;
      // Builds the dialog from car_dialog using the payload's texts; each button gets its own
      // listener holding its action and the dialog.
      Dialog dialog = new Dialog(this, R.style.CommonDialog);
      dialog.setContentView(R.layout.car_dialog);
      ((TextView)dialog.findViewById(R.id.dialog_title)).setText(title);
      ((TextView)dialog.findViewById(R.id.dialog_message)).setText(message);
      ((Button)dialog.findViewById(R.id.dialog_ok)).setText(okText);
      ((Button)dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new ConfirmClickListener(okAction, dialog));
      ((Button)dialog.findViewById(R.id.dialog_cancel)).setText(cancelText);
      ((Button)dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new CancelClickListener(cancelAction, dialog));
      try
      {
        // The dialog is registered with the car SDK before it is shown; a registration failure is
        // only printed, and the dialog is still shown through ActionDialog.
        MySpinServerSDK.sharedInstance().registerDialog(dialog);
      }
      catch (MySpinException e)
      {
        e.printStackTrace();
      }
      new ActionDialog(this, dialog).show();
    }
  }

  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    int id = view.getId();
    // The radio and playback branches end the trace and return early; the remaining branches fall
    // through to the single onClickEventExit at the bottom, so every path closes the trace opened
    // above.
    if (id == R.id.main_btn_prev_radio)
    {
      PlayerManager.switchRadio(false);
      NBSEventTraceEngine.onClickEventExit();
      return;
    }
    if (id == R.id.main_btn_next_radio)
    {
      PlayerManager.switchRadio(true);
      NBSEventTraceEngine.onClickEventExit();
      return;
    }
    if (id == R.id.main_btn_playback)
    {
      // With no playlist (id 0) or no current program, the play button starts the next radio
      // instead of toggling playback.
      if ((PlayerManager.getPlaylist().getId() == 0L) || (PlayerManager.getPlaylist().getCurrentProgram() == null))
      {
        PlayerManager.switchRadio(true);
        NBSEventTraceEngine.onClickEventExit();
        return;
      }
      AppComponents.getPlayer().playOrPause();
      NBSEventTraceEngine.onClickEventExit();
      return;
    }
    if (id == R.id.main_btn_prev)
    {
      // This repeats the same check that switchProgram makes, for the backward direction.
      if ((PlayerManager.getPlaylist().getId() == 0L) || (PlayerManager.getPlaylist().getCurrentProgram() == null))
      {
        PlayerManager.switchRadio(true);
      }
      else
        PlayerManager.moveProgram(false);
    }
    else
    {
      if (id == R.id.main_btn_next)
        switchProgram(true);
    }
    if (id == R.id.main_btn_more)
    {
      MySpinServerSDK.sharedInstance().isConnected();
    }
    NBSEventTraceEngine.onClickEventExit();
  }

  @Override
  public final boolean onSwipe(boolean left)
  {
    // left is passed straight to switchRadio as its direction, and the swipe is always reported as
    // handled.
    PlayerManager.switchRadio(left);
    return true;
  }

  /**
   * With no playlist id or no current program, this switches to the next radio whatever isNext is;
   * otherwise it moves one program forward or back.
   */
  private static void switchProgram(boolean isNext)
  {
    if ((PlayerManager.getPlaylist().getId() == 0L) || (PlayerManager.getPlaylist().getCurrentProgram() == null))
      PlayerManager.switchRadio(true);
    else if (isNext)
      PlayerManager.moveProgram(true);
    else
      PlayerManager.moveProgram(false);
  }

  @Override
  public final void onPlayModeChanged(int playMode)
  {
  }

  @Override
  public final void onVolumeChanged(String tag, float value)
  {
  }

  @Override
  public final void onStatusChanged(String tag, int status)
  {
  }

  @Override
  public final void onError(String tag, int error)
  {
  }

  /**
   * Work is posted to the main handler, so view updates happen on the UI thread whatever thread
   * reports the state. States 0 and 2 share the playing runnable, 3 gets the resumed runnable, 1
   * and 4 the stopped runnable; other states are ignored.
   */
  @Override
  public final void onStateChanged(String tag, int state, long position, boolean force)
  {
    switch (state)
    {
    case 0:
    case 2:
      Logger.warn("mediaPlayer state notify playing");
      LizhiApplication.mainHandler.post(new PlayingRunnable(this));
      break;
    case 1:
    case 4:
      Logger.warn("mediaPlayer state notify stop");
      LizhiApplication.mainHandler.post(new StoppedRunnable(this));
      break;
    case 3:
      Logger.warn("mediaPlayer state notify playing");
      LizhiApplication.mainHandler.post(new ResumedRunnable(this));
      break;
    default:
      break;
    }
  }

  @Override
  public final void onProgramChanged(PlayingProgramData data, boolean showNotification)
  {
  }

  /**
   * Puts the program in the back panel, slides the front panel out and makes it INVISIBLE (4),
   * slides the back panel in and makes it VISIBLE (0), then starts the view's transition. isNext
   * true uses the backward animation pair; false uses the forward pair. onCreate calls this with
   * true to show the restored program.
   */
  @Override
  public final void onProgramSelected(boolean isNext, long playlistId, Program program, int position)
  {
    updatePrevNextEnabled();
    if (isNext) {
      this.mRadioInfoView.setBackwardProgramInfo(program);
      CarFMRadioInfoView.startAnimation(this.mRadioInfoView.frontInfo, this.mRadioInfoView.slideOutBackwardProgram);
      this.mRadioInfoView.frontInfo.setVisibility(4);
      CarFMRadioInfoView.startAnimation(this.mRadioInfoView.backInfo, this.mRadioInfoView.slideInBackwardProgram);
      this.mRadioInfoView.backInfo.setVisibility(0);
      this.mRadioInfoView.startTransition();
    } else {
      this.mRadioInfoView.setBackwardProgramInfo(program);
      CarFMRadioInfoView.startAnimation(this.mRadioInfoView.frontInfo, this.mRadioInfoView.slideOutForwardProgram);
      this.mRadioInfoView.frontInfo.setVisibility(4);
      CarFMRadioInfoView.startAnimation(this.mRadioInfoView.backInfo, this.mRadioInfoView.slideInForwardProgram);
      this.mRadioInfoView.backInfo.setVisibility(0);
      this.mRadioInfoView.startTransition();
    }
  }

  /**
   * Runs the same sequence as onProgramSelected, but with the plain slide animations instead of
   * the program set.
   */
  @Override
  public final void bindProgram(boolean isNext, Program program, int position)
  {
    updatePrevNextEnabled();
    if (isNext) {
      this.mRadioInfoView.setBackwardProgramInfo(program);
      CarFMRadioInfoView.startAnimation(this.mRadioInfoView.frontInfo, this.mRadioInfoView.slideOutBackward);
      this.mRadioInfoView.frontInfo.setVisibility(4);
      CarFMRadioInfoView.startAnimation(this.mRadioInfoView.backInfo, this.mRadioInfoView.slideInBackward);
      this.mRadioInfoView.backInfo.setVisibility(0);
      this.mRadioInfoView.startTransition();
    } else {
      this.mRadioInfoView.setBackwardProgramInfo(program);
      CarFMRadioInfoView.startAnimation(this.mRadioInfoView.frontInfo, this.mRadioInfoView.slideOutForward);
      this.mRadioInfoView.frontInfo.setVisibility(4);
      CarFMRadioInfoView.startAnimation(this.mRadioInfoView.backInfo, this.mRadioInfoView.slideInForward);
      this.mRadioInfoView.backInfo.setVisibility(0);
      this.mRadioInfoView.startTransition();
    }
  }

  /**
   * The connected argument is not used; the SDK is asked again. On connect, playback is toggled
   * only from state 4. On disconnect, it is toggled from any of states 0, 2 or 3, and the screen
   * always finishes.
   */
  @Override
  public void onConnectionStateChanged(boolean connected)
  {
    boolean isConnected = MySpinServerSDK.sharedInstance().isConnected();
    if (isConnected)
    {
      if (AppComponents.getPlayer().getState() == 4)
        AppComponents.getPlayer().playOrPause();
    }
    else
    {
      // disconnected from the car: pause playback and leave
      int state = AppComponents.getPlayer().getState();
      if ((state == 2) || (state == 0) || (state == 3))
        AppComponents.getPlayer().playOrPause();
      finish();
    }
  }

  @Override
  public void onDayNightModeChanged(boolean night)
  {
    setNightMode(night);
  }

  @Override
  public void onLocationUpdate(Location location)
  {
  }

  @Override
  public void onCarStationaryStatusChanged(boolean stationary)
  {
  }

  /**
   * Returns true only when the car is connected, vehicle data key 3 may be read, and its "value"
   * is the text "true" in any letter case, since that is how Boolean.valueOf(String) parses. For
   * example, "TRUE" gives true, while "1" or null gives false. Any exception also gives false.
   */
  private static boolean isCarNightMode()
  {
    try
    {
      boolean canAccess = MySpinServerSDK.sharedInstance().canAccessVehicleData(3L);
      boolean nightMode = false;
      boolean connected = MySpinServerSDK.sharedInstance().isConnected();
      nightMode = false;
      if (connected)
      {
        nightMode = false;
        if (canAccess)
        {
          Object value = MySpinServerSDK.sharedInstance().getVehicleData(3L).get("value");
          nightMode = Boolean.valueOf(String.valueOf(value));
        }
      }
      return nightMode;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * The payload of the showPlayerErrMsg notification that onNotify reads.
   */
  public static final class ErrorDialogParams
  {
    public String title;
    public String message;
    public String cancelText;
    public Runnable cancelAction;
    public String okText;
    public Runnable okAction;

    /**
     * This constructor always leaves cancelAction null, so the cancel button's listener gets null
     * unless the public field is set afterwards.
     */
    public ErrorDialogParams(String title, String message, String cancelText, String okText, Runnable okAction)
    {
      this.title = title;
      this.message = message;
      this.cancelText = cancelText;
      this.cancelAction = null;
      this.okText = okText;
      this.okAction = okAction;
    }
  }
}
