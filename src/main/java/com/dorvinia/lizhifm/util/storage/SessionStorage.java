/*
 * Keeps per-user session values keyed by small integer ids in one of two backends, chosen by the
 * constructor: rows of the session table scoped to the current uid, or a serialized map in a
 * standalone file. Both backends sit behind ValueStore, so get, putValue and the count helpers
 * work the same way with either one. The database backend needs setUid with a nonzero uid before
 * any get or put, and throws otherwise. reset clears that uid together with the database backend's
 * read cache. SessionTable supplies the schema, and the database backend reads its columns by
 * position.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.sdk.storage.BaseStorage;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录Session存储
 *
 */
public final class SessionStorage extends BaseStorage {

	private ValueStore store;
	/**
	 * Set only by the DatabaseManager constructor; the file-based instance leaves it null, so
	 * querySessionUid works only on the database form.
	 */
	DatabaseManager database;
	/**
	 * Zero means no user; the database store throws on reads and writes until this is nonzero.
	 */
	long uid;

	/**
	 * 创建内部SessionStorage
	 * @param database 数据库
	 */
	public SessionStorage(DatabaseManager database) {
		this.database = database;
		this.store = new DatabaseValueStore();
	}

	/**
	 * 创建外部SessionStorage
	 * @param file 存储文件
	 */
	public SessionStorage(String file) {
		this.store = new FileValueStore(file);
	}

	public synchronized void setUid(long uid) {this.uid = uid;}
	public synchronized long getUid() {return uid;}
	public boolean isLoggedIn() {return uid != 0;}

	/**
	 * Only the database store has a cache to clear; the file store keeps its in-memory map and its
	 * file contents.
	 */
	public synchronized void reset() {
		this.uid = 0;
		if (store instanceof DatabaseValueStore) {
			DatabaseValueStore s = (DatabaseValueStore)store;
			s.cache.clear();
		}

		Logger.debug("account storage reset");
	}

	/**
	 * Any exception from get is caught here, so a failed read counts as no match rather than an
	 * error.
	 */
	public boolean matchesUid(long uid) {
		try {
			if (isLoggedIn()) {
				if (uid == get(0x0A, 0L)) {
					return true;
				}
			}
		} catch (RuntimeException e) {
		}

		return false;
	}

	public <T> T get(int id) {
		return store.get(id);
	}

	/**
	 * An absent id, a stored value that failed to parse, and a null value all yield def.
	 */
	public <T> T get(int id, T def) {
		T value = store.get(id);
		return value != null ? value : def;
	}

	public <T> void putValue(int id, T value) {
		store.put(id, value);
	}

