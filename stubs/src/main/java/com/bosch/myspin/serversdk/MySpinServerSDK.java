// Stands in for the Bosch mySPIN server SDK (com.bosch.myspin.serversdk.MySpinServerSDK), which
// links the phone to a car's head unit. A plain stand-in: no car is ever connected, listeners are
// not called and there is no vehicle data.
package com.bosch.myspin.serversdk;

import android.app.Dialog;

import java.util.HashMap;
import java.util.Map;

/** The car link; never connected. */
public final class MySpinServerSDK {
  /** Told when the car connects or disconnects. */
  public interface ConnectionStateListener {
    void onConnectionStateChanged(boolean connected);
  }

  private static final MySpinServerSDK INSTANCE = new MySpinServerSDK();

  private MySpinServerSDK() {}

  public static MySpinServerSDK sharedInstance() {
    return INSTANCE;
  }

  public boolean isConnected() {
    return false;
  }

  public void registerConnectionStateListener(ConnectionStateListener listener) throws MySpinException {}

  public void unregisterConnectionStateListener(ConnectionStateListener listener) throws MySpinException {}

  public void registerCarDataChangedListener(OnCarDataChangeListener listener) throws MySpinException {}

  public void unregisterCarDataChangedListener(OnCarDataChangeListener listener) throws MySpinException {}

  public void registerDialog(Dialog dialog) throws MySpinException {}

  public boolean canAccessVehicleData(long key) {
    return false;
  }

  public Map<String, Object> getVehicleData(long key) {
    return new HashMap<String, Object>();
  }
}
