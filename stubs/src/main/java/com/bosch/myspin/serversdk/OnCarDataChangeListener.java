// Stands in for the Bosch mySPIN server SDK's car data listener. Nothing calls it: no car is
// connected.
package com.bosch.myspin.serversdk;

import android.location.Location;

/** Told of the car's day/night mode, location and stationary state. */
public interface OnCarDataChangeListener {
  void onDayNightModeChanged(boolean night);

  void onLocationUpdate(Location location);

  void onCarStationaryStatusChanged(boolean stationary);
}
