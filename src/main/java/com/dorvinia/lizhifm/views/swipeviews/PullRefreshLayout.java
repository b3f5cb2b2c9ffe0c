/*
 * Takes over a vertical drag only once it passes the touch slop in a direction the child can no
 * longer scroll. onTouchEvent then moves the child by half the drag. On release it puts the child
 * back and fires the matching listener if the pull went far enough. refreshing blocks all
 * interception until setRefreshing(false) is called, while the bottom pull keeps no such state.
 */
package com.dorvinia.lizhifm.views.swipeviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.util.DisplayUtils;

/**
 * Holds a scrolling view (its first child). Pulled down at the top of that view by more than
 * 64dp, it starts refreshing and tells its listener; pulled up at the bottom by as much, it tells
 * the second listener. The child follows the finger at half its speed.
 */
public class PullRefreshLayout extends FrameLayout
{
    public interface OnRefreshListener
    {
        void onRefresh();
    }

    private OnRefreshListener refreshListener;
    private OnRefreshListener bottomRefreshListener;
    private boolean refreshing;
    private final int touchSlop;
    private final int triggerDistance;
    private float downY;
    /** 1 while pulled down at the top, -1 while pulled up at the bottom, 0 otherwise. */
    private int pullDirection;

    public PullRefreshLayout(Context context)
    {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Converted once here and compared with the halved offset, so the finger must travel 128dp
        // to trigger.
        triggerDistance = DisplayUtils.dpToPx(context, 64);
    }

    public void setOnRefreshListener(OnRefreshListener listener)
    {
        refreshListener = listener;
    }

    public void setOnRefreshListener2(OnRefreshListener listener)
    {
        bottomRefreshListener = listener;
    }

    public void setRefreshing(boolean refreshing)
    {
        this.refreshing = refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        View target = getChildAt(0);
        if (target == null || refreshing)
        {
            return false;
        }
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Each gesture starts with no direction, dropping any left from the previous one.
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // canScrollVertically(-1) being false means the child is at its top. For example,
                // with a slop of 8px, a 10px move down there sets direction 1.
                if (dy > touchSlop && !target.canScrollVertically(-1))
                {
                    pullDirection = 1;
                }
                else if (dy < -touchSlop && !target.canScrollVertically(1) && bottomRefreshListener != null)
                {
                    // Without a bottom listener the up drag is never taken, so the child keeps
                    // scrolling normally.
                    pullDirection = -1;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child, and the following events
        // reach onTouchEvent.
        return pullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        View target = getChildAt(0);
        // With no active pull, events are handled as a plain FrameLayout would handle them.
        if (target == null || pullDirection == 0)
        {
            return super.onTouchEvent(event);
        }
        // Measured from the down point, slop included, then halved: 200px of drag moves the child
        // 100px.
        float offset = (event.getY() - downY) / 2;
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_MOVE:
                target.setTranslationY(offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                target.setTranslationY(0);
                int direction = pullDirection;
                // Direction is cleared before any listener runs, so the next gesture starts fresh
                // even if a listener throws.
                pullDirection = 0;
                if (direction > 0 && offset >= triggerDistance)
                {
                    // Refreshing is set before the listener is called, so touches during its work
                    // are not intercepted.
                    setRefreshing(true);
                    if (refreshListener != null)
                    {
                        refreshListener.onRefresh();
                    }
                }
                else if (direction < 0 && -offset >= triggerDistance && bottomRefreshListener != null)
                {
                    bottomRefreshListener.onRefresh();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
