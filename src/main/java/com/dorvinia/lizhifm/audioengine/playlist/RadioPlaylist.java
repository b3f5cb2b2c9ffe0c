/*
 * Plays one radio's programs as a type-0 playlist. The reverse flag chooses the program order read
 * from radioStorage and is also returned by isReverse, so playProgram's playlist and active-radio
 * writes are keyed by it.
 */
package com.dorvinia.lizhifm.audioengine.playlist;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Program;

import java.util.List;

/**
 * Playlist for radio. Need radioId.
 */
public final class RadioPlaylist extends BasePlaylist {

    private long radioId;
    private boolean reverse;

    public RadioPlaylist(long radioId, boolean reverse) {
        this.radioId = radioId;
        this.reverse = reverse;
    }

    @Override
    public final long getId() {
        return radioId;
    }

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final List<Program> getPrograms() {
        // The order of the list depends on reverse, so index values are only meaningful for the
        // same flag.
        List<Program> programList =
                AppComponents.getStorage().radioStorage.getRadioPrograms(radioId, reverse);
        return copyList(programList);
    }

    @Override
    public final boolean isReverse() {
        return reverse;
    }
}
