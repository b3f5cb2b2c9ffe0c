/*
 * Routes CdnChecker callbacks to NetCheckerActivity. It keeps a non-cancellable progress dialog up
 * during the check, and turns the speed button back on when the check ends or the host list fails.
 * Unlike CDNCheckerActivity it never finishes the screen; onCheckFinished refreshes the result
 * text instead.
 */
package com.dorvinia.lizhifm.network.checker;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;

import java.util.List;

final class NetCheckerListener implements CdnChecker.CheckListener {
    final NetCheckerActivity activity;

    NetCheckerListener(NetCheckerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckStarted() {
        activity.showProgressDialog(activity.getString(R.string.request_cdn_list), false, null);
    }

    @Override
    public final void onHostsResult(int errType, int errCode, NetworkScene scene,
                                    List<String> data) {
        // Same three-way split as CDNCheckerActivity: transport or network-level errors, a
        // successful list, and a server error code.
        if ((errType != 0 && errType != 4) || errCode >= NetworkScene.ERR_CODE_NETWORK) {
            activity.showNetworkError(errType, errCode, scene);
            activity.speedButton.setEnabled(true);
            activity.dismissProgressDialog();
        } else if (errCode == 0) {
            // With hosts present nothing happens here; the button stays disabled until
            // onCheckFinished.
            if (data.size() <= 0) {
                NetworkErrorToaster.showLongToast(activity, activity.getString(R.string.request_cdn_list_empty));
                activity.speedButton.setEnabled(true);
                activity.dismissProgressDialog();
            }
        } else {
            NetworkErrorToaster.showLongToast(activity, activity.getString(R.string.request_cdn_list_err));
            activity.speedButton.setEnabled(true);
            activity.dismissProgressDialog();
        }
    }

    @Override
    public final void onCheckProgress(int progress, int total) {
        // The dialog is shown again at each step with the 1-based count, for example "2/4".
        activity.showProgressDialog(activity.getString(R.string.check_cdn_address, progress + "/" + total), false,
                null);
    }

    @Override
    public final void onCheckFinished(boolean success) {
        // The speed button is re-enabled here; host-list errors also re-enable it when they
        // dismiss the dialog.
        activity.speedButton.setEnabled(true);
        activity.dismissProgressDialog();
        activity.showResult(success);
    }
}
