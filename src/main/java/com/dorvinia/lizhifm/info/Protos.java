package com.dorvinia.lizhifm.info;

import com.d.a.d;
import com.d.a.e;
import com.d.a.f;
import com.d.a.g;
import com.d.a.h;
import com.d.a.j;
import com.d.a.o;
import com.d.a.p;

import java.io.IOException;

public final class Protos {

    private Protos() {
    }

    /** Response header: rcode (field 1, int32, bit 0x1) and msg (field 2, string, bit 0x2). */
    public static final class ProtoHeader extends h implements ProtoHeaderOrBuilder {
        public static p<ProtoHeader> PARSER = new p<ProtoHeader>() {
            @Override
            public ProtoHeader a(e input, g extensionRegistry) throws j {
                return new ProtoHeader(input, extensionRegistry);
            }
        };
        private static final ProtoHeader DEFAULT_INSTANCE = new ProtoHeader();
        public int bitField;
        public int rcode;
        /** A String or a d holding UTF-8 bytes. */
        public Object msg;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private final d unknownFields;

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private ProtoHeader(Builder builder) {
            super((byte) 0);
            unknownFields = builder.a;
        }

        private ProtoHeader() {
            unknownFields = d.b;
        }

        private ProtoHeader(e input, g extensionRegistry) throws j {
            initFields();
            d.b_2 unknownFieldsBuilder = d.h();
            f output = f.a(unknownFieldsBuilder);
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            bitField |= 0x1;
                            rcode = input.f();
                            break;
                        case 18:
                            bitField |= 0x2;
                            msg = input.e();
                            break;
                        default:
                            if (!input.a(tag, output)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (j ex) {
                ex.a = this;
                throw ex;
            } catch (IOException ioe) {
                j ex = new j(ioe.getMessage());
                ex.a = this;
                throw ex;
            } finally {
                try {
                    output.a();
                } catch (IOException ignored) {
                } finally {
                    unknownFields = unknownFieldsBuilder.a();
                }
            }
        }

        public static ProtoHeader getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private void initFields() {
            rcode = 0;
            msg = "";
        }

        public final String getMsg() {
            return msg instanceof String ? (String) msg : ((d) msg).e();
        }

        private d getMsgBytes() {
            if (msg instanceof String) {
                msg = d.a((String) msg);
            }
            return (d) msg;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(ProtoHeader prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public final Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        public final boolean c() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public final void a(f output) throws IOException {
            b();
            if ((bitField & 0x1) == 0x1) {
                output.a(1, rcode);
            }
            if ((bitField & 0x2) == 0x2) {
                output.a(2, getMsgBytes());
            }
            output.c(unknownFields);
        }

        @Override
        public final int b() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField & 0x1) == 0x1) {
                size += f.b(1, rcode);
            }
            if ((bitField & 0x2) == 0x2) {
                size += f.b(2, getMsgBytes());
            }
            size += unknownFields.a();
            memoizedSerializedSize = size;
            return size;
        }

        /** Mutable builder for ProtoHeader, with the same presence bits. */
        public static final class Builder extends h.a_2 implements ProtoHeaderOrBuilder {
            public int bitField;
            private int rcode;
            private Object msg = "";

            private Builder() {
            }

            public final Builder mergeFrom(ProtoHeader other) {
                if (other == getDefaultInstance()) {
                    return this;
                }
                if ((other.bitField & 0x1) == 0x1) {
                    setRcode(other.rcode);
                }
                if ((other.bitField & 0x2) == 0x2) {
                    bitField |= 0x2;
                    msg = other.msg;
                }
                a = a.a(other.unknownFields);
                return this;
            }

            public final ProtoHeader buildPartial() {
                ProtoHeader message = new ProtoHeader(this);
                message.rcode = rcode;
                message.msg = msg;
                message.bitField = bitField & 0x3;
                return message;
            }

            public final Builder setRcode(int value) {
                bitField |= 0x1;
                rcode = value;
                return this;
            }

            public final Builder setMsg(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField |= 0x2;
                msg = value;
                return this;
            }

            private Builder copy() {
                return new Builder().mergeFrom(buildPartial());
            }

            @Override
            public final com.d.a.a_2.a_3 a() {
                return copy();
            }

            @Override
            public final h.a_2 b() {
                return copy();
            }

            @Override
            public final boolean c() {
                return true;
            }

            @Override
            public final Object clone() throws CloneNotSupportedException {
                return copy();
            }
        }
    }

