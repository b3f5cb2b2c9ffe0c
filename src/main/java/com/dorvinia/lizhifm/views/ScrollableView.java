/*
 * Wraps ScrollView with three hooks: a flag that turns touch handling off, a veto checked inside
 * scrollTo, and a report of every scroll change.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view that may be kept from scrolling by touch, asks a listener before each vertical
 * scroll (which may take the move instead) and tells its vertical scroll changes.
 */
public class ScrollableView extends ScrollView {

    public interface BeforeYScrollListener {
        /** dy: the coming move, scrollY: where the view is; true when the listener took the move. */
        boolean onBeforeYScroll(int dy, int scrollY);
    }

    public interface YScrollChangedListener {
        void onYScrollChanged(int l, int t);
    }

    private boolean canScroll = true;
    private BeforeYScrollListener beforeListener;
    private YScrollChangedListener changedListener;

    public ScrollableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setOnBeforeYScrollListener(BeforeYScrollListener listener) {
        beforeListener = listener;
    }

    public void setOnYScrollChangedListener(YScrollChangedListener listener) {
        changedListener = listener;
    }

    /** Ends a fling under way. */
    public void stopScroll() {
        fling(0);
    }

    @Override
    public void scrollTo(int x, int y) {
        // The listener sees the move as a change: at scrollY 100, a scroll to 140 is dy 40.
        // Returning true leaves the view where it is.
        if (beforeListener != null && beforeListener.onBeforeYScroll(y - getScrollY(), getScrollY())) {
            return;
        }
        super.scrollTo(x, y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (changedListener != null) {
            // Only the new position is passed on; the old one is dropped.
            changedListener.onYScrollChanged(l, t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With canScroll false, touches are neither taken from children nor handled here, so they
        // go on to other views.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false on the down event also means this view gets no more events of that
        // gesture.
        return canScroll && super.onTouchEvent(ev);
    }
}
