// Stand-in for the shrunk protobuf-lite runtime (obfuscated com.d.a); hands on to protobuf-java 2.6.1.
// h = com.google.protobuf.GeneratedMessageLite, standalone over the wrappers in this package.
package com.d.a;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public abstract class h extends com.d.a.a_2 {

    protected h() {
    }

    /** GeneratedMessageLite(Builder); the builder itself is read by the subclass. */
    protected h(byte unused) {
    }

    /** isInitialized(). */
    public abstract boolean c();

    /** writeTo(CodedOutputStream). */
    public abstract void a(f output) throws IOException;

    /** getSerializedSize(). */
    public abstract int b();

    public final boolean isInitialized() {
        return c();
    }

    public final byte[] toByteArray() {
        try {
            byte[] result = new byte[b()];
            CodedOutputStream output = CodedOutputStream.newInstance(result);
            a(new f(output));
            output.checkNoSpaceLeft();
            return result;
        } catch (IOException x) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", x);
        }
    }

    /** GeneratedMessageLite.Builder. */
    public abstract static class a_2 extends com.d.a.a_2.a_3 {
        /** unknownFields. */
        public d a = d.b;

        protected a_2() {
        }

        /** clone(), the bridge typed as GeneratedMessageLite.Builder. */
        public abstract a_2 b();

        /** isInitialized(). */
        public abstract boolean c();

        @Override
        public abstract Object clone() throws CloneNotSupportedException;
    }
}
