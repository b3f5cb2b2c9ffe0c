// Stand-in for the shrunk protobuf-lite runtime (obfuscated com.d.a); hands on to protobuf-java 2.6.1.
// a_2 = com.google.protobuf.AbstractMessageLite (the _2/_3 suffixes are decompiler clash renames).
package com.d.a;

public abstract class a_2 {

    /** AbstractMessageLite.Builder. */
    public abstract static class a_3 implements Cloneable {
        /** clone(), the bridge typed as this builder. */
        public abstract a_3 a();
    }
}
