/*
 * Wraps whichever concrete playlist is active and forwards queries and playback commands to it.
 * While none is set, it returns neutral defaults: an empty list, 0, -1, false or null. The
 * constructor restores the radio and program last recorded in playlistDb. playNextProgram walks
 * through the stored radios, discarding empty ones, until it finds a playlist with programs.
 * Program changes are reported through notifyProgressChanged or notifyListener, and playlistDb is
 * kept in step when programs are removed or favorite counts are synced.
 */
package com.dorvinia.lizhifm.audioengine.playlist;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.storage.DatabaseManager;
import com.dorvinia.lizhifm.util.storage.SessionStorage;

import java.util.ArrayList;
import java.util.List;

public final class CurrentPlaylist extends BasePlaylist implements PlaylistControl {

	/**
	 * The playlist every method delegates to. It is null until a restore succeeds and again after
	 * its last program is removed, so every method guards against null.
	 */
	private Playlist playlist;

	public CurrentPlaylist() {
		// Restoring starts from the radio id that playlistDb marks as current, plus that radio's
		// last played program id.
		long radioId = AppComponents.getStorage().playlistDb.getCurrentRadioId();
		long programId = getPlayedIndex(radioId);
		Logger.info("HistoryPlayList radioId = %s, programId = %s", radioId, programId);
		// A non-positive played id means there is nothing to restore, so the instance stays empty
		// and every accessor returns its default.
		if (programId > 0) {
			Program program = AppComponents.getStorage().playlistDb.getProgram(radioId, programId);
			Logger.info("HistoryPlayList programId = %s", program);
			// Single radios always use mode 1. Other radios use their stored mode, except that a
			// stored mode 1 becomes 0 when no user is logged in.
			int mode = 1;
			if (false == PlayerManager.isSingle(radioId)) {
				mode = AppComponents.getStorage().playlistDb.getPlayMode(radioId);
				if (mode == 1 && false == AppComponents.getStorage().sessionStorage.isLoggedIn()) {
					mode = 0;
				}
			}
			// The repeat flag is read for each radio. If create returns null, nothing is restored.
			playlist = PlayerManager.create(mode, radioId,
					AppComponents.getStorage().playlistDb.isRepeat(radioId));
			if (null != playlist) {
				if (hasPrograms()) {
					// Resuming by position is preferred, but only when the entry at that index
					// still has the stored program's id, or no stored program was found. Otherwise
					// control falls through and the stored program object is played directly.
					int index = findIndexOf(programId);
					if (index >= 0 && index < getPrograms().size()) {
						if (program == null
								|| getPrograms().get(index).id == program.id) {
							// Passes jump as false, whereas load and playNextProgram pass true.
							playlist.playProgramAt(index, false, -1);
							return;
						}
					}
				}
				playlist.playProgram(program, false, -1);
			}
		}
	}

	@Override
	public final List<Program> getPrograms() {
		// A fresh empty list is returned when no playlist is active, so callers can iterate
		// without a null check.
		return null != playlist ? playlist.getPrograms()
				: new ArrayList<Program>();
	}

	@Override
	public final int getTotal() {
		return null != playlist ? playlist.getTotal() : 0;
	}

	@Override
	public final int getCurrentIndex() {
		return null != playlist ? playlist.getCurrentIndex() : -1;
	}

	@Override
	public final Program getCurrentProgram() {
		return null == playlist ? null : playlist.getCurrentProgram();
	}

	@Override
	public final long getId() {
		return null != playlist ? playlist.getId() : 0;
	}

