/*
 * Splits line-based text into records and returns each one as a SizeLimitConfig through
 * Enumeration. A record starts at a header line: hex digits, then a hyphen. The text comes from a
 * file at a path built at runtime, which must exist and be readable, or from a given string.
 * readRecord skips headers that lack the delimiter, then collects the header and the section lines
 * up to the next header. That next header is kept in pendingLine so that nextLine returns it
 * first.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Reads records, each starting at a hex-id header line, from a file or a string.
 */
public class RecordReader implements Enumeration, AutoCloseable {

    private final BufferedReader reader;
    private final String delimiter;
    /**
     * One-line pushback: a header read while ending one record is stored here and handed back
     * before the reader is read again.
     */
    private String pendingLine;
    /**
     * Starts true and turns false only at end of input or on close, so hasMoreElements can be true
     * when no further matching record exists; nextElement then throws NoSuchElementException.
     */
    private boolean hasMore;

    public RecordReader(String delimiter) throws IOException {
        this.pendingLine = null;
        this.hasMore = true;
        
        int key = ReaderKey.value();
        short shift = (short) ((~key | 0xc09) & (key | 0xfffff3f6));
        int[] codes = new int[16];
        CodePointReader input = new CodePointReader("");
        int count = 0;
        while (input.hasNext()) {
            int codePoint = input.next();
            GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
            codes[count] = codec.fromIndex(codec.toIndex(codePoint) - (shift ^ count));
            count++;
        }
        String path = new String(codes, 0, count);
        File holder = new File( path);
        // Fails with a bare IOException before anything is opened if the file is missing or
        // unreadable.
        if(!holder.exists() || !holder.canRead()) {
            throw new IOException();
        };
        this.delimiter = delimiter;
        FileReader fileReader = new FileReader(holder);
        this.reader = new BufferedReader(fileReader);
    }

    public RecordReader(String content, String delimiter) {
        this.pendingLine = null;
        this.hasMore = true;
        this.delimiter = delimiter;
        this.reader = new BufferedReader(new StringReader(content));
    }

    /**
     * Returns SystemChecker.isCompromised unchanged.
     */
    public static boolean isAvailable() { return SystemChecker.isCompromised(); }

    @Override
    public boolean hasMoreElements() { return hasMore; }

    @Override
    public SizeLimitConfig nextElement() {
        if (!hasMoreElements()) throw new NoSuchElementException();

        // An IOException while reading is swallowed, so the element is built from whatever raw
        // holds, the empty string if reading failed before readRecord returned.
        String raw = "";
        try {
            raw = readRecord();
            if (raw == null) throw new NoSuchElementException();
        } catch (IOException e) {
        }
        return new SizeLimitConfig(raw);
    }

    private String readRecord() throws IOException {
        StringBuilder sb = new StringBuilder();
        String line;

        // Skip to the next record header that contains the delimiter
        while ((line = nextLine()) != null) {
            // Lines before a header are dropped; a header without the delimiter makes skipToRecord
            // skip its body and push the next header back for this loop.
            if (!isRecordHeader(line)) continue;
            if (line.contains(delimiter)) break;
            skipToRecord();
        }

        if (line == null) { hasMore = false; return null; }

        sb.append(line);

        // The separator is built once per record and appended before each section line.
        String separator = CloseTask.decodeText("", (short) (LineKey.value() ^ 0x3f86));
        while (true) {
            // Appended once per outer pass, so every returned record ends with a separator; e.g.
            // header H, section S, then header H2 gives H + sep + S + sep, with H2 pushed back.
            sb.append(separator);
            while ((line = nextLine()) != null) {
                if (isRecordHeader(line)) {
                    pendingLine = line;
                    return sb.toString();
                }
                // Lines that are neither headers nor section lines are discarded and never reach
                // the record.
                if (isSectionHeader(line)) {
                    sb.append(line);
                    break;
                }
            }
            if (line == null) { hasMore = false; return sb.toString(); }
        }

    }

