/*
 * Provides the shared playback logic for all playlists: subclasses supply getId, getType and
 * getPrograms, and may narrow canMove or getProgramCount. The current item is held as programId,
 * and index is re-derived from it by syncIndex whenever the program list may have changed.
 * playNext and playProgramAt move index, then resolveIndex hands the program to playProgram.
 * playProgram works out the resume position from the playlist tables, saves it back, starts the
 * player, stores play stats and marks this radio active, and only after that is the change
 * listener notified.
 */
package com.dorvinia.lizhifm.audioengine.playlist;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.audioengine.AudioEventCenter;
import com.dorvinia.lizhifm.audioengine.PlayStatStore;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.network.scene.ProgramRequest;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.storage.PlaylistDb;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A base Playlist. Used to build Radio, History, Download Playlist.
 */
public abstract class BasePlaylist implements Playlist {

    /**
     * Only used by findIndexOf to pick a start point when no played program is known.
     */
    private Random random = new Random();

    protected PlaySource.OnProgramChangedListener listener;         // 播放切换 的监听
    protected Playlist.ProgressListener progressListener; // 播放进度 的监听
    /**
     * Id of the current program; 0 means none, and getCurrentProgram then returns null.
     */
    protected long programId;

    /**
     * Position of programId in getPrograms(), or -1 when it is not in the list; trust it only
     * after syncIndex.
     */
    protected int index;

