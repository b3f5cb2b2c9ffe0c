/*
 * Header row above a comment list that shows either a program (cover, program name, station line)
 * or an album title. Each setter inflates its own layout into this view on first use, detected by
 * its view field still being null, and later calls only rebind. Program data is joined with the
 * Radio found in app storage by the program's radioId, which supplies the fallback cover and the
 * station line.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.model.SpecialRecord;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.util.TextFormatUtils;

public final class CommentHeaderView extends LinearLayout {
	
	// 电台图标
	private RoundCornerImageView podcastImageView;
	// 电台名字
	private TextView podcastNameView;
	// 节目名字/专辑名字
	private TextView programNameView;
	// 专辑标题
	private TextView specialTitleView;
	// 节目
	private Program program;
	// 专辑
	private SpecialRecord special;

	public CommentHeaderView(Context context) {
		this(context, null);
	}

	public CommentHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setBackgroundResource(R.drawable.lizhi_dialog_list_item_selector);
		this.setPadding(getResources().getDimensionPixelOffset(R.dimen.general_margin_left), 0,
				getResources().getDimensionPixelOffset(R.dimen.general_margin_right), 0);

		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);
	}

	/**
	 * 绑定Program数据
	 * 
	 * @param program
	 */
	@SuppressWarnings("deprecation")
	public void setProgram(Program program) {
		if (podcastImageView == null) {
			inflate(getContext(), R.layout.list_header_program_comment, this);
			// The height is fixed at 84dp converted to pixels, and AbsListView.LayoutParams are
			// used because the header is a list child.
			this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, DisplayUtils.dpToPx(
					getContext(), 84)));

			podcastImageView = (RoundCornerImageView) findViewById(R.id.comment_podcast_img);
			podcastNameView = (TextView) findViewById(R.id.comment_podcast_name);
			programNameView = (TextView) findViewById(R.id.comment_program_name);
		}

		this.program = program;
		if (this.program != null) {
			// 如果节目的封面图为空，就使用电台的封面图
			String uri = null;
			// Looked up even when the program has its own cover, because it also drives the
			// station line below; it may be null.
			Radio radio = AppComponents.getStorage().radioStorage.getRadio(this.program.radioId);
			// The cover is chosen in this order: the program cover when non-empty, else the
			// radio's thumbnail file, else null, which is passed to the loader as is.
			if (TextFormatUtils.isEmptyText(this.program.coverUrl)) {
				if (radio != null && radio.cover != null && radio.cover.thumb != null
						&& radio.cover.thumb.file != null) {
					uri = radio.cover.thumb.file;
				}
			} else if (this.program.coverUrl != null) {
				uri = this.program.coverUrl;
			}

			ImageLoader.getInstance().displayImage(uri, podcastImageView);
			programNameView.setText(this.program.name);

			// With no radio in storage, the station view keeps whatever text it had before.
			if (radio != null) {
				// A radio with a band is shown through the program_radio_info format with waveband
				// and name; otherwise only the name is shown.
				if (!radio.hasNoBand()) {
					podcastNameView.setText(getResources().getString(
							R.string.program_radio_info, radio.waveband, radio.name));
				} else {
					podcastNameView.setText(radio.name);
				}
			}
		}
	}

	public void setSpecial(SpecialRecord special) {
		if (specialTitleView == null) {
			inflate(getContext(), R.layout.list_header_special_comment, this);
			specialTitleView = (TextView) findViewById(R.id.special_comment_title_tv);
		}
		this.special = special;
		// A null album leaves the previous title on screen, while getSpecial returns null.
		if (this.special != null) {
			specialTitleView.setText(special.title);
		}
	}

	public Program getProgram() {
		return this.program;
	}

	public SpecialRecord getSpecial() {
		return this.special;
	}

}
