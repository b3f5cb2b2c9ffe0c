/*
 * The contract every list type from PlayerManager.create keeps, and which CurrentPlaylist uses to
 * hold and move through the list being played. Moves are reported through the ProgressListener and
 * the OnProgramChangedListener set on the list. playNext returns a negative number when there is
 * nowhere to go, and PlayerManager then moves on to the next list.
 */
package com.dorvinia.lizhifm.audioengine.playlist;

import com.dorvinia.lizhifm.model.Program;

import java.util.List;

/**
 * A list of programs to play (a radio's, the history, the downloads...): its id and type, its
 * programs, the current one, and moving through them. Playing a program hands it to the player.
 */
public interface Playlist {
    /** Told which program of the list plays now, and from where. */
    interface ProgressListener {
        void onProgressChanged(boolean isNext, long playlistId, Program program, int position);
    }

    long getId();

    int getType();

    List<Program> getPrograms();

    int getCount();

    /** The number of programs the list has, loaded or not. */
    default int getTotal() {
        // By default only the loaded programs are counted; a list that knows of more overrides
        // this.
        return getCount();
    }

    default int getCurrentIndex() {
        // By default the current index is getIndex.
        return getIndex();
    }

    int getIndex();

    Program getCurrentProgram();

    boolean isReverse();

    int playNext(boolean isNext);

    int playProgramAt(int index, boolean forceUpdate, int lastPlayCount);

    int playProgram(Program program, boolean forceUpdate, int lastPlayCount);

    boolean canPlay(boolean isPlaying, long nextTime);

    boolean canMove(boolean isNext);

    boolean canMoveReverse(boolean isNext);

    boolean canSkip(boolean isNext);

    void onProgramChanged(PlaySource source, long programId, int count);

    void onProgramRemoved(long programId);

    void onProgress(int progress, long cacheProgress, long duration);

    boolean setSources(PlaySource[] sources);

    boolean setPrograms(Program[] programs);

    default boolean addPrograms(Program[] programs) {
        // By default adding replaces the programs through setPrograms; a list that appends must
        // override this.
        return setPrograms(programs);
    }

    void setProgramId(long programId);

    void setListener(PlaySource.OnProgramChangedListener listener);

    void setProgressListener(ProgressListener listener);
}
