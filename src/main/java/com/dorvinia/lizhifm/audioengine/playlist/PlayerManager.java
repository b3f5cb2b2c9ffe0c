/*
 * A singleton that sits between the current playlist, the player and the UI. getInstance builds it
 * once, subscribes it to AudioEventCenter, and sets it as the CurrentPlaylist's program and
 * progress listener, so list events reach it and are passed on to every registered
 * PlayerStateListener. The static play, move and switch calls all act on that one list.
 * onStateChanged watches the player's states to spot a play that ended on its own, then moves to
 * the next program or list, or lets the sleep timer end play there.
 */
package com.dorvinia.lizhifm.audioengine.playlist;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.audioengine.AudioEventCenter;
import com.dorvinia.lizhifm.audioengine.PlayerListener;
import com.dorvinia.lizhifm.model.Download;
import com.dorvinia.lizhifm.model.PlayUrl;
import com.dorvinia.lizhifm.model.PlayingProgramData;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.util.SleepTimer;
import com.dorvinia.lizhifm.util.storage.TimerPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The playlists of the UI process: the current list (CurrentPlaylist), moving through it, and what
 * the player is given for a program. It tells its listeners which program plays, and when the
 * player reports that a play ended it plays the next program.
 */
public final class PlayerManager implements PlaySource.OnProgramChangedListener, Playlist.ProgressListener,
        PlayerListener {
    /** Told which program is taken up (with its list id) or bound, and of play mode changes. */
    public interface PlayerStateListener {
        void onProgramSelected(boolean force, long playlistId, Program program, int position);

        void bindProgram(boolean force, Program program, int position);

        void onPlayModeChanged(int playMode);
    }

    private static PlayerManager instance;
    /**
     * Static and guarded by the class lock. Callbacks walk a copy, so a listener can add or remove
     * listeners while it is being told.
     */
    private static final List<PlayerStateListener> listeners = new ArrayList<PlayerStateListener>();
    private CurrentPlaylist playlist;
    /**
     * The last state the player reported, used to tell a natural end (3 then 1) from other stops.
     */
    private int lastState;

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
            // The wiring is done while holding getInstance's lock, so no other caller gets the
            // instance before its playlist is set.
            AudioEventCenter.getInstance().addListener(instance);
            instance.playlist = new CurrentPlaylist();
            instance.playlist.setListener(instance);
            instance.playlist.setProgressListener(instance);
        }
        return instance;
    }

    /** The current list. */
    public static CurrentPlaylist getPlaylist() {
        return getInstance().playlist;
    }

    /**
     * The list of a type: 0 a radio's (by id), 1 the history (id 1) or the last radio, 2 the
     * downloads, 4 the collected programs, 6 the recent ones, 7 the favorites, 8 a collection.
     */
    public static Playlist create(int mode, long id, boolean reverse) {
        switch (mode) {
            case 1:
                // Mode 1 with id 1 is the history; any other id gives the last radio's list in the
                // order reverse sets.
                return id == 1 ? new HistoryPlaylist() : new LastRadioPlaylist(reverse);
            case 2:
                return new DownloadPlaylist();
            case 4:
                return new CursorPlaylist();
            case 6:
                return new RecentPlaylist();
            case 7:
                return new FavoritePlaylist();
            case 8:
                return new CollectionPlaylist(id);
            default:
                // Mode 0, and any mode not listed, needs a radio id above 0. Otherwise null is
                // returned, which play treats as nothing to do.
                return id > 0 ? new RadioPlaylist(id, reverse) : null;
        }
    }

    /** The history list is always played as itself (mode 1). */
    public static boolean isSingle(long radioId) {
        return radioId == 1;
    }

    /** Whether moving that way goes on past a list's end: next wraps to the start, previous doesn't. */
    public static boolean isRepeat(boolean isNext) {
        return isNext;
    }

    /** Another program is taken up: the state seen so far belonged to the one before. */
    public static void refresh() {
        // With lastState at 0, the next stop cannot be taken for an end, because an end needs a 3
        // to have been seen first.
        getInstance().lastState = 0;
    }

    /** No list is left to play: the player stops and the listeners are told there is no program. */
    public static void release(boolean reverse) {
        AppComponents.getPlayer().stop(true);
        for (PlayerStateListener listener : copyListeners()) {
            // Listeners get list id 0, a null program and position 0, meaning nothing is selected.
            listener.onProgramSelected(reverse, 0, null, 0);
        }
    }

    /** The url the player plays for a program: its download when finished, else its stream. */
    public static String createPlayInfo(Program program, boolean force) {
        Download download = AppComponents.getStorage().downloadStorage.getDownload(program.id);
        if (download != null && download.status == 8 && download.filePath != null) {
            return "file://" + download.filePath;
        }
        if (program.playUrls == null) {
            // A null return means the program has nothing to play.
            return null;
        }
        // The high-bitrate file is preferred. When it is null the low-bitrate file is returned,
        // which may itself be null.
        return program.playUrls.highBitrate.file != null ? program.playUrls.highBitrate.file
                : program.playUrls.lowBitrate.file;
    }

    /** What the player shows of a program; flags 1: a next program, 2: a previous one. */
    public static PlayingProgramData createPlayInfo(Program program, boolean hasNext, boolean hasPrev, int position) {
        PlayingProgramData data = new PlayingProgramData();
        data.programId = program.id;
        data.programName = program.name;
        // Scaled by 1000 into the player's milliseconds: 90 becomes 90000.
        data.duration = program.duration * 1000;
        data.position = position;
        data.coverPath = program.coverUrl;
        // Having both neighbours gives flags 3, only a next one gives 1, and only a previous one
        // gives 2.
        data.flags = (hasNext ? 1 : 0) | (hasPrev ? 2 : 0);
        data.mediaButtonEnabled = true;
        // The radio's name and band stay unset when the radio is not stored.
        Radio radio = AppComponents.getStorage().radioStorage.getRadio(program.radioId);
        if (radio != null) {
            data.radioName = radio.name;
            data.radioBand = radio.waveband;
        }
        if (program.playUrls != null) {
            data.playUrls = new ArrayList<PlayUrl>();
            data.playUrls.add(program.playUrls.highBitrate);
            data.playUrls.add(program.playUrls.lowBitrate);
        }
        return data;
    }

    public static synchronized void addListener(PlayerStateListener listener) {
        // A listener added twice is kept only once, so it is told each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void removeListener(PlayerStateListener listener) {
        listeners.remove(listener);
    }

    private static synchronized PlayerStateListener[] copyListeners() {
        // A snapshot taken under the lock, so the callbacks can run without holding it.
        return listeners.toArray(new PlayerStateListener[listeners.size()]);
    }

    /** Plays a list of a type from a program (0: from the one saved for the list). */
    public static void play(int mode, long radioId, long programId) {
        // Lists started here are always created in forward order.
        Playlist list = create(mode, radioId, false);
        if (list != null) {
            // The mode is saved for the radio id before the list loads.
            AppComponents.getStorage().playlistDb.setPlayMode(radioId, mode);
            getPlaylist().load(list, programId, -1);
        }
    }

    /** Plays the current program again, or the next list when there is none. */
    public static void play(boolean force) {
        Program program = getPlaylist().getCurrentProgram();
        // With no current program, the next list plays rather than nothing.
        if (program != null) {
            getPlaylist().playProgram(program, force, -1);
        } else {
            getPlaylist().playNextProgram(false, 0);
        }
    }

    /** Plays the next (or previous) program of the current list. */
    public static void moveProgram(boolean isNext) {
        getPlaylist().playNext(isNext);
    }

    public static boolean canSkip(boolean isNext) {
        return getPlaylist().canMove(isNext);
    }

    /** Plays the next (or previous) list. */
    public static void switchRadio(boolean isNext) {
        // The flag is inverted: the next list passes false to playNextProgram and the previous
        // list passes true, matching the false that onStateChanged uses to go forward.
        getPlaylist().playNextProgram(!isNext, 0);
    }

    /** Public states 0, 2 and 3 count as playing. */
    public static boolean isPlaying() {
        int state = AppComponents.getPlayer().getState();
        // The player's public states; any other value counts as not playing.
        return state == 0 || state == 2 || state == 3;
    }

    public Program getPlayingProgram() {
        return playlist.getCurrentProgram();
    }

    public long getPlayingProgramId() {
        Program program = playlist.getCurrentProgram();
        return program != null ? program.id : 0;
    }

    @Override
    public void onProgramChanged(boolean isNext, Program program, int position) {
        for (PlayerStateListener listener : copyListeners()) {
            listener.bindProgram(isNext, program, position);
        }
    }

    @Override
    public void onProgressChanged(boolean isNext, long playlistId, Program program, int position) {
        for (PlayerStateListener listener : copyListeners()) {
            listener.onProgramSelected(isNext, playlistId, program, position);
        }
    }

    /**
     * A play that was playing (3) and stops (1) by itself, not by a stop, has ended: the next plays,
     * unless the sleep timer is set to the program's end (choice 4), which ends there.
     */
    @Override
    public void onStateChanged(String tag, int state, long position, boolean force) {
        // An end is a 1 that follows a 3 and was not forced. For example, 3 then 1 with force
        // false is an end, but 0 then 1, or a forced 1, is not.
        boolean ended = state == 1 && !force && lastState == 3;
        // Updated on every state, ended or not, so only the state just before is ever compared.
        lastState = state;
        // With the timer running and choice 4 saved, the timer is applied with -1, -1, and no next
        // program plays.
        if (ended && !SleepTimer.getInstance().isIdle() && TimerPrefs.getLastPosition() == 4) {
            SleepTimer.getInstance().applyTimerSetting(AppContextHolder.getAppContext(), -1, -1);
        } else if (ended) {
            // A negative result from playNext means the list had no program to move to, so play
            // moves on to the next list.
            if (playlist.playNext(true) < 0) {
                playlist.playNextProgram(false, 0);
            }
        }
    }

    /**
     * Only state changes matter here; the other player events are ignored.
     */
    @Override
    public void onProgramChanged(PlayingProgramData data, boolean showNotification) {
    }

    @Override
    public void onStatusChanged(String tag, int status) {
    }

    @Override
    public void onError(String tag, int error) {
    }

    @Override
    public void onVolumeChanged(String tag, float value) {
    }
}
