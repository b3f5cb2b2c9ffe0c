/*
 * Draws a round player: a cover bitmap clipped to a circle, rotated by rotationAngle together with
 * a white ring, plus fixed buffer and playback arcs drawn from twelve o'clock. The cover,
 * duration, positions, angles and playingId are static, so every instance shares them and a change
 * made through one view shows in all of them. The constructor registers a CirclePlayerPresenter
 * with PlayerManager and AudioEventCenter, and release() removes it again. startIndicator()
 * refreshes from the player, while rotation is driven by RotateTask posted on the handler.
 */
package com.dorvinia.lizhifm.views.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.audioengine.AudioEventCenter;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.util.DisplayUtils;

/** 圆形播放器视图，显示旋转的封面和播放进度 */
@SuppressWarnings({ "unused", "WeakerAccess" })
public class CirclePlayerView extends View {

    /** 缓冲进度条颜色 */
    private int     buffColor            = 0x3affffff;
    /** 进度条颜色 */
    private int     progressColor        = 0xffec344e;
    /** 圆圈颜色 */
    private int     ringColor            = 0xffffffff;
    /** 进度条宽度 */
    private float   strokeWidth          = 2;
    /** 进度条内边距 */
    private float   padding              = 80;
    /** 圈圈线宽 */
    private float   ringStrokeWidth      = 2;

    /**
     * 视图宽度
     */
    protected int    viewWidth       ;
    /**
     * 视图高度
     */
    protected int    viewHeight      ;
    /**
     * 圆心X
     */
    private   float  centerX         ;
    /**
     * 圆心Y
     */
    private   float  centerY         ;
    /**
     * 旋转角度
     */
    float          rotationAngle   ;
    /**
     * 是否执行旋转
     */
    boolean        isRotating      ;

    // Created and registered by the constructor, and its progressTimer is stopped by
    // stopIndicator() and release().
    protected CirclePlayerPresenter indicator;

    /** 旋转任务 */
    Runnable rotateTask;
    /** 用于调度旋转任务 */
    Handler          handler   ;

    /**
     * 默认bitmap的宽
     */
    private static int defaultWidth;
    /**
     * 默认bitmap的高
     */
    private static int defaultHeight;
    /** 播放器封面 */
    private static Bitmap coverBitmap;
    /**
     * 默认bitmap
     */
    private static Bitmap defaultBitmap;
    /** 当前的播放器背板旋转角度 */
    private static float baseRotation = 0f;

    /**
     * 默认刷新时间
     */
    static int    refreshDelay  = 16; // 1秒钟执行60次
    /** 播放总长 */
    private static long duration;
    /** 播放进度 */
    private static long curPosition;
    /** 默认总长 */
    private static int defaultDuration = 1000;
    static float sweepRatio = .3f;
    private static float strokeScale = 1f;
    /**
     * 红色进度条，当前进度角度
     */
    private static int progressAngle = 0;
    /**
     * 灰色进度条，当前进度角度
     */
    private static int buffAngle     = 0;
    /**
     * 最大角度，对应总长，整个圆周角度
     */
    private static int maxAngle      = 360;
    /** 灰色进度 */
    private static long buffPosition;

    /**
     * 正在播放的音频id
     */
    public static long                 playingId      = 0;
    
    //region ----------------------------- 播放器样式属性 ------------------------------------------
    /** 画笔对象 */
    private Paint          buffPaint                     ;
    /** 画笔对象 */
    private Paint          progressPaint                 ;
    /** 画笔对象 */
    private Paint          bitmapPaint                   ;
    /** 画笔对象 */
    private Paint          ringPaint                     ;
    /** 定义的画弧的范围的矩形 */
    private RectF          progressRect                  ;
    /**
     * 圆圈的范围的矩形
     */
    private RectF          ringRect                      ;
    /**
     * 设置抗抖动和位图抗锯齿的滤波器
     */
    private PaintFlagsDrawFilter drawFilter           ;
    /**
     * 是否等待刷新播放器信息
     */
    private boolean        pendingLoading   ;
    /**
     * 是否需要旋转
     */
    private boolean wantsRotation;
    //endregion -----------------------------------------------------------------------------------

    //region ----------------------------- 方法 ---------------------------------------------------
    public CirclePlayerView(Context context) {
        this(context, null);
    }

    public CirclePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The first instance loads the 56dp default size into static fields, and later instances
        // reuse it.
        if (defaultHeight <= 0) {
            defaultHeight = getResources().getDimensionPixelOffset(R.dimen.general_height_56dp);
            defaultWidth = getResources().getDimensionPixelOffset(R.dimen.general_width_56dp);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePlayerView);
        // Attribute 5 is the default cover resource, decoded once and scaled to the default size,
        // so after the first nonzero resource later instances' values are ignored.
        int resId = a.getResourceId(5, 0);
        if (resId != 0 && defaultBitmap == null) {
            defaultBitmap = DisplayUtils.scaleBitmapResource(getResources(), resId, defaultWidth, defaultHeight);
        }
        buffColor = a.getColor(0, buffColor);
        progressColor = a.getColor(1, progressColor);
        // Dimensions become whole pixels, and the defaults 2 and 80 are used directly as pixel
        // values.
        strokeWidth = a.getDimensionPixelOffset(2, (int) strokeWidth);
        padding = a.getDimensionPixelOffset(4, (int) padding);
        ringStrokeWidth = a.getDimensionPixelOffset(3, (int) ringStrokeWidth);
        a.recycle();

