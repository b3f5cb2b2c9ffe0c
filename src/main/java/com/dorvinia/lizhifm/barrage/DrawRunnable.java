/*
 * Fetches one batch of barrage items for the presenter's program. run records the player position,
 * sends a request scene and listens for its op. onSceneEnd ignores answers to any scene but the
 * presenter's latest request, then hands the items on. The presenter's paused, playTime,
 * startTime, programId and pendingRequest fields are state shared with it and read and written
 * here.
 */
package com.dorvinia.lizhifm.barrage;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.info.ProgramProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.response.BarrageResponsePacket;
import com.dorvinia.lizhifm.network.scene.RequestBarrageScene;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server for the program's barrage (op 150) at the current play time, and hands the
 * answer's items to the presenter.
 */
final class DrawRunnable implements Runnable, SceneEndListener {
	/**
	 * Passed, with programId and 0, to every RequestBarrageScene this runnable builds.
	 */
	private static final int LIMIT = 50;
	private final BarragePresenter presenter;

	DrawRunnable(BarragePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		if (presenter.paused) {
			return;
		}
		presenter.playTime = AppComponents.getPlayer().getPosition();
		// A startTime below zero means no start is recorded yet, so the first run after that takes
		// the current position as the start.
		if (presenter.startTime < 0) {
			presenter.startTime = presenter.playTime;
		}
		RequestBarrageScene scene = new RequestBarrageScene(presenter.programId, 0, LIMIT);
		// Stored before sending so onSceneEnd can tell this request from older ones still in
		// flight; a newer run replaces it.
		presenter.pendingRequest = scene;
		// The listener is added on every run and removed in onSceneEnd only once the matching
		// scene ends.
		AppComponents.getNetSceneQueue().addSceneEndListener(scene.getOp(), this);
		AppComponents.getNetSceneQueue().send(scene);
	}

	@Override
	public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
		// Other scenes with the same op, stale requests from this runnable among them, are skipped
		// and leave the listener registered.
		if (scene != presenter.pendingRequest) {
			return;
		}
		AppComponents.getNetSceneQueue().removeSceneEndListener(scene.getOp(), this);
		RequestBarrageScene barrageScene = (RequestBarrageScene) scene;
		// Any transport error gives a null response, so the presenter gets an empty list and
		// false; success also needs rcode 0.
		ProgramProtos.ResponseBarrage response = errType == 0
				? ((BarrageResponsePacket) barrageScene.request.getResponse()).response : null;
		List<ModelProtos.BarrageItem> items = response != null ? response.barrages
				: new ArrayList<ModelProtos.BarrageItem>();
		presenter.onBarrangeReceived(barrageScene, response != null && response.rcode == 0, items);
	}
}
