/*
 * Runs the home screen: a header over a four-page pager, with a draft badge, update checks,
 * backup-recovery prompts and a network-lost banner. onCreate reads the launch flags and either
 * calls initViews at once or, when delay_load is set, leaves the views unbuilt until onResume
 * posts NavBarResumeTask, so code that touches navHeader, viewPager or the fragments guards
 * against them still being null. initViews wires the pager, header listeners, notification
 * observers and the network listener; onNotify and NetworkStateListener then feed changes back
 * through refreshDraftBadge, the header refresh helpers and updateNetworkStatus. The resumed,
 * backPressedFlag and newLabelPending fields together decide when showNewLabelDialog may open its
 * dialog, and onDestroy undoes the registrations made by initViews and checkUpdateVersion.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import com.analytics.agent.Analytics;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.activities.account.BaseToolbarActivity;
import com.dorvinia.lizhifm.activities.account.LoginActivity;
import com.dorvinia.lizhifm.activities.fm.fragment.RecommendFragment;
import com.dorvinia.lizhifm.activities.fm.fragment.SubscribeFragment;
import com.dorvinia.lizhifm.activities.record.RecordTaskHelper;
import com.dorvinia.lizhifm.boot.TimingPushReceiver;
import com.dorvinia.lizhifm.dialogs.NewLabelDialog;
import com.dorvinia.lizhifm.network.scene.CheckVersionScene;
import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.network.remote.callback.NetworkStateStub;
import com.dorvinia.lizhifm.page.json.PageFragment;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.page.json.components.ComponentManager;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.AppSettings;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.util.NetworkUtil;
import com.dorvinia.lizhifm.util.UpdateVersionUtil;
import com.dorvinia.lizhifm.util.storage.SessionStorage;
import com.dorvinia.lizhifm.views.LZViewPager;
import com.dorvinia.lizhifm.views.NavHeaderView;
import com.dorvinia.lizhifm.views.tablayout.TabPagerAdapter;

/**
 * Home Page Activity.
 */
public class NavBarActivity extends BaseToolbarActivity implements Observer {
  private UpdateVersionUtil updateVersionUtil;
  private NetworkStateListener networkListener;
  public PageFragment fmListFragment;
  /**
   * When nonzero, updateNetworkStatus hides the unconnected banner whatever networkState holds.
   */
  public int navState;
  /**
   * 上一次记录的网络状态
   */
  int networkState = 2;
  private NavHeaderView navHeader;
  private boolean showPubGuide;
  private LZViewPager viewPager;
  private TabPagerAdapter tabAdapter;
  RecommendFragment recommendFragment;
  SubscribeFragment subscribeFragment;
  PageFragment labelFragment;
  private boolean delayLoad;
  private boolean showUpdateDialog;
  /**
   * True from onStart/onResume until this activity starts another through either startActivity
   * override; showNewLabelDialog opens its dialog only while it is true.
   */
  private boolean resumed;
  /**
   * Set when the new-label dialog was due while not resumed; onResume consumes it once.
   */
  private boolean newLabelPending;
  /**
   * Arms showNewLabelDialog: the first call only sets it, the next call does the work and clears
   * it.
   */
  private boolean backPressedFlag;
  private boolean showWebView;
  private UpdateVersionUtil.OnUpdateFinishedListener updateCallback = new NavBarUpdateListener(this);

  /**
   * Unlike createIntentForPage, the caller chooses delay_load; show_update_dialog is not put here,
   * so onCreate reads it as false.
   */
  public static Intent createIntent(Context context, int pageId, boolean delayLoad) {
    IntentBuilder intentBuilder = new IntentBuilder(context, NavBarActivity.class);
    intentBuilder.putExtra("nav_type", 0);
    intentBuilder.putExtra("page_id", pageId);
    intentBuilder.putExtra("show_pub_guide", false);
    intentBuilder.putExtra("delay_load", delayLoad);
    intentBuilder.putExtra("show_webview", false);
    return intentBuilder.intent;
  }

