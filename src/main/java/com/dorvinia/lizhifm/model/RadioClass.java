/*
 * Single-field holder of the name of the class a label belongs to.
 */
package com.dorvinia.lizhifm.model;

/** The class a radio's label belongs to. */
public class RadioClass {
    public String name;
}
