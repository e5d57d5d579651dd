/*
 * Encodes and decodes Record messages in a tagged, varint-based binary format, together with the
 * embedded Detail messages, number/text pairs and string-map entries they contain.
 * RecordCodec.parse reads tags until its byte limit and dispatches each tag to a per-field codec
 * constant. Unknown tags go through skipField. Scalar and Detail fields are read with readValue
 * and set on a RecordBuilder. List pairs and map entries use ParsingCodec subclasses whose
 * parseInto writes straight into that same builder, because their parse throws. For output,
 * computeSize and writeTo walk the fields through the same per-field codec constants, in
 * field-number order.
 */
package codec;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import codec.Detail;
import codec.Pair2;
import codec.Record;

/**
 * <p>Provides codecs to de-/serializing Messages.
 *
 */
public final class MessageCodecs {

    /**
     * Logger named after this class; skipField writes each skipped field to it at FINE level.
     */
    public static final Logger LOGGER = Logger.getLogger(MessageCodecs.class.getName());

    /** Skips the field with the given tag, logging it at FINE level. */
    public static void skipField(CodedReader input, int tag) {
        // The wire type is taken from the tag before anything else is read, because it is what the
        // skip below is given to consume the payload. For example, tag 50 in this format means
        // field 6 with wire type 2.
        final int wireType = FieldCodecs.UnknownFields.getWireType(tag, input.getPosition());
        // The isLoggable guard avoids building the String.format message when FINE is off, and
        // every unknown field in every parse loop here passes through this method.
        if (LOGGER.isLoggable(Level.FINE)) {
            LOGGER.fine(
                String.format("Skipping field: byte=%s, fieldNumber=%s, wireType=%s",
                    input.getPosition(),
                    FieldCodecs.UnknownFields.getFieldNumber(tag, input.getPosition()),
                    wireType));
        }
        // Consumes the field's payload so the calling loop resumes on the next tag; otherwise the
        // payload bytes would be read as a tag.
        FieldCodecs.UnknownFields.skipField(input, wireType);
    }

    /**
     * Single shared instance used for whole Record messages.
     */
    public static final RecordCodec RECORD_CODEC = new RecordCodec();

    public static class RecordCodec extends FieldCodecs.AbstractCodec<Record> {
        public RecordCodec() {
            super(FIELD_1_TAG, 0);
        }

        /**
         * Entry point for a Record that is preceded by its own varint length prefix; the prefix is
         * consumed and discarded, and the remaining bytes are handed to readValue.
         */
        public Record parseFrom(CodedReader input) {
            // flush the length delimiter
            input.readRawVarint32();
            return readValue(input);
        }

