/*
 * Single-field holder naming the current program by its id.
 */
package com.dorvinia.lizhifm.model;

/** The program the player is on. */
public class PlayingProgram {
    public long programId;
}
