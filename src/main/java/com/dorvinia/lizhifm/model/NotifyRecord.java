/*
 * Plain row holder; sender is created up front so readers can set its fields directly.
 */
package com.dorvinia.lizhifm.model;

/** A row of notifylist with its sender. */
public class NotifyRecord {
    public long notifyId;
    public String content;
    public int readState;
    public int time;
    public User sender = new User();
}
