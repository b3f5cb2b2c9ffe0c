/*
 * Renders one program row and marks it as playing or not. setProgram fills the name, the duration
 * and the radio name from storage. It then compares the program with the one PlayerManager reports
 * as playing, together with the player state, to pick a highlighted or plain look. The view also
 * observes the "play_program_change" event, and onNotify repeats the comparison using the program
 * id carried by the event.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.TextFormatUtils;

public final class ProgramItemView extends LinearLayout implements Observer {

	/**
	 * Has no methods; setProgramOptions only stores an instance.
	 */
	public interface ProgramOptionsListener {

	}

	Program program;
	@SuppressWarnings("unused")
	private Radio radio;// 关联电台
	private ProgramOptionsListener programOptions;
	private View rootLayout;
	private TextView radioNameView;
	private TextView programNameView;
	private TextView durationView;// 时长
	private SubCheckTopBarMusicPlayView musicPlayView; // 正在播放的动效

	public ProgramItemView(Context context) {

		this(context, null);
	}

	public ProgramItemView(Context context, AttributeSet attrs) {

		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.check_template20_program_list_item, this);
		radioNameView = (TextView) findViewById(R.id.txt_radio_name);
		programNameView = (TextView) findViewById(R.id.txt_program_name);
		durationView = (TextView) findViewById(R.id.duration);
		musicPlayView = (SubCheckTopBarMusicPlayView) findViewById(R.id.music_player_control);
		rootLayout = findViewById(R.id.root_layout);
		musicPlayView.setDrawableIds(0, R.drawable.check_template20_topbar_musicplayer_spec);

		setOnClickListener(new ProgramItemClickListener(this));
		// Subscribes for the lifetime of the view object; onNotify treats each event payload as a
		// program id.
		AppComponents.getNotificationCenter().addObserver("play_program_change", this);
	}

	public final void setProgramOptions(ProgramOptionsListener programOptions) {

		this.programOptions = programOptions;
	}

	public final void setProgram(Program program_) {

		// A null program leaves the row showing whatever was bound before.
		if (program_ == null) { return; }
		this.program = program_;

		if (program != null) {
			programNameView.setText(TextFormatUtils.emptyIfNull(program.name));
			// Seconds are split into minutes and seconds; for example 61 gives 01'01''.
			durationView.setText(String.format("%02d'%02d''", program.duration / 60, program.duration % 60));
			Radio radio = AppComponents.getStorage().radioStorage.getRadio(program.radioId);

			// The radio name changes only when the radio is in storage; otherwise the earlier text
			// stays.
			if (radio != null) {
				radioNameView.setText(radio.name);
			}
		}

		long mProgramId = program.id;

		int state = AppComponents.getPlayer().getState();
		Program playingProgram = PlayerManager.getInstance().getPlayingProgram();
		boolean isPlaying = false;
		// Counts as playing only when the player's program has the same id and the state is 3, 2
		// or 0; any other state gives the plain look even for the same program.
		if ((playingProgram != null) && (playingProgram.id == mProgramId)
				&& (state == 3 || state == 2 || state == 0)) {

			isPlaying = true;
		}

		if (isPlaying) {
			showPlayingState();
		} else {
			showNotPlayingState();
		}
	}

	public final void setRadio(Radio val) {

		radio = val;
	}

	/**
	 * Highlights the name and swaps the duration for the animated playing indicator;
	 * showNotPlayingState reverses all three changes.
	 */
	private void showPlayingState() {

		programNameView.setTextColor(getResources().getColor( R.color.sub_template20_program_item_playing_color));
		musicPlayView.setVisibility(View.VISIBLE);
		durationView.setVisibility(View.GONE);
	}

	private void showNotPlayingState() {

		programNameView.setTextColor(getResources().getColor(
		        R.color.sub_template20_program_item_not_play_color));
		musicPlayView.setVisibility(View.GONE);
		durationView.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void onAttachedToWindow() {

		super.onAttachedToWindow();
	}

	@Override
	protected final void onDetachedFromWindow() {

		super.onDetachedFromWindow();
	}

	@Override
	public final Context getObserverContext() {

		// Gives the notification center the view's context.
		return getContext();
	}

	@Override
	public final void onNotify(String eventName, Object t) {

		try {
			// The payload's string form is parsed as a long, so both 42 and "42" give 42. A
			// non-numeric or null payload, or a program not yet set, throws and is only logged,
			// leaving the row unchanged.
			long curProgramId = Long.valueOf(t.toString()).longValue();
			// Unlike setProgram, the player state is not checked here; a matching id alone gives
			// the playing look.
			if (curProgramId == program.id) {
				showPlayingState();

				Logger.debug("zqw renderPlayingStatus name = %s", program.name);
			} else {
				showNotPlayingState();
				Logger.debug("zqw renderNotPlayView name = %s", program.name);
			}

		} catch (Exception e) {
			Logger.error(e);
		}
	}
}
