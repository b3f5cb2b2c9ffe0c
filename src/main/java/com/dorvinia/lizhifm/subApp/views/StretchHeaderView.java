/*
 * Vertical layout with an image header that grows and shrinks above content scrolled by an inner
 * ScrollableView. Touches pass first through a GestureDetector: drags scroll the inner view
 * directly and flings are forwarded to it. The inner view calls onBeforeYScroll before each
 * vertical scroll, which may spend the movement on resizing the header instead. The header's size
 * is held in the image's top and bottom margins, which getStretchHeaderLength reads and
 * stretchHeaderBy writes.
 */
package com.dorvinia.lizhifm.subApp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.views.ScrollableView;

/**
 * Description :  可伸缩拉伸的Header
 *                该控件的整体实现原理是通过一个ScrollView而已，分别用两个子View ImgageView和
 *                LinearLayout填充，来区分可伸缩的部门和不可伸缩的部门，它还分别或了ScrollableView的
 *                上下滑动的监听事件，在监听事件中做一些需要的逻辑处理。详细实现参照代码。
 */
public class StretchHeaderView extends LinearLayout implements GestureDetector.OnGestureListener, ScrollableView.BeforeYScrollListener, ScrollableView.YScrollChangedListener{

    //最大的Header的高度
    private int maxHeaderLength;
    //最小的Header的高度
    private int minHeaderLength;
    //滑动是否可以成功。
    private boolean canScroll = true;

    //Scroller控制
    private Scroller scroller;
    //可伸缩的Header的容器
    private LinearLayout headerContainer;
    //可伸缩的Header
    private ImageView headerImage;

    /**
     * Receives the inner view's Y scroll changes as relayed by onYScrollChanged. It may be null.
     */
    private ScrollableView.YScrollChangedListener yScrollListener;
    //滑动手势控制器
    private GestureDetector gestureDetector;
    //是否在滚动中
    private boolean isScrolling = false;
    //Header是否正在被拖动
    private boolean isHeaderDragging = false;

    //整个ScrollView
    private ScrollableView scrollView;

    /**
     * Consulted only when canScroll is false and a drag or fling moves downward, so it must be set
     * before that can happen.
     */
    private ContentViewCallback contentViewCallback;

    private OnMeasureCompletedListener onMeasureListener;

    public StretchHeaderView(Context context) {
        this(context, null);
    }

    /**
     * The listener runs after every measure pass, and a single layout can involve several.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (onMeasureListener != null) {
            onMeasureListener.onMeasured();
        }
    }

    public StretchHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.view_stretch_header, this);
        // The header can grow to at most one screen width, the same width getStretchHeaderLength
        // starts from, so zero margins mean full size.
        maxHeaderLength = DisplayUtils.getScreenWidth(context);
        minHeaderLength = DisplayUtils.getScreenWidth(context) - maxHeaderLength;
        scroller = new Scroller(context, new AccelerateInterpolator());
        gestureDetector = new GestureDetector(context, this);
        scrollView = (ScrollableView) findViewById(R.id.strength_header_scroll_view);
        headerImage = (ImageView) findViewById(R.id.strength_header_img);
        headerContainer = (LinearLayout) findViewById(R.id.strength_header_container);
        scrollView.setCanScroll(false);
        scrollView.setOnYScrollChangedListener(this);
        scrollView.setOnBeforeYScrollListener(this);
    }

    public void setOnMeasureCompletedListener(OnMeasureCompletedListener onMeasureCompletedListener) {
        this.onMeasureListener = onMeasureCompletedListener;
    }

    /**
     * 设置回调函数，以便执行一些需要的动作。
     * @param contentViewCallback
     */
    public void setContentViewCallback(ContentViewCallback contentViewCallback) {
        this.contentViewCallback = contentViewCallback;
    }

    /**
     * 设置是否显示Header可收缩的图片
     * 如果不显示（visiable为false），随着Detail的滑动过程中就不会收缩下部身了
     * @param visiable
     */
    public void setImageHeaderVisibility(boolean visiable){
        if(visiable){
            headerImage.setVisibility(View.VISIBLE);
        }else{
            headerImage.setVisibility(View.GONE);
        }
    }

    /**
     * Only this single-argument overload is redirected into the header container. Other addView
     * overloads still add children to this layout itself.
     */
    @Override
    public void addView(View view) {
        if (view != null) {
            headerContainer.addView(view);
        }
    }

    @Override
    public void removeView(View view) {
        if (view != null) {
            headerContainer.removeView(view);
        }
    }

    public void setOnYScrollChangedListener(ScrollableView.YScrollChangedListener listener) {
        this.yScrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = true;
        // While the scroller is running, every event is consumed and children receive none.
        if (!scroller.isFinished()) {
            //不结束，是不允许点击事件的
            return true;
        } else {
            // The gesture detector sees each event first. onDown returns false, so a down event
            // still reaches the children.
            handled = gestureDetector.onTouchEvent(event);
            if (isHeaderDragging) {
                if (getStretchHeaderLength() > 0 && event.getAction() != MotionEvent.ACTION_CANCEL) {
                    event.getAction();
                }
                // During a header drag or a scroll, the same event object is rewritten to
                // ACTION_CANCEL before dispatch, so children drop their pressed or tracking state.
                // The caller also sees the changed action.
                event.setAction(MotionEvent.ACTION_CANCEL);
                handled = super.dispatchTouchEvent(event);
            } else if (isScrolling) {
                // 如果正在滚动
                MotionEvent e = event;
                e.setAction(MotionEvent.ACTION_CANCEL);
                handled = super.dispatchTouchEvent(e);
            } else {
                // Otherwise children get the event only when the gesture detector did not handle
                // it.
                if (!handled) {
                    handled = super.dispatchTouchEvent(event);
                }
            }
        }
        return handled;
    }

