/*
 * Pull-to-refresh container that binds to a SwipeLoadListView child by id and pairs top refresh
 * with the list's bottom loading. bindListView must run before setOnRefreshAndLoadingListener,
 * setCanLoadMore and setOnScrollListener, since all three use listView. The ScrollStateCallback
 * given to the list decides whether a pull may start a refresh. It uses the finger direction that
 * dispatchTouchEvent records on each move, and canRefresh gates touch interception as a whole.
 */
package com.dorvinia.lizhifm.views.swipeviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.dorvinia.lizhifm.R;

/**
 * Description: 只适用于显示单列内容的下拉刷新，上拉加载更多的LISTVIEW刷新容器，
 *  * 若不是单列的ListView那么请不要包含该容器
 *
 */

public class SwipeRefreshLoadListViewLayout extends PullRefreshLayout 
{
	/**
	 * Description: 刷新和加载更多回调
	 */
	public interface OnRefreshAndLoadingListener extends SwipeLoadListView.OnLoadingListener, OnRefreshListener 
	{

	}

	/** list */
	public SwipeLoadListView listView;

	private OnRefreshAndLoadingListener listener;
	private int lastY = 0;// 记录上次触摸事件的Y轴坐标值
	private boolean canRefresh = true;//是否可以刷新
	private int direction = 0;//当前滑动的方向：0:向下滑，1.向上滑。
	
	/**
	 * Description: 列表头个item视图顶端的top值监听和回调接口类
	 *
	 */
	public interface RefreshStateListener 
	{
		/**
		 * Whether a pull-down may start refreshing in the list's current state.
		 */
		public boolean canRefreshNow();

		/**
		 * Top of the list view within its parent; SwipeLoadListView compares it with the top it is
		 * laid out at.
		 */
		public int getListTop();
	}
	
	/**
	 * Description: 该子类主要方便处理列表滑动回调监听
	 *
	 */
    static class ScrollStateCallback implements RefreshStateListener 
    {
        private SwipeRefreshLoadListViewLayout ref;// 引用SwipeRefreshLoadListViewLayout

        public ScrollStateCallback(SwipeRefreshLoadListViewLayout ref) 
        {
            this.ref = ref;
        }

        @Override
        public boolean canRefreshNow() 
        {
            boolean result = true;
            // Refresh is refused while the list shows fewer children than it has headers and the
            // finger moves up. Otherwise the list needs a first child whose top equals the list's
            // top padding. Example: with top padding 0, a first child at -20 gives false.
            if (ref.listView.getChildCount() < ref.listView.getHeaderViewsCount() && ref.direction == 1) 
            { // 当listview的子视图数量小于headerview并且是手指向上滑动时，不能进行下拉刷新动画
                result = false;
            }
            else if (ref.listView.getChildCount() == 0 || ref.listView.getChildAt(0).getTop() != ref.listView.getListPaddingTop()) 
            {// 列表没有子view或者第一个子view的top不等于列表的paddingTop，则不能刷新
                return false;
            }
            return result;
        }

        @Override
        public int getListTop() 
        {
            return ref.listView.getTop();
        }
    }

	public SwipeRefreshLoadListViewLayout(Context context, AttributeSet attrs) 
	{
        super(context, attrs);
 	}

	public SwipeRefreshLoadListViewLayout(Context context)
	{
		super(context);
	}

	public void setColorSchemeColors(int color)
	{
		// 不做处理
	}

	/**
	 * Description: 绑定ListView
	 */
	public final void bindListView(int listViewId) 
	{
		if (listView != null) 
		{
			// A layout binds only one list; a second call throws.
			throw new RuntimeException("The inner ListView is inited!");
		}

		View refreshView = this.findViewById(listViewId);
		if (refreshView == null || !(refreshView instanceof SwipeLoadListView)) 
		{
			throw new RuntimeException("Resource id [" + listViewId
					+ "] is not exists or finded view is not ListView[sub_class of ListView].");
		}
		listView = (SwipeLoadListView) refreshView;
		listView.setRefreshStateListener(refreshStateCallback);

		if(listView.getBackground() == null){
			// A background is set only when the list has none.
			listView.setBackgroundResource(R.color.color_fffcf2);
		}
	}

	/**
	 * Description: 刷新和加载更多
	 */
	public void setOnRefreshAndLoadingListener(
			OnRefreshAndLoadingListener listener) 
	{
		this.setOnRefreshListener(listener);// 设置顶部下拉刷新监听
		// BottomRefreshListener is built with this layout. The same caller listener also becomes
		// the list's load-more listener.
		this.setOnRefreshListener2(new BottomRefreshListener(this));// 设置底部上拉刷新监听

		this.listView.setOnLoadingListener(listener);// 底部加载监听
		this.listener = listener;
	}

	/**
	 * Description: 是否可以刷新
	 */
	public void setCanRefresh(boolean canRefresh)
	{
        this.canRefresh = canRefresh;
	}

	/**
	 * Description: 是否可以加载更多
	 */
	public void setCanLoadMore(boolean canLoadMore)
	{
        this.listView.setCanLoadMore(canLoadMore);
	}

	/**
	 * Description: 开始刷新
	 *
	 */
	public final void beginRefresh()
	{
        // onRefresh is also called here directly, so a programmatic start reaches the listener.
        this.setRefreshing(true);
        // 通知监听器开始刷新
        if(listener != null){
        	listener.onRefresh();
        }
	}
	
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) 
    {
        if (canRefresh) 
        {// 若可以刷新，则进行以下操作
            return super.onInterceptTouchEvent(event);
        }
        else 
        {// 若不能刷新，则不处理事件
            // Returning false leaves every touch to the list, so no pull gesture can begin.
            return false;
        }
    }

	/**
	 * Description: 设置滚动监听
	 */
	public void setOnScrollListener(AbsListView.OnScrollListener listener)
	{
        // Goes into the list's external listener slot, leaving its ImageScrollListener registered.
        this.listView.setOnScrollListener(listener);
	}

	/**
	 * 刷新状态监听器
	 * 
	 */
	private RefreshStateListener refreshStateCallback = new ScrollStateCallback(this);
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{
		// ACTION_MASK strips the pointer index, so multi-touch action codes compare correctly.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) 
		{
			case MotionEvent.ACTION_DOWN:
				// 手指按下时，纪录Y坐标
				lastY = (int) ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				int move = (int) ev.getY();
				direction = 1;
				// A Y greater than the last one means the finger moves down (0); an equal or
				// smaller Y counts as up (1). lastY then follows every move, so each event
				// compares with the previous one.
				if(move > lastY)
				{//手指向下滑动
					direction = 0;
				}
				else 
				{//手指向上滑动
					direction = 1;
				}
				lastY = move;
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
    /**
     * Latest direction recorded by dispatchTouchEvent: 0 for down, 1 for up.
     */
    public int getDirection()
    {
        return direction;
    }
}
