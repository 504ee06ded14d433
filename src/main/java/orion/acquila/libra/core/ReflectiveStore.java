/*
 * Keeps a SpinBuffer of per-key entries and reaches it only through reflection. Each constructor
 * and method rebuilds a class name and a field name from encoded code points using seed-derived
 * keys. It then calls Class.forName, getDeclaredField and setAccessible to write or read that
 * field on this instance. The constructors fill the field with an empty or JSON-parsed buffer,
 * lookup adds a missing entry for a context's string and wraps it in a ReflectionBridge, and
 * toString returns the buffer's text. Every reflective access catches and discards any Throwable.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import ReportTypes.SpinBuffer;

import java.lang.reflect.Field;

import org.json.JSONException;

public class ReflectiveStore implements KeyedStore {
    /**
     * Holds the store, which this class writes and reads only by reflection, through the names
     * decoded in each method.
     */
    private SpinBuffer data;

    /**
     * Starts with an empty buffer and stores it into the field named by the decoded strings.
     */
    public ReflectiveStore() {
        SpinBuffer store = new SpinBuffer();
        short classKey = (short) (SeededRandom.getIntValue() ^ 0xf9edf975 ^ RandomSource.nextSeedInt());
        // The decoded class name must fit in 25 code points, and the field names below must fit in
        // 2, or the array writes go out of bounds.
        int[] classChars = new int[25];
        CodePointReader classReader = new CodePointReader("");
        int i = 0;
        while (classReader.hasNext()) {
            int codePoint = classReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            // The carry loop adds classKey to itself without using +, and the next loop adds i, so
            // sum ends as 2*classKey + i. For example, classKey 5 and i 3 give 10 and then 13.
            int carry = classKey;
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            int addend = i;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = partial;
            }
            // (sum & value) + (value | sum) equals sum + value, because the AND and the OR
            // together count each side's set bits once. For example, 6 and 3 give 2 + 7 = 9.
            classChars[i] = codec.encode((sum & value) + (value | sum));
            i++;
        }
        String className = new String(classChars, 0, i);
        int sessionMix = SessionSeed.getValue() ^ 0x7d328552;
        int cachedSeed = LazySlotState.getCachedInt();
        // The AND-NOT/OR form is XOR, so fieldKey is the low 16 bits of sessionMix ^ cachedSeed.
        short fieldKey = (short) (sessionMix & ~cachedSeed | ~sessionMix & cachedSeed);
        int[] fieldChars = new int[2];
        CodePointReader fieldReader = new CodePointReader("");
        int j = 0;
        while (fieldReader.hasNext()) {
            int codePoint = fieldReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            // Each field-name character comes from ReflectionHelper.decodeOffset, given the
            // doubled key split into its AND and its OR with the index j.
            int doubled = fieldKey + fieldKey;
            fieldChars[j] = ReflectionHelper.decodeOffset(doubled & j, doubled | j, value, codec);
            j++;
        }
        String fieldName = new String(fieldChars, 0, j);
        Object instance = this;
        // If the class or field cannot be resolved, the exception is swallowed and the field keeps
        // its default null.
        try {
            Class<?> clazz = Class.forName(className);
            Field dataField = clazz.getDeclaredField(fieldName);
            dataField.setAccessible(true);
            dataField.set(instance, store);
        } catch (Throwable t) {
        }
    }

    /**
     * Malformed JSON falls back to an empty buffer instead of failing construction.
     */
    public ReflectiveStore(String json) {
        SpinBuffer store;
        try {
            store = new SpinBuffer(json);
        } catch (JSONException e) {
            store = new SpinBuffer();
        }
        int baseSeed = SeededRandom.getIntValue();
        // The two masks are bitwise complements, so base is ~(baseSeed ^ 0x6e03) cut to a short.
        // step is built the same way.
        short base = (short) ((~baseSeed | 0x6e03) & (baseSeed | 0xffff91fc));
        int stepSeed = SeededRandom.getIntValue();
        short step = (short) ((~stepSeed | 0xc8d) & (stepSeed | 0xfffff372));
        int[] classChars = new int[25];
        CodePointReader classReader = new CodePointReader("");
        int i = 0;
        while (classReader.hasNext()) {
            int codePoint = classReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            // The key cycles through KeyTable.keys by index, so with a table of length 4, i = 5
            // reuses keys[1].
            short[] keys = KeyTable.keys;
            short tableKey = keys[i % keys.length];
            int offset = i * step + base;
            // Each character is value - (tableKey ^ (i*step + base)), where the bit expression is
            // XOR written with AND, OR and NOT.
            classChars[i] = codec.encode(value - (~tableKey & offset | ~offset & tableKey));
            i++;
        }
        String className = new String(classChars, 0, i);
        short firstKey = (short) (RandomSource.nextSeedInt() ^ 0x1ec5);
        int secondSeed = RandomSource.nextSeedInt();
        // The second key is secondSeed ^ 0x4494, written in AND-NOT/OR form.
        String fieldName = ClassNameBuilder.decrypt("", firstKey, (short) (~secondSeed & 0x4494 | ~0x4494 & secondSeed));
        Object instance = this;
        try {
            Class<?> clazz = Class.forName(className);
            Field dataField = clazz.getDeclaredField(fieldName);
            dataField.setAccessible(true);
            dataField.set(instance, store);
        } catch (Throwable t) {
        }
    }

    /**
     * Returns a ReflectionBridge over the entry stored under context.toString(), adding an empty
     * entry first when that key is absent, so repeated lookups with one key share one entry. The
     * field is read again for each step through a freshly decoded name.
     */
    public ReflectionBridge lookup(LookupKey context) {
        int baseSeed = SeedGenerator.getShort();
        short base = (short) ((~baseSeed | 0xc45) & (baseSeed | 0xfffff3ba));
        int extraSeed = SeedGenerator.getShort();
        // extra is ~(extraSeed ^ 0x4cb), written with ANDs of complements.
        short extra = (short) (~extraSeed & ~0x4cb | 0x4cb & extraSeed);
        int[] classChars = new int[25];
        CodePointReader classReader = new CodePointReader("");
        int i = 0;
        while (true) {
            boolean more = classReader.hasNext();
            int increment = 1;
            if (!more) {
                break;
            }
            int codePoint = classReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            // sum starts at base + i, and the two carry loops then add value and extra, so the
            // code point becomes value + base + i + extra.
            int sum = (base & i) + (base | i);
            while (value != 0) {
                int partial = sum ^ value;
                value = (value & sum) << 1;
                sum = partial;
            }
            int addend = extra;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = partial;
            }
            classChars[i] = codec.encode(sum);
            // This carry loop is i += 1, so the while(true) loop ends only when the reader runs
            // out.
            while (increment != 0) {
                int partial = i ^ increment;
                increment = (i & increment) << 1;
                i = partial;
            }
        }
        String className = new String(classChars, 0, i);
        int fieldMix = SeededRandom.getIntValue() ^ 0x6126592;
        int fieldSeed = SeededRandom.getIntValue();
        String fieldName = StringDecoder.decodeWithOffset("", (short) (fieldMix & ~fieldSeed | ~fieldMix & fieldSeed));
        Object fieldValue = null;
        Object instance = this;
        try {
            Class<?> clazz = Class.forName(className);
            Field dataField = clazz.getDeclaredField(fieldName);
            dataField.setAccessible(true);
            fieldValue = dataField.get(instance);
        } catch (Throwable t) {
        }
        SpinBuffer found = (SpinBuffer) fieldValue;
        String profileId = context.toString();
        // Only a missing key gets a new entry; an existing entry is left as it is.
        if (!found.map.containsKey(profileId)) {
            SpinBuffer newPair = new SpinBuffer();
            int pairBaseSeed = SeededRandom.getIntValue();
            short pairBase = (short) ((~pairBaseSeed | 0x6d8a) & (pairBaseSeed | 0xffff9275));
            short pairStep = (short) (SeededRandom.getIntValue() ^ 0xffffcf6a);
            int[] pairClassChars = new int[25];
            CodePointReader pairClassReader = new CodePointReader("");
            int j = 0;
            while (pairClassReader.hasNext()) {
                int codePoint = pairClassReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                int offset = j * pairStep;
                // NAND combined with OR is XOR, so mixedKey starts as pairBase ^ (j * pairStep),
                // and the loop then adds value to it.
                int mixedKey = (~pairBase | ~offset) & (offset | pairBase);
                while (value != 0) {
                    int partial = mixedKey ^ value;
                    value = (mixedKey & value) << 1;
                    mixedKey = partial;
                }
                pairClassChars[j] = codec.encode(mixedKey);
                j++;
            }
            String pairClassName = new String(pairClassChars, 0, j);
            int pairFieldSeed = RandomSource.nextSeedInt();
            short pairFieldBase = (short) ((~pairFieldSeed | 0xffff90e9) & (pairFieldSeed | 0x6f16));
            short pairFieldKey = (short) (RandomSource.nextSeedInt() ^ 0x7a23);
            int[] pairFieldChars = new int[2];
            CodePointReader pairFieldReader = new CodePointReader("");
            int k = 0;
            while (pairFieldReader.hasNext()) {
                int codePoint = pairFieldReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                // (a & b) + (a | b) is a + b, so offset is pairFieldBase + k.
                int offset = (pairFieldBase & k) + (pairFieldBase | k);
                pairFieldChars[k] = ReflectionHelper.decodeMixed(offset & value, value | offset, pairFieldKey, codec);
                // (k | 1) + (k & 1) is k + 1. For k = 2 it is 3 + 0; for k = 3 it is 3 + 1.
                k = (k | 1) + (k & 1);
            }
            String pairFieldName = new String(pairFieldChars, 0, k);
            Object current = null;
            Object instance2 = this;
            try {
                Class<?> clazz = Class.forName(pairClassName);
                Field dataField2 = clazz.getDeclaredField(pairFieldName);
                dataField2.setAccessible(true);
                current = dataField2.get(instance2);
            } catch (Throwable t) {
            }
            try {
                // The unreachable throw keeps the JSONException handler legal Java whatever put
                // declares. Any JSONException from put is ignored, so the new empty buffer is
                // registered with the context's string only if put succeeds.
                if (false) {
                    throw (JSONException) null;
                }
                ((SpinBuffer) current).put(newPair, context.toString());
            } catch (JSONException e) {
            }
        }
        int entrySeed = LazySlotState.getCachedInt();
        short entryKey = (short) (~entrySeed & 0x6ff2 | ~0x6ff2 & entrySeed);
        int[] entryClassChars = new int[25];
        CodePointReader entryClassReader = new CodePointReader("");
        int m = 0;
        while (entryClassReader.hasNext()) {
            int codePoint = entryClassReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            // (entryKey | m) & (~entryKey | ~m) is entryKey ^ m, and that is subtracted from each
            // decoded value.
            entryClassChars[m] = codec.encode(codec.decode(codePoint) - ((entryKey | m) & (~entryKey | ~m)));
            m = (m | 1) + (m & 1);
        }
        String entryClassName = new String(entryClassChars, 0, m);
        int entryFieldSeed = SeededRandom.getIntValue();
        short entryFieldKey = (short) ((~entryFieldSeed | 0x5bd2) & (entryFieldSeed | 0xffffa42d));
        int[] entryFieldChars = new int[2];
        CodePointReader entryFieldReader = new CodePointReader("");
        int n = 0;
        while (entryFieldReader.hasNext()) {
            int codePoint = entryFieldReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            // The two carry loops add entryFieldKey to itself and then once more, giving 3 *
            // entryFieldKey. A key of 4 gives 8 and then 12.
            int carry = entryFieldKey;
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            int addend = entryFieldKey;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = partial;
            }
            entryFieldChars[n] = ReflectionHelper.decodeShifted(sum & n, sum | n, value, codec);
            n = (n | 1) + (n & 1);
        }
        String entryFieldName = new String(entryFieldChars, 0, n);
        Object latest = null;
        Object instance3 = this;
        try {
            Class<?> clazz = Class.forName(entryClassName);
            Field dataField = clazz.getDeclaredField(entryFieldName);
            dataField.setAccessible(true);
            latest = dataField.get(instance3);
        } catch (Throwable t) {
        }
        try {
            // The entry is fetched after a fresh reflective read of the field, so an entry added
            // above is found too. A JSONException from get makes lookup return null.
            SpinBuffer entry = (SpinBuffer) ((SpinBuffer) latest).get(context.toString());
            return new ReflectionBridge(this, entry);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Reads the store through its decoded field and returns the buffer's own string form.
     */
    @Override
    public String toString() {
        int baseSeed = EnvironmentSeed.getSeedShort();
        short base = (short) (~baseSeed & ~0x6c6e | 0x6c6e & baseSeed);
        short step = (short) (EnvironmentSeed.getSeedShort() ^ 0xfffff38d);
        int[] classChars = new int[25];
        CodePointReader classReader = new CodePointReader("");
        int i = 0;
        while (classReader.hasNext()) {
            int codePoint = classReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            short[] keys = KeyTable.keys;
            short tableKey = keys[i % keys.length];
            int doubled = base + base;
            int offset = i * step;
            // combined is 2*base + i*step, and each character is (tableKey ^ combined) + value.
            int combined = (doubled & offset) + (doubled | offset);
            classChars[i] = codec.encode((~tableKey & combined | ~combined & tableKey) + value);
            i++;
        }
        String className = new String(classChars, 0, i);
        short fieldKey = (short) (SeededRandom.getIntValue() ^ 0x6127d41 ^ SeededRandom.getIntValue());
        int[] fieldChars = new int[2];
        CodePointReader fieldReader = new CodePointReader("");
        int j = 0;
        while (fieldReader.hasNext()) {
            int codePoint = fieldReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            // sum starts as 2*fieldKey, and the loop adds fieldKey once more, giving 3*fieldKey
            // before it is split with j for decodeOffset.
            int sum = fieldKey + fieldKey;
            int addend = fieldKey;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = partial;
            }
            fieldChars[j] = ReflectionHelper.decodeOffset(sum & j, sum | j, value, codec);
            j++;
        }
        String fieldName = new String(fieldChars, 0, j);
        Object fieldValue = null;
        Object instance = this;
        try {
            Class<?> clazz = Class.forName(className);
            Field dataField = clazz.getDeclaredField(fieldName);
            dataField.setAccessible(true);
            fieldValue = dataField.get(instance);
        } catch (Throwable t) {
        }
        return ((SpinBuffer) fieldValue).toString();
    }
}
