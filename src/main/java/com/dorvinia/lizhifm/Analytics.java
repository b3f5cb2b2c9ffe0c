/*
 * Turns analytics event details into JSON text. Every public method passes alternating names and
 * values to label, which puts each pair into one JSONObject and returns its string form. No state
 * is kept. Ids, pages and positions go in as JSON numbers, and strings go in as JSON strings. A
 * null value is written as an empty string, so its key is still present.
 */
package com.dorvinia.lizhifm;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the labels sent with analytics events: small JSON objects of named values. */
public final class Analytics {
  /**
   * Only static methods; no instances are made.
   */
  private Analytics() {
  }

  /** A tap on a page component: page, component type, component name, item index, position. */
  public static String moduleClickLabel(String page, String type, String name, int index, int position) {
    return label("page", page, "type", type, "name", name, "index", index, "position", position);
  }

  /** A tap on a named item of a page component. */
  public static String moduleClickLabel(String page, String type, String name, String item) {
    return label("page", page, "type", type, "name", name, "item", item);
  }

  /** A tab of a page's tab component chosen. */
  public static String tabClickLabel(String tab, String page) {
    return label("tab", tab, "page", page);
  }

  /** A radio of a page component's radio list tapped or shown. */
  public static String buildRadioListEvent(long radioId, int page, int position, String key, String source) {
    return label("radioId", radioId, "page", page, "position", position, "key", key, "source", source);
  }

  /** A page component shown. */
  public static String buildFinderModuleEvent(String page, String type, String name, long id, int position) {
    return label("page", page, "type", type, "name", name, "id", id, "position", position);
  }

  /** A radio of the same-city list tapped or shown, with the list's location. */
  public static String cityEventLabel(long radioId, int page, int position, String city, String province,
      String district) {
    return label("radioId", radioId, "page", page, "position", position, "city", city, "province", province,
        "district", district);
  }

  /** A named item (its text) picked. */
  public static String format(String name, Object item) {
    // String.valueOf runs before label's null check, so a null item becomes the text "null", not
    // an empty string: format("tab", null) gives {"tab":"null"}.
    return label(name, String.valueOf(item));
  }

  /** A comment of a program (or a special) lauded. */
  public static String programCommentLabel(long programId, long commentId) {
    return label("programId", programId, "commentId", commentId);
  }

  /** An item of a list shown: its id, page and position, with the list's page, source and keyword. */
  public static String buildExposureData(long id, int page, int position, String pageName, String source,
      String idType, String keyword) {
    return label("id", id, "page", page, "position", position, "pageName", pageName, "source", source,
        "idType", idType, "keyword", keyword);
  }

  /** A program of a page component tapped: the page, component, radio, program and what was done. */
  public static String buildFinderModuleClick(String page, String type, String name, long radioId, long programId,
      int index, int position, String action) {
    return label("page", page, "type", type, "name", name, "radioId", radioId, "programId", programId,
        "index", index, "position", position, "action", action);
  }

  /** Where a program was played from (a null program gives only the source). */
  public static String buildPlaySource(String source, com.dorvinia.lizhifm.model.Program program) {
    // With a program, its radioId and id are added: source "home" with program 5 of radio 9 gives
    // source, radioId 9 and programId 5. A null program skips reading those fields.
    return program == null ? label("source", source)
        : label("source", source, "radioId", program.radioId, "programId", program.id);
  }

  /** A similar radio tapped: the radio, its place in the row and the radio it is similar to. */
  public static String similarRadioLabel(long radioId, int position, long similarToRadioId) {
    return label("radioId", radioId, "position", position, "similarityRadioId", similarToRadioId);
  }

  /** A radio's ad shown: the ad's extra report value and id. */
  public static String adExposureLabel(String extra, String adId) {
    return label("extra", extra, "adId", adId);
  }

  /**
   * Names sit at even indexes, each followed by its value, so the count must be even; a trailing
   * name without a value runs past the end of the array. A repeated name keeps only its last
   * value, since put replaces it.
   */
  private static String label(Object... namesAndValues) {
    JSONObject label = new JSONObject();
    try {
      for (int i = 0; i < namesAndValues.length; i += 2) {
        // A null value is swapped for "" because put with a null value would remove the key rather
        // than store it.
        label.put((String) namesAndValues[i], namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1]);
      }
    } catch (JSONException e) {
      // Names are never null, so put does not throw.
    }
    return label.toString();
  }
}
