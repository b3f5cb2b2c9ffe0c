/*
 * Canvas-drawn horizontal seek bar with a rounded track, a primary and an optional secondary
 * progress, and a thumb drawn as a circle (thumbMode 0), a bitmap (1) or not at all (2). The
 * constructor reads all attributes once. onMeasure turns the view size into the track rectangle,
 * thumb limits and vertical placement, and onDraw derives fill positions from progress / max.
 * Touches map the x position to a progress value in max's units and report through
 * OnSeekBarChangeListener.
 */
package com.dorvinia.lizhifm.views.LZViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.util.DisplayUtils;

public class LZSeekBar extends View {

    /**
     * onStartTrackingTouch fires on ACTION_DOWN. onProgressChanged fires on down and move with
     * fromUser true, and from setProgress with false. onStopTrackingTouch fires on up or cancel.
     */
    public interface OnSeekBarChangeListener {
        /**
         * 开始拖拽
         */
        void onStartTrackingTouch();
        /**
         * 停止拖拽
         */
        void onStopTrackingTouch(LZSeekBar seekBar);
        /**
         * 进度改变
         */
        void onProgressChanged(LZSeekBar seekBar, float value, boolean fromUser);

    }

    public LZSeekBar(Context context) {
        this(context, null);
    }

    public LZSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LZSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LZSeekBar);
        // max defaults to 100 and progress to 0; the secondary progress defaults to the starting
        // progress.
        max = typedArray.getFloat(0, 100);

        progress = typedArray.getFloat(1, 0);
        secondaryProgress = typedArray.getFloat(
                2, progress);
        cornerRadius = typedArray.getDimensionPixelOffset(
                3, 0);

        paddingLeft = typedArray.getDimensionPixelOffset(
                7, 0);
        paddingRight = typedArray.getDimensionPixelOffset(
                8, 0);

        trackLength = typedArray.getDimensionPixelOffset(10,
                        0);
        // onMeasure overwrites trackLength, so the attribute value is kept separately. A value of
        // 0 or less means the track fills the width between the paddings.
        configuredTrackLength = trackLength;
        trackHeight = typedArray.getDimensionPixelOffset(
                9, 10);
        // 0 centres the track vertically; any other value places it on the bottom edge.
        verticalAlign = typedArray.getInt(16, 0);

        progressColor = typedArray.getColor(
                4,
                Color.parseColor("#FFFFFF"));
        trackColor = typedArray.getColor(
                5,
                Color.LTGRAY);
        // secondaryColor defaults to trackColor, and whether the two are equal decides which
        // drawing path onDraw takes.
        secondaryColor = typedArray.getColor(6, trackColor);

        thumbWidth = typedArray.getDimensionPixelOffset(
                13, 0);
        thumbHeight = typedArray.getDimensionPixelOffset(
                12, 0);
        thumbResId = typedArray.getResourceId(
                11, 0);
        // Field initializers run before this body, so a missing attribute leaves thumbMode at 2,
        // which draws no thumb.
        thumbMode = typedArray.getInt(17, thumbMode);
        // This flag is separate from View's enabled state until setEnabled sets both.
        enabled = typedArray.getBoolean(18, true);

        thumbRadius = typedArray.getDimensionPixelOffset(
                14, 10);
        int thumbColor = typedArray.getColor(15,
                Color.LTGRAY);

        typedArray.recycle();

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        // Only the circle thumb uses thumbColor; the bitmap thumb is drawn with a plain paint.
        if (thumbMode == 0) {
            thumbPaint.setColor(thumbColor);
        }

        // secondaryPaint exists only when the colours differ, which is the only case where onDraw
        // uses it. It paints the base track in progressColor.
        if (trackColor != secondaryColor) {
            secondaryPaint = new Paint();
            secondaryPaint.setAntiAlias(true);
            secondaryPaint.setColor(progressColor);
        }

        trackRect = new RectF();
    }

    /**
     * 最大值
     */
    private float max;
    /**
     * 当前值
     */
    private float progress;
    /**
     * 第二个的值
     */
    private float secondaryProgress;
    /**
     * 圆角半径
     */
    private float cornerRadius;

    /**
     * 左边距
     */
    private int paddingLeft;
    /**
     * 右边距
     */
    private int paddingRight;

    /**
     * 跑道长度
     */
    private int trackLength;
    private int configuredTrackLength;
    /**
     * 跑道高度
     */
    private int trackHeight;
    /**
     * 纵向位置
     */
    private int verticalAlign;

    /**
     * 进度条颜色
     */
    private int progressColor;
    /**
     * 跑道颜色
     */
    private int trackColor;
    /**
     * 第二个进度颜色
     */
    private int secondaryColor;

    /**
     * 滑块宽度
     */
    private int thumbWidth;
    /**
     * 滑块高度
     */
    private int thumbHeight;
    /**
     * 滑块位图id
     */
    private int thumbResId;
    /**
     * 滑块模式： 圆形，图片，无
     */
    private int thumbMode = 2;

    /**
     * 圆形滑块半径
     */
    private float thumbRadius;

    /**
     * Limits for the circle thumb's centre, one radius in from each end of the track, so the
     * circle stays within the track.
     */
    private float minThumbX;
    private float maxThumbX;
    private float thumbCenterX, thumbCenterY;
    private Paint thumbPaint;
    private float bitmapX, bitmapY;
    private Bitmap thumbBitmap;
    private Paint trackPaint;
    private Paint secondaryPaint;

    /**
     * Last measured size; layout values are recomputed only when it changes. Both start at 0, so
     * the first non-zero measure computes them.
     */
    private int viewWidth, viewHeight;
    /**
     * 是否可用
     */
    private boolean enabled = true;
    /**
     * 进度条跑道
     */
    private RectF trackRect;
    /**
     * 进度
     */
    private RectF progressRect;
    /**
     * 渐变
     */
    private LinearGradient gradient;

    private OnSeekBarChangeListener listener;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (viewWidth != this.viewWidth || viewHeight != this.viewHeight) {
            this.viewWidth = viewWidth;
            this.viewHeight = viewHeight;

            // The bitmap is loaded once, only in bitmap mode with a resource id. It is scaled when
            // both sizes are positive, and the sizes are then replaced by the bitmap's real ones
            // for positioning.
            if (thumbMode == 1 &&
                thumbResId > 0 &&
                (thumbBitmap == null || thumbBitmap.isRecycled())) {
                if (thumbWidth > 0 && thumbHeight > 0) {
                    thumbBitmap = DisplayUtils.drawableToSizedBitmap(getResources(),
                                thumbResId, thumbWidth, thumbHeight);
                } else {
                    thumbBitmap = DisplayUtils.drawableToBitmap(getResources(),
                            thumbResId);
                }

                thumbWidth = thumbBitmap.getWidth();
                thumbHeight = thumbBitmap.getHeight();
            }

            // Example: with no configured length, a width of 400 and paddings of 20 give a track
            // from 20 to 380, 360 long. A configured length of 300 in a 400 width is centred from
            // 50 to 350. A width of 250 uses the whole width and ignores the paddings.
            if (configuredTrackLength <= 0) {
                trackRect.left = paddingLeft;
                trackRect.right = this.viewWidth - paddingRight;
                trackLength = (int) (trackRect.right - trackRect.left);
            } else {
                if (this.viewWidth <= configuredTrackLength) {
                    trackRect.left = 0;
                    trackRect.right = this.viewWidth;
                    trackLength = this.viewWidth;
                } else {
                    trackLength = configuredTrackLength;
                    trackRect.left = (this.viewWidth - trackLength) / 2;
                    trackRect.right = trackRect.left + trackLength;
                }
            }

            // Centred case: a height of 40 with a track height of 10 gives top 15 and bottom 25
            // (integer division). The bitmap and circle centres follow the same rule.
            if (verticalAlign == 0) {
                trackRect.top = (this.viewHeight - trackHeight) / 2;
                trackRect.bottom = trackRect.top + trackHeight;

                bitmapY = (viewHeight - thumbHeight) / 2f;
                thumbCenterY = viewHeight / 2f;
            } else {
                trackRect.top = this.viewHeight - trackHeight;
                trackRect.bottom = this.viewHeight;

                bitmapY = viewHeight - thumbHeight;
                thumbCenterY = viewHeight;
            }

            // Example: a track starting at 20 with a radius of 10 gives minThumbX 30.
            maxThumbX = trackRect.right - thumbRadius;
            minThumbX = trackRect.left + thumbRadius;

            // progressRect starts as a copy of the track; in the secondary path onDraw rewrites
            // only its right edge.
            progressRect = new RectF(trackRect);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This keeps the cached width in step with the real width but does not recompute the
        // track.
        if (viewWidth != getWidth()) {
            viewWidth = getWidth();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fallback decode at natural size without updating thumbWidth and thumbHeight. With no
        // resource id, nothing is drawn at all, the track included.
        if (thumbMode == 1 && (thumbBitmap == null || thumbBitmap.isRecycled())) {
            if (thumbResId <= 0)
                return;

            thumbBitmap = NBSBitmapFactoryInstrumentation
                    .decodeResource(getResources(), thumbResId);
        }

        // Only the lower bound is enforced here; setMax does not clamp an existing progress.
        progress = progress < 0 ? 0 : progress;
        float progressRatio = progress / max;
        // Single-colour path: the gradient has a hard stop at the progress ratio, and CLAMP
        // extends the end colours. Left of the stop is trackColor and right of it progressColor.
        // For example, a ratio of 0.3 on a 200 px track paints the first 60 px in trackColor; the
        // shader overrides the paint colour.
        if (trackColor == secondaryColor) {
            //绘制填充
            gradient = new LinearGradient(trackRect.left, 0,
                    trackRect.left + trackLength, 0,
                    new int[]{trackColor, progressColor},
                    new float[]{progressRatio, progressRatio + 0.001f},
                    Shader.TileMode.CLAMP);
            //画轨道
            trackPaint.setColor(progressColor);
            trackPaint.setShader(gradient);
            canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint);
        } else {
            // The secondary value is raised to at least progress. Example: max 100, progress 30,
            // secondary 60, track 200 gives progressRect 120 px wide, with secondaryRatio 0.5.
            // That paints 0–60 px in trackColor and 60–120 px in secondaryColor, and the base
            // track in progressColor shows beyond.
            float tempSecondaryProgress = secondaryProgress < progress?progress:secondaryProgress;
            float secondaryProgressRatio = tempSecondaryProgress / max;

            //画底部轨道
            canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, secondaryPaint);

            progressRect.right = progressRect.left + trackLength * secondaryProgressRatio;

            float secondaryRatio = progress / tempSecondaryProgress;
            //绘制填充
            gradient = new LinearGradient(trackRect.left, 0,
                    trackRect.left + secondaryProgressRatio * trackLength, 0,
                    new int[]{trackColor, secondaryColor},
                    new float[]{secondaryRatio, secondaryRatio + 0.001f},
                    Shader.TileMode.CLAMP);

            //画轨道
            trackPaint.setColor(secondaryColor);
            trackPaint.setShader(gradient);
            canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, trackPaint);
        }

        if (thumbMode == 2) return;

        if (thumbMode == 1) {
            // The bitmap is centred on the progress point and then clamped inside the track.
            // Example: left 20, length 360, ratio 0.5 and width 24 give x = 200 − 12 = 188.
            bitmapX = ((trackRect.left + (trackLength * progressRatio)) - (thumbWidth / 2f));
            if (bitmapX <= trackRect.left || progress <= 0) {
                bitmapX = trackRect.left;
            }
            if (bitmapX + thumbWidth > trackRect.right || progress >= max) {
                bitmapX = trackRect.right - thumbWidth;
            }
            canvas.drawBitmap(thumbBitmap, bitmapX, bitmapY, thumbPaint);
        } else {
            // The circle centre sits on the progress point, held between minThumbX and maxThumbX,
            // and pinned to the ends at progress 0 or max.
            thumbCenterX = trackRect.left + (trackLength * progressRatio);
            if (thumbCenterX <= minThumbX || progress <= 0) {
                thumbCenterX = minThumbX;
            }
            if (thumbCenterX >= maxThumbX || progress >= max) {
                thumbCenterX = maxThumbX;
            }
            canvas.drawCircle(thumbCenterX, thumbCenterY, thumbRadius, thumbPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event, including those on a disabled bar, asks the parent not to intercept, so
        // scrolling containers do not take over a drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    /**
     * When disabled, this returns false so the gesture is not consumed. Otherwise x maps linearly:
     * x 110, track left 20, length 360 and max 100 give progress 25, clamped to [0, max]. Up and
     * cancel report the stop without moving progress.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        if (!enabled) {
            result = false;
        } else {
            float positionX = event.getX();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (listener != null) {
                        listener.onStartTrackingTouch();
                    }

                    progress = (positionX - trackRect.left) * max / trackLength;

                    if (progress < 0) {
                        progress = 0;
                    }

                    if (progress > max) {
                        progress = max;
                    }

                    if (listener != null) {
                        listener.onProgressChanged(this, progress, true);
                    }

                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    progress = (positionX - trackRect.left) * max / trackLength;

                    if (progress < 0) {
                        progress = 0;
                    }

                    if (progress > max) {
                        progress = max;
                    }

                    invalidate();
                    if (listener != null) {
                        listener.onProgressChanged(this, progress, true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (listener != null) {
                        listener.onStopTrackingTouch(this);
                    }
                    break;
                default:
                    break;
            }
        }

        return result;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Keeps View's enabled state and the flag checked in onTouchEvent in step.
        super.setEnabled(enabled);
        this.enabled = enabled;
    }

    /**
     * Existing progress is neither rescaled nor clamped to the new maximum.
     */
    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public float getMax() {
        return max;
    }

    /**
     * The value is clamped to [0, max] and the listener is told with fromUser false, even when the
     * value is unchanged.
     */
    public void setProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        }

        if (progress > max) {
            progress = max;
        }

        this.progress = progress;
        invalidate();

        if (listener != null) {
            listener.onProgressChanged(this, progress, false);
        }
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Clamped to [0, max] like progress, but no listener is notified.
     */
    public void setSecondaryProgress(float secondaryProgress) {
        if (secondaryProgress < 0) {
            secondaryProgress = 0;
        }

        if (secondaryProgress > max) {
            secondaryProgress = max;
        }

        this.secondaryProgress = secondaryProgress;
        invalidate();
    }
}
