/*
 * Shows a paged, pull-to-load grid of radios whose pages come from network scenes built by a
 * ComponentRequest. createView sends the first scene, and onLoadMore sends the next one.
 * onSceneEnd acts only on the reply to the latest sent scene: it redraws the adapter and sets
 * whether more pages may load. When scrolling comes to rest, the visible radio ids go to a delayed
 * task that asks for their radio info, and the replies are saved to radio storage. reportExposure
 * logs one analytics exposure per radio for the life of the component.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.analytics.agent.EventAgent;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dorvinia.lizhifm.Analytics;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.adapter.RadioListAdapter;
import com.dorvinia.lizhifm.activities.fm.FMInfoActivity;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.info.ServiceProtos;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.response.RadioExposureResponse;
import com.dorvinia.lizhifm.network.response.RadioListResponse;
import com.dorvinia.lizhifm.network.scene.RadioExposureScene;
import com.dorvinia.lizhifm.network.scene.RadioListScene;
import com.dorvinia.lizhifm.page.json.action.Action;
import com.dorvinia.lizhifm.page.json.components.action.ComponentRequest;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.views.radio_item.NormalRadioColumnListItem;
import com.dorvinia.lizhifm.views.swipeviews.SwipeLoadListGrid;
import com.dorvinia.lizhifm.views.swipeviews.SwipeLoadListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class RadioListComponent extends BaseComponent implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        SceneEndListener, ComponentHost, SwipeLoadListView.OnLoadingListener {
    private SwipeLoadListGrid listView;
    private BaseAdapter adapter;
    private ComponentRequest request;
    private NetworkScene feedRequest;
    private BaseComponent head;
    /**
     * Radio ids already logged as exposed; an id is never removed, so each radio is reported at
     * most once per component.
     */
    private TreeSet<Long> exposedRadioIds = new TreeSet();
    /**
     * The pending debounced info request; null when none is scheduled.
     */
    private ExposureTask exposureTask;

    public RadioListComponent() {
        super(null);
        this.marginLeft = 0;
        this.marginRight = 0;
        // Listening starts at construction rather than in accept, and it lasts until onRelease
        // removes both registrations.
        AppComponents.getNetSceneQueue().addSceneEndListener(RadioListScene.OP, this);
        AppComponents.getNetSceneQueue().addSceneEndListener(RadioExposureScene.OP, this);
    }

    @Override
    protected final void onRelease() {
        AppComponents.getNetSceneQueue().removeSceneEndListener(RadioListScene.OP, this);
        AppComponents.getNetSceneQueue().removeSceneEndListener(RadioExposureScene.OP, this);
    }

    @Override
    public final void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        if (json.has("request")) {
            this.request = ComponentRequest.fromJson(json.getJSONObject("request"));
        }
        if (json.has("head")) {
            this.head = BaseComponent.parseComponent(this.page, json.getJSONObject("head"));
            // The head becomes a child of this list, and createView shows its view as the list
            // header.
            if (this.head != null) this.head.setParent(this);
        }
    }

    @Override
    public final View createView() {
        if (this.listView != null) {
            return this.listView;
        }
        FragmentActivity activity = this.page.getActivity();
        this.listView = (SwipeLoadListGrid) LayoutInflater.from(activity).inflate(R.layout.view_list, null);
        this.listView.applyDefaults(activity);
        // The head's view is fetched twice here; the header is added only when the first call
        // returns a view.
        if (!(this.head == null || this.head.detachView() == null)) {
            this.listView.addHeaderView(this.head.detachView());
        }
        this.adapter = new RadioListAdapter(activity);
        ((RadioListAdapter) this.adapter).setKey(this.request != null ? this.request.key : null);
        this.listView.setOnItemClickListener(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        if (this.page.shadowEnabled) {
            this.listView.setShadowMode(2);
        }
        this.listView.setOnLoadingListener(this);
        this.listView.setOnScrollListener(this);
        if (this.request != null) {
            // Without a request no scene is sent, and the list stays empty.
            this.feedRequest = this.request.createFirstScene();
            AppComponents.getNetSceneQueue().send(this.feedRequest);
            if (this.adapter != null && this.adapter.getCount() > 0) {
                this.listView.setLoading(true);
            }
        }
        Logger.debug("xyz activity = %s type = %s", this.page, getType());
        return this.listView;
    }

    @Override
    public final void onLoadMore() {
        if (this.request == null) {
            return;
        }
        // createNextScene may return null, and then nothing is sent and feedRequest becomes null.
        // onSceneEnd then matches no later list reply until a new scene is assigned.
        this.feedRequest = this.request.createNextScene();
        if (this.feedRequest != null) {
            AppComponents.getNetSceneQueue().send(this.feedRequest);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        // Only taps on a radio column view open a radio, and the id comes from that view rather
        // than from the adapter position i.
        if (this.adapter.getCount() > 0 && view != null && (view instanceof NormalRadioColumnListItem)) {
            NormalRadioColumnListItem radioListItem = (NormalRadioColumnListItem) view;
            long radioId = radioListItem.getRadioId();
            EventAgent.onEvent(this.page.getActivity(), "EVENT_RADIO_LIST_CLICK", Analytics.buildRadioListEvent(radioId, radioListItem.getPage(), i, this.request.key, this.page.getSourceTitle()));
            Logger.debug("xyz sourceTitle = %s", this.page.getSourceTitle());
            this.page.startActivity(FMInfoActivity.createIntent(this.page.getActivity(), radioId, Action.resolveNavSource(this.page.getSourceTitle()), this.page.getSourceTitle()));
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        // State 0 is the idle scroll state, so the ids are gathered only once scrolling has
        // stopped.
        if (state == 0) {
            List<Long> radioIds = new ArrayList();
            int firstVisiblePosition = this.listView.getFirstVisiblePosition();
            int lastVisiblePosition = this.listView.getLastVisiblePosition();
            // The start is clamped to zero or more. When the last visible position is not past the
            // start, the end becomes 0, so the loop runs only for a start of 0. For example, first
            // 0 and last 0 checks position 0, while first 3 and last 3 checks nothing.
            int visibleStartPosition = firstVisiblePosition > 0 ? firstVisiblePosition : 0;
            int visibleEndPosition = lastVisiblePosition <= visibleStartPosition ? 0 : lastVisiblePosition;
            while (visibleStartPosition <= visibleEndPosition) {
                long visibleItemId = this.adapter.getItemId(visibleStartPosition);
                // Adapter ids of 0 or below are skipped, so they are never requested.
                if (visibleItemId > 0) {
                    radioIds.add(Long.valueOf(visibleItemId));
                }
                visibleStartPosition++;
            }
            if (radioIds.size() > 0) {
                if (this.exposureTask == null) {
                    this.exposureTask = new ExposureTask();
                }
                // Debounce: only the latest visible ids are requested.
                LizhiApplication.mainHandler.removeCallbacks(this.exposureTask);
                this.exposureTask.radioIds = radioIds;
                LizhiApplication.mainHandler.postDelayed(this.exposureTask, 500);
            }
            // Runs even when no ids were collected, because it reads the child views directly and
            // not adapter ids.
            reportExposure();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
        // While the top of the list is showing, exposure is checked on every scroll callback and
        // not only at rest.
        if (firstVisibleItem == 0) {
            reportExposure();
        }
    }

    /**
     * Each list row is taken to be a LinearLayout holding radio column views. A radio is logged
     * only if its id is not yet in exposedRadioIds and it is mostly visible; its id is then added
     * to the set, so later passes skip it.
     */
    private void reportExposure() {
        int childCount = this.listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = this.listView.getChildAt(i);
            if (view instanceof LinearLayout) {
                ViewGroup listViewItem = (LinearLayout) view;
                int linearChildCount = listViewItem.getChildCount();
                for (int j = 0; j < linearChildCount; j++) {
                    View childView = listViewItem.getChildAt(j);
                    if (childView instanceof NormalRadioColumnListItem) {
                        NormalRadioColumnListItem radioListItem = (NormalRadioColumnListItem) childView;
                        if (!this.exposedRadioIds.contains(Long.valueOf(radioListItem.getRadioId())) && DisplayUtils.isViewMostlyVisible(radioListItem)) {
                            this.exposedRadioIds.add(Long.valueOf(radioListItem.getRadioId()));
                            EventAgent.onEvent(this.page.getActivity(), "EVENT_RADIO_LIST_EXPOSURE", Analytics.buildRadioListEvent(radioListItem.getRadioId(), radioListItem.getPage(), radioListItem.getPosition(), this.request.key, this.page.getSourceTitle()));
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onSceneEnd(int type, int errorCode, String message, NetworkScene scene) {
        ServiceProtos.ResponseRadioList response;
        switch (scene.getOp()) {
            case RadioListScene.OP:
                // Every list component on the queue gets every list reply, so the identity check
                // drops replies to other components' scenes and to this component's earlier
                // scenes.
                if (scene == this.feedRequest) {
                    this.listView.finishLoading();
                    // A type other than 0 or 4, or an error code at or past the network threshold,
                    // ends loading for good, and no retry is made here.
                    if ((type != 0 && type != 4) || errorCode >= NetworkScene.ERR_CODE_NETWORK) {
                        this.listView.setCanLoadMore(false);
                        return;
                    }
                    try {
                        response = ((RadioListResponse) ((RadioListScene) scene).reqResp.getResponse()).pbResp;
                        if (response != null && response.hasRcode()) {
                            // Rcode 0 redraws the adapter; the rows are not set here. More pages
                            // stay available unless isLastPage is 1. Rcode 1 leaves the load-more
                            // state unchanged.
                            switch (response.rcode) {
                                case 0:
                                    this.adapter.notifyDataSetChanged();
                                    if (response.isLastPage != 1) {
                                        this.listView.setCanLoadMore(true);
                                        return;
                                    } else {
                                        this.listView.setCanLoadMore(false);
                                        return;
                                    }
                                case 1:
                                    this.adapter.getCount();
                                    return;
                                default:
                                    // Any other rcode stops further paging.
                                    this.listView.setCanLoadMore(false);
                                    return;
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                    return;
                }
                return;
            case RadioExposureScene.OP:
                // Exposure replies are handled whichever component sent them. On success, each
                // non-null radio info in the reply is saved to radio storage.
                if ((type == 0 || type == 4) && errorCode < NetworkScene.ERR_CODE_NETWORK) {
                    ServiceProtos.ResponseRadioInfos radioInfos = ((RadioExposureResponse) ((RadioExposureScene) scene).reqResp.getResponse()).pbResp;
                    if (radioInfos != null && radioInfos.hasRcode()) {
                        switch (radioInfos.rcode) {
                            case 0:
                                if (radioInfos.getRadiosCount() > 0) {
                                    for (ModelProtos.RadioInfo item : radioInfos.radios) {
                                        if (item != null) {
                                            AppComponents.getStorage().radioStorage.saveRadioInfo(item.radio);
                                        }
                                    }
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    public static void requestRadioInfo(List<Long> radioIds) {
        // A null or empty list sends no scene.
        if (radioIds != null && radioIds.size() != 0) {
            RadioExposureScene radioExposureScene = new RadioExposureScene(radioIds);
            AppComponents.getNetSceneQueue().send(radioExposureScene);
        }
    }

    public final class ExposureTask implements Runnable {
        List<Long> radioIds;

        @Override
        public final void run() {
            if (this.radioIds != null && this.radioIds.size() > 0) {
                RadioListComponent.requestRadioInfo(this.radioIds);
            }
            // Clearing the field makes the next idle scroll create a new task instead of
            // re-posting this one.
            RadioListComponent.this.exposureTask = null;
        }
    }
}
