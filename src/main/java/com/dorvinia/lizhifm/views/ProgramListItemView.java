/*
 * Renders one program as a list row with its cover, title, duration, comment and play counts,
 * radio info, row number, HQ flag, downloaded icon, and a lighter number once the program has been
 * played. bind and setProgram move this view's notification-center registrations from the old
 * program's keys to the new program's keys, then redraw the row. onNotify reloads the program from
 * storage on update, play-count and comment-count events and redraws the affected parts. The
 * download-finish event is shared by every row and is filtered by the program id in its data.
 * setRadio only stores the radio, so call it before setProgram or bind for the info text and
 * fallback cover to use it.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.model.User;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.util.TextFormatUtils;

/** List row showing one program */
public final class ProgramListItemView extends RelativeLayout implements Observer {
	/**
	 * Shared by every row and computed once, from 24dp, by the first row built; 0 means not yet
	 * computed.
	 */
	private static int iconSize;

	public Program program;
	public Radio radio;
	public User jockey;
	/**
	 * Set only by the constructor that takes it; the AttributeSet constructor leaves it 0, which
	 * selects the regular layout.
	 */
	private int viewType;
	private boolean showInfo = true;

	public interface ProgramOptionsListener {
	}

	private ProgramOptionsListener programOptionsListener;
	private TextView numberText;
	private ImageView coverImage;
	private TextView titleText;
	private TextView infoText;
	private TextView durationText;
	private TextView commentsText;
	private ImageView downloadStatusIcon;
	private TextView hqFlagText;
	private TextView playCountText;

	/** When positive, rows are numbered downwards from this count */
	private int totalCount;
	/**
	 * Zero-based row index used to build the number text.
	 */
	private int position;

	public ProgramListItemView(Context context, int viewType) {
		super(context);
		this.viewType = viewType;
		initViews(context);
	}

	public ProgramListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public final void setProgramOptions(ProgramOptionsListener programOptionsListener) {
		this.programOptionsListener = programOptionsListener;
	}

	private void initViews(Context context) {
		// View type 9 selects the album row layout; every other value selects the regular layout.
		if (viewType == 9) {
			inflate(context, R.layout.view_album_program_list_item, this);
		} else {
			inflate(context, R.layout.view_program_list_item, this);
		}

		if (iconSize == 0) {
			iconSize = DisplayUtils.dpToPx(getContext(), 24.0F);
		}

		numberText = ((TextView) findViewById(R.id.program_list_item_no_txt));
		titleText = ((TextView) findViewById(R.id.program_item_text_name));

		durationText = ((TextView) findViewById(R.id.program_item_duration_txt));
		commentsText = ((TextView) findViewById(R.id.program_item_comments_txt));

		downloadStatusIcon = ((ImageView) findViewById(R.id.program_list_item_download_status_img));

		hqFlagText = ((TextView) findViewById(R.id.img_hq_flag));

		playCountText = ((TextView) findViewById(R.id.program_item_play_count_txt));

		coverImage = (ImageView) findViewById(R.id.program_list_item_img_cover);

		// Only the regular layout has the info text, so in the album layout infoText stays null
		// and refresh skips it.
		if (viewType != 9) {
			infoText = ((TextView) findViewById(R.id.program_item_text_info));
		}
	}

	/**
	 * Position and total are stored before setProgram because the refresh inside it reads them for
	 * the number text.
	 */
	public final void bind(Program program, int position, int totalCount) {
		this.position = position;
		this.totalCount = totalCount;
		setProgram(program);
	}

	public final void setProgram(Program newProgram) {
		// The previous program's keys are unregistered first, so a reused row stops getting
		// notifications for a program it no longer shows.
		if (program != null) {
			// remove observer
			AppComponents.getNotificationCenter().removeObserver(Program.programUpdateKey(program.id), this);
			AppComponents.getNotificationCenter().removeObserver(Program.playCountKey(program.id), this);
			AppComponents.getNotificationCenter().removeObserver(Program.getCommentCountKey(program.id), this);
			AppComponents.getNotificationCenter().removeObserver("program_download_finish", this);
		}

		program = newProgram;

		// A null program leaves the view unregistered, and refresh then draws nothing, so the old
		// texts remain.
		if (program != null) {
			// add observer
			AppComponents.getNotificationCenter().addObserver(Program.programUpdateKey(program.id), this);
			AppComponents.getNotificationCenter().addObserver(Program.playCountKey(program.id), this);
			AppComponents.getNotificationCenter().addObserver(Program.getCommentCountKey(program.id), this);
			AppComponents.getNotificationCenter().addObserver("program_download_finish", this);
		}

		refresh();
	}

