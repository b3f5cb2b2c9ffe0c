/*
 * ListView that lays out the items of a wrapped adapter in rows of rowCount columns. setAdapter
 * keeps the caller's adapter as sourceAdapter, registers an observer on it, and gives the inner
 * GridAdapter to the ListView instead. GridAdapter reports one list row per rowCount source items
 * and builds each row as a horizontal LinearLayout whose children come from sourceAdapter.getView.
 * Click and long-click listeners are held here and attached to each child view, so they receive
 * the flat source index rather than the row position.
 */
package com.dorvinia.lizhifm.subApp.views;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.util.AttributeSet;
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
 * 可以上拉刷新,下拉清空自动加载
 */
public class PullUpRefreshPullDownLoadingListGrid extends PullRefreshListView {

    /**
     * Horizontal gap between items in a row, applied as the left margin of every item after the
     * first. Both setColumnMargin and setItemColMargin write it.
     */
    private int itemColMargin = 0;// 在grid中的item的距离
    private ListAdapter sourceAdapter;

    /**
     * Items per row. It starts at 1 and is the divisor in the count and width arithmetic, so
     * callers set a positive value.
     */
    private int rowCount; // 每行显示x项
    private int itemRowSpacing;    //两行item之间的间距
    /**
     * The adapter actually given to the ListView. It is created once in initView and reused across
     * setAdapter calls.
     */
    BaseAdapter gridAdapter;

    private int itemPaddingLeft;        //item的左padding
    private int itemPaddingRight;        //item的右padding

    /**
     * Held here instead of registered with the ListView, so a tap on a row as a whole is not
     * reported. Only the per-item handlers in GridAdapter call it.
     */
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public PullUpRefreshPullDownLoadingListGrid(Context context) {
        super(context);
        initView();
    }

    public PullUpRefreshPullDownLoadingListGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PullUpRefreshPullDownLoadingListGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    private void initView() {
        rowCount = 1;
        gridAdapter = new GridAdapter();
        // No source adapter exists yet, so getCount reports 0 at this point.
        gridAdapter.notifyDataSetChanged();
        Resources res = getResources();
        itemPaddingLeft = (int) res.getDimension(R.dimen.fav_radio_item_padding_left);
        itemPaddingRight = (int) res.getDimension(R.dimen.fav_radio_item_padding_right);
        itemColMargin = (int) res.getDimension(R.dimen.fav_radio_item_padding_colmargin);
    }


