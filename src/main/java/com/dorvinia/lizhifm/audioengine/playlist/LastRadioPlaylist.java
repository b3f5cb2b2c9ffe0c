/*
 * Presents the programs of the radio whose id is stored under session key 10 as a playlist, in the
 * direction fixed at construction.
 */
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
	public final long getId() {
		// The id is reported only for a logged-in user, otherwise 0. getPrograms reads the same
		// key whether or not a user is logged in.
		SessionStorage session = AppComponents.getStorage().sessionStorage;
		return session.isLoggedIn() ? session.get(10,
				Long.valueOf(0)) : 0;
	}

	@Override
	public final List<Program> getPrograms() {
		SessionStorage session = AppComponents.getStorage().sessionStorage;
		return copyList(AppComponents.getStorage().radioStorage.getRadioPrograms(session.get(10,
				Long.valueOf(0)), reverse));
	}

	@Override
	public final boolean isReverse() {
		return reverse;
	}

	@Override
	public final int getType() {
		return 1;
	}
}