        /**
         * Reads tag/value pairs until the position reaches the start position plus byteLimit. The
         * end is computed from the position at entry, so with position 40 and byteLimit 25 the
         * loop stops at 65.
         */
        @Override
        public Record parse(CodedReader input, int byteLimit) {
            // limit reading to this message's bytes
            input.pushLimit(byteLimit);
            final int limit = input.getPosition() + byteLimit;

            final Record.RecordBuilder builder = Record.newBuilder();
            while (input.getPosition() < limit) {
                // Each iteration must start on a tag, so every case has to consume exactly its
                // value's bytes; otherwise the next tag read lands in the middle of a value.
                final int tag = input.readRawVarint32();

                // Tags are matched whole, so a known field number that arrives with a different
                // wire type falls to default and is skipped rather than misread.
                switch (tag) {
                    case FIELD_1_TAG:
                        builder.setField1(FIELD_1_CODEC.readValue(input));
                        break;
                    case FIELD_2_TAG:
                        builder.setField2(FIELD_2_CODEC.readValue(input));
                        break;
                    case FIELD_3_TAG:
                        builder.setField3(FIELD_3_CODEC.readValue(input));
                        break;
                    case FIELD_4_TAG: {
                        // Field 4 carries the enum as a varint offset by one: 0 means unset and n
                        // selects values()[n-1]. With three constants, 2 picks the second
                        // constant, while 0 or 4 leaves kind unset; kindToNumber does the reverse
                        // when writing.
                        final int kind = input.readRawVarint32();
                        if (kind != 0 && kind <= Record.Kind.values().length) {
                            builder.kind = Record.Kind.values()[kind - 1];
                        }
                        break;
                    }
                    case FIELD_5_TAG:
                        builder.setField5(FIELD_5_CODEC.readValue(input));
                        break;
                    case FIELD_6_TAG:
                        // Field 6 has wire type 1 (tag 49), so it is read as eight little-endian
                        // bytes rather than as a varint.
                        builder.setField6(input.readRawLittleEndian64());
                        break;
                    case FIELD_7_TAG:
                        // Field 7 has wire type 0 (tag 56) and is read as a varint of up to 64
                        // bits.
                        builder.setField7(input.readRawVarint64());
                        break;
                    case FIELD_8_TAG:
                        builder.setItem8(FIELD_8_CODEC.readValue(input));
                        break;
                    case FIELD_9_TAG:
                        builder.setItem9(FIELD_9_CODEC.readValue(input));
                        break;
                    case FIELD_10_TAG:
                        // Each field 10 occurrence is one length-delimited number/text pair that
                        // parseInto adds to the builder itself; its boolean result is not used
                        // here.
                        FIELD_10_CODEC.parseInto(input, builder);
                        break;
                    case FIELD_11_TAG:
                        // Each field 11 occurrence is one map entry, which parseInto puts into the
                        // builder directly.
                        FIELD_11_CODEC.parseInto(input, builder);
                        break;
                    case FIELD_12_TAG:
                        // Only a true value sets the flag; false leaves the builder untouched, so
                        // a false on the wire reads the same as an absent field.
                        if (FIELD_12_CODEC.readValue(input)) {
                            builder.setField12(true);
                        }
                        break;
                    case FIELD_13_TAG:
                        if (FIELD_13_CODEC.readValue(input)) {
                            builder.setField13(true);
                        }
                        break;
                    default:
                        // Unknown tags, including known field numbers with an unexpected wire
                        // type, are consumed and logged so the loop stays aligned on tag
                        // boundaries.
                        skipField(input, tag);
                }
            }
            // Built only once every byte up to the limit has been consumed.
            return builder.build();
        }

        /**
         * Sums the encoded size of each field in the same order that writeTo emits them. The list
         * and the map contribute one tagged entry per element, so an empty list or map adds 0.
         */
        @Override
        public int computeSize(Record value) {
            int size = 0;
            size += FIELD_1_CODEC.sizeWithTag(value.field1);
            size += FIELD_2_CODEC.sizeWithTag(value.field2);
            size += FIELD_3_CODEC.sizeWithTag(value.field3);
            size += FIELD_4_CODEC.sizeValue(value.kind != null ? 1 : 0);
            size += FIELD_5_CODEC.sizeWithTag(value.field5);

            size += FIELD_6_CODEC.sizeNoTag(value.field6);
            size += FIELD_7_CODEC.sizeNoTag(value.field7);

            size += FIELD_8_CODEC.sizeWithTag(value.item8);
            size += FIELD_9_CODEC.sizeWithTag(value.item9);

            final List<Pair2> field10s = value.field10;
            for (int i = 0, len = field10s.size(); i < len; ++i) {
                size += FIELD_10_CODEC.sizeWithTag(field10s.get(i));
            }

            final Map<String, String> field11s = value.field11;
            // The emptiness check only short-circuits; an empty map would add nothing through the
            // loop either.
            if (field11s.size() > 0) {
                for (Map.Entry<String, String> entry : field11s.entrySet()) {
                    size += FIELD_11_CODEC.sizeWithTag(entry);
                }
            }
            // a set flag takes one tag byte and one value byte
            size += Boolean.TRUE.equals(value.getField12()) ? 2 : 0;
            size += Boolean.TRUE.equals(value.getField13()) ? 2 : 0;
            return size;
        }

        /**
         * Maps a kind to its wire number as the inverse of parse: null gives 0, the first constant
         * gives 1 and the third gives 3.
         */
        public int kindToNumber(Record.Kind kind) {
            if (kind != null) {
                return 1 + kind.ordinal();
            }
            return 0;
        }

