/*
 * Shows a program row whose ProgramPlayOrPauseView holds the cover and starts playback. setProgram
 * moves the three per-program subscriptions from the old id to the new one and redraws. On any of
 * those keys, onNotify reloads the program from storage and then redraws either everything or just
 * the play count. onPlayClick reloads the program, asks PlayerManager to play it within its radio,
 * and raises the shown count locally.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.views.ProgramPlayOrPauseView;
import com.dorvinia.lizhifm.util.TextFormatUtils;

public final class SubProgramListItemView extends LinearLayout implements Observer, ProgramPlayOrPauseView.PlayPauseListener
{
	private Program program;
	private TextView nameText;
	private TextView playCountText;
	private TextView durationText;
	private ProgramPlayOrPauseView playOrPauseView;
	private ProgramItemOptions options;
	private Radio radio;
	
	public interface ProgramItemOptions
	{

	}
	
	public SubProgramListItemView(Context context)
	{
		this(context, null);
	}
	
	public SubProgramListItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		inflate(context, R.layout.check_template21_program_list_item, this);
		nameText = (TextView) findViewById(R.id.program_name);
		durationText = (TextView) findViewById(R.id.duration);
		playOrPauseView = (ProgramPlayOrPauseView) findViewById(R.id.program_list_item_menu_playorpause_frame);
		playCountText = (TextView) findViewById(R.id.play_count);
	}
	
	public void setProgramOptions(ProgramItemOptions options)
	{
		this.options = options;
	}
	
	public void setProgram(Program program)
	{
		// This must run before program is replaced, since the keys are built from the old id.
		if (this.program != null)
		{
			AppComponents.getNotificationCenter().removeObserver(Program.programUpdateKey(this.program.id), this);
			AppComponents.getNotificationCenter().removeObserver(Program.playCountKey(this.program.id), this);
			AppComponents.getNotificationCenter().removeObserver(Program.playStateKey(this.program.id), this);
		}
		
		this.program = program;
		
		if (this.program != null)
		{
			AppComponents.getNotificationCenter().addObserver(Program.programUpdateKey(this.program.id), this);
			AppComponents.getNotificationCenter().addObserver(Program.playCountKey(this.program.id), this);
			AppComponents.getNotificationCenter().addObserver(Program.playStateKey(this.program.id), this);
		}
		updateViews();
	}
	
	public void setRadio(Radio radio)
	{
		this.radio = radio;
	}
	
	private void updateViews()
	{
		if (program != null)
		{
			// Binds the play control to this program and makes this row its callback, so that a
			// tap reaches onPlayClick.
			playOrPauseView.setProgramId(program.id);
			playOrPauseView.setOnSelectPlayOnClickListener(this);
			String imgUrl = null;
			// Cover choice: the program's url if it is not empty, otherwise the original cover of
			// the radio given to setRadio. If neither exists, null is passed on. Because radio is
			// only read here, setRadio must come before setProgram for the fallback to apply.
			if (TextFormatUtils.isEmptyText(program.coverUrl))
			{
				if(radio != null && radio.cover != null && radio.cover.original !=null && radio.cover.original.file!=null)
				{
					imgUrl=radio.cover.original.file;
				}
			}
			else
			{
				if(program.coverUrl!=null)
				{
					imgUrl=program.coverUrl;
				}
			}
			playOrPauseView.setProgramImage(imgUrl);
			nameText.setText(TextFormatUtils.emptyIfNull(program.name));
			durationText.setText(String.format("%02d'%02d''", (program.duration / 60),
					(program.duration % 60)));
			updatePlayCount();
		}
	}


	@Override
	public Context getObserverContext()
	{
		return getContext();
	}

	@Override
	public void onNotify(String key, Object obj)
	{
		if (program != null)
		{
			if (Program.programUpdateKey(program.id).equals(key))
			{
				// The program is reloaded from storage before redrawing. If storage no longer has
				// it, program becomes null, and every later notification and count update is
				// skipped.
				program = AppComponents.getStorage().programStorage.getProgram(program.id);
				updateViews(); // program 已经更新，刷新所有ui
			}
			else if (Program.playCountKey(program.id).equals(key))
			{
				program = AppComponents.getStorage().programStorage.getProgram(program.id);
				// Only the count text is refreshed for this key, not the whole row.
				updatePlayCount(); // 只更新播放次数，减少ui刷新
			}
			else if (Program.playStateKey(program.id).equals(key))
			{
				program = AppComponents.getStorage().programStorage.getProgram(program.id);
				updatePlayCount(); // 只更新播放次数，减少ui刷新
			}
		}
	}

	private void updatePlayCount()
	{
		if (program != null)
		{
			playCountText.setText(TextFormatUtils.formatPlayCount(program.playCount));
		}
	}

	@Override
	public void onPlayClick(ProgramPlayOrPauseView view)
	{
		// Nothing is played when no program is set.
		if (program == null)
		{
			return;
		}
		// Playback uses the stored program's radioId and id. If storage has no such program,
		// nothing plays and the count stays the same.
		Program playProgram = AppComponents.getStorage().programStorage.getProgram(program.id);
		if (playProgram != null)
		{
			PlayerManager.play(0, playProgram.radioId, playProgram.id);
			//本地更新播放次数
			if (program != null)
			{
				// The held program's count is raised right away so the row shows the new play at
				// once, e.g. 99 becomes 100.
				program.playCount++;
			}
			updatePlayCount();
		}
	}
}
