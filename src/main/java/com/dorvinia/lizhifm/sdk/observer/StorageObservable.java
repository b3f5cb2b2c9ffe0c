/*
 * Lets a storage announce changes. A subclass calls notifyChanged, which posts to the notification
 * center under the runtime subclass's name rather than this base class's.
 */
package com.dorvinia.lizhifm.sdk.observer;

import com.dorvinia.lizhifm.AppComponents;

/**
 * A storage whose changes are posted on the app's notification bus, under the storage's class
 * name, with the storage as the data.
 */
public abstract class StorageObservable {

    protected final void notifyChanged() {
        AppComponents.getNotificationCenter().postNotification(getClass().getName(), this);
    }
}
