/*
 * Opens a radio's info screen on request from the page. If the radio is already in local storage,
 * the screen opens at once. Otherwise a radio info request is sent and this instance waits as a
 * network-queue listener. Either path ends with one success or failed result.
 */
package com.dorvinia.lizhifm.page.json.jsbridge;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.fm.FMInfoActivity;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.request.RadioInfoRequest;
import com.dorvinia.lizhifm.network.scene.RadioInfoScene;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenRadioFunction extends JsFunction implements SceneEndListener {

    private RadioInfoScene pendingRequest;
    private BaseActivity activity;

    @Override
    public final void execute(BaseActivity activity, JSONObject params) throws JSONException {
        long radioId = Long.parseLong(params.getString("radioId"));
        if (AppComponents.getStorage().radioStorage.getRadio(radioId) != null) {
            activity.startActivity(FMInfoActivity.createIntent(activity, radioId));
            sendResult("{\"status\":\"success\"}");
        } else {
            // Kept so the screen can be opened later from onSceneEnd.
            this.activity = activity;
            AppComponents.getNetSceneQueue().addSceneEndListener(RadioInfoScene.OP, this);
            pendingRequest = new RadioInfoScene(radioId, "");
            AppComponents.getNetSceneQueue().send(pendingRequest);
        }
    }

    @Override
    public final void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
        // Only the scene this instance sent is handled; other scenes with the same op are ignored.
        if (scene != null && scene == pendingRequest) {
            // Removed first, so later scenes no longer reach this instance.
            AppComponents.getNetSceneQueue().removeSceneEndListener(RadioInfoScene.OP, this);
            // The id is read back from the sent request and storage is checked again. If the radio
            // is still absent, the result is failed whatever errType or errCode say.
            long radioId = ((RadioInfoRequest) pendingRequest.sceneRequest.getRequest()).radioId;
            if (AppComponents.getStorage().radioStorage.getRadio(radioId) != null) {
                // A null or finishing activity also ends in failed.
                if (activity != null && !activity.isFinishing()) {
                    activity.startActivity(FMInfoActivity.createIntent(activity, radioId));
                    sendResult("{\"status\":\"success\"}");
                    return;
                }
                Logger.error("the mActivity is null when goto FMInfoActivity.");
            }
            sendResult("{\"status\":\"failed\"}");
        }
    }
}
