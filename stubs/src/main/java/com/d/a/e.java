// Stand-in for the shrunk protobuf-lite runtime (obfuscated com.d.a); hands on to protobuf-java 2.6.1.
// e = com.google.protobuf.CodedInputStream.
package com.d.a;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class e {
    // CodedInputStream's default recursion limit; its own depth counter only covers its own readMessage.
    private static final int RECURSION_LIMIT = 64;

    private final CodedInputStream in;
    private int depth;

    private e(CodedInputStream in) {
        this.in = in;
    }

    /** newInstance(byte[]). */
    public static e a(byte[] data) {
        return new e(CodedInputStream.newInstance(data));
    }

    /** readTag(). */
    public final int a() throws IOException {
        try {
            return in.readTag();
        } catch (InvalidProtocolBufferException x) {
            throw j.of(x);
        }
    }

    /** skipField(tag, out): the skipped field is copied into out. */
    public final boolean a(int tag, f out) throws IOException {
        try {
            return in.skipField(tag, out.out);
        } catch (InvalidProtocolBufferException x) {
            throw j.of(x);
        }
    }

    /** readMessage(parser, registry). */
    public final <T> T a(p<T> parser, g registry) throws IOException {
        try {
            int length = in.readRawVarint32();
            if (depth >= RECURSION_LIMIT) {
                // Protobuf's own text for this case goes on to suggest raising the limit with
                // setRecursionLimit; here the limit is fixed and the text shorter.
                throw new j("Protocol message had too many levels of nesting.");
            }
            int oldLimit = in.pushLimit(length);
            ++depth;
            T result = parser.a(this, registry);
            in.checkLastTagWas(0);
            --depth;
            in.popLimit(oldLimit);
            return result;
        } catch (InvalidProtocolBufferException x) {
            throw j.of(x);
        }
    }

    /** readBool(). */
    public final boolean b() throws IOException {
        try {
            return in.readBool();
        } catch (InvalidProtocolBufferException x) {
            throw j.of(x);
        }
    }

    /** readUInt32(). */
    public final int c() throws IOException {
        try {
            return in.readUInt32();
        } catch (InvalidProtocolBufferException x) {
            throw j.of(x);
        }
    }

    /** readBytes(). */
    public final d e() throws IOException {
        try {
            return new d(in.readBytes());
        } catch (InvalidProtocolBufferException x) {
            throw j.of(x);
        }
    }

    /** readInt32(). */
    public final int f() throws IOException {
        try {
            return in.readInt32();
        } catch (InvalidProtocolBufferException x) {
            throw j.of(x);
        }
    }

    /** readInt64(). */
    public final long g() throws IOException {
        try {
            return in.readInt64();
        } catch (InvalidProtocolBufferException x) {
            throw j.of(x);
        }
    }

    void checkLastTagWas(int tag) throws j {
        try {
            in.checkLastTagWas(tag);
        } catch (InvalidProtocolBufferException x) {
            throw j.of(x);
        }
    }
}
