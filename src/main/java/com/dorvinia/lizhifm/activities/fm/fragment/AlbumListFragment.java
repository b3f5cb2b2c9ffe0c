/*
 * Shows a radio's albums in a two-column grid, requesting pages from the network and rebuilding
 * the list from album storage after each successful reply. Loading starts once, through
 * loadIfNeeded, when the page is both visible and has a view. Later pages come from the scroll
 * listener through requestMoreAlbums, and the "add_or_delete_album" notification forces a reload
 * from the first page. Requests and replies share the flags loadingAlbums and loadFailed and the
 * paging cursor performanceId. onSceneEnd acts only on the latest scene and then syncs the adapter
 * footer with loadFailed, and the listeners added in onCreate are removed in onDestroy.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.analytics.agent.Analytics;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.adapters.AlbumListAdapter;
import com.dorvinia.lizhifm.activities.fm.AlbumInfoActivity;
import com.dorvinia.lizhifm.activities.fm.EditAlbumActivity;
import com.dorvinia.lizhifm.model.Album;
import com.dorvinia.lizhifm.model.Sns;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.response.RadioAlbumsResponse;
import com.dorvinia.lizhifm.network.scene.RadioAlbumsScene;
import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.info.RadioProtos;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;
import com.dorvinia.lizhifm.util.storage.SessionStorage;
import com.dorvinia.lizhifm.views.AlbumItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself for album scene replies and the album notification, and receives clicks from
 * the album items.
 */
