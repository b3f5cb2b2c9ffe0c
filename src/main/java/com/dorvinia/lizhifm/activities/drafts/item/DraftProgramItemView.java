/*
 * Renders one list row as either a server program (renderType 2) or a local upload (renderType 1),
 * showing name, duration, creation date, cover image and a button to pick it as a draft.
 * bindProgram and bindUpload set the mode, the program id checked against DraftCache (currentId)
 * and whether the section title shows, then fill the widgets. For uploads, the upload status picks
 * one of several render states that override UploadItemView. The row also observes the
 * notification center. Contribution updates re-check whether to show the drafted label instead of
 * the draft button, and per-upload progress keys update the running message.
 */
package com.dorvinia.lizhifm.activities.drafts.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.Analytics;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.dialogs.ActionDialog;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.model.Upload;
import com.dorvinia.lizhifm.network.upload.UploadManager;
import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.activities.drafts.cache.DraftCache;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.FileUtil;
import com.dorvinia.lizhifm.util.FileUtils;
import com.dorvinia.lizhifm.util.ImageUtils;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.util.storage.SessionStorage;
import com.dorvinia.lizhifm.views.GeneralTitleView;
import com.dorvinia.lizhifm.views.ProgramPlayOrPauseView;
import com.dorvinia.lizhifm.views.UploadBtn;
import com.dorvinia.lizhifm.views.UploadItemView;