        /**
         * Emits the fields in ascending field-number order, 1 through 13, each through its own
         * codec with its own tag. A null kind goes out as the number 0.
         */
        @Override
        public void writeTo(CodedWriter output, Record value) {
            FIELD_1_CODEC.writeWithTag(output, value.field1);
            FIELD_2_CODEC.writeWithTag(output, value.field2);
            FIELD_3_CODEC.writeWithTag(output, value.field3);
            FIELD_4_CODEC.writeWithTag(output, kindToNumber(value.kind));
            FIELD_5_CODEC.writeWithTag(output, value.field5);
            FIELD_6_CODEC.writeWithTag(output, value.field6);
            FIELD_7_CODEC.writeWithTag(output, value.field7);
            FIELD_8_CODEC.writeWithTag(output, value.item8);
            FIELD_9_CODEC.writeWithTag(output, value.item9);
            // Writes one tagged entry per list element, in list order, so parse meets them in the
            // same order.
            final List<Pair2> field10s = value.field10;
            for (int i = 0, len = field10s.size(); i < len; ++i) {
                FIELD_10_CODEC.writeWithTag(output, field10s.get(i));
            }
            final Map<String, String> field11s = value.field11;
            if (!field11s.isEmpty()) {
                for (Map.Entry<String, String> entry : field11s.entrySet()) {
                    FIELD_11_CODEC.writeWithTag(output, entry);
                }
            }
            // Null flags are written as false, the same as an explicit false.
            FIELD_12_CODEC.writeWithTag(output, Boolean.TRUE.equals(value.getField12()));
            FIELD_13_CODEC.writeWithTag(output, Boolean.TRUE.equals(value.getField13()));
        }

        // ---- static tags and codecs ----

        public static final int FIELD_1_TAG  = 10;
        /**
         * Each tag is the field number shifted left three bits plus the wire type: 18 is (2<<3)|2,
         * length-delimited; 49 is (6<<3)|1, 64-bit fixed; 56 and 96 end in 0, varint. All of them
         * fit in one varint byte.
         */
        public static final int FIELD_2_TAG  = 18;
        public static final int FIELD_3_TAG  = 26;
        public static final int FIELD_4_TAG  = 32;
        public static final int FIELD_5_TAG  = 42;
        public static final int FIELD_6_TAG  = 49;
        public static final int FIELD_7_TAG  = 56;
        public static final int FIELD_8_TAG  = 66;
        public static final int FIELD_9_TAG  = 74;
        public static final int FIELD_10_TAG = 82;
        public static final int FIELD_11_TAG = 90;
        public static final int FIELD_12_TAG = 96;
        public static final int FIELD_13_TAG = 104;

        /**
         * Each field codec is built with the tag constant of its field, so the tag it writes is
         * the one the parse switch matches.
         */
        public static final FieldCodecs.StringCodec FIELD_1_CODEC  = new FieldCodecs.StringCodec(FIELD_1_TAG, 0);
        public static final FieldCodecs.StringCodec FIELD_2_CODEC  = new FieldCodecs.StringCodec(FIELD_2_TAG, 0);
        public static final FieldCodecs.StringCodec FIELD_3_CODEC  = new FieldCodecs.StringCodec(FIELD_3_TAG, 0);
        public static final FieldCodecs.Int32Codec  FIELD_4_CODEC  = new FieldCodecs.Int32Codec(FIELD_4_TAG, 0);
        public static final FieldCodecs.ByteStringCodec FIELD_5_CODEC = new FieldCodecs.ByteStringCodec(FIELD_5_TAG, 0);
        public static final FieldCodecs.DoubleCodec FIELD_6_CODEC  = new FieldCodecs.DoubleCodec(FIELD_6_TAG, 0);
        public static final FieldCodecs.Int32Codec  FIELD_7_CODEC  = new FieldCodecs.Int32Codec(FIELD_7_TAG, 0);
        /**
         * Fields 8 and 9 share the ItemCodec logic and differ only in their tag.
         */
        public static final ItemCodec FIELD_8_CODEC = new ItemCodec(FIELD_8_TAG);
        public static final ItemCodec FIELD_9_CODEC = new ItemCodec(FIELD_9_TAG);
        /**
         * The list and map fields use ParsingCodec subclasses, which can decode only through
         * parseInto.
         */
        public static final LongStringCodec FIELD_10_CODEC = new LongStringCodec(FIELD_10_TAG);
        public static final MapEntryCodec FIELD_11_CODEC   = new MapEntryCodec(FIELD_11_TAG);
        public static final FieldCodecs.BoolCodec FIELD_12_CODEC   = new FieldCodecs.BoolCodec(FIELD_12_TAG, 0);
        public static final FieldCodecs.BoolCodec FIELD_13_CODEC   = new FieldCodecs.BoolCodec(FIELD_13_TAG, 0);
    }

    // codec for embedded Detail messages
    public static class ItemCodec extends FieldCodecs.AbstractCodec<Detail> {
        public ItemCodec(int tag) {
            super(tag, 0);
        }

