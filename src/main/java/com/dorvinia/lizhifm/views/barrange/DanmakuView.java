/*
 * A transparent view that draws the items a DanmakuManager keeps in two lists, primary and
 * secondary, and gives expired items back to the manager's pool. onSizeChanged builds the lanes
 * and sets ready. While the view runs, frameTime posts an invalidate and blocks on frameLock until
 * onDraw has updated and drawn the items and calls signalFrameDone, so frameTime must be called
 * off the UI thread. While stopped, frameTime updates and prunes the lists itself without drawing.
 * manager.empty is set once both lists are empty.
 */
package com.dorvinia.lizhifm.views.barrange;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.Iterator;

/**
 * Renders danmaku items. Frames are requested through {@link #frameTime()} and
 * drawn in {@link #onDraw(Canvas)}.
 */
public class DanmakuView extends View implements IDanmakuView {
	/** whether rendering is enabled */
    public boolean enabled;

    /**
     * Filled in onSizeChanged from the laid-out size.
     */
    public int viewWidth;
    public int viewHeight;

    /** the manager */
    public DanmakuManager manager;

    /**
     * A fixed number of five lanes, filled only after the first height change.
     */
    public DanmakuSlot[] slots = new DanmakuSlot[5];
    /**
     * Volatile so that the thread calling frameTime sees the value written by onSizeChanged on the
     * UI thread.
     */
    public volatile boolean ready = false;

    public DanmakuPool pool;

    private boolean stopped;
    /**
     * Set when a redraw is posted, so onDraw still renders and signals that frame even if enabled
     * is false.
     */
    private boolean invalidatePending;
    /**
     * The wait loop in frameTime ends once this is true; signalFrameDone sets it, or the stop
     * check does.
     */
    private boolean frameDone;
    private Object frameLock = new Object();
    
    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // transparent background
        setBackgroundColor(0);
        setDrawingCacheBackgroundColor(0);
        // The paints are static, so each new view rebuilds the state that every view shares.
        DanmakuPaints.initPaints(getContext());
        DanmakuPaints.markDirty();
        pool = new DanmakuPool();
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a height change rebuilds the lanes, and only then is viewWidth updated.
        if (h != viewHeight) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            float interval = viewHeight * 1.0f / slots.length;
            for(int i = 0; i < slots.length; i++) {
                // Each lane's top is the middle of its band. Example: height 500 gives interval
                // 100 and tops 50, 150, 250, 350 and 450.
                DanmakuSlot s = new DanmakuSlot(i, (int)((i + 0.5) * interval));
                slots[i] = s;
            }
            ready = true;
        }
    }

    /**
     * Resuming clears the pending flag and signals done, so a thread blocked in frameTime is not
     * left waiting for a frame.
     */
    public void setViewStop(boolean stop) {
        if (stopped != stop) {
            stopped = stop;
            // when resumed, release a thread that may still wait for a frame
            if (!stopped) {
                invalidatePending = false;
                signalFrameDone();
            }
        }
    }

    /** calculate the frame */
    @Override
    public final long frameTime() {
        // Every path returns 0. Nothing is done until the lanes exist and rendering is enabled.
        if (ready && enabled) {
            if (enabled && stopped) {
                // calculate manually
                DanmakuManager manager = this.manager;
                if (!manager.primaryItems.isEmpty()) {
                    // Locking on the same lists as onDraw stops this thread and the UI thread from
                    // walking a list at once.
                    synchronized (manager.primaryItems) {
                        Iterator<DanmakuItem> it = manager.primaryItems.iterator();
                        while (it.hasNext()) {
                            DanmakuItem item = it.next();
                            item.update();
                            // On this path an item is updated before the expiry check; onDraw
                            // checks expiry first and updates only live items.
                            if (item.isExpired()) {
                                item.resetCache();
                                it.remove();
                                manager.pool.release(item);
                            }
                        }
                    }
                }
                if (!manager.secondaryItems.isEmpty()) {
                    synchronized (manager.secondaryItems) {
                        Iterator<DanmakuItem> it = manager.secondaryItems.iterator();
                        while (it.hasNext()) {
                            DanmakuItem item = it.next();
                            item.update();
                            if (item.isExpired()) {
                                item.resetCache();
                                it.remove();
                                manager.pool.release(item);
                            }
                        }
                    }
                }
                if (manager.primaryItems.isEmpty() && manager.secondaryItems.isEmpty()) {
                    manager.empty = true;
                }
            } else {
                // pass this onto paint thread
                frameDone = false;
                invalidateView();
                // wait for the frame action to be done
                synchronized (frameLock) {
                    while (!frameDone) {
                        try {
                            // The timed wait rechecks every 200 ms, so a stop ends the loop even
                            // when no notify comes.
                            frameLock.wait(200);
                            if (stopped) {
                                // watchdog
                                frameDone = true;
                            }
                        } catch (InterruptedException e) {
                            if (stopped) {
                                // no more waiting
                                frameDone = true;
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Both post calls may be made from any thread. On API 16 and above the redraw lines up with
     * the next display frame.
     */
    private void invalidateView() {
        invalidatePending = true;
        if (Build.VERSION.SDK_INT >= 16) {
            postInvalidateOnAnimation();
        } else {
            postInvalidate();
        }
    }

    /* actually render the frame */
    @Override
    protected void onDraw(Canvas canvas) {
        // A posted frame is drawn even after enabled turns false, so frameTime is still released.
        if (enabled || invalidatePending) {
            if(manager != null) {
            	DanmakuManager manager = this.manager;
            	synchronized(manager.primaryItems) {
            		Iterator<DanmakuItem> it = manager.primaryItems.iterator();
	            	DanmakuItem item;
	            	while(it.hasNext()) {
	            		item = it.next();
	            		// Expired items are removed before drawing; live ones are advanced and
	            		// drawn in list order.
	            		if(item.isExpired()) {
	                    	item.resetCache();
	                    	it.remove();
	        				manager.pool.release(item);
	                    } else {
	                    	item.update();
	                        item.draw(canvas);
	                    }
	            	}
            	}
            	synchronized(manager.secondaryItems) {
            		Iterator<DanmakuItem> it = manager.secondaryItems.iterator();
	            	DanmakuItem item;
		            while(it.hasNext()) {
	            		item = it.next();
	            		if(item.isExpired()) {
	                    	item.resetCache();
	                    	it.remove();
	        				manager.pool.release(item);
	                    } else {
	                    	item.update();
	                        item.draw(canvas);
	                    }
	            	}
            	}
            	if(manager.primaryItems.isEmpty() == true && manager.secondaryItems.isEmpty() == true) {
            		manager.empty = true;
            	}
            }

            // Cleared before signalling, so the next frame needs a new request.
            invalidatePending = false;

            // wake the thread waiting in frameTime()
            signalFrameDone();
        } else {
            // When disabled with no frame pending, only the default drawing happens.
            super.onDraw(canvas);
        }
    }

    /**
     * notifyAll under frameLock wakes every thread waiting in frameTime.
     */
    private void signalFrameDone() {
        synchronized (frameLock) {
            frameDone = true;
            frameLock.notifyAll();
        }
    }

    public View getView() {
        return this;
    }

    @Override
    public final void refresh() {
        // Redraws only once the lanes have been built.
        if (ready) {
            invalidateView();
        }
    }

    @Override
    public boolean isShown() {
        // Reports the view as hidden whenever rendering is disabled, whatever its visibility.
        return enabled && super.isShown();
    }
}
