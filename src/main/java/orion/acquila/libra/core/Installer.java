/*
 * Lets hook callbacks record their results in a keyed buffer that this object reaches only through
 * reflection. The constructor writes the given SpinBuffer into a field of this instance. It finds
 * that field by a class name and a field name, both decoded from encoded strings at runtime.
 * putArray and putObject read the buffer back the same way and check whether the callback's
 * toString() key is already present. Only when the key is absent do they store a value, under that
 * key, into another buffer they also resolve by reflection. Every decode follows one pattern: each
 * code point is mapped by CharCodec.forCode and toValue, shifted by a key built from seed values
 * and the character index, and mapped back with fromValue.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import ReportTypes.DailyStatus;
import ReportTypes.SpinBuffer;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.Field;

import org.json.JSONException;

public class Installer {
    final LazyCacheResolver lazyCacheResolver;
    private SpinBuffer spinBuffer;

    /**
     * Errors while resolving or writing the field are caught and ignored, so construction always
     * completes even when no field is set.
     */
    public Installer(LazyCacheResolver lazyCacheResolver, SpinBuffer spinBuffer) {
        this.lazyCacheResolver = lazyCacheResolver;
        // The target class and field names are decoded at runtime and resolved by reflection.
        int classMask = KeySeed.getIntValue() ^ 0x7ebe0188;
        int classSeed = SeededRandom.getIntValue();
        // (~a | ~b) & (b | a) is a ^ b, so the key is classMask ^ classSeed cut to 16 bits by the
        // short cast.
        short classKey = (short) ((~classMask | ~classSeed) & (classSeed | classMask));
        // The decoded class name may hold at most 25 code points; a longer encoded string would
        // run past the end of this array.
        int[] classChars = new int[25];
        CodePointReader classReader = new CodePointReader("");
        int classLength = 0;
        while (classReader.hasNext()) {
            int code = classReader.next();
            CharCodec codec = CharCodec.forCode(code);
            int value = codec.toValue(code);
            int doubledKey = classKey + classKey;
            // The two arguments doubledKey & index and doubledKey | index always add up to
            // doubledKey + index, so each character's shift grows with its position.
            classChars[classLength] = ReflectionHelper.decodeChar(doubledKey & classLength, doubledKey | classLength, value, codec);
            classLength++;
        }
        String className = new String(classChars, 0, classLength);
        int fieldMask = MaskSeed.getIntValue() ^ 0xb362752e;
        int fieldSeed = MaskSeed.getIntValue();
        // a & ~b | ~a & b is another form of a ^ b.
        short fieldOffset = (short) (fieldMask & ~fieldSeed | ~fieldMask & fieldSeed);
        short fieldStep = (short) (MaskSeed.getIntValue() ^ 0xfffffd92);
        // Field names decode into a two-slot buffer, so they are at most two characters long.
        int[] fieldChars = new int[2];
        CodePointReader fieldReader = new CodePointReader("");
        int fieldLength = 0;
        while (fieldReader.hasNext()) {
            int code = fieldReader.next();
            CharCodec codec = CharCodec.forCode(code);
            int value = codec.toValue(code);
            short[] table = KeyTable.values;
            // Because ^ binds more loosely than + and *, the shift is table[i % length] ^ (i *
            // fieldStep + fieldOffset); the modulo reuses the table when the name is longer than
            // the table.
            fieldChars[fieldLength] = codec.fromValue(value - (table[fieldLength % table.length] ^ fieldLength * fieldStep + fieldOffset));
            // (n | 1) + (n & 1) equals n + 1 for every n: 0 gives 1 + 0 = 1, 1 gives 1 + 1 = 2, 2
            // gives 3 + 0 = 3.
            fieldLength = (fieldLength | 1) + (fieldLength & 1);
        }
        String fieldName = new String(fieldChars, 0, fieldLength);
        try {
            Field declaredField = Class.forName(className).getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            // Sets the reflected field on this instance to the buffer passed in; the put methods
            // later read the buffer back through their own lookups.
            declaredField.set(this, spinBuffer);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Records the array for this callback once: a DailyStatus holding the elements, or an empty
     * DailyStatus when the array is null.
     */
    public void putArray(HookCallback hookCallback, Object[] objArr) {
        int classSeed = MaskSeed.getIntValue();
        // The two constants are bitwise complements, so this works out to classSeed ^ 0xb36217f5.
        int classMask = ~classSeed & 0xb36217f5 | 0x4c9de80a & classSeed;
        int classShift = StepSeed.getIntValue();
        short classKey = (short) ((~classMask | ~classShift) & (classShift | classMask));
        int[] classChars = new int[25];
        CodePointReader classReader = new CodePointReader("");
        int classLength = 0;
        while (classReader.hasNext()) {
            int code = classReader.next();
            CharCodec codec = CharCodec.forCode(code);
            int value = codec.toValue(code);
            int tripledKey = classKey + classKey + classKey;
            int offset = (tripledKey & classLength) + (tripledKey | classLength);
            // (offset & value) + (value | offset) equals offset + value, so this decode adds the
            // shift rather than subtracting it.
            classChars[classLength] = codec.fromValue((offset & value) + (value | offset));
            classLength++;
        }
        String className = new String(classChars, 0, classLength);
        int fieldSalt = SaltSeed.getIntValue() ^ 0xcec939b5;
        int offsetSeed = OffsetSeed.getIntValue();
        // 0xffffa5d9 is ~0x5a26 in its low 16 bits, so after the short cast this is offsetSeed ^
        // 0x5a26.
        short fieldOffset = (short) ((~offsetSeed | 0xffffa5d9) & (offsetSeed | 0x5a26));
        int stepSeed = OffsetSeed.getIntValue();
        short fieldStep = (short) (fieldSalt & ~stepSeed | ~fieldSalt & stepSeed);
        int[] fieldChars = new int[2];
        CodePointReader fieldReader = new CodePointReader("");
        int fieldLength = 0;
        while (fieldReader.hasNext()) {
            int code = fieldReader.next();
            CharCodec codec = CharCodec.forCode(code);
            int value = codec.toValue(code);
            short[] table = KeyTable.values;
            // Doubling fieldOffset happens before the ^ with the table entry, as in the
            // constructor's field decode.
            int offset = table[fieldLength % table.length] ^ fieldLength * fieldStep + (fieldOffset + fieldOffset);
            fieldChars[fieldLength] = codec.fromValue((offset & value) + (value | offset));
            fieldLength = (fieldLength | 1) + (fieldLength & 1);
        }
        String fieldName = new String(fieldChars, 0, fieldLength);
        Object stored = null;
        Object current = null;
        try {
            Field declaredField = Class.forName(className).getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            // If the lookup throws, current stays null and the cast below yields a null buffer.
            current = declaredField.get(this);
        } catch (Throwable ignored) {
        }
        SpinBuffer spinBuffer = (SpinBuffer) current;
        String name = hookCallback.toString();
        // A callback key that is already present means its first recorded value is kept and this
        // call stores nothing.
        if (!spinBuffer.entries.containsKey(name)) {
            try {
                if (objArr == null) {
                    // The short cast keeps only the low 16 bits of the seed XOR.
                    short emptyClassKey = (short) (PadSeed.getIntValue() ^ 0xffffab48);
                    int[] emptyClassChars = new int[25];
                    CodePointReader emptyClassReader = new CodePointReader("");
                    int emptyClassLength = 0;
                    while (emptyClassReader.hasNext()) {
                        int code = emptyClassReader.next();
                        CharCodec codec = CharCodec.forCode(code);
                        int value = codec.toValue(code);
                        // The shift is three times the key plus the index, and it is subtracted
                        // from each value.
                        int offset = emptyClassKey + emptyClassKey + emptyClassKey + emptyClassLength;
                        emptyClassChars[emptyClassLength] = codec.fromValue(value - offset);
                        emptyClassLength++;
                    }
                    String emptyClassName = new String(emptyClassChars, 0, emptyClassLength);
                    String emptyFieldName = StringDecoder.decode("", (short) (KeySeed.getIntValue() ^ 0xfffffab1));
                    try {
                        Field declaredField = Class.forName(emptyClassName).getDeclaredField(emptyFieldName);
                        declaredField.setAccessible(true);
                        stored = declaredField.get(this);
                    } catch (Throwable ignored) {
                    }
                    SpinBuffer target = (SpinBuffer) stored;
                    String key = hookCallback.toString();
                    DailyStatus emptyStatus = new DailyStatus();
                    // A null array is stored as an empty DailyStatus, so the key is still marked
                    // as seen.
                    target.put(emptyStatus, key);
                } else {
                    DailyStatus dailyStatus = new DailyStatus();
                    // Elements are added in array order; a null element is passed to add
                    // unchanged.
                    for (Object obj : objArr) {
                        dailyStatus.add(obj);
                    }
                    int valueClassSeed = SaltSeed.getIntValue();
                    // ~s & c | ~c & s is s ^ 0x5f61.
                    short valueClassKey = (short) (~valueClassSeed & 0x5f61 | ~0x5f61 & valueClassSeed);
                    int[] valueClassChars = new int[25];
                    CodePointReader valueClassReader = new CodePointReader("");
                    int valueClassLength = 0;
                    while (valueClassReader.hasNext()) {
                        int code = valueClassReader.next();
                        CharCodec codec = CharCodec.forCode(code);
                        int value = codec.toValue(code);
                        short[] table = KeyTable.values;
                        // (key & i) + (key | i) is key + i, so each character is shifted down by
                        // table[i % length] ^ (key + i).
                        valueClassChars[valueClassLength] = codec.fromValue(value - (table[valueClassLength % table.length] ^ (valueClassKey & valueClassLength) + (valueClassKey | valueClassLength)));
                        valueClassLength++;
                    }
                    String valueClassName = new String(valueClassChars, 0, valueClassLength);
                    int maskSeed = StepSeed.getIntValue();
                    // Since 0xffff8c87 is ~0x7378 in 16 bits, this gives the complement of
                    // maskSeed ^ 0x7378.
                    short valueFieldMask = (short) ((~maskSeed | 0x7378) & (maskSeed | 0xffff8c87));
                    int keySeed = StepSeed.getIntValue();
                    // ~s & ~c | c & s is the complement of s ^ 0x321.
                    short valueFieldKey = (short) (~keySeed & ~0x321 | 0x321 & keySeed);
                    int[] valueFieldChars = new int[2];
                    CodePointReader valueFieldReader = new CodePointReader("");
                    int valueFieldLength = 0;
                    while (valueFieldReader.hasNext()) {
                        int code = valueFieldReader.next();
                        CharCodec codec = CharCodec.forCode(code);
                        valueFieldChars[valueFieldLength] = SoftPosHelpers.decodeChar(valueFieldMask, valueFieldLength, codec.toValue(code), valueFieldKey, codec);
                        valueFieldLength++;
                    }
                    String valueFieldName = new String(valueFieldChars, 0, valueFieldLength);
                    try {
                        Field declaredField = Class.forName(valueClassName).getDeclaredField(valueFieldName);
                        declaredField.setAccessible(true);
                        stored = declaredField.get(this);
                    } catch (Throwable ignored) {
                    }
                    ((SpinBuffer) stored).put(dailyStatus, hookCallback.toString());
                }
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Works like putArray for a single object: it stores the object itself, or a new empty
     * SpinBuffer when the object is null.
     */
    public void putObject(HookCallback hookCallback, Object obj) {
        int classMask = KeySeed.getIntValue() ^ 0x7ebe3df1;
        short classOffset = (short) (StepSeed.getIntValue() ^ 0xffffe03a);
        int classSeed = StepSeed.getIntValue();
        short classStep = (short) ((~classMask | ~classSeed) & (classSeed | classMask));
        int[] classChars = new int[25];
        CodePointReader classReader = new CodePointReader("");
        int classLength = 0;
        while (classReader.hasNext()) {
            int code = classReader.next();
            CharCodec codec = CharCodec.forCode(code);
            // The shift for index i is (i * classStep) ^ classOffset, subtracted from the value.
            classChars[classLength] = codec.fromValue(codec.toValue(code) - (classLength * classStep ^ classOffset));
            classLength++;
        }
        String className = new String(classChars, 0, classLength);
        int fieldSeed = KeySeed.getIntValue();
        short fieldOffset = (short) (StepSeed.getIntValue() ^ 0xffff9993);
        // The two constants are complements, so the inner part is fieldSeed ^ 0x7ebe475e, which is
        // then XORed with another StepSeed value.
        short fieldKey = (short) ((~fieldSeed & 0x7ebe475e | 0x8141b8a1 & fieldSeed) ^ StepSeed.getIntValue());
        int[] fieldChars = new int[2];
        CodePointReader fieldReader = new CodePointReader("");
        int fieldLength = 0;
        while (fieldReader.hasNext()) {
            int code = fieldReader.next();
            CharCodec codec = CharCodec.forCode(code);
            int value = codec.toValue(code);
            // Passing offset & value and value | offset hands the helper two parts whose sum is
            // offset + value.
            int offset = fieldOffset + fieldLength;
            fieldChars[fieldLength] = ReflectionHelper.decodeCharWithKey(offset & value, value | offset, fieldKey, codec);
            fieldLength = (fieldLength | 1) + (fieldLength & 1);
        }
        String fieldName = new String(fieldChars, 0, fieldLength);
        Object stored = null;
        Object current = null;
        try {
            Field declaredField = Class.forName(className).getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            current = declaredField.get(this);
        } catch (Throwable ignored) {
        }
        SpinBuffer spinBuffer = (SpinBuffer) current;
        String name = hookCallback.toString();
        // Same first-write-wins rule as putArray: an existing key leaves the buffer untouched.
        if (!spinBuffer.entries.containsKey(name)) {
            try {
                if (obj == null) {
                    int emptyClassSeed = KeySeed.getIntValue();
                    // ~s & ~c | c & s is the complement of s ^ 0x21ab, so the key is ~(s ^ 0x21ab)
                    // in 16 bits.
                    short emptyClassKey = (short) (~emptyClassSeed & ~0x21ab | 0x21ab & emptyClassSeed);
                    int[] emptyClassChars = new int[25];
                    CodePointReader emptyClassReader = new CodePointReader("");
                    int emptyClassLength = 0;
                    while (emptyClassReader.hasNext()) {
                        int code = emptyClassReader.next();
                        CharCodec codec = CharCodec.forCode(code);
                        int value = codec.toValue(code);
                        int offset = emptyClassKey + emptyClassLength;
                        emptyClassChars[emptyClassLength] = codec.fromValue(offset + value);
                        emptyClassLength++;
                    }
                    String emptyClassName = new String(emptyClassChars, 0, emptyClassLength);
                    int emptyFieldSeed = PadSeed.getIntValue();
                    short emptyFieldMask = (short) (~emptyFieldSeed & ~0x4e78 | 0x4e78 & emptyFieldSeed);
                    short emptyFieldStep = (short) (PadSeed.getIntValue() ^ 0xffffbaa3);
                    int[] emptyFieldChars = new int[2];
                    CodePointReader emptyFieldReader = new CodePointReader("");
                    int emptyFieldLength = 0;
                    while (emptyFieldReader.hasNext()) {
                        int code = emptyFieldReader.next();
                        CharCodec codec = CharCodec.forCode(code);
                        int value = codec.toValue(code);
                        int step = emptyFieldLength * emptyFieldStep;
                        // This is step ^ emptyFieldMask, and that result is added to the value
                        // below.
                        int offset = (~step | ~emptyFieldMask) & (step | emptyFieldMask);
                        emptyFieldChars[emptyFieldLength] = codec.fromValue((offset & value) + (value | offset));
                        emptyFieldLength++;
                    }
                    String emptyFieldName = new String(emptyFieldChars, 0, emptyFieldLength);
                    try {
                        Field declaredField = Class.forName(emptyClassName).getDeclaredField(emptyFieldName);
                        declaredField.setAccessible(true);
                        stored = declaredField.get(this);
                    } catch (Throwable ignored) {
                    }
                    SpinBuffer target = (SpinBuffer) stored;
                    String key = hookCallback.toString();
                    // A null object is recorded as a fresh empty SpinBuffer rather than as null.
                    target.put(new SpinBuffer(), key);
                } else {
                    int valueClassSeed = SaltSeed.getIntValue();
                    // 0xffffadc3 is ~0x523c in 16 bits, so this is valueClassSeed ^ 0x523c.
                    short valueClassOffset = (short) ((~valueClassSeed | 0xffffadc3) & (valueClassSeed | 0x523c));
                    short valueClassKey = (short) (SaltSeed.getIntValue() ^ 0x4ec4);
                    int[] valueClassChars = new int[25];
                    CodePointReader valueClassReader = new CodePointReader("");
                    int valueClassLength = 0;
                    while (valueClassReader.hasNext()) {
                        int code = valueClassReader.next();
                        CharCodec codec = CharCodec.forCode(code);
                        int value = codec.toValue(code);
                        int offset = valueClassOffset + valueClassLength;
                        valueClassChars[valueClassLength] = ReflectionHelper.decodeCharWithStep(offset & value, value | offset, valueClassKey, codec);
                        valueClassLength++;
                    }
                    String valueClassName = new String(valueClassChars, 0, valueClassLength);
                    short valueFieldKey = (short) (StepSeed.getIntValue() ^ 0xfffffdbf);
                    int[] valueFieldChars = new int[2];
                    CodePointReader valueFieldReader = new CodePointReader("");
                    int valueFieldLength = 0;
                    while (valueFieldReader.hasNext()) {
                        int code = valueFieldReader.next();
                        CharCodec codec = CharCodec.forCode(code);
                        // (k | i) & (~k | ~i) is k ^ i, so the field characters are shifted down
                        // by valueFieldKey ^ index.
                        valueFieldChars[valueFieldLength] = codec.fromValue(codec.toValue(code) - ((valueFieldKey | valueFieldLength) & (~valueFieldKey | ~valueFieldLength)));
                        valueFieldLength++;
                    }
                    String valueFieldName = new String(valueFieldChars, 0, valueFieldLength);
                    try {
                        Field declaredField = Class.forName(valueClassName).getDeclaredField(valueFieldName);
                        declaredField.setAccessible(true);
                        stored = declaredField.get(this);
                    } catch (Throwable ignored) {
                    }
                    ((SpinBuffer) stored).put(obj, hookCallback.toString());
                }
            } catch (JSONException ignored) {
            }
        }
    }
}
