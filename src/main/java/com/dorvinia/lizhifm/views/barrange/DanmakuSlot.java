/*
 * One horizontal lane of the danmaku area, given by its index and top offset, plus the choice of
 * which lane gets the next item.
 */
package com.dorvinia.lizhifm.views.barrange;

import java.util.Random;

public final class DanmakuSlot {
    public int index;
    public int top;

    private static Random random = new Random();
    
    public long lastUsed = 0;

    public DanmakuSlot(int index, int top) {
        super();
        this.top = top;
        this.index = index;
    }

    /**
     * Walks numSlots lanes from a random start, wrapping to 0, and keeps the smallest lastUsed;
     * only a strictly smaller value replaces it, so the random start breaks ties. The chosen lane
     * gets now. numSlots must be between 1 and slots.length.
     */
    public static DanmakuSlot pickLeastRecent(DanmakuSlot[] slots, int numSlots) {
        DanmakuSlot r = null;
        final long now = System.currentTimeMillis();
        long maxDiff = now;
        int place = random.nextInt(numSlots);
        DanmakuSlot mSlot;
        for (int i = 0; i < numSlots; i++) {
            if (place >= numSlots) {
                place = 0;
            }
            mSlot = slots[place];
            final long diff = mSlot.lastUsed;
            if (diff < maxDiff) {
                r = mSlot;
                maxDiff = diff;
            }
            place++;
        }
        if (r == null) {
            // no slot was used before now, pick any
            r = slots[random.nextInt(numSlots)];
        }
        r.lastUsed = now;
        return r;
    }
}
