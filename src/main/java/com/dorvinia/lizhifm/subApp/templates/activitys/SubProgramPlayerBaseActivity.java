/*
 * Base player screen that cycles through the first ten stored radio ids, playing each radio's
 * cached program through PlayerManager and mirroring player state in its buttons, seek bar and
 * time text. onCreate registers for audio events, player-manager changes and radio-info results,
 * and asks for details of each radio. A successful detail answer then asks for that radio's
 * program list. Subclasses assign their views and call bindControls, which wires the listeners and
 * syncs with what is already playing. currentIndex ties next and previous to positions in
 * programIds.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.audioengine.AudioEventCenter;
import com.dorvinia.lizhifm.audioengine.PlayerListener;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.info.SubAppProtos;
import com.dorvinia.lizhifm.model.PlayingProgramData;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.request.RadioInfoRequest;
import com.dorvinia.lizhifm.network.response.RadioInfoResponse;
import com.dorvinia.lizhifm.network.scene.ProgramListScene;
import com.dorvinia.lizhifm.network.scene.RadioInfoScene;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.sdk.platformtools.RepeatTimer;
import com.dorvinia.lizhifm.subApp.dialogs.GainPointDialog;
import com.dorvinia.lizhifm.subApp.views.SubSwipeView;
import com.dorvinia.lizhifm.util.TextFormatUtils;

import java.util.List;

public abstract class SubProgramPlayerBaseActivity extends BaseActivity implements PlayerListener, PlayerManager.PlayerStateListener, SceneEndListener {
    /**
     * Set by bindControls. Until then bindProgram and setControlsEnabled leave the views
     * untouched.
     */
    protected boolean isListReady;
    /**
     * True while the user holds the seek bar. While it is set, updateProgress and updateTimeText
     * skip their views so timer ticks don't fight the drag.
     */
    protected boolean isSeeking;

    protected Button prevButton;
    protected Button playButton;
    protected Button nextButton;
    protected SeekBar progressBar;
    protected ImageView forwardButton;
    protected ImageView backwardButton;
    protected SubSwipeView swipeView;

    /**
     * Position in programIds of the radio now playing, kept in step by onProgramSelected and moved
     * by playNext and playPrevious.
     */
    private int currentIndex;
    /**
     * Despite its name, holds the radio ids read from storage in onCreate.
     */
    List<Long> programIds;

    /**
     * When true, back press shows the exit dialog instead of closing at once.
     */
    boolean autoPlay = true;

    /**
     * Drives PlayerProgressUpdater. It is started only while controls are enabled, and it is
     * stopped when they are disabled and in onDestroy.
     */
    RepeatTimer progressTimer = new RepeatTimer(new PlayerProgressUpdater(this), false);

    /**
     * These static bridges let the listener and runnable classes in this package reach the private
     * update methods.
     */
    static void callUpdateProgress(SubProgramPlayerBaseActivity activity, float progress) {
        activity.updateProgress(progress);
    }

    // Moves the playback position by the given offset in milliseconds and refreshes the progress views.
    static void seekBy(SubProgramPlayerBaseActivity activity, int offset) {
        int position = AppComponents.getPlayer().getPosition() + offset;
        int duration = AppComponents.getPlayer().getDuration();
        // Example: with a 180000 ms duration, a target of -3000 becomes 0 and a target of 185000
        // becomes 179000.
        if (position <= 0) {
            position = 0;
        } else if (position >= duration) {
            position = duration - 1000;
        }
        // The bar gets the position as a fraction of the duration and the text gets whole seconds,
        // before the player is seeked.
        activity.updateProgress((float) position / duration);
        activity.updateTimeText(position / 1000, duration / 1000);
        AppComponents.getPlayer().seekTo(position);
    }

    static void callUpdateTimeText(SubProgramPlayerBaseActivity activity, int curr, int duration) {
        activity.updateTimeText(curr, duration);
    }

    static void callSetControlsEnabled(SubProgramPlayerBaseActivity activity, boolean enabled) {
        activity.setControlsEnabled(enabled);
    }

    static void callOnRemainingChanged(long radioId) {
        onRemainingChanged(radioId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudioEventCenter.getInstance().addListener(this);
        PlayerManager.addListener(this);

        AppComponents.getNetSceneQueue().addSceneEndListener(RadioInfoScene.OP, this);

        // Radio ids are read once here, and next, previous and playlist matching all index into
        // this list.
        this.programIds = AppComponents.getStorage().radioStorage.getPlatRadioIds(0, 10);

        // Each radio's details are requested. A successful answer sends that radio's program list
        // through onSceneEnd.
        for (int i = 0; i < this.programIds.size(); i++) {
            requestProgramInfo(this.programIds.get(i));
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every layout set by a subclass goes through setContentLayout with false.
        super.setContentLayout(layoutResID, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioEventCenter.getInstance().removeListener(this);
        PlayerManager.removeListener(this);
        // The timer is stopped so it no longer ticks into a destroyed screen.
        progressTimer.stop();

        AppComponents.getNetSceneQueue().removeSceneEndListener(RadioInfoScene.OP, this);
    }

    /**
     * Must run after the subclass has assigned its views. prev, play and next buttons are used
     * without a null check, while the seek bar, forward and backward buttons and swipe view are
     * optional.
     */
    protected final void bindControls() {
        isListReady = true;
        if (isListReady) {
            prevButton.setOnClickListener(new PrevButtonClickListener(this));
            playButton.setOnClickListener(new PlayButtonClickListener(this));
            nextButton.setOnClickListener(new NextButtonClickListener(this));

            if (progressBar != null) {
                progressBar.setMax(100);
                progressBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));
            }
            if (forwardButton != null) {
                forwardButton.setOnClickListener(new ForwardButtonClickListener(this));
            }
            if (backwardButton != null) {
                backwardButton.setOnClickListener(new BackwardButtonClickListener(this));
            }
            if (swipeView != null) {
                swipeView.setSwipeGestureListener(new PlayerSwipeListener(this));
            }
        }

        int playerState = AppComponents.getPlayer().getState();
        // onStateChanged treats 0 and 2 as playing, 3 as loading and 1 and 4 as stopped. Only the
        // stopped states leave the seek controls disabled.
        boolean controlsEnabled = playerState == 3 || playerState == 2 || playerState == 0;

        // The subclass hook runs before the shared controls and timer are switched.
        onControlsEnabled(controlsEnabled);
        setControlsEnabled(controlsEnabled);

        // Syncs the header, navigation buttons and currentIndex with the list (the radio) that
        // PlayerManager is already playing.
        onProgramSelected(true, PlayerManager.getPlaylist().getId(), PlayerManager.getInstance().getPlayingProgram(), 0);
    }

    protected final void playNext() {
        // Wraps around. Example: with 10 ids, index 9 goes to 0.
        if (currentIndex >= this.programIds.size() - 1) {
            currentIndex = 0;
        } else {
            currentIndex = currentIndex + 1;
        }
        // Guards an empty list, where index 0 is out of range and nothing plays.
        if (currentIndex >= 0 && currentIndex < this.programIds.size()) {
            playCachedProgram(this.programIds.get(currentIndex));
        }
    }

    protected final void playPrevious() {
        // Wraps around. Example: index 0 goes to the last id. An empty list gives -1, and the
        // guard below then skips playback.
        if (currentIndex <= 0) {
            currentIndex = this.programIds.size() - 1;
        } else {
            currentIndex = currentIndex - 1;
        }
        if (currentIndex >= 0 && currentIndex < this.programIds.size()) {
            playCachedProgram(this.programIds.get(currentIndex));
        }
    }

    @Override
    public final void bindProgram(boolean loading, Program item, int retCode) {
        // Before bindControls this does nothing. After it, the skip buttons follow
        // PlayerManager.canSkip, and a null program clears the name text.
        if (isListReady) {
            nextButton.setEnabled(PlayerManager.canSkip(true));
            prevButton.setEnabled(PlayerManager.canSkip(false));

            this.programNameText.setText(item != null ? item.name : "");

            onProgramBound(item);
        }
    }

    @Override
    public final void onProgramSelected(boolean loading, long playlistId, Program item, int retCode) {
        bindProgram(loading, item, retCode);

        // Keeps next and previous relative to the radio actually playing; an id not in the list
        // resets the index to 0.
        for (int i = 0; i < this.programIds.size(); i++) {
            if (playlistId == this.programIds.get(i)) {
                currentIndex = i;
                return;
            }
        }

        currentIndex = 0;
    }

    @Override
    public final void onProgramChanged(PlayingProgramData item, boolean succeed) {
        // IGNORED
    }

    @Override
    public final void onStatusChanged(String traceId, int oldState) {
        // IGNORED
    }

    @Override
    public final void onStateChanged(String traceId, int newState, long programId, boolean fromUser) {
        // Each state change is posted to the main handler, so the runnables update views on the
        // main thread.
        switch (newState) {
            case 0:
            case 2:
                Logger.info("mediaPlayer state notify playing");
                LizhiApplication.mainHandler.post(new PlayingStateRunnable(this));
                break;
            case 3:
                Logger.info("mediaPlayer state notify playing");
                LizhiApplication.mainHandler.post(new LoadingStateRunnable(this));
                break;
            case 1:
            case 4:
                Logger.info("mediaPlayer state notify stop");
                LizhiApplication.mainHandler.post(new StoppedStateRunnable(this));
                break;
        }
    }

    @Override
    public final void onVolumeChanged(String traceId, float buffering) {
        // IGNORED
    }

    @Override
    public final void onError(String traceId, int errType) {
        // IGNORED
    }

    @Override
    public final void onPlayModeChanged(int event) {
        // IGNORED
    }

    /**
     * Subclass hooks. onTimeChanged gets seconds, onProgramBound gets the program shown, which may
     * be null, and onControlsEnabled gets the enabled state.
     */
    public abstract void onTimeChanged(int curr, int duration);
    public abstract void onProgramBound(Program item);
    public abstract void onControlsEnabled(boolean enabled);

    // Time and progress

    private void updateTimeText(int curr, int duration) {
        // Negative times are ignored. curr and duration are seconds, as every caller divides
        // milliseconds by 1000.
        if (curr >= 0) {
            if (!isSeeking) {
                String currStr = TextFormatUtils.formatDuration(curr);
                String durationStr = TextFormatUtils.formatDuration(duration);

                if (timeText != null) {
                    timeText.setText(currStr + ":" + durationStr);
                }

                onTimeChanged(curr, duration);
            }
        }
    }

    protected TextView headerText;
    protected TextView programNameText;
    protected TextView timeText;

    private void updateProgress(float progress) {
        if (!isSeeking) {
            if (progressBar != null) {
                // Clamped to 0..1 and scaled to the bar's max of 100. Example: 0.456 gives 45, 1.3
                // gives 100 and -0.2 gives 0.
                int progressProgress = (int) (100.0f * Math.min(1.0f, Math.max(0, progress)));
                progressBar.setProgress(progressProgress);
            }
        }
    }

    // Playing controls

    private void setControlsEnabled(boolean enabled) {
        // Before bindControls nothing changes, and the timer is not started.
        if (isListReady) {
            if (progressBar != null) {
                progressBar.setEnabled(enabled);
            }

            // Forward and backward buttons are toggled only when both exist.
            if ((forwardButton != null) && (backwardButton != null)) {
                forwardButton.setEnabled(enabled);
                backwardButton.setEnabled(enabled);
            }

            if (enabled) {
                // Enabling starts the progress timer and disabling stops it, so progress updates
                // run only while playback can be sought.
                progressTimer.start(10L);
            } else {
                progressTimer.stop();
            }
        }
    }

    /**
     * Plays the program the playlist database holds for the radio. An id of 0 means none is held,
     * and onRemainingChanged then picks the radio's first stored program or requests one, while
     * the check below skips playing.
     */
    private static void playCachedProgram(long radioId) {
        long currentProgramId = AppComponents.getStorage().playlistDb.getProgramId(radioId);

        if (currentProgramId == 0L) {
            onRemainingChanged(radioId);
        }

        if ((radioId > 0) && (currentProgramId > 0)) {
            PlayerManager.play(0, radioId, currentProgramId);
        }
    }

    /**
     * Plays the first stored program of the radio. When the radio has no stored programs, its
     * details are requested instead, and nothing plays now.
     */
    private static void onRemainingChanged(long radioId) {
        long currentProgramId = 0L;
        if (radioId != 0L) {
            List<Program> allPrograms = AppComponents.getStorage().radioStorage.getRadioPrograms(radioId, false);

            if (allPrograms.size() > 0) {
                currentProgramId = allPrograms.get(0).id;
            } else {
                requestProgramInfo(radioId);
            }
        }

        if ((radioId > 0) && (currentProgramId > 0)) {
            PlayerManager.play(0, radioId, currentProgramId);
        }
    }

    /**
     * The value is looked up as a radio id, and callers pass radio ids. Ids of 0 or less are
     * skipped.
     */
    private static void requestProgramInfo(long programId) {
        Radio radio;
        if (programId > 0L) {
            radio = AppComponents.getStorage().radioStorage.getRadio(programId);
            // A stored radio is asked for its details, whose answer asks for its programs.
            if (radio != null) {

                RadioInfoScene scene = new RadioInfoScene(programId, null);
                AppComponents.getNetSceneQueue().send(scene);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With autoPlay off, back behaves as usual.
        if (autoPlay) {
            GainPointDialog.create(this, new ExitDialogListener(this)).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene){
        if (scene != null) {
            switch (scene.getOp()) {
                case RadioInfoScene.OP:
                    // Only error type 0 or 4 with a code below NetworkScene.ERR_CODE_NETWORK is
                    // used.
                    if (((errType == 0) || (errType == 4)) && (errCode < NetworkScene.ERR_CODE_NETWORK)) {

                        RadioInfoResponse radioInfo = (RadioInfoResponse) ((RadioInfoScene) scene).sceneRequest.getResponse();

                        SubAppProtos.RadioInfoResult radioInfoResp = radioInfo.result;
                        // The radio id is read from the request that was sent, tying the answer to
                        // its radio.
                        long radioId = ((RadioInfoRequest) ((RadioInfoScene) scene).sceneRequest.getRequest()).radioId;
                        if ((radioInfoResp != null) && (radioInfoResp.hasType())) {
                            switch (radioInfoResp.type) {
                                case 0:
                                    // Only type 0 answers send the program-list request, and ids
                                    // of 0 or less are skipped.
                                    if (radioId > 0L) {
                                        ProgramListScene programListScene = new ProgramListScene(radioId, 30, null, 1, radioId, false);
                                        AppComponents.getNetSceneQueue().send(programListScene);
                                    }
                                    Logger.debug("YKS REQUEST_GROUP_INFO back");
                                    break;
                            }
                        }
                    }
                    break;
            }
        }
    }
}