	/**
	 * Returns the uid of the session row whose entry 16 has the value 1, or 0 if there is none.
	 */
	public long querySessionUid() {
		// Takes the first matching row whatever its uid; with no match or a failed read the result
		// stays 0.
		Cursor cursor = database.query("session", null, "id = 16 AND value = 1", null);
		long sessionUid = 0;

		try {
			if (cursor.moveToFirst()) {
				sessionUid = cursor.getLong(cursor.getColumnIndex("uid"));
			}
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return sessionUid;
	}

	/**
	 * While no uid is set, writes are dropped and getCount reports 0, so these helpers never reach
	 * the store's uid check.
	 */
	public void setCount(int count) {
		if (isLoggedIn()) {
			this.putValue(0x14, count);
		}
	}

	public int getCount() {
		return isLoggedIn() ? this.get(0x14, 0) : 0;
	}

	private interface ValueStore {
		<T> T get(int id);
		<T> void put(int id, T value);
	}

	private final class DatabaseValueStore implements ValueStore {
		/* cache<id, {type, value}> */
		Map<Integer, CachedValue> cache = new HashMap<Integer, CachedValue>();

		@Override
		public <T> T get(int id) {
			if (uid == 0) {
				throw new RuntimeException("uid not set yet!");
			}

			CachedValue cached = cache.get(id);

			// A miss with no matching row is not cached, so the CachedValue keeps type -1, this
			// call returns null, and every later get for that id queries again.
			if (cached == null) {
				cached = new CachedValue();
				Cursor cursor = null;

				try {
					cursor = database.query("session", null, "uid=" + uid + " AND id=" + id, null);

					if (cursor.moveToFirst()) {
						// Reads by position, relying on the create statement's column order uid,
						// id, type, value.
						cached.type = cursor.getInt(2);
						cached.value = cursor.getString(3);
						cache.put(id, cached);
					}
				} catch (Exception e) {
					Logger.logException(e);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}

			return cached.type != -1 ? (T)parseValue(cached.type, cached.value) : null;
		}


		@Override
		public <T> void put(int id, T value) {
			if (uid == 0) {
				throw new RuntimeException("uid not set yet!");
			}

			// The cached entry is dropped first so the next get rereads the table; this happens
			// even when the write below is skipped.
			cache.remove(id);

			if (value != null) {
				ContentValues values = new ContentValues();
				values.put("uid", uid);
				values.put("id", id);

				// These codes must match the cases in parseValue; for example an Integer 5 is
				// stored as type 1 with text "5" and read back as Integer 5.
				if (value instanceof Integer) {
					values.put("type", 1);
				} else if (value instanceof Long) {
					values.put("type", 2);
				} else if (value instanceof String) {
					values.put("type", 3);
				} else if (value instanceof Boolean) {
					values.put("type", 4);
				} else if (value instanceof Float) {
					values.put("type", 5);
				} else if (value instanceof Double) {
					values.put("type", 6);
				}

				values.put("value", value.toString());

				// Any other class leaves type unset, so nothing is written and an earlier row for
				// this id stays in the table.
				if (values.get("type") != null) {
					database.replace("session", "id", values);
				} else {
					Logger.error("unresolve failed, unknown type=%s", value.getClass());
				}
			} else {
				// A null value removes the row instead of storing null.
				database.delete("session", "uid=" + uid + " AND id=" + id);
			}
		}

		/**
		 * Unknown codes and text that fails to parse both give null instead of throwing.
		 */
		private Object parseValue(int type, String value) {
			try {
				switch (type) {
				case 1:
					return Integer.valueOf(value);
				case 2:
					return Long.valueOf(value);
				case 3:
					return value;
				case 4:
					return Boolean.valueOf(value);
				case 5:
					return Float.valueOf(value);
				case 6:
					return Double.valueOf(value);
				default:
					return null;
				}
			} catch (Exception e) {
				return null;
			}
		}
	}

	private final static class FileValueStore implements ValueStore {

		private String filePath;
		private Map<Integer, Object> values = new HashMap<Integer, Object>();
		private boolean failed;

		/**
		 * A missing file is created and an empty file means no saved values; if either step
		 * throws, failed is set and later puts stay in memory only.
		 */
		public FileValueStore(String filePath) {
			this.filePath = filePath;

			final File file = new File(filePath);

			try {
				if (!file.exists()) {
					file.createNewFile();
				}

				if (file.length() == 0) {
					return;
				}
			} catch (Exception e) {
				failed = true;
				return;
			}

			// Any read or cast failure is ignored and leaves the map empty.
			try {
				final FileInputStream stream = new FileInputStream(file);
				final ObjectInputStream ois = new ObjectInputStream(stream);
				@SuppressWarnings("unchecked")
				final Map<Integer, Object> map = (Map<Integer, Object>)ois.readObject();
				values.putAll(map);
				ois.close();
				stream.close();
			} catch (Exception e) {
			}
		}

		@Override
		@SuppressWarnings("unchecked")
		public <T> T get(int id) {return (T)values.get(id);}

		@Override
		public <T> void put(int id, T value) {
			// The whole map is written to the file again on every put, replacing its earlier
			// contents.
			values.put(id, value);

			if (failed) {
				return;
			}

			try {
				final FileOutputStream stream = new FileOutputStream(filePath);
				final ObjectOutputStream oos = new ObjectOutputStream(stream);
				oos.writeObject(values);
				oos.close();
				stream.flush();
				stream.close();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * type -1 marks an entry that was never filled from a row.
	 */
	private final static class CachedValue {
		int type = -1;
		String value;
	}

	public static final class SessionTable implements TableSchema {

		@Override
		public String getTableName() {
			return "session";
		}

		@Override
		public String[] getCreateStatements() {
			return new String[] {
				"CREATE TABLE IF NOT EXISTS " + getTableName() +
				" ( uid INTEGER , id INTEGER, " +
					"type INT, value " +
					"TEXT ,PRIMARY KEY( uid , id ))" };
		}

		@Override
		public void onUpgrade(DatabaseManager db, int fromVer, int toVer) {
			// Versions 1 through 17 leave the table untouched; every other fromVer, 0 included,
			// runs the update in the default branch.
			switch (fromVer) {
			case 17:
			case 16:
			case 15:
			case 14:
			case 13:
			case 12:
			case 11:
			case 10:
			case 9:
			case 8:
			case 7:
			case 6:
			case 5:
			case 4:
			case 3:
			case 2:
			case 1:
				break;
			default:
				// Upgrading from a version newer than 17 clears the value of entry 13
				ContentValues values = new ContentValues();
				values.put("value", "");
				db.update(getTableName(), values, "id = 13");
			}
		}
	}
}
