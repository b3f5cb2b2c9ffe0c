package com.dorvinia.lizhifm;

import android.content.Context;

import com.dorvinia.lizhifm.network.NetSceneQueue;
import com.dorvinia.lizhifm.util.CdnHostCache;
import com.dorvinia.lizhifm.util.storage.AppStorage;
import com.dorvinia.lizhifm.util.storage.SyncManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The app's registry: the scene queue, the notification bus and the storages of this process,
 * created once when the process's profile starts.
 */
public final class AppComponents {
  /** How users' avatars are shown: the default cover while loading, kept in memory and on disk. */
  public static final DisplayImageOptions avatarImageOptions = new DisplayImageOptions.Builder()
      .showImageOnLoading(R.drawable.default_user_cover).showImageForEmptyUri(R.drawable.default_user_cover)
      .showImageOnFail(R.drawable.default_user_cover).cacheInMemory(true).cacheOnDisk(true).build();
  private static NetSceneQueue netSceneQueue;
  private static NotificationCenter notificationCenter;
  private static CdnHostCache cdnHostCache;
  private static AppStorage storage;
  private static SyncManager syncManager;

  /** The sub app's point balance. */
  public static int currentPoint;

  public static synchronized void init(Context context) {
    if (netSceneQueue != null) {
      return;
    }
    netSceneQueue = new NetSceneQueue();
    notificationCenter = new NotificationCenter();
    cdnHostCache = new CdnHostCache();
    storage = new AppStorage(context);
    syncManager = new SyncManager();
  }

  public static NetSceneQueue getNetSceneQueue() {
    return netSceneQueue;
  }

  public static NotificationCenter getNotificationCenter() {
    return notificationCenter;
  }

  public static CdnHostCache getCdnHostCache() {
    return cdnHostCache;
  }

  /** The storages of this process, over its database. */
  public static AppStorage getStorage() {
    return storage;
  }

  public static SyncManager getSyncManager() {
    return syncManager;
  }
}
