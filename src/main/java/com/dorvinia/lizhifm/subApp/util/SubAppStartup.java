/*
 * At each start, unless storage reports main-app mode, reads the sub app's JSON file and rewrites
 * the platform radios, the plat_search table and config rows from it, then loads the saved point
 * balance into AppComponents. The steps run in file order inside one try, so a failure part way
 * leaves earlier tables already rewritten and later ones untouched.
 */
package com.dorvinia.lizhifm.subApp.util;

import android.content.ContentValues;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.AppPaths;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.StreamUtils;
import com.dorvinia.lizhifm.util.storage.AppStorage;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The sub app's part of each start: outside main-app mode its data file is written into its tables
 * and its point balance is read back.
 */
public final class SubAppStartup {
  /**
   * The sub app's data, whose presence makes the app the sub app: {"config": {row id: value},
   * "radios": [radio id], "searches": [{"platId", "keyword", "counts"}]}.
   */
  public static final File dataFile = new File(AppPaths.externalRootPath, "sub_app.json");

  public static void start() {
    if (!AppComponents.getStorage().appModeStorage.isMainAppMode()) {
      loadData();
      // This runs even when loading the file failed, since loadData only logs its errors; with no
      // saved value the balance is 0.
      AppComponents.currentPoint = AppContextHolder.getSharedPreferences().getInt("sub_current_point", 0);
    }
  }

  private static void loadData() {
    AppStorage storage = AppComponents.getStorage();
    try (FileInputStream in = new FileInputStream(dataFile)) {
      JSONObject data = new JSONObject(StreamUtils.readString(in));
      JSONArray radios = data.optJSONArray("radios");
      List<Long> radioIds = new ArrayList<Long>();
      // A missing "radios" array leaves the list empty, so the platform radios are replaced with
      // none.
      for (int i = 0; radios != null && i < radios.length(); i++) {
        radioIds.add(radios.getLong(i));
      }
      storage.radioStorage.replacePlatRadios(radioIds);
      JSONArray searches = data.optJSONArray("searches");
      // Old search rows are cleared first, so the table ends up holding only this file's searches;
      // "platId" and "keyword" are required, while "counts" defaults to 0.
      storage.platSearchStorage.db.delete("plat_search", null);
      for (int i = 0; searches != null && i < searches.length(); i++) {
        JSONObject search = searches.getJSONObject(i);
        ContentValues values = new ContentValues();
        values.put("plat_id", search.getInt("platId"));
        values.put("vkeyword", search.getString("keyword"));
        values.put("counts", search.optInt("counts"));
        storage.platSearchStorage.db.insert("plat_search", values);
      }
      JSONObject config = data.getJSONObject("config");
      // Keys must parse as ints; a non-numeric key throws and stops the remaining config rows.
      for (Iterator<String> ids = config.keys(); ids.hasNext(); ) {
        String id = ids.next();
        storage.configStorage.setValue(Integer.parseInt(id), config.getString(id));
      }
    } catch (Exception e) {
      Logger.error(e);
    }
  }
}
