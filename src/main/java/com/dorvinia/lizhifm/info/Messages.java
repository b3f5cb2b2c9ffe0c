/*
 * Declares eight message classes that move values between their fields and a serialized form, plus
 * four builders and a marker interface for each message. Every message fills itself in a private
 * constructor that loops over tags from an e, stores each recognised field, sets a bit in
 * bitField, and routes any other tag into unknownFields. Writing goes through a(f), which first
 * calls b() so the size is computed and cached, then emits only fields whose bit is set, followed
 * by unknownFields. Builders collect values with their own presence bits and buildPartial copies
 * them into a new message. Each class's static DEFAULT_INSTANCE gets its field values from a
 * static block after construction.
 */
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Messages {

    /**
     * Time range with an optional header and two long bounds; presence of each is tracked in
     * bitField so a field holding zero can still be told apart from one that was never given.
     */
    public static final class TimeRangeMessage extends h implements TimeRangeOrBuilder {
        public static p<TimeRangeMessage> PARSER = new TimeRangeParser();
        private static final TimeRangeMessage DEFAULT_INSTANCE = new TimeRangeMessage();
        /**
         * Presence bits: 0x1 header, 0x2 start, 0x4 end. Parsing and buildPartial set them, and
         * a(f) and b() emit or count a field only when its bit is on.
         */
        int bitField;
        long end;
        Protos.ProtoHeader header;
        /**
         * Tri-state cache for c(): -1 not yet checked, 1 true, 0 false. No code in this class
         * stores 0.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * -1 means b() has not run yet; any other value is the cached total from the first call.
         */
        private int memoizedSerializedSize = -1;
        private final d unknownFields;
        long start;

        static {
            // The no-arg constructor leaves header null and the longs at zero, so this block is
            // what gives the shared default its ProtoHeader default header before anyone reads it.
            DEFAULT_INSTANCE.initFields();
        }

        // Used by the parser class.
        TimeRangeMessage(e input, g extensionRegistry, byte unused) throws j {
            this(input, extensionRegistry);
        }

        /**
         * The extra byte only separates this overload from the private one below; buildPartial
         * passes (byte) 0 here.
         */
        TimeRangeMessage(h.a_2 builder, byte unused) {
            this(builder);
        }

        private TimeRangeMessage(h.a_2 builder) {
            super((byte) 0);
            // The builder's field a becomes this message's unknownFields, so unknown data kept in
            // a builder survives into the built message.
            unknownFields = builder.a;
        }

        /**
         * Called only to create DEFAULT_INSTANCE; no field values are set here, the static block
         * does that.
         */
        private TimeRangeMessage() {
            unknownFields = d.b;
        }

        /**
         * Parsing constructor. It reads tags until tag 0 or until the default branch reports
         * false, and it always finishes by assigning unknownFields, even when an exception leaves.
         */
        private TimeRangeMessage(e input, g extensionRegistry) throws j {
            // Defaults go in first so any field absent from the input still holds a defined value,
            // such as the default header instead of null.
            initFields();
            d.b_2 unknownFieldsBuilder = d.h();
            // output wraps unknownFieldsBuilder; whatever the default branch hands to output ends
            // up in unknownFields in the finally block.
            f output = f.a(unknownFieldsBuilder);
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.a();
                    switch (tag) {
                        // Tag 0 stops the loop; any bytes after it are not read by this
                        // constructor.
                        case 0:
                            done = true;
                            break;
                        case 10:
                            Protos.ProtoHeader.Builder subBuilder = null;
                            // A header that appears a second time is combined with the first: a
                            // builder is made from the earlier header, the new one is passed to
                            // mergeFrom, and buildPartial's result replaces header. On the first
                            // occurrence the bit is still clear and the parsed header is stored as
                            // is.
                            if ((bitField & 0x1) == 0x1) {
                                subBuilder = header.toBuilder();
                            }
                            header = input.a(Protos.ProtoHeader.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(header);
                                header = subBuilder.buildPartial();
                            }
                            // Set after the merge check so the check above sees whether a header
                            // came earlier, not the one just read.
                            bitField |= 0x1;
                            break;
                        case 16:
                            // A repeated start tag simply overwrites; the last value read wins.
                            bitField |= 0x2;
                            start = input.g();
                            break;
                        case 24:
                            bitField |= 0x4;
                            end = input.g();
                            break;
                        default: {
                            // Any tag not listed above goes to input.a together with output; a
                            // false result ends the loop just like tag 0.
                            if (!input.a(tag, output)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (j ex) {
                // The partly filled message is put into the exception's field a before rethrowing,
                // so a caller holding the exception can still reach the fields read so far.
                ex.a = this;
                throw ex;
            } catch (IOException ioe) {
                // An IOException is rethrown as a j carrying the same message text and the same
                // partial message in field a.
                j ex =
                        new j(ioe.getMessage());
                ex.a = this;
                throw ex;
            } finally {
                try {
                    // An IOException from output.a() is swallowed so it cannot replace an
                    // exception already on its way out of the try.
                    output.a();
                } catch (IOException ignored) {
                } finally {
                    // Placed in an inner finally so the final field unknownFields is assigned on
                    // every path, including when output.a() throws.
                    unknownFields = unknownFieldsBuilder.a();
                }
            }
        }

        public static TimeRangeMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Zero longs and the ProtoHeader default header; called by the static block and at the
         * start of parsing, never by builders.
         */
        private void initFields() {
            header = Protos.ProtoHeader.getDefaultInstance();
            start = 0;
            end = 0;
        }

        public static TimeRangeBuilder newBuilder() {
            return new TimeRangeBuilder();
        }

        /**
         * Cached answer from memoizedIsInitialized. The first call finds -1, stores 1 and returns
         * true, so every call returns true.
         */
        @Override
        public final boolean c() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public final void a(f output) throws IOException {
            // b() runs first so the size is computed and cached before any field is written; its
            // return value is not used here.
            b();
            if ((bitField & 0x1) == 0x1) {
                // Fields are written in ascending number order, each only when its presence bit is
                // set; for bitField 0x4 only field 3 with end is written.
                output.a(1, header);
            }
            if ((bitField & 0x2) == 0x2) {
                output.a(2, start);
            }
            if ((bitField & 0x4) == 0x4) {
                output.a(3, end);
            }
            // Unknown data goes out after the known fields.
            output.c(unknownFields);
        }

        /**
         * Sums the per-field sizes for fields whose bits are set, plus unknownFields, and caches
         * the result. Later calls return the cached value even if fields have since changed.
         */
        @Override
        public final int b() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            // Worked case: with bitField 0x5, header (0x1) and end (0x4) are counted while start
            // (0x2) is skipped, matching exactly what a(f) writes.
            size = 0;
            if ((bitField & 0x1) == 0x1) {
                size += f
                        .b(1, header);
            }
            if ((bitField & 0x2) == 0x2) {
                size += f
                        .b(2, start);
            }
            if ((bitField & 0x4) == 0x4) {
                size += f
                        .b(3, end);
            }
            size += unknownFields.a();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Mutable collector for a TimeRangeMessage. Its bitField uses the same bits as the
         * message, and header starts as the ProtoHeader default so buildPartial never copies a
         * null header from a fresh builder.
         */
        public static final class TimeRangeBuilder extends h.a_2 implements TimeRangeOrBuilder {
            public int bitField;
            public Protos.ProtoHeader header = Protos.ProtoHeader.getDefaultInstance();
            private long end;
            private long start;

            private TimeRangeBuilder() {
            }

            /**
             * Produces a new builder holding this builder's current state: the state is first
             * turned into a message by buildPartial, then that message's present fields are copied
             * into a fresh builder.
             */
            private TimeRangeBuilder copy() {
                TimeRangeBuilder builder = new TimeRangeBuilder();
                TimeRangeMessage message = buildPartial();
                // buildPartial always returns a newly made instance, never DEFAULT_INSTANCE, so
                // this block runs on every call.
                if (message != getDefaultInstance()) {
                    if ((message.bitField & 0x1) == 0x1) {
                        Protos.ProtoHeader header = message.header;
                        // The fresh builder starts with bitField 0, so this test fails and the
                        // else branch assigns the message's header directly; the copy and this
                        // builder then hold the same header object.
                        if ((builder.bitField & 0x1) == 0x1 && builder.header != Protos.ProtoHeader.getDefaultInstance()) {
                            builder.header = Protos.ProtoHeader.newBuilder(builder.header).mergeFrom(header).buildPartial();
                        } else {
                            builder.header = header;
                        }
                        builder.bitField |= 0x1;
                    }
                    if ((message.bitField & 0x2) == 0x2) {
                        // Copying through the setter also sets bit 0x2 in the new builder, so
                        // presence carries over along with the value.
                        builder.setStart(message.start);
                    }
                    if ((message.bitField & 0x4) == 0x4) {
                        builder.setEnd(message.end);
                    }
                    // The partial message's unknownFields are handed to builder.a.a and the result
                    // stored back into builder.a, so the copy keeps the unknown data as well.
                    builder.a = builder.a.a(message.unknownFields);
                }
                return builder;
            }

            /**
             * Every value is copied into the message regardless of its bit, but only bits set in
             * this builder reach message.bitField. Example: if only setEnd(9) was called, from is
             * 0x4, to becomes 0x4, and start and header are copied yet never written because their
             * bits stay clear.
             */
            public final TimeRangeMessage buildPartial() {
                // The constructor takes unknownFields from this builder's field a.
                TimeRangeMessage message = new TimeRangeMessage(this, (byte) 0);
                int from = bitField;
                int to = 0;
                if ((from & 0x1) == 0x1) {
                    to |= 0x1;
                }
                // The header reference is shared, not copied; a later change to this builder's
                // header field does not touch the message, but both point at the same ProtoHeader.
                message.header = header;
                if ((from & 0x2) == 0x2) {
                    to |= 0x2;
                }
                message.start = start;
                if ((from & 0x4) == 0x4) {
                    to |= 0x4;
                }
                message.end = end;
                // Bits are rebuilt one by one rather than copied whole, so bits outside 0x1, 0x2
                // and 0x4 never reach the message.
                message.bitField = to;
                return message;
            }

            /**
             * Marks start present even when the value is 0, so it is still written.
             */
            public final TimeRangeBuilder setStart(long start) {
                bitField |= 0x2;
                this.start = start;
                return this;
            }

            public final TimeRangeBuilder setEnd(long end) {
                bitField |= 0x4;
                this.end = end;
                return this;
            }

            /**
             * a(), b() and clone() all return a new builder from copy(), never this one, so
             * changes to the result do not affect this builder.
             */
            @Override
            public final com.d.a.a_2.a_3 a() {
                return copy();
            }

            @Override
            public final h.a_2 b() {
                return copy();
            }

            /**
             * Always true; the builder has no required fields to check.
             */
            @Override
            public final boolean c() {
                return true;
            }

            /**
             * Never actually throws CloneNotSupportedException, since copy() declares no
             * exceptions.
             */
            @Override
            public final Object clone() throws CloneNotSupportedException {
                return copy();
            }
        }
    }

    /**
     * Count plus a nested ProtoMoment. Fields are public, and there is no builder here, so
     * messages come only from parsing or from direct field writes.
     */
    public static final class PairMessage extends h implements PairOrBuilder {
        public static p<PairMessage> PARSER = new PairParser();
        private static final PairMessage DEFAULT_INSTANCE = new PairMessage();
        /**
         * Bit 0x1 marks count, 0x2 marks item.
         */
        public int bitField;
        public int count;
        public Protos.ProtoMoment item;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private final d unknownFields;

        static {
            DEFAULT_INSTANCE.initFields();
        }

        // Used by the parser class.
        PairMessage(e input, g extensionRegistry, byte unused) throws j {
            this(input, extensionRegistry);
        }

        private PairMessage() {
            unknownFields = d.b;
        }

        /**
         * Same loop and error handling as the other parsing constructors: tag 0 or a false result
         * from input.a ends it, and unknownFields is set in the finally block.
         */
        private PairMessage(e input, g extensionRegistry) throws j {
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
                        // A repeated count tag overwrites the earlier value.
                        case 8:
                            bitField |= 0x1;
                            count = input.f();
                            break;
                        case 18:
                            Protos.ProtoMoment.Builder subBuilder = null;
                            // For a second item the earlier one seeds a new ProtoMoment builder,
                            // the newly parsed item is passed to mergeFrom, and buildPartial's
                            // result replaces item.
                            if ((bitField & 0x2) == 0x2) {
                                Protos.ProtoMoment previous = item;
                                subBuilder = Protos.ProtoMoment.newBuilder().mergeFrom(previous);
                            }
                            item = input.a(Protos.ProtoMoment.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(item);
                                item = subBuilder.buildPartial();
                            }
                            bitField |= 0x2;
                            break;
                        default: {
                            if (!input.a(tag, output)) {
                                done = true;
                            }
                            break;
                        }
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

        /**
         * Delegates to PARSER; any j thrown during parsing passes straight through.
         */
        public static PairMessage parseFrom(byte[] data) throws j {
            return PARSER.a(data);
        }

        /**
         * item starts as the ProtoMoment default so it is never null after parsing, even when the
         * input has no item.
         */
        private void initFields() {
            count = 0;
            item = Protos.ProtoMoment.getDefaultInstance();
        }

        @Override
        public final boolean c() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Calls b() before writing, like the other messages, then writes count and item in that
         * order when their bits are set.
         */
        @Override
        public final void a(f output) throws IOException {
            b();
            if ((bitField & 0x1) == 0x1) {
                output.a(1, count);
            }
            if ((bitField & 0x2) == 0x2) {
                output.a(2, item);
            }
            output.c(unknownFields);
        }

        /**
         * Cached after the first call; since count and item are public, changing them later does
         * not update the cached total.
         */
        @Override
        public final int b() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField & 0x1) == 0x1) {
                size += f
                        .b(1, count);
            }
            if ((bitField & 0x2) == 0x2) {
                size += f
                        .b(2, item);
            }
            size += unknownFields.a();
            memoizedSerializedSize = size;
            return size;
        }
    }

    /**
     * Carries an int named header, a repeated list of ProtoMoment items, a title and a total. The
     * list has no presence bit; it is written whenever it is non-empty.
     */
    public static final class ListMessage extends h implements ListOrBuilder {
        public static p<ListMessage> PARSER = new ListParser();
        private static final ListMessage DEFAULT_INSTANCE = new ListMessage();
        /**
         * Bit 0x1 marks header, 0x2 title, 0x4 total; items has no bit of its own.
         */
        public int bitField;
        public int header;
        /**
         * Holds Collections.emptyList() after initFields, or an unmodifiable wrapper after parsing
         * at least one item.
         */
        public List<Protos.ProtoMoment> items;
        /**
         * Holds either a String (the "" default, or any value assigned from outside) or a d read
         * from input; getTitleBytes turns a String into a d.
         */
        public Object title;
        public int total;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private final d unknownFields;

        static {
            DEFAULT_INSTANCE.initFields();
        }

        // Used by the parser class.
        ListMessage(e input, g extensionRegistry, byte unused) throws j {
            this(input, extensionRegistry);
        }

        private ListMessage() {
            unknownFields = d.b;
        }

        private ListMessage(e input, g extensionRegistry) throws j {
            initFields();
            // Tracks whether items has been replaced by a fresh ArrayList during this parse. It is
            // a separate variable from bitField, so its 0x2 does not clash with the title bit.
            int mutableBits = 0;
            d.b_2 unknownFieldsBuilder = d.h();
            f output = f.a(unknownFieldsBuilder);
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.a();
                    d bs;
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            bitField |= 0x1;
                            header = input.f();
                            break;
                        case 18:
                            // The list from initFields is empty and unmodifiable, so the first
                            // item swaps in a new ArrayList and later items append to it in input
                            // order.
                            if ((mutableBits & 0x2) != 0x2) {
                                items = new ArrayList<>();
                                mutableBits |= 0x2;
                            }
                            items.add(input.a(Protos.ProtoMoment.PARSER, extensionRegistry));
                            break;
                        case 26:
                            // The value from input.e() is stored as is in title; a repeated title
                            // tag overwrites the earlier one.
                            bs = input.e();
                            bitField |= 0x2;
                            title = bs;
                            break;
                        case 32:
                            bitField |= 0x4;
                            total = input.c();
                            break;
                        default: {
                            if (!input.a(tag, output)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (j ex) {
                ex.a = this;
                throw ex;
            } catch (IOException ioe) {
                j ex =
                        new j(ioe.getMessage());
                ex.a = this;
                throw ex;
            } finally {
                // Runs before unknownFields is set and also on an exception path, so a partly
                // filled list is wrapped too. When no item was read, the emptyList from initFields
                // stays.
                if ((mutableBits & 0x2) == 0x2) {
                    items = Collections.unmodifiableList(items);
                }
                try {
                    output.a();
                } catch (IOException ignored) {
                } finally {
                    unknownFields = unknownFieldsBuilder.a();
                }
            }
        }

        public static ListMessage parseFrom(byte[] data) throws j {
            return PARSER.a(data);
        }

        /**
         * True only once a header tag has been parsed; a header of 0 read from input still counts
         * as present.
         */
        public final boolean hasHeader() {
            return (bitField & 0x1) == 0x1;
        }

        /**
         * When title holds a String it is passed to d.a and the result is stored back into title,
         * so the conversion happens at most once; otherwise title is cast to d.
         */
        private d getTitleBytes() {
            Object ref = title;
            if (ref instanceof String) {
                d b = d.a((String) ref);
                title = b;
                return b;
            } else {
                return (d) ref;
            }
        }

        private void initFields() {
            header = 0;
            // Starts as an immutable empty list, so a message with no items iterates zero times in
            // a(f) and b().
            items = Collections.emptyList();
            title = "";
            total = 0;
        }

        @Override
        public final boolean c() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public final void a(f output) throws IOException {
            b();
            if ((bitField & 0x1) == 0x1) {
                output.a(1, header);
            }
            // Every element is written as field 2 in list order; an empty list writes nothing.
            for (int i = 0; i < items.size(); ++i) {
                output.a(2, items.get(i));
            }
            // Goes through getTitleBytes, so writing may swap a String title for its d form as a
            // side effect.
            if ((bitField & 0x2) == 0x2) {
                output.a(3, getTitleBytes());
            }
            if ((bitField & 0x4) == 0x4) {
                output.a(4, total);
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
                size += f
                        .b(1, header);
            }
            // Each list element adds its own size, so the total grows with the number of items.
            for (int i = 0; i < items.size(); ++i) {
                size += f
                        .b(2, items.get(i));
            }
            if ((bitField & 0x2) == 0x2) {
                size += f
                        .b(3, getTitleBytes());
            }
            if ((bitField & 0x4) == 0x4) {
                size += f
                        .b(4, total);
            }
            size += unknownFields.a();
            memoizedSerializedSize = size;
            return size;
        }
    }

    /**
     * Header, id, name and rank, each with its own presence bit; name follows the same String-or-d
     * scheme as the title in ListMessage.
     */
    public static final class MixedMessage extends h implements MixedOrBuilder {
        public static p<MixedMessage> PARSER = new MixedParser();
        private static final MixedMessage DEFAULT_INSTANCE = new MixedMessage();
        /**
         * Bit 0x1 header, 0x2 id, 0x4 name, 0x8 rank.
         */
        int bitField;
        Protos.ProtoHeader header;
        long id;
        /**
         * Private and untyped: holds "" after initFields, a String from MixedBuilder.setName, or a
         * d from parsing.
         */
        private Object name;
        int rank;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private final d unknownFields;

        static {
            DEFAULT_INSTANCE.initFields();
        }

        // Used by the parser class.
        MixedMessage(e input, g extensionRegistry, byte unused) throws j {
            this(input, extensionRegistry);
        }

        MixedMessage(h.a_2 builder, byte unused) {
            this(builder);
        }

        /**
         * Used by buildPartial through the package constructor above; the builder's field a
         * becomes unknownFields.
         */
        private MixedMessage(h.a_2 builder) {
            super((byte) 0);
            unknownFields = builder.a;
        }

        private MixedMessage() {
            unknownFields = d.b;
        }

        /**
         * Parses four known tags; the header uses the same merge-on-repeat step as
         * TimeRangeMessage, and the other fields overwrite on repeat.
         */
        private MixedMessage(e input, g extensionRegistry) throws j {
            initFields();
            d.b_2 unknownFieldsBuilder = d.h();
            f output = f.a(unknownFieldsBuilder);
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.a();
                    Protos.ProtoHeader.Builder subBuilder;
                    d bs;
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            subBuilder = null;
                            if ((bitField & 0x1) == 0x1) {
                                subBuilder = header.toBuilder();
                            }
                            header = input.a(Protos.ProtoHeader.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(header);
                                header = subBuilder.buildPartial();
                            }
                            bitField |= 0x1;
                            break;
                        case 16:
                            bitField |= 0x2;
                            id = input.g();
                            break;
                        case 26:
                            // name is stored in the form returned by input.e(), so writing it back
                            // needs no conversion in getNameBytes.
                            bs = input.e();
                            bitField |= 0x4;
                            name = bs;
                            break;
                        case 32:
                            bitField |= 0x8;
                            rank = input.f();
                            break;
                        default: {
                            if (!input.a(tag, output)) {
                                done = true;
                            }
                            break;
                        }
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

        public static MixedMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Same caching as getTitleBytes: a String is turned into a d once and stored back, so
         * later calls return the stored d.
         */
        private d getNameBytes() {
            Object ref = name;
            if (ref instanceof String) {
                d b = d.a((String) ref);
                name = b;
                return b;
            } else {
                return (d) ref;
            }
        }

        private void initFields() {
            header = Protos.ProtoHeader.getDefaultInstance();
            id = 0;
            name = "";
            rank = 0;
        }

        public static MixedBuilder newBuilder() {
            return new MixedBuilder();
        }

        @Override
        public final boolean c() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Emits header, id, name and rank in that order, each only when its bit is set, then
         * unknownFields.
         */
        @Override
        public final void a(f output) throws IOException {
            b();
            if ((bitField & 0x1) == 0x1) {
                output.a(1, header);
            }
            if ((bitField & 0x2) == 0x2) {
                output.a(2, id);
            }
            if ((bitField & 0x4) == 0x4) {
                output.a(3, getNameBytes());
            }
            if ((bitField & 0x8) == 0x8) {
                output.a(4, rank);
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
                size += f
                        .b(1, header);
            }
            if ((bitField & 0x2) == 0x2) {
                size += f
                        .b(2, id);
            }
            if ((bitField & 0x4) == 0x4) {
                size += f
                        .b(3, getNameBytes());
            }
            // Worked case: bitField 0x9 counts header and rank only; id and name are left out even
            // if they hold values.
            if ((bitField & 0x8) == 0x8) {
                size += f
                        .b(4, rank);
            }
            size += unknownFields.a();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Builder for MixedMessage; name starts as "" and header as the ProtoHeader default so
         * buildPartial never copies a null into the message from a fresh builder.
         */
        public static final class MixedBuilder extends h.a_2 implements MixedOrBuilder {
            public int bitField;
            public Protos.ProtoHeader header = Protos.ProtoHeader.getDefaultInstance();
            private long id;
            private Object name = "";
            private int rank;

            private MixedBuilder() {
            }

            private MixedBuilder copy() {
                MixedBuilder builder = new MixedBuilder();
                MixedMessage message = buildPartial();
                // As in the other builders, buildPartial gives a new instance, so this branch is
                // always taken.
                if (message != getDefaultInstance()) {
                    if ((message.bitField & 0x1) == 0x1) {
                        Protos.ProtoHeader header = message.header;
                        if ((builder.bitField & 0x1) == 0x1 && builder.header != Protos.ProtoHeader.getDefaultInstance()) {
                            builder.header = Protos.ProtoHeader.newBuilder(builder.header).mergeFrom(header).buildPartial();
                        } else {
                            builder.header = header;
                        }
                        builder.bitField |= 0x1;
                    }
                    if ((message.bitField & 0x2) == 0x2) {
                        builder.setId(message.id);
                    }
                    if ((message.bitField & 0x4) == 0x4) {
                        // name is copied directly instead of through setName because the message
                        // may hold a d there, and setName accepts only a String.
                        builder.bitField |= 0x4;
                        builder.name = message.name;
                    }
                    if ((message.bitField & 0x8) == 0x8) {
                        builder.setRank(message.rank);
                    }
                    builder.a = builder.a.a(message.unknownFields);
                }
                return builder;
            }

            /**
             * Copies all four values and rebuilds bits 0x1 to 0x8 from this builder; values whose
             * bits are clear travel along but are never written or counted.
             */
            public final MixedMessage buildPartial() {
                MixedMessage message = new MixedMessage(this, (byte) 0);
                int from = bitField;
                int to = 0;
                if ((from & 0x1) == 0x1) {
                    to |= 0x1;
                }
                message.header = header;
                if ((from & 0x2) == 0x2) {
                    to |= 0x2;
                }
                message.id = id;
                if ((from & 0x4) == 0x4) {
                    to |= 0x4;
                }
                message.name = name;
                if ((from & 0x8) == 0x8) {
                    to |= 0x8;
                }
                message.rank = rank;
                message.bitField = to;
                return message;
            }

            /**
             * Rejects null up front, so name never becomes null through this setter; the String is
             * kept as is until getNameBytes converts it in the built message.
             */
            public final MixedBuilder setName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField |= 0x4;
                name = value;
                return this;
            }

            public final MixedBuilder setId(long value) {
                bitField |= 0x2;
                id = value;
                return this;
            }

            /**
             * Marks rank present even for 0.
             */
            public final MixedBuilder setRank(int value) {
                bitField |= 0x8;
                rank = value;
                return this;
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

    /**
     * Header plus a long id; same parse, write and size steps as LongValueMessage, with id at bit
     * 0x2.
     */
    public static final class ItemMessage extends h implements ItemOrBuilder {
        public static p<ItemMessage> PARSER = new ItemParser();
        private static final ItemMessage DEFAULT_INSTANCE = new ItemMessage();
        /**
         * Bit 0x1 header, 0x2 id.
         */
        int bitField;
        Protos.ProtoHeader header;
        long id;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private final d unknownFields;

        static {
            DEFAULT_INSTANCE.initFields();
        }

        // Used by the parser class.
        ItemMessage(e input, g extensionRegistry, byte unused) throws j {
            this(input, extensionRegistry);
        }

        ItemMessage(h.a_2 builder, byte unused) {
            this(builder);
        }

        private ItemMessage(h.a_2 builder) {
            super((byte) 0);
            unknownFields = builder.a;
        }

        private ItemMessage() {
            unknownFields = d.b;
        }

        /**
         * Two known tags; a second header is merged onto the first, a second id overwrites.
         */
        private ItemMessage(e input, g extensionRegistry) throws j {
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
                        case 10:
                            Protos.ProtoHeader.Builder subBuilder = null;
                            if ((bitField & 0x1) == 0x1) {
                                subBuilder = header.toBuilder();
                            }
                            header = input.a(Protos.ProtoHeader.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(header);
                                header = subBuilder.buildPartial();
                            }
                            bitField |= 0x1;
                            break;
                        case 16:
                            bitField |= 0x2;
                            id = input.g();
                            break;
                        default: {
                            if (!input.a(tag, output)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (j ex) {
                ex.a = this;
                throw ex;
            } catch (IOException ioe) {
                j ex =
                        new j(ioe.getMessage());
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

        public static ItemMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private void initFields() {
            header = Protos.ProtoHeader.getDefaultInstance();
            id = 0;
        }

        /**
         * Each call gives a new empty builder with bitField 0.
         */
        public static ItemBuilder newBuilder() {
            return new ItemBuilder();
        }

        @Override
        public final boolean c() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public final void a(f output) throws IOException {
            // Ensures the size cache is filled before writing.
            b();
            if ((bitField & 0x1) == 0x1) {
                output.a(1, header);
            }
            if ((bitField & 0x2) == 0x2) {
                output.a(2, id);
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
                size += f
                        .b(1, header);
            }
            if ((bitField & 0x2) == 0x2) {
                size += f
                        .b(2, id);
            }
            size += unknownFields.a();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Builder for ItemMessage with the same copy and buildPartial scheme as TimeRangeBuilder,
         * reduced to header and id.
         */
        public static final class ItemBuilder extends h.a_2 implements ItemOrBuilder {
            public int bitField;
            public Protos.ProtoHeader header = Protos.ProtoHeader.getDefaultInstance();
            private long id;

            private ItemBuilder() {
            }

            /**
             * Same approach as TimeRangeBuilder.copy: state goes through buildPartial and is
             * copied into a fresh builder along with unknown data.
             */
            private ItemBuilder copy() {
                ItemBuilder builder = new ItemBuilder();
                ItemMessage message = buildPartial();
                if (message != getDefaultInstance()) {
                    if ((message.bitField & 0x1) == 0x1) {
                        Protos.ProtoHeader header = message.header;
                        if ((builder.bitField & 0x1) == 0x1 && builder.header != Protos.ProtoHeader.getDefaultInstance()) {
                            builder.header = Protos.ProtoHeader.newBuilder(builder.header).mergeFrom(header).buildPartial();
                        } else {
                            builder.header = header;
                        }
                        builder.bitField |= 0x1;
                    }
                    if ((message.bitField & 0x2) == 0x2) {
                        builder.setId(message.id);
                    }
                    builder.a = builder.a.a(message.unknownFields);
                }
                return builder;
            }

            /**
             * id is copied even when bit 0x2 is clear; only the bitField decides whether it is
             * written.
             */
            public final ItemMessage buildPartial() {
                ItemMessage message = new ItemMessage(this, (byte) 0);
                int from = bitField;
                int to = 0;
                if ((from & 0x1) == 0x1) {
                    to |= 0x1;
                }
                message.header = header;
                if ((from & 0x2) == 0x2) {
                    to |= 0x2;
                }
                message.id = id;
                message.bitField = to;
                return message;
            }

            /**
             * Sets bit 0x2 so the id is kept in buildPartial's output even when it is 0.
             */
            public final ItemBuilder setId(long value) {
                bitField |= 0x2;
                id = value;
                return this;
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

    /**
     * Header plus one long value; parsing, writing and sizing follow ItemMessage with value in
     * place of id.
     */
    public static final class LongValueMessage extends h implements LongValueOrBuilder {
        public static p<LongValueMessage> PARSER = new LongValueParser();
        private static final LongValueMessage DEFAULT_INSTANCE = new LongValueMessage();
        int bitField;
        Protos.ProtoHeader header;
        long value;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private final d unknownFields;

        static {
            DEFAULT_INSTANCE.initFields();
        }

        // Used by the parser class.
        LongValueMessage(e input, g extensionRegistry, byte unused) throws j {
            this(input, extensionRegistry);
        }

        LongValueMessage(h.a_2 builder, byte unused) {
            this(builder);
        }

        private LongValueMessage(h.a_2 builder) {
            super((byte) 0);
            unknownFields = builder.a;
        }

        private LongValueMessage() {
            unknownFields = d.b;
        }

        /**
         * A repeated value tag overwrites; a repeated header is merged onto the earlier one.
         */
        private LongValueMessage(e input, g extensionRegistry) throws j {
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
                        case 10:
                            Protos.ProtoHeader.Builder subBuilder = null;
                            if ((bitField & 0x1) == 0x1) {
                                subBuilder = header.toBuilder();
                            }
                            header = input.a(Protos.ProtoHeader.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(header);
                                header = subBuilder.buildPartial();
                            }
                            bitField |= 0x1;
                            break;
                        case 16:
                            bitField |= 0x2;
                            value = input.g();
                            break;
                        default: {
                            if (!input.a(tag, output)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (j ex) {
                ex.a = this;
                throw ex;
            } catch (IOException ioe) {
                j ex =
                        new j(ioe.getMessage());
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

        public static LongValueMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private void initFields() {
            header = Protos.ProtoHeader.getDefaultInstance();
            value = 0;
        }

        public static LongValueBuilder newBuilder() {
            return new LongValueBuilder();
        }

        @Override
        public final boolean c() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public final void a(f output) throws IOException {
            // b() first, then header and value when present, then unknownFields.
            b();
            if ((bitField & 0x1) == 0x1) {
                output.a(1, header);
            }
            if ((bitField & 0x2) == 0x2) {
                output.a(2, value);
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
                size += f
                        .b(1, header);
            }
            if ((bitField & 0x2) == 0x2) {
                size += f
                        .b(2, value);
            }
            size += unknownFields.a();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Builder for LongValueMessage; only value has a setter, while header is a public field
         * that callers assign directly, then set bit 0x1 themselves if they want it written.
         */
        public static final class LongValueBuilder extends h.a_2 implements LongValueOrBuilder {
            public int bitField;
            public Protos.ProtoHeader header = Protos.ProtoHeader.getDefaultInstance();
            private long value;

            private LongValueBuilder() {
            }

            /**
             * Copies header with its bit, value through setValue, and unknown data into a new
             * builder.
             */
            private LongValueBuilder copy() {
                LongValueBuilder builder = new LongValueBuilder();
                LongValueMessage message = buildPartial();
                if (message != getDefaultInstance()) {
                    if ((message.bitField & 0x1) == 0x1) {
                        Protos.ProtoHeader header = message.header;
                        if ((builder.bitField & 0x1) == 0x1 && builder.header != Protos.ProtoHeader.getDefaultInstance()) {
                            builder.header = Protos.ProtoHeader.newBuilder(builder.header).mergeFrom(header).buildPartial();
                        } else {
                            builder.header = header;
                        }
                        builder.bitField |= 0x1;
                    }
                    if ((message.bitField & 0x2) == 0x2) {
                        builder.setValue(message.value);
                    }
                    builder.a = builder.a.a(message.unknownFields);
                }
                return builder;
            }

            /**
             * Builds from all current values; bits 0x1 and 0x2 alone decide what the message later
             * writes.
             */
            public final LongValueMessage buildPartial() {
                LongValueMessage message = new LongValueMessage(this, (byte) 0);
                int from = bitField;
                int to = 0;
                if ((from & 0x1) == 0x1) {
                    to |= 0x1;
                }
                message.header = header;
                if ((from & 0x2) == 0x2) {
                    to |= 0x2;
                }
                message.value = value;
                message.bitField = to;
                return message;
            }

            /**
             * Sets bit 0x2 so value is written even when it is 0.
             */
            public final LongValueBuilder setValue(long value) {
                bitField |= 0x2;
                this.value = value;
                return this;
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

    /**
     * Empty marker types extending o; each message class and its builder implement the matching
     * one.
     */
    public interface TimeRangeOrBuilder extends o {
    }

    public interface PairOrBuilder extends o {
    }

    public interface ListOrBuilder extends o {
    }

    public interface MixedOrBuilder extends o {
    }

    public interface ItemOrBuilder extends o {
    }

    public interface LongValueOrBuilder extends o {
    }

    /**
     * Single int value at bit 0x1. Unlike the messages above, its parsing constructor takes no g.
     */
    public static final class IntValueMessage extends h implements IntValueOrBuilder {
        public static p<IntValueMessage> PARSER = new IntValueParser();
        private static final IntValueMessage DEFAULT_INSTANCE = new IntValueMessage();
        public int bitField;
        public int value;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private final d unknownFields;

        static {
            // value already starts at 0 as an int field; this block only repeats that explicitly.
            DEFAULT_INSTANCE.value = 0;
        }

        // Used by the parser class.
        IntValueMessage(e input, byte unused) throws j {
            this(input);
        }

        private IntValueMessage() {
            unknownFields = d.b;
        }

        /**
         * One known tag; a repeated value tag overwrites, and other tags go through input.a into
         * unknownFields as in the other messages.
         */
        private IntValueMessage(e input) throws j {
            value = 0;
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
                            value = input.f();
                            break;
                        default: {
                            if (!input.a(tag, output)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (j ex) {
                ex.a = this;
                throw ex;
            } catch (IOException ioe) {
                j ex =
                        new j(ioe.getMessage());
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

        /**
         * Delegates to PARSER; bytes without the value tag give a message with bit 0x1 clear and
         * value 0.
         */
        public static IntValueMessage parseFrom(byte[] data) throws j {
            return PARSER.a(data);
        }

        @Override
        public final boolean c() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes field 1 only when bit 0x1 is set, so a parsed message with no value writes only
         * its unknown data.
         */
        @Override
        public final void a(f output) throws IOException {
            b();
            if ((bitField & 0x1) == 0x1) {
                output.a(1, value);
            }
            output.c(unknownFields);
        }

        /**
         * Cached after the first call; value is public, so a later change is not reflected in the
         * cached size.
         */
        @Override
        public final int b() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField & 0x1) == 0x1) {
                size += f
                        .b(1, value);
            }
            size += unknownFields.a();
            memoizedSerializedSize = size;
            return size;
        }
    }

    /**
     * Same layout and behavior as IntValueMessage: one int at bit 0x1, parsed without a g.
     */
    public static final class IntResponseMessage extends h implements IntResponseOrBuilder {
        public static p<IntResponseMessage> PARSER = new IntResponseParser();
        private static final IntResponseMessage DEFAULT_INSTANCE = new IntResponseMessage();
        public int bitField;
        public int value;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private final d unknownFields;

        static {
            // Explicitly sets the default's value to 0, matching what Java already gives the
            // field.
            DEFAULT_INSTANCE.value = 0;
        }

        // Used by the parser class.
        IntResponseMessage(e input, byte unused) throws j {
            this(input);
        }

        private IntResponseMessage() {
            unknownFields = d.b;
        }

        /**
         * Reads until tag 0 or a false result from input.a; the one known tag sets bit 0x1 and
         * value.
         */
        private IntResponseMessage(e input) throws j {
            value = 0;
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
                            value = input.f();
                            break;
                        default: {
                            if (!input.a(tag, output)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (j ex) {
                ex.a = this;
                throw ex;
            } catch (IOException ioe) {
                j ex =
                        new j(ioe.getMessage());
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

        /**
         * Delegates to PARSER; any j from parsing reaches the caller unchanged.
         */
        public static IntResponseMessage parseFrom(byte[] data) throws j {
            return PARSER.a(data);
        }

        @Override
        public final boolean c() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public final void a(f output) throws IOException {
            // Fills the size cache first, then writes value if present and the unknown data.
            b();
            if ((bitField & 0x1) == 0x1) {
                output.a(1, value);
            }
            output.c(unknownFields);
        }

        @Override
        public final int b() {
            // Returns the cached size after the first call; -1 means not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField & 0x1) == 0x1) {
                size += f
                        .b(1, value);
            }
            size += unknownFields.a();
            memoizedSerializedSize = size;
            return size;
        }
    }

    /**
     * Marker interfaces for the two single-int messages, with no members of their own.
     */
    public interface IntValueOrBuilder extends o {
    }

    public interface IntResponseOrBuilder extends o {
    }
}