	@Override
	public final void load(Playlist playlist, long programId, int smooth) {
		if (null != playlist) {
			this.playlist = playlist;
			List<Program> sets = this.playlist.getPrograms();
			if (null != sets && sets.size() > 0) {
				int index = -1;
				// A linear search picks the first program with a matching id, so later duplicates
				// are never chosen.
				for (int i = 0; i < sets.size(); i++) {
					Program program = sets.get(i);
					if (program.id == programId) {
						index = i;
						break;
					}
				}
				// smooth is passed through unchanged. Progress is always reported with true,
				// whatever the playlist's direction.
				if (index >= 0) {
					notifyProgressChanged(true,
							this.playlist.playProgramAt(index, true, smooth));
					return;
				}
			}
			// If the program is not in the list, or the list is empty, it is looked up in
			// programStorage and played on its own. If it is not stored either, the playlist is
			// still adopted, but nothing starts and no progress is reported.
			Program program = AppComponents.getStorage().programStorage.getProgram(programId);
			if (null != program)
				notifyProgressChanged(true,
						this.playlist.playProgram(program, true, smooth));
		}
	}

	@Override
	public final int playNext(boolean auto) {
		// The result stays -1 when there is no playlist. Listeners are notified only for a
		// non-negative result.
		int n = -1;
		if (null != playlist) {
			if ((n = playlist.playNext(auto)) >= 0) {
				notifyListener(auto, n);
			}
		}
		return n;
	}

	@Override
	public final int playProgramAt(int index, boolean jump, int smooth) {
		// A negative index, or one at or past the list size, returns 0 without touching the
		// playlist. For example, index 5 on a 5-program list gives 0.
		return null == playlist || index < 0 ? 0
				: (index < getPrograms().size() ? playlist.playProgramAt(index,
						jump, smooth) : 0);
	}

	@Override
	public final boolean canMove(boolean reverse) {
		return null == playlist ? false : playlist.canMove(reverse);
	}

	@Override
	public final void onProgramRemoved(long programId) {
		if (null != playlist) {
			playlist.onProgramRemoved(programId);
			// If the removal empties the list, the stored playlist is deleted and this instance
			// becomes empty. Otherwise the active record is updated with the removed program's id
			// and the current direction.
			if (false == hasPrograms()) {
				AppComponents.getStorage().playlistDb.removePlaylist(playlist.getId());
				playlist = null;
			} else {
				AppComponents.getStorage().playlistDb.updateActive(playlist.getId(), programId, playlist.isReverse());
			}
			Program program = getCurrentProgram();
			// When there is no current program, or its id is 0, progress is reported as 0.
			if (null == program || program.id == 0) {
				notifyProgressChanged(true, 0);
			}
		}
	}

	@Override
	public final boolean syncPlaylists(Playlist[] sets) {
		if (null == sets || sets.length <= 0)
			return false;
		DatabaseManager dbManager = AppComponents.getStorage().database;
		// All updates share one transaction. The finally block marks it successful and ends it
		// even when an exception leaves the loop.
		int transaction = dbManager.beginTransaction();
		try {
			for (Playlist playlist : sets) {
				SessionStorage session = AppComponents.getStorage().sessionStorage;
				if (session.isLoggedIn()) {
					// The first element of the favorite stats for this user and playlist is taken
					// as the count.
					int count = (Integer) AppComponents.getStorage().favoriteStorage.getFavoriteStats(
							session.getUid(), playlist.getId()).get(0);
					if (count > 0) {
						List<Program> programs = playlist.getPrograms();
						if (programs.size() > 0) {
							// 从列表末尾向前数 count 个节目
							int index = programs.size() - count;
							// e.g. with 10 programs a count of 3 gives index 7, while a count of
							// 12 is clamped to index 0.
							if (index < 0)
								index = 0;
							Program program = programs.get(index);
							if (null != program) {
								// The boolean argument is true only for playlist ids 1, 4 and 5.
								AppComponents.getStorage().playlistDb.updatePlayPosition(playlist.getId(),
										program, 0, playlist.getId() == 1 || playlist.getId() == 4 || playlist.getId() == 5,
										playlist.isReverse());
								AppComponents.getStorage().playlistDb.updateActive(playlist.getId(),
										program.id, playlist.isReverse());
							}
						}
					}
				}
			}
		} finally {
			dbManager.setTransactionSuccessful(transaction);
			dbManager.endTransaction(transaction);
		}
		return true;
	}

	@Override
	public final boolean addPrograms(Program[] programs) {
		return null == playlist ? false : playlist.addPrograms(programs);
	}

