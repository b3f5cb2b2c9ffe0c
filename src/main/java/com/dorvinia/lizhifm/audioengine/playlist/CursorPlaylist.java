/*
 * Builds a type-4 playlist with fixed id 3 from the collect cursor of cursorDao. Each call to
 * getPrograms or getProgramCount runs a fresh query and closes the cursor before returning.
 * Navigation stays within the loaded rows, and reverse moves are refused.
 */
package com.dorvinia.lizhifm.audioengine.playlist;

import android.database.Cursor;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.util.storage.CollectProgramDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Playlist backed by a database cursor.
 */
public final class CursorPlaylist extends BasePlaylist {

    @Override
    public final long getId() {
        return 3;
    }

    @Override
    public final List<Program> getPrograms() {
        // Every row becomes a new Program filled by CollectProgramDao.fillProgram; the finally
        // block closes the cursor even if filling throws.
        Cursor collectCursor = AppComponents.getStorage().cursorDao.getCollectCursor();

        List<Program> programList = new ArrayList<>();
        if (collectCursor != null) {
            try {
                while (collectCursor.moveToNext()) {
                    Program p = new Program();
                    AppComponents.getStorage();
                    CollectProgramDao.fillProgram(p, collectCursor);
                    programList.add(p);
                }
            } finally {
                if (collectCursor != null) {
                    collectCursor.close();
                }
            }
        }
        return copyList(programList);
    }

    @Override
    protected final int getProgramCount() {
        // The cursor from this count query is closed once counted.
        Cursor cursor = AppComponents.getStorage().cursorDao.getCollectCursor();
        // A null cursor counts as zero programs.
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * 是否可以播放下一个节目
     */
    @Override
    public final boolean canMove(boolean isNext) {
        syncIndex();
        boolean isMove = true;
        if (isNext) {
            // Next is blocked at the last row or when the current program is not in the list;
            // previous is blocked at the first row.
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
    public final int getType() {
        return 4;
    }
}
