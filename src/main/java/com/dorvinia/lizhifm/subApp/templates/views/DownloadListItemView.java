/*
 * Binds one download entry to a list row. setDownload looks up the entry's program and radio in
 * storage and fills the name, radio and duration text. It then shows either a check mark (in edit
 * mode) or a cover image, and shows a date header above the first entry of a day. The embedded
 * download button gets the Download itself, and a click listener built with this view handles
 * taps. updateCheckImage reads the bound item, so it only works once setDownload has set a
 * non-null item.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.model.DownloadItem;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.util.TextFormatUtils;

import java.text.SimpleDateFormat;

public final class DownloadListItemView extends LinearLayout {

	private ImageView programCover;
	/**
	 * Package-visible; holds the entry bound by setDownload, whose editMode, checked and
	 * isFirstOfDay flags decide how the row looks.
	 */
	DownloadItem item;
	private TextView programNameView;
	private TextView radioNameView;
	private TextView durationView;
	private TextView titleView;
	private View titleLayout;
	private Tem13DownloadBtn downloadBtn;
	private ImageView checkImage;

	public DownloadListItemView(Context context) {

		this(context, null);
	}

	public DownloadListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.tem13_view_download_list_item, this);
		programCover = (ImageView) findViewById(R.id.img_program_cover);
		checkImage = (ImageView) findViewById(R.id.img_check);
		programNameView = (TextView) findViewById(R.id.program_name);
		radioNameView = (TextView) findViewById(R.id.radio_name);
		durationView = (TextView) findViewById(R.id.program_duration);
		titleLayout = findViewById(R.id.title_layout);
		titleView = (TextView) findViewById(R.id.txt_title_view);
		downloadBtn = (Tem13DownloadBtn) findViewById(R.id.download_btn);
		// The listener gets this view, so it can reach the bound item when the row is tapped.
		setOnClickListener(new DownloadItemClickListener(this));
	}

	public final void setDownload(DownloadItem d) {
		this.item = d;
		 if (item != null) {
			// The button is updated before the storage lookups, so it still reflects the download
			// even when the program or radio is missing and the text fields keep their previous
			// values.
			downloadBtn.setDownload(item.download);
			Program p = AppComponents.getStorage().programStorage.getProgram(item.download.programId);
			Radio r = AppComponents.getStorage().radioStorage.getRadio(item.download.radioId);
			if (p != null && r != null) {
				programNameView.setText(p.name);
				radioNameView.setText(r.name);
				// Duration is in seconds, shown as minutes and seconds; for example 125 gives
				// 02'05''.
				durationView.setText(String.format("%02d'%02d''", p.duration / 60, p.duration % 60));
				if (item.editMode) {
					programCover.setVisibility(View.GONE);
					checkImage.setVisibility(View.VISIBLE);
					updateCheckImage();
				} else {
					programCover.setVisibility(View.VISIBLE);
					checkImage.setVisibility(View.GONE);
					 // The default cover is set first, so a reused row does not keep an old image
					 // while the new one loads or when no URL is found.
					 programCover.setImageResource(R.drawable.a_default_radio_list_cover);

					String url = p.coverUrl;
					// Falls back to the radio's thumbnail only when the program has no cover URL.
					if (TextFormatUtils.isEmptyText(url) && r.cover != null && r.cover.thumb != null) {
						url = r.cover.thumb.file;
					}
					if(!TextFormatUtils.isEmptyText(url) )
						ImageLoader.getInstance().displayImage(url, programCover);
				}

				if (item.isFirstOfDay) {
					titleLayout.setVisibility(View.VISIBLE);
					// The date format is created per call; createTime is formatted as a date
					// such as 2015-03-09.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					titleView.setText(String.format(getResources().getString(R.string.download_data),
							format.format(item.download.createTime)));
				} else {
					titleLayout.setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * Requires item to be set; picks the selected or unselected drawable from item.checked.
	 */
	final void updateCheckImage() {
		if (item.checked) {
			checkImage.setImageResource(R.drawable.bb_23_btn_selected_p);
		} else {
			checkImage.setImageResource(R.drawable.bb_23_btn_selected_n);
		}

	}

}
