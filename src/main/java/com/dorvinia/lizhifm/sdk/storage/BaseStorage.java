package com.dorvinia.lizhifm.sdk.storage;

/**
 * Base of the storages that keep an in-memory cache over their table.
 */
public abstract class BaseStorage {
}
