/*
 * Runs an app version check and acts on the result. checkUpdate sends a CheckVersionScene through
 * the network queue, and onSceneEnd, called back as the SceneEndListener, reads the response. With
 * rcode 0 it records settings and posts "newAppVersionChanged". With rcode 1 it opens an already
 * downloaded APK, downloads one, or asks through a dialog, depending on silentInstall, the
 * request's checkType and updateType. updateTask is the single in-flight request and blocks
 * overlapping checks. Downloads run on separate threads and report through DownloadNotifier or
 * DownloadProgressListener, which post notifications or pass UI work to
 * LizhiApplication.mainHandler.
 */
package com.dorvinia.lizhifm.util;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.activities.record.RecordController;
import com.dorvinia.lizhifm.dialogs.ActionDialog;
import com.dorvinia.lizhifm.dialogs.DialogBuilder;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.request.CheckVersionRequest;
import com.dorvinia.lizhifm.network.response.CheckVersionResponse;
import com.dorvinia.lizhifm.network.scene.CheckVersionScene;
import com.dorvinia.lizhifm.info.UpdateProtos.UpdateVersionInfo;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.io.File;

public final class UpdateVersionUtil
  implements SceneEndListener
{
  /**
   * Non-null only while a check is pending: checkUpdate ignores calls while it is set, and
   * onSceneEnd clears it when its own scene ends.
   */
  CheckVersionScene updateTask;
  NotificationManager notificationManager;
  /**
   * Set only when the constructor's context is a BaseActivity; progress and update dialogs are
   * skipped while it is null.
   */
  BaseActivity activity;
  Context context;
  public OnUpdateFinishedListener updateListener;
  /**
   * When true, a found update opens an existing APK or downloads one without any prompt.
   */
  public boolean silentInstall = false;
  /**
   * When true, shows the progress dialog and the up-to-date toast, and bypasses the reminder
   * interval in showInstallDialog.
   */
  private boolean showDialog;
  /**
   * The value passed to the last accepted checkUpdate; 0 makes download starts show a toast.
   */
  private int requestType;
  /**
   * Always 16 or 17 after construction.
   */
  int updateType;

  public UpdateVersionUtil(Context context, int updateType, boolean showDialog, OnUpdateFinishedListener updateListener)
  {
    this.context = context;
    if ((context instanceof BaseActivity))
      this.activity = ((BaseActivity)context);
    this.showDialog = showDialog;
    // 17 is the forced update type; everything else falls back to the normal type 16
    if (updateType != 17)
      this.updateType = 16;
    else
      this.updateType = updateType;
    this.notificationManager = ((NotificationManager)context.getSystemService("notification"));
    this.updateListener = updateListener;
  }

  public final void checkUpdate(int requestType)
  {
    // A second call while a check is pending is dropped, including its requestType.
    if (this.updateTask == null)
    {
      this.requestType = requestType;
      if ((this.showDialog) && (this.activity != null))
        this.activity.showProgressDialog(this.activity.getString(R.string.about_check_version), true, new CheckVersionCancelListener(this));
      this.updateTask = new CheckVersionScene(requestType);
      AppComponents.getNetSceneQueue().send(this.updateTask);
    }
  }

  @Override
  public final void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene)
  {
    Logger.error("UpdateVersionUtil end errType=%s,errCode=%s,errMsg=%s,scene=%s", new Object[] { Integer.valueOf(errType), Integer.valueOf(errCode), errMsg, scene });
    // Only the scene this instance sent is handled; any other scene is just logged.
    if (this.updateTask == scene)
    {
      this.updateTask = null;
      if (this.activity != null)
        this.activity.dismissProgressDialog();
      // errType 0 and 4 both go on to read the response; any other type shows the network error
      // and reports the check as finished.
      if ((errType != 0) && (errType != 4))
      {
        NetworkErrorToaster.showNetworkError(this.context, errType, errCode, scene);
        if (this.updateListener != null)
          this.updateListener.onUpdateFinished();
      }
      else
      {
        CheckVersionScene versionScene = (CheckVersionScene)scene;
        // With no reqResp, nothing further happens and updateListener is not called.
        if (versionScene.reqResp != null)
        {
          CheckVersionResponse response = (CheckVersionResponse)versionScene.reqResp.getResponse();
          CheckVersionRequest request = (CheckVersionRequest)versionScene.reqResp.getRequest();
          // Only rcode 0 and 1 are handled; any other value does nothing, not even calling
          // updateListener.
          switch (response.pbResp.rcode)
          {
          case 0:
            // Writes 0 to settings 26 and 50 and the installed version code to 28, then posts
            // "newAppVersionChanged" with no payload.
            AppComponents.getSettingsStorage().setValue(26, Integer.valueOf(0));
            AppComponents.getSettingsStorage().setValue(50, Integer.valueOf(0));
            AppComponents.getSettingsStorage().setValue(28, Integer.valueOf(AppVersion.getVersionCode(AppContextHolder.getAppContext())));
            AppComponents.getNotificationCenter().postNotification("newAppVersionChanged", null);
            if (this.showDialog)
              NetworkErrorToaster.showShortToast(this.context, this.context.getString(R.string.about_dialog_true_msg));
            if (this.updateListener != null)
              this.updateListener.onUpdateFinished();
            break;
          case 1:
          {
            int dialogFlag = response.pbResp.dialogFlag;
            UpdateVersionInfo versionInfo = response.pbResp.versionInfo;
            String url = versionInfo.getUrl();
            String info = versionInfo.getInfo();
            String version = versionInfo.getVersion();
            int checkType = request.checkType;
            // Setting 50 becomes 1 here, the opposite of the rcode 0 branch.
            AppComponents.getSettingsStorage().setValue(50, Integer.valueOf(1));
            Logger.error("UpdateVersionUtil end url=%s,info=%s,vertion=%s,minversion=%s,dialog=%s", new Object[] { url, info, version, versionInfo.minVersion, Integer.valueOf(dialogFlag) });
            // If the APK exists but recording is active, this path downloads again rather than
            // opening the file; the download gets empty info and dialogFlag 0.
            if (this.silentInstall)
            {
              File apkFile = new File(AppComponents.getDownloadPath(), apkFileName(version));
              if ((FileUtils.exists(apkFile)) && (!RecordController.getInstance().isRecording()))
              {
                startInstall(apkFile);
                break;
              }
              startDownload(url, version, "", 0);
              break;
            }
            // checkType is read from the request that was sent, not from the response.
            if (checkType == 1)
            {
              // With an empty URL, checkType 1 does nothing.
              if (!TextFormatUtils.isEmptyText(url))
              {
                // Type 17 skips the recording and dialogFlag checks and goes straight to
                // installOrDownload.
                if (this.updateType == 17)
                {
                  installOrDownload(url, version);
                  break;
                }
                File apkFile = new File(AppComponents.getDownloadPath(), apkFileName(version));
                Logger.debug("UpdateVersionUtil autoDownloadNewVersion mUpdateType=%s", new Object[] { Integer.valueOf(this.updateType) });
                // An existing APK is offered only when not recording and dialogFlag is 1;
                // otherwise a download starts, but only on Wi-Fi, so on other networks nothing
                // happens.
                if ((FileUtils.exists(apkFile)) && (!RecordController.getInstance().isRecording()) && (dialogFlag == 1))
                {
                  showInstallDialog(apkFile, version, info);
                  break;
                }
                if (NetworkUtil.isWifiConnected(this.context))
                  startDownload(url, version, info, dialogFlag);
              }
              break;
            }
            // checkType 0 asks through a confirm dialog that has the version in its message; any
            // other checkType does nothing.
            if (checkType == 0)
            {
              Dialog dialog = DialogBuilder.createDialog(this.context, this.context.getString(R.string.about_dialog_false_title), this.context.getString(R.string.about_dialog_false_msg_head) + version + this.context.getString(R.string.about_dialog_false_msg_bottom), info, this.context.getString(R.string.cancel_update), new CancelUpdateClickListener(this), this.context.getString(R.string.confirm_update), new ConfirmUpdateClickListener(this, url, version));
              dialog.setOnDismissListener(new UpdateDialogDismissListener(this, dialog));
              // Without an activity, the dialog is built but never shown.
              if (this.activity != null)
              {
                ActionDialog actionDialog = new ActionDialog(this.activity, dialog);
                // Not cancelable, so it can only be closed through its buttons.
                actionDialog.setCancelable(false);
                actionDialog.show();
                com.k.a.a_2.c(this.activity, "EVENT_SETTING_UPGRADE_EXPOSURE");
              }
            }
            break;
          }
          default:
            break;
          }
        }
      }
    }
  }

  /**
   * Starts a DownloadThread and returns at once; a toast follows only when requestType is 0.
   */
  private void startDownload(String url, String version, String info, int dialogFlag)
  {
    new DownloadThread(this, version, url, info, dialogFlag).start();
    if (this.requestType == 0)
      NetworkErrorToaster.showLongToast(this.context, this.context.getString(R.string.notification_downloading_title, new Object[] { this.context.getString(R.string.app_name) }));
  }

  /**
   * The file name comes from the version alone, so a file already saved for the same version is
   * reused; e.g. version "3.2.1" maps to RadioApp3.2.1.apk in the download path. Unlike
   * onSceneEnd, this path does not check recording.
   */
  final void installOrDownload(String url, String version)
  {
    File apkFile = new File(AppComponents.getDownloadPath(), apkFileName(version));
    if (FileUtils.exists(apkFile))
    {
      startInstall(apkFile);
      Logger.debug("xyz startInstallIntent url = %s version = %s ", new Object[] { url, version });
    }
    else
    {
      new ForceDownloadThread(this, url, version, apkFile).start();
      if (this.requestType == 0)
        NetworkErrorToaster.showLongToast(this.context, this.context.getString(R.string.notification_downloading_title, new Object[] { this.context.getString(R.string.app_name) }));
    }
  }

  /**
   * Starts the VIEW intent from createInstallIntent from this instance's context, then passes the
   * event name "EVENT_FINDER_UPGRADE_YES" to com.k.a.a_2.c.
   */
  final void startInstall(File apkFile)
  {
    Intent intent = createInstallIntent(apkFile.getAbsolutePath());
    this.context.startActivity(intent);
    com.k.a.a_2.c(this.activity, "EVENT_FINDER_UPGRADE_YES");
  }

  /**
   * Type 17 only logs. Other types limit how often the prompt appears, using a count, a time and a
   * version kept in shared preferences.
   */
  final void showInstallDialog(File apkFile, String version, String info)
  {
    if (this.updateType == 17)
    {
      Logger.debug("showInstallDialog mUpdateType force");
    }
    else
    {
      String newestVersion = AppContextHolder.getAppContext().getSharedPreferences(AppContextHolder.getPreferencesName(), 0).getString("newest_version", "");
      // A version different from the stored one resets the count and time, so each new version
      // starts again with short intervals.
      if ((version != null) && (!version.equals(newestVersion)))
      {
        AppSettings.setLastCheckVersionTime(0L);
        AppSettings.setCheckVersionTimes(0);
        AppSettings.setNewestVersion("");
      }
      long lastCheckTime = AppContextHolder.getAppContext().getSharedPreferences(AppContextHolder.getPreferencesName(), 0).getLong("last_check_version_time", 0L);
      int checkTimes = AppContextHolder.getAppContext().getSharedPreferences(AppContextHolder.getPreferencesName(), 0).getInt("check_version_times", 0);
      // the first three prompts are at least 3 days apart, later ones at least 14 days
      boolean show;
      // 259200000 ms is 3 × 24 × 3600 × 1000. Example: with checkTimes 2 and the last prompt 4
      // days ago, show is true; the same gap with checkTimes 3 is under the 1209600000 ms 14-day
      // limit, so show is false.
      if (checkTimes < 3)
      {
        if (System.currentTimeMillis() - lastCheckTime > 259200000L)
          show = true;
        else
          show = false;
      }
      else if (System.currentTimeMillis() - lastCheckTime > 1209600000L)
        show = true;
      else
        show = false;
      // showDialog overrides the interval result.
      if (this.showDialog)
        show = true;
      Logger.debug("UpdateVersionUtil showInstallDialog showDialog=%s,mActivity=%s,mUpdateType=%s", new Object[] { Boolean.valueOf(show), this.activity, Integer.valueOf(this.updateType) });
      if (show)
      {
        // The count, time and version are written whenever show is true, before and regardless of
        // whether an activity exists to display the dialog.
        AppSettings.setCheckVersionTimes(checkTimes + 1);
        AppSettings.setLastCheckVersionTime(System.currentTimeMillis());
        AppSettings.setNewestVersion(version);
        Dialog dialog = DialogBuilder.createDialog(this.context, this.context.getString(R.string.about_dialog_false_title), String.format(this.context.getString(R.string.install_dialog_ticker), new Object[] { version }), info, this.context.getString(R.string.cancel_update), new CancelInstallClickListener(this), this.context.getString(R.string.confirm_install), new ConfirmInstallClickListener(this, apkFile));
        dialog.setOnDismissListener(new InstallDialogDismissListener(this, dialog));
        if (this.activity != null)
        {
          ActionDialog actionDialog = new ActionDialog(this.activity, dialog);
          actionDialog.setCancelable(false);
          actionDialog.show();
          com.k.a.a_2.c(this.activity, "EVENT_FINDER_UPGRADE_EXPOSURE");
        }
      }
    }
  }

  /**
   * Builds an intent to EntryPointActivity with three launch flags, marked by extras as coming
   * from an update notification with the given type; the extra keys are used exactly as spelled.
   */
  public static Intent createEntryIntent(Context context, int updateType)
  {
    Intent intent = new Intent(context, EntryPointActivity.class);
    intent.addFlags(268435456);
    intent.addFlags(67108864);
    intent.addFlags(536870912);
    intent.putExtra("nofification_type", "update_nofification");
    intent.putExtra("update_type", updateType);
    return intent;
  }

  static Intent createInstallIntent(String apkPath)
  {
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setData(Uri.fromFile(new File(apkPath)));
    // setDataAndType replaces the data set on the previous line, and the APK MIME type makes the
    // system route the file to its package installer.
    intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
    return intent;
  }

  static String apkFileName(String version)
  {
    // getName() keeps only the last path segment, e.g. version "a/b" gives "RadioAppa/b.apk" and
    // returns "b.apk".
    return new File("RadioApp" + version + ".apk").getName();
  }

  /**
   * Called on the error path and the up-to-date path; it is not called when an update is found.
   */
  public static abstract interface OnUpdateFinishedListener
  {
    public abstract void onUpdateFinished();
  }

  /**
   * Opened from the download-failed notification. It retries installOrDownload with the URL and
   * version from its extras, with showDialog true and no listener. For type 17 it stays open;
   * otherwise, or when an extra is missing, it finishes at once.
   */
  public static class DownloadNewVersionActivity extends BaseActivity
  {
    public static Intent createIntent(Context context, String url, int updateType, String version)
    {
      IntentBuilder intentBuilder = new IntentBuilder(context, DownloadNewVersionActivity.class);
      intentBuilder.putExtra("url", url);
      intentBuilder.putExtra("update_type", updateType);
      intentBuilder.putExtra("update_version", version);
      return intentBuilder.intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      String url = getIntent().getStringExtra("url");
      String version = getIntent().getStringExtra("update_version");
      // A missing extra falls back to the normal type 16.
      int updateType = getIntent().getIntExtra("update_type", 16);
      if ((!TextFormatUtils.isNullOrEmpty(url)) && (!TextFormatUtils.isNullOrEmpty(version)))
      {
        new UpdateVersionUtil(this, updateType, true, null).installOrDownload(url, version);
        if (updateType == 17)
          return;
      }
      finish();
    }
  }

  /**
   * Download callback that shows progress in a system notification under the fixed id 12292, so
   * each call replaces the previous notification. It also decides what happens when the download
   * completes.
   */
  final class DownloadNotifier
    implements FileUtils.DownloadCallback
  {
    String apkPath;
    String title;
    int updateType;
    String version;
    /**
     * When true, suppresses every notification, and on completion posts InstallPromptRunnable
     * instead of starting the installer directly.
     */
    private boolean silent;
    private String downloadUrl;

    public DownloadNotifier(String downloadUrl, String apkPath)
    {
      this.downloadUrl = downloadUrl;
      this.apkPath = apkPath;
      this.silent = false;
    }

    public DownloadNotifier(String downloadUrl, String apkPath, boolean silent, String title, String version, int updateType)
    {
      this.downloadUrl = downloadUrl;
      this.apkPath = apkPath;
      this.silent = silent;
      this.title = title;
      this.version = version;
      this.updateType = updateType;
    }

    @Override
    public final void onProgressChanged(float progress)
    {
      Logger.debug("UpdateVersionUtil.onProgressChanged progress = %s", new Object[] { Float.valueOf(progress) });
      Notification notification = null;
      // progress is a fraction; e.g. 0.437 shows "43%" because the int cast truncates 43.7.
      if (progress < 1.0F)
      {
        Intent intent = EntryPointActivity.createIntent(UpdateVersionUtil.this.context);
        PendingIntent pendingIntent = PendingIntent.getActivity(UpdateVersionUtil.this.context, 0, intent, 134217728);
        notification = new Notification.Builder(UpdateVersionUtil.this.context).setSmallIcon(R.drawable.notify_icon).setContentTitle(UpdateVersionUtil.this.context.getString(R.string.notification_downloading_title, new Object[] { UpdateVersionUtil.this.context.getString(R.string.app_name) })).setContentText(UpdateVersionUtil.this.context.getString(R.string.notification_downloading_msg, new Object[] { String.valueOf((int)(100.0F * progress) + "%") })).setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent).setOngoing(true).getNotification();
      }
      else if (!RecordController.getInstance().isRecording())
      {
        Intent intent = UpdateVersionUtil.createInstallIntent(this.apkPath);
        PendingIntent pendingIntent = PendingIntent.getActivity(UpdateVersionUtil.this.context, 0, intent, 134217728);
        notification = new Notification.Builder(UpdateVersionUtil.this.context).setSmallIcon(R.drawable.notify_icon).setContentTitle(UpdateVersionUtil.this.context.getString(R.string.notification_downloading_title, new Object[] { UpdateVersionUtil.this.context.getString(R.string.app_name) })).setContentText(UpdateVersionUtil.this.context.getString(R.string.notification_download_complement_msg)).setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent).setAutoCancel(true).getNotification();
        // The outer silentInstall is checked first, then this notifier's silent flag; otherwise
        // the installer intent starts directly.
        if (UpdateVersionUtil.this.silentInstall)
          UpdateVersionUtil.this.startInstall(new File(this.apkPath));
        else if (this.silent)
          LizhiApplication.mainHandler.post(new InstallPromptRunnable(this, UpdateVersionUtil.this));
        else
          UpdateVersionUtil.this.context.startActivity(intent);
      }
      if ((notification != null) && (!this.silent))
        UpdateVersionUtil.this.notificationManager.notify(12292, notification);
    }

    @Override
    public final void onDownloadFailed()
    {
      Logger.debug("UpdateVersionUtil.onDownloadFailed");
      // Uses the outer updateType, not this notifier's field. The two-argument constructor leaves
      // version null, so the retry activity then finishes without retrying.
      Intent intent = UpdateVersionUtil.DownloadNewVersionActivity.createIntent(UpdateVersionUtil.this.context, this.downloadUrl, UpdateVersionUtil.this.updateType, this.version);
      PendingIntent pendingIntent = PendingIntent.getActivity(UpdateVersionUtil.this.context, 0, intent, 134217728);
      Notification.Builder builder = new Notification.Builder(UpdateVersionUtil.this.context).setSmallIcon(R.drawable.notify_icon).setContentTitle(UpdateVersionUtil.this.context.getString(R.string.notification_downloading_title, new Object[] { UpdateVersionUtil.this.context.getString(R.string.app_name) })).setContentText(UpdateVersionUtil.this.context.getString(R.string.notification_download_failed_msg)).setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent).setAutoCancel(true);
      UpdateVersionUtil.this.notificationManager.notify(12292, builder.getNotification());
    }
  }

  /**
   * Download callback that reports through a dialog rather than a notification. Every callback
   * only posts a runnable to LizhiApplication.mainHandler, so the dialog and its views are touched
   * only on that handler's thread.
   */
  final class DownloadProgressListener
    implements FileUtils.DownloadCallback
  {
    ActionDialog dialog;
    ProgressBar progressBar;
    TextView percentText;
    TextView titleText;
    TextView messageText;
    String downloadUrl;
    String versionName;

    public DownloadProgressListener(String downloadUrl, String versionName)
    {
      this.downloadUrl = downloadUrl;
      this.versionName = versionName;
      // The dialog is requested here, in the constructor. Later progress and failure runnables go
      // to the same handler and run after it, in posting order.
      LizhiApplication.mainHandler.post(new ShowProgressDialogRunnable(this, UpdateVersionUtil.this));
    }

    @Override
    public final void onProgressChanged(float progress)
    {
      LizhiApplication.mainHandler.post(new UpdateProgressRunnable(this, progress));
    }

    @Override
    public final void onDownloadFailed()
    {
      LizhiApplication.mainHandler.post(new DownloadFailedRunnable(this));
    }
  }
}