        /**
         * Reads the embedded message's tags until the position reaches its start plus byteLimit.
         * Each value tag is passed to addString, while name, child and kind go through setters.
         */
        @Override
        public Detail parse(CodedReader input, int byteLimit) {
            int readIndex = input.getPosition() + byteLimit;
            Detail.DetailBuilder builder = new Detail.DetailBuilder(0);
            while (input.getPosition() < readIndex) {
                final int tag = input.readRawVarint32();
                switch (tag) {
                    case NAME_TAG:
                        builder.setName(NAME_CODEC.readValue(input));
                        break;
                    case VALUE_TAG:
                        builder.addString(VALUE_CODEC.readValue(input));
                        break;
                    case CHILD_TAG:
                        builder.setChild(CHILD_CODEC.readValue(input));
                        break;
                    case KIND_TAG:
                        // The kind is kept as the raw varint int, without the offset-by-one enum
                        // mapping that Record uses for its field 4.
                        builder.setKind(input.readRawVarint32());
                        break;
                    default:
                        skipField(input, tag);
                }
            }
            // The Detail is constructed from the builder once all of the message's bytes have been
            // read.
            return new Detail(builder);
        }

        /**
         * Sums the four fields in the same order that writeTo emits them.
         */
        @Override
        public int computeSize(Detail value) {
            int size = 0;
            size += NAME_CODEC.sizeWithTag(value.name);
            size += VALUE_CODEC.sizeWithTag(value.value);
            size += CHILD_CODEC.sizeWithTag(value.child);
            size += KIND_CODEC.sizeValue(value.kind);
            return size;
        }

        @Override
        public void writeTo(CodedWriter output, Detail value) {
            // Writes tags 10, 18, 26 and 32 in ascending order, matching the cases in parse.
            NAME_CODEC.writeWithTag(output, value.name);
            VALUE_CODEC.writeWithTag(output, value.value);
            CHILD_CODEC.writeWithTag(output, value.child);
            KIND_CODEC.writeWithTag(output, value.kind);
        }

        // the second argument is ignored
        public ItemCodec(int tag, int unused) {
            super(tag, 0);
        }

        /**
         * These tags belong to the embedded message, so 10 here is Detail's field 1, not Record's
         * field 1.
         */
        public static final int NAME_TAG  = 10;
        public static final int VALUE_TAG = 18;
        public static final int CHILD_TAG = 26;
        public static final int KIND_TAG  = 32;

        public static final FieldCodecs.ByteStringCodec NAME_CODEC  = new FieldCodecs.ByteStringCodec(NAME_TAG, 0);
        public static final FieldCodecs.TextCodec       VALUE_CODEC = new FieldCodecs.TextCodec(VALUE_TAG, 0);
        public static final FieldCodecs.TextCodec       CHILD_CODEC = new FieldCodecs.TextCodec(CHILD_TAG, 0);
        public static final FieldCodecs.Int32Codec      KIND_CODEC  = new FieldCodecs.Int32Codec(KIND_TAG, 0);
    }

    // Codec for one entry of the record's string map, read straight into the record builder.
    public static final class MapEntryCodec extends ParsingCodec<Map.Entry<String, String>> {

        public MapEntryCodec(int tag) {
            super(tag);
        }

        @Override
        public boolean parseInto(CodedReader input, Record.RecordBuilder builder) {
            // The entry's byte length comes first. A zero length means an empty entry, which can
            // have no key, so it is dropped at once with no further reads.
            final int lengthDelimitedEnd = input.readRawVarint32();
            if (lengthDelimitedEnd == 0) {
                return false;
            }
            // readIndex marks the end of the entry, so an unknown field inside it is skipped
            // instead of spilling into the next Record field.
            int readIndex = input.getPosition() + lengthDelimitedEnd;
            String key = null;
            // The value defaults to "", so an entry that has a key but no value tag, or whose
            // value reads as null, is stored as key to "".
            String value = "";
            while (input.getPosition() < readIndex) {
                final int tag = input.readRawVarint32();
                switch (tag) {
                    case KEY_TAG:
                        // If the key tag repeats, the later key wins, because the local variable
                        // is overwritten.
                        key = KEY_CODEC.readValue(input);
                        break;
                    case VALUE_TAG:
                        String value1 = VALUE_CODEC.readValue(input);
                        if (value1 != null)
                            value = value1;
                        break;
                    default:
                        skipField(input, tag);
                }
            }
            // An entry without a key adds nothing and returns false; for example, an entry holding
            // only a value tag.
            if (key == null) {
                return false;
            }
            builder.putField11(key, value);
            return true;
        }

