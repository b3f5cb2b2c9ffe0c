/*
 * Opens a user's profile for a page request. When the user is missing from local storage, it loads
 * the user over the network first. It follows the same cache-then-request pattern as
 * OpenRadioFunction and sends one success or failed result.
 */
package com.dorvinia.lizhifm.page.json.jsbridge;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.profile.UserProfileActivity;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.scene.UserInfoScene;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanUserFunction extends JsFunction implements SceneEndListener {

    private UserInfoScene pendingRequest;
    private BaseActivity activity;

    @Override
    public final void execute(BaseActivity activity, JSONObject params) throws JSONException {
        long userId = Long.parseLong(params.getString("userId"));
        if (AppComponents.getStorage().userStorage.getUser(userId) != null) {
            activity.startActivity(UserProfileActivity.createIntent(activity, userId));
            sendResult("{\"status\":\"success\"}");
        } else {
            // Kept for opening the profile from onSceneEnd.
            this.activity = activity;
            // Key 80 must match the key removed in onSceneEnd.
            AppComponents.getNetSceneQueue().addSceneEndListener(80, this);
            pendingRequest = new UserInfoScene(userId);
            AppComponents.getNetSceneQueue().send(pendingRequest);
        }
    }

    @Override
    public final void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
        // Only this instance's own scene is handled.
        if (scene != null && scene == pendingRequest) {
            AppComponents.getNetSceneQueue().removeSceneEndListener(80, this);
            // Here the id is read directly from the scene rather than from its request.
            long userId = pendingRequest.userId;
            if (AppComponents.getStorage().userStorage.getUser(userId) != null) {
                // If the user is present but the activity is gone or finishing, the result is
                // failed.
                if (activity != null && !activity.isFinishing()) {
                    activity.startActivity(UserProfileActivity.createIntent(activity, userId));
                    sendResult("{\"status\":\"success\"}");
                    return;
                }
                Logger.error("the mActivity is null when goto UserProfileActivity.");
            }
            sendResult("{\"status\":\"failed\"}");
        }
    }
}
