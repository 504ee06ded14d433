/*
 * Builds one record of four ints and an int array from an operation code, for callers to read
 * through the public fields and getValues. For codes 1 to 3, the constructor's switch picks a
 * layout and computes its values. It then resolves a class and a method name by decoding code
 * points, and calls that method on the new object with four int arguments and an int array. Any
 * other code throws IllegalArgumentException before a field is set.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Selects one of three fixed layouts by an operation code and stores it
 * through a reflective call to {@link #tg}.
 */
public class ReflectiveInvoker2 {
    public ReflectiveInvoker2(int opCode) throws Throwable {
        // The value is boxed once so case 3 can put the same Integer into two argument slots.
        Integer eight = 8;
        Class intArrayType = int[].class;
        Class<Integer> intType = int.class;
        switch (opCode) {
            case 1: {
                // In case 1, values holds the single element 8.
                int[] dims = {8};
                int sizeSeed = SeededRandom.getIntValue();
                // Size, count and flags for this layout are computed from the seed sources at run
                // time, so their values depend on what those sources return.
                int sizeValue = (~sizeSeed | 0x6120413) & (0xf9edfbec | sizeSeed);
                int countSeed = SaltSource.get();
                int countValue = (~countSeed | 0x7ebe4164) & (0x8141be9b | countSeed);
                int flagsSeed = SeededRandom.getIntValue();
                int flagsValue = (~flagsSeed | 0x6120415) & (0xf9edfbea | flagsSeed);
                int maskSeed = SaltSource.get();
                int mask = (~maskSeed | 0x8141fd7e) & (0x7ebe0281 | maskSeed);
                int keySeed = MaskSource.get();
                short classKey = (short) (~keySeed & ~0x7955 | 0x7955 & keySeed);
                int stepSeed = MaskSource.get();
                short classStep = (short) ((~mask | ~stepSeed) & (stepSeed | mask));
                int[] classCodes = new int[25];
                StringCodeReader classReader = new StringCodeReader("");
                int classLength = 0;
                while (classReader.hasMore()) {
                    int codePoint = classReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    // SoftPosHelpers.decodeChar turns each code point into the class-name code at
                    // this index, using the key, the index and the step.
                    classCodes[classLength] = SoftPosHelpers.decodeChar(classKey, classLength,
                            codec.offset(codePoint), classStep, codec);
                    // classLength counts the decoded code points and becomes the length passed to
                    // loadClass.
                    classLength++;
                }
                Class target = ReflectionHelper.loadClass(0, classLength, classCodes);
                // The array length comes from PadSource, and three slot indices below come from
                // other sources. getDeclaredMethod matches exact parameter types, so every slot
                // must hold the type of the argument at the same position in args.
                Class[] types = new Class[PadSource.get() ^ 0x4c9de3b3];
                types[0] = intType;
                types[1] = intType;
                int thirdSlot = MaskSource.get();
                types[~thirdSlot & 0x7d32c759 | 0x82cd38a6 & thirdSlot] = intType;
                int fourthSlot = NonceSource.get();
                types[0xcec902b0 & ~fourthSlot | 0x3136fd4f & fourthSlot] = intType;
                int fifthSlot = MaskSource.get();
                types[~fifthSlot & 0x7d32c75f | 0x82cd38a0 & fifthSlot] = intArrayType;
                // The order follows tg's parameters: size, offset, count, flags, values. The
                // literal 20 therefore lands in offset.
                Object[] args = {sizeValue, 20, countValue, flagsValue, dims};
                int nameBase = MaskSource.get() ^ 0x82cd7945;
                int nameSeed = MaskSource.get();
                short nameKey = (short) (nameBase & ~nameSeed | ~nameBase & nameSeed);
                int[] nameCodes = new int[2];
                StringCodeReader nameReader = new StringCodeReader("");
                int nameLength = 0;
                while (nameReader.hasMore()) {
                    int codePoint = nameReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    int offset = codec.offset(codePoint);
                    int sum = nameKey;
                    int carry = nameLength;
                    // This is bitwise addition, so sum ends as nameKey + nameLength. For example,
                    // key 5 at index 2 gives 7, which is then subtracted from the code point's
                    // offset.
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (carry & sum) << 1;
                        sum = partial;
                    }
                    nameCodes[nameLength] = codec.transform(offset - sum);
                    nameLength = (nameLength | 1) + (nameLength & 1);
                }
                // nameCodes holds two codes, so the decoded name can be at most two code points
                // long.
                Method setter = target.getDeclaredMethod(new String(nameCodes, 0, nameLength), types);
                try {
                    setter.setAccessible(true);
                    // Invoking on this runs the setter against the object under construction, so
                    // the public fields are set before the constructor returns. Exceptions from
                    // the setter are unwrapped to their cause.
                    setter.invoke(this, args);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }

            case 2: {
                // Case 2 passes the literal 6 as size, so tg stores half as 3. values holds the
                // two elements 9 and 12.
                int[] dims = {9, 12};
                int offsetSeed = SeedSource.get();
                int offsetValue = ~offsetSeed & 0x6b0ff53c | 0x94f00ac3 & offsetSeed;
                int countSeed = PadSource.get();
                int countValue = (~countSeed | 0xb3621c41) & (0x4c9de3be | countSeed);
                int flagsValue = ShiftSource.get() ^ 0x478f7c6b;
                short classKey = (short) (KeySource.get() ^ 0xc5fe9135 ^ MaskSource.get());
                int[] classCodes = new int[25];
                StringCodeReader classReader = new StringCodeReader("");
                int classLength = 0;
                while (classReader.hasMore()) {
                    int codePoint = classReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    int offset = codec.offset(codePoint);
                    // (~a | ~b) & (a | b) is a XOR b, so mixed is classKey XOR index. It is then
                    // added to the offset through (x & y) + (x | y), which equals x + y.
                    int mixed = (~classKey | ~classLength) & (classKey | classLength);
                    classCodes[classLength] = codec.transform((mixed & offset) + (mixed | offset));
                    // This loop adds 1 to classLength bitwise. For example, 3 becomes 4 after
                    // three passes as the carry moves through bits 0 and 1.
                    int carry = 1;
                    while (carry != 0) {
                        int partial = classLength ^ carry;
                        carry = (carry & classLength) << 1;
                        classLength = partial;
                    }
                }
                Class target = ReflectionHelper.loadClass(0, classLength, classCodes);
                Class[] types = new Class[ShiftSource.get() ^ 0x478f7c6d];
                types[0] = intType;
                types[1] = intType;
                types[2] = intType;
                types[3] = intType;
                types[4] = intArrayType;
                Object[] args = new Object[5];
                args[0] = 6;
                args[1] = offsetValue;
                int thirdSlot = ShiftSource.get();
                // args[2] and args[3] are not written by literal index. The indices derived from
                // ShiftSource and SaltSource must fill those two gaps, or a null slot would reach
                // invoke.
                args[~thirdSlot & 0x478f7c6a | 0xb8708395 & thirdSlot] = countValue;
                int fourthSlot = SaltSource.get();
                args[~fourthSlot & 0x8141be9f | 0x7ebe4160 & fourthSlot] = flagsValue;
                args[4] = dims;
                short nameKey = (short) (ShiftSource.get() ^ 0x68d);
                int[] nameCodes = new int[2];
                StringCodeReader nameReader = new StringCodeReader("");
                int nameLength = 0;
                while (nameReader.hasMore()) {
                    int codePoint = nameReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    int offset = codec.offset(codePoint);
                    short[] table = KeyTable.entries;
                    // KeyTable.entries is read cyclically by index, so the name length is not
                    // limited by the table length.
                    short tableKey = table[nameLength % table.length];
                    int shift = (nameKey & nameLength) + (nameKey | nameLength);
                    // ~t & s | ~s & t is t XOR s, and s is nameKey + index. Each code is therefore
                    // offset minus (table entry XOR (nameKey + index)).
                    nameCodes[nameLength] = codec.transform(offset - (~tableKey & shift | ~shift & tableKey));
                    nameLength = (nameLength | 1) + (nameLength & 1);
                }
                Method setter = target.getDeclaredMethod(new String(nameCodes, 0, nameLength), types);
                try {
                    setter.setAccessible(true);
                    setter.invoke(this, args);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }

            case 3: {
                // Case 3 passes size 8, offset 25, count 8 and values 12 and 16; tg then sets half
                // to 8 / 2 = 4.
                int[] dims = {12, 16};
                int flagsValue = 0xcec902b0 ^ NonceSource.get();
                short classKey = (short) (MaskSource.get() ^ 0x82cd5fd0 ^ SeededRandom.getIntValue());
                int stepSeed = SeededRandom.getIntValue();
                short classStep = (short) ((~stepSeed | 0x7021) & (stepSeed | 0xffff8fde));
                int[] classCodes = new int[25];
                StringCodeReader classReader = new StringCodeReader("");
                int classLength = 0;
                while (classReader.hasMore()) {
                    int codePoint = classReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    int offset = codec.offset(codePoint);
                    short[] table = KeyTable.entries;
                    short tableKey = table[classLength % table.length];
                    // sum starts equal to carry, so the loop yields 2*classKey. Since ^ binds more
                    // loosely than * and +, mixed is tableKey XOR (index*classStep + 2*classKey);
                    // index 2, step 3 and key 4 give tableKey XOR 14.
                    int carry = classKey;
                    int sum = carry;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (sum & carry) << 1;
                        sum = partial;
                    }
                    int mixed = tableKey ^ classLength * classStep + sum;
                    // This loop adds offset into mixed bitwise, so the codec receives offset +
                    // mixed.
                    while (offset != 0) {
                        int partial = mixed ^ offset;
                        offset = (mixed & offset) << 1;
                        mixed = partial;
                    }
                    classCodes[classLength] = codec.transform(mixed);
                    classLength++;
                }
                Class target = ReflectionHelper.loadClass(0, classLength, classCodes);
                Class[] types = new Class[5];
                types[0] = intType;
                types[1] = intType;
                types[2] = intType;
                int fourthSlot = ShiftSource.get();
                types[~fourthSlot & 0x478f7c6b | 0xb8708394 & fourthSlot] = intType;
                int fifthSlot = ShiftSource.get();
                types[~fifthSlot & 0x478f7c6c | 0xb8708393 & fifthSlot] = intArrayType;
                Object[] args = new Object[5];
                args[0] = eight;
                args[1] = 25;
                args[2] = eight;
                args[3] = flagsValue;
                int lastArgSlot = SaltSource.get();
                args[(~lastArgSlot | 0x7ebe4167) & (0x8141be98 | lastArgSlot)] = dims;
                int nameSeed = SeededRandom.getIntValue();
                short nameKey = (short) ((~nameSeed | 0x708b) & (nameSeed | 0xffff8f74));
                int[] nameCodes = new int[2];
                StringCodeReader nameReader = new StringCodeReader("");
                int nameLength = 0;
                while (nameReader.hasMore()) {
                    int codePoint = nameReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    int offset = codec.offset(codePoint);
                    // sum becomes 2*nameKey + nameKey = 3*nameKey, and the loop below adds the
                    // index. With nameKey 2 at index 1, the value subtracted from offset is 7.
                    int doubled = nameKey + nameKey;
                    int sum = (doubled & nameKey) + (doubled | nameKey);
                    int carry = nameLength;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (carry & sum) << 1;
                        sum = partial;
                    }
                    nameCodes[nameLength] = codec.transform(offset - sum);
                    nameLength = (nameLength | 1) + (nameLength & 1);
                }
                Method setter = target.getDeclaredMethod(new String(nameCodes, 0, nameLength), types);
                try {
                    setter.setAccessible(true);
                    setter.invoke(this, args);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }

            default:
                int nonceSeed;
                int mixed;
                int dispatchSeed;
                // Any operation code other than 1, 2 or 3 ends here, so no field is set and no
                // object reaches the caller.
                throw new IllegalArgumentException(MessageDecoder.decode("",
                        (short) ((mixed = ~(nonceSeed = NonceSource.get()) & 0x3136d1a1 | 0xcec92e5e & nonceSeed)
                                & ~(dispatchSeed = SeededRandom.getIntValue()) | ~mixed & dispatchSeed)));
        }
    }

    // Stores one layout; the constructor reaches it by reflection
    private void tg(int size, int offset, int count, int flags, int... values) {
        // Fields are written in parameter order. values is kept by reference, so the array passed
        // in becomes this object's store.
        this.size = size;
        // Integer division rounds toward zero: size 6 gives 3, and an odd size such as 7 also
        // gives 3.
        this.half = size / 2;
        this.offset = offset;
        this.count = count;
        // The flags argument is stored in the field named shift.
        this.shift = flags;
        this.values = values;
    }

    public int[] getValues() {
        // Callers get a fresh copy, so changing the returned array does not touch the stored one.
        return Arrays.copyOf(values, values.length);
    }

    private int[] values;

    /**
     * These fields are public and not final; tg sets them, but any caller can overwrite them
     * afterwards.
     */
    public int size;

    public int half;

    public int offset;

    public int count;

    public int shift;

}
