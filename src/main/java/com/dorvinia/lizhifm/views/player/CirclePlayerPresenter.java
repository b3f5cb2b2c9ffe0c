/*
 * Drives a circular player view from the shared PlayerManager. It reacts to playback state,
 * progress and program changes, and loads each program's cover into the view. The view is held
 * through a SoftReference, so every update first fetches it and does nothing when it is gone.
 * Playing states start the view's rotation and a repeating one-second progress timer, and stopped
 * states halt both. Cover loading goes through the inner CoverLoadCallback, whose buffering flag
 * tracks a load in flight and lets a cancelled load be retried.
 */
package com.dorvinia.lizhifm.views.player;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.audioengine.PlayerListener;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.library.imageloader.core.ImageLoadListener;
import com.dorvinia.lizhifm.library.imageloader.core.ImageOptions;
import com.dorvinia.lizhifm.model.PlayingProgramData;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.sdk.platformtools.RepeatTimer;
import com.dorvinia.lizhifm.sdk.platformtools.TimerCallback;
import com.dorvinia.lizhifm.util.TextFormatUtils;

import java.lang.ref.SoftReference;

public final class CirclePlayerPresenter implements PlayerListener, PlayerManager.PlayerStateListener {
    /**
     * Callback ticked by progressTimer; refreshFromPlayer also calls it directly.
     */
    private TimerCallback tickListener = new CirclePlayerTimerListener(this);
    RepeatTimer progressTimer;
    /**
     * Id of the program whose cover was last requested; onLoadComplete falls back to it when
     * PlayerManager reports no playing program.
     */
    long programId;
    CoverLoadCallback mCoverLoadCallback;
    /**
     * True from onLoadStart until the load fails or completes; onLoadCancelled retries only while
     * it is set.
     */
    boolean buffering;
    /**
     * A soft reference, so the presenter does not keep the view alive; always read through
     * getView.
     */
    private SoftReference<CirclePlayerView> viewRef;

    public CirclePlayerPresenter(CirclePlayerView view) {
        progressTimer = new RepeatTimer(tickListener, true);
        mCoverLoadCallback = new CoverLoadCallback();
        this.viewRef = new SoftReference<>(view);
        // One-second period, matching the delay passed to start() in updatePlayState.
        progressTimer.interval = 1000L;
    }

    /**
     * Syncs the view with whatever PlayerManager is playing now. It binds the program at position
     * 0, runs one tick immediately instead of waiting for the timer, then applies the current play
     * state. It does nothing when no program is playing.
     */
    public final void refreshFromPlayer() {
        final Program program = PlayerManager.getInstance().getPlayingProgram();
        if (program != null) {
            onProgramSelected(true, PlayerManager.getInstance().getPlayingProgramId(), program, 0);
            tickListener.onTick();
            updatePlayState(PlayerManager.isPlaying());
        }
    }

    /**
     * Rotation and progress ticks start and stop together. When the view is gone neither is
     * touched, so the timer keeps its previous state.
     */
    private void updatePlayState(boolean isPlaying) {
        final CirclePlayerView view = getView();
        if (view != null) {
            if ((isPlaying)) {
                view.startRotation();
                progressTimer.start(1000L);
            } else {
                view.stopRotation();
                progressTimer.stop();
            }
        }
    }