public final class AlbumListFragment extends BaseFragment implements Observer, SceneEndListener,
        AlbumItemView.OnAlbumClickListener {
    /**
     * 专辑Adapter
     */
    AlbumListAdapter adapter;

    /**
     * Two spans per row, with span sizes decided by AlbumSpanSizeLookup, which is given this
     * fragment.
     */
    GridLayoutManager layoutManager;
    private long radioId;
    private long snsId;

    /**
     * The most recently sent scene. onSceneEnd compares by identity, so replies to any earlier
     * request are ignored.
     */
    private RadioAlbumsScene albumRequest;
    /** The last album received, which the next page starts after; empty for the first page. */
    private String performanceId = "";
    /**
     * True from send until the matching reply arrives. While set, every requestAlbums call is
     * dropped, forced ones included.
     */
    boolean loadingAlbums = false;
    /**
     * Set on a network error or when a reply marks the last page, and cleared by a successful
     * non-last page. While set, unforced (paging) requests are dropped, and the value is copied to
     * the adapter's noMoreData.
     */
    boolean loadFailed = false;
    /**
     * Set once by loadIfNeeded. Until then, onSceneEnd returns without touching the views.
     */
    boolean loaded;
    private RecyclerView recyclerView;
    private View emptyView;
    private View errorLayout;
    private View loadingView;
    private View rootView;

    /**
     * Kept in a field so that onDestroy removes the same listener object that initViews added.
     */
    private RecyclerView.OnScrollListener scrollListener = new AlbumScrollListener(this);

    /**
     * Called from the scroll listener. Because it is unforced, it does nothing while a request is
     * running or after the last page or an error.
     */
    static void requestMoreAlbums(AlbumListFragment fragment) {
        fragment.requestAlbums(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            radioId = bundle.getLong("radio_id", 0L);
            snsId = bundle.getLong("sns_id", 0L);
            // When only the radio id is passed, the sns is looked up from storage. snsId stays 0
            // if no record is found.
            if (snsId == 0 && radioId != 0) {
                Sns sns = AppComponents.getStorage().snsStorage.getSnsByRadioId(radioId);
                if (sns != null) {
                    snsId = sns.id;
                }
            }
        }
        // Receives the end of every RadioAlbumsScene, not only this fragment's; the identity check
        // in onSceneEnd filters them.
        AppComponents.getNetSceneQueue().addSceneEndListener(RadioAlbumsScene.OP, this);
        AppComponents.getNotificationCenter().addObserver("add_or_delete_album", this);
    }

    /**
     * 初始化View
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_album, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        errorLayout = view.findViewById(R.id.lbum_list_netrror_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.album_recyclerView);
        emptyView = view.findViewById(R.id.album_list_empty_view);
        loadingView = view.findViewById(R.id.album_list_load_view);
        recyclerView.setHasFixedSize(true);
        adapter = new AlbumListAdapter(getActivity(), radioId, snsId, this);
        recyclerView.setAdapter(adapter);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new AlbumSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(scrollListener);
        errorLayout.setOnClickListener(new AlbumRetryClickListener(this));
        // The loading view stays up until refreshData or onSceneEnd sets the page state.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading is delayed until the page is visible and its view exists; onResume covers the
        // case where the fragment is already visible when it resumes.
        if (isVisibleToUser && getView() != null) {
            loadIfNeeded();
        }
    }

    private void loadIfNeeded() {
        if (loaded) {
            return;
        }

        // The flag is set before any work, so a later visibility change or resume does not start a
        // second load.
        loaded = true;
        // Stored albums are shown first, with the loading view if nothing is stored. Then the
        // first page is requested, since performanceId is still empty.
        refreshData(true);
        requestAlbums(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            loadIfNeeded();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AppComponents.getNetSceneQueue().removeSceneEndListener(RadioAlbumsScene.OP, this);
        AppComponents.getNotificationCenter().removeObserver("add_or_delete_album", this);
        // The scroll listener is removed before the view references are dropped.
        if (recyclerView!=null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        if (recyclerView != null) {
            recyclerView = null;
        }
        if (adapter != null) {
            adapter = null;
        }
    }

    /**
     * 根据Adapter的状态来更改页面状态
     */
    private void updateEmptyState() {
        errorLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        // The add-album entry counts as an item, so a logged-in owner never sees the empty view.
        if (adapter == null || adapter.getItemCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);

        }
    }

    /**
     * 刷新专辑列表数据
     * 
     * @param showLoadingView 更新数据之前显示 loadingView
     */
    private void refreshData(boolean showLoadingView) {
        List<Album> data = new ArrayList<Album>();
        SessionStorage session = AppComponents.getStorage().sessionStorage;
        // 已登录且电台为会话中记录的电台时，在列表首位加入一个新增专辑项
        if (session.isLoggedIn() && radioId == session.get(10, Long.valueOf(0L)).longValue()) {
            Album phantom = new Album();
            phantom.isAddEntry = true;
            data.add(phantom);
        }
        // Stored albums follow the optional add entry, in the order storage returns them.
        data.addAll(AppComponents.getStorage().albumStorage.getAlbums(radioId));
        AlbumListAdapter albumAdapter = adapter;
        // The adapter's list is replaced in place and then fully redrawn.
        albumAdapter.albums.clear();
        albumAdapter.albums.addAll(data);
        albumAdapter.notifyDataSetChanged();
        // Only the first load passes true. Later refreshes go through updateEmptyState, which also
        // hides the loading view.
        if (showLoadingView) {
            errorLayout.setVisibility(View.GONE);
            if (adapter == null || adapter.getItemCount() <= 0) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        } else {
            updateEmptyState();
        }
    }

    /**
     * 请求专辑数据
     * 
     * @param force 是否强制进行请求
     */
    final void requestAlbums(boolean force) {
        // The loading check comes first, so a forced reload that arrives while a request is in
        // flight is dropped, not queued.
        if (loadingAlbums) {
            return;
        } else if (!force) {
            if (loadFailed) {
                return;
            }
        }
        errorLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // The loading view appears only on an empty list, so a paging request leaves the existing
        // items in view.
        if (adapter == null || adapter.getItemCount() <= 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
        loadingAlbums = true;
        // Each call stores the new scene, so only the latest request is recognised in onSceneEnd.
        // A forced request reloads from the first page.
        if (force) {
            performanceId = "";
        }
        // Asks for 10 albums that follow performanceId.
        albumRequest = new RadioAlbumsScene(radioId, 10, performanceId, 3, radioId);
        AppComponents.getNetSceneQueue().send(albumRequest);
    }

    @Override
    public final void onSceneEnd(final int errType, final int errCode, final String errMsg, final NetworkScene scene) {
        Logger.error("AlbumFragment end errType=%s,errCode=%s", errType, errCode);

        // Replies that arrive before the first load are ignored.
        if (!loaded) {
            return;
        }

        if (scene != null && (scene == albumRequest)) {
            switch (scene.getOp()) {
                case RadioAlbumsScene.OP:
                    // errType 0 or 4 with an errCode below the network error code is treated as a
                    // reply; anything else takes the error branch.
                    if ((errType == 0 || errType == 4) && errCode < NetworkScene.ERR_CODE_NETWORK) {
                        RadioAlbumsResponse rr = (RadioAlbumsResponse) ((RadioAlbumsScene) scene).reqResp.getResponse();
                        RadioProtos.ResponseRadioAlbums response = rr.response;
                        // When there is no response or no rcode, no view or paging flag changes
                        // here, but loadingAlbums is still cleared below.
                        if (response != null && response.hasRcode()) {
                            switch (response.rcode) {
                                case 0:
                                case 1:
                                    if (response.getAlbumsCount() > 0) {
                                        // Moves the paging cursor to the id of the last album in
                                        // this page. For example, a page ending with album 123
                                        // makes the next request start after "123".
                                        performanceId = String.valueOf(response.getAlbums(response.getAlbumsCount() - 1).id);
                                    }
                                    // rcode 0 or 1 rebuilds the list from storage. Any other rcode
                                    // only updates the empty state, and performanceId stays
                                    // unchanged.
                                    refreshData(false);
                                    break;
                                default:
                                    updateEmptyState();
                                    break;
                            }
                            // A last-page reply sets loadFailed, so scrolling stops asking for
                            // more until a forced reload.
                            if (response.isLastPage == 1) {
                                loadFailed = true;
                            } else {
                                loadFailed = false;
                            }
                        }
                    } else {
                        // 错误
                        loadFailed = true;
                        loadingView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        // When albums are already shown, the error layout stays hidden and only
                        // the toast reports the failure.
                        if (adapter != null && adapter.getItemCount() > 0) {
                            errorLayout.setVisibility(View.GONE);
                        } else {
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                        NetworkErrorToaster.showNetworkError(getActivity(), errType, errCode, scene);
                    }
                    // Cleared for every reply to the current scene, whatever its outcome.
                    loadingAlbums = false;
                    break;
                default:
                    break;
            }
        }

        // Runs for every end event once loaded, including other scenes, and hides the footer
        // whenever loadFailed is set.
        AlbumListAdapter albumAdapter = adapter;
        boolean noMore = albumAdapter.noMoreData = loadFailed;
        if (albumAdapter.footerHolder != null) {
            albumAdapter.footerHolder.footerView.setVisibility(noMore ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final Context getObserverContext() {
        return getActivity();
    }

    @Override
    public final void onNotify(String key, Object value) {
        if ("add_or_delete_album".equals(key)) {
            // A forced request resets performanceId, so the list reloads from the first page.
            requestAlbums(true);
        }
    }

    @Override
    public final void onAlbumClick(long id, boolean isAdd) {
        // isAdd marks the add-album entry, which opens the album editor. Other albums open their
        // info page for a result with request code 9.
        if (isAdd) {
            Analytics.onEvent(getActivity(), "EVENT_MYRADIO_ADD_ALBUM");
            startActivity(EditAlbumActivity.createIntent(getActivity(), true, id));
        } else {
            Analytics.onEvent(getActivity(), "EVENT_RADIO_ALBUM");
            startActivityForResult(AlbumInfoActivity.createIntent(getActivity(), id, radioId, snsId), 9);
        }
    }
}
