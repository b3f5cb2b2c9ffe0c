/*
 * Shows one radio's programs in a list with a loading footer, fetching them through program-list
 * network scenes and reacting when those scenes finish. onCreate reads the radio id and registers
 * for scene-end callbacks, which onDestroy removes; onCreateView builds the list and starts the
 * first request. Scrolling to the bottom while idle asks for more. loadPrograms starts a bulk
 * download once the list is complete, or marks itself as waiting and requests the rest. The flags
 * isEnd, loading and waitingToShow are shared between these paths and onSceneEnd, which sets them
 * from each response.
 */
package com.dorvinia.lizhifm.subApp.templates.programlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.fm.fragment.TabPageFragment;
import com.dorvinia.lizhifm.info.SubAppProtos;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.request.ProgramListReq;
import com.dorvinia.lizhifm.network.response.ProgramListResp;
import com.dorvinia.lizhifm.network.scene.ProgramListScene;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.subApp.download.DownloadHelper;
import com.dorvinia.lizhifm.subApp.templates.adapter.ProgramListAdapter;
import com.dorvinia.lizhifm.views.ListLoadingFooterView;

/**
 * 节目列表
 * 
 */
public final class ProgramListFragment extends TabPageFragment implements SceneEndListener {

	private ListView listView;
	private ProgramListAdapter adapter;
	/**
	 * Stays 0 when there are no arguments; requestPrograms then sends nothing because it needs a
	 * positive id.
	 */
	private long radioId;
	
	public ProgramListFragment() {
	}

	private ListLoadingFooterView footerView;
	/**
	 * Set when loadPrograms has asked for a download that must wait for data; onSceneEnd clears it
	 * and calls loadPrograms again.
	 */
	private boolean waitingToShow;
	/**
	 * True once a response held fewer programs than requested, or when a waiting download forces
	 * the list finished; no further pages are then requested.
	 */
	private boolean isEnd;
	private boolean loading;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			radioId = bundle.getLong("radio_id");
		}

		// Callbacks arrive for every program-list scene, not only this fragment's, so onSceneEnd
		// filters them by radio id.
		com.dorvinia.lizhifm.AppComponents.getNetSceneQueue().addSceneEndListener(ProgramListScene.OP, this);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tem13_program_list_fragment, null);
		listView = (ListView) view.findViewById(R.id.program_list);
		footerView = new ListLoadingFooterView(getActivity());
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		adapter = new ProgramListAdapter(getActivity(), radioId);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			}

		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState != SCROLL_STATE_IDLE) {
					return;
				}
				if (isEnd) {
					return;
				}
				if (loading) {
					return;
				}
				// Skips the fetch when the list holds only header and footer rows, so an empty
				// list never pages.
				if ((view.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount() <= 0)) {
					return;
				}
				// The last position is the footer row, so this fires only when the bottom of the
				// list is visible.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					loadFirstPage();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// Sets loading before the request so the scroll listener does not send a second one while
		// this one is pending.
		if (!isEnd && !loading) {
			loading = true;
			footerView.setVisibility(View.VISIBLE);
			loadFirstPage();
		}
		return view;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		com.dorvinia.lizhifm.AppComponents.getNetSceneQueue().removeSceneEndListener(ProgramListScene.OP, this);
	}

	public final void loadPrograms(BaseActivity baseActivity) {
		if (baseActivity == null) {
			return;
		}
		if (waitingToShow) {
			return;
		}
		// With nothing pending and the radio not in storage, there is nothing to size a request
		// from, so it returns without showing progress.
		if (!isEnd && !loading && com.dorvinia.lizhifm.AppComponents.getStorage().radioStorage.getRadio(radioId) == null) {
			return;
		}
		baseActivity.showProgressDialog("加载中...", true, null);

		// A finished list is handed to the download helper using the programs already in storage.
		if (isEnd) {
			DownloadHelper.startDownloadAll(baseActivity, com.dorvinia.lizhifm.AppComponents.getStorage().radioStorage.getRadioPrograms(radioId, false));
			waitingToShow = false;
			return;
		}

		if (!isEnd && !loading) {
			Radio radio = com.dorvinia.lizhifm.AppComponents.getStorage().radioStorage.getRadio(radioId);
			if (radio == null) {
				waitingToShow = true;
				return;
			}

			loading = true;
			footerView.setVisibility(View.VISIBLE);
			// Requests the programs not yet shown: a radio with 50 programs and 20 rows asks for
			// 30.
			int minFmPid = adapter.getCount();
			int offset = radio.programs - minFmPid;
			requestPrograms(offset);
		}
		
		// Also reached when a load is already pending, so its completion in onSceneEnd can resume
		// the download.
		waitingToShow = true;
	}

	final void loadFirstPage() {

		// Asks for the newest programs: those shown and 10 more.
		requestPrograms(adapter.getCount() + 10);
	}

	private void requestPrograms(int pageSize) {

		if (radioId > 0) {
			com.dorvinia.lizhifm.AppComponents.getStorage().radioStorage.getRadio(radioId);
			NetworkScene networkScene = new ProgramListScene(radioId, pageSize, null, 1, radioId);
			com.dorvinia.lizhifm.AppComponents.getNetSceneQueue().send(networkScene);
		}
	}

	@SuppressWarnings("cast")
	@Override
	public final void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
		Logger.error("FMInfoActivity end errType=%s,errCode=%s", errType, errCode);
		if (scene == null) {
			return;
		}
		switch (scene.getOp()) {
		// 获取节目列表
		case ProgramListScene.OP:
			// Only error types 0 and 4 with a code below the network error read the response;
			// every other outcome falls to the else branch.
			if ((errType == 0 || errType == 4) && errCode < NetworkScene.ERR_CODE_NETWORK) {
				ProgramListScene requstFmProgramList = (ProgramListScene) scene;
				SubAppProtos.ProgramListResponse response = ((ProgramListResp) requstFmProgramList.task.getResponse()).response;
				ProgramListReq requestProgramList = (ProgramListReq) requstFmProgramList.task.getRequest();
				// A response for another radio leaves the outer switch at once, so the footer and
				// loading flag stay as they are.
				if (requestProgramList.radioId != radioId) {
					break;
				}
				if (response != null && (response.hasRcode())) {
					switch (response.rcode) {
					case 0: {

						ProgramListReq request = (ProgramListReq) requstFmProgramList.task.getRequest();
						// Compares the returned count with the request's totalCount: with
						// totalCount 30, 25 programs mark the end, 30 keep paging unless a
						// download is waiting, and more than 30 clear the end flag.
						if (response.getProgramsCount() < request.totalCount) {// 表示是最后一次拉取数据
							isEnd = true;
						} else if (response.getProgramsCount() == request.totalCount) {// 表示还有数据，但用户请求下载，为了去掉请求结束Loading，临时设置一个结束标示
							// Setting isEnd before calling loadPrograms makes that call take the
							// download branch.
							if (waitingToShow) {
								isEnd = true;
								waitingToShow = false;
								loadPrograms((BaseActivity) getActivity());
							}
						} else {
							isEnd = false;
						}
						adapter.notifyDataSetChanged();
						break;
					}
					default:
						break;

					}
				}
			} else {
				int maxpid = adapter.getCount();
				if (maxpid == 0) {// 第一次请求数据库没有数据
					com.dorvinia.lizhifm.AppComponents.getStorage().radioStorage.getRadio(radioId);
				}
			}
			// Runs for both successful and failed responses for this radio, ending the pending
			// load.
			footerView.setVisibility(View.GONE);
			loading = false;
			break;
		default:
			break;
		}

	}

}