   /**
    * 获取可拉伸Header的长度
    */
    private int getStretchHeaderLength() {
        // The length is the screen width minus the absolute value of the combined vertical
        // margins. With a width of 1080 and margins of -200 each, the header is 1080 - 400 = 680
        // px.
        MarginLayoutParams params = (MarginLayoutParams) headerImage.getLayoutParams();
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        return screenWidth - Math.abs(params.topMargin + params.bottomMargin);
    }
    /**
     * 拉伸Header(改变他在高度)
     * @param length
     * @return 是否有拉伸
     */
    private boolean stretchHeaderBy(int length) {
        // Returns whether the margins changed. A positive length asks for growth and a negative
        // one for shrinking.
        boolean stretched = false;

        if (headerImage.getVisibility() == View.GONE) {
            return false;
        }

        // Growing is refused outright once the header is at or above maxHeaderLength.
        if (length > 0) {
            if (getStretchHeaderLength() >= maxHeaderLength) {
                // 超过了可以拉伸的最大值了
                return false;
            }
        }

        int newLength = getStretchHeaderLength();
        if (newLength < 0) {
            return false;
        }

        newLength += length;

        // 判断新的长度和原有的长度是否相同
        if (newLength > maxHeaderLength) {
            // Overshoot is clamped. At 1000 px with a maximum of 1080, a request of +200 becomes
            // +80.
            newLength = maxHeaderLength;
            length = newLength - getStretchHeaderLength();
        }
        // Shrinking past zero is cut to exactly the current length. For example, -900 at 680 px
        // becomes -680.
        if (newLength < 0) {
            length = -getStretchHeaderLength();
        }
        if (length != 0) {
            MarginLayoutParams params = (MarginLayoutParams) headerImage.getLayoutParams();
            // Half the change goes to each margin, and integer division drops an odd pixel, so
            // +101 moves each margin by 50. Starting from margins of -200 each at width 1080, +100
            // gives -150 each and a 780 px header.
            params.topMargin += length / 2;
            params.bottomMargin = params.topMargin;

            // 根据新的参数设置新的长度
            headerImage.setLayoutParams(params);
            stretched = true;
        }

        return stretched;
    }

    @Override
    public void computeScroll() {
        // On each animation frame the header stretches by finalX minus the current header length
        // minus the scroller's current x. Another redraw is then scheduled, until
        // computeScrollOffset reports that the scroll has finished.
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();

            // 执行拉伸
            stretchHeaderBy(scroller.getFinalX() - getStretchHeaderLength() - x);
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // 当触发触摸事件的时候
        isScrolling = false;
        // A new touch clears both flags and halts any running scroll of the inner view. Returning
        // false lets the down event reach children.
        isHeaderDragging = false;
        scrollView.stopScroll();
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // 无用
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        // 无用
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        //允许滚动，或者向下拖动且内容可以滚动时，才滚动ScrollView
        if (canScroll || arg3 < 0 && contentViewCallback.canScrollContent()) {
            // distanceY is positive when the finger moves up, so adding it to scrollY moves the
            // content with the finger. When canScroll is false, only downward drags pass, and only
            // if contentViewCallback reports scrollable content.
            scrollView.scrollTo(0, scrollView.getScrollY() + (int) arg3);
            isScrolling = true;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
        // 无用
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {

        // 变明显拖动滚动滑动的条件
        if(canScroll || arg3 < 0 && contentViewCallback.canScrollContent()){
            // Only mostly vertical flings reach the inner view, meaning horizontal speed under
            // twice the vertical. Velocity is negated before it is passed on. Returning false
            // leaves the up event to the dispatch logic.
            if(Math.abs(arg2)< 2.0f*Math.abs(arg3)){
                //X轴移动的小，y轴滑动的大，主要是由于外高和内部的水平滑动有区别和冲突。
                scrollView.fling(-(int) arg3);
            }
        }
       return false;
    }

    /**
     * 设置是否可以滚动
     * @param canScroll
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public final void onYScrollChanged(int l, int t) {
        if (yScrollListener != null) {
            yScrollListener.onYScrollChanged(l, t);
        }
    }

    @Override
    public final boolean onBeforeYScroll(int x, int y) {
        boolean stretched = false;
        // Resizing happens only when y is 0, and the move is capped at 50 dp either way. For
        // example, an x of -300 px at 3x density becomes -150 px, and the header is then stretched
        // by +150. A true result reports that the move went into the header.
        if (y == 0) {
            int delta = DisplayUtils.dpToPx(getContext(), 50.0F);
            if (Math.abs(x) > delta) {
                x = x / Math.abs(x) * delta;
            }
            stretched = stretchHeaderBy(-x);
        }
        return stretched;
    }


    /**
     * 用来获取可滚动的Scroll
     */
    public interface ContentViewCallback {
        /**
         * Reports whether the content can scroll. It is consulted for downward drags and flings
         * while canScroll is false.
         */
        boolean canScrollContent();
    }

    public interface OnMeasureCompletedListener{
        /**
         * Called at the end of every onMeasure of this view.
         */
        void onMeasured();
    }
}
