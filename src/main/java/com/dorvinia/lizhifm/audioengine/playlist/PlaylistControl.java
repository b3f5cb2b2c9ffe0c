/*
 * Declares what the audio engine can ask of the current playlist; nothing here carries behaviour,
 * only the calls an implementation must provide.
 */
package com.dorvinia.lizhifm.audioengine.playlist;

/** The current list: loads a list to play, restores the saved one, and moves to the next list. */
public interface PlaylistControl {
    void load(Playlist playlist, long programId, int smooth);

    boolean syncPlaylists(Playlist[] playlists);

    boolean isExhausted(boolean reverse);

    boolean playNextProgram(boolean reverse, long radioId);

    void restore(int mode, long radioId, long programId);
}
