/*
 * Stores, looks up and deletes play records per user, keyed by user id, a track or jockey id and a
 * duration value. Each method first resolves the user id from the session storage and uses 0 when
 * nobody is logged in, so records made while logged out are kept apart from any account's records.
 * Saving an empty string deletes the record instead of writing one.
 */
package com.dorvinia.lizhifm.util;

import android.content.ContentValues;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.util.storage.PlayRecordStorage;
import com.dorvinia.lizhifm.util.storage.SessionStorage;

public final class PlayRecordUtils
{

  public static String queryRecordPosition(long jockeyId, int playedDuration)
  {
    long userid = 0;
    SessionStorage sessionDBHelper = AppComponents.getStorage().sessionStorage;
    if (sessionDBHelper.isLoggedIn()) {
      userid = sessionDBHelper.getUid();
    }
    return AppComponents.getStorage().playRecordStorage.getContent(userid, jockeyId, playedDuration);
  }

  /**
   * 保存播放记录
   */

  public static void saveRecord(String finalStr, final long trackId, final int duration)
  {
    long userid = 0;
    SessionStorage sessionDBHelper = AppComponents.getStorage().sessionStorage;
    if (sessionDBHelper.isLoggedIn()) {
      userid = sessionDBHelper.getUid();
    }
    if (TextFormatUtils.isEmptyText(finalStr)) {
      AppComponents.getStorage().playRecordStorage.delete(userid, trackId, duration);
    }
    else {
      PlayRecordStorage recordStorage = AppComponents.getStorage().playRecordStorage;
      if (TextFormatUtils.isEmptyText(finalStr)) {
        recordStorage.delete(userid, trackId, duration);
      }
      else {
        // The row is written with SQLiteDatabase.replace, which inserts it or, when it clashes
        // with an existing row on a unique constraint, replaces that row.
        ContentValues values = new ContentValues();
        values.put(PlayRecordStorage.COLUMN_USER_ID, userid);
        values.put(PlayRecordStorage.COLUMN_TRACK_ID, trackId);
        values.put(PlayRecordStorage.COLUMN_CONTENT, finalStr);
        values.put(PlayRecordStorage.COLUMN_DURATION, duration);
        recordStorage.database.replace(PlayRecordStorage.TABLE, null, values);
      }
    }
  }

  /**
   * 删除播放记录
   */
  public static void deleteRecord(final long trackId, final int playDuration)
  {
    long userid = 0;
    SessionStorage sessionDBHelper = AppComponents.getStorage().sessionStorage;
    if (sessionDBHelper.isLoggedIn()) {
      userid = sessionDBHelper.getUid();
    }
    AppComponents.getStorage().playRecordStorage.delete(userid, trackId, playDuration);
  }

  /**
   * 根据状态取得播放模式
   */
  public static int resolveMode(boolean isLoop, boolean isRadom)
  {
    // Random takes priority over loop: (loop true, random true) gives 2, (true, false) gives 0 and
    // (false, false) gives 1.
    return isRadom ? 2 : isLoop ? 0 : 1;
  }
}
