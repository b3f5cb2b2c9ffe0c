/*
 * Lays out the items of a caller's adapter as a multi-column list. The caller's adapter is kept in
 * userAdapter, while the ListView itself gets an inner GridAdapter. Each row of GridAdapter is a
 * horizontal LinearLayout holding up to rowCount item views. init sets useRawAdapter, so the base
 * class passes GridAdapter through unwrapped. Clicks on items reach the listeners stored here with
 * the flat item index, not the row index.
 */
package com.dorvinia.lizhifm.views.swipeviews;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.util.DisplayUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 支持加载更多，多列布局的ListView
 *
 */
public class SwipeLoadListGrid extends SwipeLoadListView
{
    /**
     * The caller's adapter; GridAdapter reads item counts, view types and item views from it.
     */
    private ListAdapter userAdapter;

    /**
     * 一行有几个item
     */
    private int rowCount;
    /**
     * adapter中每行的视图在左右两边的padding
     */
    private int paddingRight;
    private int paddingLeft;
    /**
     * Horizontal gap between neighbouring items in a row; it is subtracted rowCount - 1 times when
     * item widths are computed.
     */
    private int itemColMargin = 0;
    /**
     * Applied as the top margin of every item, so the first row is also offset by it.
     */
    private int itemRowSpacing;
    BaseAdapter           gridAdapter;
    /**
     * Item listeners are kept here instead of on the ListView because each row holds several
     * items; GridAdapter calls them itself.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;

    public SwipeLoadListGrid(Context context, AttributeSet p_attrs)
    {
        super(context, p_attrs);
        init();
    }

    public SwipeLoadListGrid(Context context)
    {
        super(context);
        init();
    }

    public SwipeLoadListGrid(Context context, AttributeSet p_attrs, int p_defStyle)
    {
        super(context, p_attrs, p_defStyle);
        init();
    }

    /**
     * Presets two columns, 12 dp row padding on each side, and 16 dp for both the column margin
     * and the row spacing. A null context leaves the settings unchanged.
     */
    public final void applyDefaults(Context context)
    {
        if (context != null)
        {
            setRowCount(2);
            int value = DisplayUtils.dpToPx(context, 12.0F);
            setItemPadding(value, value);
            value = DisplayUtils.dpToPx(context, 16.0F);
            setItemColMargin(value);
            setItemRowSpacing(value);
        }
    }

    private void init()
    {
        // One column by default, so each row holds a single item until setRowCount is called.
        rowCount = 1;

        gridAdapter = new GridAdapter();
        gridAdapter.notifyDataSetChanged();

        Resources res = getResources();
        paddingLeft = (int) res.getDimension(R.dimen.fav_radio_item_padding_left);
        paddingRight = (int) res.getDimension(R.dimen.fav_radio_item_padding_right);
        itemColMargin = (int) res.getDimension(R.dimen.fav_radio_item_padding_colmargin);

        // With this set, the base setAdapter hands GridAdapter to the ListView directly instead of
        // wrapping it.
        useRawAdapter = true;
    }

    /**
     * 获取一行显示的item个数
     */
    public int getRowCount()
    {
        return rowCount;
    }

    public void setRowCount(int rowCount)
    {
        // With more than one column, the divider height is set to 0 and the divider removed,
        // leaving the spacing between rows to itemRowSpacing.
        this.rowCount = rowCount;
        if (rowCount > 1)
        {
            setDividerHeight(0);
            setDivider(null);
        }
    }

