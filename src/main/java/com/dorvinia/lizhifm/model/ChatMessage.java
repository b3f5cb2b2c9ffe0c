/*
 * Chat message holder whose constructor fills the receiver as a bare User that carries only an id.
 */
package com.dorvinia.lizhifm.model;

/** A chat message; type 1 is sent by the user, 0 received. */
public class ChatMessage {
    public long id;
    public long senderId;
    public User receiver;
    public String content;
    public int type;

    /** A message to the user receiverId; its id is a local one, the time it was made in ms. */
    public ChatMessage(long receiverId, String content, int type) {
        // Two messages made in the same millisecond get the same id.
        this.id = System.currentTimeMillis();
        // senderId is left at 0, and only the receiver's id is set; its name stays null.
        this.receiver = new User();
        this.receiver.id = receiverId;
        this.content = content;
        this.type = type;
    }
}
