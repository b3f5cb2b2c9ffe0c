/*
 * A process-wide cache of paged program lists, kept in three maps keyed by radio id: the programs
 * loaded so far, the radio's total count, and the cursor of the last page appended. The singleton
 * is created lazily, and it and every method synchronize on the instance. clearPrograms drops all
 * three entries together, so the radio's next page starts from an empty list and no cursor.
 */
package com.dorvinia.lizhifm.activities.fm.programs;

import com.dorvinia.lizhifm.model.RadioProgram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each radio's program list as paged in so far, with the radio's program count and the cursor
 * (performance id) of the page that came last.
 */
public final class RadioProgramsCache {
    /**
     * Created on the first getInstance call and never replaced.
     */
    private static RadioProgramsCache instance;

    public final Map<Long, List<RadioProgram>> programs = new HashMap<Long, List<RadioProgram>>();
    public final Map<Long, Integer> programCounts = new HashMap<Long, Integer>();
    /**
     * Holds the cursor of the last non-head page only; head inserts leave it alone.
     */
    public final Map<Long, String> performanceIds = new HashMap<Long, String>();

    public static synchronized RadioProgramsCache getInstance() {
        if (instance == null) {
            instance = new RadioProgramsCache();
        }
        return instance;
    }

    /**
     * Removing keys that are absent does nothing, so this is harmless for a radio that was never
     * cached.
     */
    public synchronized void clearPrograms(long radioId) {
        programs.remove(radioId);
        programCounts.remove(radioId);
        performanceIds.remove(radioId);
    }

    public synchronized void setProgramCount(long radioId, int count) {
        programCounts.put(radioId, count);
    }

    /** Head programs go before the others; a page of the others moves the cursor on. */
    public synchronized void addPrograms(long radioId, List<RadioProgram> list, String performanceId, boolean head) {
        // The first page for a radio creates the list, so a caller never sees a null list after
        // adding.
        List<RadioProgram> cached = programs.get(radioId);
        if (cached == null) {
            cached = new ArrayList<RadioProgram>();
            programs.put(radioId, cached);
        }
        if (head) {
            // Head items go in front in their own order: cached [A,B] plus head [X,Y] gives
            // [X,Y,A,B].
            cached.addAll(0, list);
        } else {
            cached.addAll(list);
            // Appending moves the cursor to this page's id even when the list is empty; a null id
            // is stored as given.
            performanceIds.put(radioId, performanceId);
        }
    }
}