    public final CirclePlayerView getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    /**
     * States 0, 2 and 3 count as playing, and 1 and 4 as stopped; any other value leaves the view
     * unchanged.
     */
    @Override
    public final void onStateChanged(String playerId, int state, long programId, boolean deviceChanged) {
        switch (state) {
            case 0:
            case 2: {
                Logger.debug("mediaPlayer state notify playing");
                updatePlayState(true);
                break;
            }
            case 1:
            case 4: {
                Logger.debug("mediaPlayer state notify stop");
                updatePlayState(false);
                break;
            }
            case 3: {
                Logger.debug("mediaPlayer state notify playing");
                updatePlayState(true);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onStatusChanged(String eventName, int event) {
    }

    @Override
    public final void onError(String playerId, int state) {
    }

    /**
     * The reported percent is forwarded to the view as its buffer position.
     */
    @Override
    public final void onVolumeChanged(String playerId, float percent) {
        final CirclePlayerView view = getView();
        if (view != null) {
            view.setBuffPosition(percent);
        }
    }

    /**
     * Applies the update only when it is for the program PlayerManager is playing, so
     * notifications for another id are dropped. A position of 0 or less falls back to the player's
     * own position.
     */
    @Override
    public final void onProgramChanged(PlayingProgramData playingProgramData, boolean fromBackground) {
        final Program program = PlayerManager.getInstance().getPlayingProgram();
        if (playingProgramData != null && program != null) {
            if (playingProgramData.programId == program.id) {
                final CirclePlayerView view = getView();
                if (view != null) {
                    view.setDuration(playingProgramData.duration);
                    view.setCurPosition(playingProgramData.position > 0 ? playingProgramData.position :
                            AppComponents.getPlayer().getPosition());
                    view.setBuffPosition(AppComponents.getPlayer().getBufferProgress());
                }
            }
        }
    }

    @Override
    public final void onPlayModeChanged(int playMode) {
    }

    @Override
    public final void onProgramSelected(boolean force, long programId, Program program, int position) {
        bindProgram(force, program, position);
    }

    /**
     * Skips all work when the view's isCurrent check reports the program's id (0 for null) as
     * already shown. A null program clears duration, position, buffer and cover.
     */
    @Override
    public final void bindProgram(boolean force, Program program, int position) {
        if (!CirclePlayerView.isCurrent(program == null ? 0 : program.id)) {
            if (program != null) {
                // The program picture is tried first as the cover path, then the radio's picture.
                String coverPath = null;
                if ((coverPath == null) || (coverPath.isEmpty())) {
                    if (program.coverUrl != null) {
                        coverPath = program.coverUrl;
                    }
                }
                // Fallback is the radio's original picture file, looked up in storage by
                // program.radioId.
                if (coverPath == null || coverPath.isEmpty()) {
                    final Radio radio = AppComponents.getStorage().radioStorage.getRadio(program.radioId);
                    if (radio != null && radio.cover != null && radio.cover.original != null
                            && (!TextFormatUtils.isNullOrEmpty(radio.cover.original.file))) {
                        coverPath = radio.cover.original.file;
                    }
                }
                final CirclePlayerView view = getView();
                if (view != null) {
                    // The old cover is cleared before the new one loads, so a program with no
                    // cover path is left blank.
                    view.setPlayingCover(0, null);
                }
                if (coverPath != null && !coverPath.isEmpty()) {
                    programId = program.id;
                    if (view != null) {
                        // The program duration is multiplied by 1000 for the view, e.g. 245
                        // becomes 245000.
                        view.setDuration(program.duration * 1000);
                        view.setCurPosition(position);
                        view.setBuffPosition(AppComponents.getPlayer().getBufferProgress());
                        // A detached ImageView, built on the application context and sized to the
                        // player view, is the load target; the callback clears it when the load
                        // ends.
                        mCoverLoadCallback.coverImage = new ImageView(AppContextHolder.getAppContext());
                        mCoverLoadCallback.coverImage.setLayoutParams(new ViewGroup.LayoutParams(CirclePlayerView.resolveWidth(view),
                                CirclePlayerView.resolveHeight(view)));
                        ImageLoader.getInstance().displayImage(coverPath, mCoverLoadCallback.coverImage, mCoverLoadCallback);
                    }
                }
            } else {
                final CirclePlayerView view = getView();
                if (view != null) {
                    view.setDuration(0);
                    view.setCurPosition(0);
                    view.setBuffPosition(0.0f);
                    view.setPlayingCover(0, null);
                }
            }
        }
    }

    /**
     * Receives the cover load's lifecycle and pushes the finished bitmap into the player view,
     * sharing the outer buffering flag and programId.
     */
    private final class CoverLoadCallback implements ImageLoadListener {
        public ImageView coverImage;

        @Override
        public final void onLoadStart(String uri) {
            buffering = true;
        }

        @Override
        public final void onLoadFailed(String uri, View view) {
            coverImage = null;
            buffering = false;
            final CirclePlayerView playerView = getView();
            if (playerView != null) {
                playerView.setPlayingCover(0, null);
            }
        }

        @Override
        public final void onLoadComplete(String uri, View view, Bitmap loadedImage) {
            coverImage = null;
            buffering = false;
            final CirclePlayerView playerView = getView();
            if (playerView != null) {
                final Program program = PlayerManager.getInstance().getPlayingProgram();
                // Tags the cover with the playing program's id, or with the id stored by
                // bindProgram when nothing is playing.
                playerView.setPlayingCover(program != null ? program.id : programId, loadedImage);
            }
        }

        @Override
        public final void onLoadCancelled(String uri) {
            coverImage = null;
            // a load cancelled while still running is retried at the cover size
            if (buffering) {
                // Cleared before loadImage is called; a later cancel retries again only if another
                // onLoadStart has set it.
                buffering = false;
                final CirclePlayerView view = getView();
                ImageOptions options = new ImageOptions(CirclePlayerView.resolveWidth(view),
                        CirclePlayerView.resolveHeight(view));
                // Retries with loadImage rather than displayImage, so no ImageView is bound; the
                // result still arrives through this same callback.
                ImageLoader.getInstance().loadImage(uri, options, mCoverLoadCallback);
            }
        }
    }
}
