/*
 * Shows paged radio search results in a grid and reports which radios were seen. search() resets
 * state and restarts the list's loading. The list's load-more callback sends a SearchRadioScene
 * from the current offset, and onSceneEnd merges the reply into the adapter and decides whether
 * more pages may load. Exposure ids go out as RadioExposureScene requests, mostly through the
 * delayed PendingExposureTask that the scroll listener schedules; each reply posts one
 * notification per returned radio. Both scene listeners are registered from onCreate to onDestroy.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.adapters.RadioSearchAdapter;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.response.RadioExposureResponse;
import com.dorvinia.lizhifm.network.response.SearchRadioResponse;
import com.dorvinia.lizhifm.network.scene.RadioExposureScene;
import com.dorvinia.lizhifm.network.scene.SearchRadioScene;
import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.info.ServiceProtos;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;
import com.dorvinia.lizhifm.views.swipeviews.SwipeLoadListGrid;
import com.dorvinia.lizhifm.views.swipeviews.SwipeRefreshLoadListViewLayout;

import java.util.List;
import java.util.TreeSet;

public final class SearchRadioListFragment extends BaseFragment implements Observer, SceneEndListener,
		SwipeRefreshLoadListViewLayout.OnRefreshAndLoadingListener {
	public SwipeLoadListGrid searchResultList;
	public RadioSearchAdapter searchAdapter;
	private LinearLayout rootView;
	/**
	 * True while a page request is in flight. onLoadMore sends nothing while it is set, and
	 * onSceneEnd clears it only for the current searchRequest.
	 */
	public boolean loading;
	public TextView noResultText;
	public String keyword;
	/**
	 * The latest page request. Replies to any other SearchRadioScene are ignored, so a reply left
	 * over from before a refresh changes nothing.
	 */
	public SearchRadioScene searchRequest;
	private boolean saveSearchHistory;
	/**
	 * Start of the next page. It grows by 10 on each non-empty page and returns to 0 on refresh,
	 * so after two non-empty pages the next request asks from offset 20.
	 */
	private int offset = 0;
	/**
	 * Radio ids already logged by the scroll listener's exposure event. A set keeps each id once,
	 * and it is never reset by a new search.
	 */
	TreeSet<Long> exposedRadioIds = new TreeSet<Long>();
	/**
	 * Delayed exposure report shared with the scroll listener; run() sets it back to null.
	 */
	PendingExposureTask exposureTask;
	
	// 延迟上报可见电台的曝光
	public final class PendingExposureTask implements Runnable {
		List<Long> radioIds;
		@Override
		public void run() {
			if (radioIds != null && radioIds.size() > 0) {
				reportExposure(radioIds);
			}		
			// Nulling the field makes the next idle stop build a fresh task.
			exposureTask = null;
		}
	}
	
	public static void reportExposure(List<Long> radioIds) {
		// A null or empty list sends nothing; otherwise all the ids travel in one request.
		if (radioIds != null && radioIds.size() != 0) {
			RadioExposureScene scene = new RadioExposureScene(radioIds);
			AppComponents.getNetSceneQueue().send(scene);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Defaults to false when there are no arguments or no such key; every page request
			// passes it on.
			saveSearchHistory =  bundle.getBoolean("save_search_history", false);
		}
		// One listener covers both ops; onSceneEnd tells the replies apart by getOp().
		AppComponents.getNetSceneQueue().addSceneEndListener(RadioExposureScene.OP, this);
		AppComponents.getNetSceneQueue().addSceneEndListener(SearchRadioScene.OP, this);
	}

	@Override
	public void onDestroy() {
		AppComponents.getNetSceneQueue().removeSceneEndListener(SearchRadioScene.OP, this);
		AppComponents.getNetSceneQueue().removeSceneEndListener(RadioExposureScene.OP, this);
		hideKeyboard();
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (LinearLayout) inflater.inflate(R.layout.fragment_search_list, container, false);
		noResultText = (TextView) rootView.findViewById(R.id.search_tv_noresult);
		searchResultList = (SwipeLoadListGrid) rootView.findViewById(R.id.fragment_search_xListView);
		searchResultList.setOnLoadingListener(this);
		searchResultList.setCanLoadMore(false);
		searchResultList.applyDefaults(getActivity());
		searchResultList.setShadowMode(2);
		searchResultList.setOnItemClickListener(new SearchRadioItemClickListener(this));
		searchResultList.setOnScrollListener(new SearchScrollListener(this));

		searchAdapter = new RadioSearchAdapter(getActivity());
		noResultText.setText(getResources().getString(R.string.no_search_radio_result));
		searchResultList.setAdapter(searchAdapter);
		return rootView;
	}

	@Override
	public Context getObserverContext() {
		return getActivity();
	}

	@Override
	public void onNotify(String type, Object msg) {
	}

	@Override
	public void onSceneEnd(int errType, int errCode, String sceneType, NetworkScene scene) {
		Logger.debug("[SearchRadioListFragment.end] errType = %s, errCode = %s, scene = %s", errType, errCode, scene);
		if (scene != null) {
			switch (scene.getOp()) {
			case SearchRadioScene.OP:
				// Only a reply to the current request updates the list. A reply to a request
				// replaced by search() skips this block, including finishLoading.
				if (scene == searchRequest) {
					loading = false;
					// errType 0 and 4 both take the success path, provided errCode is below
					// NetworkScene.ERR_CODE_NETWORK. Any other case stops paging and shows the
					// network error.
					if ((errType != 0 && errType != 4) || errCode >= NetworkScene.ERR_CODE_NETWORK) {
						searchResultList.setCanLoadMore(false);
						NetworkErrorToaster.showNetworkError(SearchRadioListFragment.this.getActivity(), errType, errCode, scene);
					} else {
						ServiceProtos.ResponseSearchRadio result = ((SearchRadioResponse) searchRequest.reqResp.getResponse()).pbResp;
						if (result != null && result.hasRcode()) {
							switch (result.rcode) {
							case 0:
								searchResultList.setVisibility(View.VISIBLE);
								// A non-empty page advances offset by 10, then appends only the
								// radios that adapter.radios does not already contain.
								if (result.radios.size() > 0) {
									offset+=10;
									RadioSearchAdapter adapter = searchAdapter;
									for (ModelProtos.RadioPbMessage radio : result.radios) {
										if (!adapter.radios.contains(radio)) {
											adapter.radios.add(radio);
											Logger.debug("dbg pbRadio name = %s label = %s", radio.getName(), radio.label != null ? radio.label : "null");
										}
									}
									adapter.notifyDataSetChanged();
									noResultText.setVisibility(View.GONE);
								} else {
									// An empty page with no earlier results hides the grid and
									// shows the no-result text. When earlier results exist,
									// load-more is switched off, but the isLastPage check below
									// sets it again either way.
									if (searchAdapter.getCount() == 0) {
										searchResultList.setVisibility(View.GONE);
										searchAdapter.clear();
										searchAdapter.notifyDataSetChanged();
										noResultText.setVisibility(View.VISIBLE);
									} else if (searchAdapter.getCount() > 0) {
										noResultText.setVisibility(View.GONE);
										searchResultList.setCanLoadMore(false);
									}
								}
								// isLastPage equal to 1 ends paging, and any other value allows
								// another load. Because it runs last, it decides the final
								// load-more state.
								if (result.isLastPage == 1) {
									searchResultList.setCanLoadMore(false);
								} else {
									searchResultList.setCanLoadMore(true);
								}
								break;
							default:
								break;
							}
						}
					}
					// Reached for every reply to the current request, error or not, so the list's
					// loading state is always finished.
					searchResultList.finishLoading();
				}
				break;
			case RadioExposureScene.OP:
				if ((errType != 0 && errType != 4) || errCode >= NetworkScene.ERR_CODE_NETWORK) {
					NetworkErrorToaster.showNetworkError(getActivity(), errType, errCode, scene);
				} else {
					ServiceProtos.ResponseRadioInfos result = ((RadioExposureResponse) ((RadioExposureScene) scene).reqResp.getResponse()).pbResp;
					if (result != null && result.hasRcode()) {
						switch (result.rcode) {
						case 0:
							if (result.getRadiosCount() > 0) {
								for (ModelProtos.RadioInfo re : result.radios) {
									if (re != null) {
									// Observers registered under Radio.notifyKey for this radio's
									// id are told the radio changed; null entries are skipped.
									AppComponents.getNotificationCenter().postNotification(Radio.notifyKey(re.radio.id), null);
									}
								}
							}
							break;
						default:
							break;
						}
					}
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void hideKeyboard() {
		if (getActivity().getCurrentFocus() != null) {
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// At most one page request is outstanding from here. Each request carries the current
		// keyword, offset and history flag.
		if (!loading) {
			loading = true;
			searchRequest = new SearchRadioScene(keyword, "", 1, offset, saveSearchHistory);
			AppComponents.getNetSceneQueue().send(searchRequest);
		}
	}


	public void search(String keyword, boolean refresh) {
		// A refresh clears the adapter and resets keyword, offset, loading and searchRequest.
		// Without refresh, the keyword argument is not used.
		if (searchAdapter instanceof RadioSearchAdapter && refresh) {
			searchAdapter.clear();
			this.keyword = keyword;
			offset = 0;
			loading = false;
			searchRequest = null;
		}

		// searchResultList is null until onCreateView runs, so an earlier call only resets the
		// state above.
		if (searchResultList != null) {
			searchResultList.setVisibility(View.VISIBLE);
			// A refresh turns paging back on and restarts the list's loading. Otherwise an empty
			// adapter shows the no-result text instead of the grid.
			if (refresh) {
				searchResultList.setCanLoadMore(true);
				searchResultList.setLoading(false);
				searchResultList.startLoading();
			} else {
				if (searchAdapter.getCount() == 0) {
					searchResultList.setVisibility(View.GONE);
					noResultText.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
}