public final class DraftProgramItemView
  extends UploadItemView
  implements Observer, ProgramPlayOrPauseView.PlayPauseListener
{
  Program program;
  /**
   * 1 means an upload is bound and 2 means a program is bound; click, title, play and draft-state
   * handling all branch on it.
   */
  int renderType;
  private boolean showTitle;
  DraftItemListener listener;
  private TextView nameView;
  private TextView sizeView;
  private TextView durationView;
  private ProgramPlayOrPauseView playPauseView;
  private TextView draftButton;
  private GeneralTitleView titleView;
  private TextView draftedView;
  private View contentLayout;
  /**
   * Holds the server program id of the bound row (program.id or upload.programId), which onNotify
   * checks against DraftCache.
   */
  private long currentId;
  
  public DraftProgramItemView(Context context)
  {
    this(context, null);
  }
  
  public DraftProgramItemView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    inflate(context, R.layout.view_draft_program_item, this);
    nameView = ((TextView)findViewById(R.id.draft_program_item_name));
    sizeView = ((TextView)findViewById(R.id.draft_program_item_size));
    durationView = ((TextView)findViewById(R.id.draft_program_item_duration));
    playPauseView = ((ProgramPlayOrPauseView)findViewById(R.id.draft_program_item_play_pause_view));
    draftButton = ((TextView)findViewById(R.id.draft_program_item_draft_btn));
    titleView = ((GeneralTitleView)findViewById(R.id.draft_program_item_generaltitle));
    draftedView = ((TextView)findViewById(R.id.draft_program_item_has_drafted));
    contentLayout = findViewById(R.id.linearLayout);
    // These inherited fields are assigned from this layout, so the base class render methods act
    // on these views.
    progressLayout = findViewById(R.id.draft_list_item_progress_layout);
    runningMsgView = ((TextView)findViewById(R.id.draft_program_item_running_msg));
    uploadStateView = ((TextView)findViewById(R.id.draft_program_item_upload_state));
    uploadBtn = ((UploadBtn)findViewById(R.id.draft_progrram_item_progress));
    cancelView = ((ImageView)findViewById(R.id.draft_program_item_upload_cancel));
    draftButton.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        // The button reports program.id in program mode and upload.id in upload mode. It does
        // nothing when the listener or the bound item is missing.
        if (DraftProgramItemView.this.renderType == 2)
        {
          if ((DraftProgramItemView.this.listener != null) && (DraftProgramItemView.this.program != null)) {
            DraftProgramItemView.this.listener.onProgramSelected(DraftProgramItemView.this.program.id);
          }
        }
        else if ((DraftProgramItemView.this.renderType == 1) && (DraftProgramItemView.this.listener != null) && (upload != null)) {
          DraftProgramItemView.this.listener.onUploadSelected(upload.id);
        }
      }
    });
    playPauseView.setOnSelectPlayOnClickListener(this);
    cancelView.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        // Cancels the bound upload through the shared UploadManager; with no upload bound the tap
        // does nothing.
        if (upload != null) {
          UploadManager.getInstance().cancel(upload, false);
        }
      }
    });
    progressLayout.setOnClickListener(new ProgressLayoutClickListener(this));
    // Registered once per view rather than per bind, so recycled rows keep receiving contribution
    // updates for whatever they are bound to later.
    AppComponents.getNotificationCenter().addObserver("program_contribute_update_key", this);
  }
  
  public final void bindProgram(Program program, boolean showTitle)
  {
    renderType = 2;
    this.program = program;
    this.showTitle = showTitle;
    currentId = this.program.id;
    if (program == null) {
      return;
    }
    nameView.setText(this.program.name);
    // Converts duration seconds to minutes and seconds; for example 125 becomes "02'05''".
    durationView.setText(String.format("%02d'%02d''", new Object[] { Integer.valueOf(this.program.duration / 60), Integer.valueOf(this.program.duration % 60) }));
    // createTime is in seconds, so it is multiplied by 1000 to get milliseconds for DateFormat.
    sizeView.setText(DateFormat.format("yyyy-MM-dd", this.program.createTime * 1000L));
    uploadStateView.setText(" ");
    playPauseView.setProgramId(this.program.id);
    // The cover comes from the program's URL first, then from the stored radio's original cover
    // file. If neither exists, no image is set here.
    if (!TextFormatUtils.isEmptyText(this.program.coverUrl)) {
      playPauseView.setProgramImage(this.program.coverUrl);
    } else if (this.program.radioId > 0L)
    {
      Radio rd = AppComponents.getStorage().radioStorage.getRadio(this.program.radioId);
      if ((rd != null) && (rd.cover != null) && (rd.cover.original != null))
      {
        String sp = rd.cover.original.file;
        if (!TextFormatUtils.isEmptyText(sp)) {
          playPauseView.setProgramImage(sp);
        }
      }
    }
    // Program rows never show upload progress, which hides a layout a recycled upload row may have
    // shown.
    progressLayout.setVisibility(8);
    updateTitle();
    updateDraftStatus();
  }
  
  public final void setListener(DraftItemListener listener)
  {
    this.listener = listener;
  }
  
  public final void bindUpload(Upload upload, boolean showTitle)
  {
    renderType = 1;
    this.upload = upload;
    currentId = this.upload.programId;
    this.showTitle = showTitle;
    if (upload == null) {
      return;
    }
    nameView.setText(this.upload.name);
    durationView.setText(String.format("%02d'%02d''", new Object[] { Integer.valueOf(this.upload.duration / 60), Integer.valueOf(this.upload.duration % 60) }));
    sizeView.setText(DateFormat.format("yyyy-MM-dd", this.upload.createTime * 1000L));
    uploadStateView.setText(" ");
    // The play control is keyed by upload.id, the same id onPlayClick plays in upload mode.
    playPauseView.setProgramId(this.upload.id);
    if (!TextFormatUtils.isEmptyText(this.upload.programImageUri))
    {
      // A local image URI is decoded through the content resolver. Otherwise the logged-in user's
      // radio thumbnail is used, with the radio id read from session entry 10 (default 0).
      Bitmap bm = ImageUtils.loadBitmap(AppContextHolder.getAppContext().getContentResolver(), Uri.parse(this.upload.programImageUri));
      playPauseView.setProgramImage(bm);
    }
    else
    {
      SessionStorage session = AppComponents.getStorage().sessionStorage;
      if (session.isLoggedIn())
      {
        long radioId = session.get(10, Long.valueOf(0L)).longValue();
        Radio rd = AppComponents.getStorage().radioStorage.getRadio(radioId);
        if ((rd != null) && (rd.cover != null) && (rd.cover.thumb != null)) {
          playPauseView.setProgramImage(rd.cover.thumb.file);
        }
      }
    }
    updateTitle();
    Upload current = this.upload;
    String filePath = current.filePath;
    if (filePath != null) {
      filePath.replace(".aac", "");
    }
    this.upload = current;
    // Status 1 and 2 render as uploading, 4 as paused with progress, and 8 as encoding. Any other
    // value renders as not started, which also refreshes the draft controls.
    switch (this.upload.uploadStatus)
    {
    case 1:
      super.renderUploading();
      break;
    case 2:
      super.renderUploading();
      break;
    case 4:
      {
        renderUploadPause();
        Logger.debug("DraftListItem renderUploadPauseView");
        runningMsgView.setVisibility(0);
        progressLayout.setVisibility(0);
        runningMsgView.setText(getContext().getString(R.string.pub_program_stop_upload));
        // uploaded share in percent, capped at 100
        int percent;
        // Example: currentSize 3000 of size 12000 gives 25. The cap handles currentSize above
        // size, and a size of zero yields 0 without dividing.
        if (this.upload.size != 0)
        {
          percent = (int)(this.upload.currentSize * 100L / this.upload.size);
          if (percent > 100) {
            percent = 100;
          }
        }
        else
        {
          percent = 0;
        }
        super.setUploadProgressBackground(percent);
        break;
      }
    case 8:
      renderUploadEncoding();
      break;
    default:
      renderUploadNotStarted();
      break;
    }
    if (this.upload != null) {
      // Subscribes to this upload's progress key so onNotify can update the running message.
      AppComponents.getNotificationCenter().addObserver(Upload.progressKey(this.upload.id), this);
    }
  }
  
  private void updateTitle()
  {
    // The adapter passes true only for the first row of each section.
    if (!showTitle)
    {
      titleView.setVisibility(8);
    }
    else
    {
      titleView.setVisibility(0);
      if (renderType == 2) {
        titleView.setTitle(R.string.select_draft_program_program_list_title);
      } else {
        titleView.setTitle(R.string.select_draft_program_upload_list_title);
      }
    }
  }
  
  private void updateDraftStatus()
  {
    Logger.debug("renderDraftStatus mBtnDraft.setVisibility(View.VISIBLE)");
    // Without a listener the drafted state cannot be checked, so both controls keep their current
    // visibility.
    if (listener != null) {
      if (renderType == 1)
      {
        if (upload != null) {
          // An upload with programId 0 is never treated as drafted, so it shows the draft button.
          if ((upload.programId != 0L) && (listener.isDrafted(upload.programId)))
          {
            draftedView.setVisibility(0);
            draftButton.setVisibility(8);
          }
          else
          {
            draftedView.setVisibility(8);
            draftButton.setVisibility(0);
          }
        }
      }
      else if (program != null) {
        if (listener.isDrafted(program.id))
        {
          draftedView.setVisibility(0);
          draftButton.setVisibility(8);
        }
        else
        {
          draftedView.setVisibility(8);
          draftButton.setVisibility(0);
        }
      }
    }
  }
  
  @Override
  public final String getContributionText(long id)
  {
    String addResult;
    // Program mode formats the bound program; upload mode formats the stored contribution found by
    // upload id.
    if (renderType == 2) {
      addResult = Analytics.format("selectContribution", program);
    } else {
      addResult = Analytics.format("selectContribution", AppComponents.getStorage().contributionStorage.getContribution(upload.id));
    }
    return addResult;
  }
  
  @Override
  public final void onPlayClick(ProgramPlayOrPauseView button)
  {
    if (renderType == 2) {
      PlayerManager.play(1, program.radioId, program.id);
    } else if (upload != null) {
      // If the local file is missing and the context is a BaseActivity, a tip dialog is shown
      // instead of playback.
      if ((!FileUtils.exists(new java.io.File(upload.filePath))) && ((getContext() instanceof BaseActivity))) {
        ActionDialog.createAndShow((BaseActivity)getContext(), getResources().getString(R.string.tips), getResources().getString(R.string.upload_file_not_exist_1));
      } else {
        PlayerManager.play(1, 1L, upload.id);
      }
    }
  }
  
  @Override
  public final void hideActions()
  {
    // Hides the content row and both draft controls together.
    contentLayout.setVisibility(8);
    draftButton.setVisibility(8);
    draftedView.setVisibility(8);
  }
  
  @Override
  public final void renderUploadPause()
  {
    Logger.debug("DraftListItem renderUploadPauseView");
    draftButton.setVisibility(8);
    draftedView.setVisibility(8);
    contentLayout.setVisibility(8);
  }
  
  @Override
  public final void renderUploadEncoding()
  {
    contentLayout.setVisibility(0);
    runningMsgView.setVisibility(8);
    progressLayout.setVisibility(8);
    draftButton.setVisibility(8);
    // The upload's own status text is shown if present; otherwise the default encoding string is
    // used.
    String string = upload.statusText;
    if (TextFormatUtils.isEmptyText(string)) {
      string = getResources().getString(R.string.upload_program_encoding);
    }
    uploadStateView.setText(string);
  }
  
  @Override
  public final void renderUploadNotStarted()
  {
    contentLayout.setVisibility(0);
    runningMsgView.setVisibility(8);
    progressLayout.setVisibility(8);
    Logger.debug("onRenderUploadNotStartView :mBtnDraft.setVisibility(View.VISIBLE)");
    uploadStateView.setText(" ");
    // Not-started uploads are the only upload state that shows the draft button or the drafted
    // label.
    updateDraftStatus();
  }
  
  @Override
  public final Context getObserverContext()
  {
    Context context = getContext();
    return context;
  }
  
  @Override
  public final void onNotify(String key, Object obj)
  {
    Logger.debug("DraftProgramItem key=%s, obj=%s", new Object[] { key, obj });
    if ("program_contribute_update_key".equals(key))
    {
      // The payload is the radio id, as posted by DraftCache.addContribution.
      long id = ((Long)obj).longValue();
      // Refreshes when this radio now has the row's program (currentId) contributed.
      if (DraftCache.isContributed(id, currentId)) {
        updateDraftStatus();
      }
    }
    else if ((upload != null) && (upload.id > 0L) && (Upload.progressKey(upload.id).equals(key)))
    {
      progress = (Float)obj;
      if (upload != null) {
        // The message combines the upload's total size as a short file size with the latest
        // progress as a percentage.
        runningMsgView.setText(getContext().getString(R.string.upload_running_msg, new Object[] { Formatter.formatShortFileSize(getContext(), upload.size), FileUtil.formatPercent(progress) }));
      }
    }
  }
  
  /**
   * onProgramSelected receives a program id and onUploadSelected an upload id. isDrafted is always
   * asked with a server program id.
   */
  public static abstract interface DraftItemListener
  {
    public abstract void onProgramSelected(long id);
    
    public abstract void onUploadSelected(long id);
    
    public abstract boolean isDrafted(long id);
  }
}
