/*
 * A global registry mapping each activity to the components built for it. PageFragment registers
 * every component it builds, and unregister destroys all those of one activity in a single call.
 * Both methods are synchronized on the class.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The components the pages of each screen have built, released together when the screen goes. */
public final class ComponentManager {
  /**
   * Keys by activity. The lists are held until unregister removes them, so they keep their
   * activities alive until then.
   */
  private static final HashMap<Activity, List<BaseComponent>> components = new HashMap<>();

  public static synchronized void register(Activity activity, BaseComponent component) {
    List<BaseComponent> list = components.get(activity);
    if (list == null) {
      list = new ArrayList<>();
      components.put(activity, list);
    }
    list.add(component);
  }

  public static synchronized void unregister(Activity activity) {
    // Removed before the components are destroyed, so a second unregister finds nothing.
    List<BaseComponent> list = components.remove(activity);
    if (list != null) {
      for (BaseComponent component : list) {
        // Components that PageFragment has already destroyed are skipped, so none is destroyed
        // twice.
        if (!component.destroyed) {
          component.destroy();
        }
      }
    }
  }
}