    /** Moment: id (field 1, int64, 0x1), content (field 2, string, 0x2), createTime (field 3, int64, 0x4). */
    public static final class ProtoMoment extends h implements ProtoMomentOrBuilder {
        public static p<ProtoMoment> PARSER = new p<ProtoMoment>() {
            @Override
            public ProtoMoment a(e input, g extensionRegistry) throws j {
                return new ProtoMoment(input, extensionRegistry);
            }
        };
        private static final ProtoMoment DEFAULT_INSTANCE = new ProtoMoment();
        public int bitField;
        public long id;
        /** A String or a d holding UTF-8 bytes. */
        public Object content;
        public long createTime;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private final d unknownFields;

        static {
            DEFAULT_INSTANCE.initFields();
        }

        private ProtoMoment(Builder builder) {
            super((byte) 0);
            unknownFields = builder.a;
        }

        private ProtoMoment() {
            unknownFields = d.b;
        }

        private ProtoMoment(e input, g extensionRegistry) throws j {
            initFields();
            d.b_2 unknownFieldsBuilder = d.h();
            f output = f.a(unknownFieldsBuilder);
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            bitField |= 0x1;
                            id = input.g();
                            break;
                        case 18:
                            bitField |= 0x2;
                            content = input.e();
                            break;
                        case 24:
                            bitField |= 0x4;
                            createTime = input.g();
                            break;
                        default:
                            if (!input.a(tag, output)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (j ex) {
                ex.a = this;
                throw ex;
            } catch (IOException ioe) {
                j ex = new j(ioe.getMessage());
                ex.a = this;
                throw ex;
            } finally {
                try {
                    output.a();
                } catch (IOException ignored) {
                } finally {
                    unknownFields = unknownFieldsBuilder.a();
                }
            }
        }

        public static ProtoMoment getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private void initFields() {
            id = 0;
            content = "";
            createTime = 0;
        }

        public final String getContent() {
            return content instanceof String ? (String) content : ((d) content).e();
        }

        private d getContentBytes() {
            if (content instanceof String) {
                content = d.a((String) content);
            }
            return (d) content;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(ProtoMoment prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public final Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        public final boolean c() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public final void a(f output) throws IOException {
            b();
            if ((bitField & 0x1) == 0x1) {
                output.a(1, id);
            }
            if ((bitField & 0x2) == 0x2) {
                output.a(2, getContentBytes());
            }
            if ((bitField & 0x4) == 0x4) {
                output.a(3, createTime);
            }
            output.c(unknownFields);
        }

        @Override
        public final int b() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField & 0x1) == 0x1) {
                size += f.b(1, id);
            }
            if ((bitField & 0x2) == 0x2) {
                size += f.b(2, getContentBytes());
            }
            if ((bitField & 0x4) == 0x4) {
                size += f.b(3, createTime);
            }
            size += unknownFields.a();
            memoizedSerializedSize = size;
            return size;
        }

        /** Mutable builder for ProtoMoment, with the same presence bits. */
        public static final class Builder extends h.a_2 implements ProtoMomentOrBuilder {
            public int bitField;
            private long id;
            private Object content = "";
            private long createTime;

            private Builder() {
            }

            public final Builder mergeFrom(ProtoMoment other) {
                if (other == getDefaultInstance()) {
                    return this;
                }
                if ((other.bitField & 0x1) == 0x1) {
                    setId(other.id);
                }
                if ((other.bitField & 0x2) == 0x2) {
                    bitField |= 0x2;
                    content = other.content;
                }
                if ((other.bitField & 0x4) == 0x4) {
                    setCreateTime(other.createTime);
                }
                a = a.a(other.unknownFields);
                return this;
            }

            public final ProtoMoment buildPartial() {
                ProtoMoment message = new ProtoMoment(this);
                message.id = id;
                message.content = content;
                message.createTime = createTime;
                message.bitField = bitField & 0x7;
                return message;
            }

            public final Builder setId(long value) {
                bitField |= 0x1;
                id = value;
                return this;
            }

            public final Builder setContent(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField |= 0x2;
                content = value;
                return this;
            }

            public final Builder setCreateTime(long value) {
                bitField |= 0x4;
                createTime = value;
                return this;
            }

            private Builder copy() {
                return new Builder().mergeFrom(buildPartial());
            }

            @Override
            public final com.d.a.a_2.a_3 a() {
                return copy();
            }

            @Override
            public final h.a_2 b() {
                return copy();
            }

            @Override
            public final boolean c() {
                return true;
            }

            @Override
            public final Object clone() throws CloneNotSupportedException {
                return copy();
            }
        }
    }

    public interface ProtoHeaderOrBuilder extends o {
    }

    public interface ProtoMomentOrBuilder extends o {
    }
}
