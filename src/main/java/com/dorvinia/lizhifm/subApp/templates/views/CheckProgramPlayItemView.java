/*
 * Shows one program as a list row with title, duration, play count and cover, plus a play/pause
 * icon that says whether this program is the player's current one. The constructor inflates the
 * layout, caches the child views, installs the row click listener and subscribes to
 * "play_program_change". setProgram then fills the views and picks the first icon from the live
 * player state. After that, onNotify switches the icon whenever a notification names a program id.
 * The cover uses the program's own url, or else the thumbnail of its radio looked up in storage.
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
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.TextFormatUtils;

public final class CheckProgramPlayItemView extends LinearLayout implements Observer
{
	
	private ImageView playPauseButton;

	private PlayProgramOptions options;

	Program program;

	private Radio radio;

	private TextView titleText;

	private TextView durationText;

	private TextView playCountText;

	private View rootView;

	private ImageView coverImage;

	public CheckProgramPlayItemView(Context context)
	{
		this(context, null);
	}

	public CheckProgramPlayItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		// Inflating with this view as the root puts the layout's children directly inside this
		// LinearLayout, which is why the findViewById calls below can find them.
		inflate(context,R.layout.check_template23_program_list_item, this);
		titleText = (TextView) findViewById(R.id.txt_program_name);
		durationText = (TextView) findViewById(R.id.duration);
		rootView = findViewById(R.id.root_layout);
		playPauseButton = (ImageView) findViewById(R.id.program_list_item_btn_playorpause);
		playCountText = (TextView) findViewById(R.id.play_count);
		coverImage = (ImageView) findViewById(R.id.program_cover);
		setOnClickListener(new ProgramPlayItemClickListener(this));
		
		// The subscription is made once per instance here. If a notification arrives before
		// setProgram, program.id throws inside onNotify, and the exception is only logged.
		AppComponents.getNotificationCenter().addObserver("play_program_change", this);
	}

	public void setProgramOptions(PlayProgramOptions options)
	{
		this.options = options;
	}

	public interface PlayProgramOptions
	{

	}

	public void setProgram(Program program)
	{
		// A null program leaves the row exactly as it was, icon included.
		if (program != null)
		{
			this.program = program;
			if (this.program != null)
			{

				titleText.setText(TextFormatUtils.emptyIfNull(this.program.name));
				// Duration is in seconds and is split into minutes and seconds, e.g. 125 becomes
				// "02'05''". %02d only pads, so 6000 seconds or more gives three-digit minutes.
				durationText.setText(String.format("%02d'%02d''", (this.program.duration / 60),
						(this.program.duration % 60)));
				playCountText.setText(com.dorvinia.lizhifm.util.TextFormatUtils
						.formatPlayCount(this.program.playCount));
				// The placeholder is set before any url is resolved, so a reused row shows it
				// rather than the previous cover whenever no url is found.
				coverImage.setImageResource(R.drawable.a_default_radio_list_cover);
				String url = null;
				if (!TextFormatUtils.isEmptyText(this.program.coverUrl))
				{
					url = this.program.coverUrl;
				}
				else
				{
					// Fallback cover: the thumbnail of the program's radio, if storage has that
					// radio with a thumb.
					Radio radio = AppComponents.getStorage().radioStorage.getRadio(this.program.radioId);
					if( radio != null && radio.cover != null && radio.cover.thumb !=null)
					{
						url = radio.cover.thumb.file;
					}
				}
				if (!TextFormatUtils.isEmptyText(url))
				{
					ImageLoader.getInstance().displayImage(url, coverImage);
				}
			}
			long programIdInUI = this.program.id;
			int playerStatus = AppComponents.getPlayer().getState();
			Program nowPlayingProgram = PlayerManager.getInstance().getPlayingProgram();
			// The pause icon shows only when the player's current program has this id and the
			// player state is 3, 2 or 0. Every other combination shows the play icon.
			boolean programPlaying = nowPlayingProgram != null
					&& nowPlayingProgram.id == programIdInUI
					&& (playerStatus == 3
						|| playerStatus == 2 
						|| playerStatus == 0);
			if (programPlaying)
			{
				// Program 是正在播放
				showPauseIcon();
			}
			else
			{
				showPlayIcon();
			}
		}
	}

	public void setRadio(Radio radio)
	{
		this.radio = radio;
	}

	private void showPauseIcon() 
	{  
		playPauseButton.setImageResource(R.drawable.bb_22_btn_details_pause_n);
	}
	   
	private void showPlayIcon() 
	{  
		playPauseButton.setImageResource(R.drawable.bb_22_btn_details_play_n);
	} 
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}

	@Override
	public Context getObserverContext()
	{
		return getContext();
	}

	@Override
	public void onNotify(String key, Object obj)
	{
		try
		{
			// The payload is read as a program id through toString. A null payload or non-numeric
			// text throws, is logged, and leaves the icon unchanged.
			long playProgram = Long.valueOf(obj.toString());
			if (playProgram == program.id)
			{
				// Program 是正在播放
				showPauseIcon();
				Logger.debug("xh renderPlayingStatus name = %s", program.name);
			}
			else
			{
				showPlayIcon();
				Logger.debug("xh renderNotPlayView name = %s", program.name);
			}
		}
		catch (Exception e)
		{
			Logger.logException(e);
		}
	}
}
