// Stand-in for the shrunk protobuf-lite runtime (obfuscated com.d.a); hands on to protobuf-java 2.6.1.
// f = com.google.protobuf.CodedOutputStream.
package com.d.a;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes protocol buffer fields by passing each call to the protobuf-java CodedOutputStream it
 * wraps; a message field is written as its tag, then the message's size from b() as a varint, then
 * the message's own a(f) output.
 */
public final class f {
    final CodedOutputStream out;

    f(CodedOutputStream out) {
        this.out = out;
    }

    /** newInstance(OutputStream). */
    public static f a(OutputStream output) {
        return new f(CodedOutputStream.newInstance(output));
    }

    /** flush(). */
    public final void a() throws IOException {
        out.flush();
    }

    /** writeMessage(field, message). */
    public final void a(int field, h message) throws IOException {
        out.writeTag(field, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        out.writeRawVarint32(message.b());
        message.a(this);
    }

    /** writeInt64(field, value). */
    public final void a(int field, long value) throws IOException {
        out.writeInt64(field, value);
    }

    /** writeInt32(field, value). */
    public final void a(int field, int value) throws IOException {
        out.writeInt32(field, value);
    }

    /** writeBool(field, value). */
    public final void a(int field, boolean value) throws IOException {
        out.writeBool(field, value);
    }

    /** writeBytes(field, value). */
    public final void a(int field, d value) throws IOException {
        out.writeBytes(field, value.bytes);
    }

    /** writeRawBytes(value). */
    public final void c(d value) throws IOException {
        out.writeRawBytes(value.bytes);
    }

    /** computeMessageSize(field, message). */
    public static int b(int field, h message) {
        int size = message.b();
        return CodedOutputStream.computeTagSize(field) + CodedOutputStream.computeRawVarint32Size(size) + size;
    }

    /** computeInt64Size(field, value). */
    public static int b(int field, long value) {
        return CodedOutputStream.computeInt64Size(field, value);
    }

    /** computeInt32Size(field, value). */
    public static int b(int field, int value) {
        return CodedOutputStream.computeInt32Size(field, value);
    }

    /** computeBoolSize(field, value). */
    public static int b(int field, boolean value) {
        return CodedOutputStream.computeBoolSize(field, value);
    }

    /** computeBytesSize(field, value). */
    public static int b(int field, d value) {
        return CodedOutputStream.computeBytesSize(field, value.bytes);
    }
}
