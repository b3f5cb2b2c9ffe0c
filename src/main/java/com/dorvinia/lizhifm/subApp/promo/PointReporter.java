/*
 * Each report creates one scene and one listener bound to it. The listener is registered for all
 * point report answers, ignores those for other scenes and removes itself after its own.
 */
package com.dorvinia.lizhifm.subApp.promo;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.info.SubAppProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.response.PointReportResponse;
import com.dorvinia.lizhifm.network.scene.PointReportScene;
import com.dorvinia.lizhifm.subApp.download.PointDownloadTask;

/**
 * Reports a change of the point balance to the server: a gain of count points, or count points paid
 * for a download (with its task). The balance the server answers is kept (AppComponents.currentPoint
 * and the "sub_current_point" preference); a paid download then goes on with the report's result.
 */
public final class PointReporter implements SceneEndListener {
    private final PointReportScene scene;
    private final PointDownloadTask task;

    private PointReporter(PointReportScene scene, PointDownloadTask task) {
        this.scene = scene;
        this.task = task;
    }

    public static void reportIncrement(int count) {
        reportIncrement(count, null);
    }

    public static void reportIncrement(int count, PointDownloadTask task) {
        // Without a task the report carries program id 0.
        PointReportScene scene = new PointReportScene(count, task == null ? 0 : task.program.id);
        AppComponents.getNetSceneQueue().addSceneEndListener(PointReportScene.OP, new PointReporter(scene, task));
        AppComponents.getNetSceneQueue().send(scene);
    }

    @Override
    public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene ended) {
        // Several reports may be in flight at once, so each listener acts only on its own scene.
        if (ended != scene) {
            return;
        }
        // Removed at once, so each listener handles exactly one answer.
        AppComponents.getNetSceneQueue().removeSceneEndListener(PointReportScene.OP, this);
        SubAppProtos.ResponsePointReport response = ((PointReportResponse) scene.reqResp.getResponse()).response;
        // A transport error, a missing response or a response without rcode all become -1. For
        // example, errType 0 with rcode 0 gives 0, while errType 1 gives -1 whatever the response
        // says.
        int result = errType == 0 && response != null && response.hasRcode() ? response.rcode : -1;
        // Only a successful report updates the balance. It is written both in memory and in
        // preferences, so it outlasts the process.
        if (result == 0) {
            AppComponents.currentPoint = response.point;
            AppContextHolder.getSharedPreferences().edit().putInt("sub_current_point", response.point).commit();
        }
        // The task hears every result, failures included, so it can decide the download either
        // way.
        if (task != null) {
            task.onReported(result);
        }
    }
}
