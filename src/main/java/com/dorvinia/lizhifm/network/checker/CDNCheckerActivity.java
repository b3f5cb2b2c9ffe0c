/*
 * Runs a CDN speed check behind a dimmed full-screen view and reports the outcome as toasts.
 * onCreate starts a CdnChecker with this activity as its CheckListener, but only when the "url"
 * extra is non-empty. The checker then calls back for start, host list, progress and finish, and a
 * progress dialog follows each step. Every terminal callback dismisses the dialog and finishes the
 * activity. onDestroy raises the checker's cancelled flag, which run() reads before it starts
 * probing hosts.
 */
package com.dorvinia.lizhifm.network.checker;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;
import com.dorvinia.lizhifm.util.TextFormatUtils;

import java.util.List;

public class CDNCheckerActivity extends BaseActivity implements CdnChecker.CheckListener {

    private CdnChecker cdnChecker;

    /**
     * Builds the launch intent; a null or empty url makes onCreate finish at once.
     */
    public static Intent createIntent(Context context, String url) {
        IntentBuilder intentBuilder = new IntentBuilder(context, CDNCheckerActivity.class);
        intentBuilder.putExtra("url", url);
        return intentBuilder.intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = new View(this);
        v.setBackgroundColor(getResources().getColor(R.color.color_bb000000));
        setContentWithParams(v, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
                false);
        if (TextFormatUtils.isNullOrEmpty(getIntent().getStringExtra("url"))) {
            finish();
        } else {
            cdnChecker = new CdnChecker(this);
            cdnChecker.start();
        }
    }

    @Override
    protected void onDestroy() {
        // the checker is not created when the activity finishes early without a url
        if (cdnChecker != null) {
            cdnChecker.cancelled = true;
        }
        super.onDestroy();
    }

    @Override
    public final void onCheckStarted() {
        if (Build.VERSION.SDK_INT >= 11) {
            showProgressDialog(getString(R.string.request_cdn_list), true, cdnListRetry);
        } else {
            showProgressDialog(getString(R.string.request_cdn_list), true, cdnListRetry);
        }
    }

    @Override
    public final void onHostsResult(int errType, int errCode, NetworkScene scene, List<String> data) {
        // Transport errors (errType other than 0 or 4) and codes at or above ERR_CODE_NETWORK go
        // to the shared network-error display; a nonzero errCode below that falls to the last
        // branch.
        if ((errType != 0 && errType != 4) || errCode >= NetworkScene.ERR_CODE_NETWORK) {
            showNetworkError(errType, errCode, scene);
            dismissProgressDialog();
            finish();
        } else if (errCode == 0) {
            // A successful but empty list ends the check here. With hosts, the dialog stays up
            // because CdnChecker goes on to probe them and report progress.
            if (data.size() <= 0) {
                NetworkErrorToaster.showLongToast(this, getString(R.string.request_cdn_list_empty));
                dismissProgressDialog();
                finish();
            }
        } else {
            NetworkErrorToaster.showLongToast(this, getString(R.string.request_cdn_list_err));
            dismissProgressDialog();
            finish();
        }

    }

    @Override
    public final void onCheckProgress(int progress, int max) {
        // progress is 1-based, so with three hosts the dialog reads 1/3, 2/3, 3/3.
        showProgressDialog(getString(R.string.check_cdn_address, progress + "/" + max), true, cdnListRetry);
    }

    @Override
    public final void onCheckFinished(boolean available) {
        if (available) {
            dismissProgressDialog();
            NetworkErrorToaster.showLongToast(this, getString(R.string.cdn_check_success));
            finish();
        } else {
            dismissProgressDialog();
            NetworkErrorToaster.showLongToast(this, getString(R.string.cdn_check_failed));
            finish();
        }
    }

    /**
     * Passed to every showProgressDialog call here. It is built at field initialization, so it
     * exists before onCreate shows the first dialog.
     */
    private Runnable cdnListRetry = new CdnListRetry(this);
}
