/*
 * Lays out the albums from the base adapter's items list, followed by one footer slot at index
 * albums.size(). The footer row reaches bindItemView with a null album. Its visibility follows
 * noMoreData at bind time, so the footer must be rebound after that flag changes. The footer's
 * holder is also kept in footerHolder for direct access.
 */
package com.dorvinia.lizhifm.activities.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.activities.adapter.BaseListAdapter;
import com.dorvinia.lizhifm.activities.adapter.ItemHolder;
import com.dorvinia.lizhifm.activities.adapter.ItemViewHolder;
import com.dorvinia.lizhifm.model.Album;
import com.dorvinia.lizhifm.views.AlbumItemView;
import com.dorvinia.lizhifm.views.ListLoadingFooterView;

import java.util.List;

/**
 * A radio's albums as tiles, with a loading footer after them (none without albums, so an empty list
 * counts no item) shown while more albums may come.
 */
public final class AlbumListAdapter extends BaseListAdapter<Album> {
    static final int TYPE_FOOTER = 1;
    private final Context context;
    private final AlbumItemView.OnAlbumClickListener listener;
    /**
     * Refers to the same list object as items, so a change made through either name shows in both.
     */
    public final List<Album> albums = items;
    public boolean noMoreData;
    public FooterHolder footerHolder;

    /** The footer's holder: its view is shown while more albums may come. */
    public static final class FooterHolder extends ItemViewHolder {
        public final View footerView;

        FooterHolder(View view) {
            super(view);
            footerView = view;
        }
    }

    public AlbumListAdapter(Context context, long radioId, long snsId, AlbumItemView.OnAlbumClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // With three albums the count is 4: positions 0–2 are tiles and position 3 is the footer.
        return albums.isEmpty() ? 0 : albums.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == albums.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return viewType == TYPE_FOOTER ? new ListLoadingFooterView(context) : new AlbumItemView(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return super.onCreateViewHolder(parent, viewType);
        }
        // Only the most recently created footer holder is kept.
        footerHolder = new FooterHolder(createItemView(parent, viewType));
        return footerHolder;
    }

    @Override
    public void bindItemView(ItemHolder vh, int position, Album item) {
        // A null item is taken as the footer; when noMoreData is true it is set to GONE, so it
        // takes no space.
        if (item == null) {
            vh.view.setVisibility(noMoreData ? View.GONE : View.VISIBLE);
        } else {
            ((AlbumItemView) vh.view).setAlbum(item, listener);
        }
    }
}
