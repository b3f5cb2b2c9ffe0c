/*
 * Holds the process-wide shared objects as static fields behind getters. init builds the scene
 * queue, notification center, CDN host cache, storage and sync manager once, and later calls do
 * nothing; until it runs, those getters return null. The session manager and settings storage
 * exist from class load, and the player proxy is made on first request. The image option sets and
 * the download and cover paths are helpers for screens.
 */
package com.dorvinia.lizhifm;

import android.content.Context;

import com.dorvinia.lizhifm.audioengine.PlayerServiceProxy;
import com.dorvinia.lizhifm.network.NetSceneQueue;
import com.dorvinia.lizhifm.network.remote.callback.NetworkStateStub;
import com.dorvinia.lizhifm.util.CdnHostCache;
import com.dorvinia.lizhifm.util.storage.AppStorage;
import com.dorvinia.lizhifm.util.storage.SyncManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

/**
 * The app's registry: the scene queue, the notification bus and the storages of this process,
 * created once when the process's profile starts.
 */
public final class AppComponents {
  /**
   * How users' avatars, radio covers and program covers are shown: each kind's placeholder while
   * loading, without a picture or when it fails, kept in memory and on disk.
   */
  public static final DisplayImageOptions avatarImageOptions = placeholderOptions(R.drawable.default_user_cover);
  public static final DisplayImageOptions radioCoverOptions = placeholderOptions(R.drawable.a_default_radio_cover);
  public static final DisplayImageOptions programCoverOptions = placeholderOptions(R.drawable.ic_default_program_cover);
  /**
   * Set only by init; its being non-null is what marks init as done.
   */
  private static NetSceneQueue netSceneQueue;
  private static NotificationCenter notificationCenter;
  private static CdnHostCache cdnHostCache;
  private static final SessionManager sessionManager = new SessionManager();
  private static final SettingsStorage settingsStorage = new SettingsStorage();
  private static AppStorage storage;
  private static SyncManager syncManager;
  private static PlayerServiceProxy player;

  /** A backup waiting to be restored: 2 asks the user first, 1 restores at once (read once by home). */
  public static int backupRecoverState;
  /**
   * Network state listeners; register keeps each one once, and both methods lock the class as init
   * does.
   */
  private static final java.util.List<NetworkStateStub> networkListeners = new java.util.ArrayList<>();

  /** The sub app's point balance. */
  public static int currentPoint;

  private static DisplayImageOptions placeholderOptions(int placeholder) {
    return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
        .showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build();
  }

  /**
   * Synchronized and guarded by the queue check, so two callers racing at start-up still build one
   * set of objects; the context is used only for the storage.
   */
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

  public static synchronized void registerNetworkListener(NetworkStateStub listener) {
    // contains uses equals, so adding the same listener twice leaves one entry.
    if (!networkListeners.contains(listener)) {
      networkListeners.add(listener);
    }
  }

  public static synchronized void unregisterNetworkListener(NetworkStateStub listener) {
    networkListeners.remove(listener);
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

  public static SessionManager getSessionManager() {
    return sessionManager;
  }

  public static SettingsStorage getSettingsStorage() {
    return settingsStorage;
  }

  /** The storages of this process, over its database. */
  public static AppStorage getStorage() {
    return storage;
  }

  public static SyncManager getSyncManager() {
    return syncManager;
  }

  /** The player's client in this process, bound to MediaPlayerService when first asked for. */
  public static synchronized PlayerServiceProxy getPlayer() {
    // Synchronized so two threads asking at once share one proxy.
    if (player == null) {
      player = new PlayerServiceProxy();
    }
    return player;
  }

  /** Where downloads (program audio, app updates) are kept, ending with "/". */
  public static String getDownloadPath() {
    // The folder is rebuilt and created on each call. The result is the external root plus
    // "lizhifm/download/", with the trailing slash added back after getAbsolutePath drops it.
    File dir = new File(AppPaths.externalRootPath, "download");
    dir.mkdirs();
    return dir.getAbsolutePath() + "/";
  }

  /** Where downloaded radio identity icons are kept. */
  public static File getCoverCacheDir() {
    // Under the app's private cache folder, so the system may clear it; mkdirs makes it on first
    // use.
    File dir = new File(AppContextHolder.getAppContext().getCacheDir(), "covers");
    dir.mkdirs();
    return dir;
  }
}