    /**
     * 一行有几项,如果为1那么和普通的PullUpRefreshPullDownLoadingListGrid无异
     */
    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
        // Multi-column layouts drop the list dividers; vertical spacing instead comes from
        // itemRowSpacing, applied as each item's top margin.
        if (rowCount > 1) {
            setDividerHeight(0);
            setDivider(null);
        }
    }

    public void setColumnMargin(int margin) {
        this.itemColMargin = margin;
    }
    @Override
    public void setAdapter(ListAdapter adapter) {
        // adapter must not be null, because an observer is registered on it right away.
        this.sourceAdapter = adapter;
        // 给原始的adapter添加数据观察者
        DataSetObserver dataSetObserver = new SourceDataObserver(this);
        sourceAdapter.registerDataSetObserver(dataSetObserver);
        super.setAdapter(gridAdapter);
    }


    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setItemColMargin(int margin) {
        this.itemColMargin = margin;
    }

    public void setItemRowSpacing(int spacing) {
        itemRowSpacing = spacing;
    }

    final class GridAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
        /**
         * Source item count from the most recent getCount call. getView uses it to size the final
         * row.
         */
        private int cachedCount = 0;

        @Override
        public final long getItemId(int location) {
            return sourceAdapter.getItemId(location);
        }

        @Override
        public final Object getItem(int position) {
            return sourceAdapter.getItem(position);
        }

        @Override
        public final int getCount() {
            if (sourceAdapter == null) {
                return 0;
            }
            cachedCount = sourceAdapter.getCount();
            // A non-positive rowCount falls back to one list row per source item.
            if (rowCount <= 0) {
                return cachedCount;
            }
            // Rounds up so a partial last row still appears. For example, 7 items at rowCount 3
            // give ceil(2.33) = 3 rows.
            return (int) Math.ceil(cachedCount / (double) rowCount);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (sourceAdapter == null) {
                return null;
            }
            View returnView;
            // A recycled row is reused as is. Otherwise a new horizontal row is created with the
            // side paddings that the width calculation below subtracts.
            if (convertView instanceof LinearLayout) {
                returnView = convertView;
            } else {
                LinearLayout row = new LinearLayout(parent.getContext());
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.WRAP_CONTENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);

                row.setPadding(itemPaddingLeft, 0, itemPaddingRight, 0);
                row.setLayoutParams(lp);
                row.setOrientation(LinearLayout.HORIZONTAL);
                returnView = row;
                convertView = row;
            }
            LinearLayout row = (LinearLayout) convertView;

            // Existing children are collected and detached first, so they can be handed back to
            // sourceAdapter as convertViews in their old order.
            List<View> views = new LinkedList<>();
            int count = row.getChildCount();
            for (int i = 0; i < count; i++) {
                views.add(row.getChildAt(i));
            }

            row.removeAllViews();

            count = rowCount;
            // The last row holds only the remainder. With 7 items and rowCount 3, row 2 has 7 % 3
            // = 1 item; a remainder of 0 means the last row is full.
            int elsecount = cachedCount % rowCount;
            boolean isLast = (position == getCount() - 1);
            if (isLast && elsecount != 0)
                count = elsecount;

            for (int i = 0; i < count; i++) {
                // Flat source index of this cell. For example, row 2, column 0 with rowCount 3 is
                // item 6.
                int viewId = position * rowCount + i;
                View view = null;
                if (views.size() > 0) {
                    view = views.remove(0);
                }
                view = sourceAdapter.getView(viewId, view, row);
                // The child's existing params must be LinearLayout.LayoutParams or null. When they
                // are null, WRAP_CONTENT params are created.
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (param == null) {
                    param = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                }
                // This list's own layout params must be MarginLayoutParams, because its side
                // margins enter the width calculation.
                final MarginLayoutParams listViewParams = (MarginLayoutParams) getLayoutParams();
                // Each cell gets an equal share of the screen width. With a 1080 px screen, no
                // list margins, 20 px padding on each side, a 10 px column margin and rowCount 3,
                // each item is (1080 - 0 - 40 - 20) / 3 = 340 px.
                param.width = (DisplayUtils.getScreenWidth(getContext())
                        - (listViewParams.leftMargin + listViewParams.rightMargin)
                        - (itemPaddingLeft + itemPaddingRight)
                        - itemColMargin * (rowCount - 1)) / rowCount;
                if (i > 0) {
                    param.leftMargin = itemColMargin;
                } else {
                    param.leftMargin = 0;
                }
                param.topMargin = itemRowSpacing;
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
                // The flat index is stored on the view so the click handlers can report it without
                // knowing the row.
                view.setTag(R.id.tag_second, viewId);
                row.addView(view, i, param);
            }
            return returnView;
        }

        @Override
        public final void onClick(View v) {
            int viewId = (Integer) v.getTag(R.id.tag_second);
            if (itemClickListener != null) {
                // The flat source index is passed as the position and the view's own id as the id
                // argument.
                itemClickListener.onItemClick(PullUpRefreshPullDownLoadingListGrid.this, v, viewId, v.getId());
            }
        }

        @Override
        public final boolean onLongClick(View v) {
            int viewId = (Integer) v.getTag(R.id.tag_second);
            if (itemLongClickListener != null) {
                return itemLongClickListener.onItemLongClick(PullUpRefreshPullDownLoadingListGrid.this, v, viewId, v.getId());
            }
            // Returns false when no listener is set, so the long click is not consumed.
            return false;
        }

    }

}
