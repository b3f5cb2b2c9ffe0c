/*
 * Holds the signed-in user id and session string; the two setters are synchronized, and the fields
 * are public for reading.
 */
package com.dorvinia.lizhifm;

/** Who is signed in, as each request's head tells the server: the user id and the session. */
public final class SessionManager {
  public long uid;
  public String session;

  public synchronized void updateSession(String session) {
    this.session = session;
  }

  public synchronized void updateUid(long uid) {
    this.uid = uid;
  }
}
