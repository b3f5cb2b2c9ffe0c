/*
 * Single-field holder whose only data is a program id, set by callers.
 */
package com.dorvinia.lizhifm.model;

/** A program contributed to a group. */
public class Contribution {
    public long programId;
}
