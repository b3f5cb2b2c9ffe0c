/*
 * Base RecyclerView adapter that keeps its data in one list and leaves view creation and binding
 * to subclasses. onCreateViewHolder wraps the view from createItemView in an ItemViewHolder.
 * onBindViewHolder passes that holder's itemHolder and the item at the position to bindItemView,
 * then attaches a click listener when itemClickListener is set.
 */
package com.dorvinia.lizhifm.activities.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，可以支持不同Holder到View的绑定，提供点击事件监听器
 *
 * @param <T> 数据项数据模型
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {
    public List<T> items = new ArrayList<>(); // 列表当前所有的数据项
    public AdapterView.OnItemClickListener itemClickListener; // 列表点击事件监听器，设置后点击数据项触发事件

    /**
     * 绑定数据项视图
     *
     * @param vh 需要绑定的视图
     * @param position 数据项索引
     * @param item 数据项数据
     */
    public abstract void bindItemView(ItemHolder vh, int position, T item);

    /**
     * 创建对应的数据项视图
     *
     * @param parent 父视图容器
     * @param viewType 视图类型
     * @return 创建的数据项视图
     */
    public abstract View createItemView(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ItemViewHolder holder = (ItemViewHolder) vh;
        bindItemView(holder.itemHolder, position, getItem(position));
        View view = getItemView(holder);
        if (itemClickListener != null && view != null) {
            // A new listener is built on every bind, so the position it carries matches the item
            // currently shown by this reused holder.
            view.setOnClickListener(new ItemClickListener(this, position, holder));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createItemView(parent, viewType);
        return new ItemViewHolder(view);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled((ItemViewHolder) holder);
    }

    /**
     * Subclasses can override this to make a different view clickable; returning null skips
     * attaching the listener.
     */
    public View getItemView(ItemViewHolder holder) {
        return holder.itemView;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public final T getItem(int position) {
        // Positions outside 0..size-1 return null instead of throwing.
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public final void setItems(List<T> newItems) {
        // The existing list is cleared and refilled in place rather than replaced; null newItems
        // leaves it empty before the refresh.
        items.clear();
        if (newItems != null) {
            this.items.addAll(newItems);
        }
        notifyDataSetChanged();
    }
}
