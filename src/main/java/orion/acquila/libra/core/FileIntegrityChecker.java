/*
 * Hashes several kinds of input with one shared MessageDigest and, whenever a digest is a key of a
 * table of known digests, XORs that entry's int flag into status[0]. The static initializer calls
 * builder methods reflectively and writes their results into static fields; later steps read
 * tables, key arrays, prefixes and expected values back through reflected fields. verifyIntegrity
 * drives a run: it seeds the status from such fields, calls invokeDigestMethod, scanFileDigests,
 * updateDigestWithEntry, digestListedFiles and randomizeIfFileNotEmpty in that order, then
 * compares the masked status with an expected value and reports either outcome. Class, field,
 * method, path and tag names are rebuilt at run time from encoded code points.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import text.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class FileIntegrityChecker {
    /**
     * Each static field here has the type of one builder result in this class: a ByteArrayKey
     * array like buildDigestKeys returns, a byte array like loadSeedBytes returns, a String array
     * like loadStringTable returns, a Map that can hold the TreeMap from buildKnownHashTable, and
     * plain ints. The fields are public and non-final, so any class may replace their values at
     * any time.
     */
    public static ByteArrayKey[] digestKeys;
    public static int mainSeed;
    public static byte[] keyBytes;
    public static int configSeed;
    public static int checkSum;
    public static String[] fileNames;
    public static Map<ByteArrayKey, Integer> knownDigests;

    // Fills the lookup fields through reflection with the results of the builder methods.
    static {
        // Everything below runs once, while the class initializes. The reflective field writes
        // have their own handlers, but method lookups, invocations and casts do not, so any
        // failure there reaches the outer catch and aborts initialization.
        try {
            int tableClassSeed = KeySource.value();
            // (~s | C) & (s | ~C) is the bitwise equivalence of s and C, which equals s ^ ~C; the
            // cast then keeps only the low 16 bits. For s = 0 it gives 0xfffff374, which the short
            // cast turns into 0xf374.
            short tableClassKey = (short) ((~tableClassSeed | 0xc8b) & (tableClassSeed | 0xfffff374));
            // The buffer holds at most 25 code points; a reader that yields more makes the loop
            // throw ArrayIndexOutOfBoundsException.
            int[] tableClassCodes = new int[25];
            CodePointReader tableClassReader = new CodePointReader("");
            int tableClassLength = 0;
            // Each pass asks CharCodec for the codec that fits the incoming code point, decodes it
            // to a number, applies an offset that depends on the key and the position, and encodes
            // the result back. The position counter is also the write index and, when the loop
            // ends, the length of the rebuilt name.
            while (tableClassReader.hasNext()) {
                int codePoint = tableClassReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                // sum starts at twice the key, and the carry loop below adds the key once more.
                // The loop is ripple-carry addition: sum ^ carry adds without carries and (sum &
                // carry) << 1 moves the carries up until none remain. For a key of 5, 10 ^ 5 = 15
                // with carry (10 & 5) << 1 = 0, so the result is 15.
                int sum = tableClassKey + tableClassKey;
                int carry = tableClassKey;
                while (carry != 0) {
                    int next = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = next;
                }
                // Adds the position the same way, so every character gets a different offset. With
                // sum 15 and position 2: 15 ^ 2 = 13 with carry 4, 13 ^ 4 = 9 with carry 8, 9 ^ 8
                // = 1 with carry 16, then 1 ^ 16 = 17, which is 15 + 2.
                int offset = tableClassLength;
                while (offset != 0) {
                    int next = sum ^ offset;
                    offset = (sum & offset) << 1;
                    sum = next;
                }
                // (sum & value) + (value | sum) equals sum + value, because the AND supplies the
                // shared bits that the OR counted only once. For 6 and 3 that is 2 + 7 = 9.
                tableClassCodes[tableClassLength] = codec.encode((sum & value) + (value | sum));
                tableClassLength++;
            }
            // Receives the start index, the count and the buffer, so only the first
            // tableClassLength entries count; the unused slots of the 25 stay 0.
            Class<?> tableClass = ReflectionHelper.classFromCodes(0, tableClassLength, tableClassCodes);
            int tableMethodSeed = KeyProvider.value();
            // This form, (~s | ~C) & (s | C), is plain XOR, so the key is s ^ 0x5058. It differs
            // from the equivalence used for the class key a few steps earlier.
            short tableMethodKey = (short) ((~tableMethodSeed | 0xffffafa7) & (tableMethodSeed | 0x5058));
            // The step is multiplied by the position below, so each later character's offset grows
            // by this amount.
            short tableMethodStep = (short) (KeyProvider.value() ^ 0x6f66);
            // Method names rebuilt here fit in 3 code points.
            int[] tableMethodCodes = new int[3];
            CodePointReader tableMethodReader = new CodePointReader("");
            int tableMethodLength = 0;
            while (tableMethodReader.hasNext()) {
                int codePoint = tableMethodReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                // The shift is chosen by position modulo the table length, so positions past the
                // end wrap to the start; an empty ShiftTable would make the modulo throw
                // ArithmeticException.
                short[] shifts = ShiftTable.values;
                short shift = shifts[tableMethodLength % shifts.length];
                int sum = tableMethodKey + tableMethodKey;
                // position * step is added to twice the key, so position 0 gets exactly 2 * key.
                int carry = tableMethodLength * tableMethodStep;
                while (carry != 0) {
                    int next = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = next;
                }
                // ~shift & sum | ~sum & shift is XOR written out, so the mask is shift ^ (2 * key
                // + position * step).
                int mask = ~shift & sum | ~sum & shift;
                tableMethodCodes[tableMethodLength] = codec.encode((mask & value) + (value | mask));
                // Adds 1 to the length by ripple carry. For length 3: 3 ^ 1 = 2 with carry 2, 2 ^
                // 2 = 0 with carry 4, then 0 ^ 4 = 4 with carry 0, so 3 becomes 4.
                int increment = 1;
                while (increment != 0) {
                    int next = tableMethodLength ^ increment;
                    increment = (tableMethodLength & increment) << 1;
                    tableMethodLength = next;
                }
            }
            // Resolves the builder Method on tableClass from the rebuilt name. This lookup is not
            // guarded locally, so a missing method ends the whole initializer through the outer
            // handler.
            Method tableMethod = SoftPosHelpers.methodFromCodes(tableMethodCodes, 0, tableMethodLength, tableClass, null);
            Object tableResult;
            try {
                // setAccessible lets a non-public builder be called. Passing null as the argument
                // array counts as no arguments for a zero-parameter static method, and the null
                // receiver is accepted because the method is static.
                tableMethod.setAccessible(true);
                tableResult = tableMethod.invoke(null, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The cast throws ClassCastException unless the builder returned a TreeMap; a null
            // result passes the cast.
            TreeMap<?, ?> table = (TreeMap<?, ?>) tableResult;
            short tableTargetKey = (short) (KeyProvider.value() ^ 0x2219);
            int[] tableTargetCodes = new int[25];
            CodePointReader tableTargetReader = new CodePointReader("");
            int tableTargetLength = 0;
            while (tableTargetReader.hasNext()) {
                int codePoint = tableTargetReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                // carry and sum both start at the key, so the carry loop leaves twice the key in
                // sum.
                int carry = tableTargetKey;
                int sum = carry;
                while (carry != 0) {
                    int next = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = next;
                }
                // After adding the key a third time and then the position, total is 3 * key +
                // position, and it is subtracted from the value rather than added.
                int total = sum + tableTargetKey;
                int offset = tableTargetLength;
                while (offset != 0) {
                    int next = total ^ offset;
                    offset = (offset & total) << 1;
                    total = next;
                }
                tableTargetCodes[tableTargetLength] = codec.encode(value - total);
                int increment = 1;
                while (increment != 0) {
                    int next = tableTargetLength ^ increment;
                    increment = (tableTargetLength & increment) << 1;
                    tableTargetLength = next;
                }
            }
            // Built as a String because Class.forName below takes a name, not code points.
            String tableClassName = new String(tableTargetCodes, 0, tableTargetLength);
            int tableFieldSeed = KeySupplier.value();
            // ~s & C | ~C & s is XOR, giving s ^ 0x3250.
            short tableFieldKey = (short) (~tableFieldSeed & 0x3250 | ~0x3250 & tableFieldSeed);
            int[] tableFieldCodes = new int[2];
            CodePointReader tableFieldReader = new CodePointReader("");
            int tableFieldLength = 0;
            while (tableFieldReader.hasNext()) {
                int codePoint = tableFieldReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                // (~p | ~k) & (k | p) is XOR, so each character's mask is key ^ position.
                int mask = (~tableFieldLength | ~tableFieldKey) & (tableFieldKey | tableFieldLength);
                tableFieldCodes[tableFieldLength] = codec.encode((mask & value) + (mask | value));
                // (n | 1) + (n & 1) equals n + 1: for 4 it is 5 + 0, for 5 it is 5 + 1.
                tableFieldLength = (tableFieldLength | 1) + (tableFieldLength & 1);
            }
            String tableFieldName = new String(tableFieldCodes, 0, tableFieldLength);
            // Writes the table into the named static field. Any failure, such as an unknown class,
            // a missing field or a type mismatch, is swallowed, so initialization goes on and that
            // field keeps whatever value it had.
            try {
                Field field = Class.forName(tableClassName).getDeclaredField(tableFieldName);
                field.setAccessible(true);
                field.set(null, table);
            } catch (Throwable e) {
            }
            // The key-array step repeats the same shape: rebuild a class name, rebuild a method
            // name, invoke the builder, rebuild a target class and field, then write the result.
            int keysClassSeed = KeySupplier.value();
            short keysClassKey = (short) (~keysClassSeed & 0x4aa4 | ~0x4aa4 & keysClassSeed);
            int[] keysClassCodes = new int[25];
            CodePointReader keysClassReader = new CodePointReader("");
            int keysClassLength = 0;
            while (keysClassReader.hasNext()) {
                int codePoint = keysClassReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                short[] shifts = ShiftTable.values;
                short shift = shifts[keysClassLength % shifts.length];
                // (k & p) + (k | p) is k + p, so sum is key + position and the offset subtracted
                // below is shift ^ (key + position).
                int sum = (keysClassKey & keysClassLength) + (keysClassKey | keysClassLength);
                keysClassCodes[keysClassLength] = codec.encode(value - (~shift & sum | ~sum & shift));
                keysClassLength++;
            }
            Class<?> keysClass = ReflectionHelper.classFromCodes(0, keysClassLength, keysClassCodes);
            int keysMethodSeed = SeedProvider.value();
            // Equivalence of the seed and 0x7bc0, which is seed ^ 0xffff843f before the short
            // cast.
            short keysMethodKey = (short) ((~keysMethodSeed | 0x7bc0) & (keysMethodSeed | 0xffff843f));
            int keysMethodStepSeed = SeedProvider.value();
            // ~s & ~C | C & s is also equivalence, equal to ~(s ^ 0x79b6).
            short keysMethodStep = (short) (~keysMethodStepSeed & ~0x79b6 | 0x79b6 & keysMethodStepSeed);
            int[] keysMethodCodes = new int[3];
            CodePointReader keysMethodReader = new CodePointReader("");
            int keysMethodLength = 0;
            while (keysMethodReader.hasNext()) {
                int codePoint = keysMethodReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // decodeShifted receives the key, the position, the decoded value, the step and
                // the codec, and returns the finished code for that slot.
                keysMethodCodes[keysMethodLength] = SoftPosHelpers.decodeShifted(keysMethodKey, keysMethodLength,
                        codec.decode(codePoint), keysMethodStep, codec);
                // Increments the length with the (n | 1) + (n & 1) identity.
                keysMethodLength = (keysMethodLength | 1) + (keysMethodLength & 1);
            }
            Method keysMethod = SoftPosHelpers.methodFromCodes(keysMethodCodes, 0, keysMethodLength, keysClass, null);
            Object keysResult;
            try {
                keysMethod.setAccessible(true);
                keysResult = keysMethod.invoke(null, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Must be a ByteArrayKey array or null; any other result throws ClassCastException and
            // aborts initialization.
            ByteArrayKey[] keys = (ByteArrayKey[]) keysResult;
            int keysTargetSeed = SeedSource.value();
            short keysTargetKey = (short) (~keysTargetSeed & ~0x194d | 0x194d & keysTargetSeed);
            int[] keysTargetCodes = new int[25];
            CodePointReader keysTargetReader = new CodePointReader("");
            int keysTargetLength = 0;
            while (keysTargetReader.hasNext()) {
                int codePoint = keysTargetReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // The two arguments are the AND and the OR of key and position, whose sum is key +
                // position; mixCode combines them with the decoded value.
                keysTargetCodes[keysTargetLength] = ReflectionHelper.mixCode(keysTargetKey & keysTargetLength,
                        keysTargetKey | keysTargetLength, codec.decode(codePoint), codec);
                keysTargetLength = (keysTargetLength | 1) + (keysTargetLength & 1);
            }
            String keysClassName = new String(keysTargetCodes, 0, keysTargetLength);
            // The field key is the provider value XORed with a constant, then cut to 16 bits.
            short keysFieldKey = (short) (MaskProvider.value() ^ 0xffff9c57);
            int keysFieldStepSeed = MaskProvider.value();
            short keysFieldStep = (short) ((~keysFieldStepSeed | 0x7538) & (keysFieldStepSeed | 0xffff8ac7));
            int[] keysFieldCodes = new int[2];
            CodePointReader keysFieldReader = new CodePointReader("");
            int keysFieldLength = 0;
            while (keysFieldReader.hasNext()) {
                int codePoint = keysFieldReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                // sum is key + position; the value has that subtracted and then the step added, so
                // the net offset is step - key - position.
                int sum = keysFieldKey;
                int offset = keysFieldLength;
                while (offset != 0) {
                    int next = sum ^ offset;
                    offset = (offset & sum) << 1;
                    sum = next;
                }
                int total = value - sum;
                int carry = keysFieldStep;
                while (carry != 0) {
                    int next = total ^ carry;
                    carry = (total & carry) << 1;
                    total = next;
                }
                keysFieldCodes[keysFieldLength] = codec.encode(total);
                keysFieldLength++;
            }
            String keysFieldName = new String(keysFieldCodes, 0, keysFieldLength);
            // Same swallowed-failure rule as the table write: a failed lookup leaves the target
            // field untouched and the remaining steps still run.
            try {
                Field field = Class.forName(keysClassName).getDeclaredField(keysFieldName);
                field.setAccessible(true);
                field.set(null, keys);
            } catch (Throwable e) {
            }
            int namesClassSeed = MaskSource.value();
            short namesClassKey = (short) (~namesClassSeed & ~0x8f3 | 0x8f3 & namesClassSeed);
            int[] namesClassCodes = new int[25];
            CodePointReader namesClassReader = new CodePointReader("");
            int namesClassLength = 0;
            while (namesClassReader.hasNext()) {
                int codePoint = namesClassReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                short[] shifts = ShiftTable.values;
                // + binds tighter than ^, so this is shift ^ (2 * key + position), not (shift ^
                // key) + key + position.
                int sum = shifts[namesClassLength % shifts.length] ^ namesClassKey + namesClassKey + namesClassLength;
                // Adds value into sum by ripple carry; the loop consumes value, leaving it 0 and
                // the total in sum.
                while (value != 0) {
                    int next = sum ^ value;
                    value = (value & sum) << 1;
                    sum = next;
                }
                namesClassCodes[namesClassLength] = codec.encode(sum);
                namesClassLength++;
            }
            Class<?> namesClass = ReflectionHelper.classFromCodes(0, namesClassLength, namesClassCodes);
            int namesMethodSeed = KeyProvider.value();
            // (~s | ~C) & (s | C) again, so the key is seed ^ 0x7c49.
            short namesMethodKey = (short) ((~namesMethodSeed | 0xffff83b6) & (namesMethodSeed | 0x7c49));
            int[] namesMethodCodes = new int[3];
            CodePointReader namesMethodReader = new CodePointReader("");
            int namesMethodLength = 0;
            while (namesMethodReader.hasNext()) {
                int codePoint = namesMethodReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                // doubled is 2 * key and sum is 2 * key + position; that sum is then added to the
                // value.
                int doubled = namesMethodKey + namesMethodKey;
                int sum = (doubled & namesMethodLength) + (doubled | namesMethodLength);
                namesMethodCodes[namesMethodLength] = codec.encode((sum & value) + (value | sum));
                int increment = 1;
                while (increment != 0) {
                    int next = namesMethodLength ^ increment;
                    increment = (namesMethodLength & increment) << 1;
                    namesMethodLength = next;
                }
            }
            Method namesMethod = SoftPosHelpers.methodFromCodes(namesMethodCodes, 0, namesMethodLength, namesClass, null);
            Object namesResult;
            try {
                namesMethod.setAccessible(true);
                namesResult = namesMethod.invoke(null, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Must be a String array or null, or the cast throws and initialization aborts.
            String[] names = (String[]) namesResult;
            int namesTargetSeed = KeySupplier.value();
            short namesTargetKey = (short) ((~namesTargetSeed | 0xffffef1f) & (namesTargetSeed | 0x10e0));
            int[] namesTargetCodes = new int[25];
            CodePointReader namesTargetReader = new CodePointReader("");
            int namesTargetLength = 0;
            while (namesTargetReader.hasNext()) {
                int codePoint = namesTargetReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                // Passes the AND and the OR of 2 * key and the position, which together sum to 2 *
                // key + position.
                int doubled = namesTargetKey + namesTargetKey;
                namesTargetCodes[namesTargetLength] = ReflectionHelper.mixCode(doubled & namesTargetLength,
                        doubled | namesTargetLength, value, codec);
                namesTargetLength++;
            }
            String namesClassName = new String(namesTargetCodes, 0, namesTargetLength);
            int namesFieldSeed = SaltProvider.value();
            int namesFieldStepSeed = SaltProvider.value();
            // The field name comes from FieldNameDecoder with a key and a step, instead of an
            // inline loop.
            String namesFieldName = FieldNameDecoder.decode("", (short) (~namesFieldSeed & 0x4335 | ~0x4335 & namesFieldSeed),
                    (short) ((~namesFieldStepSeed | 0xffffb109) & (namesFieldStepSeed | 0x4ef6)));
            try {
                Field field = Class.forName(namesClassName).getDeclaredField(namesFieldName);
                field.setAccessible(true);
                field.set(null, names);
            } catch (Throwable e) {
            }
            // XOR with a sign-extended constant; only the low 16 bits survive the cast.
            short seedClassKey = (short) (SeedProvider.value() ^ 0xffffa602);
            int seedClassStepSeed = SeedProvider.value();
            short seedClassStep = (short) ((~seedClassStepSeed | 0x4911) & (seedClassStepSeed | 0xffffb6ee));
            int[] seedClassCodes = new int[25];
            CodePointReader seedClassReader = new CodePointReader("");
            int seedClassLength = 0;
            while (seedClassReader.hasNext()) {
                int codePoint = seedClassReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // * binds tighter than ^, so the offset is (position * step) ^ key; position 0
                // subtracts exactly the key.
                seedClassCodes[seedClassLength] = codec.encode(codec.decode(codePoint) - (seedClassLength * seedClassStep ^ seedClassKey));
                seedClassLength++;
            }
            Class<?> seedClass = ReflectionHelper.classFromCodes(0, seedClassLength, seedClassCodes);
            int seedMethodSeed = KeySource.value();
            short seedMethodKey = (short) ((~seedMethodSeed | 0x7ada) & (seedMethodSeed | 0xffff8525));
            int seedMethodStepSeed = KeySource.value();
            short seedMethodStep = (short) ((~seedMethodStepSeed | 0x685d) & (seedMethodStepSeed | 0xffff97a2));
            int[] seedMethodCodes = new int[3];
            CodePointReader seedMethodReader = new CodePointReader("");
            int seedMethodLength = 0;
            while (seedMethodReader.hasNext()) {
                int codePoint = seedMethodReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // decodeMasked receives key, position, value, step and codec and returns the
                // finished code.
                seedMethodCodes[seedMethodLength] = SoftPosHelpers.decodeMasked(seedMethodKey, seedMethodLength,
                        codec.decode(codePoint), seedMethodStep, codec);
                int increment = 1;
                while (increment != 0) {
                    int next = seedMethodLength ^ increment;
                    increment = (seedMethodLength & increment) << 1;
                    seedMethodLength = next;
                }
            }
            Method seedMethod = SoftPosHelpers.methodFromCodes(seedMethodCodes, 0, seedMethodLength, seedClass, null);
            Object seedResult;
            try {
                seedMethod.setAccessible(true);
                seedResult = seedMethod.invoke(null, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Must be a byte array or null; anything else throws ClassCastException.
            byte[] seedBytes = (byte[]) seedResult;
            int seedTargetSeed = KeyProvider.value();
            short seedTargetKey = (short) (~seedTargetSeed & 0x65ec | ~0x65ec & seedTargetSeed);
            int[] seedTargetCodes = new int[25];
            CodePointReader seedTargetReader = new CodePointReader("");
            int seedTargetLength = 0;
            while (seedTargetReader.hasNext()) {
                int codePoint = seedTargetReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                // sum starts at key + position and the loop adds the decoded value to it.
                int sum = seedTargetKey + seedTargetLength;
                while (value != 0) {
                    int next = sum ^ value;
                    value = (value & sum) << 1;
                    sum = next;
                }
                seedTargetCodes[seedTargetLength] = codec.encode(sum);
                seedTargetLength = (seedTargetLength | 1) + (seedTargetLength & 1);
            }
            String seedClassName = new String(seedTargetCodes, 0, seedTargetLength);
            short seedFieldKey = (short) (SaltProvider.value() ^ 0x615a);
            short seedFieldStep = (short) (SaltProvider.value() ^ 0x7723);
            int[] seedFieldCodes = new int[2];
            CodePointReader seedFieldReader = new CodePointReader("");
            int seedFieldLength = 0;
            while (seedFieldReader.hasNext()) {
                int codePoint = seedFieldReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // Here the offset (position * step) ^ key is added to the value instead of
                // subtracted.
                seedFieldCodes[seedFieldLength] = codec.encode((seedFieldLength * seedFieldStep ^ seedFieldKey) + codec.decode(codePoint));
                seedFieldLength = (seedFieldLength | 1) + (seedFieldLength & 1);
            }
            String seedFieldName = new String(seedFieldCodes, 0, seedFieldLength);
            try {
                Field field = Class.forName(seedClassName).getDeclaredField(seedFieldName);
                field.setAccessible(true);
                field.set(null, seedBytes);
            } catch (Throwable e) {
            }
            int firstClassSeed = MaskProvider.value();
            short firstClassKey = (short) (~firstClassSeed & ~0x275f | 0x275f & firstClassSeed);
            int firstClassStepSeed = MaskProvider.value();
            short firstClassStep = (short) ((~firstClassStepSeed | 0x2dbd) & (firstClassStepSeed | 0xffffd242));
            int[] firstClassCodes = new int[25];
            CodePointReader firstClassReader = new CodePointReader("");
            int firstClassLength = 0;
            while (firstClassReader.hasNext()) {
                int codePoint = firstClassReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                int sum = (firstClassKey & firstClassLength) + (firstClassKey | firstClassLength);
                // The first two arguments are the AND and the OR of (key + position) and the
                // value, which add up to their sum; shiftCode also gets the step.
                firstClassCodes[firstClassLength] = ReflectionHelper.shiftCode(sum & value, value | sum, firstClassStep, codec);
                firstClassLength = (firstClassLength | 1) + (firstClassLength & 1);
            }
            // Looks the builder up with getDeclaredMethod under a name from TextDecoder; a null
            // parameter list finds the zero-parameter method of that name, and only methods
            // declared on that class itself are searched.
            Method firstMethod = ReflectionHelper.classFromCodes(0, firstClassLength, firstClassCodes)
                    .getDeclaredMethod(TextDecoder.decode("", (short) (KeyProvider.value() ^ 0x65ec)), null);
            Object firstResult;
            try {
                firstMethod.setAccessible(true);
                firstResult = firstMethod.invoke(null, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The discarded intValue call makes a null result throw NullPointerException here,
            // before any field is written.
            Integer firstValue = (Integer) firstResult;
            firstValue.intValue();
            // NameDecoder supplies the target class name directly.
            String firstClassName = NameDecoder.decode("", (short) (KeySource.value() ^ 0xffffdd2a));
            int firstFieldSeed = MaskSource.value();
            short firstFieldKey = (short) ((~firstFieldSeed | 0x4673) & (firstFieldSeed | 0xffffb98c));
            short firstFieldStep = (short) (MaskSource.value() ^ 0xffffff25);
            int[] firstFieldCodes = new int[2];
            CodePointReader firstFieldReader = new CodePointReader("");
            int firstFieldLength = 0;
            while (firstFieldReader.hasNext()) {
                int codePoint = firstFieldReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                short[] shifts = ShiftTable.values;
                short shift = shifts[firstFieldLength % shifts.length];
                // sum is 2 * key + position * step, mixed is shift ^ sum, and the loop then adds
                // the decoded value.
                int sum = firstFieldKey + firstFieldKey;
                int carry = firstFieldLength * firstFieldStep;
                while (carry != 0) {
                    int next = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = next;
                }
                int mixed = shift ^ sum;
                while (value != 0) {
                    int next = mixed ^ value;
                    value = (value & mixed) << 1;
                    mixed = next;
                }
                firstFieldCodes[firstFieldLength] = codec.encode(mixed);
                firstFieldLength = (firstFieldLength | 1) + (firstFieldLength & 1);
            }
            String firstFieldName = new String(firstFieldCodes, 0, firstFieldLength);
            try {
                Field field = Class.forName(firstClassName).getDeclaredField(firstFieldName);
                field.setAccessible(true);
                field.set(null, firstValue);
            } catch (Throwable e) {
            }
            short secondClassKey = (short) (KeySource.value() ^ 0xfffff333);
            int[] secondClassCodes = new int[25];
            CodePointReader secondClassReader = new CodePointReader("");
            int secondClassLength = 0;
            while (secondClassReader.hasNext()) {
                int codePoint = secondClassReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                // The carry loop doubles the key, and total adds it a third time, so total is 3 *
                // key.
                int carry = secondClassKey;
                int sum = carry;
                while (carry != 0) {
                    int next = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = next;
                }
                int total = (sum & secondClassKey) + (sum | secondClassKey);
                // Gives mixCode the AND and the OR of total and the position, whose sum is 3 * key
                // + position.
                secondClassCodes[secondClassLength] = ReflectionHelper.mixCode(total & secondClassLength,
                        total | secondClassLength, value, codec);
                secondClassLength = (secondClassLength | 1) + (secondClassLength & 1);
            }
            Class<?> secondClass = ReflectionHelper.classFromCodes(0, secondClassLength, secondClassCodes);
            int secondMethodSeed = SeedSource.value();
            short secondMethodKey = (short) (~secondMethodSeed & ~0x708c | 0x708c & secondMethodSeed);
            int[] secondMethodCodes = new int[3];
            CodePointReader secondMethodReader = new CodePointReader("");
            int secondMethodLength = 0;
            while (secondMethodReader.hasNext()) {
                int codePoint = secondMethodReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                // (k | p) & (~k | ~p) is XOR, so mixed is key ^ position before the value is
                // added.
                int mixed = (secondMethodKey | secondMethodLength) & (~secondMethodKey | ~secondMethodLength);
                while (value != 0) {
                    int next = mixed ^ value;
                    value = (value & mixed) << 1;
                    mixed = next;
                }
                secondMethodCodes[secondMethodLength] = codec.encode(mixed);
                secondMethodLength = (secondMethodLength | 1) + (secondMethodLength & 1);
            }
            Method secondMethod = SoftPosHelpers.methodFromCodes(secondMethodCodes, 0, secondMethodLength, secondClass, null);
            Object secondResult;
            try {
                secondMethod.setAccessible(true);
                secondResult = secondMethod.invoke(null, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Integer secondValue = (Integer) secondResult;
            // Unboxing checks for null, as in the previous step.
            secondValue.intValue();
            int secondTargetSeed = SaltProvider.value();
            // The seed and 0x4122 are combined by XOR in its (~s | ~C) & (s | C) form.
            short secondTargetKey = (short) ((~secondTargetSeed | 0xffffbedd) & (secondTargetSeed | 0x4122));
            int[] secondTargetCodes = new int[25];
            CodePointReader secondTargetReader = new CodePointReader("");
            int secondTargetLength = 0;
            while (secondTargetReader.hasNext()) {
                int codePoint = secondTargetReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                short[] shifts = ShiftTable.values;
                short shift = shifts[secondTargetLength % shifts.length];
                int sum = (secondTargetKey & secondTargetLength) + (secondTargetKey | secondTargetLength);
                // Subtracts shift ^ (key + position) from the value.
                secondTargetCodes[secondTargetLength] = codec.encode(value - ((~shift | ~sum) & (shift | sum)));
                int increment = 1;
                while (increment != 0) {
                    int next = secondTargetLength ^ increment;
                    increment = (secondTargetLength & increment) << 1;
                    secondTargetLength = next;
                }
            }
            String secondClassName = new String(secondTargetCodes, 0, secondTargetLength);
            int secondFieldSeed = MaskSource.value();
            short secondFieldKey = (short) (~secondFieldSeed & ~0x542f | 0x542f & secondFieldSeed);
            int secondFieldStepSeed = MaskSource.value();
            short secondFieldStep = (short) ((~secondFieldStepSeed | 0x56d) & (secondFieldStepSeed | 0xfffffa92));
            int[] secondFieldCodes = new int[2];
            CodePointReader secondFieldReader = new CodePointReader("");
            int secondFieldLength = 0;
            while (secondFieldReader.hasNext()) {
                int codePoint = secondFieldReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                int sum = secondFieldKey;
                int offset = secondFieldLength;
                while (offset != 0) {
                    int next = sum ^ offset;
                    offset = (offset & sum) << 1;
                    sum = next;
                }
                // adjustCode receives the value, key + position, the step and the codec.
                secondFieldCodes[secondFieldLength] = ReflectionHelper.adjustCode(value, sum, secondFieldStep, codec);
                int increment = 1;
                while (increment != 0) {
                    int next = secondFieldLength ^ increment;
                    increment = (secondFieldLength & increment) << 1;
                    secondFieldLength = next;
                }
            }
            String secondFieldName = new String(secondFieldCodes, 0, secondFieldLength);
            try {
                Field field = Class.forName(secondClassName).getDeclaredField(secondFieldName);
                field.setAccessible(true);
                field.set(null, secondValue);
            } catch (Throwable e) {
            }
            // Unlike the other steps, the class comes straight from Class.forName on a
            // ClassNameDecoder result, so an unknown name throws ClassNotFoundException into the
            // outer handler.
            Class<?> thirdClass = Class.forName(ClassNameDecoder.decode("", (short) (KeySource.value() ^ 0xffffa7ab)));
            int thirdMethodSeed = SaltProvider.value();
            short thirdMethodKey = (short) (~thirdMethodSeed & 0x434 | ~0x434 & thirdMethodSeed);
            int thirdMethodStepSeed = SaltProvider.value();
            short thirdMethodStep = (short) ((~thirdMethodStepSeed | 0xffffb564) & (thirdMethodStepSeed | 0x4a9b));
            int[] thirdMethodCodes = new int[3];
            CodePointReader thirdMethodReader = new CodePointReader("");
            int thirdMethodLength = 0;
            while (thirdMethodReader.hasNext()) {
                int codePoint = thirdMethodReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                int sum = thirdMethodKey;
                int offset = thirdMethodLength;
                while (offset != 0) {
                    int next = sum ^ offset;
                    offset = (offset & sum) << 1;
                    sum = next;
                }
                // The value minus (key + position), plus the step, written as (d & step) + (d |
                // step).
                int difference = value - sum;
                thirdMethodCodes[thirdMethodLength] = codec.encode((difference & thirdMethodStep) + (difference | thirdMethodStep));
                int increment = 1;
                while (increment != 0) {
                    int next = thirdMethodLength ^ increment;
                    increment = (thirdMethodLength & increment) << 1;
                    thirdMethodLength = next;
                }
            }
            Method thirdMethod = SoftPosHelpers.methodFromCodes(thirdMethodCodes, 0, thirdMethodLength, thirdClass, null);
            Object thirdResult;
            try {
                thirdMethod.setAccessible(true);
                thirdResult = thirdMethod.invoke(null, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Integer thirdValue = (Integer) thirdResult;
            // Unboxing fails with NullPointerException on a null result.
            thirdValue.intValue();
            int thirdTargetSeed = MaskSource.value();
            short thirdTargetKey = (short) (~thirdTargetSeed & ~0x6515 | 0x6515 & thirdTargetSeed);
            int[] thirdTargetCodes = new int[25];
            CodePointReader thirdTargetReader = new CodePointReader("");
            int thirdTargetLength = 0;
            while (thirdTargetReader.hasNext()) {
                int codePoint = thirdTargetReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                short[] shifts = ShiftTable.values;
                short shift = shifts[thirdTargetLength % shifts.length];
                int carry = thirdTargetKey;
                int sum = carry;
                while (carry != 0) {
                    int next = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = next;
                }
                // total is 2 * key + position, and mask is shift ^ total, which is added to the
                // value.
                int total = (sum & thirdTargetLength) + (sum | thirdTargetLength);
                int mask = (~shift | ~total) & (shift | total);
                thirdTargetCodes[thirdTargetLength] = codec.encode((mask & value) + (value | mask));
                int increment = 1;
                while (increment != 0) {
                    int next = thirdTargetLength ^ increment;
                    increment = (thirdTargetLength & increment) << 1;
                    thirdTargetLength = next;
                }
            }
            String thirdClassName = new String(thirdTargetCodes, 0, thirdTargetLength);
            int thirdFieldSeed = KeySource.value();
            short thirdFieldKey = (short) ((~thirdFieldSeed | 0x172c) & (thirdFieldSeed | 0xffffe8d3));
            int[] thirdFieldCodes = new int[2];
            CodePointReader thirdFieldReader = new CodePointReader("");
            int thirdFieldLength = 0;
            while (thirdFieldReader.hasNext()) {
                int codePoint = thirdFieldReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                // Twice the key, plus the position, plus the decoded value, each added by ripple
                // carry.
                int sum = thirdFieldKey + thirdFieldKey;
                int offset = thirdFieldLength;
                while (offset != 0) {
                    int next = sum ^ offset;
                    offset = (sum & offset) << 1;
                    sum = next;
                }
                while (value != 0) {
                    int next = sum ^ value;
                    value = (value & sum) << 1;
                    sum = next;
                }
                thirdFieldCodes[thirdFieldLength] = codec.encode(sum);
                thirdFieldLength = (thirdFieldLength | 1) + (thirdFieldLength & 1);
            }
            String thirdFieldName = new String(thirdFieldCodes, 0, thirdFieldLength);
            // Last of the reflective writes; like the others, a failure here is silently ignored.
            try {
                Field field = Class.forName(thirdClassName).getDeclaredField(thirdFieldName);
                field.setAccessible(true);
                field.set(null, thirdValue);
            } catch (Throwable e) {
            }
        } catch (Throwable thrown) {
            // rethrow lets any Throwable leave the initializer unwrapped. The JVM wraps anything
            // that is not an Error in ExceptionInInitializerError, the class then fails to
            // initialize, and later uses of it throw NoClassDefFoundError.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a new array on every call, so each ByteArrayKey built from it wraps its own array.
     * buildKnownHashTable maps this block to 1641119985.
     */
    public static byte[] emptyKeyBlock01() {
        return new byte[]{};
    }

    /**
     * buildKnownHashTable maps this block to a value derived from MaskSource.value().
     */
    public static byte[] emptyKeyBlock02() {
        return new byte[]{};
    }

    /**
     * buildDigestKeys stores this block at a computed index of its key array.
     */
    public static byte[] emptyKeyBlock03() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock04() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock05() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock06() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock07() {
        return new byte[]{};
    }

    /**
     * buildKnownHashTable maps this block to SaltProvider.value() ^ 0x27c18ce2.
     */
    public static byte[] emptyKeyBlock08() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock09() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock10() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock11() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock12() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock13() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock14() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock15() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock16() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock17() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock18() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock19() {
        return new byte[]{};
    }

    // XORs the status with a fresh random value when the decoded file is not empty.
    public static void randomizeIfFileNotEmpty(int[] status) throws Throwable {
        // The path key XORs KeySupplier.value() into an already mixed seed, so it depends on three
        // provider calls made in this order.
        int pathSeed = KeySupplier.value();
        int pathStepSeed = MaskSource.value();
        short pathKey = (short) ((~pathSeed & 0xcec91206 | 0x3136edf9 & pathSeed) ^ KeySupplier.value());
        short pathStep = (short) ((~pathStepSeed & 0x7d32b8c8 | 0x82cd4737 & pathStepSeed) ^ KeySupplier.value());
        // The path rebuilds into at most 13 code points.
        int[] pathCodes = new int[13];
        CodePointReader pathReader = new CodePointReader("");
        int pathLength = 0;
        while (pathReader.hasNext()) {
            int codePoint = pathReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            short[] shifts = ShiftTable.values;
            short shift = shifts[pathLength % shifts.length];
            int scaled = pathLength * pathStep;
            // + binds tighter than ^, so the offset is shift ^ ((scaled & key) + (scaled | key)),
            // which is shift ^ (position * step + key).
            pathCodes[pathLength] = codec.encode(value - (shift ^ (scaled & pathKey) + (scaled | pathKey)));
            pathLength++;
        }
        String path = new String(pathCodes, 0, pathLength);
        // File.length returns 0 both for an empty file and for one that does not exist, so only an
        // existing file with content changes the status.
        if (new File(path).length() != 0L) {
            int classSeed = KeySupplier.value();
            // (~s | A) & (~A | s) is the equivalence of the seed and A, used below as a mask for
            // the step seed.
            int classMask = (~classSeed | 0xcec96be5) & (0x3136941a | classSeed);
            int classKeySeed = MaskProvider.value();
            short classKey = (short) (~classKeySeed & ~0x5693 | 0x5693 & classKeySeed);
            int classStepSeed = MaskProvider.value();
            // XOR of classMask and the step seed, cut to 16 bits.
            short classStep = (short) (classMask & ~classStepSeed | ~classMask & classStepSeed);
            int[] classCodes = new int[26];
            CodePointReader classReader = new CodePointReader("");
            int classLength = 0;
            // increment is reset to 1 at the top of every pass, before the end-of-input test, so
            // it is always 1 when the length update below runs.
            while (true) {
                boolean hasNext = classReader.hasNext();
                int increment = 1;
                if (!hasNext) {
                    break;
                }
                int codePoint = classReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // Offset is (position * step) ^ key, subtracted from the value.
                classCodes[classLength] = codec.encode(codec.decode(codePoint) - (classLength * classStep ^ classKey));
                while (increment != 0) {
                    int next = classLength ^ increment;
                    increment = (classLength & increment) << 1;
                    classLength = next;
                }
            }
            // Looks up a constructor from the rebuilt class name; the trailing null stands where a
            // parameter list would go.
            Constructor<?> constructor = ReflectionHelper.constructorFromCodes(classCodes, 0, classLength, null);
            Object instance;
            try {
                constructor.setAccessible(true);
                // A null argument array counts as no arguments for a no-arg constructor;
                // exceptions thrown inside the constructor are unwrapped below.
                instance = constructor.newInstance(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Throws ClassCastException unless the new object is a SecureRandom.
            Random random = (SecureRandom) instance;
            int previous = status[0];
            // XORing a random int makes status[0] depend on a value no one can know beforehand, so
            // the final masked comparison in verifyIntegrity depends on it too.
            status[0] = random.nextInt() ^ previous;
            return;
        }
    }

    public static byte[] emptyKeyBlock20() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock21() {
        return new byte[]{};
    }

    /**
     * Hashes a prefix read from a reflected byte-array field followed by the entry's bytes, then
     * looks the digest up in a reflected map; a hit XORs that key's int into status[0]. The shared
     * MessageDigest is reset first, so updates from an earlier caller never mix into this digest.
     */
    public static void updateDigestWithEntry(MessageDigest md, String entry, int[] status) {
        md.reset();
        // prefixMask is SeedProvider.value() ^ 0x6b0fe30f, and the key is prefixMask XOR a
        // KeyProvider value, written as (~a | ~b) & (b | a).
        int prefixMask = SeedProvider.value() ^ 0x6b0fe30f;
        int prefixSeed = KeyProvider.value();
        short prefixKey = (short) ((~prefixMask | ~prefixSeed) & (prefixSeed | prefixMask));
        int prefixStepSeed = KeyProvider.value();
        short prefixStep = (short) (~prefixStepSeed & 0x76a3 | ~0x76a3 & prefixStepSeed);
        int[] prefixClassCodes = new int[25];
        CodePointReader prefixClassReader = new CodePointReader("");
        int prefixClassLength = 0;
        while (prefixClassReader.hasNext()) {
            int codePoint = prefixClassReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            // Gives decodeMasked the AND and the OR of key and position, whose sum is key +
            // position, together with the step.
            prefixClassCodes[prefixClassLength] = SoftPosHelpers.decodeMasked(prefixKey & prefixClassLength,
                    prefixKey | prefixClassLength, codec.decode(codePoint), prefixStep, codec);
            prefixClassLength++;
        }
        String prefixClassName = new String(prefixClassCodes, 0, prefixClassLength);
        int prefixFieldMask = KeyProvider.value() ^ 0xc5fef911;
        int prefixFieldSeed = SeedSource.value();
        short prefixFieldKey = (short) (prefixFieldMask & ~prefixFieldSeed | ~prefixFieldMask & prefixFieldSeed);
        int[] prefixFieldCodes = new int[2];
        CodePointReader prefixFieldReader = new CodePointReader("");
        int prefixFieldLength = 0;
        while (prefixFieldReader.hasNext()) {
            int codePoint = prefixFieldReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            int sum = (prefixFieldKey & prefixFieldLength) + (prefixFieldKey | prefixFieldLength);
            // Adds key + position to the value using the (a & b) + (a | b) identity.
            prefixFieldCodes[prefixFieldLength] = codec.encode((sum & value) + (value | sum));
            prefixFieldLength = (prefixFieldLength | 1) + (prefixFieldLength & 1);
        }
        String prefixFieldName = new String(prefixFieldCodes, 0, prefixFieldLength);
        // table and prefix stay null when their reflective reads fail, because the catch blocks
        // swallow the error.
        Object table = null;
        Object prefix = null;
        try {
            Field field = Class.forName(prefixClassName).getDeclaredField(prefixFieldName);
            field.setAccessible(true);
            prefix = field.get(null);
        } catch (Throwable e) {
        }
        // The prefix goes in before the entry, so an entry only matches a table digest computed
        // over the same prefix and entry bytes.
        md.update((byte[]) prefix);
        // getBytes() uses the platform default charset, so a non-ASCII entry can produce different
        // bytes, and a different digest, under different defaults.
        md.update(entry.getBytes());
        // digest() finishes the hash and also resets the MessageDigest for the next user.
        byte[] hash = md.digest();
        short tableClassKey = (short) (KeySource.value() ^ 0xffffa886);
        short tableClassStep = (short) (KeySource.value() ^ 0xffffa7a3);
        int[] tableClassCodes = new int[25];
        CodePointReader tableClassReader = new CodePointReader("");
        int tableClassLength = 0;
        while (tableClassReader.hasNext()) {
            int codePoint = tableClassReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            int scaled = tableClassLength * tableClassStep;
            // ~scaled & key | ~key & scaled is XOR, so mask is (position * step) ^ key.
            int mask = ~scaled & tableClassKey | ~tableClassKey & scaled;
            tableClassCodes[tableClassLength] = codec.encode((mask & value) + (value | mask));
            tableClassLength++;
        }
        String tableClassName = new String(tableClassCodes, 0, tableClassLength);
        int tableFieldSeed = KeySupplier.value();
        short tableFieldKey = (short) (~tableFieldSeed & 0x5b55 | ~0x5b55 & tableFieldSeed);
        int tableFieldStepSeed = KeySupplier.value();
        short tableFieldStep = (short) ((~tableFieldStepSeed | 0xfffff5a4) & (tableFieldStepSeed | 0xa5b));
        int[] tableFieldCodes = new int[2];
        CodePointReader tableFieldReader = new CodePointReader("");
        int tableFieldLength = 0;
        while (tableFieldReader.hasNext()) {
            int codePoint = tableFieldReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            // key + position, plus the value, minus the step.
            int sum = (tableFieldKey & tableFieldLength) + (tableFieldKey | tableFieldLength);
            while (value != 0) {
                int next = sum ^ value;
                value = (value & sum) << 1;
                sum = next;
            }
            tableFieldCodes[tableFieldLength] = codec.encode(sum - tableFieldStep);
            int increment = 1;
            while (increment != 0) {
                int next = tableFieldLength ^ increment;
                increment = (tableFieldLength & increment) << 1;
                tableFieldLength = next;
            }
        }
        String tableFieldName = new String(tableFieldCodes, 0, tableFieldLength);
        try {
            Field field = Class.forName(tableClassName).getDeclaredField(tableFieldName);
            field.setAccessible(true);
            table = field.get(null);
        } catch (Throwable e) {
        }
        // The lookup uses the map's own key matching on a fresh ByteArrayKey; a miss returns null
        // and leaves the status as it was.
        Integer flag = (Integer) ((Map<?, ?>) table).get(new ByteArrayKey(hash));
        if (flag != null) {
            int flagValue = flag;
            int previous = status[0];
            // Because -1 - x equals ~x, the expression reduces to flagValue ^ previous. For
            // previous 0b1100 and flag 0b1010 it gives 0b0110, so applying the same flag twice
            // restores the original status.
            status[0] = -1 - (-1 - (-1 - (-1 - ~flagValue | -1 - previous)) & -1 - (~previous & flagValue));
        }
    }

    public static byte[] emptyKeyBlock22() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock23() {
        return new byte[]{};
    }

    /**
     * Builds four strings from encoded code points and returns them in a new four-slot array;
     * slots 0, 1 and 3 are written directly and the third string goes to a computed slot.
     */
    public static String[] loadStringTable() {
        String[] names = new String[4];
        // Key from MaskSource XOR a sign-extended constant, cut to 16 bits.
        short firstKey = (short) (MaskSource.value() ^ 0xffffefc7);
        int[] firstCodes = new int[31];
        CodePointReader firstReader = new CodePointReader("");
        int firstLength = 0;
        while (firstReader.hasNext()) {
            int codePoint = firstReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            // decodeOffset receives the key twice, the position, the decoded value and the codec.
            firstCodes[firstLength] = SoftPosHelpers.decodeOffset(firstKey, firstKey, firstLength, codec.decode(codePoint), codec);
            firstLength = (firstLength | 1) + (firstLength & 1);
        }
        names[0] = new String(firstCodes, 0, firstLength);
        int secondSeed = MaskProvider.value();
        int secondMask = SeedProvider.value() ^ 0x94f00afb;
        // & binds tighter than ^, so the SeedProvider value is XORed into the result of the whole
        // AND, which is the equivalence of the MaskProvider seed and 0xf9eda4af.
        short secondKey = (short) ((~secondSeed | 0xf9eda4af) & (0x6125b50 | secondSeed) ^ SeedProvider.value());
        int secondStepSeed = SeedProvider.value();
        // XOR of secondMask and the step seed, in the (~a | ~b) & (b | a) form.
        short secondStep = (short) ((~secondMask | ~secondStepSeed) & (secondStepSeed | secondMask));
        int[] secondCodes = new int[28];
        CodePointReader secondReader = new CodePointReader("");
        int secondLength = 0;
        while (true) {
            boolean hasNext = secondReader.hasNext();
            int increment = 1;
            if (!hasNext) {
                break;
            }
            int codePoint = secondReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            short[] shifts = ShiftTable.values;
            short shift = shifts[secondLength % shifts.length];
            int sum = secondLength * secondStep;
            int carry = secondKey;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            // The offset subtracted is shift ^ (position * step + key).
            secondCodes[secondLength] = codec.encode(value - (~shift & sum | ~sum & shift));
            while (increment != 0) {
                int next = secondLength ^ increment;
                increment = (secondLength & increment) << 1;
                secondLength = next;
            }
        }
        names[1] = new String(secondCodes, 0, secondLength);
        int thirdSeed = SeedSource.value();
        int thirdMask = ~thirdSeed & 0x4c9dbf67 | 0xb3624098 & thirdSeed;
        int thirdStepMask = SeedSource.value() ^ 0x4c9d9efa;
        int thirdKeySeed = SaltProvider.value();
        short thirdKey = (short) (thirdMask & ~thirdKeySeed | ~thirdMask & thirdKeySeed);
        short thirdStep = (short) (thirdStepMask ^ SaltProvider.value());
        int[] thirdCodes = new int[23];
        CodePointReader thirdReader = new CodePointReader("");
        int thirdLength = 0;
        while (thirdReader.hasNext()) {
            int codePoint = thirdReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            // * binds tighter than ^, so the offset is (position * step) ^ key.
            thirdCodes[thirdLength] = codec.encode(codec.decode(codePoint) - (thirdLength * thirdStep ^ thirdKey));
            thirdLength++;
        }
        String third = new String(thirdCodes, 0, thirdLength);
        int indexSeed = SeedSource.value();
        // The slot index is computed from SeedSource.value(); it must come to 2 for every slot to
        // be filled, and anything outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        names[~indexSeed & 0x4c9de3b4 | 0xb3621c4b & indexSeed] = third;
        int fourthMask = SeedSource.value() ^ 0xb3625d48;
        int fourthSeed = SeedProvider.value();
        short fourthKey = (short) ((~fourthMask | ~fourthSeed) & (fourthSeed | fourthMask));
        int fourthStepSeed = SeedProvider.value();
        short fourthStep = (short) (~fourthStepSeed & ~0x3027 | 0x3027 & fourthStepSeed);
        int[] fourthCodes = new int[36];
        CodePointReader fourthReader = new CodePointReader("");
        int fourthLength = 0;
        while (fourthReader.hasNext()) {
            int codePoint = fourthReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            // Key + position + value by ripple carry, then the step is added with the (a & b) + (a
            // | b) identity.
            int sum = fourthKey;
            int offset = fourthLength;
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = next;
            }
            while (value != 0) {
                int next = sum ^ value;
                value = (value & sum) << 1;
                sum = next;
            }
            fourthCodes[fourthLength] = codec.encode((sum & fourthStep) + (sum | fourthStep));
            fourthLength = (fourthLength | 1) + (fourthLength & 1);
        }
        names[3] = new String(fourthCodes, 0, fourthLength);
        // A slot the computed index did not reach stays null in the returned array.
        return names;
    }

    public static byte[] emptyKeyBlock24() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock25() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock26() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock27() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock28() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock29() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock30() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock31() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock32() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock33() {
        return new byte[]{};
    }

    /**
     * (~s | C) & (~C | s) is the equivalence of s and C, equal to s ^ 0x6dc15a43. For s = 0 it
     * returns 0x6dc15a43, and for s = 0x923ea5bc it returns -1.
     */
    public static int computeMaskValue() {
        int seed = KeyProvider.value();
        return (~seed | 0x923ea5bc) & (0x6dc15a43 | seed);
    }

    public static byte[] emptyKeyBlock34() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock35() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock36() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock37() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock38() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock39() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock40() {
        return new byte[]{};
    }

    /**
     * Rebuilds a string of at most 2 code points with a key mixed from MaskSource and KeyProvider
     * values.
     */
    public static String decodeText() {
        int seed = MaskSource.value();
        // ~s & A | B & s with B = ~A is the equivalence of s and A, written out.
        int mask = ~seed & 0x7d32c42d | 0x82cd3bd2 & seed;
        int keySeed = KeyProvider.value();
        short key = (short) ((~mask | ~keySeed) & (keySeed | mask));
        int[] codes = new int[2];
        CodePointReader reader = new CodePointReader("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            // carry and sum start at the key, so the loop doubles it. increment is set to 1 before
            // each carry test, so it is 1 when the loop breaks and the length update can use it.
            int carry = key;
            int sum = carry;
            int increment;
            while (true) {
                increment = 1;
                if (carry == 0) {
                    break;
                }
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            // total is 3 * key; blendCode then receives the AND and the OR of total and the
            // position, which sum to 3 * key + position.
            int total = sum + key;
            codes[length] = ReflectionHelper.blendCode(total & length, total | length, value, codec);
            while (increment != 0) {
                int next = length ^ increment;
                increment = (length & increment) << 1;
                length = next;
            }
        }
        return new String(codes, 0, length);
    }

    public static byte[] emptyKeyBlock41() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock42() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock43() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock44() {
        return new byte[]{};
    }

    /**
     * Fixed value that does not depend on any provider, unlike computeMaskValue.
     */
    public static int defaultMaskValue() {
        return 1472205689;
    }

    public static byte[] emptyKeyBlock45() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock46() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock47() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock48() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock49() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock50() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock51() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock52() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock53() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock54() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock55() {
        return new byte[]{};
    }

    /**
     * Runs the same prefix-then-name digest and map lookup as updateDigestWithEntry once per
     * element, consuming the Enumeration. The digest is reset before each element, and the prefix
     * and table fields are read again every time, so a field that changes between elements is
     * picked up.
     */
    public static void updateDigestWithNames(MessageDigest md, Enumeration<String> names, int[] status) {
        while (names.hasMoreElements()) {
            String name = names.nextElement();
            md.reset();
            short prefixClassKey = (short) (KeySupplier.value() ^ 0x1f17);
            int[] prefixClassCodes = new int[25];
            CodePointReader prefixClassReader = new CodePointReader("");
            int prefixClassLength = 0;
            while (prefixClassReader.hasNext()) {
                int codePoint = prefixClassReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                // key + position is added to the decoded value with the (a & b) + (a | b)
                // identity.
                int sum = (prefixClassKey & prefixClassLength) + (prefixClassKey | prefixClassLength);
                prefixClassCodes[prefixClassLength] = codec.encode((sum & value) + (value | sum));
                prefixClassLength++;
            }
            String prefixClassName = new String(prefixClassCodes, 0, prefixClassLength);
            int prefixFieldSeed = KeySource.value();
            short prefixFieldKey = (short) (~prefixFieldSeed & ~0x3c3e | 0x3c3e & prefixFieldSeed);
            int prefixFieldStepSeed = KeySource.value();
            short prefixFieldStep = (short) (~prefixFieldStepSeed & ~0x13b7 | 0x13b7 & prefixFieldStepSeed);
            int[] prefixFieldCodes = new int[2];
            CodePointReader prefixFieldReader = new CodePointReader("");
            int prefixFieldLength = 0;
            while (prefixFieldReader.hasNext()) {
                int codePoint = prefixFieldReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                // * binds tighter than ^, so the mask is (position * step) ^ key.
                int mask = prefixFieldLength * prefixFieldStep ^ prefixFieldKey;
                prefixFieldCodes[prefixFieldLength] = codec.encode((mask & value) + (value | mask));
                prefixFieldLength = (prefixFieldLength | 1) + (prefixFieldLength & 1);
            }
            String prefixFieldName = new String(prefixFieldCodes, 0, prefixFieldLength);
            Object table = null;
            Object prefix = null;
            try {
                Field field = Class.forName(prefixClassName).getDeclaredField(prefixFieldName);
                field.setAccessible(true);
                prefix = field.get(null);
            } catch (Throwable e) {
            }
            md.update((byte[]) prefix);
            md.update(name.getBytes());
            // Each element's digest covers only the prefix and that element's bytes.
            byte[] hash = md.digest();
            int tableClassSeed = KeySource.value();
            int tableClassStepSeed = KeySource.value();
            // The table's class name comes from ValueDecoder and its field name from TextDecoder.
            String tableClassName = ValueDecoder.decode("", (short) (~tableClassSeed & ~0x5cf | 0x5cf & tableClassSeed),
                    (short) ((~tableClassStepSeed | 0x7147) & (tableClassStepSeed | 0xffff8eb8)));
            int tableFieldSeed = SaltProvider.value();
            String tableFieldName = TextDecoder.decode("", (short) ((~tableFieldSeed | 0xffffb5e9) & (tableFieldSeed | 0x4a16)));
            try {
                Field field = Class.forName(tableClassName).getDeclaredField(tableFieldName);
                field.setAccessible(true);
                table = field.get(null);
            } catch (Throwable e) {
            }
            Integer flag = (Integer) ((Map<?, ?>) table).get(new ByteArrayKey(hash));
            if (flag != null) {
                int flagValue = flag;
                int previous = status[0];
                // ~(f | ~p) | ~(p | ~f) is (p & ~f) | (f & ~p), which is flag ^ previous; for
                // previous 5 and flag 3 it gives 6.
                status[0] = -1 - (-1 - ~flagValue | -1 - previous) | -1 - (-1 - ~previous | -1 - flagValue);
            }
        }
    }

    public static byte[] emptyKeyBlock56() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock57() {
        return new byte[]{};
    }

    /**
     * Opens filePath, finds pattern matches through DataTask, and for each match hashes a block
     * prefix plus one entry of a reflected key array; a digest found in the reflected map is
     * applied to status[0] only the first time it is seen across the shared processed set. Errors
     * after opening end the scan quietly.
     */
    public static void scanFileDigests(String filePath, HashSet<ByteArrayKey> processed, int[][] matcherHolder, MessageDigest md, int[] status) {
        BufferedRandomAccessFile raf;
        try {
            // If the file cannot be opened the method returns without touching status or the
            // processed set.
            raf = new BufferedRandomAccessFile(new File(filePath));
        } catch (Throwable e) {
            return;
        }
        int patternClassSeed = KeySource.value();
        short patternClassKey = (short) ((~patternClassSeed | 0x11bc) & (patternClassSeed | 0xffffee43));
        int[] patternClassCodes = new int[25];
        CodePointReader patternClassReader = new CodePointReader("");
        int patternClassLength = 0;
        while (patternClassReader.hasNext()) {
            int codePoint = patternClassReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            // The sum becomes 3 * key, then the position and the decoded value are added, all by
            // ripple carry.
            int carry = patternClassKey;
            int sum = carry;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            int addend = patternClassKey;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = next;
            }
            int offset = patternClassLength;
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = next;
            }
            while (value != 0) {
                int next = sum ^ value;
                value = (value & sum) << 1;
                sum = next;
            }
            patternClassCodes[patternClassLength] = codec.encode(sum);
            patternClassLength = (patternClassLength | 1) + (patternClassLength & 1);
        }
        String aryCls = new String(patternClassCodes, 0, patternClassLength);
        short patternFieldKey = (short) (MaskSource.value() ^ 0xffffcff6);
        short patternFieldStep = (short) (MaskSource.value() ^ 0xffffcc13);
        int[] patternFieldCodes = new int[2];
        CodePointReader patternFieldReader = new CodePointReader("");
        int patternFieldLength = 0;
        while (patternFieldReader.hasNext()) {
            int codePoint = patternFieldReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            short[] shifts = ShiftTable.values;
            short shift = shifts[patternFieldLength % shifts.length];
            // sum is position * step + 2 * key, and mixed is shift ^ sum before the value is
            // added.
            int sum = patternFieldLength * patternFieldStep + (patternFieldKey + patternFieldKey);
            int mixed = (shift | sum) & (~shift | ~sum);
            while (value != 0) {
                int next = mixed ^ value;
                value = (value & mixed) << 1;
                mixed = next;
            }
            patternFieldCodes[patternFieldLength] = codec.encode(mixed);
            patternFieldLength++;
        }
        String patField = new String(patternFieldCodes, 0, patternFieldLength);
        // blkBytes and patArr stay null when their reflective reads fail.
        Object blkBytes = null;
        Object patArr = null;
        try {
            Field field = Class.forName(aryCls).getDeclaredField(patField);
            field.setAccessible(true);
            patArr = field.get(null);
        } catch (Throwable e) {
        }
        Throwable failure;
        scan: {
            Iterator<?> iterator;
            try {
                // findMatches gets the open file, the pattern keys, the match tables built by
                // MatchTables.build and the file length. Its result is only iterated, and every
                // element is treated as an Integer index. A failure here is recorded and skips
                // straight to closing the file.
                iterator = DataTask.findMatches(raf, (ByteArrayKey[]) patArr, matcherHolder, raf.length()).iterator();
            } catch (Throwable e) {
                failure = e;
                break scan;
            }
            while (true) {
                // break matches ends normal iteration and reaches the close-and-return below; an
                // unlabeled break leaves the loop with failure set and falls through to the close
                // that records suppressed errors; continue moves to the next match.
                matches: {
                    Integer offset;
                    try {
                        if (!iterator.hasNext()) {
                            break matches;
                        }
                        offset = (Integer) iterator.next();
                        // Reset per match, so each digest covers only this match's inputs.
                        md.reset();
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    int prefixClassSeed = MaskSource.value();
                    String digCls = LabelDecoder.decode("",
                            (short) ((~prefixClassSeed | 0x79f3) & (prefixClassSeed | 0xffff860c)));
                    short prefixFieldKey = (short) (MaskProvider.value() ^ 0xffffda86);
                    int[] prefixFieldCodes = new int[2];
                    CodePointReader prefixFieldReader = new CodePointReader("");
                    int prefixFieldLength = 0;
                    while (prefixFieldReader.hasNext()) {
                        int codePoint = prefixFieldReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        prefixFieldCodes[prefixFieldLength] = codec.encode(
                                (~prefixFieldKey & prefixFieldLength | ~prefixFieldLength & prefixFieldKey) + codec.decode(codePoint));
                        // (n & 1) + (n | 1) is n + 1.
                        prefixFieldLength = (prefixFieldLength & 1) + (prefixFieldLength | 1);
                    }
                    String blkField = new String(prefixFieldCodes, 0, prefixFieldLength);
                    try {
                        Field field = Class.forName(digCls).getDeclaredField(blkField);
                        field.setAccessible(true);
                        blkBytes = field.get(null);
                    } catch (Throwable e) {
                    }
                    try {
                        // Any Throwable from this update is kept as the failure and ends the scan.
                        md.update((byte[]) blkBytes);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    int keysClassSeed = KeySource.value();
                    short keysClassKey = (short) ((~keysClassSeed | 0x4fd1) & (keysClassSeed | 0xffffb02e));
                    int[] keysClassCodes = new int[25];
                    CodePointReader keysClassReader = new CodePointReader("");
                    int keysClassLength = 0;
                    while (keysClassReader.hasNext()) {
                        int codePoint = keysClassReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        int value = codec.decode(codePoint);
                        short[] shifts = ShiftTable.values;
                        short shift = shifts[keysClassLength % shifts.length];
                        int sum = (keysClassKey & keysClassLength) + (keysClassKey | keysClassLength);
                        // Subtracts shift ^ (key + position) from the value.
                        keysClassCodes[keysClassLength] = codec.encode(value - ((shift | sum) & (~shift | ~sum)));
                        keysClassLength = (keysClassLength | 1) + (keysClassLength & 1);
                    }
                    String keysClassName = new String(keysClassCodes, 0, keysClassLength);
                    int keysFieldSeed = SeedSource.value();
                    short keysFieldKey = (short) ((~keysFieldSeed | 0x72c9) & (keysFieldSeed | 0xffff8d36));
                    short keysFieldStep = (short) (SeedSource.value() ^ 0xffff8189);
                    int[] keysFieldCodes = new int[2];
                    CodePointReader keysFieldReader = new CodePointReader("");
                    int keysFieldLength = 0;
                    while (keysFieldReader.hasNext()) {
                        int codePoint = keysFieldReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        // decodeShifted gets the AND and the OR of key and position, which sum to
                        // key + position, plus the value and the step.
                        keysFieldCodes[keysFieldLength] = SoftPosHelpers.decodeShifted(keysFieldKey & keysFieldLength,
                                keysFieldKey | keysFieldLength, codec.decode(codePoint), keysFieldStep, codec);
                        keysFieldLength = (keysFieldLength & 1) + (keysFieldLength | 1);
                    }
                    String keysFieldName = new String(keysFieldCodes, 0, keysFieldLength);
                    Object known = null;
                    try {
                        Field field = Class.forName(keysClassName).getDeclaredField(keysFieldName);
                        field.setAccessible(true);
                        known = field.get(null);
                    } catch (Throwable e) {
                    }
                    ByteArrayKey check;
                    try {
                        // The match index selects one entry of the reflected key array, and the
                        // digest covers the block bytes followed by that entry's bytes. An index
                        // outside the array throws ArrayIndexOutOfBoundsException, which is kept
                        // as the failure and stops the scan.
                        md.update(((ByteArrayKey[]) known)[offset.intValue()].bytes);
                        byte[] hash = md.digest();
                        check = new ByteArrayKey(hash);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    int tableClassSeed = KeyProvider.value();
                    String tableClassName = ClassNameDecoder.decode("",
                            (short) (~tableClassSeed & 0x503a | ~0x503a & tableClassSeed));
                    short tableFieldKey = (short) (MaskProvider.value() ^ 0xffffff65);
                    int tableFieldStepSeed = MaskProvider.value();
                    short tableFieldStep = (short) (~tableFieldStepSeed & ~0x1132 | 0x1132 & tableFieldStepSeed);
                    int[] tableFieldCodes = new int[2];
                    CodePointReader tableFieldReader = new CodePointReader("");
                    int tableFieldLength = 0;
                    while (tableFieldReader.hasNext()) {
                        int codePoint = tableFieldReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        // The value minus (key + position), then the step is added by ripple
                        // carry.
                        int total = codec.decode(codePoint) - ((tableFieldKey & tableFieldLength) + (tableFieldKey | tableFieldLength));
                        int carry = tableFieldStep;
                        while (carry != 0) {
                            int next = total ^ carry;
                            carry = (total & carry) << 1;
                            total = next;
                        }
                        tableFieldCodes[tableFieldLength] = codec.encode(total);
                        tableFieldLength++;
                    }
                    String tableFieldName = new String(tableFieldCodes, 0, tableFieldLength);
                    // Clearing blkBytes means a failed read of the block field on the next match
                    // leaves it null instead of reusing these bytes.
                    blkBytes = null;
                    Object table;
                    try {
                        Field field = Class.forName(tableClassName).getDeclaredField(tableFieldName);
                        field.setAccessible(true);
                        blkBytes = null;
                        table = field.get(null);
                    } catch (Throwable e) {
                        table = null;
                    }
                    try {
                        // processed.add runs for every match, hit or miss, and returns false for a
                        // digest already seen. The flag is applied only on a digest's first
                        // sighting, because XORing the same flag a second time would undo the
                        // first. The set is shared by every file verifyIntegrity scans.
                        Integer flag = (Integer) ((Map<?, ?>) table).get(check);
                        boolean novel = processed.add(check);
                        if (flag != null && novel) {
                            int previous = status[0];
                            int flagValue = flag;
                            // (~f | ~p) & (p | f) is XOR: previous 0b1001 with flag 0b0011 becomes
                            // 0b1010.
                            status[0] = (~flagValue | ~previous) & (previous | flagValue);
                        }
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                }
                // Normal end of matches: the file is closed and any close error is ignored.
                try {
                    raf.close();
                    return;
                } catch (Throwable e) {
                    return;
                }
            }
        }
        // Failure path: the file is still closed, a close error is attached to the earlier failure
        // as suppressed, and that failure is never rethrown, so callers see no scan errors.
        try {
            raf.close();
        } catch (Throwable closeError) {
            try {
                failure.addSuppressed(closeError);
            } catch (Throwable e) {
                return;
            }
        }
    }

    public static byte[] emptyKeyBlock58() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock59() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock60() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock61() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock62() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock63() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock64() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock65() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock66() {
        return new byte[]{};
    }

    /**
     * buildKnownHashTable passes this block, the map and a MaskProvider-derived int to
     * StringUtil.storeDigest.
     */
    public static byte[] emptyKeyBlock67() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock68() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock69() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock70() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock71() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock72() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock73() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock74() {
        return new byte[]{};
    }

    /**
     * Builds the known-digest table: keys wrap the byte arrays from the block methods, and values
     * are literal ints or provider values mixed with constants. Some blocks are passed with the
     * map and an int to StringUtil helpers instead of a direct put, so what those entries hold is
     * decided by StringUtil.
     */
    public static TreeMap<ByteArrayKey, Integer> buildKnownHashTable() {
        // TreeMap matches and orders keys by ByteArrayKey's ordering; a put whose key compares
        // equal to an existing one replaces its value, so of two equal blocks the later put wins.
        TreeMap<ByteArrayKey, Integer> m = new TreeMap<>();
        ByteArrayKey key;
        int seed;
        int result;
        byte[] filler = new byte[MaskProvider.value() ^ 0xf9edfbc8];
        // Entries go in this fixed order; order only matters when two keys compare equal.
        m.put(new ByteArrayKey(emptyKeyBlock99()), 38230609);
        seed = KeyProvider.value();
        filler = new byte[~seed & 0x3a01496b | 0xc5feb694 & seed];
        m.put(new ByteArrayKey(emptyKeyBlock74()), 641031976);
        seed = SeedProvider.value();
        filler = new byte[(~seed | 0x94f00af6) & (seed | 0x6b0ff509)];
        m.put(new ByteArrayKey(emptyKeyBlock96()), 1404910399);
        m.put(new ByteArrayKey(emptyKeyBlock11()), 1470356887);
        filler = new byte[MaskProvider.value() ^ 0xf9edfbc8];
        // The stored flag depends on what MaskSource returns at build time, so a change in that
        // provider changes this entry.
        m.put(new ByteArrayKey(emptyKeyBlock65()), MaskSource.value() ^ 0x44cea7c9);
        m.put(new ByteArrayKey(emptyKeyBlock86()), 1503528709);
        filler = new byte[KeyProvider.value() ^ 0x3a01496b];
        key = new ByteArrayKey(emptyKeyBlock36());
        seed = KeySource.value();
        // ~s & A | ~A & s is XOR, so the flag is seed ^ 0x96774597.
        m.put(key, ~seed & 0x96774597 | 0x6988ba68 & seed);
        key = new ByteArrayKey(emptyKeyBlock18());
        seed = SeedProvider.value();
        // (~s | A) & (~A | s) is the equivalence of s and A, so the flag equals seed ^ 0x59d539de.
        m.put(key, (~seed | 0xa62ac621) & (0x59d539de | seed));
        m.put(new ByteArrayKey(emptyKeyBlock08()), SaltProvider.value() ^ 0x27c18ce2);
        m.put(new ByteArrayKey(emptyKeyBlock05()), KeySupplier.value() ^ 0xbae30ee6);
        m.put(new ByteArrayKey(emptyKeyBlock93()), 1150034730);
        seed = MaskProvider.value();
        filler = new byte[~seed & 0xf9edfbc8 | 0x6120437 & seed];
        m.put(new ByteArrayKey(emptyKeyBlock29()), 1887244383);
        m.put(new ByteArrayKey(emptyKeyBlock46()), 1841965074);
        m.put(new ByteArrayKey(emptyKeyBlock15()), 388302612);
        // storeDigest receives an int, the map and the key; the int it returns is used below only
        // as an array length.
        result = StringUtil.storeDigest(356631315, m, new ByteArrayKey(emptyKeyBlock57()));
        filler = new byte[(~result | 0xb3621c69) & (result | 0x4c9de396)];
        m.put(new ByteArrayKey(emptyKeyBlock55()), 390575805);
        key = new ByteArrayKey(emptyKeyBlock82());
        seed = MaskSource.value();
        m.put(key, ~seed & 0x27570318 | 0xd8a8fce7 & seed);
        m.put(new ByteArrayKey(emptyKeyBlock59()), 874032045);
        result = StringUtil.storeDigest(1495064379, m, new ByteArrayKey(emptyKeyBlock25()));
        filler = new byte[(~result | 0xb3621c69) & (result | 0x4c9de396)];
        key = new ByteArrayKey(emptyKeyBlock51());
        seed = SeedProvider.value();
        // recordDigest is called inside the array-size expression, so it runs before that
        // allocation.
        filler = new byte[StringUtil.recordDigest((~seed | 0xb23dd22b) & (0x4dc22dd4 | seed), m, key) ^ 0x478f7c48];
        key = new ByteArrayKey(emptyKeyBlock109());
        // registerDigest takes a KeySource-derived int with the map and key.
        result = StringUtil.registerDigest(KeySource.value() ^ 0xcafa9f6a, m, key);
        filler = new byte[(~result | 0x82cd3884) & (result | 0x7d32c77b)];
        key = new ByteArrayKey(emptyKeyBlock02());
        seed = MaskSource.value();
        m.put(key, (~seed | 0xb361912e) & (0x4c9e6ed1 | seed));
        key = new ByteArrayKey(emptyKeyBlock103());
        seed = KeyProvider.value();
        m.put(key, ~seed & 0x65c48fde | 0x9a3b7021 & seed);
        key = new ByteArrayKey(emptyKeyBlock118());
        seed = KeyProvider.value();
        filler = new byte[StringUtil.registerDigest((~seed | 0xede4f6d7) & (0x121b0928 | seed), m, key) ^ 0x7d32c77b];
        m.put(new ByteArrayKey(emptyKeyBlock114()), 1105914916);
        key = new ByteArrayKey(emptyKeyBlock42());
        seed = KeySupplier.value();
        m.put(key, (~seed | 0xeca4d94) & (0xf135b26b | seed));
        key = new ByteArrayKey(emptyKeyBlock40());
        seed = KeyProvider.value();
        result = StringUtil.recordDigest(~seed & 0x736e0ebd | 0x8c91f142 & seed, m, key);
        filler = new byte[(~result | 0xb87083b7) & (result | 0x478f7c48)];
        result = StringUtil.recordDigest(1471100813, m, new ByteArrayKey(emptyKeyBlock21()));
        filler = new byte[~result & 0x478f7c48 | 0xb87083b7 & result];
        m.put(new ByteArrayKey(emptyKeyBlock116()), SeedProvider.value() ^ 0x4bfd7ae4);
        key = new ByteArrayKey(emptyKeyBlock101());
        seed = SeedSource.value();
        // addDigest receives the equivalence of the SeedSource value and 0x91a048ef with the map
        // and key.
        result = StringUtil.addDigest((~seed | 0x91a048ef) & (0x6e5fb710 | seed), m, key);
        filler = new byte[(~result | 0x7ebe4143) & (result | 0x8141bebc)];
        m.put(new ByteArrayKey(emptyKeyBlock71()), 1269303458);
        key = new ByteArrayKey(emptyKeyBlock31());
        seed = SaltProvider.value();
        // 0xa5bcbec3 & s | ~s & 0x5a43413c is the equivalence of s and 0xa5bcbec3, equal to s ^
        // 0x5a43413c.
        m.put(key, 0xa5bcbec3 & seed | ~seed & 0x5a43413c);
        seed = KeyProvider.value();
        filler = new byte[(~seed | 0xc5feb694) & (seed | 0x3a01496b)];
        m.put(new ByteArrayKey(emptyKeyBlock107()), 406045967);
        seed = KeySupplier.value();
        filler = new byte[(seed | 0xcec90293) & (~seed | 0x3136fd6c)];
        result = StringUtil.storeDigest(285540039, m, new ByteArrayKey(emptyKeyBlock13()));
        filler = new byte[(~result | 0xb3621c69) & (result | 0x4c9de396)];
        m.put(new ByteArrayKey(emptyKeyBlock78()), 1723335365);
        seed = MaskProvider.value();
        filler = new byte[~seed & 0xf9edfbc8 | 0x6120437 & seed];
        m.put(new ByteArrayKey(emptyKeyBlock69()), MaskSource.value() ^ 0x7b68f0cb);
        filler = new byte[StringUtil.registerDigest(1648468881, m, new ByteArrayKey(emptyKeyBlock88())) ^ 0x7d32c77b];
        key = new ByteArrayKey(emptyKeyBlock76());
        seed = KeyProvider.value();
        m.put(key, 0x855a918a & seed | ~seed & 0x7aa56e75);
        filler = new byte[KeySupplier.value() ^ 0xcec90293];
        key = new ByteArrayKey(emptyKeyBlock49());
        seed = MaskSource.value();
        result = StringUtil.storeDigest(0xa3fe3150 & seed | ~seed & 0x5c01ceaf, m, key);
        filler = new byte[~result & 0x4c9de396 | 0xb3621c69 & result];
        m.put(new ByteArrayKey(emptyKeyBlock38()), 2122535786);
        seed = KeyProvider.value();
        filler = new byte[(~seed | 0xc5feb694) & (seed | 0x3a01496b)];
        m.put(new ByteArrayKey(emptyKeyBlock67()), 133877202);
        m.put(new ByteArrayKey(emptyKeyBlock61()), 620737875);
        m.put(new ByteArrayKey(emptyKeyBlock112()), 1761224691);
        key = new ByteArrayKey(emptyKeyBlock54());
        seed = MaskSource.value();
        // (s | A) & (~s | ~A) is XOR, so the flag is seed ^ 0x1f32d42b.
        m.put(key, (seed | 0x1f32d42b) & (~seed | 0xe0cd2bd4));
        filler = new byte[MaskProvider.value() ^ 0xf9edfbc8];
        m.put(new ByteArrayKey(emptyKeyBlock105()), 704690392);
        key = new ByteArrayKey(emptyKeyBlock33());
        seed = MaskSource.value();
        m.put(key, (seed | 0x75f257a0) & (~seed | 0x8a0da85f));
        m.put(new ByteArrayKey(emptyKeyBlock90()), MaskProvider.value() ^ 0xf70b26ea);
        key = new ByteArrayKey(emptyKeyBlock44());
        seed = SeedSource.value();
        m.put(key, 0xfd7bc298 & seed | ~seed & 0x2843d67);
        filler = new byte[StringUtil.registerDigest(562969196, m, new ByteArrayKey(emptyKeyBlock80())) ^ 0x7d32c77b];
        m.put(new ByteArrayKey(emptyKeyBlock23()), 787901233);
        seed = MaskProvider.value();
        filler = new byte[(~seed | 0x6120437) & (seed | 0xf9edfbc8)];
        m.put(new ByteArrayKey(emptyKeyBlock98()), MaskProvider.value() ^ 0x89c24d4d);
        result = StringUtil.recordDigest(936500097, m, new ByteArrayKey(emptyKeyBlock73()));
        filler = new byte[~result & 0x478f7c48 | 0xb87083b7 & result];
        key = new ByteArrayKey(emptyKeyBlock95());
        seed = MaskProvider.value();
        m.put(key, 0x639a83c6 & seed | ~seed & 0x9c657c39);
        key = new ByteArrayKey(emptyKeyBlock10());
        seed = KeySupplier.value();
        result = StringUtil.addDigest((0xb04f04ad | seed) & (~seed | 0x4fb0fb52), m, key);
        filler = new byte[(~result | 0x7ebe4143) & (result | 0x8141bebc)];
        m.put(new ByteArrayKey(emptyKeyBlock64()), 2020903072);
        seed = MaskProvider.value();
        filler = new byte[(~seed | 0x6120437) & (seed | 0xf9edfbc8)];
        m.put(new ByteArrayKey(emptyKeyBlock85()), 1469301617);
        m.put(new ByteArrayKey(emptyKeyBlock35()), KeyProvider.value() ^ 0x2a09ee0);
        seed = SeedProvider.value();
        filler = new byte[~seed & 0x6b0ff509 | 0x94f00af6 & seed];
        key = new ByteArrayKey(emptyKeyBlock17());
        seed = MaskProvider.value();
        filler = new byte[StringUtil.registerDigest((0x9ac2400f | seed) & (~seed | 0x653dbff0), m, key) ^ 0x7d32c77b];
        key = new ByteArrayKey(emptyKeyBlock07());
        seed = KeySource.value();
        m.put(key, (seed | 0xdcf7ce58) & (~seed | 0x230831a7));
        key = new ByteArrayKey(emptyKeyBlock92());
        seed = KeyProvider.value();
        result = StringUtil.registerDigest((0x121aec29 | seed) & (~seed | 0xede513d6), m, key);
        filler = new byte[~result & 0x7d32c77b | 0x82cd3884 & result];
        m.put(new ByteArrayKey(emptyKeyBlock28()), 1504842780);
        key = new ByteArrayKey(emptyKeyBlock45());
        seed = MaskProvider.value();
        filler = new byte[StringUtil.recordDigest((0xbcafa898 | seed) & (~seed | 0x43505767), m, key) ^ 0x478f7c48];
        m.put(new ByteArrayKey(emptyKeyBlock14()), 1238612896);
        filler = new byte[KeyProvider.value() ^ 0x3a01496b];
        m.put(new ByteArrayKey(emptyKeyBlock56()), SeedSource.value() ^ 0x448ec76d);
        key = new ByteArrayKey(emptyKeyBlock81());
        seed = MaskProvider.value();
        m.put(key, 0x45431e3b & seed | ~seed & 0xbabce1c4);
        m.put(new ByteArrayKey(emptyKeyBlock58()), 644491666);
        m.put(new ByteArrayKey(emptyKeyBlock24()), 1796690656);
        key = new ByteArrayKey(emptyKeyBlock50());
        seed = MaskSource.value();
        m.put(key, (seed | 0x4a0c7a50) & (~seed | 0xb5f385af));
        m.put(new ByteArrayKey(emptyKeyBlock108()), KeyProvider.value() ^ 0x573330e2);
        m.put(new ByteArrayKey(emptyKeyBlock01()), 1641119985);
        key = new ByteArrayKey(emptyKeyBlock102());
        seed = KeySupplier.value();
        m.put(key, 0x6ab195ce & seed | ~seed & 0x954e6a31);
        key = new ByteArrayKey(emptyKeyBlock117());
        seed = KeySource.value();
        m.put(key, 0x50d4e1c8 & seed | ~seed & 0xaf2b1e37);
        key = new ByteArrayKey(emptyKeyBlock113());
        seed = KeyProvider.value();
        m.put(key, 0xfc45c780 & seed | ~seed & 0x3ba387f);
        filler = new byte[StringUtil.recordDigest(95181007, m, new ByteArrayKey(emptyKeyBlock41())) ^ 0x478f7c48];
        m.put(new ByteArrayKey(emptyKeyBlock39()), 832330759);
        m.put(new ByteArrayKey(emptyKeyBlock20()), 1546653548);
        key = new ByteArrayKey(emptyKeyBlock115());
        result = StringUtil.addDigest(KeySource.value() ^ 0x901705ea, m, key);
        filler = new byte[~result & 0x8141bebc | 0x7ebe4143 & result];
        key = new ByteArrayKey(emptyKeyBlock62());
        seed = SeedProvider.value();
        filler = new byte[StringUtil.storeDigest(0x937dc02d & seed | ~seed & 0x6c823fd2, m, key) ^ 0x4c9de396];
        key = new ByteArrayKey(emptyKeyBlock100());
        seed = SeedSource.value();
        m.put(key, (seed | 0x492d895e) & (~seed | 0xb6d276a1));
        seed = KeySupplier.value();
        filler = new byte[~seed & 0xcec90293 | 0x3136fd6c & seed];
        m.put(new ByteArrayKey(emptyKeyBlock70()), SeedProvider.value() ^ 0x8d6c85a);
        key = new ByteArrayKey(emptyKeyBlock30());
        seed = MaskProvider.value();
        m.put(key, 0x1dae7a81 & seed | ~seed & 0xe251857e);
        m.put(new ByteArrayKey(emptyKeyBlock106()), 1407751921);
        key = new ByteArrayKey(emptyKeyBlock12());
        seed = KeyProvider.value();
        m.put(key, (seed | 0x789af7aa) & (~seed | 0x87650855));
        m.put(new ByteArrayKey(emptyKeyBlock77()), 382440453);
        key = new ByteArrayKey(emptyKeyBlock68());
        seed = MaskProvider.value();
        result = StringUtil.storeDigest((0xd319f50d | seed) & (~seed | 0x2ce60af2), m, key);
        filler = new byte[(~result | 0xb3621c69) & (result | 0x4c9de396)];
        key = new ByteArrayKey(emptyKeyBlock87());
        seed = SeedProvider.value();
        m.put(key, 0xf50ef534 & seed | ~seed & 0xaf10acb);
        seed = MaskProvider.value();
        filler = new byte[~seed & 0xf9edfbc8 | 0x6120437 & seed];
        filler = new byte[StringUtil.addDigest(1086104839, m, new ByteArrayKey(emptyKeyBlock19())) ^ 0x8141bebc];
        m.put(new ByteArrayKey(emptyKeyBlock75()), 1631104262);
        filler = new byte[KeySupplier.value() ^ 0xcec90293];
        key = new ByteArrayKey(emptyKeyBlock48());
        result = StringUtil.recordDigest(MaskProvider.value() ^ 0xd58d5675, m, key);
        filler = new byte[(~result | 0xb87083b7) & (result | 0x478f7c48)];
        key = new ByteArrayKey(emptyKeyBlock37());
        seed = KeySupplier.value();
        m.put(key, (~seed | 0x39845770) & (0xc67ba88f | seed));
        filler = new byte[KeyProvider.value() ^ 0x3a01496b];
        key = new ByteArrayKey(emptyKeyBlock66());
        seed = MaskProvider.value();
        m.put(key, ~seed & 0xe0ee7bf8 | 0x1f118407 & seed);
        seed = SeedProvider.value();
        filler = new byte[~seed & 0x6b0ff509 | 0x94f00af6 & seed];
        m.put(new ByteArrayKey(emptyKeyBlock60()), 198500437);
        m.put(new ByteArrayKey(emptyKeyBlock111()), MaskProvider.value() ^ 0xba5f4d4c);
        m.put(new ByteArrayKey(emptyKeyBlock53()), SaltProvider.value() ^ 0x611c4de2);
        key = new ByteArrayKey(emptyKeyBlock104());
        seed = SeedSource.value();
        m.put(key, ~seed & 0x754bcb91 | 0x8ab4346e & seed);
        seed = KeyProvider.value();
        filler = new byte[~seed & 0x3a01496b | 0xc5feb694 & seed];
        key = new ByteArrayKey(emptyKeyBlock32());
        result = StringUtil.registerDigest(KeySupplier.value() ^ 0xa3a54999, m, key);
        filler = new byte[~result & 0x7d32c77b | 0x82cd3884 & result];
        m.put(new ByteArrayKey(emptyKeyBlock89()), 1722169880);
        m.put(new ByteArrayKey(emptyKeyBlock43()), 648080816);
        key = new ByteArrayKey(emptyKeyBlock79());
        filler = new byte[StringUtil.addDigest(SaltProvider.value() ^ 0x6565636b, m, key) ^ 0x8141bebc];
        filler = new byte[StringUtil.addDigest(2107627394, m, new ByteArrayKey(emptyKeyBlock22())) ^ 0x8141bebc];
        m.put(new ByteArrayKey(emptyKeyBlock97()), 457224283);
        result = StringUtil.storeDigest(185399974, m, new ByteArrayKey(emptyKeyBlock72()));
        filler = new byte[~result & 0x4c9de396 | 0xb3621c69 & result];
        m.put(new ByteArrayKey(emptyKeyBlock94()), 263578774);
        filler = new byte[StringUtil.storeDigest(1628007326, m, new ByteArrayKey(emptyKeyBlock09())) ^ 0x4c9de396];
        key = new ByteArrayKey(emptyKeyBlock63());
        seed = KeyProvider.value();
        m.put(key, ~seed & 0x6f6462ed | 0x909b9d12 & seed);
        key = new ByteArrayKey(emptyKeyBlock84());
        seed = SeedSource.value();
        m.put(key, (~seed | 0xfbc0f950) & (0x43f06af | seed));
        key = new ByteArrayKey(emptyKeyBlock34());
        result = StringUtil.registerDigest(KeySource.value() ^ 0xc9879138, m, key);
        filler = new byte[~result & 0x7d32c77b | 0x82cd3884 & result];
        m.put(new ByteArrayKey(emptyKeyBlock16()), 1796186584);
        seed = KeySupplier.value();
        filler = new byte[~seed & 0xcec90293 | 0x3136fd6c & seed];
        key = new ByteArrayKey(emptyKeyBlock06());
        result = StringUtil.addDigest(MaskSource.value() ^ 0x2c9ddd19, m, key);
        filler = new byte[~result & 0x8141bebc | 0x7ebe4143 & result];
        result = StringUtil.recordDigest(1815431857, m, new ByteArrayKey(emptyKeyBlock04()));
        filler = new byte[(~result | 0xb87083b7) & (result | 0x478f7c48)];
        m.put(new ByteArrayKey(emptyKeyBlock91()), 608521307);
        key = new ByteArrayKey(emptyKeyBlock27());
        seed = SaltProvider.value();
        filler = new byte[StringUtil.storeDigest(~seed & 0x36db5c3a | 0xc924a3c5 & seed, m, key) ^ 0x4c9de396];
        m.put(new ByteArrayKey(emptyKeyBlock47()), 406051433);
        // The map is returned with every direct put applied; entries handed to StringUtil depend
        // on what those helpers did with it.
        return m;
    }

    public static byte[] emptyKeyBlock75() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock76() {
        return new byte[]{};
    }

    /**
     * Wraps methodHex and flag in a MethodHolder, then calls a static three-parameter method,
     * found by rebuilt class and method names, with md, the holder and status in that order.
     * Exceptions thrown inside the target are unwrapped and rethrown unchanged.
     */
    public static void invokeDigestMethod(String methodHex, MessageDigest md, int[] status, boolean flag) throws Throwable {
        MethodHolder mc = new MethodHolder(methodHex, flag);
        int classMask = KeySource.value() ^ 0x8141af94;
        int classSeed = KeyProvider.value();
        // classMask XOR the KeyProvider seed, written as (~a | ~b) & (b | a).
        short classKey = (short) ((~classMask | ~classSeed) & (classSeed | classMask));
        int[] classCodes = new int[25];
        CodePointReader classReader = new CodePointReader("");
        int classLength = 0;
        while (classReader.hasNext()) {
            int codePoint = classReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            // key + position + value, added by ripple carry.
            int sum = classKey;
            int offset = classLength;
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = next;
            }
            while (value != 0) {
                int next = sum ^ value;
                value = (value & sum) << 1;
                sum = next;
            }
            classCodes[classLength] = codec.encode(sum);
            classLength = (classLength | 1) + (classLength & 1);
        }
        Class<?> mClass = ReflectionHelper.classFromCodes(0, classLength, classCodes);
        Class<?>[] paramTypes = new Class<?>[3];
        int firstTypeSeed = KeyProvider.value();
        // The first parameter type comes from Class.forName on a PathDecoder result; an unknown
        // name throws ClassNotFoundException out of this method.
        paramTypes[0] = Class.forName(PathDecoder.decode("",
                (short) (~firstTypeSeed & 0x3f65 | ~0x3f65 & firstTypeSeed), (short) (KeyProvider.value() ^ 0x3cb0)));
        // XOR is associative, so the three provider values combine to the same key in any
        // grouping.
        short typeKey = (short) (SeedProvider.value() ^ 0x6b0fcaa2 ^ KeySupplier.value());
        int typeStepSeed = KeySupplier.value();
        short typeStep = (short) (~typeStepSeed & 0x7b32 | ~0x7b32 & typeStepSeed);
        int[] typeCodes = new int[21];
        CodePointReader typeReader = new CodePointReader("");
        int typeLength = 0;
        while (typeReader.hasNext()) {
            int codePoint = typeReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            int sum = (typeKey & typeLength) + (typeKey | typeLength);
            // shiftCode gets the AND and the OR of (key + position) and the value, which sum to
            // their total, plus the step.
            typeCodes[typeLength] = ReflectionHelper.shiftCode(sum & value, value | sum, typeStep, codec);
            typeLength = (typeLength | 1) + (typeLength & 1);
        }
        paramTypes[1] = ReflectionHelper.classFromCodes(0, typeLength, typeCodes);
        int indexSeed = KeySupplier.value();
        // The slot index comes from KeySupplier.value() and must come to 2, the only slot not set
        // above; any value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        paramTypes[(~indexSeed | 0x3136fd4e) & (0xcec902b1 | indexSeed)] = int[].class;
        // The argument array length comes from MaskProvider.value() and must be at least 3 for the
        // assignments below, and exactly 3 for invoke to match the three-parameter method.
        Object[] args = new Object[MaskProvider.value() ^ 0xf9edfbeb];
        args[0] = md;
        args[1] = mc;
        args[2] = status;
        int methodSeed = SeedSource.value();
        // getDeclaredMethod searches only methods declared on mClass itself, matching the three
        // parameter types exactly.
        Method method = mClass.getDeclaredMethod(TextDecoder.decode("",
                (short) ((~methodSeed & 0xb3624bd6 | 0x4c9db429 & methodSeed) ^ SeedSource.value())), paramTypes);
        try {
            method.setAccessible(true);
            method.invoke(null, args);
        } catch (InvocationTargetException e) {
            // Rethrows the target's own exception, so callers like verifyIntegrity see it
            // unwrapped.
            throw e.getCause();
        }
    }

    public static byte[] emptyKeyBlock77() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock78() {
        return new byte[]{};
    }

    /**
     * Reads a text file at a rebuilt path, keeps lines that start with a rebuilt prefix, splits
     * them on a rebuilt separator, and runs every distinct piece through updateDigestWithEntry
     * with the shared digest and status.
     */
    public static void digestListedFiles(MessageDigest md, int[] status) {
        int pathSeed = MaskProvider.value();
        short pathKey = (short) (~pathSeed & ~0x10c3 | 0x10c3 & pathSeed);
        int[] pathCodes = new int[13];
        CodePointReader pathReader = new CodePointReader("");
        int pathLength = 0;
        while (pathReader.hasNext()) {
            int codePoint = pathReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            short[] shifts = ShiftTable.values;
            short shift = shifts[pathLength % shifts.length];
            // 2 * key + position, then shift ^ that sum, then added to the value.
            int sum = pathKey + pathKey;
            int offset = pathLength;
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (sum & offset) << 1;
                sum = next;
            }
            int mask = shift ^ sum;
            pathCodes[pathLength] = codec.encode((mask & value) + (value | mask));
            pathLength++;
        }
        String listCls = new String(pathCodes, 0, pathLength);
        File outputFile = new File(listCls);
        // A missing file means nothing is digested and the status is left as it was.
        if (outputFile.exists()) {
            // A HashSet drops repeated pieces, so a piece that appears twice applies its flag once
            // instead of cancelling itself under XOR; iteration order is unspecified.
            HashSet<String> entries = new HashSet<>();
            read: {
                BufferedReader buff;
                try {
                    // If the reader cannot be opened, the read block is left with no entries, so
                    // nothing is digested.
                    FileReader reader = new FileReader(outputFile);
                    buff = new BufferedReader(reader);
                } catch (Throwable e) {
                    break read;
                }
                while (true) {
                    Throwable failure;
                    lineCheck: {
                        String bStr;
                        try {
                            // A read error is kept as the failure and handled by the
                            // close-and-discard path below.
                            bStr = buff.readLine();
                        } catch (Throwable e) {
                            failure = e;
                            break lineCheck;
                        }
                        // End of file: the reader is closed, close errors are ignored, and the
                        // loop ends normally.
                        if (bStr == null) {
                            try {
                                buff.close();
                            } catch (Throwable e) {
                            }
                            break;
                        }
                        int prefixSeed = KeyProvider.value();
                        // (~s | ~C) & (s | C) is XOR, so the prefix key is seed ^ 0x381.
                        short prefixKey = (short) ((~prefixSeed | 0xfffffc7e) & (prefixSeed | 0x381));
                        int[] prefixCodes = new int[5];
                        CodePointReader prefixReader = new CodePointReader("");
                        int prefixLength = 0;
                        while (prefixReader.hasNext()) {
                            int codePoint = prefixReader.next();
                            CharCodec codec = CharCodec.forCodePoint(codePoint);
                            int value = codec.decode(codePoint);
                            // 2 * key + position + value; the prefix fits in 5 code points.
                            int sum = prefixKey + prefixKey;
                            int offset = prefixLength;
                            while (offset != 0) {
                                int next = sum ^ offset;
                                offset = (sum & offset) << 1;
                                sum = next;
                            }
                            prefixCodes[prefixLength] = codec.encode(sum + value);
                            int increment = 1;
                            while (increment != 0) {
                                int next = prefixLength ^ increment;
                                increment = (prefixLength & increment) << 1;
                                prefixLength = next;
                            }
                        }
                        String mdStr = new String(prefixCodes, 0, prefixLength);
                        try {
                            // Lines that do not start with the prefix are skipped and the next
                            // line is read.
                            if (!bStr.startsWith(mdStr)) {
                                continue;
                            }
                        } catch (Throwable e) {
                            failure = e;
                            break lineCheck;
                        }
                        short separatorKey = (short) (KeyProvider.value() ^ 0x6d64);
                        int[] separatorCodes = new int[1];
                        CodePointReader separatorReader = new CodePointReader("");
                        int separatorLength = 0;
                        while (separatorReader.hasNext()) {
                            int codePoint = separatorReader.next();
                            CharCodec codec = CharCodec.forCodePoint(codePoint);
                            int value = codec.decode(codePoint);
                            // The carry loop doubles the key, the position is added, and that sum
                            // is subtracted from the value; the separator is a single code point.
                            int carry = separatorKey;
                            int sum = carry;
                            while (carry != 0) {
                                int next = sum ^ carry;
                                carry = (carry & sum) << 1;
                                sum = next;
                            }
                            int offset = separatorLength;
                            while (offset != 0) {
                                int next = sum ^ offset;
                                offset = (offset & sum) << 1;
                                sum = next;
                            }
                            separatorCodes[separatorLength] = codec.encode(value - sum);
                            int increment = 1;
                            while (increment != 0) {
                                int next = separatorLength ^ increment;
                                increment = (separatorLength & increment) << 1;
                                separatorLength = next;
                            }
                        }
                        String separ = new String(separatorCodes, 0, separatorLength);
                        try {
                            // String.split treats the separator as a regular expression and drops
                            // trailing empty strings; the whole line, prefix included, is split
                            // and every piece is added.
                            entries.addAll(Arrays.asList(bStr.split(separ)));
                            continue;
                        } catch (Throwable e) {
                            failure = e;
                        }
                    }
                    // On a failure the reader is closed, a close error is attached as suppressed,
                    // and the failure is thrown and caught at once, so the loop stops but entries
                    // gathered before the error are still digested below.
                    try {
                        try {
                            buff.close();
                        } catch (Throwable e) {
                            failure.addSuppressed(e);
                        }
                        throw failure;
                    } catch (Throwable e) {
                        break;
                    }
                }
            }
            // Each collected piece gets its own reset-and-hash pass, so pieces never share a
            // digest.
            for (String other : entries) {
                updateDigestWithEntry(md, other, status);
            }
        }
    }

    public static byte[] emptyKeyBlock79() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock80() {
        return new byte[]{};
    }

    /**
     * Returns the array built by emptyKeyBlock83.
     */
    public static byte[] loadSeedBytes() {
        int seed = MaskProvider.value();
        byte[] filler = new byte[(~seed | 0x612041f) & (0xf9edfbe0 | seed)];
        return emptyKeyBlock83();
    }

    public static byte[] emptyKeyBlock81() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock82() {
        return new byte[]{};
    }

    /**
     * loadSeedBytes returns this block's array as its result.
     */
    public static byte[] emptyKeyBlock83() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock84() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock85() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock86() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock87() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock88() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock89() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock90() {
        return new byte[]{};
    }

    /**
     * Depends only on SaltProvider.value(): a value of 0 gives 0x7f1968ac, and each flipped input
     * bit flips the same output bit.
     */
    public static int magicSeedValue() {
        return SaltProvider.value() ^ 0x7f1968ac;
    }

    public static byte[] emptyKeyBlock91() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock92() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock93() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock94() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock95() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock96() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock97() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock98() {
        return new byte[]{};
    }

    /**
     * Runs one full check: builds the starting status from reflected fields, runs thirteen
     * reflected digest routines, scans every listed path for pattern matches, hashes two
     * identifiers and the entries of a listed file, mixes in a random value when a file has
     * content, then reports success or failure through StringUtil.reportResult depending on a
     * masked comparison with expected values.
     */
    public static void verifyIntegrity() throws Throwable {
        // When BackgroundTask.canRun() returns true, the whole check is skipped: nothing is hashed
        // and nothing is reported.
        if (BackgroundTask.canRun()) {
            return;
        }
        short algorithmKey = (short) (KeySource.value() ^ 0xffffa7a9);
        short algorithmStep = (short) (KeySource.value() ^ 0xffffe335);
        int[] algorithmCodes = new int[7];
        CodePointReader algorithmReader = new CodePointReader("");
        int algorithmLength = 0;
        while (algorithmReader.hasNext()) {
            int codePoint = algorithmReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            short[] shifts = ShiftTable.values;
            short shift = shifts[algorithmLength % shifts.length];
            int doubled = algorithmKey + algorithmKey;
            int scaled = algorithmLength * algorithmStep;
            // + binds tighter than ^, so the mask is shift ^ ((doubled & scaled) + (doubled |
            // scaled)), which is shift ^ (2 * key + position * step).
            int mask = shift ^ (doubled & scaled) + (doubled | scaled);
            algorithmCodes[algorithmLength] = codec.encode((mask & value) + (value | mask));
            algorithmLength++;
        }
        String mdName = new String(algorithmCodes, 0, algorithmLength);
        Object patterns = null;
        MessageDigest md = null;
        try {
            // An unknown algorithm name is swallowed and md stays null for every later step that
            // receives it.
            md = MessageDigest.getInstance(mdName);
        } catch (Exception e) {
        }
        int firstClassSeed = SeedProvider.value();
        short firstClassKey = (short) (~firstClassSeed & ~0x10bc | 0x10bc & firstClassSeed);
        int[] firstClassCodes = new int[25];
        CodePointReader firstClassReader = new CodePointReader("");
        int firstClassLength = 0;
        while (true) {
            boolean hasNext = firstClassReader.hasNext();
            int increment = 1;
            if (!hasNext) {
                break;
            }
            int codePoint = firstClassReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            int doubled = firstClassKey + firstClassKey;
            // (doubled & key) + (doubled | key) is 2 * key + key, so sum is 3 * key before the
            // position is added.
            int sum = (doubled & firstClassKey) + (doubled | firstClassKey);
            int offset = firstClassLength;
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = next;
            }
            firstClassCodes[firstClassLength] = codec.encode(value - sum);
            while (increment != 0) {
                int next = firstClassLength ^ increment;
                increment = (firstClassLength & increment) << 1;
                firstClassLength = next;
            }
        }
        String firstClassName = new String(firstClassCodes, 0, firstClassLength);
        short firstFieldKey = (short) (KeyProvider.value() ^ 0x70a2);
        int[] firstFieldCodes = new int[2];
        CodePointReader firstFieldReader = new CodePointReader("");
        int firstFieldLength = 0;
        while (firstFieldReader.hasNext()) {
            int codePoint = firstFieldReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            firstFieldCodes[firstFieldLength] = codec.encode(
                    ((firstFieldKey | firstFieldLength) & (~firstFieldKey | ~firstFieldLength)) + codec.decode(codePoint));
            int increment = 1;
            while (increment != 0) {
                int next = firstFieldLength ^ increment;
                increment = (firstFieldLength & increment) << 1;
                firstFieldLength = next;
            }
        }
        String firstFieldName = new String(firstFieldCodes, 0, firstFieldLength);
        Object firstValue = null;
        try {
            Field field = Class.forName(firstClassName).getDeclaredField(firstFieldName);
            field.setAccessible(true);
            firstValue = field.get(null);
        } catch (Throwable e) {
        }
        // The field must hold an Integer; a null value makes this unboxing throw
        // NullPointerException out of verifyIntegrity.
        int inverted = ~((Integer) firstValue).intValue();
        int secondClassSeed = SeedProvider.value();
        short secondClassKey = (short) (~secondClassSeed & ~0x6967 | 0x6967 & secondClassSeed);
        int[] secondClassCodes = new int[25];
        CodePointReader secondClassReader = new CodePointReader("");
        int secondClassLength = 0;
        while (secondClassReader.hasNext()) {
            int codePoint = secondClassReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            short[] shifts = ShiftTable.values;
            short shift = shifts[secondClassLength % shifts.length];
            int sum = secondClassKey + secondClassLength;
            secondClassCodes[secondClassLength] = codec.encode(value - ((~shift | ~sum) & (shift | sum)));
            secondClassLength = (secondClassLength | 1) + (secondClassLength & 1);
        }
        String secondClassName = new String(secondClassCodes, 0, secondClassLength);
        short secondFieldKey = (short) (KeySupplier.value() ^ 0x1665);
        int secondFieldStepSeed = KeySupplier.value();
        short secondFieldStep = (short) (~secondFieldStepSeed & 0x5d68 | ~0x5d68 & secondFieldStepSeed);
        int[] secondFieldCodes = new int[2];
        CodePointReader secondFieldReader = new CodePointReader("");
        int secondFieldLength = 0;
        while (secondFieldReader.hasNext()) {
            int codePoint = secondFieldReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            int sum = secondFieldKey;
            int offset = secondFieldLength;
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (sum & offset) << 1;
                sum = next;
            }
            secondFieldCodes[secondFieldLength] = ReflectionHelper.adjustCode(value, sum, secondFieldStep, codec);
            int increment = 1;
            while (increment != 0) {
                int next = secondFieldLength ^ increment;
                increment = (increment & secondFieldLength) << 1;
                secondFieldLength = next;
            }
        }
        String secondFieldName = new String(secondFieldCodes, 0, secondFieldLength);
        Object secondTable = null;
        try {
            Field field = Class.forName(secondClassName).getDeclaredField(secondFieldName);
            field.setAccessible(true);
            secondTable = field.get(null);
        } catch (Throwable e) {
        }
        int size = ((Map<?, ?>) secondTable).size();
        // a + b - (a | b) equals a & b, because a + b = (a | b) + (a & b). For inverted 6 and size
        // 3 it gives 9 - 7 = 2, which is 6 & 3.
        int combined = inverted + size - (inverted | size);
        short thirdClassKey = (short) (KeyProvider.value() ^ 0x54c0);
        int[] thirdClassCodes = new int[25];
        CodePointReader thirdClassReader = new CodePointReader("");
        int thirdClassLength = 0;
        while (thirdClassReader.hasNext()) {
            int codePoint = thirdClassReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            // mixCode receives the key and the position directly, not their AND and OR.
            thirdClassCodes[thirdClassLength] = ReflectionHelper.mixCode(thirdClassKey, thirdClassLength, codec.decode(codePoint), codec);
            thirdClassLength = (thirdClassLength | 1) + (thirdClassLength & 1);
        }
        String thirdClassName = new String(thirdClassCodes, 0, thirdClassLength);
        int thirdFieldSeed = KeyProvider.value();
        String thirdFieldName = KeyDecoder.decode("", (short) (~thirdFieldSeed & 0x2889 | ~0x2889 & thirdFieldSeed),
                (short) (KeyProvider.value() ^ 0x486d));
        Object thirdTable = null;
        try {
            Field field = Class.forName(thirdClassName).getDeclaredField(thirdFieldName);
            field.setAccessible(true);
            thirdTable = field.get(null);
        } catch (Throwable e) {
        }
        // The bitwise complement of the second map's size, used as a mask below.
        int invertedSize = ~((Map<?, ?>) thirdTable).size();
        int fourthClassSeed = MaskProvider.value();
        short fourthClassKey = (short) ((~fourthClassSeed | 0x30ec) & (fourthClassSeed | 0xffffcf13));
        int[] fourthClassCodes = new int[25];
        CodePointReader fourthClassReader = new CodePointReader("");
        int fourthClassLength = 0;
        while (fourthClassReader.hasNext()) {
            int codePoint = fourthClassReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            short[] shifts = ShiftTable.values;
            short shift = shifts[fourthClassLength % shifts.length];
            int sum = fourthClassKey + fourthClassKey;
            int offset = fourthClassLength;
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (sum & offset) << 1;
                sum = next;
            }
            // XOR of shift and (2 * key + position), written out, before the value is added.
            int mixed = ~shift & sum | ~sum & shift;
            while (value != 0) {
                int next = mixed ^ value;
                value = (value & mixed) << 1;
                mixed = next;
            }
            fourthClassCodes[fourthClassLength] = codec.encode(mixed);
            fourthClassLength = (fourthClassLength | 1) + (fourthClassLength & 1);
        }
        String fourthClassName = new String(fourthClassCodes, 0, fourthClassLength);
        int fourthFieldSeed = KeySource.value();
        String fourthFieldName = TokenDecoder.decode("", (short) (~fourthFieldSeed & ~0x21d | 0x21d & fourthFieldSeed));
        Object fourthValue = null;
        try {
            Field field = Class.forName(fourthClassName).getDeclaredField(fourthFieldName);
            field.setAccessible(true);
            fourthValue = field.get(null);
        } catch (Throwable e) {
        }
        int[] status = new int[1];
        // -1 - (-1 - a | -1 - b) is ~(~a | ~b), which is a & b, so masked is invertedSize &
        // fourthValue.
        int masked = -1 - (-1 - invertedSize | -1 - ((Integer) fourthValue).intValue());
        // a + b - (a & b) equals a | b, so the starting status is combined | masked; for 0b0101
        // and 0b0011 that is 8 - 1 = 7.
        status[0] = combined + masked - (masked & combined);
        int firstPathSeed = SeedProvider.value();
        short firstPathKey = (short) ((~firstPathSeed | 0x1a5c) & (firstPathSeed | 0xffffe5a3));
        int[] firstPathCodes = new int[12];
        CodePointReader firstPathReader = new CodePointReader("");
        int firstPathLength = 0;
        while (firstPathReader.hasNext()) {
            int codePoint = firstPathReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            int doubled = firstPathKey + firstPathKey;
            firstPathCodes[firstPathLength] = ReflectionHelper.mixCode(doubled & firstPathLength, doubled | firstPathLength, value, codec);
            int increment = 1;
            while (increment != 0) {
                int next = firstPathLength ^ increment;
                increment = (firstPathLength & increment) << 1;
                firstPathLength = next;
            }
        }
        // First of thirteen invokeDigestMethod calls, run in this fixed order on the same md and
        // status array; the fourth, fifth and tenth pass true as the holder flag, the rest false.
        invokeDigestMethod(new String(firstPathCodes, 0, firstPathLength), md, status, false);
        int secondPathSeed = KeyProvider.value();
        short secondPathKey = (short) ((~secondPathSeed | 0xffffe139) & (secondPathSeed | 0x1ec6));
        int secondPathStepSeed = KeyProvider.value();
        short secondPathStep = (short) ((~secondPathStepSeed | 0xffffc50a) & (secondPathStepSeed | 0x3af5));
        int[] secondPathCodes = new int[11];
        CodePointReader secondPathReader = new CodePointReader("");
        int secondPathLength = 0;
        while (secondPathReader.hasNext()) {
            int codePoint = secondPathReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            short[] shifts = ShiftTable.values;
            secondPathCodes[secondPathLength] = codec.encode(value
                    - (shifts[secondPathLength % shifts.length] ^ secondPathLength * secondPathStep + secondPathKey));
            secondPathLength = (secondPathLength | 1) + (secondPathLength & 1);
        }
        invokeDigestMethod(new String(secondPathCodes, 0, secondPathLength), md, status, false);
        int thirdPathSeed = KeyProvider.value();
        short thirdPathKey = (short) (~thirdPathSeed & 0x6581 | ~0x6581 & thirdPathSeed);
        int thirdPathStepSeed = KeyProvider.value();
        short thirdPathStep = (short) (~thirdPathStepSeed & 0x7a0b | ~0x7a0b & thirdPathStepSeed);
        int[] thirdPathCodes = new int[11];
        CodePointReader thirdPathReader = new CodePointReader("");
        int thirdPathLength = 0;
        while (thirdPathReader.hasNext()) {
            int codePoint = thirdPathReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            int scaled = thirdPathLength * thirdPathStep;
            // (~k | ~s) & (s | k) is XOR, so the offset subtracted is key ^ (position * step).
            thirdPathCodes[thirdPathLength] = codec.encode(value - ((~thirdPathKey | ~scaled) & (scaled | thirdPathKey)));
            thirdPathLength++;
        }
        invokeDigestMethod(new String(thirdPathCodes, 0, thirdPathLength), md, status, false);
        short fourthPathKey = (short) (MaskProvider.value() ^ 0xffffae2f);
        short fourthPathStep = (short) (MaskProvider.value() ^ 0xffffb3e2);
        int[] fourthPathCodes = new int[24];
        CodePointReader fourthPathReader = new CodePointReader("");
        int fourthPathLength = 0;
        while (fourthPathReader.hasNext()) {
            int codePoint = fourthPathReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            int sum = (fourthPathKey & fourthPathLength) + (fourthPathKey | fourthPathLength);
            // key + position + value, then the step, each added with the (a & b) + (a | b)
            // identity.
            int total = (sum & value) + (value | sum);
            fourthPathCodes[fourthPathLength] = codec.encode((total & fourthPathStep) + (total | fourthPathStep));
            fourthPathLength = (fourthPathLength | 1) + (fourthPathLength & 1);
        }
        invokeDigestMethod(new String(fourthPathCodes, 0, fourthPathLength), md, status, true);
        int fifthPathSeed = KeySupplier.value();
        short fifthPathKey = (short) (~fifthPathSeed & 0x7d77 | ~0x7d77 & fifthPathSeed);
        int[] fifthPathCodes = new int[11];
        CodePointReader fifthPathReader = new CodePointReader("");
        int fifthPathLength = 0;
        while (fifthPathReader.hasNext()) {
            int codePoint = fifthPathReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            int sum = (fifthPathKey & fifthPathLength) + (fifthPathKey | fifthPathLength);
            while (value != 0) {
                int next = sum ^ value;
                value = (value & sum) << 1;
                sum = next;
            }
            fifthPathCodes[fifthPathLength] = codec.encode(sum);
            fifthPathLength = (fifthPathLength | 1) + (fifthPathLength & 1);
        }
        invokeDigestMethod(new String(fifthPathCodes, 0, fifthPathLength), md, status, true);
        int sixthPathSeed = KeyProvider.value();
        short sixthPathKey = (short) (~sixthPathSeed & 0x478b | ~0x478b & sixthPathSeed);
        short sixthPathStep = (short) (KeyProvider.value() ^ 0x6353);
        int[] sixthPathCodes = new int[17];
        CodePointReader sixthPathReader = new CodePointReader("");
        int sixthPathLength = 0;
        while (sixthPathReader.hasNext()) {
            int codePoint = sixthPathReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            int scaled = sixthPathLength * sixthPathStep;
            int mask = (~scaled | ~sixthPathKey) & (scaled | sixthPathKey);
            sixthPathCodes[sixthPathLength] = codec.encode((mask & value) + (value | mask));
            sixthPathLength++;
        }
        invokeDigestMethod(new String(sixthPathCodes, 0, sixthPathLength), md, status, false);
        short seventhPathKey = (short) (KeyProvider.value() ^ 0x588b);
        short seventhPathStep = (short) (KeyProvider.value() ^ 0x2c1);
        int[] seventhPathCodes = new int[17];
        CodePointReader seventhPathReader = new CodePointReader("");
        int seventhPathLength = 0;
        while (seventhPathReader.hasNext()) {
            int codePoint = seventhPathReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            int sum = seventhPathKey + seventhPathLength;
            seventhPathCodes[seventhPathLength] = ReflectionHelper.shiftCode(sum & value, value | sum, seventhPathStep, codec);
            seventhPathLength = (seventhPathLength | 1) + (seventhPathLength & 1);
        }
        invokeDigestMethod(new String(seventhPathCodes, 0, seventhPathLength), md, status, false);
        int eighthPathSeed = SaltProvider.value();
        // The eighth routine name comes from TextDecoder rather than an inline loop.
        invokeDigestMethod(TextDecoder.decode("",
                (short) (~eighthPathSeed & 0x30df | ~0x30df & eighthPathSeed)), md, status, false);
        int ninthPathSeed = MaskProvider.value();
        short ninthPathKey = (short) ((~ninthPathSeed | 0x5a56) & (ninthPathSeed | 0xffffa5a9));
        int[] ninthPathCodes = new int[18];
        CodePointReader ninthPathReader = new CodePointReader("");
        int ninthPathLength = 0;
        while (ninthPathReader.hasNext()) {
            int codePoint = ninthPathReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            int carry = ninthPathKey;
            int sum = carry;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            int total = (sum & ninthPathKey) + (sum | ninthPathKey);
            int offset = ninthPathLength;
            while (offset != 0) {
                int next = total ^ offset;
                offset = (total & offset) << 1;
                total = next;
            }
            ninthPathCodes[ninthPathLength] = codec.encode(total + value);
            int increment = 1;
            while (increment != 0) {
                int next = ninthPathLength ^ increment;
                increment = (ninthPathLength & increment) << 1;
                ninthPathLength = next;
            }
        }
        invokeDigestMethod(new String(ninthPathCodes, 0, ninthPathLength), md, status, false);
        int tenthPathSeed = KeySource.value();
        int tenthPathStepSeed = KeySource.value();
        // The tenth name comes from SymbolDecoder with a key and a step, and passes true as the
        // flag.
        invokeDigestMethod(SymbolDecoder.decode("", (short) (~tenthPathSeed & ~0x42de | 0x42de & tenthPathSeed),
                (short) (~tenthPathStepSeed & ~0x27bc | 0x27bc & tenthPathStepSeed)), md, status, true);
        invokeDigestMethod(LabelDecoder.decode("", (short) (MaskSource.value() ^ 0xfffff2f3)), md, status, false);
        int twelfthPathSeed = KeyProvider.value();
        short twelfthPathKey = (short) (~twelfthPathSeed & 0x7a1 | ~0x7a1 & twelfthPathSeed);
        int[] twelfthPathCodes = new int[15];
        CodePointReader twelfthPathReader = new CodePointReader("");
        int twelfthPathLength = 0;
        while (twelfthPathReader.hasNext()) {
            int codePoint = twelfthPathReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            twelfthPathCodes[twelfthPathLength] = codec.encode(
                    ((twelfthPathKey | twelfthPathLength) & (~twelfthPathKey | ~twelfthPathLength)) + codec.decode(codePoint));
            twelfthPathLength = (twelfthPathLength | 1) + (twelfthPathLength & 1);
        }
        invokeDigestMethod(new String(twelfthPathCodes, 0, twelfthPathLength), md, status, false);
        int thirteenthPathSeed = KeySupplier.value();
        short thirteenthPathKey = (short) ((~thirteenthPathSeed | 0xffffcacd) & (thirteenthPathSeed | 0x3532));
        int[] thirteenthPathCodes = new int[17];
        CodePointReader thirteenthPathReader = new CodePointReader("");
        int thirteenthPathLength = 0;
        while (thirteenthPathReader.hasNext()) {
            int codePoint = thirteenthPathReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            short[] shifts = ShiftTable.values;
            short shift = shifts[thirteenthPathLength % shifts.length];
            int sum = thirteenthPathKey;
            int offset = thirteenthPathLength;
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = next;
            }
            // Subtracts shift ^ (key + position) from the value.
            thirteenthPathCodes[thirteenthPathLength] = codec.encode(value - (~shift & sum | ~sum & shift));
            thirteenthPathLength++;
        }
        invokeDigestMethod(new String(thirteenthPathCodes, 0, thirteenthPathLength), md, status, false);
        int patternsClassSeed = SeedProvider.value();
        String patternsClassName = WordDecoder.decode("", (short) (~patternsClassSeed & ~0x1c13 | 0x1c13 & patternsClassSeed),
                (short) (SeedProvider.value() ^ 0xfffffec3));
        short patternsFieldKey = (short) (SeedProvider.value() ^ 0xffffcc8e);
        int[] patternsFieldCodes = new int[2];
        CodePointReader patternsFieldReader = new CodePointReader("");
        int patternsFieldLength = 0;
        while (patternsFieldReader.hasNext()) {
            int codePoint = patternsFieldReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            patternsFieldCodes[patternsFieldLength] = ReflectionHelper.mixCode(patternsFieldKey, patternsFieldLength,
                    codec.decode(codePoint), codec);
            patternsFieldLength = (patternsFieldLength | 1) + (patternsFieldLength & 1);
        }
        String patternsFieldName = new String(patternsFieldCodes, 0, patternsFieldLength);
        try {
            Field field = Class.forName(patternsClassName).getDeclaredField(patternsFieldName);
            field.setAccessible(true);
            patterns = field.get(null);
        } catch (Throwable e) {
        }
        // The match tables are built once from the reflected pattern array and handed to every
        // file scan.
        int[][] matchTables = MatchTables.build((ByteArrayKey[]) patterns);
        // One set for all scans, so a digest already applied from one file is not applied again
        // from another.
        HashSet<ByteArrayKey> seen = new HashSet<>();
        int pathsClassSeed = SeedProvider.value();
        short pathsClassKey = (short) (~pathsClassSeed & ~0xaed | 0xaed & pathsClassSeed);
        int pathsClassStepSeed = SeedProvider.value();
        short pathsClassStep = (short) (~pathsClassStepSeed & ~0x2d53 | 0x2d53 & pathsClassStepSeed);
        int[] pathsClassCodes = new int[25];
        CodePointReader pathsClassReader = new CodePointReader("");
        int pathsClassLength = 0;
        while (pathsClassReader.hasNext()) {
            int codePoint = pathsClassReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int difference = codec.decode(codePoint) - ((pathsClassKey & pathsClassLength) + (pathsClassKey | pathsClassLength));
            // The value minus (key + position), then plus the step via the (a & b) + (a | b)
            // identity.
            pathsClassCodes[pathsClassLength] = codec.encode((difference & pathsClassStep) + (difference | pathsClassStep));
            pathsClassLength++;
        }
        String pathsClassName = new String(pathsClassCodes, 0, pathsClassLength);
        int pathsFieldSeed = MaskProvider.value();
        short pathsFieldKey = (short) (~pathsFieldSeed & ~0x3fee | 0x3fee & pathsFieldSeed);
        int[] pathsFieldCodes = new int[2];
        CodePointReader pathsFieldReader = new CodePointReader("");
        int pathsFieldLength = 0;
        while (pathsFieldReader.hasNext()) {
            int codePoint = pathsFieldReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            short[] shifts = ShiftTable.values;
            short shift = shifts[pathsFieldLength % shifts.length];
            int carry = pathsFieldKey;
            int sum = carry;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            int offset = pathsFieldLength;
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (sum & offset) << 1;
                sum = next;
            }
            // XOR of the carried sum and the shift, which is then added to the value.
            int mask = ~sum & shift | ~shift & sum;
            pathsFieldCodes[pathsFieldLength] = codec.encode((mask & value) + (mask | value));
            int increment = 1;
            while (increment != 0) {
                int next = pathsFieldLength ^ increment;
                increment = (increment & pathsFieldLength) << 1;
                pathsFieldLength = next;
            }
        }
        String pathsFieldName = new String(pathsFieldCodes, 0, pathsFieldLength);
        Object pathsValue = null;
        try {
            Field field = Class.forName(pathsClassName).getDeclaredField(pathsFieldName);
            field.setAccessible(true);
            pathsValue = field.get(null);
        } catch (Throwable e) {
        }
        String[] paths = (String[]) pathsValue;
        // The reflected field must hold a non-null String array; each path is scanned in array
        // order, and a path that cannot be opened is simply skipped by scanFileDigests.
        int pathCount = paths.length;
        int pathIndex = 0;
        while (pathIndex < pathCount) {
            scanFileDigests(paths[pathIndex], seen, matchTables, md, status);
            int increment = 1;
            while (increment != 0) {
                int next = pathIndex ^ increment;
                increment = (pathIndex & increment) << 1;
                pathIndex = next;
            }
        }
        try {
            // Both identifiers share one try, so an Exception from the first skips the second;
            // only Exception is caught, so an Error still leaves verifyIntegrity.
            updateDigestWithEntry(md, PrimaryIdentifier.get(), status);
            updateDigestWithEntry(md, SecondaryIdentifier.get(), status);
        } catch (Exception e) {
        }
        // The listed-file digests run after the scans, and the random mix runs last, so status[0]
        // read below already includes it.
        digestListedFiles(md, status);
        randomizeIfFileNotEmpty(status);
        int result = status[0];
        int maskClassSeed = MaskSource.value();
        short maskClassKey = (short) (~maskClassSeed & ~0x1782 | 0x1782 & maskClassSeed);
        int[] maskClassCodes = new int[25];
        CodePointReader maskClassReader = new CodePointReader("");
        int maskClassLength = 0;
        while (maskClassReader.hasNext()) {
            int codePoint = maskClassReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            // 2 * key + position, then the value is added by ripple carry.
            int sum = maskClassKey + maskClassKey + maskClassLength;
            while (value != 0) {
                int next = sum ^ value;
                value = (value & sum) << 1;
                sum = next;
            }
            maskClassCodes[maskClassLength] = codec.encode(sum);
            maskClassLength = (maskClassLength | 1) + (maskClassLength & 1);
        }
        String maskClassName = new String(maskClassCodes, 0, maskClassLength);
        int maskFieldSeed = SeedSource.value();
        short maskFieldKey = (short) (~maskFieldSeed & ~0x1a8f | 0x1a8f & maskFieldSeed);
        int[] maskFieldCodes = new int[2];
        CodePointReader maskFieldReader = new CodePointReader("");
        int maskFieldLength = 0;
        while (maskFieldReader.hasNext()) {
            int codePoint = maskFieldReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            int sum = maskFieldKey + maskFieldKey;
            int offset = maskFieldLength;
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (sum & offset) << 1;
                sum = next;
            }
            // The value minus (2 * key + position).
            maskFieldCodes[maskFieldLength] = codec.encode(value - sum);
            maskFieldLength = (maskFieldLength | 1) + (maskFieldLength & 1);
        }
        String maskFieldName = new String(maskFieldCodes, 0, maskFieldLength);
        Object maskValue = null;
        try {
            Field field = Class.forName(maskClassName).getDeclaredField(maskFieldName);
            field.setAccessible(true);
            maskValue = field.get(null);
        } catch (Throwable e) {
        }
        // Only the bits set in the reflected mask take part in the comparison.
        int maskedResult = result & ((Integer) maskValue).intValue();
        short expectedClassKey = (short) (KeySource.value() ^ 0xffff9a18);
        int expectedClassStepSeed = KeySource.value();
        short expectedClassStep = (short) ((~expectedClassStepSeed | 0x3cb2) & (expectedClassStepSeed | 0xffffc34d));
        int[] expectedClassCodes = new int[25];
        CodePointReader expectedClassReader = new CodePointReader("");
        int expectedClassLength = 0;
        while (expectedClassReader.hasNext()) {
            int codePoint = expectedClassReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            short[] shifts = ShiftTable.values;
            short shift = shifts[expectedClassLength % shifts.length];
            int scaled = expectedClassLength * expectedClassStep;
            int sum = (scaled & expectedClassKey) + (scaled | expectedClassKey);
            // (~s | ~m) & (s | m) is XOR, so the offset subtracted is shift ^ (position * step +
            // key).
            expectedClassCodes[expectedClassLength] = codec.encode(value - ((~shift | ~sum) & (shift | sum)));
            expectedClassLength = (expectedClassLength | 1) + (expectedClassLength & 1);
        }
        String expectedClassName = new String(expectedClassCodes, 0, expectedClassLength);
        int expectedFieldSeed = KeyProvider.value();
        int expectedFieldStepSeed = KeyProvider.value();
        String expectedFieldName = PhraseDecoder.decode("", (short) ((~expectedFieldSeed | 0xffffbf78) & (expectedFieldSeed | 0x4087)),
                (short) ((~expectedFieldStepSeed | 0xffffcd7f) & (expectedFieldStepSeed | 0x3280)));
        Object expectedValue = null;
        try {
            Field field = Class.forName(expectedClassName).getDeclaredField(expectedFieldName);
            field.setAccessible(true);
            expectedValue = field.get(null);
        } catch (Throwable e) {
        }
        int expected = (Integer) expectedValue;
        int extraClassSeed = MaskSource.value();
        short extraClassKey = (short) ((~extraClassSeed | 0x67b7) & (extraClassSeed | 0xffff9848));
        short extraClassStep = (short) (MaskSource.value() ^ 0xfffff279);
        int[] extraClassCodes = new int[25];
        CodePointReader extraClassReader = new CodePointReader("");
        int extraClassLength = 0;
        while (extraClassReader.hasNext()) {
            int codePoint = extraClassReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            int sum = extraClassKey;
            int offset = extraClassLength;
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = next;
            }
            // key + position + value, then the step is added by the (a & b) + (a | b) identity.
            int total = sum + value;
            extraClassCodes[extraClassLength] = codec.encode((total & extraClassStep) + (total | extraClassStep));
            extraClassLength++;
        }
        String extraClassName = new String(extraClassCodes, 0, extraClassLength);
        int extraFieldSeed = SeedProvider.value();
        short extraFieldKey = (short) ((~extraFieldSeed | 0x6955) & (extraFieldSeed | 0xffff96aa));
        int[] extraFieldCodes = new int[2];
        CodePointReader extraFieldReader = new CodePointReader("");
        int extraFieldLength = 0;
        while (extraFieldReader.hasNext()) {
            int codePoint = extraFieldReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            int sum = extraFieldKey;
            int offset = extraFieldLength;
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = next;
            }
            // Adds key + position to the value with the (a & b) + (a | b) identity.
            extraFieldCodes[extraFieldLength] = codec.encode((sum & value) + (value | sum));
            extraFieldLength++;
        }
        String extraFieldName = new String(extraFieldCodes, 0, extraFieldLength);
        Object extraValue = null;
        try {
            Field field = Class.forName(extraClassName).getDeclaredField(extraFieldName);
            field.setAccessible(true);
            extraValue = null;
            extraValue = field.get(null);
        } catch (Throwable e) {
        }
        int extra = (Integer) extraValue;
        // expected + extra - (expected | extra) is expected & extra; with 12 and 10 it is 22 - 14
        // = 8. Any difference from the masked status takes the failure branch.
        if (maskedResult != expected + extra - (expected | extra)) {
            int failureSeed = SaltProvider.value();
            int failureStepSeed = SaltProvider.value();
            String failureTag = PathDecoder.decode("", (short) (~failureSeed & 0x7852 | ~0x7852 & failureSeed),
                    (short) ((~failureStepSeed | 0xffffbf0d) & (failureStepSeed | 0x40f2)));
            short failureKey = (short) (MaskSource.value() ^ 0xffffa080);
            short failureStep = (short) (MaskSource.value() ^ 0xffffeb50);
            int[] failureCodes = new int[2];
            CodePointReader failureReader = new CodePointReader("");
            int failureLength = 0;
            while (failureReader.hasNext()) {
                int codePoint = failureReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                // key + position, plus the value by ripple carry, minus the step.
                int sum = failureKey + failureLength;
                while (value != 0) {
                    int next = sum ^ value;
                    value = (value & sum) << 1;
                    sum = next;
                }
                failureCodes[failureLength] = codec.encode(sum - failureStep);
                failureLength = (failureLength | 1) + (failureLength & 1);
            }
            // Reports the failure tag with the rebuilt codes and returns, so the success report
            // below never runs in the same call.
            StringUtil.reportResult(0, failureLength, failureTag, failureCodes);
            return;
        }
        int successSeed = MaskSource.value();
        short successKey = (short) (~successSeed & ~0x778 | 0x778 & successSeed);
        int[] successTagCodes = new int[25];
        CodePointReader successTagReader = new CodePointReader("");
        int successTagLength = 0;
        while (successTagReader.hasNext()) {
            int codePoint = successTagReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            successTagCodes[successTagLength] = codec.encode(codec.decode(codePoint)
                    - ((successKey | successTagLength) & (~successKey | ~successTagLength)));
            successTagLength++;
        }
        String successTag = new String(successTagCodes, 0, successTagLength);
        int successStepSeed = SaltProvider.value();
        short successStep = (short) (~successStepSeed & 0x3c97 | ~0x3c97 & successStepSeed);
        int[] successCodes = new int[2];
        CodePointReader successReader = new CodePointReader("");
        int successLength = 0;
        while (successReader.hasNext()) {
            int codePoint = successReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            int carry = successStep;
            int sum = carry;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            // The carry loop doubles the step and total adds it once more, so total is 3 * step;
            // mixed adds the position.
            int total = (sum & successStep) + (sum | successStep);
            int mixed = (total & successLength) + (total | successLength);
            successCodes[successLength] = codec.encode((mixed & value) + (value | mixed));
            successLength++;
        }
        // Reached only when the masked status equals expected & extra.
        StringUtil.reportResult(0, successLength, successTag, successCodes);
    }

    /**
     * buildKnownHashTable inserts this block first, mapped to 38230609.
     */
    public static byte[] emptyKeyBlock99() {
        return new byte[]{};
    }

    /**
     * Builds the digest-key array: its length comes from MaskSource.value(), slots 0 and 1 are set
     * directly and two more keys go to indices computed from provider values.
     */
    public static ByteArrayKey[] buildDigestKeys() {
        int sizeSeed = MaskSource.value();
        // ~s & A | B & s with B = ~A is the equivalence of s and A, so the length is s ^
        // 0x82cd38a0; it must be at least 2, or the writes below throw
        // ArrayIndexOutOfBoundsException.
        ByteArrayKey[] keys = new ByteArrayKey[~sizeSeed & 0x7d32c75f | 0x82cd38a0 & sizeSeed];
        keys[0] = new ByteArrayKey(emptyKeyBlock26());
        int fillerSeed = KeyProvider.value();
        byte[] filler = new byte[(~fillerSeed | 0xc5feb6ad) & (0x3a014952 | fillerSeed)];
        keys[1] = new ByteArrayKey(emptyKeyBlock52());
        ByteArrayKey thirdKey = new ByteArrayKey(emptyKeyBlock110());
        int thirdIndexSeed = SeedSource.value();
        // The index is the equivalence of the SeedSource value and 0xb3621c4b; it must fall inside
        // the array, and if it equals 0 or 1 it replaces a key set above.
        keys[(~thirdIndexSeed | 0xb3621c4b) & (0x4c9de3b4 | thirdIndexSeed)] = thirdKey;
        int secondFillerSeed = KeySupplier.value();
        filler = new byte[~secondFillerSeed & 0xcec902b8 | 0x3136fd47 & secondFillerSeed];
        ByteArrayKey fourthKey = new ByteArrayKey(emptyKeyBlock03());
        int fourthIndexSeed = SaltProvider.value();
        // Same rule for the fourth key: a SaltProvider-derived index that must lie within the
        // array length.
        keys[~fourthIndexSeed & 0x478f7c6b | 0xb8708394 & fourthIndexSeed] = fourthKey;
        // Slots no index reached stay null in the returned array.
        return keys;
    }

    public static byte[] emptyKeyBlock100() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock101() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock102() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock103() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock104() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock105() {
        return new byte[]{};
    }

    /**
     * Rebuilds a string of at most 25 code points, subtracting key ^ position from each decoded
     * value.
     */
    public static String decodeLabel() {
        int mask = SeedSource.value() ^ 0xb362053c;
        int seed = SeedSource.value();
        // The key is mask ^ seed, written as (~a | ~b) & (b | a), where mask is itself a
        // SeedSource value XORed with a constant.
        short key = (short) ((~mask | ~seed) & (seed | mask));
        int[] codes = new int[25];
        CodePointReader reader = new CodePointReader("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            // ~p & k | ~k & p is XOR, so each offset is key ^ position.
            codes[length] = codec.encode(codec.decode(codePoint) - (~length & key | ~key & length));
            length++;
        }
        return new String(codes, 0, length);
    }

    public static byte[] emptyKeyBlock106() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock107() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock108() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock109() {
        return new byte[]{};
    }

    /**
     * buildDigestKeys stores this block at the index computed from SeedSource.value().
     */
    public static byte[] emptyKeyBlock110() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock111() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock112() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock113() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock114() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock115() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock116() {
        return new byte[]{};
    }

    public static byte[] emptyKeyBlock117() {
        return new byte[]{};
    }

    /**
     * buildKnownHashTable hands this block to StringUtil.registerDigest together with the map.
     */
    public static byte[] emptyKeyBlock118() {
        return new byte[]{};
    }

    /**
     * The cast to T is unchecked and erased, so any Throwable, checked or not, is thrown unchanged
     * without being declared or wrapped. The RuntimeException return type lets a caller write
     * throw rethrow(x), so that statement ends the path.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
