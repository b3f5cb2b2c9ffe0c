/*
 * Keeps user profiles in the users table, plus an in-memory map keyed by user id that reads check
 * first. saveUser and updateUser write to both the map and the table; loadUser returns a cached
 * user or reads the row and caches it. For the logged-in user, fields held by the session storage
 * overwrite the stored ones on save and on getUser, so the session's profile takes precedence.
 * replaceUsers wraps a batch of saves in one transaction, and UserTable defines the columns and
 * the stepwise schema upgrade.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Cover;
import com.dorvinia.lizhifm.model.LikedUser;
import com.dorvinia.lizhifm.model.User;
import com.dorvinia.lizhifm.info.ModelProtos.UserPbMessage;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.sdk.storage.BaseStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理用户信息的存储
 * 
 */
public final class UserStorage extends BaseStorage {

	/**
	 * Maps user id to the User object itself. The objects handed to saveUser or returned by
	 * getUser are the ones stored here, so editing them changes what later reads return.
	 */
	private ConcurrentHashMap<Long, User> userCache = new ConcurrentHashMap<Long,User>();

	private DatabaseManager db;

	public UserStorage(DatabaseManager db) {
		this.db = db;
	}

	/**
	 * True only when a session is logged in and its uid equals targetUserId.
	 */
	private static boolean isCurrentUser(long targetUserId) {
		final SessionStorage s = AppComponents.getStorage().sessionStorage;
		if (s.isLoggedIn()) {
			if (s.getUid() == targetUserId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies profile values from the logged-in session into user, one key at a time. A key whose
	 * session value is null leaves the matching field unchanged, and nothing happens for a null
	 * user or when logged out.
	 */
	private static void fillFromSession(User user) {
		if (user != null) {
			final SessionStorage s = AppComponents.getStorage().sessionStorage;
			if (s.isLoggedIn()) {
				Object name = s.get(2);
				if (name != null) {
					user.name = String.valueOf(name);
				}
				Object gender = s.get(3);
				if (gender != null) {
					// Session values are cast directly, so gender must be held as an Integer and
					// birthday as a Long; any other type throws ClassCastException.
					user.gender = ((Integer) gender).intValue();
				}

				Object fimage = s.get(7);
				 Object image = s.get(4);
				// The two session image values replace the thumb and original file only when the
				// user already has that part; no Cover is created here.
				if (user.portrait != null){
				if (user.portrait.thumb != null&&image!=null){
						user.portrait.thumb.file = String.valueOf(image);
				}
				if(user.portrait.original != null&&fimage!=null){
					user.portrait.original.file = String.valueOf(fimage);
				}
				}
				Object age = s.get(37);
				if (age != null) {
					user.birthday = ((Long) age).longValue();
				}
				// age takes the session's value for key 38, or keeps its own when there is none.
				user.age = s.get(38, user.age).intValue();
				
				Object constellation = s.get(39);
				if (constellation != null) {
					user.constellation = String.valueOf(constellation);
				}
				Object country = s.get(40);
				if (country != null) {
					user.country = String.valueOf(country);
				}
				Object province = s.get(41);
				if (province != null) {
					user.province = String.valueOf(province);
				}
				Object city = s.get(42);
				if (city != null) {
					user.city = String.valueOf(city);
				}
				Object signature = s.get(43);
				if (signature != null) {
					user.signature = String.valueOf(signature);
				}
			}
		}
	}	

	/**
	 * Schema of the users table. Its column constants are private, so all SQL on it lives in
	 * UserStorage.
	 */
	public static final class UserTable implements TableSchema {

		private static final String TABLE_NAME = "users";

		private static final String K_ID = "id";

		private static final String K_NAME = "name";

		private static final String K_GENDER = "gender";

		private static final String K_PORTRAIT_THUMB_FILE = "ptr_t_f";
		private static final String K_PORTRAIT_THUMB_WIDTH = "ptr_t_w";
		private static final String K_PORTRAIT_THUMB_HEIGHT = "ptr_t_h";

		private static final String K_PORTRAIT_ORIGIN_FILE = "ptr_o_f";
		private static final String K_PORTRAIT_ORIGIN_WIDTH = "ptr_o_w";
		private static final String K_PORTRAIT_ORIGIN_HEIGHT = "ptr_o_h";

		/**
		 * Holds a single radio id, since saveUser stores only the first entry of user.radioIds.
		 */
		private static final String K_RADIO_ID = "radioId";

		private static final String K_USER_STAMP = "user_stamp";

		private static final String K_BIRTHDAY = "birthday";

		private static final String K_AGE = "age";

		private static final String K_CONSTELLATION = "constellation";

		private static final String K_COUNTRY = "country";

		private static final String K_PROVINCE = "province";

		private static final String K_CITY= "city";

		private static final String K_SIGN= "signature";

		@Override
		public final String getTableName() {
			return TABLE_NAME;
		}

		@Override
		public final String[] getCreateStatements() {
			// New databases get every column at once, so onUpgrade only replays the ALTERs for
			// databases created at older versions.
			return new String[] { "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " + K_ID + " INTEGER PRIMARY KEY, " + K_NAME + " TEXT, "
					+ K_GENDER + " INT, " + K_PORTRAIT_THUMB_FILE + " TEXT, " + K_PORTRAIT_THUMB_WIDTH + " INT, " + K_PORTRAIT_THUMB_HEIGHT + " INT, "
					+ K_PORTRAIT_ORIGIN_FILE + " TEXT, " + K_PORTRAIT_ORIGIN_WIDTH + " INT, " + K_PORTRAIT_ORIGIN_HEIGHT + " INT, " + K_RADIO_ID
					+" INT, " + K_USER_STAMP + " INT,"+K_BIRTHDAY + " INT, " +K_AGE + " INT, " +K_CONSTELLATION + " STRING, " +K_COUNTRY + " STRING, "
					+K_PROVINCE + " STRING, " +K_CITY + " STRING, "+K_SIGN + " STRING" + ")"};
		}

		@Override
		public final void onUpgrade(DatabaseManager database, int oldVer, int newVer) {
			// 各版本依次向下执行升级，不使用break
			switch (oldVer) {
				// Each step checks newVer before running. An upgrade from 5 to 20 adds user_stamp,
				// zeroes it, then adds the seven profile columns. From 5 to 18 it adds and zeroes
				// user_stamp but skips the profile columns, and from 18 to 20 it adds only the
				// profile columns. From 20 upward no case matches and nothing runs.
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:{
					if (newVer > 6) {
						database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + K_USER_STAMP + " INT");
					}
				}
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
					
				case 17:{
					if (newVer > 17) {
						// Zeroes the stamp of every existing row, including stamps just added as
						// NULL by the step above.
						database.execSQL("UPDATE " + TABLE_NAME + " SET " + K_USER_STAMP + " = 0");
					}
				}
				case 18:
				case 19:{
					if (newVer > 19) {
						database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + K_BIRTHDAY + " INT");
						database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + K_AGE + " INT");
						database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + K_CONSTELLATION + " STRING");
						database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + K_COUNTRY + " STRING");
						database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + K_PROVINCE + " STRING");
						database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + K_CITY + " STRING");
						database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + K_SIGN + " STRING");
					}
				}
			}
		}
	}

	/**
	 * Converts the message into a new User and passes it to saveUser, so the proto path also gets
	 * the session overlay and the cache update.
	 */
	public final void saveUserProto (UserPbMessage userProto) {
		User user = new User();
		user.copyFrom(userProto);
		saveUser(user);
	}

	/**
	 * 保存用户信息，
	 * 
	 * @param user
	 * 
	 * 
	 */
	public final void saveUser (User user) {
		// A null user is ignored. The session overlay runs before caching and writing, so for the
		// current user both the cached object and the row hold the session's values.
		if (user == null) {
			return;
		}
		// 如果user的id 等于 当前用户的id 那么获取当前保存的用户信息设置给他
		if (isCurrentUser(user.id)) {
			fillFromSession(user);
		}

		// Either branch ends with the passed object as the cached value for its id; fields are not
		// merged with an earlier entry.
		if(!userCache.containsKey(user.id)){
			userCache.put(user.id, user);
		}else{
			userCache.replace(user.id, user);
		}

		ContentValues values = new ContentValues();

		values.put(UserTable.K_ID, user.id);

		values.put(UserTable.K_NAME, user.name);

		values.put(UserTable.K_GENDER, user.gender);

		if (user.portrait != null) {
			if (user.portrait.thumb != null) {
				
				Logger.verbose("UserStorage addUser user.portrait.thumb.file=%s", user.portrait.thumb.file);
				
				values.put(UserTable.K_PORTRAIT_THUMB_FILE, user.portrait.thumb.file);
				values.put(UserTable.K_PORTRAIT_THUMB_WIDTH, user.portrait.thumb.width);
				values.put(UserTable.K_PORTRAIT_THUMB_HEIGHT, user.portrait.thumb.height);
			}
			if (user.portrait.original != null) {
				values.put(UserTable.K_PORTRAIT_ORIGIN_FILE, user.portrait.original.file);
				values.put(UserTable.K_PORTRAIT_ORIGIN_WIDTH, user.portrait.original.width);
				values.put(UserTable.K_PORTRAIT_ORIGIN_HEIGHT, user.portrait.original.height);
			}
		}
		long radioId = 0;
		// Only the first radio id is stored, and only when it is 0 or greater. A null or empty
		// list leaves the column out, and the logged radioId is then 0.
		if (user.radioIds != null && user.radioIds.size() > 0) {
			radioId = user.radioIds.get(0).longValue();
			if (radioId >= 0) {
				values.put(UserTable.K_RADIO_ID, radioId);
			}
		}
		Logger.info("xiaoming addUser userId=%s,name=%s,radioId=%s",user.id,user.name,radioId);
		
		values.put(UserTable.K_USER_STAMP, user.stamp);
		
		values.put(UserTable.K_BIRTHDAY, user.birthday);

		values.put(UserTable.K_AGE, user.age);

		values.put(UserTable.K_COUNTRY, user.country);

		values.put(UserTable.K_PROVINCE, user.province);

		values.put(UserTable.K_CITY, user.city);

		values.put(UserTable.K_CONSTELLATION, user.constellation);

		values.put(UserTable.K_SIGN, user.signature);

		// The value returned by replace is used only in the log line that follows.
		long id = db.replace(UserTable.TABLE_NAME, null, values);
		Logger.verbose("UserStorage add user id = %s", id);
	}
	
	/**
	 * Touches only name, gender and portrait, both in the cache when an entry exists and in the
	 * table. The cached portrait is swapped only for a non-null new one that is a different
	 * object. When the user is not cached, fillFromSession receives null and does nothing.
	 */
	public final void updateUser(LikedUser user) {
	    //更新
		User cache = userCache.get(user.id);
		if(cache!=null){
			cache.name = user.name;
			cache.gender = user.gender;
			if(cache.portrait != user.portrait && user.portrait != null){
				Logger.verbose("UserStorage addUser cache!=null,old file=%s,new file =%s", cache.portrait != null ? cache.portrait.thumb.file : null,user.portrait.thumb.file);
				cache.portrait = user.portrait;
			}
		}
		Logger.verbose("UserStorage addUser cache=null,new file =%s", user.portrait != null ? user.portrait.thumb.file : null);
		
		if (isCurrentUser(user.id)) {
			fillFromSession(cache);
		}
		
		ContentValues values = new ContentValues();

	    values.put(UserTable.K_ID, user.id);
	    values.put(UserTable.K_NAME, user.name);
	    // A non-null portrait must carry both thumb and original, because all six portrait columns
	    // are read from them.
	    if (user.portrait != null) {
	    values.put(UserTable.K_PORTRAIT_THUMB_FILE, user.portrait.thumb.file);
	    values.put(UserTable.K_PORTRAIT_THUMB_WIDTH, user.portrait.thumb.width);
	    values.put(UserTable.K_PORTRAIT_THUMB_HEIGHT, user.portrait.thumb.height);
	    values.put(UserTable.K_PORTRAIT_ORIGIN_FILE, user.portrait.original.file);
	    values.put(UserTable.K_PORTRAIT_ORIGIN_WIDTH, user.portrait.original.width);
	    values.put(UserTable.K_PORTRAIT_ORIGIN_HEIGHT, user.portrait.original.height);
	    }
	    values.put(UserTable.K_GENDER, user.gender);
	    // An existing row is updated in place, so columns not set here, such as stamp and
	    // birthday, keep their values. A new row is created through replace without those columns.
	    if(userExists(user.id)){
	    	db.update(UserTable.TABLE_NAME, values,UserTable.K_ID+" = "+user.id);
	    }else{
	    	db.replace(UserTable.TABLE_NAME, "user",values);
	    }
	}

	/**
	 * Saves the users one at a time; a null list throws NullPointerException from the loop.
	 */
	public final void saveUsers(final List<UserPbMessage> userList) {
		for (UserPbMessage userProto : userList) {
			saveUserProto(userProto);
		}
	}

	public final void replaceUsers(final List<UserPbMessage> userList) {
		// All saves share one transaction identified by the returned ticket. It is marked
		// successful only after every save returns, and endTransaction runs in finally, so an
		// exception in any save leaves the transaction unmarked.
		int ticket = db.beginTransaction();
		try {
		saveUsers(userList);
		db.setTransactionSuccessful(ticket);
		} finally {
			db.endTransaction(ticket);
		}
	}

	/**
	 * Checks the cache first. On a miss it reads the row, builds a new User and caches it. When no
	 * row exists, or reading it throws, it returns null and caches nothing.
	 */
	private User loadUser(long userId) {
		User user = userCache.get(userId);
		if(user == null){
			Cursor cursor = db.query(UserTable.TABLE_NAME, null, UserTable.K_ID + " = " + userId, null);
			try {
				if (cursor.moveToFirst()) {
					user = new User(); 
	
					// 有嵌套对象的暂时都直接创建
					user.id = cursor.getLong(cursor.getColumnIndex(UserTable.K_ID));
					user.name = cursor.getString(cursor.getColumnIndex(UserTable.K_NAME));
					user.gender = cursor.getInt(cursor.getColumnIndex(UserTable.K_GENDER));
					
					// Each row read produces a portrait with both parts and a one-element radioIds
					// list. This relies on a new Cover holding non-null thumb and original.
					user.portrait = new Cover();
					user.portrait.thumb.file = cursor.getString(cursor.getColumnIndex(UserTable.K_PORTRAIT_THUMB_FILE));
					user.portrait.thumb.width = cursor.getInt(cursor.getColumnIndex(UserTable.K_PORTRAIT_THUMB_WIDTH));
					user.portrait.thumb.height = cursor.getInt(cursor.getColumnIndex(UserTable.K_PORTRAIT_THUMB_HEIGHT));
					user.portrait.original.file = cursor.getString(cursor.getColumnIndex(UserTable.K_PORTRAIT_ORIGIN_FILE));
					user.portrait.original.width = cursor.getInt(cursor.getColumnIndex(UserTable.K_PORTRAIT_ORIGIN_WIDTH));
					user.portrait.original.height = cursor.getInt(cursor.getColumnIndex(UserTable.K_PORTRAIT_ORIGIN_HEIGHT));
	
					user.radioIds = new ArrayList<Long>();
					user.radioIds.add(cursor.getLong(cursor.getColumnIndex(UserTable.K_RADIO_ID)));
	
					user.stamp = cursor.getInt(cursor.getColumnIndex(UserTable.K_USER_STAMP));
					user.birthday = cursor.getLong(cursor.getColumnIndex(UserTable.K_BIRTHDAY));
					user.age = cursor.getInt(cursor.getColumnIndex(UserTable.K_AGE));
					user.constellation = cursor.getString(cursor.getColumnIndex(UserTable.K_CONSTELLATION));
					user.country = cursor.getString(cursor.getColumnIndex(UserTable.K_COUNTRY));
					user.province = cursor.getString(cursor.getColumnIndex(UserTable.K_PROVINCE));
					user.city = cursor.getString(cursor.getColumnIndex(UserTable.K_CITY));
					user.signature = cursor.getString(cursor.getColumnIndex(UserTable.K_SIGN));
					
					userCache.put(user.id, user);
				}
			} catch (Exception x) {
			    Logger.logException(x);
			    user = null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return user;
	}

	/**
	 * For the current user, the session overlay is applied on every call, including cache hits,
	 * and it edits the cached object in place.
	 */
	public final User getUser(long userId) {
		User user = null;
		user = loadUser(userId);
		if (user != null && isCurrentUser(userId)) {
			fillFromSession(user);
		}
		return user;
	}

	/**
	 * A query failure is logged and reported as false.
	 */
	private boolean userExists(long userId){
	    boolean isExist = false;
		Cursor c = db.query(UserTable.TABLE_NAME, new String[]{"*"}, UserTable.K_ID+" = "+userId, null);
	    try{
	    	isExist = c.getCount()>0;
	    }catch(Exception x){
	    	Logger.logException(x);
	    }finally{
	    	if(c != null){
	    		c.close();
	    	}
	    }
	    return isExist;
	}
}
