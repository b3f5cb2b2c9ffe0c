/*
 * Shows a program row whose title marquee runs only while that program is playing. setProgram
 * moves the view's subscriptions from the old program to the new one: two shared keys plus three
 * keys built from the program id. A reused row therefore hears only its current program, and the
 * views are then redrawn. onNotify toggles the marquee on the expand key and on play-state events,
 * and redraws on the program-update key. The row and its cover share one click listener.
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
import com.dorvinia.lizhifm.notification.ObserverEvent;
import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.views.MarqueeControlTextView;

public final class ProgramListItemView extends LinearLayout implements Observer
{

	// 封面
	private ImageView coverImage;
	
	// 名称
	private MarqueeControlTextView nameText;
	
	// 播放次数
	private TextView playCountText;
	
	// 时长
	private TextView durationText;
	
	// 节目
	Program program;
	
	/**
	 * A single listener instance serves both the row and the cover, so both taps act the same way.
	 */
	private final View.OnClickListener clickListener = new ProgramItemClickListener(this);
	
	public ProgramListItemView(Context context)
	{
		this(context, null);
	}
	
	public ProgramListItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflate(context, R.layout.tem13_program_list_item, this);
		coverImage = (ImageView) findViewById(R.id.program_cover);
		nameText = (MarqueeControlTextView) findViewById(R.id.program_item_text_name);
		playCountText = (TextView) findViewById(R.id.program_item_text_play_count);
		durationText = (TextView) findViewById(R.id.program_item_text_duration);
		
		setOnClickListener(clickListener);
		coverImage.setOnClickListener(clickListener);
	}
	
	public void setProgram(Program program)
	{
		//remove pre listener
		AppComponents.getNotificationCenter().removeObserver("notification_key_expand", this);
		AppComponents.getNotificationCenter().removeObserver("updateProgramItemPlayState", this);
		if (this.program != null)
		{
			AppComponents.getNotificationCenter().removeObserver(Program.programUpdateKey(this.program.id), this);
			AppComponents.getNotificationCenter().removeObserver(Program.playCountKey(this.program.id), this);
			AppComponents.getNotificationCenter().removeObserver(Program.playStateKey(this.program.id), this);
		}
		
		this.program = program;
		
		AppComponents.getNotificationCenter().addObserver("notification_key_expand", this);
		AppComponents.getNotificationCenter().addObserver("updateProgramItemPlayState", this);
		if (this.program != null)
		{
			AppComponents.getNotificationCenter().addObserver(Program.programUpdateKey(this.program.id), this);
			AppComponents.getNotificationCenter().addObserver(Program.playCountKey(this.program.id), this);
			AppComponents.getNotificationCenter().addObserver(Program.playStateKey(this.program.id), this);
		}
		// updateViews does nothing when program is null, so clearing the program leaves the old
		// texts on screen.
		updateViews();
	}
	
	public void setCanMarquee(boolean canMarquee)
	{
		if (program != null)
		{
			nameText.setCanMarquee(isProgramPlaying(program.id));
		}
	}
	
	private void updateViews()
	{
		if (program != null)
		{
			// Each redraw turns the marquee off. Only a later notification or setCanMarquee can
			// turn it back on.
			nameText.setCanMarquee(false);
			nameText.setText(TextFormatUtils.emptyIfNull(program.name));
			durationText.setText(String.format("%02d'%02d''", (program.duration / 60),
					(program.duration % 60)));
			playCountText.setText(TextFormatUtils.formatPlayCount(program.playCount));
			
			// Cover url: the program's own url, or else its radio's thumbnail from storage. If
			// neither is set, nothing is loaded.
			String url = program.coverUrl;
			if(TextFormatUtils.isEmptyText(url))
			{
				Radio radio = AppComponents.getStorage().radioStorage.getRadio(program.radioId);
				if(radio != null && radio.cover != null && radio.cover.thumb != null)
				{
					url = radio.cover.thumb.file;
				}
			}
			
			if (!TextFormatUtils.isEmptyText(url))
			{
				ImageLoader.getInstance().displayImage(url, coverImage);
			}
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
		Logger.error("xiaoming ProgramListItem onNotify key=%s,obj=%s,mProgram=%s", key, obj, program);
		if (program != null)
		{
			if ("notification_key_expand".equals(key))
			{
				// The payload must be a Long. Any other type throws ClassCastException here, and
				// it is not caught.
				long programId = (Long) obj;
				// Rows for programs other than the one in the payload recompute their marquee from
				// the live player state. The matching row keeps its current marquee.
				if (program.id != programId)
				{
					setCanMarquee(false);
					nameText.setCanMarquee(isProgramPlaying(program.id));
				}
			}
			else if ("updateProgramItemPlayState".equals(key))
			{
				ObserverEvent event = (ObserverEvent) obj;
				if (event != null)
				{
					// The marquee runs only when the event names this program and its state is 3,
					// 2 or 0. For example, state 1 for this program stops the marquee.
					boolean canMarquee = event.programId == program.id&&(event.state==3||
							event.state==2||
							event.state==0);
					nameText.setCanMarquee(canMarquee);
				}
			}
			else if (Program.programUpdateKey(program.id).equals(key))
			{
				updateViews();
			}
		}
	}

	/**
	 * 判断节目是否在播放
	 */
	private static boolean isProgramPlaying(long programId)
	{
		// The same test the play-state event uses, applied to the live player: the current
		// program's id must match and the state must be 3, 2 or 0.
		int playerStatus = AppComponents.getPlayer().getState();
		Program nowPlayingProgram = PlayerManager.getInstance().getPlayingProgram();
		boolean programPlaying = nowPlayingProgram != null
				&& nowPlayingProgram.id == programId
				&& (playerStatus == 3
						|| playerStatus == 2 
						|| playerStatus == 0);
		return programPlaying;
	}
}
