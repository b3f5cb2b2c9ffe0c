/*
 * Shows one album's name and formatted intro, and shows the edit and delete buttons only when the
 * logged-in user's id equals the id of the album's radio. The constructor inflates the layout and
 * gives each button a click listener built with this view. setAlbumId then reads the album and the
 * session from app storage on every call. The buttons therefore match the session only as it was
 * at the last setAlbumId call.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.model.Album;
import com.dorvinia.lizhifm.util.storage.SessionStorage;

/** Album name and intro, with edit and delete buttons for the album owner */
public final class AlbumInfoDetailView extends LinearLayout {

	/**
	 * Last id passed to setAlbumId.
	 */
	private long albumId;

	// 专辑介绍
	private TextView nameText;
	private TextView introText;
	private ImageView editButton;
	private ImageView deleteButton;

	public interface AlbumInfoDetailListener {
		void onEdit();

		void onDelete();
	}

	public AlbumInfoDetailView(Context context) {
		this(context, null);
	}

	public AlbumInfoDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(context, R.layout.view_album_info_detail, this);

		nameText = (TextView)findViewById(R.id.album_info_detail_name);
		introText = (TextView)findViewById(R.id.album_info_detail_intro);
		editButton = (ImageView)findViewById(R.id.album_info_detail_edit);
		deleteButton = (ImageView)findViewById(R.id.album_info_detail_delete);

		editButton.setOnClickListener(new AlbumEditClickListener(this));
		deleteButton.setOnClickListener(new AlbumDeleteClickListener(this));
	}

	AlbumInfoDetailListener listener;

	public final void setAlbumInfoDetailListner(AlbumInfoDetailListener listener) {
		this.listener = listener;
	}

	public final void setAlbumId(long albumId) {
		this.albumId = albumId;

		// An id of zero or below skips every lookup, so the name, intro and buttons keep whatever
		// they showed before.
		if (this.albumId > 0) {
			Album album = AppComponents.getStorage().albumStorage.getAlbum(this.albumId);

			SessionStorage sessionStorage = AppComponents.getStorage().sessionStorage;
			long myId = 0;
			if (sessionStorage.isLoggedIn()) {
				// Reads the logged-in user's radio id from session key 10, with 0 as the default value
				// passed in.
				myId = sessionStorage.get(10, Long.valueOf(0)).longValue();// 我的ID

			}

			// Stays 0 when the album is not in storage or has no radio.
			long ownerId = 0;
			if (album != null && album.radio != null) {
				ownerId = album.radio.id;// 拥有者ID: the album's radio
			}

			boolean myFlag = false;// 是否是自已的专辑
			editButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);

			// The myId != 0 check blocks a false match when both ids are 0, for example a
			// logged-out user (myId 0) viewing an album with no radio (ownerId 0).
			if (myId == ownerId && myId != 0) {
				myFlag = true;
			}

			if (myFlag) {
				// 如果是自己的专辑，显示编辑、删除按钮
				editButton.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.VISIBLE);
			} else {
				editButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
			}
			
			// When the album is missing, the name and intro are left unchanged; otherwise the
			// intro is placed into the album_info_detail_intro format string.
			if(album!=null){
				nameText.setText(album.name);
				introText.setText(String.format(getResources().getString(R.string.album_info_detail_intro),album.intro));
			}

		}
	}

}