    @Override
    public final void setListener(PlaySource.OnProgramChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setProgressListener(Playlist.ProgressListener listener) {
        this.progressListener = listener;
    }

    public final void notifyListener(boolean isNext, int position) {
        if (listener != null) {
            listener.onProgramChanged(isNext, getCurrentProgram(), position);
        }
    }

    /**
     * Sends the playlist id only when a current program with a positive id exists, otherwise 0.
     */
    public final void notifyProgressChanged(boolean isNext, int position) {
        if (progressListener != null) {
            Program program = getCurrentProgram();
            long id = program != null && program.id > 0 ? getId() : 0;
            progressListener.onProgressChanged(isNext, id, program, position);
        }
    }

    /**
     * Steps one place when canMove allows. Otherwise, with more than one program, it wraps: index
     * becomes 0 when PlayerManager.isRepeat(true) is true, else the last index. It returns the
     * play position, or -1 when nothing was played.
     */
    @Override
    public int playNext(boolean isNext) {
        boolean isPlay = false;
        if (canMove(isNext)) {
            // 播放下一个
            index = isNext ? index + 1 : index - 1;
            isPlay = true;
        } else if (getPrograms().size() > 1) {
            index = PlayerManager.isRepeat(true) ? 0 : getPrograms().size() - 1;
            isPlay = true;
        }

        int position = 0;
        if (isPlay) {
            // Passing -1 as lastPlayCount makes playProgram resume from the saved position rather
            // than a given one.
            position = resolveIndex(true, -1);
            notifyListener(isNext, position);
        }
        return isPlay ? position : -1;
    }

    /**
     * Get the program count.
     */
    @Override
    public int getCount() {
        return getProgramCount();
    }

    /**
     * Can play current program or not.
     */
    @Override
    public boolean canPlay(boolean isPlaying, long nextTime) {
        return true;
    }

    /**
     * 播放播放其他单个节目
     *
     * @param index         下一个节目的索引
     */
    @Override
    public int playProgramAt(int index, boolean forceUpdate, int lastPlayCount) {
        // An out-of-range index changes nothing, notifies no one and returns lastPlayCount
        // unchanged.
        if (index >= 0 && index < getPrograms().size()) {
            this.index = index;
            lastPlayCount = resolveIndex(forceUpdate, lastPlayCount);
            notifyListener(true, lastPlayCount);
        }
        return lastPlayCount;
    }

    @Override
    public void onProgramChanged(PlaySource source, long programId, int count) {

    }

    @Override
    public void onProgramRemoved(long programId) {
        // Only the current program matters: playback is stopped and both programId and index are
        // reset so that no stale item remains selected.
        if (programId == this.programId) {
            AppComponents.getPlayer().stop(true);
            this.programId = 0;
            index = -1;
        }
    }

    @Override
    public boolean setSources(PlaySource[] sources) {
        return false;
    }

    @Override
    public boolean canSkip(boolean isNext) {
        return false;
    }

    @Override
    public void onProgress(int progress, long cacheProgress, long duration) {

    }

    /**
     * 返回 id 为 programId 的 Program 实例
     */
    @Override
    public Program getCurrentProgram() {
        // Looks the program up by this playlist's id and programId rather than by index, so it
        // still works after the list changes.
        return programId > 0 ?
                AppComponents.getStorage().playlistDb.getProgram(getId(), programId) : null;
    }

    @Override
    public int getIndex() {
        // Resyncs first because the list from getPrograms may have changed since index was last
        // set.
        syncIndex();
        return index;
    }

    /**
     * 是否可以播放下一个节目
     */
    @Override
    public boolean canMove(boolean isNext) {
        syncIndex();
        boolean isMove = true;
        if (isNext) {
            int size = getPrograms().size();
            // At the last loaded item, next is refused only when the stored program count equals
            // the loaded size. With 20 loaded of 50 and index 19, next is still allowed.
            if (index < 0 || (index == size - 1 && getProgramCount() == size)) {
                isMove = false;
            }
        } else {
            if (index <= 0) {
                isMove = false;
            }
        }
        return isMove;
    }

    /**
     * 判断能否逆序播放上一个节目
     */
    @Override
    public boolean canMoveReverse(boolean isNext) {
        boolean isMove = true;
        if (isNext) {
            Logger.debug("xiaoming mCurPlayPos = %s, radio_p_c = %s, programList.size = %s",
                    index, getProgramCount(), getPrograms().size());
            int size = getPrograms().size();
            // Allows next only at the last loaded item while the stored count differs from the
            // loaded size, for example index 19 of 20 loaded with a count of 50. Previous is never
            // allowed, and index is not resynced here.
            if (index != size - 1 || getProgramCount() == size) {
                isMove = false;
            }
        } else {
            isMove = false;
        }
        return isMove;
    }

    /**
     * The passed array is ignored; this only re-derives index from programId.
     */
    @Override
    public boolean setPrograms(Program[] programs) {
        syncIndex();
        return true;
    }

    /**
     * Shallow copy, so callers can reorder or trim the list without touching the storage's list;
     * the Program objects themselves are shared.
     */
    protected static List<Program> copyList(List<Program> me) {
        return new ArrayList<>(me);
    }

    /**
     * Count stored on the radio record for this playlist's id; 0 when no such radio exists.
     */
    protected int getProgramCount() {
        Radio radio = AppComponents.getStorage().radioStorage.getRadio(getId());
        return radio != null ? radio.programs : 0;
    }

    /**
     * Returns 0 without playing when index is outside the current list.
     */
    private int resolveIndex(boolean forceUpdate, int lastPlayCount) {
        return index >= 0 && index < getPrograms().size() ?
                playProgram(getPrograms().get(index), forceUpdate, lastPlayCount) : 0;
    }

    /**
     * Play the program.
     *
     * @param pro The {@link Program} to play.
     * @return the play position, or 0 if {@code pro} is null.
     */
    @Override
    public final int playProgram(Program pro, boolean forceUpdate, int lastPlayCount) {
        int position = 0;
        if (pro != null) {
            // The player is refreshed when the playing track's program id differs from pro or when
            // forceUpdate is set.
            AudioEventCenter.init();
            String lastId = AppComponents.getPlayer().getCurrentTrackInfo();
            boolean changedToOtherProgram =
                    AudioEventCenter.parseProgramId(lastId) != pro.id;
            if (changedToOtherProgram || forceUpdate) {
                PlayerManager.refresh();
            }
            // programId is set before the lookups below so that syncIndex and canMove see the new
            // program.
            programId = pro.id;
            syncIndex();
            // Looked up before this play is recorded in the lists.
            Program program = AppComponents.getStorage().playlistDb.findProgramById(programId);
            // A negative lastPlayCount means "use the saved position"; a non-negative one wins,
            // and a mismatch with the stored value marks positionChanged.
            position = lastPlayCount;
            if (pro == null) {
                position = 0;
            } else {
                PlaylistDb playlistDb = AppComponents.getStorage().playlistDb;
                long radioId = getId();
                long id = pro.id;
                boolean reverse = isReverse();
                // Column 2 of the playlist row holds the saved position. With lastPlayCount -1 and
                // a stored 120, position becomes 120; with lastPlayCount 30, position stays 30 and
                // positionChanged is set.
                Cursor cursor = playlistDb.db.query("playlist", null,
                        "radio_id = " + radioId + " AND program_id = " + id + " AND reverse = " + (reverse ? 1 : 0),
                        null);
                boolean found = false;
                boolean positionChanged = false;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        if (position < 0) {
                            position = cursor.getInt(2);
                        } else if (position != cursor.getInt(2)) {
                            positionChanged = true;
                        }
                        found = true;
                    }
                    cursor.close();
                }

                // playlist 表中没有记录时，再按节目 id 查找播放点
                if (!found) {
                    Cursor latestCursor = AppComponents.getStorage().playlistDb.queryLatestPosition(pro.id);
                    if (latestCursor != null) {
                        if (latestCursor.moveToFirst()) {
                            if (position < 0) {
                                position = latestCursor.getInt(2);
                            } else if (position != latestCursor.getInt(2)) {
                                positionChanged = true;
                            }
                        }
                        latestCursor.close();
                    }
                }
                // With no stored row and a negative lastPlayCount, playback starts at 0.
                if (position < 0) {
                    position = 0;
                }

                // When no playlist row matched, the position is written by program id if it
                // changed, then the row for this playlist is written. The flag is true for ids 1
                // and 4, which HistoryPlaylist and RecentPlaylist return, and for id 5.
                if (!found && getId() > 0) {
                    if (positionChanged) {
                        AppComponents.getStorage().playlistDb.updatePosition(String.valueOf(pro.id), position);
                    }
                    AppComponents.getStorage().playlistDb
                            .updatePlayPosition(getId(), pro, position,
                                    getId() == 1 || getId() == 4 || getId() == 5, isReverse());
                } else if (found && positionChanged && getId() > 0) {
                    AppComponents.getStorage().playlistDb.updatePosition(String.valueOf(pro.id), position);
                }
            }
            long id = programId;
            // A program missing from playlistDb is requested from the network.
            if (program == null) {
                ProgramRequest request = new ProgramRequest(id, 0);
                AppComponents.getNetSceneQueue().send(request);
            }
            // The track key is "<playlistId>,<programId>" and pro.duration is multiplied by 1000
            // before it is passed in.
            AppComponents.getPlayer().playTrack(PlayerManager.createPlayInfo(pro, forceUpdate),
                    getId() + "," + pro.id, position, pro.duration * 1000, forceUpdate,
                    PlayerManager.createPlayInfo(pro, canMove(PlayerManager.isRepeat(true)),
                            canMove(PlayerManager.isRepeat(false)), position));

            long id1 = pro.id;
            // A stored stat position is replaced only on forceUpdate; the stat is then saved under
            // the program id as a string.
            PlayStatStore.init();
            PlayStatStore.Stat s = PlayStatStore.getStat(id1, true);
            if (forceUpdate) {
                s.position = position;
            }
            PlayStatStore.prefs.edit().putString(String.valueOf(id1), s.toString()).apply();

            PlaylistDb playlistDb = AppComponents.getStorage().playlistDb;
            long radioId = getId();
            boolean reverse = isReverse();
            // Inside one transaction, every active row is cleared and then only this radio's rows
            // are set active with its reverse flag. The reused ContentValues has active
            // overwritten to 1 before the second update.
            int transaction = playlistDb.db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("active", 0);
            playlistDb.db.update("playradiolist", values, "active=1");
            values.put("active", 1);
            values.put("reverse", reverse);
            playlistDb.db.update("playradiolist", values, "radio_id=" + radioId);
            playlistDb.db.setTransactionSuccessful(transaction);
            playlistDb.db.endTransaction(transaction);

            AppComponents.getStorage().playlistDb
                    .updateActive(getId(), programId, isReverse());
            Logger.info("playProgram name = %s", pro.name);
        }
        return position;
    }

    /**
     * Fast path: returns when index already points at programId. Otherwise it searches linearly;
     * with [A(5), B(7)], programId 7 and index 0, index becomes 1. It becomes -1 when the id is
     * absent.
     */
    protected final void syncIndex() {
        List<Program> programList = getPrograms();
        Program program = null;
        if (programList.size() > index && index >= 0) {
            program = programList.get(index);
        }

        if (program != null && program.id == programId) {
            return;
        }

        index = -1;
        for (int i = 0; i < programList.size(); i++) {
            Program pro = programList.get(i);
            if (pro.id == programId) {
                index = i;
                break;
            }
        }
    }

    /**
     * Keeps index consistent with the new id immediately.
     */
    @Override
    public final void setProgramId(long programId) {
        this.programId = programId;
        syncIndex();
    }

    @Override
    public boolean isReverse() {
        return false;
    }

    /**
     * Returns the program id from column 1 of the first playlist row for this radio id and this
     * playlist's reverse flag, or 0 when there is no row.
     */
    protected final long getPlayedIndex(long id) {
        Cursor cursor = AppComponents.getStorage().playlistDb.queryPlaylist(id, isReverse());
        long progId = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                progId = cursor.getLong(1);
                int position = cursor.getInt(2);
                Logger.debug(
                        "[getPlayedIndex] radioId = %s, programId = %s, position = %s", id,
                        progId, position);
            }
            cursor.close();
        }
        return progId;
    }

    /**
     * A positive id returns its list index, or -1 when it is not found; an empty or null list
     * returns -1.
     */
    protected final int findIndexOf(long playedIndex) {
        List<Program> programList = getPrograms();

        int returnIndex = -1;
        if (programList != null && programList.size() > 0) {
            if (playedIndex > 0) {
                for (int i = 0; i < programList.size(); i++) {
                    Program program = programList.get(i);
                    if (program != null && program.id == playedIndex) {
                        returnIndex = i;
                        break;
                    }
                }
            } else {
                // Without a played id, a random index among the last up to ten items is chosen.
                // With 25 items, nextInt(10) gives 0 to 9, so the index is 24 down to 15; with 3
                // items it is 2 down to 0.
                int maxRandomCount = 10;
                returnIndex = programList.size() - random
                        .nextInt(
                                programList.size() < maxRandomCount ? programList.size() : maxRandomCount) - 1;
            }
        }
        return returnIndex;
    }
}
