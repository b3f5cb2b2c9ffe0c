/*
 * Runs a screen for earning points. On creation it asks for fresh recommendations when a network
 * is available, fills the list from the cached recommendation JSON, awards install points, and
 * registers itself as the share manager's listener so share results come back here. List taps
 * reach onOpen and onInstall, which launch an app, install a stored APK, or start a download. A
 * successful share awards points through showGainPointDialog when no award time is stored yet or
 * the stored time falls on another day. onShareSuccess reads that timestamp from shared
 * preferences and showGainPointDialog writes it, and onDestroy clears the listener that onCreate
 * set.
 */
package com.dorvinia.lizhifm.subApp.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.statistics.agent.Analytics;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.share.ShareManager;
import com.dorvinia.lizhifm.share.activities.SharePopWindowActivity;
import com.dorvinia.lizhifm.share.ShareStore.ShareListener;
import com.dorvinia.lizhifm.share.ShareTarget;
import com.dorvinia.lizhifm.subApp.adapters.GainPointAdapter;
import com.dorvinia.lizhifm.subApp.adapters.GainPointAdapter.GainPointListener;
import com.dorvinia.lizhifm.subApp.dialogs.GainPointDialog;
import com.dorvinia.lizhifm.subApp.download.ApkUtils;
import com.dorvinia.lizhifm.subApp.models.SubAppItem;
import com.dorvinia.lizhifm.subApp.promo.PointReporter;
import com.dorvinia.lizhifm.subApp.promo.RecommendLoader;
import com.dorvinia.lizhifm.subApp.util.ShareParamsTarget;
import com.dorvinia.lizhifm.subApp.views.SubTitleView;
import com.dorvinia.lizhifm.util.AppSettings;
import com.dorvinia.lizhifm.util.FileUtils;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.util.NetworkUtil;
import com.dorvinia.lizhifm.util.TextFormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 赚取积分的页面
 * 
 */
public class SubGainPointsActivity extends BaseActivity implements ShareListener, GainPointListener {
    private SubTitleView titleView;
    private ListView listView;
    private View listHeaderView;
    private TextView shareTooltipView;
    private TextView installRightView;
    private TextView firstInstallTextView;
    private TextView clickShareTextView;
    private TextView shareTextView;
    private View installInfoLayout;
    
    public static Intent newIntent(Context context) {
        return new IntentBuilder(context, SubGainPointsActivity.class).intent;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.sub_gain_point_activity, false);
        
        // The fetch runs only with a network, but the cached list read below is shown either way,
        // so the last saved recommendations still appear offline.
        if (NetworkUtil.isNetworkAvailable(this)) {
            RecommendLoader.fetchRecommend(new RecommendLoadCallback(this));
        }
                
        titleView = (SubTitleView) findViewById(R.id.sub_gain_point_header);
        listView = (ListView) findViewById(R.id.sub_gain_point_listview);
        
        // The header is inflated with no parent and added before any adapter is set, which older
        // ListView versions require for addHeaderView.
        listHeaderView = getLayoutInflater().inflate(R.layout.gain_point_list_header_view, null);
        listView.addHeaderView(listHeaderView);
        
        shareTooltipView = (TextView) findViewById(R.id.gain_share_tooltip);
        installRightView = (TextView) findViewById(R.id.install_right);
        firstInstallTextView = (TextView) findViewById(R.id.sub_first_install_can_gain_point_text);
        clickShareTextView = (TextView) findViewById(R.id.sub_gain_point_by_click_share_text);
        shareTextView = (TextView) findViewById(R.id.sub_gain_point_by_share_txt);
        installInfoLayout = findViewById(R.id.sub_gain_point_install_info_layout);
        
        // Each tooltip resource goes through Html.fromHtml, so any markup in the string is
        // rendered rather than shown as raw tags.
        String tooltipShare = getResources().getString(R.string.sub_gain_point_by_share_program);
        shareTooltipView.setText(Html.fromHtml(tooltipShare));
        String installTooltipStr = getResources().getString(R.string.sub_gain_point_by_install);
        installRightView.setText(Html.fromHtml(installTooltipStr));
        String firstInstallTip = getResources().getString(R.string.sub_gain_point_first_install_can_gain_point);
        firstInstallTextView.setText(Html.fromHtml(firstInstallTip));
        String clickShareTip = getResources().getString(R.string.sub_gain_point_by_click_share_btn);
        clickShareTextView.setText(Html.fromHtml(clickShareTip));
        
