// Stand-in for the shrunk protobuf-lite runtime (obfuscated com.d.a); hands on to protobuf-java 2.6.1.
// j = com.google.protobuf.InvalidProtocolBufferException.
package com.d.a;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public class j extends IOException {
    private static final long serialVersionUID = 1L;

    /** unfinishedMessage. */
    public h a;

    public j(String message) {
        super(message);
    }

    static j of(InvalidProtocolBufferException cause) {
        j result = new j(cause.getMessage());
        result.initCause(cause);
        return result;
    }
}
