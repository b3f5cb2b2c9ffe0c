// Stand-in for the shrunk protobuf-lite runtime (obfuscated com.d.a); hands on to protobuf-java 2.6.1.
// d = com.google.protobuf.ByteString.
package com.d.a;

import com.google.protobuf.ByteString;

import java.io.OutputStream;

/**
 * Defines no equals or hashCode, so two instances holding the same bytes compare unequal in this
 * stub, unlike ByteString, which compares by content.
 */
public final class d {
    /** EMPTY. */
    public static final d b = new d(ByteString.EMPTY);

    final ByteString bytes;

    d(ByteString bytes) {
        this.bytes = bytes;
    }

    /** newOutput(). */
    public static b_2 h() {
        return new b_2(ByteString.newOutput());
    }

    /** copyFromUtf8(String). */
    public static d a(String text) {
        return new d(ByteString.copyFromUtf8(text));
    }

    /** size(). */
    public final int a() {
        return bytes.size();
    }

    /** concat(ByteString). */
    public final d a(d other) {
        return new d(bytes.concat(other.bytes));
    }

    /** toByteArray(). */
    public final byte[] d() {
        return bytes.toByteArray();
    }

    /** toStringUtf8(). */
    public final String e() {
        return bytes.toStringUtf8();
    }

    /** isValidUtf8(). */
    public final boolean f() {
        return bytes.isValidUtf8();
    }

    /** ByteString.Output. */
    public static final class b_2 extends OutputStream {
        private final ByteString.Output out;

        b_2(ByteString.Output out) {
            this.out = out;
        }

        @Override
        public void write(int b) {
            out.write(b);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            out.write(b, off, len);
        }

        /** toByteString(). */
        public final d a() {
            return new d(out.toByteString());
        }
    }
}