	@Override
	public final boolean canMoveReverse(boolean reverse) {
		return null == playlist ? false : playlist.canMoveReverse(reverse);
	}

	@Override
	public final boolean isExhausted(boolean reverse) {
		// Depends only on whether playlistDb has another radio id in that direction, not on the
		// active playlist.
		return AppComponents.getStorage().playlistDb.nextRadioId(reverse) <= 0;
	}

	@Override
	public final boolean playNextProgram(boolean reverse, long radioId) {
		// A non-positive radioId means the next stored radio in the given direction is used.
		if (radioId <= 0)
			radioId = AppComponents.getStorage().playlistDb.nextRadioId(reverse);
		long programId = getPlayedIndex(radioId);
		int mode = PlayerManager.isSingle(radioId) ? 1
				: AppComponents.getStorage().playlistDb.getPlayMode(radioId);
		boolean repeat = AppComponents.getStorage().playlistDb.isRepeat(radioId);
		// Keeps creating playlists for successive radios until one is non-null and has programs.
		// Each radio that fails is removed from playlistDb first, and running out of radios
		// releases the player and returns false.
		while (null == (playlist = PlayerManager.create(mode, radioId, repeat))
				|| false == hasPrograms()) {
			// With no valid radio the loop stops without removing anything, and the method still
			// returns true.
			if (radioId <= 0)
				break;
			// If the failing radio still has a stored played program, that program is loaded in a
			// mode 0 playlist for its own radioId, ending the search with true.
			if (programId > 0) {
				Program program = AppComponents.getStorage().playlistDb.getProgram(radioId, programId);
				if (null != program) {
					load(
							PlayerManager
									.create(0, program.radioId, repeat),
							programId, -1);
					return true;
				}
			}
			AppComponents.getStorage().playlistDb.removePlaylist(radioId);
			radioId = AppComponents.getStorage().playlistDb.nextRadioId(reverse);
			if (radioId <= 0) {
				PlayerManager.release(reverse);
				return false;
			}
			mode = PlayerManager.isSingle(radioId) ? 1
					: AppComponents.getStorage().playlistDb.getPlayMode(radioId);
			programId = getPlayedIndex(radioId);
			repeat = AppComponents.getStorage().playlistDb.isRepeat(radioId);
		}
		Logger.error("playlist [playNextProgramList] mProgramList = %s",
				playlist);
		if (null != playlist) {
			// Resumes at the saved program's position if it is in the list. Otherwise a saved
			// program is fetched from playlistDb and played directly, and with no saved program
			// nothing starts.
			int index = findIndexOf(programId);
			Logger.error("playlist [playNextProgramList] index = %s", index);
			if (index >= 0) {
				// Progress direction follows the requested reverse flag here, unlike load, which
				// always reports true.
				notifyProgressChanged(reverse,
						playlist.playProgramAt(index, true, -1));
			} else if (programId > 0) {
				Program program = AppComponents.getStorage().playlistDb.getProgram(radioId, programId);
				notifyProgressChanged(reverse,
						playlist.playProgram(program, true, -1));
			}
		}
		return true;
	}

	@Override
	public final void restore(int mode, long radioId, long programId) {
		// Replaces the active playlist without starting playback: only the program id is set. A
		// null result from create leaves the instance empty.
		this.playlist = PlayerManager.create(mode, radioId,
				AppComponents.getStorage().playlistDb.isRepeat(radioId));
		if (null != playlist) {
			if (hasPrograms()) {
			}
			playlist.setProgramId(programId);
		}
	}

	/**
	 * Assumes playlist is non-null; every caller either checks it or has just assigned it.
	 */
	private boolean hasPrograms() {
		List<Program> programs = playlist.getPrograms();
		return null != programs && programs.size() > 0;
	}

	@Override
	public final boolean isReverse() {
		return null == playlist ? false : playlist.isReverse();
	}

	@Override
	public final int getType() {
		return null == playlist ? -1 : playlist.getType();
	}
}
