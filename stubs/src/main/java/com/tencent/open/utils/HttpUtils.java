// Stands in for the Tencent Open SDK (com.tencent.open.utils.HttpUtils): the errors of its HTTP calls.
package com.tencent.open.utils;

public final class HttpUtils {
  public static class NetworkUnavailableException extends Exception {
    public NetworkUnavailableException(String message) {
      super(message);
    }
  }

  public static class HttpStatusException extends Exception {
    public HttpStatusException(String message) {
      super(message);
    }
  }
}