  /**
   * 延迟加载页面内容
   */
  public static Intent createIntentForPage(Context context, int pageId) {
    // Same extras as createIntent except delay_load is forced true, so views are built from
    // onResume instead of onCreate.
    IntentBuilder intentBuilder = new IntentBuilder(context, NavBarActivity.class);
    intentBuilder.putExtra("nav_type", 0);
    intentBuilder.putExtra("page_id", pageId);
    intentBuilder.putExtra("show_pub_guide", false);
    intentBuilder.putExtra("delay_load", true);
    intentBuilder.putExtra("show_webview", false);
    return intentBuilder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_navbar);
    // Cleared on each creation so a pending dialog from an earlier instance cannot fire.
    newLabelPending = false;

    TimingPushReceiver.schedule(this, 604800000L);
    // Without extras all four flags keep their default false, so initViews runs at once and no web
    // view opens.
    if (getIntent() != null && getIntent().getExtras() != null) {
      showPubGuide = getIntent().getExtras().getBoolean("show_pub_guide", false);
      delayLoad = getIntent().getExtras().getBoolean("delay_load", false);
      showUpdateDialog = getIntent().getExtras().getBoolean("show_update_dialog", false);
      showWebView = getIntent().getExtras().getBoolean("show_webview", false);
    }
    // With delayLoad set, navHeader, viewPager and the fragments stay null until the task posted
    // in onResume runs.
    if (!delayLoad) {
      initViews();
    }
    if (showWebView) {
      startActivity(WebViewActivity.createIntent(this, 26827705760128270L, "http://www.radio.example/digest/26827705760128270", true, null));
    }
    // Analytics is enabled first so the active-user event below is recorded.
    Analytics.setEnabled(AppContextHolder.getAppContext(), true);
    Analytics.onEvent(this, "EVENT_CONFIRM_ACTIVE_USERS");
    Logger.info("yks package name = %s", AppContextHolder.getPackageName());
  }

  @Override
  protected void onStart() {
    super.onStart();
    resumed = true;
    Logger.info("yks NavBarActivity onStart");
  }

  @Override
  protected void onResume() {
    super.onResume();
    resumed = true;

    // delayLoad is cleared before posting, so the delayed task is posted only on the first resume,
    // 200 ms after it.
    if (delayLoad) {
      delayLoad = false;
      LizhiApplication.mainHandler.postDelayed(new NavBarResumeTask(this), 200);
    }
    // Both helpers null-check navHeader, since on a delayed launch it does not exist yet at this
    // point.
    stopHeaderTabs();
    refreshHeaderTabs();

    // Delivers the dialog that showNewLabelDialog deferred while another activity was in front;
    // the setting flag is disabled only if an intent was actually built.
    if (newLabelPending) {
      newLabelPending = false;
      Intent intent = NewLabelDialog.createIntent(this);
      if (intent != null) {
        AppSettings.disableSettingNewLabelFlag();
        startActivity(intent);
      }
    }
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
    // Marks the screen as not in front as soon as it launches anything, so showNewLabelDialog
    // defers rather than opening over the new screen.
    resumed = false;
    super.startActivityForResult(intent, requestCode, options);
  }

  @Override
  public void startActivity(Intent intent) {
    resumed = false;
    super.startActivity(intent);
  }

  @Override
  protected void onDestroy() {
    // Only set once checkUpdateVersion has run; clearing its listener and removing it from the
    // scene queue stops update results reaching a destroyed activity.
    if (updateVersionUtil != null) {
      updateVersionUtil.updateListener = null;
      AppComponents.getNetSceneQueue().removeSceneEndListener(CheckVersionScene.OP, updateVersionUtil);
    }

    ComponentManager.unregister(this);
    AppComponents.getNotificationCenter().removeObservers(this);
    // networkListener is only created in initViews, so a delayed launch destroyed early has
    // nothing to unregister.
    if (networkListener != null)
      AppComponents.unregisterNetworkListener(networkListener);

    super.onDestroy();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // viewPager is non-null only once initViews has run, which is also when navHeader, used by
    // refreshDraftBadge, exists.
    if (viewPager != null) {
      refreshDraftBadge();
    }
  }

  final void initViews() {
    navHeader = (NavHeaderView) findViewById(R.id.nav_home_header);
    viewPager = (LZViewPager) findViewById(R.id.nav_home_viewpager);

    // Each fragment is looked up under its tab title string and created only when missing, so
    // instances the FragmentManager restored are reused instead of duplicated.
    fmListFragment = (PageFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.fmlist_title));
    if (fmListFragment == null) {
      fmListFragment = PageFragment.newInstance(3003, true);
    }
    labelFragment = (PageFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.navibar_label_class_title));
    if (labelFragment == null) {
      labelFragment = PageFragment.newInstance(164, true);
    }

    recommendFragment = (RecommendFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.navibar_recomment_title));
    if (recommendFragment == null) {
      recommendFragment = new RecommendFragment();
    }
    subscribeFragment = (SubscribeFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.subscribe));

    if (subscribeFragment == null) {
      subscribeFragment = SubscribeFragment.newInstance();
    }
    tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
    // The order of addPage fixes the pager positions 0 to 3 that reportNavTab,
    // hideTabRefreshHeader and scrollTabToTopAndRefresh switch on; reordering these lines changes
    // which fragment each case reaches.
    tabAdapter.addPage(fmListFragment, getResources().getString(R.string.fmlist_title));
    tabAdapter.addPage(labelFragment, getResources().getString(R.string.navibar_label_class_title));
    tabAdapter.addPage(recommendFragment, getResources().getString(R.string.navibar_recomment_title));
    tabAdapter.addPage(subscribeFragment, getResources().getString(R.string.subscribe));

    viewPager.setAdapter(tabAdapter);
    // A limit of 3 with four pages keeps every page alive while any one of them is shown.
    viewPager.setOffscreenPageLimit(3);
    viewPager.addOnPageChangeListener(new NavBarPageListener(this));

    navHeader.setSearchClickListener(new NavBarSearchClickListener(this));
    navHeader.setGoMyListener(new NavBarMyClickListener(this));

    navHeader.setViewPager(viewPager);

    String recordFilePath = AppSettings.getLastRecordFilePath();
    // A RecordTaskHelper is started only when a last record file path is stored.
    if (recordFilePath != null) {
      RecordTaskHelper recordTaskHelper = new RecordTaskHelper(this);
      recordTaskHelper.start(recordFilePath, new NavBarRecordCallback(this));
    }

    navHeader.setOnNavHeaderTabListener(new NavBarTabListener(this));

    refreshDraftBadge();

    // Observers are added only here, so onNotify cannot run before navHeader and the fragments
    // exist.
    AppComponents.getNotificationCenter().addObserver("updateFavorState", this);
    AppComponents.getNotificationCenter().addObserver("notifiLogOutOk", this);
    AppComponents.getNotificationCenter().addObserver("notifiLoginOk", this);
    AppComponents.getNotificationCenter().addObserver("updateMessageState", this);
    AppComponents.getNotificationCenter().addObserver("newAppVersionChanged", this);
    AppComponents.getNotificationCenter().addObserver("update_version_no_dialog", this);
    //下面主要是保存上一个网络状态
    LizhiApplication.mainHandler.postDelayed(new NavBarInitTask(this), 2 * 1000);
    // Created at most once per instance, so a repeated initViews registers the same listener
    // object again.
    if (networkListener == null)
      networkListener = new NetworkStateListener();
    AppComponents.registerNetworkListener(networkListener);
    // Seeds networkState with 1 or 0 (replacing the initial 2) so the listener compares later
    // changes against the current connection; e.g. offline at start gives 0, and a later state 5
    // then counts as a change.
    boolean isConnected = NetworkUtil.isNetworkAvailable(this);
    if (isConnected) {
      networkState = 1;
    } else {
      networkState = 0;
    }
    navHeader.setNetUnconnectedStatusVisibility(!isConnected);

    // Reports the analytics event for tab 0, the page selected when the pager is first shown, and
    // refreshes the network banner.
    reportNavTab(0);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Logger.error("NavBarActivity onActivityResult requestCode =%s,resultCode=%s,data=%s", requestCode, resultCode, data);
    if (requestCode == 12) {
      if (resultCode == 1000) {
        // Request 12 with result 1000 opens the drafts or, when signed out, the login screen.
        openDraftList();
      }
    }
  }

  final void openDraftList() {
    Intent intent = null;
    SessionStorage sessionStorage = AppComponents.getStorage().sessionStorage;
    if (sessionStorage.isLoggedIn()) {
      intent = DraftListActivity.createIntent(this, showPubGuide);
    } else {
      // Signed out, the drafts (kept per account) ask for sign-in first.
      intent = LoginActivity.createIntent(this);
      // The pub guide flag is dropped on the login path, so a later openDraftList passes false to
      // the draft list.
      showPubGuide = false;
    }
    startActivity(intent);
  }

  private void refreshDraftBadge() {
    SessionStorage sessionStorage = AppComponents.getStorage().sessionStorage;
    if (sessionStorage.isLoggedIn()) {
      // The count stored under session key 19, defaulting to 0; e.g. 3 while logged in shows the
      // indicator, while logged out it is hidden whatever the count.
      int draftNum = sessionStorage.get(19, Integer.valueOf(0)).intValue();
      if (draftNum > 0) {
        navHeader.setTabIndicatorVisible(true);
        return;
      }
    }
    navHeader.setTabIndicatorVisible(false);
  }

  /**
   * Refreshes only the header's user icon; safe to call before the views exist.
   */
  private void refreshHeaderTabs() {
    if (navHeader != null) {
      navHeader.refreshUserIcon();
    }
  }

  /**
   * Despite its name, this only asks the header to refresh its message info, and does nothing
   * before navHeader exists.
   */
  private void stopHeaderTabs() {
    if (navHeader != null) {
      navHeader.refreshMsgInfo();
    }
  }

  /**
   * Called with the selected pager position; positions outside 0 to 3 still update the network
   * banner but report no event.
   */
  final void reportNavTab(int position) {
    updateNetworkStatus();
    switch (position) {
      case 0:
        Analytics.onEvent(this, "EVENT_NAVBAR_FINDER");
        break;
      case 1:
        Analytics.onEvent(this, "EVENT_FINDER_SORT");
        break;
      case 2:
        Analytics.onEvent(this, "EVENT_NAVBAR_RECOMMAND");
        break;
      case 3:
        Analytics.onEvent(this, "EVENT_NAVBAR_FAV");
        break;
      default:
        break;
    }
  }

  /**
   * 更新网络状态,必须在UI线程里面运行
   */
  final void updateNetworkStatus() {
    // The banner shows only when navState is 0 and networkState is 0, and the first list page's
    // tab is then hidden. Example: networkState 5 after reconnecting hides the banner; 1 or the
    // initial 2 also hide it.
    if (this.navState != 0) {
      this.navHeader.setNetUnconnectedStatusVisibility(false);
    } else {
      if (this.networkState != 0) {
        this.navHeader.setNetUnconnectedStatusVisibility(false);
      } else {
        this.navHeader.setNetUnconnectedStatusVisibility(true);
        if (this.fmListFragment != null) {
          this.fmListFragment.setTabVisible(false);
        }
      }
    }
  }

  final void checkUpdateVersion(boolean showUpdateDialog) {
    // Built once and reused; the showUpdateDialog field from the launch intent is passed here, not
    // the parameter, and the settings key 26 value defaults to 16.
    if (updateVersionUtil == null) {
      updateVersionUtil = new UpdateVersionUtil(this, AppComponents.getSettingsStorage().get(26, Integer.valueOf(16)).intValue(), this.showUpdateDialog, updateCallback);
    }
    // The parameter sets silentInstall on every call, and when true also removes the update
    // listener, so updateCallback is not invoked for that check.
    updateVersionUtil.silentInstall = showUpdateDialog;
    if (showUpdateDialog) {
      updateVersionUtil.updateListener = null;
    }

    // Registered on each call and removed in onDestroy; checkUpdate is called only after the
    // listener is in place so the scene's end can be delivered.
    AppComponents.getNetSceneQueue().addSceneEndListener(CheckVersionScene.OP, updateVersionUtil);
    updateVersionUtil.checkUpdate(1);
  }

  @Override
  public void onBackPressed() {
    // Sends the user to EntryPointActivity with can_finish set, clearing activities above it, then
    // lets the default back handling run; any exception it throws is logged instead of crashing.
    Intent intent = new Intent(NavBarActivity.this, EntryPointActivity.class);
    intent.putExtra("can_finish", true);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    try {
      super.onBackPressed();
    } catch (Exception e) {
      Logger.printException(e);
    }
  }

  @Override
  public void finish() {
    super.finish();
    // Applies a fade-out exit animation in place of the default transition on every finish.
    overridePendingTransition(0, R.anim.fade_out);
  }

  final void showNewLabelDialog() {
    // On the armed call the flag and any pending dialog are reset before deciding anew; the dialog
    // opens only while the stored setting is still true.
    if (backPressedFlag) {
      backPressedFlag = false;
      newLabelPending = false;
      SharedPreferences prefs = AppContextHolder.getAppContext().getSharedPreferences(AppContextHolder.getPreferencesName(), Context.MODE_PRIVATE);
      if (prefs.getBoolean("setting_new_label_flag", true)) {
        // Opens the dialog only while this screen is in front; otherwise it sets newLabelPending
        // so onResume shows it.
        if (resumed) {
          Intent intent = NewLabelDialog.createIntent(this);
          if (intent != null) {
            // 查看新声音标签后，不再提示
            AppSettings.disableSettingNewLabelFlag();
            startActivity(intent);
          }
        } else {
          // activity不在前台时先记下，在onResume中处理
          newLabelPending = true;
        }
      }
    } else {
      backPressedFlag = true;
    }
  }

  @Override
  public Context getObserverContext() {
    return this;
  }

  final void runBackgroundTask(int taskType) {
    // The progress dialog is shown on the calling thread before NavBarBackgroundTask starts on a
    // new thread.
    showProgressDialog("", false, null);
    new Thread(new NavBarBackgroundTask(this, taskType)).start();
  }

  final void hideTabRefreshHeader(int position) {
    // Positions follow the addPage order in initViews; the first two pages expose
    // hideRefreshHeader, the others have their refreshHeader view hidden directly.
    switch (position) {
      case 0:
        fmListFragment.hideRefreshHeader();
        break;
      case 1:
        labelFragment.hideRefreshHeader();
        break;
      case 2:
        recommendFragment.refreshHeader.setVisibility(View.GONE);
        break;
      case 3:
        subscribeFragment.refreshHeader.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }

  final void scrollTabToTopAndRefresh(int position) {
    switch (position) {
      case 0:
        fmListFragment.scrollToTopAndRefresh();
        break;
      case 1:
        labelFragment.scrollToTopAndRefresh();
        break;
      case 2: {
        RecommendFragment recommend = recommendFragment;
        if (recommend.listView != null) {
          recommend.listView.stopScroll();
          // From far down the list, jump to row 10 first so the smooth scroll covers at most ten
          // rows; e.g. from row 50 it jumps to 10 and then animates to 0, while from row 4 it
          // animates straight to 0.
          if (recommend.listView.getFirstVisiblePosition() > 0) {
            // 距离较远时先跳到附近再平滑滚动到顶部
            if (recommend.listView.getFirstVisiblePosition() > 10) {
              recommend.listView.setSelection(10);
            }
            recommend.listView.smoothScrollToPosition(0);
          }
          recommend.refreshHeader.startRefresh();
        }
        break;
      }
      case 3: {
        SubscribeFragment subscribe = subscribeFragment;
        if (subscribe.listView != null) {
          subscribe.refreshLayout.scrollView.stopScroll();
          // Scrolls to the top only when the subscribe fragment's current tab is 0, though the
          // header refresh still starts on any tab.
          if (SubscribeFragment.getCurrentTab() == 0 && subscribe.listView.getFirstVisiblePosition() > 0) {
            if (subscribe.listView.getFirstVisiblePosition() > 10) {
              subscribe.listView.setSelection(10);
            }
            subscribe.listView.smoothScrollToPosition(0);
          }
          subscribe.refreshHeader.startRefresh();
        }
        // refreshData runs even when listView is null, unlike the scroll and header steps above.
        subscribeFragment.refreshData();
        break;
      }
      default:
        break;
    }
  }

  final void checkBackupRecover() {
    int recoverState = AppComponents.backupRecoverState;
    // The shared state is reset to 0 right after being read, so each recovery prompt or task is
    // handled once: 2 asks for confirmation, 1 runs background task 1, and anything else goes on
    // to the new-label dialog.
    AppComponents.backupRecoverState = 0;
    if (recoverState == 2) {
      showConfirmDialog(getString(R.string.backup_recover_dialog_title),
          getString(R.string.backup_recover_dialog_content),
          getString(R.string.backup_recover_dialog_cancel),
          getString(R.string.backup_recover_dialog_sure), new NavBarRecoverDialogListener(this));
    } else if (recoverState == 1) {
      runBackgroundTask(1);
    } else {
      showNewLabelDialog();
    }
  }

  final void runRecoverTask() {
    runBackgroundTask(2);
  }

  final void reloadSubscribeData() {
    if (subscribeFragment != null) {
      SubscribeFragment subscribe = subscribeFragment;
      // The reload is skipped when the subscribe fragment or its loader does not exist yet.
      if (subscribe.dataLoader != null) {
        subscribe.dataLoader.reload();
      }
    }
  }

  @Override
  public final void onNotify(String eventName, Object obj) {
    if ("updateFavorState".equals(eventName)) {
      refreshDraftBadge();
    } else if ("notifiLoginOk".equals(eventName) || "notifiLogOutOk".equals(eventName)) {
      refreshDraftBadge();
      refreshHeaderTabs();
      stopHeaderTabs();
      if ("notifiLoginOk".equals(eventName)) {
        // 登录后弹标签SettingNewLabelDialog
        showNewLabelDialog();
      } else {
        // Logging out disarms showNewLabelDialog, so the next login starts again from the arming
        // call.
        backPressedFlag = false;
      }
    } else if ("updateMessageState".equals(eventName)) {
      stopHeaderTabs();
    } else if ("newAppVersionChanged".equals(eventName)) {
      // The header is refreshed only when the settings key 50 count, default 0, is above 0.
      int unreadCount = AppComponents.getSettingsStorage().get(50, Integer.valueOf(0)).intValue();
      if (unreadCount > 0) {
        stopHeaderTabs();
        Logger.info("yks has new version");
      }
    } else if ("update_version_no_dialog".equals(eventName)) {
      // Passing true sets silentInstall and drops the update listener for this check.
      checkUpdateVersion(true);
      Logger.info("yks update version");
    }
  }

  /************************ 各种Listener *******************/

  final class NetworkStateListener extends NetworkStateStub {

    @Override
    public final void onStateChanged(int state) throws RemoteException {
      // Only states 5 and 0 change anything, and each acts only when it differs from the stored
      // state, so repeated reports of the same state are ignored.
      if (state == 5) {
        if (networkState != 5) {
          networkState = 5;
          updateNetworkStatus();
          Logger.info("yks fireState EVENT_NETWORK_CONNECTED time = %s", System.currentTimeMillis());
        }
      } else if (state == 0) {
        if (networkState != 0) {
          networkState = 0;
          Logger.info("yks fireState EVENT_NETWORK_LOST time = %s", System.currentTimeMillis());
          // Losing the network does not call updateNetworkStatus here; instead NetworkLostTask is
          // posted on navHeader to run five seconds later.
          navHeader.postDelayed(new NetworkLostTask(NavBarActivity.this), 5000);
        }
      }
      Logger.info("yks fireState state = %s", state);
    }
  }
}
