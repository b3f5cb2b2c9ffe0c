/*
 * A callback that PageFragment calls after building or showing its page.
 */
package com.dorvinia.lizhifm.page;

/** A component told to check whether its view is on screen, and to report it if so. */
public interface ExposureObserver {
  void updateExposure();
}
