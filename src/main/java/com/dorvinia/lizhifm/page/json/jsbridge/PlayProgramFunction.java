/*
 * Starts playback of a program the page asks for. A program found in local storage plays at once.
 * Otherwise a program info request is sent, and onSceneEnd looks the program up again when its
 * reply arrives. Either way, one success or failed result goes to the page.
 */
package com.dorvinia.lizhifm.page.json.jsbridge;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.request.ProgramInfoRequest;
import com.dorvinia.lizhifm.network.scene.ProgramInfoScene;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayProgramFunction extends JsFunction implements SceneEndListener {

    private ProgramInfoScene pendingRequest;

    @Override
    public final void execute(BaseActivity activity, JSONObject params) throws JSONException {
        long programId = Long.parseLong(params.getString("programId"));

        Program program = AppComponents.getStorage().programStorage.getProgram(programId);
        if (program != null) {
            // The radio id comes from the stored program, not from the page.
            PlayerManager.play(0, program.radioId, programId);
            sendResult("{\"status\":\"success\"}");
        } else {
            // program not cached locally: fetch it first, playback continues in onSceneEnd
            AppComponents.getNetSceneQueue().addSceneEndListener(57, this);
            pendingRequest = new ProgramInfoScene(programId, "");
            AppComponents.getNetSceneQueue().send(pendingRequest);
        }
    }

    @Override
    public final void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
        // Scenes not sent by this instance are ignored.
        if (scene != null && scene == pendingRequest) {
            AppComponents.getNetSceneQueue().removeSceneEndListener(57, this);
            // The id is taken from the sent request. If storage still lacks the program, the
            // result is failed whatever errType and errCode report.
            Program program = AppComponents.getStorage().programStorage.getProgram(((ProgramInfoRequest) pendingRequest.reqResp.getRequest()).programId);
            if (program != null) {
                PlayerManager.play(0, program.radioId, program.id);
                sendResult("{\"status\":\"success\"}");
            } else {
                sendResult("{\"status\":\"failed\"}");
            }
        }
    }
}
