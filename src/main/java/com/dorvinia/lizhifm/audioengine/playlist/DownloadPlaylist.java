/*
 * Exposes downloaded programs as a type-2 playlist with fixed id 2. The count is the size of the
 * loaded list, and canMove keeps navigation inside that list, so next stops at the last download.
 * playNext and onProgramChanged only log, then defer to the base behaviour, and reverse moves are
 * always refused.
 */
package com.dorvinia.lizhifm.audioengine.playlist;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.List;

/**
 * Playlist for download.
 */
public final class DownloadPlaylist extends BasePlaylist {

    @Override
    public final long getId() {
        return 2L;
    }

    @Override
    public final List<Program> getPrograms() {
        return copyList(AppComponents.getStorage().downloadStorage.getDownloadedPrograms());
    }

    /**
     * 是否可以播放下一个节目
     */
    @Override
    public final boolean canMove(boolean isNext) {
        syncIndex();
        boolean isMove = true;
        if (isNext) {
            // Blocks next at the last download or when the current program is missing; blocks
            // previous at the first.
            if (index == getPrograms().size() - 1 || index < 0) {
                isMove = false;
            }
        } else {
            if (index <= 0) {
                isMove = false;
            }
        }
        return isMove;
    }

    @Override
    public final boolean canMoveReverse(boolean isNext) {
        return false;
    }

    @Override
    protected final int getProgramCount() {
        // Loads the full download list just to count it.
        return getPrograms().size();
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final int playNext(boolean isNext) {
        Logger.info("lilei DownloadPlayList playNextProgram");
        return super.playNext(isNext);
    }

    @Override
    public final void onProgramChanged(PlaySource source, long programId, int position) {
        super.onProgramChanged(source, programId, position);
        Logger.info("lilei DownloadPlayList programId = %s  position = %s", programId, position);
    }
}
