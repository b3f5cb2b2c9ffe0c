/*
 * A plain mutable holder with public fields and no behaviour.
 */
package com.dorvinia.lizhifm.notification;

/** What a program-state notification carries: the program and the player's state for it. */
public class ObserverEvent {
  public long programId;
  public int state;
}