        @Override
        public int computeSize(Map.Entry<String, String> entry) {
            int size = 0;
            size += KEY_CODEC.sizeWithTag(entry.getKey());
            size += VALUE_CODEC.sizeWithTag(entry.getValue());
            return size;
        }

        @Override
        public void writeTo(CodedWriter output, Map.Entry<String, String> entry) {
            KEY_CODEC.writeWithTag(output, entry.getKey());
            VALUE_CODEC.writeWithTag(output, entry.getValue());
        }

        // the second argument is ignored
        public MapEntryCodec(int tag, int unused) {
            super(tag);
        }

        /**
         * Key and value are fields 1 and 2 of the entry, both with wire type 2.
         */
        public static final int KEY_TAG   = 10;
        public static final int VALUE_TAG = 18;

        public final static FieldCodecs.ByteStringCodec KEY_CODEC = new FieldCodecs.ByteStringCodec(KEY_TAG, 0);
        public final static FieldCodecs.ByteStringCodec VALUE_CODEC = new FieldCodecs.ByteStringCodec(VALUE_TAG, 0);
    }

    /**
     * Codec for the number/text pairs of Record field 10, decoded straight into the builder.
     */
    public static class LongStringCodec extends ParsingCodec<Pair2> {
        public LongStringCodec(int tag) {
            super(tag);
        }

        @Override
        public boolean parseInto(CodedReader input, Record.RecordBuilder builder) {
            // The pair's byte length comes first; a zero length adds nothing and returns false.
            final int lengthDelimitedEnd = input.readRawVarint32();
            if (lengthDelimitedEnd == 0) {
                return false;
            }
            int readIndex = input.getPosition() + lengthDelimitedEnd;
            // The number starts at 0 and the text at null, which are exactly the values the check
            // below treats as missing.
            long number = 0L;
            String text = null;
            while (input.getPosition() < readIndex) {
                final int tag = input.readRawVarint32();
                switch (tag) {
                    case LONG_TAG:
                        // LONG_TAG 9 is field 1 with wire type 1, so the number is read as eight
                        // little-endian bytes.
                        number = input.readRawLittleEndian64();
                        break;
                    case STRING_TAG:
                        text = STRING_CODEC.readValue(input);
                        break;
                    default:
                        skipField(input, tag);
                }
            }
            // skip entries without a number or text
            if (number == 0L || text == null) {
                return false;
            }
            // Reached only with a nonzero number and a non-null text. For example, number 7 with
            // no text tag, or number 0 with text "a", both return false before this line.
            builder.addField10(number, text);
            return true;
        }

        @Override
        public int computeSize(Pair2 entry) {
            int size = 0;
            size += LONG_CODEC.sizeNoTag(entry.number);
            size += STRING_CODEC.sizeWithTag(entry.text);
            return size;
        }

        @Override
        public void writeTo(CodedWriter output, Pair2 entry) {
            LONG_CODEC.writeWithTag(output, entry.number);
            STRING_CODEC.writeWithTag(output, entry.text);
        }

        // the second argument is ignored
        public LongStringCodec(int tag, int unused) {
            super(tag);
        }

        public static final int LONG_TAG = 9;
        public static final int STRING_TAG = 18;

        public final static FieldCodecs.DoubleCodec LONG_CODEC = new FieldCodecs.DoubleCodec(LONG_TAG, 0);
        public final static FieldCodecs.ByteStringCodec STRING_CODEC = new FieldCodecs.ByteStringCodec(STRING_TAG, 0);
    }

    /**
     * Base for codecs that decode straight into a RecordBuilder. parse is final and throws, so
     * decoding must go through parseInto, while computeSize and writeTo come from each subclass.
     */
    public static abstract class ParsingCodec<T> extends FieldCodecs.AbstractCodec<T> {
        public ParsingCodec(int tag) {
            super(tag, 0);
        }
        // parses one length-delimited entry straight into the record builder; returns false if nothing was added
        public abstract boolean parseInto(CodedReader input, Record.RecordBuilder builder);

        @Override
        public final T parse(CodedReader input, int byteLimit) {
            throw new UnsupportedOperationException();
        }

        // the second argument is ignored
        public ParsingCodec(int tag, int unused) {
            super(tag, 0);
        }
    }
}