	public final void setRadio(Radio radio) {
		this.radio = radio;
	}

	public final void setJockey(User jockey) {
		this.jockey = jockey;
	}

	private void refresh() {
		if (program != null) {
			String imageUrl = null;
			// Falls back to the radio's large cover when the program has none; if neither exists
			// imageUrl stays null and is still passed to the loader, which shows the placeholder.
			if (TextFormatUtils.isEmptyText(program.coverUrl)) {
				if (radio != null && radio.cover != null && radio.cover.original != null && radio.cover.original.file != null) {
					imageUrl = radio.cover.original.file;
				}
			} else if (program.coverUrl != null) {
				imageUrl = program.coverUrl;
			}

			ImageLoader.getInstance().displayImage(imageUrl, this.coverImage, AppComponents.programCoverOptions);
			Logger.i("ProgramListItem imageUrl=%s", imageUrl);

			titleText.setText(TextFormatUtils.emptyIfNull(program.name));
			// Splits the duration in seconds into minutes and seconds; for example, 125 gives
			// 02'05'', and minutes above 99 print in full, so 6000 gives 100'00''.
			durationText.setText(String.format("%02d'%02d''",
					Integer.valueOf(program.duration / 60), Integer.valueOf(program.duration % 60)));
			// The comment count uses the same formatter as the play count.
			commentsText.setText(TextFormatUtils.formatPlayCount(program.commentCount));

			// The radio line is written only when a radio was set and the layout has the info
			// text.
			if (radio != null && infoText != null) {
				infoText.setText("FM" + radio.waveband + "  " + radio.name);
			}
			// sequence no
			if (totalCount > 0) {
				// With totalCount 20, position 0 shows No.20 and position 19 shows No.1; with no
				// total, position 0 shows No.1.
				numberText.setText("No." + String.valueOf(totalCount - position));
			} else {
				numberText.setText("No." + String.valueOf(position + 1));
			}

			// HQ flag
			if (program.isHighQuality()) {
				hqFlagText.setVisibility(View.VISIBLE);
			} else {
				hqFlagText.setVisibility(View.GONE);
			}

			// playCount
			updatePlayCount();

			// 下载标志
			updateDownloadStatus();
			
			if(program!=null){
				// Both branches set a color, so a reused row never keeps the previous program's
				// played color.
				if(AppComponents.getStorage().downloadStorage.isProgramPlayed(program.id)){
					//已经播放的设置为灰色
					numberText.setTextColor(getResources().getColor(R.color.color_ccc7c0));
				}else{
					numberText.setTextColor(getResources().getColor(R.color.color_423c35));
				}
			}
		}
	}

	@Override
	public final Context getObserverContext() {
		return getContext();
	}

	@Override
	public final void onNotify(String sender, Object data) {
		if (program != null) {
			// Each sender is compared with keys built from the current program id; update and
			// comment-count events redraw the whole row, while a play-count event redraws only the
			// count.
			if (Program.programUpdateKey(program.id).equals(sender)) {
				// If storage returns null, refresh and every later branch here do nothing until
				// setProgram is called again.
				program = AppComponents.getStorage().programStorage.getProgram(program.id);
				this.refresh();
			} else if (Program.playCountKey(program.id).equals(sender)) {
				// 更新播放次数
				program = AppComponents.getStorage().programStorage.getProgram(program.id);
				updatePlayCount();
			} else if (Program.getCommentCountKey(program.id).equals(sender)) {
				program = AppComponents.getStorage().programStorage.getProgram(program.id);
				refresh();
			} else if ("program_download_finish".equals(sender)) {
				// The data's string form is parsed as a program id; a non-numeric value throws
				// NumberFormatException.
				if (program.id == Long.parseLong(data.toString())) {
					// 下载标志
					updateDownloadStatus();
				}
			}
		}
	}

	private void updateDownloadStatus() {
		if (program != null) {
			// Both outcomes set visibility, so a reused row cannot keep another program's
			// downloaded icon.
			if (AppComponents.getStorage().downloadStorage.isDownloaded(program.id)) {
				downloadStatusIcon.setVisibility(View.VISIBLE);
			} else {
				downloadStatusIcon.setVisibility(View.GONE);
			}
		}
	}

	private void updatePlayCount() {
		if (program != null) {
			playCountText.setText(TextFormatUtils.formatPlayCount(program.playCount));
		}
	}
}
