/*
 * Shares the history program source as a type-6 playlist with fixed id 4. Because canMove always
 * returns false, playNext never steps and only wraps to the first or last item when more than one
 * program exists.
 */
package com.dorvinia.lizhifm.audioengine.playlist;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Program;

import java.util.List;

/**
 * Playlist for recently played programs.
 */
public final class RecentPlaylist extends BasePlaylist {

    @Override
    public final long getId() {
        return 4L;
    }

    @Override
    public final int getType() {
        return 6;
    }

    @Override
    public final List<Program> getPrograms() {
        return copyList(AppComponents.getStorage().playlistDb.getHistoryPrograms());
    }

    @Override
    protected final int getProgramCount() {
        return 1;
    }

    @Override
    public final boolean canMove(boolean isNext) {
        return false;
    }
}
