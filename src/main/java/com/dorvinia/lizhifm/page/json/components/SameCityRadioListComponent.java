/*
 * Shows a paged grid of radios fetched through the network scene queue. The constructor registers
 * for every RadioListScene end, and createView builds the grid once and sends the first page.
 * onLoadMore sends the next page, and onSceneEnd handles only the scene sent last. onRelease
 * removes the constructor's registration, so every instance needs releasing.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.adapter.RadioListAdapter;
import com.dorvinia.lizhifm.info.ServiceProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.response.RadioListResponse;
import com.dorvinia.lizhifm.network.scene.RadioListScene;
import com.dorvinia.lizhifm.page.json.components.action.ComponentRequest;
import com.dorvinia.lizhifm.views.swipeviews.SwipeLoadListGrid;
import com.dorvinia.lizhifm.views.swipeviews.SwipeLoadListView;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same-city radio list: the radios of its "request" key (op 55), ten a page, in a grid; its
 * list, location and reported radios are read by its listeners.
 */
public class SameCityRadioListComponent extends BaseComponent implements SceneEndListener, ComponentHost,
        SwipeLoadListView.OnLoadingListener {
    ListView listView;
    /**
     * Final, so every listener holding this component sees the same Location object.
     */
    final Location location = new Location();
    final Set<Long> exposedRadioIds = new HashSet<>();
    private ComponentRequest request;
    private RadioListAdapter adapter;
    /**
     * The scene sent most recently; onSceneEnd ignores replies for any other scene.
     */
    private NetworkScene feedRequest;

    public SameCityRadioListComponent() {
        super(null);
        this.marginLeft = 0;
        this.marginRight = 0;
        // Registered at construction, before any view exists, and removed only in onRelease.
        AppComponents.getNetSceneQueue().addSceneEndListener(RadioListScene.OP, this);
    }

    @Override
    protected final void onRelease() {
        AppComponents.getNetSceneQueue().removeSceneEndListener(RadioListScene.OP, this);
    }

    @Override
    public final void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        if (json.has("request")) {
            this.request = ComponentRequest.fromJson(json.getJSONObject("request"));
        }
    }

    @Override
    protected final View createView() {
        if (this.listView == null) {
            FragmentActivity activity = this.page.getActivity();
            // The inflated layout's root must be a SwipeLoadListGrid, or this cast fails.
            SwipeLoadListGrid grid = (SwipeLoadListGrid) LayoutInflater.from(activity).inflate(R.layout.view_list, null);
            grid.applyDefaults(activity);
            this.adapter = new RadioListAdapter(activity);
            // With no request, the adapter key stays null.
            this.adapter.setKey(this.request != null ? this.request.key : null);
            grid.setOnItemClickListener(new SameCityItemClickListener(this, activity));
            grid.setOnScrollListener(new SameCityScrollListener(this, activity));
            grid.setOnLoadingListener(this);
            grid.setAdapter(this.adapter);
            this.listView = grid;
            if (this.request != null) {
                // The first page is requested only once, together with the view, and paging is
                // reset to page 0.
                this.feedRequest = this.request.createFirstScene();
                AppComponents.getNetSceneQueue().send(this.feedRequest);
            }
        }
        return this.listView;
    }

    @Override
    public final void onLoadMore() {
        if (this.request != null) {
            this.feedRequest = this.request.createNextScene();
            AppComponents.getNetSceneQueue().send(this.feedRequest);
        }
    }

    @Override
    public final void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
        // An identity check drops replies for scenes this component did not send last, including
        // other components' lists.
        if (scene == this.feedRequest) {
            SwipeLoadListGrid grid = (SwipeLoadListGrid) this.listView;
            grid.finishLoading();
            ServiceProtos.ResponseRadioList response = ((RadioListResponse) ((RadioListScene) scene).reqResp.getResponse()).pbResp;
            this.adapter.notifyDataSetChanged();
            // More pages are allowed only when the error type is 0 or 4, the code is below
            // ERR_CODE_NETWORK, a response exists with rcode 0, and isLastPage is not 1. Any other
            // reply stops further loading.
            grid.setCanLoadMore((errType == 0 || errType == 4) && errCode < NetworkScene.ERR_CODE_NETWORK && response != null
                    && response.rcode == 0 && response.isLastPage != 1);
        }
    }

    static final class Location {
        String city;
        String province;
        String district;
    }
}
