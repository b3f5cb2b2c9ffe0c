/*
 * A vertical tile built from view_album_item that setAlbum fills either for a real album or for
 * the add entry. The tile listens to its own clicks and reports the album's id together with
 * whether it was the add entry. setAlbum may be called again on the same view, so every field it
 * shows is reset first.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.model.Album;
import com.dorvinia.lizhifm.util.TextFormatUtils;

/** An album's tile: cover, name and program count; or the tile that adds an album. */
public final class AlbumItemView extends LinearLayout implements View.OnClickListener {

    /**
     * isAdd is true for the add tile; its id is the album's id field as it stands.
     */
    public interface OnAlbumClickListener {
        void onAlbumClick(long id, boolean isAdd);
    }

    private final ImageView coverImage;
    private final TextView nameText;
    private final TextView countText;
    private Album album;
    private OnAlbumClickListener listener;

    public AlbumItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_album_item, this);
        coverImage = (ImageView) findViewById(R.id.album_item_cover);
        nameText = (TextView) findViewById(R.id.album_item_name);
        countText = (TextView) findViewById(R.id.album_item_count);
        // The whole tile is the click target, not only its cover or name.
        setOnClickListener(this);
    }

    public void setAlbum(Album album, OnAlbumClickListener listener) {
        this.album = album;
        this.listener = listener;
        // The default cover goes in before anything else, so a view set again never keeps the
        // previous album's picture when the new one has no thumbnail.
        coverImage.setImageResource(R.drawable.ic_default_radio_cover);
        if (album.isAddEntry) {
            nameText.setText(R.string.album_item_add);
            // The count is cleared so the add tile shows no leftover count from an earlier album.
            countText.setText("");
            return;
        }
        nameText.setText(album.name);
        countText.setText(getResources().getString(R.string.album_item_programs, album.programCount));
        // Only a cover whose thumb file is non-empty is loaded. Otherwise the default cover set
        // above stays.
        if (album.cover != null && !TextFormatUtils.isEmptyText(album.cover.thumb.file)) {
            ImageLoader.getInstance().displayImage(album.cover.thumb.file, coverImage);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before setAlbum, or with a null listener, are ignored.
        if (listener != null && album != null) {
            listener.onAlbumClick(album.id, album.isAddEntry);
        }
    }
}
