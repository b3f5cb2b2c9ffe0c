/*
 * Plays the items of one group, identified by collectionId, as a type-8 playlist. The program
 * count comes from groupListStorage.countItems for that id. Moving is bounded by the loaded list
 * alone, so next stops at the last item and reverse moves are always refused.
 */
package com.dorvinia.lizhifm.audioengine.playlist;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Program;

import java.util.List;

public final class CollectionPlaylist extends BasePlaylist {

    private long collectionId;

    public CollectionPlaylist(long rollId) {
        collectionId = rollId;
    }

    @Override
    public final int getType() {
        return 8;
    }

    @Override
    public final long getId() {
        return collectionId;
    }

    @Override
    public final boolean canMoveReverse(boolean isNext) {
        return false;
    }

    @Override
    protected final int getProgramCount() {
        return AppComponents.getStorage().groupListStorage.countItems(collectionId, 3, false);
    }

    /**
     * 是否可以播放下一个节目
     */
    @Override
    public final boolean canMove(boolean isNext) {
        syncIndex();
        boolean isMove = true;
        if (isNext) {
            // Unlike the base rule, the stored count is not consulted, so the last loaded item
            // always blocks next.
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
    public final List<Program> getPrograms() {
        // Each call reloads the group items from storage and copies them.
        return copyList(AppComponents.getStorage().groupListStorage.getGroupItems(collectionId));
    }
}
