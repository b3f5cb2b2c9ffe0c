/*
 * A LinearLayout that turns horizontal flings into swipe-left or swipe-right callbacks while
 * letting children handle touches first. Its GestureDetector sees only events that normal dispatch
 * left unconsumed. A fling counts once its horizontal travel exceeds 60dp.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.util.DisplayUtils;

public class PlayControllerLinearLayout extends LinearLayout implements GestureDetector.OnGestureListener {

    private GestureDetector gestureDetector;

    private OnPlayControllerListener playControllerListener;

    public interface OnPlayControllerListener{
        boolean onSwipe(boolean xLeft);
    }

    public PlayControllerLinearLayout(Context context) {
        this(context, null);
    }

    public PlayControllerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        gestureDetector = new GestureDetector(context, this);
    }

    public void setOnPlayControllerListener(OnPlayControllerListener onPlayControllerListener) {
        playControllerListener = onPlayControllerListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        // Only events nobody took reach the detector. Because onDown returns true, an unclaimed
        // down is reported as consumed, so the rest of that gesture keeps arriving here.
        if (!result) {
            return gestureDetector.onTouchEvent(ev);
        }
        return result;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Velocity and vertical travel are ignored. For example, a start at x 300 and an end at x
        // 100 give delX -200; where 60dp is 180px, that passes the threshold and reports xLeft
        // true.
        float delX = e2.getX() - e1.getX();

        if (Math.abs(delX) > DisplayUtils.dpToPx(getContext(), 60.0F)) {
            boolean xLeft = false;
            if (delX < 0) {
                xLeft = true;
            }

            if (playControllerListener != null) {
                // The listener's return value decides whether the fling is consumed; without a
                // listener, nothing is.
                return playControllerListener.onSwipe(xLeft);
            }
        }
        return false;
    }
}