        buffPaint = new Paint();
        buffPaint.setAntiAlias(true);
        buffPaint.setColor(buffColor);
        buffPaint.setStyle(Paint.Style.STROKE);
        buffPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        progressRect = new RectF();
        ringRect = new RectF();

        // The Handler binds to the constructing thread's looper, so RotateTask runs on that
        // thread.
        handler = new Handler();
        rotateTask = new RotateTask(this);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringStrokeWidth);
        drawFilter = new PaintFlagsDrawFilter(
            0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
        );

        // Until onSizeChanged runs, these hold the default size, and that is what resolveWidth and
        // resolveHeight return.
        viewWidth = defaultWidth;
        viewHeight = defaultHeight;

        if (indicator == null) {
            indicator = new CirclePlayerPresenter(this);
            PlayerManager.addListener(indicator);
            // Every constructed view stays registered with both sources until release() is called.
            AudioEventCenter.getInstance().addListener(indicator);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (oldw != w || oldh != h) {
            viewWidth = w;
            viewHeight = h;
            // The drawing area is forced square on the shorter side: a 200x300 view becomes
            // 200x200 with its center at 100,100.
            viewHeight = viewWidth = Math.min(viewWidth, viewHeight);
            centerX = viewWidth / 2f;
            centerY = viewHeight / 2f;
            // With a ring stroke of 2, rs is 0.4, so the ring spans 0.4 to 199.6 in a 200 px view.
            float rs = (ringStrokeWidth / 2 - 0.6f); // 占位，使得边缘的白色不会溢出
            ringRect.set(rs, rs, viewWidth - rs, viewHeight - rs);
            // The arcs lie padding inside the edge: width 200 with padding 80 gives radius 20 and a
            // rect of 80..120.
            float radius = centerX - padding;
            progressRect.set(
                    centerX - radius, centerY - radius,
                    centerX + radius, centerY + radius
            );
            // The first sized view with no cover installs the default bitmap, because a null new
            // value falls back to it.
            if (coverBitmap == null) {
                updateCoverBitmap(
                    null, null,
                    viewWidth, viewHeight
                );
            }
        }
        // Runs a refresh that startIndicator() put off.
        if (pendingLoading) {
            pendingLoading = false;
            indicator.refreshFromPlayer();
        }

        // Resumes rotation that was requested, and startRotation() does nothing more when rotation
        // is already running.
        if (wantsRotation) {
            startRotation();
        }
    }

    /** 开启计时器，并更新播放器信息 */
    public final void startIndicator() {
        // Refreshes at once when the presenter exists, and otherwise marks the refresh to run in
        // onSizeChanged.
        if (indicator != null) {
            pendingLoading = false;
            indicator.refreshFromPlayer();
        } else {
            pendingLoading = true;
        }
    }

    /** 停止刷新 */
    public final void stopIndicator() {
        if (indicator != null) {
            // Stops updates and rotation but leaves the presenter registered, while release() also
            // unregisters it.
            indicator.progressTimer.stop();
        }
        stopRotation();
    }

    /** 释放资源 */
    public final void release() {
        if (indicator != null) {
            indicator.progressTimer.stop();
            PlayerManager.removeListener(indicator);
            AudioEventCenter.getInstance().removeListener(indicator);
        }
        stopRotation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until a cover exists, and that includes the progress arcs.
        if (coverBitmap != null) {
            canvas.setDrawFilter(drawFilter);
            // The cover and ring turn about the center, and the counter-rotation afterwards keeps
            // the arcs fixed. Both arcs start at 270°, which is twelve o'clock, and sweep
            // clockwise, with playback drawn over the buffer.
            canvas.rotate(rotationAngle, centerX, centerY);
            canvas.drawBitmap(coverBitmap, 0, 0, bitmapPaint);
            canvas.drawArc(ringRect, 0, 360, false, ringPaint);
            canvas.rotate(-rotationAngle, centerX, centerY);
            canvas.drawArc(progressRect, 270, buffAngle, false, buffPaint);
            canvas.drawArc(progressRect, 270, progressAngle, false, progressPaint);
        }
    }

    /** 设置封面Bitmap，并回收原有的Bitmap，生成圆图 */
    private static void updateCoverBitmap(
            Bitmap oldValue,
            Bitmap newValue,
            int viewWidth, int viewHeight
    ) {
        // Without a size nothing changes, so the current cover stays and oldValue is not recycled.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        boolean isBitmapCorrect = newValue != null
                && !newValue.isRecycled();
        // A null or already recycled new bitmap falls back to the default cover and releases the
        // old one.
        if (!isBitmapCorrect) {
            coverBitmap = defaultBitmap;
            recycleBitmap(oldValue);
            return;
        }
        Paint maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        Bitmap mask = Bitmap.createBitmap(
                viewWidth, viewHeight,
                Bitmap.Config.ARGB_8888
        );
        Canvas  maskCanvas = new Canvas(mask);
        maskCanvas.setDrawFilter(new PaintFlagsDrawFilter(
                0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
        ));
        // Draws the opaque circle that sets the cover's shape, using viewWidth for every
        // coordinate because the drawing area is square.
        maskCanvas.drawCircle(
                viewWidth / 2, viewWidth / 2,
                viewWidth / 2, maskPaint
        );
        // SRC_IN keeps the new bitmap's pixels only inside the circle. The bitmap is drawn
        // unscaled at 0,0, so it should already match the view size.
        maskPaint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_IN
        ));
        maskCanvas.drawBitmap(newValue, 0, 0, maskPaint);
        // The masked copy replaces the cover before the old one is recycled, while newValue itself
        // stays with the caller.
        coverBitmap = mask;
        recycleBitmap(oldValue);
    }

    /** 设置播放中状态下的封面 */
    public final void setPlayingCover(long id, Bitmap cover) {
        // Updates when the cover is null or the id differs, so a non-null cover for the current id
        // is ignored: with playingId 7, the call (7, bmp) does nothing and (8, bmp) installs the
        // cover.
        if (cover == null || !isCurrent(id)) {
            playingId = id;
            updateCoverBitmap(
                coverBitmap, cover,
                viewWidth, viewHeight
            );
            invalidate();
        }
    }

    /** 是否是当前封面id */
    public static boolean isCurrent(long id) {
        return playingId == id;
    }

    /** 回收Bitmap */
    private static void recycleBitmap(Bitmap bitmap) {
        // The shared default bitmap is never recycled, since other instances may still draw it.
        boolean isRecyclable = bitmap != null
                && bitmap != defaultBitmap
                && !bitmap.isRecycled();
        if (isRecyclable) {
            bitmap.recycle();
        }
    }

    /** 红色进度 */
    public void setProgress(int q) {
        // Clamps the angle to 0..maxAngle: -5 becomes 0, and 400 becomes 360 with the default
        // maxAngle.
        if (q < 0) {
            q = 0;
        }
        progressAngle = q > maxAngle ? maxAngle : q;
        // postInvalidate may be called from any thread, but while rotating no redraw is posted
        // here and the new angle shows at the next redraw.
        if (!isRotating) {
            postInvalidate();
        }
    }

    /** 灰色进度 */
    public void setBuffProgress(int s) {
        if (s < 0) {
            s = 0;
        }
        buffAngle = s > maxAngle ? maxAngle : s;
        if (!isRotating) {
            postInvalidate();
        }
    }

    /** 灰色进度 */
    public void setBuffPosition(float r) {
        // r is the buffered fraction: a duration of 200000 with r 0.5 gives 100000 and an arc of
        // 180°, while a duration of 0 gives 0°.
        buffPosition = (long) (duration * r);
        int step = duration > 0
                ? (int) ((buffPosition * 1f) / duration * maxAngle)
                : 0;
        setBuffProgress(step);
    }

    public void setDuration(long d) {
        // Only stores the value without redrawing, so it should come before position updates,
        // which divide by it.
        duration = d;
    }

    public void setCurPosition(long c) {
        curPosition = c;
        // A position of 30000 of 120000 gives 0.25 * 360 = 90°.
        int step = duration > 0
                ? (int) ((curPosition * 1f) / duration * maxAngle)
                : 0;
        setProgress(step);
    }

    public void setMaxProgress(int max) {
        // Changes both the angle that means a full duration and the clamp ceiling, for all
        // instances.
        maxAngle = max;
    }

    /** 开始动画 */
    public final void startRotation() {
        if (!isRotating) {
            isRotating = true;
            // Clears anything already queued on this handler, so only one RotateTask is pending,
            // due after refreshDelay (16 ms, about 60 per second).
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(
                    rotateTask, refreshDelay
            );
        }
        // Set even when already rotating, so onSizeChanged restarts rotation later.
        wantsRotation = true;
    }

    public static int resolveHeight(CirclePlayerView pv) {
        // Falls back to the static default when the view is null or not yet sized.
        if(pv != null && pv.viewHeight > 0) {
            return pv.viewHeight;
        }
        return defaultHeight;
    }

    public static int resolveWidth(CirclePlayerView pv) {
        if(pv != null && pv.viewWidth > 0) {
            return pv.viewWidth;
        }
        return defaultWidth;
    }

    /** 停止动画 */
    public final void stopRotation() {
        // Clearing wantsRotation keeps a later onSizeChanged from starting rotation again.
        wantsRotation = false;
        isRotating = false;
    }

    //endregion ----------------------------- 方法 ---------------------------------------------------
}
