/*
 * Records a status per key in a SpinBuffer that is reached only through reflection. The
 * constructor creates the buffer and stores it into a field whose class and field names are built
 * at runtime, and report reads fields found the same way. Each name is rebuilt code point by code
 * point: CharCodec maps a point to an offset, a key read from SeedSource, TweakSource, KeySource,
 * MaskSource or SeededRandom shifts it, and CharCodec transforms it back. Reflection failures are
 * caught and ignored.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import ReportTypes.DailyStatus;
import ReportTypes.SpinBuffer;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;

public class ReportSender implements Reporter {

    private SpinBuffer buffer;

    /**
     * The buffer is created before the lookup. If the lookup fails, the new buffer is discarded
     * and this constructor sets no field.
     */
    public ReportSender() {
        SpinBuffer created = new SpinBuffer();
        int seed = SeedSource.getIntValue() ^ 0x94f010fc;
        int tweak = TweakSource.getIntValue();
        // The expression equals seed XOR tweak, written with AND, OR and NOT.
        short classKey = (short) ((~seed | ~tweak) & (tweak | seed));
        int[] classChars = new int[25];
        CodePointReader classReader = new CodePointReader("");
        int classLength = 0;
        while (classReader.hasMore()) {
            int ord = classReader.readCodePoint();
            CharCodec codec = CharCodec.select(ord);
            // Each point is the codec offset minus the key XOR the position, so the shift changes
            // from one position to the next. classChars holds 25 points, and more input than that
            // would throw ArrayIndexOutOfBoundsException.
            classChars[classLength] = codec.transform(codec.offset(ord) - (classKey ^ classLength));
            classLength++;
        }
        String className = new String(classChars, 0, classLength);
        short fieldKey = (short) (SeedSource.getIntValue() ^ 0xffff8084);
        int[] fieldChars = new int[2];
        CodePointReader fieldReader = new CodePointReader("");
        int fieldLength = 0;
        while (fieldReader.hasMore()) {
            int ord = fieldReader.readCodePoint();
            CharCodec codec = CharCodec.select(ord);
            int offset = codec.offset(ord);
            // Here the shift is added rather than subtracted: three times the key plus the
            // position, added to the offset. fieldChars has room for only two points.
            fieldChars[fieldLength] = codec.transform(fieldKey + fieldKey + fieldKey + fieldLength + offset);
            fieldLength++;
        }
        String fieldName = new String(fieldChars, 0, fieldLength);
        // Installs the buffer through a field looked up by its encoded name.
        try {
            // setAccessible allows a private field to be written. Any Throwable from loading the
            // class, finding the field or setting it is swallowed.
            Field declaredField = Class.forName(className).getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            declaredField.set(this, created);
        } catch (Throwable e) {
        }
    }

    public void report(Sink loc, List<Integer> state) {
        int seed = KeySource.getIntValue();
        int seed2 = KeySource.getIntValue();
        // Each of the two keys comes from its own KeySource read, so two separate reads feed
        // StringDecoder.
        String className = StringDecoder.decode("",
                (short) ((~seed | 0xffffbeed) & (seed | 0x4112)), (short) ((~seed2 | 0xffff932e) & (seed2 | 0x6cd1)));
        int mixSeed = KeySource.getIntValue();
        int mixed = (~mixSeed | 0x3a013906) & (0xc5fec6f9 | mixSeed);
        int tweak = SeedSource.getIntValue();
        // The expression equals mixed XOR tweak, written with AND, OR and NOT.
        short fieldKey = (short) (mixed & ~tweak | ~mixed & tweak);
        int[] fieldChars = new int[2];
        CodePointReader fieldReader = new CodePointReader("");
        int fieldLength = 0;
        while (fieldReader.hasMore()) {
            int ord = fieldReader.readCodePoint();
            CharCodec codec = CharCodec.select(ord);
            int offset = codec.offset(ord);
            fieldChars[fieldLength] = SoftPosHelpers.decodeCodePoint(fieldKey + fieldKey, fieldKey, fieldLength, offset, codec);
            fieldLength++;
        }
        String fieldName = new String(fieldChars, 0, fieldLength);
        Object target = null;
        Object current = null;
        try {
            Field declaredField = Class.forName(className).getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            current = declaredField.get(this);
        } catch (Throwable e) {
        }
        SpinBuffer currentBuffer = (SpinBuffer) current;
        String key = loc.toString();
        // Only a key not yet present is written. A later call with the same Sink string leaves the
        // first entry unchanged.
        if (!currentBuffer.entries.containsKey(key)) {
            // A null state stores an empty DailyStatus under the key. The target field is first
            // resolved through its own decoded class and field name.
            if (state == null) {
                int mask = MaskSource.getIntValue();
                short storeClassKey = (short) ((~mask | 0x1255) & (mask | 0xffffedaa));
                int[] storeClassChars = new int[25];
                CodePointReader storeClassReader = new CodePointReader("");
                int storeClassLength = 0;
                while (storeClassReader.hasMore()) {
                    int ord = storeClassReader.readCodePoint();
                    CharCodec codec = CharCodec.select(ord);
                    int offset = codec.offset(ord);
                    int shift = storeClassLength ^ storeClassKey;
                    storeClassChars[storeClassLength] = codec.transform(shift + offset);
                    storeClassLength++;
                }
                String storeClassName = new String(storeClassChars, 0, storeClassLength);
                int random = SeededRandom.getIntValue();
                short storeFieldKey = (short) ((~random | 0x4b7e) & (random | 0xffffb481));
                int[] storeFieldChars = new int[2];
                CodePointReader storeFieldReader = new CodePointReader("");
                int storeFieldLength = 0;
                while (storeFieldReader.hasMore()) {
                    int ord = storeFieldReader.readCodePoint();
                    CharCodec codec = CharCodec.select(ord);
                    int offset = codec.offset(ord);
                    short[] keys = DecodeKeys.keys;
                    // The field-name shift also mixes in a table key, which cycles through
                    // DecodeKeys.keys by position modulo the table length.
                    short tableKey = keys[storeFieldLength % keys.length];
                    int shift = storeFieldKey + storeFieldLength;
                    storeFieldChars[storeFieldLength] = codec.transform(offset - (tableKey ^ shift));
                    storeFieldLength++;
                }
                String storeFieldName = new String(storeFieldChars, 0, storeFieldLength);
                try {
                    Field declaredField = Class.forName(storeClassName).getDeclaredField(storeFieldName);
                    declaredField.setAccessible(true);
                    target = declaredField.get(this);
                } catch (Throwable e) {
                }
                try {
                    SpinBuffer emptyTarget = (SpinBuffer) target;
                    String name = loc.toString();
                    // A JSONException from put is swallowed, so report returns normally even when
                    // the entry was not stored.
                    emptyTarget.put(new DailyStatus(), name);
                } catch (JSONException e) {
                }
            } else {
                DailyStatus copy;
                try {
                    copy = new DailyStatus();
                    // Elements are added one at a time. A RuntimeException here ends report before
                    // any field lookup, so nothing is stored for this key.
                    for (Object item : state) {
                        copy.add(item);
                    }
                } catch (RuntimeException e) {
                    return;
                }
                int mask = MaskSource.getIntValue();
                short firstKey = (short) ((~mask | 0x6019) & (mask | 0xffff9fe6));
                int mask2 = MaskSource.getIntValue();
                short secondKey = (short) ((~mask2 | 0x1e8e) & (mask2 | 0xffffe171));
                int[] storeClassChars = new int[25];
                CodePointReader storeClassReader = new CodePointReader("");
                int storeClassLength = 0;
                while (storeClassReader.hasMore()) {
                    int ord = storeClassReader.readCodePoint();
                    CharCodec codec = CharCodec.select(ord);
                    storeClassChars[storeClassLength] = SoftPosHelpers.decodeMaskedCodePoint(firstKey, storeClassLength, codec.offset(ord), secondKey, codec);
                    storeClassLength++;
                }
                String storeClassName = new String(storeClassChars, 0, storeClassLength);
                short storeFieldKey = (short) (TweakSource.getIntValue() ^ 0xffffb220);
                int[] storeFieldChars = new int[2];
                CodePointReader storeFieldReader = new CodePointReader("");
                int storeFieldLength = 0;
                while (storeFieldReader.hasMore()) {
                    int ord = storeFieldReader.readCodePoint();
                    CharCodec codec = CharCodec.select(ord);
                    // ReflectionHelper receives the key ANDed with the position and the key ORed
                    // with the position as two separate inputs.
                    storeFieldChars[storeFieldLength] = ReflectionHelper.decodeCodePoint(storeFieldKey & storeFieldLength, storeFieldKey | storeFieldLength, codec.offset(ord), codec);
                    storeFieldLength++;
                }
                String storeFieldName = new String(storeFieldChars, 0, storeFieldLength);
                try {
                    Field declaredField = Class.forName(storeClassName).getDeclaredField(storeFieldName);
                    declaredField.setAccessible(true);
                    target = declaredField.get(this);
                } catch (Throwable e) {
                }
                try {
                    ((SpinBuffer) target).put(copy, loc.toString());
                } catch (JSONException e) {
                }
            }
        }
    }
}