        titleView.setLeftButtonOnClickListener(new GainPointsBackClickListener(this));
        
        shareTextView.setOnClickListener(new GainPointsShareClickListener(this));
        
        // readCache returning null leaves the list with no adapter. A missing "reclist" key or
        // malformed entry throws, and the exception is only logged so the screen still opens;
        // entries that SubAppItem.fromJson turns into null are dropped.
        JSONObject cachedJson = RecommendLoader.readCache();
        if (cachedJson != null) {
            try {
                List<SubAppItem> items = new ArrayList<SubAppItem>();
                JSONArray array = cachedJson.getJSONArray("reclist");
                for (int i=0; i<array.length(); i++) {
                    SubAppItem item = SubAppItem.fromJson(array.getJSONObject(i));
                    if (item != null) {
                        items.add(item);
                    }
                    // The adapter is rebuilt and set again on each pass, so the last pass leaves
                    // one holding every parsed item; an empty "reclist" array sets none.
                    GainPointAdapter adapter = new GainPointAdapter(this);
                    // Setting listener to this routes the adapter's callbacks to this activity's
                    // onOpen and onInstall.
                    adapter.listener = this;
                    listView.setAdapter(adapter);
                    adapter.items = items;
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        // Config flag 3, read as false when unset, shows the install info block here; onResume
        // uses the same flag to show the list.
        if (AppComponents.getStorage().configStorage.isFlagEnabled(3, false)) {
            installInfoLayout.setVisibility(View.VISIBLE);
        } else {
            installInfoLayout.setVisibility(View.GONE);
        }
        
        reportInstalledApps();
        // ShareManager is a singleton holding one listener, so share results reach this activity
        // until onDestroy clears it.
        ShareManager.getInstance().setListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so a config change made while another screen was open takes
        // effect on return.
        if (AppComponents.getStorage().configStorage.isFlagEnabled(3, false)) {
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }        
        // A program share left pending (DownloadPointCallback) opens once, here, where it earns points.
        SharedPreferences prefs = AppContextHolder.getSharedPreferences();
        if (prefs.getBoolean("share_pop_window_need_show", false)) {
            // The flag is cleared with a synchronous commit before the pop-up starts, so a second
            // quick resume does not open it again.
            prefs.edit().putBoolean("share_pop_window_need_show", false).commit();
            startActivity(SharePopWindowActivity.getPendingIntent(this));
        }
    }
    
    /////////////////////////////////////////////////////////////
    /////////////////// GainPointListener  implements     //////// 
    ///////////////////////////////////////////////////////////// 
    @Override
    public final void onOpen(SubAppItem app) {
        // A null app is ignored. An app with an empty packageName is not launched, but the click
        // is still logged with that empty name.
        if (app != null) {
            if (!TextFormatUtils.isEmptyText(app.packageName)) {
                ApkUtils.launchApp(this, app.packageName);
            }
            Analytics.logEvent(this, "click_bonus_open_app", app.packageName);
        }
    }

    @Override
    public final void onInstall(SubAppItem app) {
        // A stored APK is installed directly only when it exists and FileUtils.isValidFile accepts
        // it; a missing or rejected file falls back to downloadApk.
        if (app != null && !TextFormatUtils.isEmptyText(app.packageName)) {
            Analytics.trackEvent(this, "click_bonus_download_app", app.packageName);
            File apkFile = ApkUtils.getApkFile(app.packageName);
            if (apkFile.exists()) {
                if (FileUtils.isValidFile(apkFile)) {
                    // 直接安装apk
                    Intent intent = ApkUtils.getInstallIntent(ApkUtils.getApkPath(app.packageName));
                    startActivity(intent);
                } else { // 不合法；
                    downloadApk(app);
                }
            } else {
                downloadApk(app);
            }
        }
    }
    /////////////////////////////////////////////////////////////
    /////////////////// ShareListener  implements   ////////////// 
    ///////////////////////////////////////////////////////////// 
    @Override
    public final void onShareSuccess(int returnCode, ShareTarget shareTarget, String error) {
        SharedPreferences share = AppContextHolder.getAppContext().getSharedPreferences(AppContextHolder.getPreferencesName(), 0);
        // A stored time of 0, the default, awards at once. Otherwise points come only when
        // AppSettings.isDifferentDay reports another day: an award at 23:50 followed by a share at
        // 00:10 the next day passes, while a second share the same evening does not.
        long lastShareTime = share.getLong("sub_last_share_gain_point", 0);
        if (lastShareTime <= 0) {
            showGainPointDialog();
        } else {
            boolean isNewDay = AppSettings.isDifferentDay(lastShareTime, System.currentTimeMillis());
            if (isNewDay) {
                showGainPointDialog();
            }
        }
    }
    
    /**
     * Cancelled and failed shares award nothing and leave the stored share time unchanged.
     */
    @Override
    public final void onShareCanceled(int returnCode, ShareTarget shareTarget, String error) {
        
    }

    @Override
    public final void onShareFailed(int returnCode, ShareTarget shareTarget, String error) {
        
    }
    
    /**
     * 显示获取积分dialog
     */
    private void showGainPointDialog() {
        // The increment is reported and the time stored before the dialog shows, so the award and
        // the daily limit hold even if show() throws, for instance when the activity window is
        // already gone.
        PointReporter.reportIncrement(1);
        long time = System.currentTimeMillis();
        SharedPreferences sh = AppContextHolder.getAppContext().getSharedPreferences(AppContextHolder.getPreferencesName(), Context.MODE_PRIVATE);
        Editor edit = sh.edit();
        edit.putLong("sub_last_share_gain_point", time);
        edit.commit();
        final Dialog dialog = GainPointDialog.create(this);
        try {
            dialog.show();
        } catch (Exception e) {

        }
    }
    
    private void reportInstalledApps() {
        // Skipped entirely when offline, so install increments wait for a later visit that has a
        // network.
        if (NetworkUtil.isNetworkAvailable(this)) {
            List<String> installedPkgs = new ArrayList<String>();
            List<PackageInfo> list = AppContextHolder.getAppContext().getPackageManager().getInstalledPackages(0);
            for (PackageInfo info : list) {
                // Collection stops at the first package whose name is empty, so packages after it
                // in the returned list are not checked.
                if (!TextFormatUtils.isEmptyText(info.packageName)) {
                    installedPkgs.add(info.packageName);
                } else {
                    break;
                }
            }
            // Each collected package name is looked up in packageInstallStorage. Every package
            // recorded as not yet installed (a recommended app whose download began here) gets
            // marked installed and adds an increment of 2.
            for (String pkgName : installedPkgs) {
                boolean isReported = AppComponents.getStorage().packageInstallStorage.isNotInstalled(pkgName);
                if (isReported) {
                    AppComponents.getStorage().packageInstallStorage.setInstalled(pkgName, true);
                    PointReporter.reportIncrement(2);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the singleton's listener stops share results from reaching this activity after
        // it is destroyed.
        ShareManager.getInstance().setListener(null);
    }
    
    private void downloadApk(SubAppItem app) {
        // Both downloadPath and packageName must be non-empty. When FileUtils.isValidPath accepts
        // downloadPath nothing is fetched; otherwise an ApkDownloadThread is started for the app.
        if (app != null 
                && !TextFormatUtils.isEmptyText(app.downloadPath) 
                && !TextFormatUtils.isEmptyText(app.packageName)) {
            if (FileUtils.isValidPath(app.downloadPath)) { // 不需要下载，已经存在了；
                return ;
            }
            new ApkDownloadThread(this, app).start();
        }

    }
    
    // Shares the app's download page through the app's share manager.
    static void shareDownloadPage(SubGainPointsActivity subGainPointsActivity) {
        // These keys are the share target's parameters. "text" and "comment" carry the same string
        // on purpose of this map's contents.
        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("SHARE_TYPE", "web");
        extra.put("title", subGainPointsActivity.getString(R.string.sub_gain_point_share_to_gain_point_title));
        extra.put("text", subGainPointsActivity.getString(R.string.sub_gain_point_share_to_gain_point_comtent));
        extra.put("comment", subGainPointsActivity.getString(R.string.sub_gain_point_share_to_gain_point_comtent));
        extra.put("url", "http://a.app.qq.com/o/simple.jsp?pkgname=com.dorvinia.lizhifm&g_f=991784");
        extra.put("site", subGainPointsActivity.getString(R.string.lizhi_fm_name));
        extra.put("imageUrl", "http://images.example/getlogo/logo.png");
        // The result comes back through the listener registered in onCreate, which is how
        // onShareSuccess can award the daily share point.
        ShareManager.getInstance().share(subGainPointsActivity, new ShareParamsTarget(extra));
    }
}
