/*
 * An implementation pairs an integer kind with the raw bytes recorded for it.
 */
package com.dorvinia.lizhifm.util.storage;

/**
 * One operation kept in the operation log: a type and its bytes.
 */
public interface OpRecord {
    int getType();

    byte[] getData();
}
