/*
 * Exposes history programs as a type-1 playlist with fixed id 1. Its fixed count of 1 means the
 * base canMove stops next at the last item only when the list holds exactly one program.
 */
package com.dorvinia.lizhifm.audioengine.playlist;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Program;

import java.util.List;

/**
 * Playlist for history.
 */
public final class HistoryPlaylist extends BasePlaylist {

    @Override
    public final long getId() {
        return 1L;
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final List<Program> getPrograms() {
        return copyList(AppComponents.getStorage().playlistDb.getHistoryPrograms());
    }

    @Override
    protected final int getProgramCount() {
        return 1;
    }
}
