/*
 * Namespace for bus events about chat messages; its one event names the user whose messages were
 * cleared.
 */
package com.dorvinia.lizhifm.model;

/** Events about the chat messages, posted on the notification bus. */
public final class MessageEvents {

    /** The messages exchanged with one user were cleared. */
    public static final class ClearEvent {
        /**
         * Every ClearEvent uses this one bus key, whatever the user.
         */
        public static final String KEY = "message_clear";
        public final long userId;

        /**
         * The constructor is private, so instances come only through of, which takes the user id.
         */
        private ClearEvent(long userId) {
            this.userId = userId;
        }

        public static ClearEvent of(long userId) {
            return new ClearEvent(userId);
        }
    }
}
