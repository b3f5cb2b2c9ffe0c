// Stand-in for the shrunk protobuf-lite runtime (obfuscated com.d.a); hands on to protobuf-java 2.6.1.
// s = com.google.protobuf.UninitializedMessageException (the shrunk copy's no-arg form).
package com.d.a;

public class s extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public s() {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    }
}
