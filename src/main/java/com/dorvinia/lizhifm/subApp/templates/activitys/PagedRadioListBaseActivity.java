/*
 * Base screen for pull-to-refresh radio lists that pages radio ids out of local storage and, once
 * storage runs short, sends queued platform searches one at a time. startLoading seeds the search
 * queue and loads the first page, onLoadMore loads each later page, and onPromoResponse resumes
 * storage paging after a search answered with 200. Radio-info and program-list scene results come
 * back through onSceneEnd, which refreshes tiles and the last-refresh label. Subclasses must set
 * adapter and pullView before startLoading, because loadPage dereferences both.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.os.Bundle;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.info.SubAppProtos;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.request.RadioInfoRequest;
import com.dorvinia.lizhifm.network.response.RadioInfoResponse;
import com.dorvinia.lizhifm.network.scene.ProgramListScene;
import com.dorvinia.lizhifm.network.scene.RadioInfoScene;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.subApp.search.PlatSearch;
import com.dorvinia.lizhifm.subApp.promo.PromoListener;
import com.dorvinia.lizhifm.subApp.promo.PromoRequester;
import com.dorvinia.lizhifm.subApp.promo.PromoResponse;
import com.dorvinia.lizhifm.subApp.templates.adapters.RadioListAdapter;
import com.dorvinia.lizhifm.subApp.views.PullRefreshListView;
import com.dorvinia.lizhifm.subApp.dialogs.GainPointDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public abstract class PagedRadioListBaseActivity extends BaseActivity implements SceneEndListener, PromoListener, PullRefreshListView.OnPullListener {

    /**
     * Page size. A page shorter than this marks local storage as exhausted.
     */
    private static final int PAGED_LIST_REQUEST_COUNT = 15;

    private boolean isLoaded;
    protected RadioListAdapter adapter;
    protected PullRefreshListView pullView;

    /**
     * Storage index of the next page. After each storage read it is set to the number of ids the
     * adapter holds.
     */
    private int offset;
    /**
     * Platform searches still to send after storage runs out, filled from platSearchStorage by
     * startLoading and drained one per loadPage call.
     */
    private Queue<PlatSearch> pendingSearches;
    /**
     * True while a search is outstanding, so loadPage sends no second one before onPromoResponse
     * clears it.
     */
    private boolean isRequestingSearch;
    /**
     * Starts true so the first loadPage reads storage.
     */
    private boolean hasMoreData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both registrations are undone in onDestroy so the queue stops calling back into a
        // finished activity.
        AppComponents.getNetSceneQueue().addSceneEndListener(RadioInfoScene.OP, this);
        AppComponents.getNetSceneQueue().addSceneEndListener(ProgramListScene.OP, this);
    }

    protected final void startLoading() {
        List<PlatSearch> subscriptions = AppComponents.getStorage().platSearchStorage.getPlatSearches();
        // The stored searches go into a LinkedList so loadPage can poll them off in order.
        pendingSearches = new LinkedList<>(subscriptions);

        loadPage();
        isLoaded = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppComponents.getNetSceneQueue().removeSceneEndListener(RadioInfoScene.OP, this);
        AppComponents.getNetSceneQueue().removeSceneEndListener(ProgramListScene.OP, this);
    }

    private void loadPage() {
        // Becomes true only when storage, the search queue and any search in flight are all
        // finished.
        boolean isHasLoadAllData = false;
        if (hasMoreData) {
            // Example: with offset 30 this asks storage for up to 15 ids starting at position 30.
            List<Long> radios = AppComponents.getStorage().radioStorage.getPlatRadioIds(offset, PAGED_LIST_REQUEST_COUNT);
            if (adapter != null) {
                adapter.addRadioIds(radios);
            }

            for (Long radioId : radios) {
                fetchProgramIfMissing(radioId);
            }

            // Example: a page of 9 ids sets hasMoreData to false, so the next call turns to the
            // search queue. A full page of 15 keeps reading storage.
            if (radios.size() < PAGED_LIST_REQUEST_COUNT) {
                hasMoreData = false;
                Logger.debug("YKS loadDataByPage mIsHasMoreData = false");
            } else {
                hasMoreData = true;
            }

            // Example: after two full pages the adapter holds 30 ids, so the next page starts at
            // 30.
            offset = adapter.getRadioIds().size();
        } else {
            // Only one search may be outstanding, so calls made while one is pending return early
            // and leave the load-more setting as it is.
            if (isRequestingSearch) {
                Logger.debug("YKS loadDataByPage mIsRequestingSearchingData = true");
                return;
            }
            // poll returns null on an empty queue, and then nothing is sent.
            PlatSearch request = pendingSearches.poll();
            Logger.debug("YKS loadDataByPage poll Quene" + pendingSearches.size());
            if ((request != null) && (request != null)) {
                Logger.debug("YKS sendPlatSearchRequest");
                isRequestingSearch = true;
                PromoRequester.request(request, this);
            }
        }

        // Example: storage exhausted, queue empty and no search pending means load-more is
        // switched off. If any search is still queued or pending, it stays on.
        if (!hasMoreData && pendingSearches.isEmpty() && !isRequestingSearch) {
            isHasLoadAllData = true;
            Logger.debug("YKS isHasLoadAllData = true");
        }

        if (isHasLoadAllData) {
            pullView.setPullLoadEnable(false);
            Logger.debug("YKS HasLoadAllData");
        } else {
            pullView.setPullLoadEnable(true);
        }
    }

    /**
     * Skips ids of 0 or less and ids with no stored radio.
     */
    private static void fetchProgramIfMissing(long radioId) {
        Radio radio;
        if (radioId > 0L) {
            radio = AppComponents.getStorage().radioStorage.getRadio(radioId);
            // A radio stored with only its id (the sub app's list) is asked for its details.
            if ((radio != null) && (radio.name == null)) {

                RadioInfoScene radioInfoScene = new RadioInfoScene(radioId, null);
                AppComponents.getNetSceneQueue().send(radioInfoScene);
            }
        }
    }

    @Override
    public final void onPromoResponse(PromoResponse response) {
        // Cleared before the code check, so a failed search still lets the next load-more poll the
        // following search.
        isRequestingSearch = false;
        // Only a 200 code turns storage paging back on and reads again from the current offset.
        // Other codes leave the next step to load-more.
        if (response.code == 200) {
            hasMoreData = true;
            loadPage();
        }
    }

    @Override
    public final void onRefresh() {
        // Refresh takes the first 12 stored radio ids. With none, no program-list scene is sent to
        // end the refresh, so it is stopped here.
        List<Long> radios = AppComponents.getStorage().radioStorage.getPlatRadioIds(0, 12);
        if (radios.size() == 0) {
            pullView.stopRefresh();
        } else {
            for (long radioId : radios) {
                Radio item = AppComponents.getStorage().radioStorage.getRadio(radioId);
                // The count of programs already cached for the radio goes into the program-list
                // request.
                int programCached = AppComponents.getStorage().radioStorage.getRadioPrograms(radioId, false).size();
                if (item != null) {
                    ProgramListScene programScene = new ProgramListScene(radioId, programCached, null, 1, radioId, false);
                    AppComponents.getNetSceneQueue().send(programScene);
                }
            }
        }

        // Also asks for details of any listed radio that is still stored without a name.
        for (long radioId : adapter.getRadioIds()) {
            fetchProgramIfMissing(radioId);
        }
    }

    @Override
    public final void onLoadMore() {
        loadPage();
    }

    @Override
    public void onBackPressed() {
        // Back press shows the point dialog, and RadioListExitDialogListener handles its outcome
        // instead of the default back behavior.
        GainPointDialog.create(this, new RadioListExitDialogListener(this)).show();
    }

    @Override
    public final void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
        if (scene != null) {
            switch (scene.getOp()) {
                case RadioInfoScene.OP:
                    // A result is used only for error type 0 or 4 with a code below
                    // NetworkScene.ERR_CODE_NETWORK. Others are ignored.
                    if (((errType == 0) || (errType == 4)) && (errCode < NetworkScene.ERR_CODE_NETWORK)) {

                        RadioInfoResponse radioInfo = (RadioInfoResponse) ((RadioInfoScene) scene).sceneRequest.getResponse();

                        SubAppProtos.RadioInfoResult radioInfoResp = radioInfo.result;
                        // The radio id comes from the request that was sent, which ties the answer
                        // to its radio.
                        long radioId = ((RadioInfoRequest) ((RadioInfoScene) scene).sceneRequest.getRequest()).radioId;
                        if ((radioInfoResp != null) && (radioInfoResp.hasType())) {
                            switch (radioInfoResp.type) {
                                case 0:
                                    // Type 0 results drop the radio's cached copy, so its tile
                                    // reads it again from storage.
                                    AppComponents.getStorage().radioStorage.radioCache.remove(radioId);
                                    adapter.notifyDataSetChanged();
                                    break;
                            }
                        }
                    }
                    break;
                case ProgramListScene.OP:
                    // Any ending program-list scene, success or failure, stamps the current time
                    // as the last refresh and ends the refresh animation.
                    AppContextHolder.getAppContext().getSharedPreferences(AppContextHolder.getPreferencesName(), 0).edit()
                            .putLong("sub_home_radio_list_last_refresh_time", System.currentTimeMillis()).commit();
                    long time = AppContextHolder.getAppContext().getSharedPreferences(AppContextHolder.getPreferencesName(), 0)
                            .getLong("sub_home_radio_list_last_refresh_time", 0L);
                    Date date = new Date(time);
                    // "HH:mm" gives a 24-hour clock time, such as 14:05 for a stamp taken at five
                    // past two in the afternoon.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String lastRefreshTime = sdf.format(date);

                    pullView.setRefreshTime(lastRefreshTime);

                    pullView.stopRefresh();
                    break;
            }
        }
    }
}
