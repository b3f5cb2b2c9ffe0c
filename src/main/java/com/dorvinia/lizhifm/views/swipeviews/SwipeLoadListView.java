/*
 * Extends ListView with a load-more footer and a shadow along the top edge. init adds a hidden
 * ListLoadingFooterView. When a scroll that began with a touch settles to idle and loading is
 * allowed, startLoading shows the footer and calls the OnLoadingListener. The caller ends the
 * cycle with finishLoading or setLoading(false). The ListView's registered scroll listener is an
 * ImageScrollListener built with this list; setOnScrollListener only stores an external listener,
 * which onScroll and onScrollStateChanged forward to.
 */
package com.dorvinia.lizhifm.views.swipeviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.image.loader.ImageScrollListener;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.util.DrawableCache;
import com.dorvinia.lizhifm.views.ListLoadingFooterView;
import com.dorvinia.lizhifm.views.ShadowDividerView;

public class SwipeLoadListView extends ListView implements AbsListView.OnScrollListener
{
    /**
     * Public so callers can read or set it directly; setCanLoadMore writes the same flag.
     */
    public boolean canLoadMore = true;
    ListLoadingFooterView footerView;
    private ShadowDividerView placeholderView;
    /**
     * Checked and cleared by refreshAdapter; the wrapped adapter is notified only while it is
     * true.
     */
    protected boolean needsRefresh;

    /**
     * WrappedListAdapter wraps up the user's externally-set adapter.
     */
    WrappedListAdapter wrappedAdapter;
    /**
     * The caller's adapter when wrapping is in use; it is observed through a ListDataSetObserver.
     */
    private ListAdapter adapter;

    private OnScrollListener _externalScrollListener;

    private OnLoadingListener loadingListener;
    protected SwipeRefreshLoadListViewLayout.RefreshStateListener refreshStateListener;
    private boolean loading = false;
    private Drawable shadowDrawable;// 阴影图片
    private int shadowHeight;
    /**
     * ListView在拉出头部显示Header视图时，会出现上方的阴影。 true：表示需要显示；false：表示隐藏掉；
     */
    private boolean showShadow;
    private Rect shadowDstRect;// 阴影图片目标Rect
    private Rect shadowSrcRect;// 阴影图片资源Rect
    private Paint shadowPaint;// 绘制阴影的画笔
    private int shadowMode = 0;// 0：根据第一个item是否离开列表顶部决定是否显示上方的阴影；
                               // 1：设置为总是显示阴影；2：设置为不显示阴影；
    boolean layoutChanged;// 列表的top与刷新状态监听记录的top不一致时置为true

    public SwipeLoadListView(Context context)
    {
        super(context);
        init();
    }

    public SwipeLoadListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SwipeLoadListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        if (footerView == null)
        {
            footerView = new ListLoadingFooterView(getContext());
        }

        if (placeholderView == null)
        {
            placeholderView = new ShadowDividerView(getContext());
        }
        // Added from the constructor, so the footer is in place before any adapter is set.
        addFooterView(footerView);
        // Calls to setOnScrollListener are intercepted below, so this ImageScrollListener stays
        // the ListView's registered listener.
        super.setOnScrollListener(new ImageScrollListener(ImageLoader.getInstance(), this));
        footerView.setVisibility(View.GONE);