    /**
     * 重写刷新方法，直接刷新内部adapter
     */
    @Override
    public final void refreshAdapter()
    {
        // The flag is cleared before notifying, so a pending refresh is delivered once; a call
        // with the flag unset does nothing.
        if (needsRefresh && gridAdapter != null)
        {
            needsRefresh = false;
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        userAdapter = adapter;
        // Observes the caller's adapter so its changes reach the grid. Each call registers one more
        // observer.
        if (userAdapter != null)
        {
            userAdapter.registerDataSetObserver(new GridDataSetObserver(this));
        }
        // The ListView always gets gridAdapter, even when adapter is null; in that case
        // GridAdapter reports zero rows.
        super.setAdapter(gridAdapter);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        // Not passed to the ListView: GridAdapter.onClick calls it with the flat item index.
        itemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener)
    {
        itemLongClickListener = listener;
    }

    /**
     * 设置adapter中item的视图在左侧和右侧的padding空间大小。每行item的宽度是：（屏幕宽度-左侧padding-右侧padding-列间距）/ 列数。
     * 若是想要视图缩小则增大左右padding
     */
    public final void setItemPadding(int leftPadding, int rightPadding)
    {
        // These become the left and right padding of a row layout only when that row is first
        // created. They are also subtracted from the screen width on every item width computation.
        paddingLeft = leftPadding;
        paddingRight = rightPadding;
    }

    public void setItemColMargin(int itemColMargin)
    {
        this.itemColMargin = itemColMargin;
    }

    public void setItemRowSpacing(int itemRowSpacing)
    {
        this.itemRowSpacing = itemRowSpacing;
    }

    /**
     * grid模式下的adapter
     */
    final class GridAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener
    {
        /**
         * Holds item views taken out of a row because the view type at their slot changed, keyed
         * by the type tagged on them. getView takes views from here before asking userAdapter for
         * a new one.
         */
        private SparseArray<List<View>> recycledViews = new SparseArray<List<View>>();    // grid中被回收了的view
        /**
         * Item count cached by getCount; getView reads it to work out how many items the last row
         * holds.
         */
        private int count = 0;

        @Override
        public final long getItemId(int position)
        {
            // Both methods pass the given position to userAdapter unchanged.
            return userAdapter.getItemId(position);
        }

        @Override
        public final Object getItem(int position)
        {
            return userAdapter.getItem(position);
        }

        @Override
        public final int getCount()
        {
            if (userAdapter == null)
            {
                return 0;
            }

            // Rounds up so a partial last row still gets a row: 7 items in 2 columns give 4 rows.
            // A column count of 0 or less returns the plain item count.
            count = userAdapter.getCount();
            if (rowCount <= 0)
            {
                return count;
            }
            double x = (double) count / rowCount;
            return (int) Math.ceil(x);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            if (userAdapter == null)
            {
                return null;
            }

            LinearLayout layout = null;
            // A recycled row is reused as it is; only a new row gets the padding, the wrap-content
            // params and the horizontal orientation.
            if (convertView instanceof LinearLayout)
            {
                layout = (LinearLayout) convertView;
            }
            else
            {
                layout = new LinearLayout(parent.getContext());
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
                layout.setPadding(paddingLeft, 0, paddingRight, 0);
                layout.setLayoutParams(params);
                layout.setOrientation(LinearLayout.HORIZONTAL);
            }

            int colCount = rowCount;
            // Uses the count stored by the latest getCount call. For 7 items in 2 columns, the
            // last row (position 3) holds 7 % 2 = 1 item. When the remainder is 0, the last row is
            // full.
            int lastRowColCount = count % rowCount;
            if (position == getCount() - 1)
            { // 最后一行的，需要重新计算列数
                if (lastRowColCount != 0)
                {
                    colCount = lastRowColCount;
                }
            }

            for (int i = 0; i < colCount; i++)
            {
                // Flat index into userAdapter: row 3, column 0 with 2 columns gives item 6.
                int itemIndex = position * rowCount + i;
                int itemViewType = userAdapter.getItemViewType(itemIndex);

                View recycledItem = null;
                boolean isTmpView = false;
                // A child already in this slot stays in place when its tagged view type matches
                // the item's type. isTmpView then keeps it from being added a second time below.
                if (layout.getChildCount() > i)
                {
                    // 说明已经根据视图内容创建好了
                    recycledItem = layout.getChildAt(i);

                    Integer viewTypeWhenInflat = (Integer) recycledItem.getTag(R.id.tag_for_list_item_type);
                    // 验证类型，类型不同则将当前视图从layout中移除并放入回收池
                    if (viewTypeWhenInflat != null && viewTypeWhenInflat == itemViewType)
                    { // 类型相同
                        recycledItem.setVisibility(View.VISIBLE);
                        isTmpView = true;
                    }
                    else
                    {
                        // On a type mismatch, the child leaves the row and goes into the pool for
                        // its old type; a child without a type tag is simply dropped.
                        layout.removeView(recycledItem);
                        // 移除掉了将其放入回收池
                        viewTypeWhenInflat = (Integer) recycledItem.getTag(R.id.tag_for_list_item_type);
                        if (viewTypeWhenInflat != null)
                        { // 若之前没有回收过该类型视图，则创建一个回收的数组
                            List<View> views = recycledViews.get(viewTypeWhenInflat);
                            if (views == null)
                            {
                                views = new LinkedList<View>();
                                recycledViews.put(viewTypeWhenInflat, views);
                            }
                            views.add(recycledItem);
                        }
                        recycledItem = null;
                    }
                }

                if (recycledItem == null)
                {
                    // Pooled views come back first in, first out for the requested type. An empty
                    // pool leaves recycledItem null, and userAdapter then creates a view.
                    List<View> views = recycledViews.get(itemViewType);// 从回收视图中获取视图
                    if (views != null && views.size() > 0)
                    { // 若之前存在该类型视图的历史回收视图则使用
                        recycledItem = views.remove(0);
                    }
                }

                View item = userAdapter.getView(itemIndex, recycledItem, layout);

                // The type tag is what the slot check and the pool above rely on when this view is
                // seen again.
                item.setTag(R.id.tag_for_list_item_type, itemViewType);
                LinearLayout.LayoutParams lp;
                if (item.getLayoutParams() != null && item.getLayoutParams() instanceof LinearLayout.LayoutParams)
                {
                    lp = (LinearLayout.LayoutParams) item.getLayoutParams();
                }
                else
                {
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }

                if (getLayoutParams() instanceof MarginLayoutParams)
                {
                    MarginLayoutParams parentLp = (MarginLayoutParams) SwipeLoadListGrid.this.getLayoutParams();
                    // Each item gets an equal share of the screen width left after the list's
                    // horizontal margins, the row padding and the column gaps. Example: screen
                    // 1080, margins 0, paddings 36 and 36, gap 48 and 2 columns give (1080 - 72 -
                    // 48) / 2 = 480.
                    lp.width = (DisplayUtils.getScreenWidth(getContext()) - parentLp.leftMargin - parentLp.rightMargin - paddingLeft - paddingRight - itemColMargin
                                                                                                                                                 * (rowCount - 1))
                               / rowCount;
                }
                else
                {
                    lp.width = (DisplayUtils.getScreenWidth(getContext()) - paddingLeft - paddingRight - itemColMargin
                                                                                                         * (rowCount - 1))
                               / rowCount;
                }

                // Only items after the first get the column gap, so each row starts flush against
                // its left padding.
                if (i > 0)
                {
                    lp.leftMargin = itemColMargin;
                }
                else
                {
                    lp.leftMargin = 0;
                }
                lp.topMargin = itemRowSpacing;

                item.setOnClickListener(this);
                item.setOnLongClickListener(this);
                // Stores the flat item index on the view for the click handlers below.
                item.setTag(R.id.tag_second, itemIndex);
                // A reused child already sits at index i, so only new or pooled views are inserted
                // here.
                if (!isTmpView)
                {
                    layout.addView(item, i, lp);
                }
            }

            // Slots beyond this row's item count are hidden rather than removed, so they can be
            // shown again when the row is reused. This happens, for example, in a shorter last row
            // reused from a full one.
            if (layout.getChildCount() > colCount)
            { // 当布局中的视图数量大于该行中所包含的有效视图数量时，隐藏多余的视图
                for (int i = colCount; i < layout.getChildCount(); i++)
                {
                    layout.getChildAt(i).setVisibility(View.GONE);
                }
            }
            return layout;
        }

        @Override
        public final void onClick(View v)
        {
            // The position passed on is the flat item index from the tag, and the id argument is
            // the view's own id.
            int pos = (Integer) v.getTag(R.id.tag_second);
            if (itemClickListener != null)
            {
                itemClickListener.onItemClick(SwipeLoadListGrid.this, v, pos, v.getId());
            }
        }

        @Override
        public final boolean onLongClick(View v)
        {
            int pos = (Integer) v.getTag(R.id.tag_second);
            if (itemLongClickListener != null)
            {
                return itemLongClickListener.onItemLongClick(SwipeLoadListGrid.this, v, pos, v.getId());
            }
            // Returns false when no listener is set, so the long click is not consumed.
            return false;
        }
    }
}
