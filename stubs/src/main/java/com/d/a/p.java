// Stand-in for the shrunk protobuf-lite runtime (obfuscated com.d.a); hands on to protobuf-java 2.6.1.
// p = com.google.protobuf.Parser / AbstractParser.
package com.d.a;

public abstract class p<T> {

    /** parsePartialFrom(CodedInputStream, ExtensionRegistryLite). */
    public abstract T a(e input, g registry) throws j;

    /** parseFrom(byte[]). */
    public T a(byte[] data) throws j {
        e input = e.a(data);
        T message = a(input, g.a());
        try {
            input.checkLastTagWas(0);
        } catch (j x) {
            x.a = message instanceof h ? (h) message : null;
            throw x;
        }
        if (message instanceof h && !((h) message).c()) {
            // Protobuf uses the longer text that s carries here; this stub's is shorter.
            j x = new j("Message was missing required fields.");
            x.a = (h) message;
            throw x;
        }
        return message;
    }
}
