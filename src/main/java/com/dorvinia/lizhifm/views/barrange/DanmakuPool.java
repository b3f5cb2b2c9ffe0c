/*
 * A synchronized free list shared between threads. obtain reuses the first kept item or makes a
 * new scrolling one, and release keeps at most 20 items.
 */
package com.dorvinia.lizhifm.views.barrange;

import java.util.LinkedList;

/** Keeps the items that have left the view, to be used again. */
public final class DanmakuPool {
    private static final int MAX_SIZE = 20;
    private final LinkedList<DanmakuItem> items = new LinkedList<DanmakuItem>();

    public synchronized DanmakuItem obtain() {
        return items.isEmpty() ? new ScrollDanmakuItem() : items.removeFirst();
    }

    public synchronized void release(DanmakuItem item) {
        if (items.size() < MAX_SIZE) {
            items.add(item);
        } else {
            // An item beyond the limit is dropped after its bitmaps are recycled, so it must not
            // be drawn again.
            item.recycleBitmaps();
        }
    }
}
