/*
 * Loops on the manager's flags. While paused, it blocks on the shared lock; otherwise it asks the
 * view for one frame and then sleeps 16 ms.
 */
package com.dorvinia.lizhifm.views.barrange;

/** Renders the danmaku view's frames, about sixty a second, until stopped. */
public final class DanmakuDrawThread extends DanmakuManager {
    private final IDanmakuView view;

    public DanmakuDrawThread(String name, DanmakuPool pool, IDanmakuView view) {
        super(name, pool);
        this.view = view;
    }

    @Override
    public void run() {
        while (!stopped) {
            if (paused) {
                synchronized (lock) {
                    try {
                        // Paused is checked again under the lock, so the thread does not wait when
                        // paused was cleared after the first check.
                        if (paused) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        // An interrupt during the wait or the sleep ends the thread, as stopped
                        // does.
                        return;
                    }
                }
                // After waking, the loop starts over so stopped is checked before any frame is
                // drawn.
                continue;
            }
            view.frameTime();
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
