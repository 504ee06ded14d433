/*
 * Holds two JSON-mapped strings, a payment kernel's PId and its KernelFormat, and builds a
 * NegativeArraySizeException whose stack trace is made of twelve frames decoded at run time. The
 * four public accessors and invokeCase share no logic of their own. Each passes a fixed opcode,
 * plus an argument for writes, to dispatch. Dispatch reduces the opcode by a run-time modulus and
 * reads or writes one of the two fields. The static factory works alone: it decodes strings, class
 * names and constructor parameter types in a fixed order, builds each frame through reflection,
 * then installs all twelve on the exception it returns.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.squareup.moshi.Json;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class KernelConfig {

    /**
     * Moshi maps this field to the JSON key "PId", with that exact capitalisation, so renaming the
     * Java field does not change the serialized form. Reads and writes go through dispatch.
     */
    @Json(name = "PId")
    private String pid;
    /**
     * Bound by Moshi to the JSON key "KernelFormat". Like pid, it is read and written only through
     * dispatch cases 1 and 3.
     */
    @Json(name = "KernelFormat")
    private String kernelFormat;

    /**
     * Reads or writes one of the fields, selected by the remainder of the opcode.
     */
    private Object dispatch(int opcode, Object... args) {
        // The divisor is computed on each call from SeededRandom, so which case an opcode reaches
        // depends on that value, not on the opcode alone. A divisor of zero raises
        // ArithmeticException. Java's % takes the sign of the dividend, so a negative opcode gives
        // a negative or zero remainder: a negative remainder falls to default and returns null,
        // while zero also falls to default.
        switch (opcode % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                return kernelFormat;
            case 2:
                return pid;
            // Write cases read args[0], so a caller must pass at least one argument or an
            // ArrayIndexOutOfBoundsException follows. A non-String argument fails the cast with
            // ClassCastException before the field changes.
            case 3:
                // Null is accepted and stored as is, since the cast lets null through.
                kernelFormat = (String) args[0];
                return null;
            case 4:
                pid = (String) args[0];
                return null;
            // Unmatched remainders, including any remainder outside 1 to 4, change nothing and
            // return null. A getter whose opcode lands here therefore returns null rather than
            // failing.
            default:
                return null;
        }
    }

    /**
     * Builds a NegativeArraySizeException whose stack trace is replaced by twelve
     * frames that are constructed reflectively from decoded names.
     */
    public static RuntimeException buildStackTraceException() throws Throwable {
        // Builds the exception message first. Each decode loop below follows one pattern: read
        // code points from a CodePointReader, turn each into a value through the GlyphMapper
        // chosen for that code point, shift the value by a key that depends on the position, map
        // it back, and store it at that position. The loop counter doubles as the final length
        // passed to new String or to ReflectionHelper.loadClass.
        int raw0 = MaskProvider.get();
        // Ors and ands with a constant and its bitwise complement give the complement of raw0 XOR
        // 0x1892. The short cast keeps the low 16 bits and sign-extends them when mask0 later
        // takes part in int arithmetic.
        short mask0 = (short) ((~raw0 | 0x1892) & (raw0 | 0xffffe76d));
        // The array has a fixed capacity of 51. A reader yielding more code points would throw
        // ArrayIndexOutOfBoundsException, so the capacity must be at least the decoded length.
        int[] codes0 = new int[51];
        CodePointReader reader0 = new CodePointReader("");
        int length0 = 0;
        // On an exhausted reader the loop body never runs, length0 stays 0, and new String gives
        // an empty message.
        while (reader0.hasNext()) {
            int codePoint = reader0.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            // Work happens on the mapper's value, not on the raw code point. fromValue must
            // receive the shifted value from the same mapper so the result lands back in that
            // mapper's range.
            int value = mapper.toValue(codePoint);
            short[] table = KeyTable.entries;
            // The key table is indexed cyclically by position. For a table of 8 entries, position
            // 10 uses entry 2. An empty table would make the modulus throw ArithmeticException.
            short tableKey = table[length0 % table.length];
            int doubled = mask0 + mask0;
            // Since (a & b) + (a | b) equals a + b, the offset is 2 * mask0 + position. With
            // doubled 6 and position 3: (6 & 3) + (6 | 3) = 2 + 7 = 9.
            int offset = (doubled & length0) + (doubled | length0);
            // (~x | ~y) & (x | y) is x XOR y, so each output is value + (tableKey ^ (2 * mask0 +
            // position)).
            codes0[length0] = mapper.fromValue(((~tableKey | ~offset) & (tableKey | offset)) + value);
            // The counter is incremented only after the store, so the slot index and the final
            // length stay in step.
            length0++;
        }
        // Only the first length0 entries are used, so any unused capacity in codes0 never reaches
        // the string.
        String message = new String(codes0, 0, length0);
        // Constructing the exception captures the current stack. That captured trace is replaced
        // at the end of the method, so it never reaches callers.
        NegativeArraySizeException exception = new NegativeArraySizeException(message);
        int raw1 = SaltProvider.get();
        // Gives the complement of raw1 XOR 0x9c8 in 16 bits. The decoded text becomes the
        // declaring class name shared by frames 0 to 5.
        short mask2 = (short) ((~raw1 | 0x9c8) & (raw1 | 0xfffff637));
        int[] codes1 = new int[17];
        CodePointReader reader1 = new CodePointReader("");
        int length1 = 0;
        while (reader1.hasNext()) {
            int codePoint = reader1.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            // With sum and carry both starting at mask2, the XOR-and-carry loop adds mask2 to
            // itself. For mask2 = 5: partial 0 with carry 10, then partial 10 with carry 0, so sum
            // ends at 10.
            int carry = mask2;
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            // A second XOR-and-carry loop adds the position, so each code is value + 2 * mask2 +
            // position. The loop changes only its local addend, never length1.
            int addend = length1;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = partial;
            }
            codes1[length1] = mapper.fromValue(sum + value);
            length1++;
        }
        String className0 = new String(codes1, 0, length1);
        int raw2 = MaskProvider.get();
        // ~raw2 & ~k | k & raw2 keeps the bits where raw2 and k agree, which is the complement of
        // raw2 XOR 0x655a.
        short mask4 = (short) (~raw2 & ~0x655a | 0x655a & raw2);
        int[] codes2 = new int[14];
        CodePointReader reader2 = new CodePointReader("");
        int length2 = 0;
        while (reader2.hasNext()) {
            int codePoint = reader2.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            // The start value is 2 * mask4; the loop adds the position, and the code then
            // subtracts that total from the mapped value.
            int sum = mask4 + mask4;
            int addend = length2;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = partial;
            }
            codes2[length2] = mapper.fromValue(value - sum);
            // (x | 1) + (x & 1) equals x + 1, so this simply advances the counter. For x = 4 it
            // gives 5 + 0; for x = 5 it gives 5 + 1.
            length2 = (length2 | 1) + (length2 & 1);
        }
        // This method name belongs to frame 0 only; other frames decode their own.
        String methodName0 = new String(codes2, 0, length2);
        int raw3 = OffsetProvider.get();
        short mask6 = (short) ((~raw3 | 0xb63) & (raw3 | 0xfffff49c));
        // mask7 is the low 16 bits of a provider value XOR a constant. It scales the position in
        // the key below.
        short mask7 = (short) (OffsetProvider.get() ^ 0xffffa8a1);
        int[] codes3 = new int[11];
        CodePointReader reader3 = new CodePointReader("");
        int length3 = 0;
        while (reader3.hasNext()) {
            int codePoint = reader3.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            short[] table = KeyTable.entries;
            // In Java, ^ binds more loosely than * and +, so the subtracted key is table[position]
            // ^ (position * mask7 + mask6). The multiplication happens first.
            codes3[length3] = mapper.fromValue(value - (table[length3 % table.length] ^ length3 * mask7 + mask6));
            // Adding 1 through the carry loop increments length3 in place: the loop ends when no
            // carry bit remains.
            int step = 1;
            while (step != 0) {
                int partial = length3 ^ step;
                step = (step & length3) << 1;
                length3 = partial;
            }
        }
        // The file name set here is reused by frames 0 through 5.
        String fileName0 = new String(codes3, 0, length3);
        short mask9 = (short) (SaltProvider.get() ^ 0xffffafd5);
        int raw4 = SaltProvider.get();
        // The frame class is resolved by name through Class.forName with the class loader of this
        // class. A name that cannot be found throws ClassNotFoundException straight out of the
        // method.
        Class<?> frameClass0 = Class.forName(NameDecoder.decode("", mask9,
                (short) (~raw4 & ~0x26ad | 0x26ad & raw4)));
        int raw5 = MaskProvider.get();
        short mask10 = (short) (~raw5 & ~0x20bb | 0x20bb & raw5);
        int raw6 = MaskProvider.get();
        short mask11 = (short) ((~raw6 | 0x5491) & (raw6 | 0xffffab6e));
        int[] codes4 = new int[16];
        CodePointReader reader4 = new CodePointReader("");
        int length4 = 0;
        while (reader4.hasNext()) {
            int codePoint = reader4.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            // mask10 + position is the start value; the carry loop then adds the mapped value,
            // leaving value at zero when done.
            int sum = mask10 + length4;
            while (value != 0) {
                int partial = sum ^ value;
                value = (sum & value) << 1;
                sum = partial;
            }
            // (sum & mask11) + (sum | mask11) is sum + mask11, so each code is value + mask10 +
            // position + mask11.
            codes4[length4] = mapper.fromValue((sum & mask11) + (sum | mask11));
            int step = 1;
            while (step != 0) {
                int partial = length4 ^ step;
                step = (step & length4) << 1;
                length4 = partial;
            }
        }
        // The decoded code points are handed to ReflectionHelper.loadClass with a start of 0 and
        // the filled count, and the class it returns becomes the first constructor parameter type
        // for frame 0.
        Class firstParam0 = ReflectionHelper.loadClass(0, length4, codes4);
        short mask12 = (short) (ShiftProvider.get() ^ 0xffffdd3c);
        int[] codes5 = new int[16];
        CodePointReader reader5 = new CodePointReader("");
        int length5 = 0;
        while (reader5.hasNext()) {
            int codePoint = reader5.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            int offset = mask12 + length5;
            // Adds mask12 + position to the mapped value, again through the AND-plus-OR form of
            // addition.
            codes5[length5] = mapper.fromValue((offset & value) + (offset | value));
            length5++;
        }
        // The array is filled slot by slot because its element order must match the argument order
        // in args0. getConstructor looks constructors up by that exact order.
        Class[] paramTypes0 = new Class[4];
        paramTypes0[0] = firstParam0;
        paramTypes0[1] = ReflectionHelper.loadClass(0, length5, codes5);
        // The third parameter type comes from a two-mask string decoder. The same decoder supplies
        // frame 7's third parameter type.
        paramTypes0[2] = Class.forName(TypeNameDecoder.decode("", (short) (OffsetProvider.get() ^ 0xffff96b1),
                (short) (OffsetProvider.get() ^ 0xffff894c)));
        // int.class is the primitive type. It matches StackTraceElement's four-argument
        // constructor, whose line number is an int, not an Integer.
        Class<Integer> intType = int.class;
        paramTypes0[3] = intType;
        // Arguments follow the parameter order: declaring class, method, file, line. The line
        // number is autoboxed here and unboxed by newInstance to fill the int parameter.
        Object[] args0 = {className0, methodName0, fileName0, 2104};
        // getConstructor finds only public constructors with exactly these parameter types;
        // otherwise it throws NoSuchMethodException, which leaves the method unhandled.
        Constructor<?> constructor0 = frameClass0.getConstructor(paramTypes0);
        Object instance0;
        try {
            // The accessibility flag is set on the reflected Constructor object before the call.
            // An access failure would show up here as an exception from setAccessible or
            // newInstance.
            constructor0.setAccessible(true);
            instance0 = constructor0.newInstance(args0);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // The cast succeeds only if the loaded class produces StackTraceElement instances. Any
        // other class leads to ClassCastException here.
        StackTraceElement frame0 = (StackTraceElement) instance0;
        short mask13 = (short) (OffsetProvider.get() ^ 0xffffe359);
        int raw7 = OffsetProvider.get();
        short mask14 = (short) (~raw7 & ~0x5096 | 0x5096 & raw7);
        int[] codes6 = new int[9];
        CodePointReader reader6 = new CodePointReader("");
        int length6 = 0;
        while (reader6.hasNext()) {
            int codePoint = reader6.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            int offset = mask13 + length6;
            // The AND and OR of offset and value are passed to shiftByKey along with mask14 and
            // the mapper. The helper returns the stored code directly, so no fromValue call
            // appears here.
            codes6[length6] = ReflectionHelper.shiftByKey(offset & value, offset | value, mask14, mapper);
            int step = 1;
            while (step != 0) {
                int partial = length6 ^ step;
                step = (step & length6) << 1;
                length6 = partial;
            }
        }
        String methodName1 = new String(codes6, 0, length6);
        int raw8 = ShiftProvider.get();
        short mask16 = (short) (~raw8 & ~0x5d27 | 0x5d27 & raw8);
        int[] codes7 = new int[27];
        CodePointReader reader7 = new CodePointReader("");
        int length7 = 0;
        while (reader7.hasNext()) {
            int codePoint = reader7.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            // (mask16 | i) & (~mask16 | ~i) is mask16 XOR i. Each code is the mapped value minus
            // (mask16 ^ position).
            codes7[length7] = mapper.fromValue(mapper.toValue(codePoint) - ((mask16 | length7) & (~mask16 | ~length7)));
            int step = 1;
            while (step != 0) {
                int partial = length7 ^ step;
                step = (step & length7) << 1;
                length7 = partial;
            }
        }
        // Each frame resolves its own frame class, even though every frame ends up cast to
        // StackTraceElement.
        Class frameClass1 = ReflectionHelper.loadClass(0, length7, codes7);
        int raw9 = ShiftProvider.get();
        // Single-mask decoder; the mask is the complement of raw9 XOR 0x374b. The same decoder is
        // called again for frame 10's third parameter type.
        Class firstParam1 = Class.forName(SymbolDecoder.decode("",
                (short) (~raw9 & ~0x374b | 0x374b & raw9)));
        int raw10 = OffsetProvider.get();
        short mask17 = (short) ((~raw10 | 0x16b5) & (raw10 | 0xffffe94a));
        int raw11 = OffsetProvider.get();
        short mask18 = (short) (~raw11 & ~0x28c7 | 0x28c7 & raw11);
        int[] codes8 = new int[16];
        CodePointReader reader8 = new CodePointReader("");
        int length8 = 0;
        while (reader8.hasNext()) {
            int codePoint = reader8.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            short[] table = KeyTable.entries;
            short tableKey = table[length8 % table.length];
            int carry = mask17;
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            // The earlier loop already doubled mask17; this loop adds position * mask18. The
            // multiplication can overflow int and wrap, and the loop follows the wrapped value.
            int addend = length8 * mask18;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = partial;
            }
            // mixed is tableKey XOR the sum, and the next line adds it to the mapped value.
            int mixed = (~tableKey | ~sum) & (tableKey | sum);
            codes8[length8] = mapper.fromValue((mixed & value) + (mixed | value));
            // (x & 1) + (x | 1) is the same increment as (x | 1) + (x & 1), since + commutes.
            length8 = (length8 & 1) + (length8 | 1);
        }
        Class secondParam1 = ReflectionHelper.loadClass(0, length8, codes8);
        int raw12 = MaskProvider.get();
        short mask19 = (short) ((~raw12 | 0x47d1) & (raw12 | 0xffffb82e));
        int[] codes9 = new int[16];
        CodePointReader reader9 = new CodePointReader("");
        int length9 = 0;
        while (reader9.hasNext()) {
            int codePoint = reader9.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            int doubled = mask19 + mask19;
            // doubled + mask19, written as AND plus OR, is 3 * mask19. The loop then adds the
            // position before the subtraction.
            int sum = (doubled & mask19) + (doubled | mask19);
            int addend = length9;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = partial;
            }
            codes9[length9] = mapper.fromValue(value - sum);
            length9 = (length9 | 1) + (length9 & 1);
        }
        // The array initializer fixes the constructor signature. Its third element is loaded here,
        // inline, only after the first two.
        Class[] paramTypes1 = {firstParam1, secondParam1, ReflectionHelper.loadClass(0, length9, codes9), intType};
        // Frame 1 reuses the class and file names from frame 0 and differs in method name and line
        // number.
        Object[] args1 = {className0, methodName1, fileName0, 2013};
        Constructor constructor1 = frameClass1.getConstructor(paramTypes1);
        Object instance1;
        try {
            constructor1.setAccessible(true);
            instance1 = constructor1.newInstance(args1);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        StackTraceElement frame1 = (StackTraceElement) instance1;
        int raw13 = PadProvider.get();
        // ~raw13 & k | ~k & raw13 keeps the differing bits, so mask20 is raw13 XOR 0x1a9a, not its
        // complement.
        short mask20 = (short) (~raw13 & 0x1a9a | ~0x1a9a & raw13);
        int[] codes10 = new int[16];
        CodePointReader reader10 = new CodePointReader("");
        int length10 = 0;
        while (reader10.hasNext()) {
            int codePoint = reader10.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            int offset = mask20 ^ length10;
            codes10[length10] = mapper.fromValue((offset & value) + (value | offset));
            // The increment uses the same OR-plus-AND form; the position used for codes10 is read
            // before this line.
            length10 = (length10 | 1) + (length10 & 1);
        }
        String methodName2 = new String(codes10, 0, length10);
        int raw14 = SeededRandom.getIntValue();
        short mask22 = (short) (~raw14 & ~0x270b | 0x270b & raw14);
        int[] codes11 = new int[27];
        CodePointReader reader11 = new CodePointReader("");
        int length11 = 0;
        while (reader11.hasNext()) {
            int codePoint = reader11.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            short[] table = KeyTable.entries;
            // A new key is looked up for every position because the index changes each pass.
            short tableKey = table[length11 % table.length];
            int sum = mask22;
            int addend = length11;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = partial;
            }
            // The subtracted key is tableKey XOR (mask22 + position); the parentheses set the
            // order here rather than precedence.
            codes11[length11] = mapper.fromValue(value - (tableKey ^ sum));
            length11 = (length11 | 1) + (length11 & 1);
        }
        Class frameClass2 = ReflectionHelper.loadClass(0, length11, codes11);
        short mask23 = (short) (SaltProvider.get() ^ 0xfffff570);
        int raw15 = SaltProvider.get();
        short mask24 = (short) (~raw15 & ~0x76b | 0x76b & raw15);
        int[] codes12 = new int[16];
        CodePointReader reader12 = new CodePointReader("");
        int length12 = 0;
        while (reader12.hasNext()) {
            int codePoint = reader12.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            // mixCodePoint gets the mask, the position, the mapped value, a second mask and the
            // mapper, and returns the finished code.
            codes12[length12] = SoftPosHelpers.mixCodePoint(mask23, length12, mapper.toValue(codePoint), mask24, mapper);
            length12++;
        }
        Class firstParam2 = ReflectionHelper.loadClass(0, length12, codes12);
        int raw16 = TweakProvider.get();
        short mask25 = (short) (~raw16 & 0x7a60 | ~0x7a60 & raw16);
        int[] codes13 = new int[16];
        CodePointReader reader13 = new CodePointReader("");
        int length13 = 0;
        while (reader13.hasNext()) {
            int codePoint = reader13.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            // Each code is value - (mask25 + position).
            int sum = mask25;
            int addend = length13;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = partial;
            }
            codes13[length13] = mapper.fromValue(value - sum);
            length13++;
        }
        Class secondParam2 = ReflectionHelper.loadClass(0, length13, codes13);
        int raw17 = SaltProvider.get();
        short mask26 = (short) ((~raw17 | 0x195) & (raw17 | 0xfffffe6a));
        short mask27 = (short) (SaltProvider.get() ^ 0xfffffcc7);
        int[] codes14 = new int[16];
        CodePointReader reader14 = new CodePointReader("");
        int length14 = 0;
        while (reader14.hasNext()) {
            int codePoint = reader14.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            int sum = mask26;
            int addend = length14;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = partial;
            }
            // The position-dependent sum is subtracted first, then mask27 is added by the carry
            // loop. The result is value - mask26 - position + mask27, with int wraparound.
            int difference = value - sum;
            int carry = mask27;
            while (carry != 0) {
                int partial = difference ^ carry;
                carry = (difference & carry) << 1;
                difference = partial;
            }
            codes14[length14] = mapper.fromValue(difference);
            length14++;
        }
        // The frame 2 signature is assembled like frame 1's: two preloaded types, one inline type,
        // and the primitive int.
        Class[] paramTypes2 = {firstParam2, secondParam2, ReflectionHelper.loadClass(0, length14, codes14), intType};
        // Frame 2 keeps the frame 0 class and file names with its own method name and line number.
        Object[] args2 = {className0, methodName2, fileName0, 2343};
        Constructor constructor2 = frameClass2.getConstructor(paramTypes2);
        Object instance2;
        try {
            constructor2.setAccessible(true);
            instance2 = constructor2.newInstance(args2);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        StackTraceElement frame2 = (StackTraceElement) instance2;
        short mask28 = (short) (SeededRandom.getIntValue() ^ 0xffffbbd3);
        int[] codes15 = new int[13];
        CodePointReader reader15 = new CodePointReader("");
        int length15 = 0;
        while (reader15.hasNext()) {
            int codePoint = reader15.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            short[] table = KeyTable.entries;
            short tableKey = table[length15 % table.length];
            int carry = mask28;
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            // Precedence makes this tableKey ^ ((sum & i) + (sum | i)), which is tableKey ^ (2 *
            // mask28 + position). The next line adds mixed to the value.
            int mixed = tableKey ^ (sum & length15) + (sum | length15);
            codes15[length15] = mapper.fromValue((mixed & value) + (value | mixed));
            length15 = (length15 | 1) + (length15 & 1);
        }
        String methodName3 = new String(codes15, 0, length15);
        int raw18 = SaltProvider.get();
        short mask30 = (short) (~raw18 & ~0x45a | 0x45a & raw18);
        int[] codes16 = new int[27];
        CodePointReader reader16 = new CodePointReader("");
        int length16 = 0;
        while (reader16.hasNext()) {
            int codePoint = reader16.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            // The sum starts at 2 * mask30 and gains the position; the code is that sum plus the
            // mapped value.
            int sum = mask30 + mask30;
            int addend = length16;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = partial;
            }
            codes16[length16] = mapper.fromValue(sum + value);
            length16++;
        }
        Class frameClass3 = ReflectionHelper.loadClass(0, length16, codes16);
        int raw19 = MaskProvider.get();
        // The identifier decoder is called again for frame 9's second parameter type.
        Class firstParam3 = Class.forName(IdentifierDecoder.decode("",
                (short) ((~raw19 | 0x265a) & (raw19 | 0xffffd9a5))));
        short mask31 = (short) (TweakProvider.get() ^ 0x1d19);
        int raw20 = TweakProvider.get();
        // 0xfffff466 is the complement of 0xb99, so this form is raw20 XOR 0xb99 in 16 bits.
        short mask32 = (short) ((~raw20 | 0xfffff466) & (raw20 | 0xb99));
        int[] codes17 = new int[16];
        CodePointReader reader17 = new CodePointReader("");
        int length17 = 0;
        while (reader17.hasNext()) {
            int codePoint = reader17.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            short[] table = KeyTable.entries;
            short tableKey = table[length17 % table.length];
            int scaled = length17 * mask32;
            // offset is position * mask32 + mask31.
            int offset = (scaled & mask31) + (scaled | mask31);
            // ~t & o | ~o & t is t XOR o, so the subtracted key is tableKey ^ offset.
            codes17[length17] = mapper.fromValue(value - (~tableKey & offset | ~offset & tableKey));
            int step = 1;
            while (step != 0) {
                int partial = length17 ^ step;
                step = (step & length17) << 1;
                length17 = partial;
            }
        }
        Class secondParam3 = ReflectionHelper.loadClass(0, length17, codes17);
        int raw21 = SaltProvider.get();
        short mask33 = (short) ((~raw21 | 0x256b) & (raw21 | 0xffffda94));
        short mask34 = (short) (SaltProvider.get() ^ 0xffffeb76);
        int[] codes18 = new int[16];
        CodePointReader reader18 = new CodePointReader("");
        int length18 = 0;
        while (reader18.hasNext()) {
            int codePoint = reader18.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            int scaled = length18 * mask34;
            // The subtracted key is (position * mask34) XOR mask33, written in the AND-OR form of
            // XOR.
            codes18[length18] = mapper.fromValue(value - (~scaled & mask33 | ~mask33 & scaled));
            length18 = (length18 & 1) + (length18 | 1);
        }
        Class[] paramTypes3 = {firstParam3, secondParam3, ReflectionHelper.loadClass(0, length18, codes18), intType};
        // Frame 3 keeps the class and file names shared by frames 0 to 5.
        Object[] args3 = {className0, methodName3, fileName0, 1703};
        Constructor constructor3 = frameClass3.getConstructor(paramTypes3);
        Object instance3;
        try {
            constructor3.setAccessible(true);
            instance3 = constructor3.newInstance(args3);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        StackTraceElement frame3 = (StackTraceElement) instance3;
        int raw22 = SeededRandom.getIntValue();
        short mask35 = (short) ((~raw22 | 0x691d) & (raw22 | 0xffff96e2));
        int raw23 = SeededRandom.getIntValue();
        short mask36 = (short) ((~raw23 | 0x2eee) & (raw23 | 0xffffd111));
        int[] codes19 = new int[27];
        CodePointReader reader19 = new CodePointReader("");
        int length19 = 0;
        while (reader19.hasNext()) {
            int codePoint = reader19.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            // Three additions in AND-plus-OR form: mask35 + position, then the value, then mask36.
            int offset = (mask35 & length19) + (mask35 | length19);
            int sum = (offset & value) + (value | offset);
            codes19[length19] = mapper.fromValue((sum & mask36) + (sum | mask36));
            length19++;
        }
        Class frameClass4 = ReflectionHelper.loadClass(0, length19, codes19);
        int raw24 = PadProvider.get();
        // 0xffff8d1a is the complement of 0x72e5, so the mask is raw24 XOR 0x72e5 truncated to a
        // short.
        Class firstParam4 = Class.forName(ResourceDecoder.decode("", (short) ((~raw24 | 0xffff8d1a) & (raw24 | 0x72e5))));
        short mask37 = (short) (PadProvider.get() ^ 0x5423);
        int raw25 = PadProvider.get();
        short mask38 = (short) ((~raw25 | 0xffffdb3d) & (raw25 | 0x24c2));
        int[] codes20 = new int[16];
        CodePointReader reader20 = new CodePointReader("");
        int length20 = 0;
        while (reader20.hasNext()) {
            int codePoint = reader20.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            // * binds tighter than ^, so the start is (position * mask38) XOR mask37. The carry
            // loop then adds the value.
            int sum = length20 * mask38 ^ mask37;
            while (value != 0) {
                int partial = sum ^ value;
                value = (value & sum) << 1;
                sum = partial;
            }
            // step is set before the store but used only afterwards to increment length20. Moving
            // it does not change the result.
            int step = 1;
            codes20[length20] = mapper.fromValue(sum);
            while (step != 0) {
                int partial = length20 ^ step;
                step = (length20 & step) << 1;
                length20 = partial;
            }
        }
        Class secondParam4 = ReflectionHelper.loadClass(0, length20, codes20);
        int raw26 = SaltProvider.get();
        short mask39 = (short) ((~raw26 | 0x5576) & (raw26 | 0xffffaa89));
        int raw27 = SaltProvider.get();
        short mask40 = (short) (~raw27 & ~0x300b | 0x300b & raw27);
        int[] codes21 = new int[16];
        CodePointReader reader21 = new CodePointReader("");
        int length21 = 0;
        while (reader21.hasNext()) {
            int codePoint = reader21.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            // mixWithKey takes the same argument pattern as mixCodePoint: mask, position, value,
            // mask, mapper. It returns the stored code.
            codes21[length21] = ReflectionHelper.mixWithKey(mask39, length21, mapper.toValue(codePoint), mask40, mapper);
            int step = 1;
            while (step != 0) {
                int partial = length21 ^ step;
                step = (length21 & step) << 1;
                length21 = partial;
            }
        }
        Class[] paramTypes4 = {firstParam4, secondParam4, ReflectionHelper.loadClass(0, length21, codes21), intType};
        // Frame 4 reuses the method name decoded for frame 1 as well as the shared class and file
        // names.
        Object[] args4 = {className0, methodName1, fileName0, 2034};
        Constructor constructor4 = frameClass4.getConstructor(paramTypes4);
        Object instance4;
        try {
            constructor4.setAccessible(true);
            instance4 = constructor4.newInstance(args4);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        StackTraceElement frame4 = (StackTraceElement) instance4;
        int raw28 = ShiftProvider.get();
        // This method name comes from a decoder call in one step rather than a code point loop.
        String methodName5 = LabelDecoder.decode("",
                (short) ((~raw28 | 0x621b) & (raw28 | 0xffff9de4)));
        int raw29 = BiasProvider.get();
        short mask42 = (short) ((~raw29 | 0xffffd823) & (raw29 | 0x27dc));
        int[] codes22 = new int[27];
        CodePointReader reader22 = new CodePointReader("");
        int length22 = 0;
        while (reader22.hasNext()) {
            int codePoint = reader22.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            // 2 * mask42 plus mask42 through the carry loop gives 3 * mask42.
            int sum = mask42 + mask42;
            int addend = mask42;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = partial;
            }
            int step = 1;
            // The index copy is added and consumed by the loop, leaving length22 itself untouched
            // until the increment below.
            int index = length22;
            while (index != 0) {
                int partial = sum ^ index;
                index = (sum & index) << 1;
                sum = partial;
            }
            // The mapped value is added last, so each code is 3 * mask42 + position + value.
            while (value != 0) {
                int partial = sum ^ value;
                value = (value & sum) << 1;
                sum = partial;
            }
            codes22[length22] = mapper.fromValue(sum);
            while (step != 0) {
                int partial = length22 ^ step;
                step = (length22 & step) << 1;
                length22 = partial;
            }
        }
        Class frameClass5 = ReflectionHelper.loadClass(0, length22, codes22);
        short mask43 = (short) (TweakProvider.get() ^ 0x7b68);
        int raw30 = TweakProvider.get();
        short mask44 = (short) ((~raw30 | 0xffff8b44) & (raw30 | 0x74bb));
        int[] codes23 = new int[16];
        CodePointReader reader23 = new CodePointReader("");
        int length23 = 0;
        while (reader23.hasNext()) {
            int codePoint = reader23.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            short[] table = KeyTable.entries;
            // Reads as table[i] ^ (i * mask44 + 2 * mask43), because ^ is evaluated after the
            // arithmetic.
            int offset = table[length23 % table.length] ^ length23 * mask44 + (mask43 + mask43);
            codes23[length23] = mapper.fromValue((offset & value) + (offset | value));
            int step = 1;
            while (step != 0) {
                int partial = length23 ^ step;
                step = (step & length23) << 1;
                length23 = partial;
            }
        }
        Class firstParam5 = ReflectionHelper.loadClass(0, length23, codes23);
        short mask45 = (short) (SeededRandom.getIntValue() ^ 0xffff8ff2);
        int[] codes24 = new int[16];
        CodePointReader reader24 = new CodePointReader("");
        int length24 = 0;
        while (reader24.hasNext()) {
            int codePoint = reader24.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            // The AND and OR of 3 * mask45 and the position go to combineOffset with the mapped
            // value and mapper.
            int tripled = mask45 + mask45 + mask45;
            codes24[length24] = ReflectionHelper.combineOffset(tripled & length24, tripled | length24, value, mapper);
            length24++;
        }
        Class secondParam5 = ReflectionHelper.loadClass(0, length24, codes24);
        int raw31 = ShiftProvider.get();
        short mask46 = (short) (~raw31 & ~0x304e | 0x304e & raw31);
        int[] codes25 = new int[16];
        CodePointReader reader25 = new CodePointReader("");
        int length25 = 0;
        while (reader25.hasNext()) {
            int codePoint = reader25.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            // The first term is mask46 XOR position, added to the mapped value.
            codes25[length25] = mapper.fromValue(((~mask46 | ~length25) & (mask46 | length25)) + mapper.toValue(codePoint));
            length25++;
        }
        Class[] paramTypes5 = {firstParam5, secondParam5, ReflectionHelper.loadClass(0, length25, codes25), intType};
        // Frame 5 is the last to use className0 and fileName0. Its method name is the one decoded
        // in a single call.
        Object[] args5 = {className0, methodName5, fileName0, 2314};
        Constructor constructor5 = frameClass5.getConstructor(paramTypes5);
        Object instance5;
        try {
            constructor5.setAccessible(true);
            instance5 = constructor5.newInstance(args5);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        StackTraceElement frame5 = (StackTraceElement) instance5;
        // From here a second class name and file name are decoded, and frames 6 and 7 share them.
        short mask47 = (short) (MaskProvider.get() ^ 0xfffffef9);
        int[] codes26 = new int[17];
        CodePointReader reader26 = new CodePointReader("");
        int length26 = 0;
        while (reader26.hasNext()) {
            int codePoint = reader26.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            short[] table = KeyTable.entries;
            short tableKey = table[length26 % table.length];
            int sum = mask47;
            int addend = length26;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = partial;
            }
            int step = 1;
            // The subtracted key is tableKey XOR (mask47 + position).
            codes26[length26] = mapper.fromValue(value - (tableKey ^ sum));
            while (step != 0) {
                int partial = length26 ^ step;
                step = (length26 & step) << 1;
                length26 = partial;
            }
        }
        // The seventeen-slot buffer caps this class name at 17 code points.
        String className6 = new String(codes26, 0, length26);
        int raw32 = SaltProvider.get();
        short mask49 = (short) ((~raw32 | 0x4ec5) & (raw32 | 0xffffb13a));
        int raw33 = SaltProvider.get();
        short mask50 = (short) (~raw33 & ~0x1bd6 | 0x1bd6 & raw33);
        int[] codes27 = new int[8];
        CodePointReader reader27 = new CodePointReader("");
        int length27 = 0;
        while (reader27.hasNext()) {
            int codePoint = reader27.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            // mixCodePoint with the same argument pattern as for codes12, but with masks from
            // SaltProvider values read just before.
            codes27[length27] = SoftPosHelpers.mixCodePoint(mask49, length27, mapper.toValue(codePoint), mask50, mapper);
            length27 = (length27 | 1) + (length27 & 1);
        }
        String methodName6 = new String(codes27, 0, length27);
        int raw34 = ShiftProvider.get();
        short mask52 = (short) (~raw34 & ~0x4e25 | 0x4e25 & raw34);
        int[] codes28 = new int[11];
        CodePointReader reader28 = new CodePointReader("");
        int length28 = 0;
        while (reader28.hasNext()) {
            int codePoint = reader28.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            int sum = mask52;
            int addend = length28;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = partial;
            }
            codes28[length28] = mapper.fromValue(value - sum);
            length28++;
        }
        // Each code is value - (mask52 + position).
        String fileName6 = new String(codes28, 0, length28);
        short mask54 = (short) (OffsetProvider.get() ^ 0xffffbcd3);
        int raw35 = OffsetProvider.get();
        short mask55 = (short) ((~raw35 | 0x675b) & (raw35 | 0xffff98a4));
        int[] codes29 = new int[27];
        CodePointReader reader29 = new CodePointReader("");
        int length29 = 0;
        while (reader29.hasNext()) {
            int codePoint = reader29.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            // Subtracts mask54 + position, written as AND plus OR.
            int difference = mapper.toValue(codePoint) - ((mask54 & length29) + (mask54 | length29));
            // Then adds mask55, so the code is value - mask54 - position + mask55.
            codes29[length29] = mapper.fromValue((difference & mask55) + (difference | mask55));
            int step = 1;
            while (step != 0) {
                int partial = length29 ^ step;
                step = (length29 & step) << 1;
                length29 = partial;
            }
        }
        Class frameClass6 = ReflectionHelper.loadClass(0, length29, codes29);
        int raw36 = BiasProvider.get();
        short mask56 = (short) (~raw36 & 0x3ed4 | ~0x3ed4 & raw36);
        int[] codes30 = new int[16];
        CodePointReader reader30 = new CodePointReader("");
        int length30 = 0;
        while (reader30.hasNext()) {
            int codePoint = reader30.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            short[] table = KeyTable.entries;
            short tableKey = table[length30 % table.length];
            int carry = mask56;
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            // Precedence groups this as tableKey ^ (2 * mask56 + position).
            int mixed = tableKey ^ sum + length30;
            codes30[length30] = mapper.fromValue((mixed & value) + (value | mixed));
            int step = 1;
            while (step != 0) {
                int partial = length30 ^ step;
                step = (length30 & step) << 1;
                length30 = partial;
            }
        }
        Class firstParam6 = ReflectionHelper.loadClass(0, length30, codes30);
        int raw37 = MaskProvider.get();
        short mask57 = (short) (~raw37 & ~0x6a84 | 0x6a84 & raw37);
        int[] codes31 = new int[16];
        CodePointReader reader31 = new CodePointReader("");
        int length31 = 0;
        while (reader31.hasNext()) {
            int codePoint = reader31.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            int doubled = mask57 + mask57;
            // The AND and OR of 2 * mask57 and the position go to blendOffset together with the
            // mapped value.
            codes31[length31] = ReflectionHelper.blendOffset(doubled & length31, doubled | length31, value, mapper);
            length31 = (length31 | 1) + (length31 & 1);
        }
        Class secondParam6 = ReflectionHelper.loadClass(0, length31, codes31);
        int raw38 = OffsetProvider.get();
        short mask58 = (short) (~raw38 & ~0x6793 | 0x6793 & raw38);
        int[] codes32 = new int[16];
        CodePointReader reader32 = new CodePointReader("");
        int length32 = 0;
        while (reader32.hasNext()) {
            int codePoint = reader32.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            int carry = mask58;
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            // The carry loop doubled mask58. Its AND and OR with the position are passed to
            // combineOffset.
            codes32[length32] = ReflectionHelper.combineOffset(sum & length32, sum | length32, value, mapper);
            length32++;
        }
        Class[] paramTypes6 = {firstParam6, secondParam6, ReflectionHelper.loadClass(0, length32, codes32), intType};
        // Frame 6 is the first to use the second set of class and file names.
        Object[] args6 = {className6, methodName6, fileName6, 249};
        Constructor constructor6 = frameClass6.getConstructor(paramTypes6);
        Object instance6;
        try {
            constructor6.setAccessible(true);
            instance6 = constructor6.newInstance(args6);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        StackTraceElement frame6 = (StackTraceElement) instance6;
        short mask59 = (short) (MaskProvider.get() ^ 0xfffff08e);
        short mask60 = (short) (MaskProvider.get() ^ 0xffffe729);
        int[] codes33 = new int[9];
        CodePointReader reader33 = new CodePointReader("");
        int length33 = 0;
        while (reader33.hasNext()) {
            int codePoint = reader33.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            short[] table = KeyTable.entries;
            short tableKey = table[length33 % table.length];
            int scaled = length33 * mask60;
            // The subtracted key is tableKey ^ (position * mask60 + mask59), since + is evaluated
            // before ^.
            codes33[length33] = mapper.fromValue(value - (tableKey ^ (scaled & mask59) + (scaled | mask59)));
            int step = 1;
            while (step != 0) {
                int partial = length33 ^ step;
                step = (length33 & step) << 1;
                length33 = partial;
            }
        }
        String methodName7 = new String(codes33, 0, length33);
        int raw39 = TweakProvider.get();
        short mask62 = (short) (~raw39 & 0x7fd3 | ~0x7fd3 & raw39);
        short mask63 = (short) (TweakProvider.get() ^ 0x28d3);
        int[] codes34 = new int[27];
        CodePointReader reader34 = new CodePointReader("");
        int length34 = 0;
        while (reader34.hasNext()) {
            int codePoint = reader34.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            // The subtracted key is (position * mask63) XOR mask62.
            codes34[length34] = mapper.fromValue(mapper.toValue(codePoint) - (length34 * mask63 ^ mask62));
            length34++;
        }
        Class frameClass7 = ReflectionHelper.loadClass(0, length34, codes34);
        int raw40 = OffsetProvider.get();
        int raw41 = OffsetProvider.get();
        // Two-mask path decoder; the first mask is the complement of raw40 XOR 0x6c04 and the
        // second the complement of raw41 XOR 0x60f4.
        Class firstParam7 = Class.forName(PathDecoder.decode("",
                (short) ((~raw40 | 0x6c04) & (raw40 | 0xffff93fb)), (short) (~raw41 & ~0x60f4 | 0x60f4 & raw41)));
        short mask64 = (short) (BiasProvider.get() ^ 0x11b);
        int[] codes35 = new int[16];
        CodePointReader reader35 = new CodePointReader("");
        int length35 = 0;
        while (reader35.hasNext()) {
            int codePoint = reader35.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            int offset = mask64 + length35;
            codes35[length35] = mapper.fromValue((offset & value) + (value | offset));
            int step = 1;
            while (step != 0) {
                int partial = length35 ^ step;
                step = (length35 & step) << 1;
                length35 = partial;
            }
        }
        Class[] paramTypes7 = new Class[4];
        paramTypes7[0] = firstParam7;
        paramTypes7[1] = ReflectionHelper.loadClass(0, length35, codes35);
        int raw42 = TweakProvider.get();
        int raw43 = TweakProvider.get();
        // The same decoder as frame 0's third type, with masks derived from TweakProvider values.
        paramTypes7[2] = Class.forName(TypeNameDecoder.decode("", (short) (~raw42 & 0x7e3a | ~0x7e3a & raw42),
                (short) ((~raw43 | 0xffff88c1) & (raw43 | 0x773e))));
        paramTypes7[3] = intType;
        // Frame 7 shares className6 and fileName6 with frame 6.
        Object[] args7 = {className6, methodName7, fileName6, 1118};
        Constructor constructor7 = frameClass7.getConstructor(paramTypes7);
        Object instance7;
        try {
            constructor7.setAccessible(true);
            instance7 = constructor7.newInstance(args7);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        StackTraceElement frame7 = (StackTraceElement) instance7;
        short mask65 = (short) (OffsetProvider.get() ^ 0xffff8c69);
        int raw44 = OffsetProvider.get();
        short mask66 = (short) ((~raw44 | 0x71bc) & (raw44 | 0xffff8e43));
        int[] codes36 = new int[11];
        CodePointReader reader36 = new CodePointReader("");
        int length36 = 0;
        while (reader36.hasNext()) {
            int codePoint = reader36.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            // mixWithKey receives mask65 AND position and mask65 OR position in place of the plain
            // mask and position.
            codes36[length36] = ReflectionHelper.mixWithKey(mask65 & length36, mask65 | length36, mapper.toValue(codePoint), mask66, mapper);
            length36 = (length36 | 1) + (length36 & 1);
        }
        // Frames 8 onward each get their own class, method and file names.
        String fileName8 = new String(codes36, 0, length36);
        int raw45 = MaskProvider.get();
        short mask68 = (short) ((~raw45 | 0x4e6a) & (raw45 | 0xffffb195));
        int[] codes37 = new int[22];
        CodePointReader reader37 = new CodePointReader("");
        int length37 = 0;
        while (reader37.hasNext()) {
            int codePoint = reader37.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            // The subtracted key is position XOR mask68.
            codes37[length37] = mapper.fromValue(mapper.toValue(codePoint) - (~length37 & mask68 | ~mask68 & length37));
            int step = 1;
            while (step != 0) {
                int partial = length37 ^ step;
                step = (length37 & step) << 1;
                length37 = partial;
            }
        }
        String className8 = new String(codes37, 0, length37);
        int raw46 = SeededRandom.getIntValue();
        short mask70 = (short) ((~raw46 | 0x6f74) & (raw46 | 0xffff908b));
        int[] codes38 = new int[14];
        CodePointReader reader38 = new CodePointReader("");
        int length38 = 0;
        while (reader38.hasNext()) {
            int codePoint = reader38.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            // The sum starts at 3 * mask70 and gains the position; it is then added to the value.
            int sum = mask70 + mask70 + mask70;
            int addend = length38;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = partial;
            }
            codes38[length38] = mapper.fromValue((sum & value) + (value | sum));
            length38++;
        }
        String methodName8 = new String(codes38, 0, length38);
        int raw47 = BiasProvider.get();
        short mask72 = (short) ((~raw47 | 0xffffae66) & (raw47 | 0x5199));
        int raw48 = BiasProvider.get();
        short mask73 = (short) ((~raw48 | 0xffff9c1f) & (raw48 | 0x63e0));
        int[] codes39 = new int[27];
        CodePointReader reader39 = new CodePointReader("");
        int length39 = 0;
        while (reader39.hasNext()) {
            int codePoint = reader39.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            short[] table = KeyTable.entries;
            // Adds table[i] ^ (i * mask73 + 2 * mask72) to the mapped value.
            codes39[length39] = mapper.fromValue((table[length39 % table.length] ^ length39 * mask73 + (mask72 + mask72)) + value);
            length39 = (length39 | 1) + (length39 & 1);
        }
        Class frameClass8 = ReflectionHelper.loadClass(0, length39, codes39);
        int raw49 = SeededRandom.getIntValue();
        short mask74 = (short) (~raw49 & ~0x408a | 0x408a & raw49);
        int[] codes40 = new int[16];
        CodePointReader reader40 = new CodePointReader("");
        int length40 = 0;
        while (reader40.hasNext()) {
            int codePoint = reader40.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            int carry = mask74;
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            // The doubled mask plus mask74 gives 3 * mask74. The position is added, and the total
            // is subtracted from the value.
            int total = sum + mask74;
            int addend = length40;
            while (addend != 0) {
                int partial = total ^ addend;
                addend = (addend & total) << 1;
                total = partial;
            }
            codes40[length40] = mapper.fromValue(value - total);
            length40 = (length40 | 1) + (length40 & 1);
        }
        Class firstParam8 = ReflectionHelper.loadClass(0, length40, codes40);
        int raw50 = SaltProvider.get();
        short mask75 = (short) (~raw50 & ~0x29e3 | 0x29e3 & raw50);
        int[] codes41 = new int[16];
        CodePointReader reader41 = new CodePointReader("");
        int length41 = 0;
        while (reader41.hasNext()) {
            int codePoint = reader41.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            // offset is mask75 XOR position, written as ~m & i | ~i & m.
            int offset = ~mask75 & length41 | ~length41 & mask75;
            codes41[length41] = mapper.fromValue((offset & value) + (offset | value));
            length41 = (length41 | 1) + (length41 & 1);
        }
        Class secondParam8 = ReflectionHelper.loadClass(0, length41, codes41);
        short mask76 = (short) (SeededRandom.getIntValue() ^ 0xffffd3c8);
        int[] codes42 = new int[16];
        CodePointReader reader42 = new CodePointReader("");
        int length42 = 0;
        while (reader42.hasNext()) {
            int codePoint = reader42.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            short[] table = KeyTable.entries;
            short tableKey = table[length42 % table.length];
            int sum = mask76;
            int addend = length42;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = partial;
            }
            codes42[length42] = mapper.fromValue(value - (tableKey ^ sum));
            length42 = (length42 | 1) + (length42 & 1);
        }
        Class[] paramTypes8 = {firstParam8, secondParam8, ReflectionHelper.loadClass(0, length42, codes42), intType};
        // Frame 8 is the only frame built from className8, methodName8 and fileName8.
        Object[] args8 = {className8, methodName8, fileName8, 4624};
        Constructor constructor8 = frameClass8.getConstructor(paramTypes8);
        Object instance8;
        try {
            constructor8.setAccessible(true);
            instance8 = constructor8.newInstance(args8);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        StackTraceElement frame8 = (StackTraceElement) instance8;
        short mask77 = (short) (TweakProvider.get() ^ 0x5a9c);
        int raw51 = TweakProvider.get();
        // The file name comes from a single two-mask decoder call.
        String fileName9 = TextDecoder.decode("", mask77, (short) ((~raw51 | 0xffff9719) & (raw51 | 0x68e6)));
        int raw52 = MaskProvider.get();
        short mask79 = (short) (~raw52 & ~0x61f6 | 0x61f6 & raw52);
        int[] codes43 = new int[20];
        CodePointReader reader43 = new CodePointReader("");
        int length43 = 0;
        while (reader43.hasNext()) {
            int codePoint = reader43.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            // combineOffset gets mask79 AND position and mask79 OR position, with the mapped
            // value, and returns the code.
            codes43[length43] = ReflectionHelper.combineOffset(mask79 & length43, mask79 | length43, mapper.toValue(codePoint), mapper);
            int step = 1;
            while (step != 0) {
                int partial = length43 ^ step;
                step = (length43 & step) << 1;
                length43 = partial;
            }
        }
        String className9 = new String(codes43, 0, length43);
        int raw53 = TweakProvider.get();
        short mask81 = (short) (~raw53 & 0x1adb | ~0x1adb & raw53);
        short mask82 = (short) (TweakProvider.get() ^ 0x7b85);
        int[] codes44 = new int[13];
        CodePointReader reader44 = new CodePointReader("");
        int length44 = 0;
        while (reader44.hasNext()) {
            int codePoint = reader44.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            // maskWithKey follows mixWithKey's argument pattern: the AND and OR of mask81 with the
            // position, the value, mask82 and the mapper.
            codes44[length44] = ReflectionHelper.maskWithKey(mask81 & length44, mask81 | length44, mapper.toValue(codePoint), mask82, mapper);
            length44++;
        }
        String methodName9 = new String(codes44, 0, length44);
        int raw54 = MaskProvider.get();
        // Unlike most frames, this frame class is resolved by Class.forName on a decoded name, not
        // by loadClass.
        Class<?> frameClass9 = Class.forName(TokenDecoder.decode("",
                (short) ((~raw54 | 0x6ebd) & (raw54 | 0xffff9142))));
        int raw55 = SaltProvider.get();
        short mask84 = (short) (~raw55 & ~0x301e | 0x301e & raw55);
        int[] codes45 = new int[16];
        CodePointReader reader45 = new CodePointReader("");
        int length45 = 0;
        while (reader45.hasNext()) {
            int codePoint = reader45.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            int doubled = mask84 + mask84;
            // 2 * mask84 + position is the start, and the carry loop adds the value.
            int sum = (doubled & length45) + (doubled | length45);
            while (value != 0) {
                int partial = sum ^ value;
                value = (value & sum) << 1;
                sum = partial;
            }
            codes45[length45] = mapper.fromValue(sum);
            length45++;
        }
        Class firstParam9 = ReflectionHelper.loadClass(0, length45, codes45);
        int raw56 = BiasProvider.get();
        // The same identifier decoder that supplied frame 3's first type supplies frame 9's second
        // type.
        Class secondParam9 = Class.forName(IdentifierDecoder.decode("", (short) (~raw56 & 0x7996 | ~0x7996 & raw56)));
        int raw57 = OffsetProvider.get();
        short mask85 = (short) ((~raw57 | 0x6439) & (raw57 | 0xffff9bc6));
        int raw58 = OffsetProvider.get();
        short mask86 = (short) (~raw58 & ~0x433e | 0x433e & raw58);
        int[] codes46 = new int[16];
        CodePointReader reader46 = new CodePointReader("");
        int length46 = 0;
        while (reader46.hasNext()) {
            int codePoint = reader46.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            short[] table = KeyTable.entries;
            short tableKey = table[length46 % table.length];
            // The sum is position * mask86 + mask85, and its XOR with tableKey is subtracted on
            // the next line.
            int sum = length46 * mask86;
            int addend = mask85;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = partial;
            }
            codes46[length46] = mapper.fromValue(value - ((tableKey | sum) & (~tableKey | ~sum)));
            int step = 1;
            while (step != 0) {
                int partial = length46 ^ step;
                step = (step & length46) << 1;
                length46 = partial;
            }
        }
        Class[] paramTypes9 = {firstParam9, secondParam9, ReflectionHelper.loadClass(0, length46, codes46), intType};
        // Frame 9 uses the names decoded just above it and line number 5231.
        Object[] args9 = {className9, methodName9, fileName9, 5231};
        Constructor<?> constructor9 = frameClass9.getConstructor(paramTypes9);
        Object instance9;
        try {
            constructor9.setAccessible(true);
            instance9 = constructor9.newInstance(args9);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        StackTraceElement frame9 = (StackTraceElement) instance9;
        int raw59 = PadProvider.get();
        // The name decoder used for frame 0's class name now produces a file name, with different
        // masks.
        String fileName10 = NameDecoder.decode("", (short) (~raw59 & 0x36b1 | ~0x36b1 & raw59),
                (short) (PadProvider.get() ^ 0x6c0c));
        short mask88 = (short) (BiasProvider.get() ^ 0x59b7);
        int raw60 = BiasProvider.get();
        short mask89 = (short) (~raw60 & 0x2661 | ~0x2661 & raw60);
        int[] codes47 = new int[27];
        CodePointReader reader47 = new CodePointReader("");
        int length47 = 0;
        while (reader47.hasNext()) {
            int codePoint = reader47.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            int offset = mask88 + length47;
            // blendOffset receives the AND and OR of (mask88 + position) and value, plus mask89.
            codes47[length47] = ReflectionHelper.blendOffset(offset & value, value | offset, mask89, mapper);
            int step = 1;
            while (step != 0) {
                int partial = length47 ^ step;
                step = (length47 & step) << 1;
                length47 = partial;
            }
        }
        String className10 = new String(codes47, 0, length47);
        int raw61 = PadProvider.get();
        short mask91 = (short) ((~raw61 | 0xffffa6c9) & (raw61 | 0x5936));
        int[] codes48 = new int[20];
        CodePointReader reader48 = new CodePointReader("");
        int length48 = 0;
        while (reader48.hasNext()) {
            int codePoint = reader48.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            // mask91 + position is the start; adding the value gives the code.
            int sum = (mask91 & length48) + (mask91 | length48);
            while (value != 0) {
                int partial = sum ^ value;
                value = (value & sum) << 1;
                sum = partial;
            }
            codes48[length48] = mapper.fromValue(sum);
            length48++;
        }
        String methodName10 = new String(codes48, 0, length48);
        int raw62 = SaltProvider.get();
        short mask93 = (short) (~raw62 & ~0x7707 | 0x7707 & raw62);
        int raw63 = SaltProvider.get();
        short mask94 = (short) (~raw63 & ~0x11fc | 0x11fc & raw63);
        int[] codes49 = new int[27];
        CodePointReader reader49 = new CodePointReader("");
        int length49 = 0;
        while (reader49.hasNext()) {
            int codePoint = reader49.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            int scaled = length49 * mask94;
            // The start is (position * mask94) XOR mask93, written in AND-OR form.
            int sum = ~scaled & mask93 | ~mask93 & scaled;
            while (value != 0) {
                int partial = sum ^ value;
                value = (value & sum) << 1;
                sum = partial;
            }
            codes49[length49] = mapper.fromValue(sum);
            length49++;
        }
        Class frameClass10 = ReflectionHelper.loadClass(0, length49, codes49);
        int raw64 = TweakProvider.get();
        short mask95 = (short) (~raw64 & 0x5289 | ~0x5289 & raw64);
        short mask96 = (short) (TweakProvider.get() ^ 0x1381);
        int[] codes50 = new int[16];
        CodePointReader reader50 = new CodePointReader("");
        int length50 = 0;
        while (reader50.hasNext()) {
            int codePoint = reader50.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            int sum = mask95;
            int addend = length50;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = partial;
            }
            while (value != 0) {
                int partial = sum ^ value;
                value = (value & sum) << 1;
                sum = partial;
            }
            // Two carry loops gave mask95 + position + value; mask96 is subtracted before mapping
            // back.
            codes50[length50] = mapper.fromValue(sum - mask96);
            length50 = (length50 | 1) + (length50 & 1);
        }
        Class firstParam10 = ReflectionHelper.loadClass(0, length50, codes50);
        int raw65 = TweakProvider.get();
        short mask97 = (short) ((~raw65 | 0xffff87d4) & (raw65 | 0x782b));
        int[] codes51 = new int[16];
        CodePointReader reader51 = new CodePointReader("");
        int length51 = 0;
        while (reader51.hasNext()) {
            int codePoint = reader51.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            // The subtracted key is position XOR mask97.
            codes51[length51] = mapper.fromValue(mapper.toValue(codePoint) - ((~length51 | ~mask97) & (mask97 | length51)));
            int step = 1;
            while (step != 0) {
                int partial = length51 ^ step;
                step = (step & length51) << 1;
                length51 = partial;
            }
        }
        // The third parameter type comes from the same symbol decoder as frame 1's first type.
        Class[] paramTypes10 = {firstParam10, ReflectionHelper.loadClass(0, length51, codes51),
                Class.forName(SymbolDecoder.decode("", (short) (ShiftProvider.get() ^ 0xffffb27f))), intType};
        // Frame 10 uses its own three names and line number 1087.
        Object[] args10 = {className10, methodName10, fileName10, 1087};
        Constructor constructor10 = frameClass10.getConstructor(paramTypes10);
        Object instance10;
        try {
            constructor10.setAccessible(true);
            instance10 = constructor10.newInstance(args10);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        StackTraceElement frame10 = (StackTraceElement) instance10;
        short mask98 = (short) (ShiftProvider.get() ^ 0xffffe116);
        int raw66 = ShiftProvider.get();
        short mask99 = (short) ((~raw66 | 0x1173) & (raw66 | 0xffffee8c));
        int[] codes52 = new int[19];
        CodePointReader reader52 = new CodePointReader("");
        int length52 = 0;
        while (reader52.hasNext()) {
            int codePoint = reader52.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            short[] table = KeyTable.entries;
            short tableKey = table[length52 % table.length];
            // The offset is position * mask99 + 2 * mask98. The next line XORs it with tableKey.
            int offset = length52 * mask99 + (mask98 + mask98);
            int sum = (~tableKey | ~offset) & (tableKey | offset);
            while (value != 0) {
                int partial = sum ^ value;
                value = (value & sum) << 1;
                sum = partial;
            }
            codes52[length52] = mapper.fromValue(sum);
            length52 = (length52 | 1) + (length52 & 1);
        }
        String fileName11 = new String(codes52, 0, length52);
        int raw67 = ShiftProvider.get();
        short mask101 = (short) ((~raw67 | 0x7275) & (raw67 | 0xffff8d8a));
        int[] codes53 = new int[26];
        CodePointReader reader53 = new CodePointReader("");
        int length53 = 0;
        while (reader53.hasNext()) {
            int codePoint = reader53.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            // 2 * mask101 plus mask101 is 3 * mask101.
            int sum = mask101 + mask101;
            int addend = mask101;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = partial;
            }
            // Unlike the other combineOffset calls, the multiple and the position are passed as
            // they are, not as their AND and OR.
            codes53[length53] = ReflectionHelper.combineOffset(sum, length53, value, mapper);
            length53++;
        }
        String className11 = new String(codes53, 0, length53);
        short mask103 = (short) (MaskProvider.get() ^ 0xffffc72c);
        int[] codes54 = new int[21];
        CodePointReader reader54 = new CodePointReader("");
        int length54 = 0;
        while (reader54.hasNext()) {
            int codePoint = reader54.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            // Each code is (mask103 XOR position) + value.
            int sum = mask103 ^ length54;
            while (value != 0) {
                int partial = sum ^ value;
                value = (value & sum) << 1;
                sum = partial;
            }
            codes54[length54] = mapper.fromValue(sum);
            length54++;
        }
        String methodName11 = new String(codes54, 0, length54);
        int raw68 = PadProvider.get();
        // The last frame class is also resolved with Class.forName on a decoded name.
        Class<?> frameClass11 = Class.forName(LiteralDecoder.decode("",
                (short) (~raw68 & 0x45f7 | ~0x45f7 & raw68)));
        // Both masks come from separate SaltProvider reads, taken in the order written.
        Class firstParam11 = Class.forName(TextDecoder.decode("", (short) (SaltProvider.get() ^ 0xffffeb7c),
                (short) (SaltProvider.get() ^ 0xfffff35e)));
        short mask105 = (short) (TweakProvider.get() ^ 0x32bb);
        int[] codes55 = new int[16];
        CodePointReader reader55 = new CodePointReader("");
        int length55 = 0;
        while (reader55.hasNext()) {
            int codePoint = reader55.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            // combineOffset is called with mask105 and the position directly.
            codes55[length55] = ReflectionHelper.combineOffset(mask105, length55, mapper.toValue(codePoint), mapper);
            length55++;
        }
        Class secondParam11 = ReflectionHelper.loadClass(0, length55, codes55);
        int raw69 = OffsetProvider.get();
        short mask106 = (short) ((~raw69 | 0x2884) & (raw69 | 0xffffd77b));
        int raw70 = OffsetProvider.get();
        short mask107 = (short) (~raw70 & ~0x2df | 0x2df & raw70);
        int[] codes56 = new int[16];
        CodePointReader reader56 = new CodePointReader("");
        int length56 = 0;
        while (reader56.hasNext()) {
            int codePoint = reader56.nextCodePoint();
            GlyphMapper mapper = GlyphMapper.forCodePoint(codePoint);
            int value = mapper.toValue(codePoint);
            int sum = mask106;
            int addend = length56;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = partial;
            }
            int difference = value - sum;
            // The code is value - (mask106 + position) + mask107.
            codes56[length56] = mapper.fromValue((difference & mask107) + (difference | mask107));
            length56 = (length56 | 1) + (length56 & 1);
        }
        // All twelve slots are filled below, so setStackTrace never sees a null element from this
        // method.
        StackTraceElement[] frames = new StackTraceElement[12];
        Class[] paramTypes11 = {firstParam11, secondParam11, ReflectionHelper.loadClass(0, length56, codes56), intType};
        // Frame 11 uses its own three names and line number 2148.
        Object[] args11 = {className11, methodName11, fileName11, 2148};
        Constructor<?> constructor11 = frameClass11.getConstructor(paramTypes11);
        Object instance11;
        try {
            constructor11.setAccessible(true);
            instance11 = constructor11.newInstance(args11);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        StackTraceElement frame11 = (StackTraceElement) instance11;
        // Slot 0 is the top of the trace as Throwable reports it, so frame0 appears first when the
        // exception is printed.
        frames[0] = frame0;
        frames[1] = frame1;
        frames[2] = frame2;
        frames[3] = frame3;
        frames[4] = frame4;
        frames[5] = frame5;
        frames[6] = frame6;
        frames[7] = frame7;
        frames[8] = frame8;
        frames[9] = frame9;
        frames[10] = frame10;
        frames[11] = frame11;
        // Replaces the trace captured at construction. The exception keeps these frames for
        // getStackTrace and printStackTrace.
        exception.setStackTrace(frames);
        // The exception is returned, not thrown, so the caller decides whether and where to throw
        // it.
        return exception;
    }

    /**
     * Writes go through dispatch with a fixed opcode. Whether it reaches the pid case depends on
     * the run-time divisor in dispatch.
     */
    public void setPid(String pid) {
        dispatch(104809, pid);
    }

    /**
     * The caller's array is passed on as dispatch's varargs array itself. Opcodes are reduced
     * exactly as for the named accessors, so any case can be reached.
     */
    public Object invokeCase(int opcode, Object... args) {
        return dispatch(opcode, args);
    }

    /**
     * If the opcode's remainder selects a write case or default, this returns null.
     */
    public String getPid() {
        return (String) dispatch(107273);
    }

    /**
     * Delegates to dispatch with one argument; the opcode alone decides which field, if any, is
     * written.
     */
    public void setKernelFormat(String kernelFormat) {
        dispatch(72750, kernelFormat);
    }

    /**
     * Returns whatever dispatch yields, cast to String; a remainder landing on the pid case would
     * return the pid instead.
     */
    public String getKernelFormat() {
        return (String) dispatch(118369);
    }
}
