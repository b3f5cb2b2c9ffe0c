/*
 * Holds one static flag that setActive writes.
 */
package com.dorvinia.lizhifm.activities;

/** Whether the car mode screen is up. */
public final class CarModeState {
  private static boolean active;

  public static void setActive(boolean isActive) {
    active = isActive;
  }
}
