/*
 * Exposes favorites as a fixed playlist with id 5 and type 7. It reads its programs from cursorDao
 * on every call, reports a program count of 1 and never allows moving.
 */
package com.dorvinia.lizhifm.audioengine.playlist;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Program;

import java.util.List;

public final class FavoritePlaylist extends BasePlaylist {

	@Override
	public final long getId() {
		return 5L;
	}

	@Override
	public final int getType() {
		return 7;
	}

	@Override
	public final List<Program> getPrograms() {
		return copyList(AppComponents.getStorage().cursorDao.getPrograms());
	}

	@Override
	protected final int getProgramCount() {
		return 1;
	}

	@Override
	public final boolean canMove(boolean reverse) {
		return false;
	}
}
