/*
 * Takes a sideways drag from its children in onInterceptTouchEvent and follows it in onTouchEvent
 * by scrolling its own content. On release it animates either back to 0 or off to the full width.
 * Every offset change reports progress to the listener, as offset over width capped at 1, and
 * reaching the full width reports the close. downX and downY are set on each down event and shared
 * by both touch methods and by distance.
 */
package com.dorvinia.lizhifm.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a screen's content that can be dragged sideways: let go past the close ratio of the width,
 * the content slides off and the listener is told it closed; short of it, it slides back. Sliding
 * mode 0 drags to the right, another mode to the left.
 */
public class SlidingCloseLayout extends FrameLayout {

  public interface OnSlidingListener {
    void onSlidingClosed();

    void onSlidingProgress(float percent);
  }

  private OnSlidingListener listener;
  private float closeRatio;
  private int slidingMode;
  private final int touchSlop;
  private float downX;
  private float downY;
  /**
   * True from the moment a move qualifies until the next down or a release.
   */
  private boolean dragging;
  /**
   * The current drag in pixels: 0 when at rest, the width when closed.
   */
  private int offset;

  public SlidingCloseLayout(Context context) {
    super(context);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public void setOnSlidingListener(OnSlidingListener listener) {
    this.listener = listener;
  }

  public void setCloseRatio(float closeRatio) {
    this.closeRatio = closeRatio;
  }

  public void setSlidingMode(int slidingMode) {
    this.slidingMode = slidingMode;
  }

  /** The drag distance in the sliding direction. */
  private float distance(MotionEvent event) {
    // In mode 0 a finger moving right gives a positive distance; in other modes, moving left does.
    return slidingMode == 0 ? event.getX() - downX : downX - event.getX();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getX();
        downY = event.getY();
        dragging = false;
        break;
      case MotionEvent.ACTION_MOVE:
        // A drag that goes more sideways (in the sliding direction) than up or down is taken.
        if (distance(event) > touchSlop && distance(event) > Math.abs(event.getY() - downY)) {
          dragging = true;
        }
        break;
      default:
        break;
    }
    // Once true, the rest of the gesture's events come to onTouchEvent.
    return dragging;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getX();
        downY = event.getY();
        return true;
      case MotionEvent.ACTION_MOVE:
        // Dragging against the sliding direction is held at 0.
        setOffset((int) Math.max(0, distance(event)));
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        dragging = false;
        // With width 1000 and closeRatio 0.3, a release at 350 slides to 1000 and closes; at 200
        // it slides back to 0. With the ratio left at 0, any offset above 0 closes.
        animateScroll(offset, offset > getWidth() * closeRatio ? getWidth() : 0, 300);
        return true;
      default:
        return true;
    }
  }

  /** Slides the content from one offset to another; at the full width it has closed. */
  public void animateScroll(int from, final int to, int duration) {
    ValueAnimator animator = ValueAnimator.ofInt(from, to);
    animator.setDuration(duration);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        setOffset((Integer) animation.getAnimatedValue());
      }
    });
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // to > 0 keeps a zero-width view, where to is always 0, from counting as closed.
        if (to > 0 && to >= getWidth() && listener != null) {
          listener.onSlidingClosed();
        }
      }
    });
    animator.start();
  }

  private void setOffset(int offset) {
    this.offset = offset;
    // Mode 0 scrolls by a negative x, which moves the content to the right.
    scrollTo(slidingMode == 0 ? -offset : offset, 0);
    if (listener != null && getWidth() > 0) {
      // An offset of 250 on a width of 1000 reports 0.25.
      listener.onSlidingProgress(Math.min(1f, (float) offset / getWidth()));
    }
  }
}
