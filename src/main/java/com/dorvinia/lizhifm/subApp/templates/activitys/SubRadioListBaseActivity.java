/*
 * Base screen for template home pages. It loads the first page of platform radio ids from local
 * storage and sends a RadioInfoScene for every stored radio whose groupFlag is 1. When such a
 * scene ends with result type 0, it queues a ProgramListScene for that radio and posts
 * "radio_update_key". onCreate registers for RadioInfoScene results and the "sub_radio_ids_backs"
 * notification, and onDestroy removes both; that notification re-runs loadRadioIds with the stored
 * page size. The static playRadioProgram helper resumes a radio at its last recorded program, or
 * else at its first stored program.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.content.Context;
import android.os.Bundle;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.info.SubAppProtos;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.request.RadioInfoRequest;
import com.dorvinia.lizhifm.network.response.RadioInfoResponse;
import com.dorvinia.lizhifm.network.scene.ProgramListScene;
import com.dorvinia.lizhifm.network.scene.RadioInfoScene;
import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.subApp.dialogs.GainPointDialog;

import java.util.List;

/**
 * 模板首页的基类
 */

public class SubRadioListBaseActivity extends BaseActivity implements Observer, SceneEndListener {
    /**
     * Cached ids from the last load; once non-empty, loadRadioIds stops querying storage again.
     */
    private List<Long> radioIds;
    /**
     * Rows per load, 20 by default; only a positive argument to loadRadioIds replaces it.
     */
    private int pageSize = 20;

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the screen is up to the dialog and its
        // BackPressListener.
        GainPointDialog.create(this, new BackPressListener(this)).show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removals in onDestroy, so registration lasts exactly as long as the
        // activity.
        AppComponents.getNetSceneQueue().addSceneEndListener(RadioInfoScene.OP, this);
        AppComponents.getNotificationCenter().addObserver("sub_radio_ids_backs", this);
    }

    @Override
    public void setContentView(int id) {
        // Every setContentView call, including from subclasses, is routed to setContentLayout with
        // false.
        super.setContentLayout(id, false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppComponents.getNotificationCenter().removeObserver("sub_radio_ids_backs", this);
        AppComponents.getNetSceneQueue().removeSceneEndListener(RadioInfoScene.OP, this);
    }

    /**
     * 启动播放最后一次播放的节目
     *
     * @param radioId radio id
     */
    public static void playRadioProgram(long radioId) {
        // A stored id of 0 is treated as "no last program" and falls back to the radio's first
        // stored program.
        long programId = AppComponents.getStorage().playlistDb.getProgramId(radioId);
        if (programId == 0L) {
            long firstProgramId = 0L;
            if (radioId != 0L) {
                List<Program> list = AppComponents.getStorage().radioStorage.getRadioPrograms(radioId, false);
                if (list.size() > 0) {
                    Program program = list.get(0);
                    firstProgramId = program.id;
                }
            }

            // Example: radio 5 with no stored program and first program 12 plays (0, 5, 12); with
            // stored program 7 only the lower block runs and plays (0, 5, 7), so at most one play
            // call happens.
            if (radioId > 0L && firstProgramId > 0L) {
                PlayerManager.play(0, radioId, firstProgramId);
            }

        }

        if (radioId > 0L && programId > 0L) {
            PlayerManager.play(0, radioId, programId);
        }
    }

    /**
     * 加载频道列表
     * @param pageSize 每页数量
     */
    protected final void loadRadioIds(int pageSize) {
        // Zero or negative keeps the previous page size rather than requesting nothing.
        if (pageSize > 0) {
            this.pageSize = pageSize;
        }
        // Reloads only when nothing is cached, so repeated notifications after a successful load
        // do nothing.
        if (radioIds == null || radioIds.size() <= 0) {
            // Always offset 0, so only the first page of pageSize ids is read.
            radioIds = AppComponents.getStorage().radioStorage.getPlatRadioIds(0, this.pageSize);
            for (int i = 0; i < radioIds.size(); ++i) {
                long radioId = radioIds.get(i);
                if (radioId > 0L) {
                    Radio radio = AppComponents.getStorage().radioStorage.getRadio(radioId);
                    // Radios missing from storage or with any other groupFlag get no info request.
                    if (radio != null && radio.groupFlag == 1) {
                        RadioInfoScene scene = new RadioInfoScene(radioId, null);
                        AppComponents.getNetSceneQueue().send(scene);
                    }
                }
            }
        }

    }

    @Override
    public final void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
        if (scene == null) {
            return;
        }

        switch (scene.getOp()) {
            case RadioInfoScene.OP:
                // Only error type 0 or 4 with a code below ERR_CODE_NETWORK is parsed; anything
                // else is silently dropped.
                if (errType == 0 || errType == 4) {
                    if (errCode < NetworkScene.ERR_CODE_NETWORK) {
                        RadioInfoScene radioGroupScene = (RadioInfoScene) scene;
                        SubAppProtos.RadioInfoResult resp = ((RadioInfoResponse) radioGroupScene.sceneRequest.getResponse()).result;
                        RadioInfoRequest pb = (RadioInfoRequest) radioGroupScene.sceneRequest.getRequest();
                        // The radio id comes from the original request, since the response is not
                        // read for it.
                        long radioId = pb.radioId;

                        boolean success = false;
                        if (resp != null && resp.hasType()) {
                            Logger.info("QXZ REQUEST_GROUP_INFO back Rcode = " + resp.type);
                            // Only type 0 counts as success; every other type is just logged.
                            switch (resp.type) {
                                case 0:
                                    success = true;
                                    if (radioId > 0) {
                                        // Requests 30 programs for the radio whose info just
                                        // arrived.
                                        ProgramListScene scene1 = new ProgramListScene(radioId,
                                                30,
                                                null, 1, radioId, false);
                                        AppComponents.getNetSceneQueue().send(scene1);
                                    }
                                    break;
                            }

                            if (success) {
                                // Posted with the scene's own radioId field, which observers
                                // receive as the notification value.
                                AppComponents.getNotificationCenter().postNotification("radio_update_key", radioGroupScene.radioId);
                                Logger.info("QXZ REQUEST_GROUP_INFO back");
                            }

                        }
                    }
                }
                break;
        }
    }

    @Override
    public Context getObserverContext() {
        return this;
    }

    @Override
    public void onNotify(String key, Object values) {
        if ("sub_radio_ids_backs".equals(key)) {
            loadRadioIds(pageSize);
        }
    }

}
