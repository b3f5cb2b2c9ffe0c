/*
 * Application delegate that, on creation, stores the app context and starts an init thread where
 * ProcessNameWaitTask picks a profile for the current process. It then sets logging and the server
 * environment and starts the analytics SDKs. A release build always uses production; a debuggable
 * build reads a server choice per process from a config file. The static environment, debuggable
 * flag and main-thread handler are shared with the rest of the app. The profile field is written
 * by ProcessNameWaitTask and read in onCreate and onConfigurationChanged.
 */
package com.dorvinia.lizhifm;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import cn.com.iresearch.mapptracker.IRMonitor;

import com.networkbench.agent.impl.NBSAppAgent;
import com.stats.agent.StatsAgent;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.dorvinia.lizhifm.activities.ActivityStack;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.info.AppInfo;
import com.dorvinia.lizhifm.network.checker.CdnChecker;
import com.dorvinia.lizhifm.profile.MainProfile;
import com.dorvinia.lizhifm.profile.ProcessProfile;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.sdk.platformtools.StorageUtil;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtil;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;
import com.dorvinia.lizhifm.util.ServerConfigHelper;
import com.dorvinia.lizhifm.util.TextFormatUtils;

public final class LizhiApplication extends ApplicationDelegate {
  public static Thread mainThread = Looper.getMainLooper().getThread();
  public static Handler mainHandler = new Handler(Looper.getMainLooper());
  public static ServerEnvironment environment;
  public static boolean debuggable = true;
  ProcessProfile profile;

  public LizhiApplication(Application app) {
    super(app);
  }

  @Override
  public final void onCreate() {
    super.onCreate();
    // Must come before getProcessName on the next lines, which reads the stored context.
    AppContextHolder.setAppContext(this.application);
    ThreadUtil.setMainThreadId(Thread.currentThread().getId());

    String processName = AppContextHolder.getProcessName();
    Logger.debug("Application onCreate() at process:%s", processName);

    HandlerThread initThread = new HandlerThread("init");
    initThread.start();
    Handler initHandler = new Handler(initThread.getLooper());

    new ProcessNameWaitTask(this, 0).post(initHandler);

    // The wait task may not have set the profile yet, in which case its onCreate is skipped.
    if (profile != null) {
      profile.onCreate();
    }
    if (MainProfile.PROCESS_NAME.equals(processName)) {
      ActivityStack.getInstance();
      String topActivity = ActivityStack.getTopActivityName(AppContextHolder.getAppContext());
      Logger.debug("LizhiFMApplication topActivity = %s", topActivity);
      // showToUser is 0 when the top activity is the entry activity; otherwise it is 1 if a
      // ":push" process is running, else 0. For example, some other top activity with the push
      // process alive gives 1.
      int isEntryActiviy = topActivity != null && topActivity.contains(EntryPointActivity.class.getName()) ? 1 : 0;
      boolean isSystemUserRunning = StorageUtil.isProcessRunning(AppContextHolder.getAppContext(), ":push");

      int showToUser = isEntryActiviy != 0 ? 0 : isSystemUserRunning ? 1 : 0;
      mainHandler.postDelayed(new DelayedPushTask(this, showToUser), 2000);
    }

    ApplicationInfo appinfo = this.application.getApplicationInfo();
    // A non-debuggable build gets log level 7 and production, with no server file read.
    if ((appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
      Logger.getInstance().setLogLevel(7, false);
      Logger.getInstance().setLogLevel(7, false);
      environment = ServerEnvironment.PRODUCTION;
      LizhiApplication.debuggable = false;
    } else {
      // A debuggable build starts on staging, then may switch to the server picked by the number
      // read below.
      Logger.getInstance().setLogLevel(2, true);
      environment = ServerEnvironment.STAGING;
      LizhiApplication.debuggable = true;
      int server;
      // The process name selects which file holds the server number; for example "<package>:push"
      // reads pushServerPath, and any unlisted process falls back to 1.
      if (this.application.getPackageName().equals(processName)) {
        server = ServerConfigHelper.readIntFile(ServerConfigHelper.mainServerPath);
      } else if ((this.application.getPackageName() + ":push").equals(processName)) {
        server = ServerConfigHelper.readIntFile(ServerConfigHelper.pushServerPath);
      } else if ((this.application.getPackageName() + ":player").equals(processName)) {
        server = ServerConfigHelper.readIntFile(ServerConfigHelper.playerServerPath);
      } else {
        server = 1;
      }

      Logger.debug("LizhiFMApplication  server=%s", server);
      // 1 is staging, 2 testing, 3 production and 4 a saved custom address; any other number keeps
      // the staging value set above.
      switch (server) {
        case 1:
          environment = ServerEnvironment.STAGING;
          break;
        case 2:
          environment = ServerEnvironment.TESTING;
          break;
        case 3:
          environment = ServerEnvironment.PRODUCTION;
          break;
        case 4:
          // custom "host:port" server
          String customizedSceneServer = ServerConfigHelper.getSavedHost();
          // The saved value is toasted before it is checked, so an empty or colon-less value is
          // still shown.
          NetworkErrorToaster.showLongToast(AppContextHolder.getAppContext(),customizedSceneServer);
          // For a saved value such as "host:8080", address[0] becomes both HTTP and socket host
          // and 8080 both ports; extra colon parts are ignored and a non-numeric port throws
          // NumberFormatException. Because environment still points at STAGING here, these writes
          // change that shared object's fields.
          if (!TextFormatUtils.isEmptyText(customizedSceneServer) && customizedSceneServer.contains(":")) {
            String[] address = customizedSceneServer.split(":");
            int[] portBlockClient = new int[] { Integer.valueOf(address[1]) };
            environment.host = address[0];
            environment.port = Integer.valueOf(address[1]);
            environment.socketHost = address[0];
            environment.socketPorts = portBlockClient;
          }
          break;
        default:
          break;
      }
    }
    Application app = this.application;
    boolean debuggable = LizhiApplication.debuggable;

    // Each analytics SDK gets AppInfo.userAgentBase as its channel or user-agent value.
    StatsAgent.init(app, "YOUR_STATS_APP_ID", AppInfo.userAgentBase);
    NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY")
        .withLocationServiceEnabled(true).start(app);
    NBSAppAgent.setUserCrashMessage("lizhi_deviceId", StorageUtil.getDeviceId(AppContextHolder.getAppContext()));
    NBSAppAgent.setUserCrashMessage("lizhi_channel", AppInfo.userAgentBase);

    MobclickAgent.updateOnlineConfig(app);
    //设置App的Session统计是否为页面Activity统计
    MobclickAgent.openActivityDurationTrack(false);
    //设置自定义渠道
    AnalyticsConfig.setChannel(AppInfo.userAgentBase);
    IRMonitor.getInstance(app)
        .Init("YOUR_IRESEARCH_APP_KEY", AppInfo.userAgentBase, debuggable);
    // Quitting the init looper drops any of its messages not yet handled.
    initThread.quit();
    // The main process picks its CDN host once its server is known.
    if (MainProfile.PROCESS_NAME.equals(processName)) {
      CdnChecker.scheduleCheck();
    }
  }

  @Override
  public final void onConfigurationChanged(Configuration configuration) {
    Logger.debug("configuration changed");
    super.onConfigurationChanged(configuration);
    // Configuration changes are forwarded only once a profile exists.
    if (profile != null) {
      profile.onConfigurationChanged();
    }
  }
}
