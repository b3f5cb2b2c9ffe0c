// Stands in for the Bosch mySPIN server SDK's checked exception. The stand-in SDK never throws it.
package com.bosch.myspin.serversdk;

/** A failure of the car link. */
public class MySpinException extends Exception {
  public MySpinException(String message) {
    super(message);
  }
}
