/*
 * Handles the program-list header actions for a RadioProgramsFragment: search, sort order and bulk
 * download. It reads and writes the fragment's fields directly and calls its static helpers.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.view.View;

import com.analytics.agent.Analytics;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.account.BaseToolbarActivity;
import com.dorvinia.lizhifm.activities.fm.FMRadioProgramSearchActivity;
import com.dorvinia.lizhifm.util.storage.SessionStorage;
import com.dorvinia.lizhifm.views.BulkDownloadPopupWindow;
import com.dorvinia.lizhifm.views.ProgramListHeaderView;

final class FmHeaderActionListener implements ProgramListHeaderView.OnHeaderActionListener {
    final RadioProgramsFragment owner;

     FmHeaderActionListener(RadioProgramsFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onSearchClick() {
        Analytics.onEvent(owner.getActivity(), "EVENT_RADIO_SEARCH_PROGARM");
        owner.startActivity(FMRadioProgramSearchActivity.createIntent(owner.getActivity(), owner.radioId));
    }

    @Override
    public final void onSortChanged(boolean isExpend) {
        // The flag is stored on the fragment first, so that applySortOrder and refreshPrograms see
        // the new order before the adapter's last-page state is set again.
        owner.reverseOrder = isExpend;
        Analytics.onEvent(owner.getActivity(), "EVENT_RADIO_PROGRAM_SORT");
        owner.programAdapter.setReverseOrder(isExpend);
        RadioProgramsFragment.applySortOrder(owner);
        RadioProgramsFragment.refreshPrograms(owner);
        owner.programAdapter.setLastPage(owner.isLastPage);
        // After reordering, another page is requested when fewer than 10 items are in the adapter.
        if (owner.programAdapter.getItemCount() < 10) {
            owner.loadMore();
        }
    }

    @Override
    public final void onBulkDownloadClick(boolean isPay) {
        SessionStorage s = AppComponents.getStorage().sessionStorage;
        Analytics.onEvent(owner.getActivity(), "EVENT_DOWNLOAD_DIALOG_BULK");
        if (s.isLoggedIn()) {
            // The popup is created once and reused; the pay flag and the refresh are applied on
            // every click.
            if (owner.bulkDownloadPopup == null) {
                owner.bulkDownloadPopup = new BulkDownloadPopupWindow((BaseActivity) owner.getActivity(),
                        owner.radioId, owner, 3);
            }
            owner.bulkDownloadPopup.setPay(isPay);
            owner.bulkDownloadPopup.refresh();
            // Gravity 80 (Gravity.BOTTOM) shows the popup at the bottom of the activity's content
            // view.
            owner.bulkDownloadPopup.showAtLocation(owner.getActivity()
                    .<View>findViewById(android.R.id.content), 80, 0, 0);
        } else {
            // When not logged in, login starts only if the host is a BaseToolbarActivity;
            // otherwise the click does nothing.
            if (owner.getActivity() instanceof BaseToolbarActivity) {
                ((BaseToolbarActivity) owner.getActivity()).startLogin();
            }
        }
    }

}