    private boolean isRecordHeader(String line) {
        int hyphen = line.indexOf('-');
        // The hyphen must sit at index 1 to 24 and not be the last character, with only hex digits
        // before it; e.g. "1a2f-x" passes, while "-1a" and "1a2f-" fail.
        if (hyphen <= 0 || hyphen >= 25 || hyphen >= line.length() - 1) return false;
        return isHexDigits(line, 0, hyphen);
    }

    private boolean isSectionHeader(String line) {
        // A line needs at least four characters and an uppercase A to Z first letter before it is
        // matched against the runtime-built code points.
        if (line.length() < 4) return false;
        char first = line.charAt(0);

        if (first >= 'A' && first <= 'Z') {
            short shift = (short) (ReaderKey.value() ^ 0xffffcade);
            int[] codes = new int[1];
            CodePointReader input = new CodePointReader("");
            int count = 0;
            while (input.hasNext()) {
                int codePoint = input.next();
                GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
                int doubled = shift + shift;
                codes[count] = SoftPosHelpers.offsetCodePoint(doubled & shift, doubled | shift, count, codec.toIndex(codePoint), codec);
                count++;
            }

            if (ReflectionHelper.matchesCodePoints(0, count, line, codes)) {
                return true;
            }
        }
        return false;
    }

    private String nextLine() throws IOException {
        if (pendingLine != null) {
            String l = pendingLine; pendingLine = null; return l;
        }
        return reader.readLine();
    }

    private void skipToRecord() throws IOException {
        String line;
        while ((line = nextLine()) != null) {
            // The header that ends the skip is pushed back so readRecord sees it next.
            if (isRecordHeader(line)) { pendingLine = line; return; }
        }
        // No further header means input is exhausted.
        hasMore = false;
    }

    /**
     * A character passes if it falls in a range whose bounds come from two runtime keys, or from
     * 'a' up to a key-derived bound, or from a key-derived bound up to 'F'; anything else returns
     * false, and an empty range returns true.
     */
    private boolean isHexDigits(String s, int from, int to) {
        for (int i = from; i < to; i++) {
            char c = s.charAt(i);
            int lowKey = ReaderKey.value();
            if (c >= (~lowKey & 0x8141beac | 0x7ebe4153 & lowKey)) {
                int highKey = LineKey.value();
                if (c <= (~highKey & 0xcec9028a | 0x3136fd75 & highKey)) continue;
            }
            if ((c < 'a' || c > (LowerHexKey.value() ^ 0x3a01492d))
                    && (c < (UpperHexKey.value() ^ 0x7d32c71a) || c > 'F'))
                return false;
        }
        return true;
    }

    @Override
    public void close() throws IOException {
        hasMore = false;
        // hasMore is cleared first, so hasMoreElements reports false even if closing the reader
        // throws.
        if (reader != null) reader.close();
    }

    /**
     * Loads a class by a runtime-built name and calls its static no-argument method with a
     * runtime-built name, returning the Boolean result. A missing class, a failed lookup or call,
     * or a null result that fails unboxing all give true.
     */
    public static boolean runSelfCheck() {
        int key = DispatchKey.value();
        short shift = (short) (~key & ~0x66aa | 0x66aa & key);
        int[] codes = new int[16];
        CodePointReader input = new CodePointReader("");
        int count = 0;
        while (input.hasNext()) {
            int codePoint = input.next();
            GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
            int tripled = shift * 3;
            codes[count] = ReflectionHelper.shiftCodePoint(tripled & count, tripled | count, codec.toIndex(codePoint), codec);
            count++;
        }
        String className = new String(codes, 0, count);
        Class<?> cls;
        try {
            cls = Class.forName(className);
        } catch (Exception ignored) {
            return true;
        }
        int firstKey = FormatKey.value();
        int secondKey = FormatKey.value();
        String methodName = StringCodec.decode("", (short) ((~firstKey | 0x4353) & (firstKey | 0xffffbcac)),
                (short) ((~secondKey | 0x5869) & (secondKey | 0xffffa796)));
        try {
            Method check = cls.getDeclaredMethod(methodName);
            return (Boolean) check.invoke(null);
        } catch (Exception ignored) {
        }
        return true;
    }

}
