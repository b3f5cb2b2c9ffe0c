package com.dorvinia.lizhifm.audioengine.playlist;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.util.storage.SessionStorage;

import java.util.List;

public final class LastRadioPlaylist extends BasePlaylist {

	private boolean reverse;

	public LastRadioPlaylist(boolean reverse) {
		this.reverse = reverse;
	}

	@Override
	public final long getPlaylistId() {
		SessionStorage session = AppComponents.getInstance().session;
		return session.isLoggedIn() ? session.get(10,
				Long.valueOf(0)) : 0;
	}

	@Override
	public final List<Program> getPrograms() {
		SessionStorage session = AppComponents.getInstance().session;
		return toPrograms(AppComponents.getInstance().downloads.getPrograms(session.get(10,
				Long.valueOf(0)), reverse));
	}

	@Override
	public final boolean isReverse() {
		return reverse;
	}

	@Override
	public final int getMode() {
		return 1;
	}
}
