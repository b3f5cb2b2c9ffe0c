/*
 * Reports a sub-app install flag as an analytics event. reportSubAppInstall reads the flag string
 * from a system setting, or from a flag file on external storage when the setting is absent. The
 * string is parsed as JSON, its packageName field is removed, and the main app's first-install
 * time in seconds is added as mainInstTime. The result is posted with Analytics.postEvent, and
 * input that cannot be parsed produces no event.
 */
package com.dorvinia.lizhifm.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.text.format.DateFormat;

import com.analytics.agent.Analytics;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子应用安装信息相关工具方法
 */
public final class SubAppInstallUtil
{
  /**
   * Folder on external storage that holds the flag file read by readFlagFile.
   */
  private static final String subAppDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "183" + "/";

  private static String readFlagFile()
  {
    File file = new File(subAppDir, "sub_flag.f");
    String str = null;
    if(file.exists()) {
      try {
        FileInputStream fileInputStream = new FileInputStream(file);
        // The buffer is sized from available() and filled by a single read, then decoded as UTF-8;
        // a missing file gives null.
        byte[] buffer = new byte[fileInputStream.available()];
        fileInputStream.read(buffer);
        String content = new String(buffer, "UTF-8");
        fileInputStream.close();
        str = content;
      } catch (FileNotFoundException e) {
        Logger.logException(e);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return str;
  }

  /**
   * 统计信息
   */
  public static void reportSubAppInstall()
  {
    String result = Settings.System.getString(AppContextHolder.getAppContext().getContentResolver(), "sub_app_install_flag_new");
    // A present setting is used even when it is empty; only a null setting falls back to the file,
    // and the file's content must also be non-empty.
    if(result != null) {
      postTransformInfo(result);
    }
    else {
      result = readFlagFile();
      if(!TextFormatUtils.isEmptyText(result)) {
        postTransformInfo(result);
      }
    }
  }

  private static void postTransformInfo(String str)
  {
    String info = buildTransformInfo(str);
    if (info != null) {
      Analytics.postEvent(AppContextHolder.getAppContext(), "EVENT_SUBAPP_TRANSFORM_INFO", info, 1);
      Logger.debug("QXY postEvent" + info);
    }
  }

  private static String buildTransformInfo(String str)
  {
    try {
      JSONObject json = NBSJSONObjectInstrumentation.init(str);
      json.remove("packageName");
      json.put("mainInstTime", getInstallTime());
      if(!(json instanceof JSONObject)) {
        str = json.toString();
      } else {
        str = NBSJSONObjectInstrumentation.toString((JSONObject)json);
      }
      return str;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // A JSON failure returns null, which makes postTransformInfo skip the event.
    return null;
  }

  private static int getInstallTime()
  {
    int timeInSecond = 0;
    try {
      PackageInfo packageInfo = AppContextHolder.getAppContext().getPackageManager().getPackageInfo(AppContextHolder.getAppContext().getPackageName(), 0);
      // firstInstallTime is in milliseconds, so dividing by 1000 gives seconds; a failed package
      // lookup leaves 0.
      timeInSecond = (int) (packageInfo.firstInstallTime / 1000);
      Logger.debug("QXY install_time long" + DateFormat.format("yyyy-MM-dd", packageInfo.firstInstallTime));
      Logger.debug("QXY long = " + packageInfo.firstInstallTime + " int = " + timeInSecond);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    Logger.debug("QXY install_time" + DateFormat.format("yyyy-MM-dd", timeInSecond * 1000L));

    return timeInSecond;
  }

}
