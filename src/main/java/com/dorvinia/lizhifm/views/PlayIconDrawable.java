/*
 * Draws a white, anti-aliased play triangle or two pause bars in a square a third the size of the
 * bounds' shorter side, centered in them. The two animate methods flip showingPause and invalidate
 * target, which must be set for the change to show.
 */
package com.dorvinia.lizhifm.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/** A play triangle, or pause bars once playing, drawn in the middle of the view it is shown in. */
public final class PlayIconDrawable extends Drawable {
  public View target;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  boolean showingPause;

  public PlayIconDrawable() {
    paint.setColor(Color.WHITE);
  }

  /** Shows the pause bars (the icon changes at once, animated or not). */
  public void animateToPause(boolean animate) {
    showingPause = true;
    redraw();
  }

  public void animateToPlay(boolean animate) {
    showingPause = false;
    redraw();
  }

  private void redraw() {
    if (target != null) {
      target.invalidate();
    }
  }

  @Override
  public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    // Bounds of 90 x 60 give size 20, so the square runs from x 35, y 20 to x 55, y 40.
    float size = Math.min(bounds.width(), bounds.height()) / 3f;
    float left = bounds.exactCenterX() - size / 2;
    float top = bounds.exactCenterY() - size / 2;
    if (showingPause) {
      // Two bars each a third of the square wide, with a third between them: x 35 to 41.7 and 48.3
      // to 55 in that example.
      canvas.drawRect(left, top, left + size / 3, top + size, paint);
      canvas.drawRect(left + size * 2 / 3, top, left + size, top + size, paint);
    } else {
      Path path = new Path();
      // The triangle runs down the left edge and points at the middle of the right edge.
      path.moveTo(left, top);
      path.lineTo(left + size, top + size / 2);
      path.lineTo(left, top + size);
      path.close();
      canvas.drawPath(path, paint);
    }
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    // Reported as translucent, since only part of the bounds is painted and the alpha can change.
    return PixelFormat.TRANSLUCENT;
  }
}
