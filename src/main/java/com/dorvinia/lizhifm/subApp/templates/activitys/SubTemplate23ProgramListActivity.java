/*
 * Lists the programs of one radio, passed as the "radio_id" extra, and pages them through
 * ProgramListScene requests. loadMoreData runs once in onCreate and again from the scroll
 * listener, guarded by isRequesting and isLastPage. onSceneEnd accepts only results for this
 * radio, sets isLastPage from the returned count, refreshes the adapter, hides the footer and
 * clears isRequesting. Of the player callbacks, only program selection does anything: it posts
 * "play_program_change".
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.audioengine.AudioEventCenter;
import com.dorvinia.lizhifm.audioengine.PlayerListener;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.info.SubAppProtos;
import com.dorvinia.lizhifm.model.PlayingProgramData;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.request.ProgramListReq;
import com.dorvinia.lizhifm.network.response.ProgramListResp;
import com.dorvinia.lizhifm.network.scene.ProgramListScene;
import com.dorvinia.lizhifm.subApp.templates.adapters.ProgramAdapter;
import com.dorvinia.lizhifm.subApp.views.ListFooterLoadingView;
import com.dorvinia.lizhifm.util.IntentBuilder;

/**
 * 频道节目列表
 *
 */
public class SubTemplate23ProgramListActivity extends BaseActivity implements PlayerListener,
        PlayerManager.PlayerStateListener, SceneEndListener {
    private ImageView backButton;
    private ImageView playControlButton;
    private TextView titleView;
    private ListView listView;
    private ListFooterLoadingView footerView;
    private ProgramAdapter programAdapter;

    /**
     * 0 when the extra is missing, and loadMoreData then never sends a request.
     */
    private long mRadioId;
    /**
     * True from a send until a ProgramListScene result for this radio arrives, so scrolling cannot
     * stack requests.
     */
    private boolean isRequesting;
    /**
     * Set when a response holds fewer programs than were asked for; it stops further loads.
     */
    private boolean isLastPage;

    /**
     * 启动频道节目列表
     *
     * @param context  context
     * @param radio_id radio id
     * @return intent easy to go activity
     */
    public static Intent createIntent(Context context, long radio_id) {
        IntentBuilder intentBuilder = new IntentBuilder(context, SubTemplate23ProgramListActivity.class);
        // The key must match the one read in onCreate.
        intentBuilder.putExtra("radio_id", radio_id);
        return intentBuilder.intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aa_check_template23_program_list_activity, false);

        mRadioId = getIntent().getLongExtra("radio_id", 0);

        AppComponents.getNetSceneQueue().addSceneEndListener(ProgramListScene.OP, this);
        backButton = (ImageView) findViewById(R.id.img_back);
        playControlButton = (ImageView) findViewById(R.id.img_play_control);
        titleView = (TextView) findViewById(R.id.txt_title);
        listView = (ListView) findViewById(R.id.list_view);
        footerView = new ListFooterLoadingView(SubTemplate23ProgramListActivity.this);
        // The footer stays hidden except while a request is in flight.
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
        // onSceneEnd never passes rows to the adapter; it only calls notifyDataSetChanged, so the
        // adapter is built with the radio id.
        programAdapter = new ProgramAdapter(SubTemplate23ProgramListActivity.this, mRadioId);
        listView.setAdapter(programAdapter);

        final Radio radio = AppComponents.getStorage().radioStorage.getRadio(mRadioId);
        if (radio != null) {
            titleView.setText(radio.name);
        }
        backButton.setOnClickListener(new BackClickListener(this));
        playControlButton.setOnClickListener(new PlayControlClickListener(this));

        listView.setOnScrollListener(new ProgramListScrollListener(this));

        // Must come after footerView and programAdapter are set, because loadMoreData uses both.
        loadMoreData();//加载数据

        PlayerManager.addListener(this);
        AudioEventCenter.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppComponents.getNetSceneQueue().removeSceneEndListener(ProgramListScene.OP, this);
        PlayerManager.removeListener(this);
        AppComponents.getNotificationCenter().removeObservers(this);
        AudioEventCenter.getInstance().removeListener(this);
    }

    /**
     * 加载更多数据
     */
    final void loadMoreData() {
        // Skips when there is no radio, no more pages, or a request already pending.
        if (mRadioId <= 0 || isLastPage || isRequesting) {
            return;
        }
        isRequesting = true;
        footerView.setVisibility(View.VISIBLE);
        // nextStart is the current row count; the request asks for the newest nextStart + 10
        // programs, so each load-more reaches 10 further.
        int nextStart = programAdapter.getCount();
        if (mRadioId > 0) {
            ProgramListScene scene = new ProgramListScene(mRadioId, nextStart + 10, null, 1,
                    mRadioId);
            AppComponents.getNetSceneQueue().send(scene);
        }
    }

    @Override
    public final void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
        if (scene == null) {
            return;
        }
        switch (scene.getOp()) {
            case ProgramListScene.OP:
                if (errType == 0 || errType == 4) {
                    if (errCode < NetworkScene.ERR_CODE_NETWORK) {
                        ProgramListScene requestCommonScene = (ProgramListScene) scene;
                        SubAppProtos.ProgramListResponse resp = ((ProgramListResp) requestCommonScene.task.getResponse()).response;
                        ProgramListReq pb = (ProgramListReq) ((ProgramListScene) scene).task.getRequest();
                        // ProgramListScene results for other radios, such as those the template
                        // base sends, are ignored and leave isRequesting untouched.
                        if (pb.radioId != mRadioId) {
                            return;
                        }
                        if (resp != null && resp.hasRcode()) {
                            switch (resp.rcode) {
                                case 0:
                                    ProgramListReq req = (ProgramListReq) requestCommonScene.task.getRequest();
                                    int total = resp.getProgramsCount();
                                    // Example: if the request's totalCount is 30 and 25 programs
                                    // come back, isLastPage becomes true; 30 or more keeps paging.
                                    if (total < req.totalCount) {
                                        isLastPage = true;
                                    } else {
                                        isLastPage = false;
                                    }
                                    programAdapter.notifyDataSetChanged();
                                    break;
                            }
                        }
                    }
                }
                // Runs for any result for this radio, failed or not, so a later scroll can retry
                // after an error.
                footerView.setVisibility(View.GONE);
                isRequesting = false;
                break;
        }
    }

    /**
     * The player state callbacks below are required by the interfaces, but this screen ignores
     * them.
     */
    @Override
    public final void onStateChanged(String path, int type, long programId, boolean offlinePlay) {
    }

    @Override
    public final void onError(String path, int errorCode) {
    }

    @Override
    public final void onStatusChanged(String path, int state) {
    }

    @Override
    public final void onVolumeChanged(String path, float progress) {
    }

    @Override
    public final void onProgramChanged(PlayingProgramData data, boolean available) {
    }

    @Override
    public final void onProgramSelected(boolean isFmProgram, long id, Program program, int userId) {
        // Forwarded with the user id in the slot that bindProgram names
        // showFloatPlayerHeight.
        bindProgram(isFmProgram, program, userId);
    }

    @Override
    public final void bindProgram(boolean isFmProgram, Program program, int showFloatPlayerHeight) {
        // Observers receive only the selected program's id.
        AppComponents.getNotificationCenter().postNotification("play_program_change", program.id);
    }

    @Override
    public final void onPlayModeChanged(int playMode) {
    }
}
