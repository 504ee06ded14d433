/*
 * Builds BER-TLV byte strings in one fixed buffer: each append writes a tag, a BER length and then
 * the value bytes at the current position. For a TreeNode with children, a child builder is made
 * with the node's key as header, filled with the children, finished, and its bytes are copied in.
 * When a header is set, finish moves the collected content right and writes the header tag and
 * total length in front of it, once. toBytes, toRecord and toRecords each call finish before
 * reading the buffer, and the last two parse the result back through TlvParser.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TlvBuilder {
    /**
     * A constructed tag that finish wraps around all content; when it is null the content is
     * emitted without a wrapper.
     */
    private final ByteSequence header;
    /**
     * Appends write straight into this array, and nothing grows it. Writing past its end throws
     * ArrayIndexOutOfBoundsException from System.arraycopy or from the array store.
     */
    private final byte[] buffer;
    /**
     * The index of this builder's first output byte; every length reported is position - start.
     */
    private final int start;
    private int position;
    private int pending;
    /**
     * Set by finish so that the header is inserted only once.
     */
    private boolean finished;

    /**
     * A record with children becomes a builder whose header is the record's key, with the children
     * appended in order. A leaf is appended as a single TLV to a builder with no header.
     */
    public static TlvBuilder fromRecord(TreeNode record) {
        if (record.hasChildren()) {
            TlvBuilder builder = fromHeader(record.getKey());
            for (TreeNode child : record.children) {
                builder.appendRecord(child);
            }
            return builder;
        }

        return new TlvBuilder().appendRecord(record);
    }

    public static TlvBuilder fromHeader(ByteSequence header) {
        return new TlvBuilder(header);
    }

    public TlvBuilder() {
        this((ByteSequence) null);
    }

    /**
     * Appends each node in the order getRules returns them, with no header around them.
     */
    public TlvBuilder(RuleChain records) {
        this((ByteSequence) null);
        for (TreeNode record : records.getRules()) {
            appendRecord(record);
        }
    }

    /**
     * Each such builder, nested ones included, allocates its own fresh buffer and starts writing
     * at index 0.
     */
    public TlvBuilder(ByteSequence header) {
        this(header, new byte[BUFFER_SIZE], 0, BUFFER_SIZE);
    }

    /**
     * Writes into the caller's array starting at offset, and leaves the bytes before offset
     * untouched.
     */
    public TlvBuilder(ByteSequence header, byte[] buffer, int offset, int capacity) {
        this.header = header;
        this.buffer = buffer;
        this.position = offset;
        this.start = offset;
    }

    public TlvBuilder appendString(ByteSequence tag, String value, Charset charset) {
        return appendBytes(tag, value.getBytes(charset), 0, value.getBytes(charset).length);
    }

    public TlvBuilder appendText(ByteSequence tag, String value) {
        return appendString(tag, value, CHARSET);
    }

    public TlvBuilder appendNumeric(ByteSequence tag, String value) {
        byte[] bytes = HexUtils.toBytes(value);
        return appendBytes(tag, bytes, 0, bytes.length);
    }

    public TlvBuilder appendAmount(ByteSequence tag, BigDecimal value) {
        // Scales the amount to minor units and pads it to 12 digits. For example, 12.34 becomes
        // 1234 and then "000000001234". longValue drops any fraction beyond two decimals, and
        // longer numbers are kept whole rather than cut.
        value = value.multiply(HUNDRED);
        StringBuilder sb = new StringBuilder(12);
        sb.append(value.longValue());
        while (sb.length() < 12) {
            sb.insert(0, '0');
        }
        return appendNumeric(tag, sb.toString());
    }

    /**
     * The date pattern is built from keys derived from PatternKey, and the formatted date is then
     * appended through appendNumeric.
     */
    public TlvBuilder appendTime(ByteSequence tag, Date date) {
        short firstKey = (short) (PatternKey.get() ^ 0x853);
        short secondKey = (short) (PatternKey.get() ^ 0x4a25);
        int[] pattern = new int[6];
        CodePointReader reader = new CodePointReader("");
        int length = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            pattern[length] = codec.transform(firstKey + length + offset + secondKey);
            length++;
        }
        // SimpleDateFormat uses the default time zone and locale, so the same Date can give
        // different digits on different devices.
        SimpleDateFormat format = new SimpleDateFormat(new String(pattern, 0, length));
        return appendNumeric(tag, format.format(date));
    }

    /**
     * Same as appendTime, but the pattern comes from a single key derived from DispatchKey.
     */
    public TlvBuilder appendDate(ByteSequence tag, Date date) {
        short key = (short) (DispatchKey.get() ^ 0xffffd1f5);
        int[] pattern = new int[6];
        CodePointReader reader = new CodePointReader("");
        int length = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            pattern[length] = codec.transform(key + length + offset);
            length++;
        }
        SimpleDateFormat format = new SimpleDateFormat(new String(pattern, 0, length));
        return appendNumeric(tag, format.format(date));
    }

    public TlvBuilder appendPaddedInt(ByteSequence tag, int value, int expectedFieldLength) {
        // The digit count is twice the field length. For example, value 7 with length 2 pads to
        // "0007", and a value with more digits is not cut.
        int requiredLength = expectedFieldLength * 2;
        StringBuilder sb = new StringBuilder(requiredLength);
        sb.append(value);
        while (sb.length() < requiredLength) {
            sb.insert(0, '0');
        }
        return appendNumeric(tag, sb.toString());
    }

    public TlvBuilder appendValue(ByteSequence tag, byte[] value) {
        return appendBytes(tag, value, 0, value.length);
    }

    /**
     * lengthOf runs before anything is written, so a length of 0x1000000 or more throws
     * IllegalStateException and leaves the buffer as it was.
     */
    public TlvBuilder appendBytes(ByteSequence tag, byte[] src, int offset, int length) {
        int tagLength = tag.bytes.length;
        int previousLengthLength = lengthOf(length);

        System.arraycopy(tag.bytes, 0, buffer, position, tagLength);
        position += tagLength;

        // Writes the BER length right after the tag. position then advances by the size lengthOf
        // gave; for example, 200 bytes writes 0x81 0xC8 and advances by 2.
        moveBytes(buffer, position, length);
        position += previousLengthLength;

        System.arraycopy(src, offset, buffer, position, length);
        position += length;

        return this;
    }

    // Writes the length in BER form: one byte below 128, otherwise 0x81..0x83 followed by the length bytes.
    private void moveBytes(byte[] src, int dstPos, int length) {
        // The multi-byte forms are big-endian; for example, 300 writes 0x82 0x01 0x2C.
        if (length < 128) {
            src[dstPos] = (byte) length;
        } else if (length < 256) {
            src[dstPos++] = (byte) 0x81;
            src[dstPos] = (byte) length;
        } else if (length < 0x10000) {
            src[dstPos++] = (byte) 0x82;
            src[dstPos++] = (byte) (length / 0x100);
            src[dstPos] = (byte) (length % 0x100);
        } else if (length < 0x1000000) {
            src[dstPos++] = (byte) 0x83;
            src[dstPos++] = (byte) (length / 0x10000);
            // The (byte) cast keeps only the low eight bits, so this writes the middle byte. For
            // example, 0x012345 writes 0x83 0x01 0x23 0x45.
            src[dstPos++] = (byte) (length / 0x100);
            src[dstPos] = (byte) (length % 0x100);
        } else {
            // Neither appendBytes nor finish reaches this branch, because each calls lengthOf on
            // the same length first and lengthOf throws there. The message is a built prefix, then
            // the length, then a built suffix.
            StringBuilder bd = new StringBuilder();
            short firstKey = (short) (MessageKey.get() ^ 0xffffe12a);
            short secondKey = (short) (MessageKey.get() ^ 0xffff974c);
            StringBuilder message = bd.append(SpecHelper.decode("", firstKey, secondKey)).append(length);

            short thirdKey = (short) (MessageKey.get() ^ 0xffffce45);
            short fourthKey = (short) (MessageKey.get() ^ 0x4c0f);
            int[] suffix = new int[26];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                suffix[count] = codec.transform(codec.offset(codePoint) - (count * fourthKey ^ thirdKey));
                count++;
            }
            throw new IllegalStateException(SoftPosHelpers.appendCodePoints(suffix, 0, count, message));
        }
    }

    /**
     * Must match the number of bytes moveBytes writes for the same length, including the 0x8n
     * prefix byte, so the two methods change together.
     */
    private int lengthOf(int length) {
        if (length < 128) {
            return 1;
        } else if (length < 256) {
            return 2;
        } else if (length < 0x10000) {
            return 3;
        } else if (length < 0x1000000) {
            return 4;
        } else {
            // Lengths of 0x1000000 and above are rejected with an IllegalStateException whose
            // message ends with the length.
            StringBuilder bd = new StringBuilder();
            short key = (short) (NameKey.get() ^ 0xffff9b6a);
            int[] prefix = new int[8];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                prefix[count] = codec.transform(key + key + count + codec.offset(codePoint));
                count++;
            }
            StringBuilder message = bd.append(new String(prefix, 0, count)).append(length);

            short suffixKey = (short) (StringKey.get() ^ 0x6c89);
            int[] suffix = new int[26];
            CodePointReader suffixReader = new CodePointReader("");
            int suffixCount = 0;
            while (suffixReader.hasMore()) {
                int codePoint = suffixReader.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                suffix[suffixCount] = codec.transform(codec.offset(codePoint) - (suffixKey + suffixKey + suffixCount));
                suffixCount++;
            }
            throw new IllegalStateException(SoftPosHelpers.appendCodePoints(suffix, 0, suffixCount, message));
        }
    }

    /**
     * The value is always one byte, so the length byte is the constant 1 and lengthOf is not used.
     */
    public TlvBuilder appendByte(ByteSequence tag, byte value) {
        System.arraycopy(tag.bytes, 0, buffer, position, tag.bytes.length);
        position += tag.bytes.length;
        buffer[position++] = 1;
        buffer[position++] = value;
        return this;
    }

    public TlvBuilder appendEmpty(ByteSequence tag) {
        // Produces the tag followed by a zero length byte and no value.
        return appendBytes(tag, new byte[0], 0, 0);
    }

    public TlvBuilder appendRecord(TreeNode record) {
        // Constructed records recurse through fromRecord, so each level of nesting gets its own
        // builder and its own buffer.
        return record.hasChildren() ? appendBuilder(fromRecord(record)) : appendValue(record.getKey(), record.getBytes());
    }

    public TlvBuilder appendBuilder(TlvBuilder builder) {
        // toBytes finishes the child first, so the copied bytes already contain the child's header
        // and length.
        byte[] bytes = builder.toBytes();
        System.arraycopy(bytes, 0, buffer, position, bytes.length);
        position += bytes.length;
        return this;
    }

    /**
     * Calls finish first so the parser sees the header tag and length whenever a header is set.
     */
    public TreeNode toRecord() {
        int length = finish();
        return new TlvParser().parseNode(buffer, start, length);
    }

    public RuleChain toRecords() {
        int length = finish();
        return new TlvParser().parseRules(buffer, start, length);
    }

    // Wraps the collected content in the header tag and its length, if a header is set, on the first call only.
    public int finish() {
        // For example, 10 content bytes with a one-byte header give shift 2. The content moves
        // from start to start+2, the header goes at start and 0x0A at start+1, and 12 is returned.
        if (header != null && !finished) {
            int headerLength = header.bytes.length;
            int length = position - start;
            int shift = lengthOf(length) + headerLength;
            // System.arraycopy copies overlapping ranges as if through a temporary array, so
            // moving the content right keeps it intact.
            System.arraycopy(buffer, start, buffer, start + shift, length);
            System.arraycopy(header.bytes, 0, buffer, start, header.bytes.length);
            moveBytes(buffer, start + headerLength, length);
            position += shift;
            // Keeps a second call from toBytes, toRecord or toRecords from inserting the header
            // again.
            finished = true;
        }

        return position - start;
    }

    public byte[] toBytes() {
        int length = finish();
        // Returns a new array, so later writes into the buffer do not change the result.
        byte[] bytes = new byte[length];
        System.arraycopy(buffer, start, bytes, 0, length);

        return bytes;
    }

    private static final int BUFFER_SIZE = 5 * 1024;
    private final static Charset CHARSET;
    private final static BigDecimal HUNDRED;

    static {
        // The charset name is built from a key derived from StringKey and the scratch entries. If
        // Charset.forName rejects the name, it throws during class initialisation and the class
        // cannot be used.
        short key = (short) (StringKey.get() ^ 0x72fa);
        int[] name = new int[8];
        CodePointReader reader = new CodePointReader("");
        int length = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short item = ReflectiveLoader.scratch[length % ReflectiveLoader.scratch.length];
            name[length] = codec.transform((item ^ (key + key + length)) + offset);
            length++;
        }
        CHARSET = Charset.forName(new String(name, 0, length));
        // Used by appendAmount to turn the amount into minor units before padding.
        HUNDRED = new BigDecimal(100);
    }

}