        // 初始化阴影
        shadowDrawable = DrawableCache.getInstance().getDrawable(R.drawable.img_shadow, getContext());
        // The strip is 6 dp tall, and the source rect covers the whole drawable at its intrinsic
        // size.
        shadowHeight = DisplayUtils.dpToPx(getContext(), 6.0F);
        shadowSrcRect = new Rect(0, 0, shadowDrawable.getIntrinsicWidth(), shadowDrawable.getIntrinsicHeight());
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);

        getViewTreeObserver().addOnGlobalLayoutListener(new ListGlobalLayoutListener(this));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        // Marked when the top this layout pass receives differs from the top reported by the
        // refresh state listener.
        if (refreshStateListener != null && refreshStateListener.getListTop() != t)
        {
            layoutChanged = true;
        }
    }

    public void setRefreshStateListener(SwipeRefreshLoadListViewLayout.RefreshStateListener refreshStateListener)
    {
        this.refreshStateListener = refreshStateListener;
    }

    public void setShadowMode(int mode)
    {
        shadowMode = mode;
    }

    /**
     * Description: 对外设置加载监听
     */
    public void setOnLoadingListener(OnLoadingListener listener)
    {
        loadingListener = listener;
    }

    private boolean touchDown;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Only a touch arms load-more; a scroll that starts without a finger down never
            // triggers it.
            touchDown = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (_externalScrollListener != null)
        {
            _externalScrollListener.onScrollStateChanged(view, scrollState);
        }
        /*
         * When the scroll settles after a touch and the footer is attached, load more items.
         */
        if (touchDown && scrollState == OnScrollListener.SCROLL_STATE_IDLE)
        {
            touchDown = false;// 该标识在DOWN时为TRUE，在SCROLL_STATE_IDLE为FALSE
            
            // Loading starts only while the footer is still attached to the list. Otherwise, if
            // nothing is loading, the footer is hidden.
            if (canLoadMore && !loading && footerView.getParent() != null)
            {
                startLoading();
            }
            else if(!loading)
            {
                footerView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (touchDown)
        {
            // Near-end test: first 10, 8 visible and 19 in total give 18 >= 18. The footer's
            // loading row is then shown ahead of the idle check.
            if (canLoadMore && firstVisibleItem + visibleItemCount >= totalItemCount - 1)
            {
                if(!loading)
                {
                    footerView.loadingLayout.setVisibility(View.VISIBLE);
                    footerView.loadingText.setVisibility(View.VISIBLE);
                    footerView.hintText.setVisibility(View.GONE);
                }
            }
        }
        
        if (_externalScrollListener != null)
        {
            _externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        if (shadowMode == 0)
        { // 跟着滑动需要进行判断
            // In mode 0 the shadow follows the scroll. With item 0 first, the shadow shows only
            // when that child's window Y differs from the list's; any later first item always
            // shows it.
            if (firstVisibleItem == 0)
            {
                View childView = view.getChildAt(0);
                if (childView != null)
                {
                    int[] locationV = new int[2];
                    int[] locationV2 = new int[2];
                    childView.getLocationInWindow(locationV);
                    view.getLocationInWindow(locationV2);
                    if (locationV[1] != locationV2[1])
                    {
                        showShadow = true;
                    }
                    else
                    {
                        showShadow = false;
                    }
                }
                else
                {
                    showShadow = false;
                }
            }
            else
            {
                showShadow = true;
            }
        }
    }

    public final void startLoading()
    {
        // loading becomes true only when a listener exists, although the footer shows its loading
        // state either way.
        if (!loading)
        {
            footerView.showLoading();
            if (loadingListener != null)
            {
                loadingListener.onLoadMore();
                loading = true;
            }
        }
    }
    
    public final void finishLoading()//数据加载结束，恢复上拉加载更多容器初始状态
    {
        loading = false;
        // Clearing the footer is deferred by 100 ms through ClearLoadingRunnable, while loading is
        // released at once.
        postDelayed(new ClearLoadingRunnable(this), 100L);
    }

    /**
     * Description: 是否可以加载更多
     */
    public void setCanLoadMore(boolean canLoadMore)
    {
        this.canLoadMore = canLoadMore;
    }

    /**
     * Description: 是否在加载中
     */
    public void setLoading(boolean loading)
    {
        this.loading = loading;
        // Unlike finishLoading, passing false hides the footer immediately.
        if (loading)
        {
            footerView.showLoading();
        }
        else
        {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Description: 设置滚动监听
     */
    @Override
    public void setOnScrollListener(OnScrollListener l)
    {
        // Stored only; the super implementation is not called, so the ImageScrollListener stays
        // registered.
        _externalScrollListener = l;
    }

    /**
     * Interface definition for a callback to be invoked when the list needs to be loaded.
     */
    public interface OnLoadingListener
    {
        /**
         * Called when the list reaches the bottom with a scroll while idle.
         */
        void onLoadMore();
    }
    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);
        // Drawn after super.draw, so the strip lies over the list's content. Mode 2 never draws,
        // mode 1 always draws, and mode 0 draws when onScroll has set showShadow.
        if (shadowMode == 2)
        { // 不显示
            return;
        }
        else if (shadowMode == 1 || showShadow)
        { // 绘制顶部阴影
            if (shadowDstRect == null)
            { // 初始化目标Rect
                // Built once from the width at the first shadow draw and reused afterwards.
                shadowDstRect = new Rect(0, 0, getWidth(), shadowHeight);
            }
            if (shadowDrawable instanceof BitmapDrawable)
            {
                canvas.drawBitmap(((BitmapDrawable) shadowDrawable).getBitmap(), shadowSrcRect, shadowDstRect, shadowPaint);
            }
            else
            {
                // A drawable that is not a bitmap is drawn with its own bounds, not shadowDstRect.
                shadowDrawable.draw(canvas);
            }
        }
    }

    protected boolean useRawAdapter;// 为true时直接使用外部adapter，不进行包装

    /**
     * 刷新方法，直接刷新内部adapter
     */
    public void refreshAdapter()
    {
        if (needsRefresh && wrappedAdapter != null)
        {
            needsRefresh = false;
            wrappedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        // When wrapping, a null adapter leaves wrappedAdapter null too, and each non-null adapter
        // registers one more ListDataSetObserver.
        if (!useRawAdapter)
        {
            this.adapter = adapter;
            wrappedAdapter = adapter == null ? null : new WrappedListAdapter(adapter);
            if (adapter != null)
            {
                this.adapter.registerDataSetObserver(new ListDataSetObserver(this));
            }
            super.setAdapter(wrappedAdapter);
        }
        else
        {
            super.setAdapter(adapter);
        }
    }
}
