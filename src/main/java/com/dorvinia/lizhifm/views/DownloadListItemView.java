/*
 * Renders one program in the download list and keeps it current while the download and playback
 * change. bindDownload stores programId, inEditMode and selected, and fills the name, date header,
 * cover, index, play position and unplayed flag. It then gives the Download to the DownloadBtn,
 * for which this view is registered as the DownloadViewsRender. Those callbacks reload the
 * Download and its Radio from storage by programId to rewrite the info line and switch between
 * edit-mode and normal controls. The play position comes from PlayStatStore and, at position 0,
 * from the player. onPlayProgressChanged refreshes it.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.adapters.DownloadListAdapter;
import com.dorvinia.lizhifm.audioengine.PlayStatStore;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.model.Download;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.TextFormatUtils;

import java.text.SimpleDateFormat;

public final class DownloadListItemView extends LinearLayout implements DownloadBtn.DownloadViewsRender, ProgramPlayOrPauseView.PlayStateListener {

	public CheckBox selectCheckBox;
	public DownloadBtn downloadBtn;

	private View playControlLayout;
	private ImageView coverImage;
	
	private TextView nameText;
	private TextView infoText;
	private TextView playPosText;

	private GeneralTitleView titleView;

	private ImageView playFlagImage;
	private TextView noText;
	/**
	 * Desired checkbox state from the last bind, applied in updateButtons.
	 */
	boolean selected;

	/**
	 * Key that every storage lookup in the callbacks uses; it is only valid after bindDownload.
	 */
	long programId;
	private boolean inEditMode;

	/**
	 * A value of 2 keeps the unplayed flag hidden in every state.
	 */
	private int mode;

	public DownloadListItemView(Context context, DownloadListAdapter.SelectionListener defaultListener, int mode) {
		super(context);

		setOrientation(VERTICAL);

		inflate(getContext(), R.layout.view_download_list_item, this);
		this.mode = mode;

		playControlLayout = findViewById(R.id.play_control_layout);
		coverImage = (ImageView) findViewById(R.id.download_program_img_cover);
		selectCheckBox = (CheckBox) findViewById(R.id.download_program_img_select);
		nameText = (TextView) findViewById(R.id.download_program_name);
		infoText = (TextView) findViewById(R.id.download_program_info);
		playPosText = (TextView) findViewById(R.id.download_program_play_pos);
		downloadBtn = (DownloadBtn) findViewById(R.id.download_program_btn);
		titleView = (GeneralTitleView) findViewById(R.id.download_list_item_title);
		playFlagImage = (ImageView) findViewById(R.id.img_play_flag);
		noText = (TextView) findViewById(R.id.download_program_no_txt);
		downloadBtn.setDownloadViewsRender(this);

		// The checkbox listener is built with both this row and the adapter's listener, so
		// selection changes reach the adapter.
		selectCheckBox.setOnCheckedChangeListener(new DownloadItemCheckedListener(this,defaultListener));
	}

	public final void bindDownload(Download download, boolean inEditMode, boolean selected, boolean showTitle, int index) {
		this.inEditMode = inEditMode;
		this.selected = selected;

        this.programId = download.programId;
        nameText.setText(download.name);

	    String coverUrl = null;
        SimpleDateFormat sc = new SimpleDateFormat("yyyy-MM-dd");
        titleView.setTitle(String.format(getResources().getString(R.string.download_data), sc.format(download.createTime)));
	    
        // If the download has no image URL, the radio's original cover file is used. If that is
        // missing too, coverUrl stays null.
        if(TextFormatUtils.isEmptyText(download.imageUrl))
        {
            Radio radio = AppComponents.getStorage().radioStorage.getRadio(download.radioId);
            if (radio != null && radio.cover != null && radio.cover.original != null && radio.cover.original.file != null) {
                coverUrl = radio.cover.original.file;
            }
        }
        else
        {
            coverUrl = download.imageUrl;
        }
        // The placeholder is set before any load, so a row bound again with no cover URL does not
        // keep the previous program's image.
        coverImage.setImageResource(R.drawable.ic_default_radio_cover);
        if(!TextFormatUtils.isEmptyText(coverUrl))
        {
            ImageLoader.getInstance().displayImage(coverUrl, coverImage);
        }
        
        downloadBtn.setDownload(download);

		if (showTitle) {
		    titleView.setVisibility(View.VISIBLE);
		} else {
		    titleView.setVisibility(View.GONE);
		}
		// The index is shown as given; for example, 3 gives "No.3".
		noText.setText("No." + String.valueOf(index));
		updatePlayPos();
		// This runs after inEditMode is set above, because updatePlayFlag does nothing while in
		// edit mode.
		updatePlayFlag(download.completed);
	}

	/**
	 * A null position shows the not-listened text and a negative one shows the finished text. A
	 * positive position is in milliseconds: 125000 becomes 125 s and is shown as "02'05''". Zero
	 * is handled below.
	 */
	private void updatePlayPos() {
		Integer pos = PlayStatStore.getPlayPosition(programId);
		if (pos == null) {
			playPosText.setText(R.string.program_unlistener);
		} else if (pos < 0) {
			playPosText.setText(R.string.program_play_pos_finish);
		} else if (pos == 0) {

            int pmStatus = AppComponents.getPlayer().getState();
            Logger.debug("[isPlayerProgram] status = " + pmStatus);

            // A program at position 0 counts as played while it is the player's current one
            boolean played = false;
            do {
                Program program = PlayerManager.getInstance().getPlayingProgram();
                if (program == null || program.id != programId) {
                    break;
                }

                // Only player states 3, 2 and 0 count. In any other state the row shows 00'00''
                // even for the current program.
                if (pmStatus == 3 ||
                    pmStatus == 2 ||
                    pmStatus == 0) {
                        played = true;
                    break;
                }
            } while (false);

            if(!played) {
                playPosText.setText(getContext().getString(R.string.program_play_pos) + "00'00''");
            } else {
			    // The current program at position 0 gets an empty label instead of a zero time.
			    playPosText.setText("");
            }
		} else if (pos > 0) {
			playPosText.setText(getContext().getString(R.string.program_play_pos)
					+ String.format("%02d'%02d''", pos / 1000 / 60, pos / 1000 % 60));
		}
	}

	private void updatePlayFlag(boolean isCompleted) {
		// In edit mode neither branch runs, because updateButtons already hides the flag there.
		if (mode == 2) {
			playFlagImage.setVisibility(View.INVISIBLE);
		} else if (!inEditMode) {
			// The flag shows only when there is no recorded position and the download is not
			// completed; the index text is darkened to match.
			if (PlayStatStore.getPlayPosition(programId) == null && !isCompleted) {
				playFlagImage.setVisibility(View.VISIBLE);
				noText.setTextColor(getResources().getColor(R.color.color_423c35));
			} else {
				noText.setTextColor(getResources().getColor(R.color.color_a6a29c));
				playFlagImage.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * The argument sets the download button's visibility only outside edit mode. Edit mode shows
	 * the checkbox and hides the play controls, button and flag.
	 */
	private void updateButtons(int downloadBtnViS) {
		if (inEditMode) {
			selectCheckBox.setVisibility(VISIBLE);
			playControlLayout.setVisibility(GONE);
			downloadBtn.setVisibility(GONE);
			playFlagImage.setVisibility(View.INVISIBLE);
		} else {
			selectCheckBox.setVisibility(GONE);
			playControlLayout.setVisibility(VISIBLE);
			downloadBtn.setVisibility(downloadBtnViS);
			Download download = AppComponents.getStorage().downloadStorage.getDownload(programId);
			// If the download is missing from storage, the method returns before the checkbox sync
			// below.
			if (download == null) {
				return;
			}
			updatePlayFlag(download.completed);
		}
		// setChecked fires the checked-change listener whenever the state actually changes.
		if (selected) {
			selectCheckBox.setChecked(true);
		} else {
			selectCheckBox.setChecked(false);
		}
	}

	@Override
	public final void onProgressChanged(int cursize, float percent) {
		// cursize is formatted as a short file size, and percent is formatted with two decimals,
		// so 42.5 shows as "42.50".
		infoText.setText(getContext().getString(R.string.download_running_msg,
				Formatter.formatShortFileSize(getContext(), cursize),
				String.format("%.2f", percent)));
		updateButtons(View.VISIBLE);
	}

	@Override
	public final void onSizeChanged(int cursize) {
        Context context = getContext();
		infoText.setText(context.getString(R.string.download_paused_msg,
				Formatter.formatShortFileSize(context, cursize)));
		updateButtons(View.VISIBLE);
	}

	@Override
	public final void onCompleted() {
		// The duration is in seconds, so 185 shows as "03'05''". The info line is rewritten only
		// when both the download and its radio are found.
		Download download = AppComponents.getStorage().downloadStorage.getDownload(programId);
		if (download != null) {
			Radio radio = AppComponents.getStorage().radioStorage.getRadio(download.radioId);
			if (radio != null) {
				infoText.setText(radio.name + "    " + String.format("%02d'%02d''", download.duration / 60, download.duration % 60));
			}
			updateButtons(View.GONE);
			downloadBtn.setVisibility(View.GONE);
		}
	}


	@Override
	public final void onReset() {
		// Same info line as on completion, but the download button stays visible.
		Download download = AppComponents.getStorage().downloadStorage.getDownload(programId);
		if (download != null) {
			Radio radio = AppComponents.getStorage().radioStorage.getRadio(download.radioId);
			if (radio != null) {
				infoText.setText(radio.name + "    " + String.format("%02d'%02d''", download.duration / 60, download.duration % 60));
			}
			updateButtons(View.VISIBLE);
		}
	}

	@Override
	public final void onPlayProgressChanged() {
		updatePlayPos();
	}
}
