/*
 * For each radio, stores its info through radioStorage, then inserts a row holding its id into the
 * recommend_radio table, one insert per radio in list order.
 */
package com.dorvinia.lizhifm.page.json.handler;

import android.content.ContentValues;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.util.storage.AppStorage;

import java.util.List;

/** Keeps recommended radios: each radio saved, and listed in the recommend_radio table. */
public final class RecommendRadiosHandler {
  public static void handle(List<ModelProtos.RadioPbMessage> radios) {
    AppStorage storage = AppComponents.getStorage();
    for (ModelProtos.RadioPbMessage radio : radios) {
      storage.radioStorage.saveRadioInfo(radio);
      ContentValues values = new ContentValues();
      values.put("radio_id", radio.id);
      // Every call inserts; rows already present are neither cleared nor checked here.
      storage.recommendRadioStorage.database.insert("recommend_radio", values);
    }
  }
}
