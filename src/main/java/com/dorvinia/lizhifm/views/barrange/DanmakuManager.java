/*
 * Base for the danmaku draw thread. It owns both item lists, made synchronized because add can run
 * on any caller's thread while the subclass loop runs on its own. It also holds the item pool, the
 * pause lock and volatile status flags shared across threads.
 */
package com.dorvinia.lizhifm.views.barrange;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The items on a danmaku view and the thread that draws them: it can be paused (and woken through
 * lock) and stopped.
 */
public abstract class DanmakuManager extends Thread {
    public final List<DanmakuItem> primaryItems = Collections.synchronizedList(new LinkedList<DanmakuItem>());
    public final List<DanmakuItem> secondaryItems = Collections.synchronizedList(new LinkedList<DanmakuItem>());
    public final DanmakuPool pool;
    public final Object lock = new Object();
    public volatile boolean empty = true;
    public volatile boolean stopped;
    public volatile boolean started;
    public volatile boolean paused;

    protected DanmakuManager(String name, DanmakuPool pool) {
        super(name);
        this.pool = pool;
    }

    @Override
    public synchronized void start() {
        // started is set before the thread really starts, so a check right after start() already
        // sees true; a second start still throws from Thread.
        started = true;
        super.start();
    }

    /** Lays a text (with its label) out in the least recently used lane, entering at the right. */
    public final void add(DanmakuView view, String label, String text) {
        DanmakuItem item = pool.obtain();
        // The lane comes from pickLeastRecent over every slot of the view.
        DanmakuSlot slot = DanmakuSlot.pickLeastRecent(view.slots, view.slots.length);
        item.init(view.getResources(), slot, label, text, view.viewWidth, view.viewHeight);
        primaryItems.add(item);
        // empty is cleared only after the item is in the list, and nothing here sets it back.
        empty = false;
    }
}
