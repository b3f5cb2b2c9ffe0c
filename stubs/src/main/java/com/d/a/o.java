// Stand-in for the shrunk protobuf-lite runtime (obfuscated com.d.a); hands on to protobuf-java 2.6.1.
// o = com.google.protobuf.MessageLiteOrBuilder.
package com.d.a;

/**
 * Declares nothing in this stub, unlike protobuf's, which declares getDefaultInstanceForType and
 * isInitialized.
 */
public interface o {
}
