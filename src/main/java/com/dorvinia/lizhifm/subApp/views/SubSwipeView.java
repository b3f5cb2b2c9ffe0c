/*
 * Feeds every touch bound for its children to a GestureDetector and reports a mostly horizontal
 * fling to the swipe listener; the release that completes such a fling is then intercepted from
 * the children.
 */
package com.dorvinia.lizhifm.subApp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** A layout that tells of horizontal flings over it (the player's swipe to the next program). */
public class SubSwipeView extends FrameLayout {
    public interface SwipeGestureListener {
        /** toLeft: a fling from right to left. */
        void onSwipe(boolean toLeft);
    }

    private SwipeGestureListener listener;
    private final GestureDetector detector;

    public SubSwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings with no listener, no start event, or at least as much vertical as
                // horizontal speed are ignored; e.g. vx -2000 with vy 500 counts, vx 300 with vy
                // 800 does not.
                if (listener == null || e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // The direction comes from the start and end positions, not the sign of the speed:
                // ending left of the start means toLeft.
                listener.onSwipe(e2.getX() < e1.getX());
                return true;
            }
        });
    }

    public void setSwipeGestureListener(SwipeGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The detector's result becomes the intercept decision for each event.
        return detector.onTouchEvent(event);
    }
}
