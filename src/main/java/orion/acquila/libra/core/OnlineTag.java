/*
 * Builds a ClassCastException whose message and ten-entry stack trace are assembled at runtime,
 * and also carries three JSON-mapped string fields. buildException repeats one pattern many times:
 * read code points from a StringCodeReader, let IntCodec map each one, mix in a 16-bit key from a
 * static int source plus the character index, and collect the results into strings or, through
 * ReflectionHelper.toClass or Class.forName, into classes. Each group of four decoded values (a
 * frame class and three parameter types) drives a reflective getConstructor/newInstance call that
 * yields one StackTraceElement. The frames go into an array that replaces the exception's own
 * trace before it is returned. The instance side sends every field read and write through one
 * opcode dispatcher whose case is chosen by a runtime-derived modulus.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.squareup.moshi.Json;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Instances hold three string values bound to JSON keys. The static buildException neither reads
 * nor writes them, so the two halves of the class share no state.
 */
public class OnlineTag {
    /**
     * Builds an exception whose message and stack trace frames are decoded at runtime.
     */
    public static RuntimeException buildException() throws Throwable {
        // The short cast keeps only the low 16 bits of the XOR. Wherever key0 is later used in int
        // arithmetic it is sign-extended, so a key with bit 15 set acts as a negative number in
        // every sum below.
        short key0 = (short) (SeedGenerator.nextInt() ^ 0xffffe06a);
        // The buffer holds at most 106 code points; a longer input would make the store at
        // chars0[length0] throw ArrayIndexOutOfBoundsException. Every charsN buffer below follows
        // the same fixed-capacity rule with its own size.
        int[] chars0 = new int[106];
        // Every decode block in this method has the same shape: read code points until the reader
        // is exhausted, pick a codec per code point, map through offset, combine with key material
        // and the index, map back, and store at the index.
        StringCodeReader reader0 = new StringCodeReader("");
        int length0 = 0;
        while (reader0.hasMore()) {
            int codePoint = reader0.readCodePoint();
            // The codec is selected again for every code point rather than once per string, so the
            // offset and transform mappings can differ from one character to the next within the
            // same string.
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // sum starts at twice the key and the loop below adds the key once more, so it ends at
            // three times key0; for key0 = 5, sum begins at 10 and finishes at 15.
            int sum = key0 + key0;
            int carry = key0;
            // Adds carry into sum without +: XOR gives the bitwise sum without carries, AND
            // shifted left gives the carries, and the loop repeats until no carry is left. Tracing
            // 5 + 3: (6, carry 2), (4, carry 4), (0, carry 8), (8, carry 0), giving 8.
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            // The tripled key, the current index and the mapped code point go to
            // ReflectionHelper.sumChar together with the codec that produced the offset; whatever
            // int it returns is stored as the code point at this position.
            chars0[length0] = ReflectionHelper.sumChar(sum, length0, offset, codec);
            // (n | 1) + (n & 1) equals n + 1: for even n = 4 it is 5 + 0 = 5, for odd n = 5 it is
            // 5 + 1 = 6. The index therefore also counts how many code points have been decoded.
            length0 = (length0 | 1) + (length0 & 1);
        }
        // new String(int[], int, int) treats the entries as code points and throws
        // IllegalArgumentException if any entry is not a valid code point; only the first length0
        // entries are used, so unused capacity is ignored.
        String message = new String(chars0, 0, length0);
        // The exception is created early, but its trace is replaced at the end of the method, so
        // the stack captured at construction time never reaches the caller.
        ClassCastException exception = new ClassCastException(message);
        int seed0 = RandomSource2.nextRandom();
        // ~s & ~C | C & s is the complement of s XOR C: bits on which s and C agree become 1. With
        // s = 1010 and C = 0110 in four bits the result is 0011.
        short key1 = (short) (~seed0 & ~0x4cb2 | 0x4cb2 & seed0);
        int seed1 = RandomSource2.nextRandom();
        // step1 comes from a second RandomSource2 call and multiplies the character index below,
        // so each position gets a different key contribution rather than one fixed shift.
        short step1 = (short) ((~seed1 | 0x48d1) & (seed1 | 0xffffb72e));
        int[] chars1 = new int[20];
        StringCodeReader reader1 = new StringCodeReader("");
        int length1 = 0;
        while (reader1.hasMore()) {
            int codePoint = reader1.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // KeyTable.keys is read for every character and indexed by the index modulo its
            // length, so positions cycle through the table; an empty table would make the % divide
            // by zero and throw ArithmeticException.
            short[] keys = KeyTable.keys;
            short mask = keys[length1 % keys.length];
            int doubled = key1 + key1;
            int scaled = length1 * step1;
            // (a & b) + (a | b) equals a + b, since AND holds the shared bits once and OR holds
            // every set bit once. For a = 6 and b = 3 it is 2 + 7 = 9. Here the result is 2*key1 +
            // index*step1.
            int shifted = (doubled & scaled) + (doubled | scaled);
            // ~m & x | ~x & m is m XOR x written with AND, OR and NOT; for m = 6 and x = 3 it
            // gives 1 | 4 = 5. The table entry thus flips bits of the position-dependent key.
            int mixed = ~mask & shifted | ~shifted & mask;
            // transform receives mixed + offset, written again in the AND/OR sum form, and its
            // result becomes this position's code point.
            chars1[length1] = codec.transform((mixed & offset) + (offset | mixed));
            int increment = 1;
            // Increments length1 with the carry loop. From 3 the passes give (2, carry 2), (0,
            // carry 4), (4, carry 0), so 3 becomes 4. Every block advances its index by exactly
            // one per code point, whatever form the increment takes.
            while (increment != 0) {
                int partial = length1 ^ increment;
                increment = (length1 & increment) << 1;
                length1 = partial;
            }
        }
        // This decoded string is the file-name argument of frame 0 and is not used by any other
        // frame.
        String fileName0 = new String(chars1, 0, length1);
        short key2 = (short) (RandomSource2.nextRandom() ^ 0xfffff87a);
        int[] chars2 = new int[27];
        StringCodeReader reader2 = new StringCodeReader("");
        int length2 = 0;
        while (reader2.hasMore()) {
            int codePoint = reader2.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // With sum and carry both starting at key2, the first pass clears sum and moves key2
            // << 1 into carry, so the loop ends with sum = 2*key2.
            int carry = key2;
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            // shifted = 2*key2 + key2 = 3*key2, written in the AND/OR sum form.
            int shifted = (sum & key2) + (sum | key2);
            // subtractChar receives the AND and the OR of shifted with the index instead of their
            // sum; the two parts still add up to shifted + index, as in the 6 and 3 example above.
            chars2[length2] = ReflectionHelper.subtractChar(shifted & length2, shifted | length2, offset, codec);
            int increment = 1;
            while (increment != 0) {
                int partial = length2 ^ increment;
                increment = (length2 & increment) << 1;
                length2 = partial;
            }
        }
        // Declaring-class argument of frame 0 only; later frames use sharedClassName or their own
        // decoded names.
        String className0 = new String(chars2, 0, length2);
        int seed2 = SeededRandom.getIntValue();
        // The method name of frame 0 comes from CloseTask.decodeText, given a 16-bit key in the
        // complement-of-XOR form shown for key1.
        String methodName0 = CloseTask.decodeText("", (short) ((~seed2 | 0x4cfe) & (seed2 | 0xffffb301)));
        int seed3 = MersenneTwister.nextInt();
        // Class.forName resolves the decoded name and throws ClassNotFoundException if no such
        // class can be loaded. The class it returns is the one whose constructor produces frame 0.
        Class<?> frameType0 = Class.forName(WorkerTask.decode("",
                (short) ((~seed3 | 0x2763) & (seed3 | 0xffffd89c))));
        int seed4 = SecureRandomSource.nextInt2();
        // ~s & C | ~C & s is plain s XOR C; this form and the complemented form above alternate
        // throughout the method when keys are derived.
        short key3 = (short) (~seed4 & 0x1b8a | ~0x1b8a & seed4);
        int seed5 = SecureRandomSource.nextInt2();
        short step3 = (short) ((~seed5 | 0xffffe380) & (seed5 | 0x1c7f));
        int[] chars3 = new int[16];
        StringCodeReader reader3 = new StringCodeReader("");
        int length3 = 0;
        while (reader3.hasMore()) {
            int codePoint = reader3.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // xorChar receives the key split into its AND and OR with the index, the mapped code
            // point, step3 and the codec; its return value is stored unchanged as the decoded code
            // point.
            chars3[length3] = SoftPosHelpers.xorChar(key3 & length3, key3 | length3, codec.offset(codePoint), step3, codec);
            length3++;
        }
        // Only the first length3 entries, starting at 0, are handed to ReflectionHelper.toClass,
        // and the Class it returns becomes the first constructor parameter type of frame 0.
        Class firstParamType0 = ReflectionHelper.toClass(0, length3, chars3);
        int seed6 = SeededRandom.getIntValue();
        short key4 = (short) (~seed6 & ~0x7e56 | 0x7e56 & seed6);
        int[] chars4 = new int[16];
        StringCodeReader reader4 = new StringCodeReader("");
        int length4 = 0;
        while (reader4.hasMore()) {
            int codePoint = reader4.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // subtractChar here gets key4 and the index as two separate arguments rather than as
            // an AND/OR pair.
            chars4[length4] = ReflectionHelper.subtractChar(key4, length4, codec.offset(codePoint), codec);
            int increment = 1;
            while (increment != 0) {
                int partial = length4 ^ increment;
                increment = (length4 & increment) << 1;
                length4 = partial;
            }
        }
        // Second parameter type of frame 0's constructor.
        Class secondParamType0 = ReflectionHelper.toClass(0, length4, chars4);
        // key5 and step5 come from two successive RandomSource.nextSeedInt() calls. If successive
        // calls return different values, swapping these statements would exchange the inputs of
        // the two keys and change every decoded character.
        short key5 = (short) (RandomSource.nextSeedInt() ^ 0x765c);
        int seed7 = RandomSource.nextSeedInt();
        short step5 = (short) ((~seed7 | 0xffffd04f) & (seed7 | 0x2fb0));
        int[] chars5 = new int[16];
        StringCodeReader reader5 = new StringCodeReader("");
        int length5 = 0;
        while (reader5.hasMore()) {
            int codePoint = reader5.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // The mapped code point minus (key5 + index). step5 is then added back in the AND/OR
            // sum form before transform.
            int shifted = codec.offset(codePoint) - (key5 + length5);
            chars5[length5] = codec.transform((shifted & step5) + (shifted | step5));
            int increment = 1;
            while (increment != 0) {
                int partial = length5 ^ increment;
                increment = (length5 & increment) << 1;
                length5 = partial;
            }
        }
        Class[] paramTypes0 = new Class[4];
        paramTypes0[0] = firstParamType0;
        paramTypes0[1] = secondParamType0;
        paramTypes0[2] = ReflectionHelper.toClass(0, length5, chars5);
        // This one int.class reference serves as the fourth parameter type in every constructor
        // lookup in the method.
        Class<Integer> intType = int.class;
        paramTypes0[3] = intType;
        // Argument order is class name, method name, file name, line, matching the four-argument
        // StackTraceElement constructor. 1068 is autoboxed to Integer, and reflection unboxes it
        // for the int parameter.
        Object[] args0 = {className0, methodName0, fileName0, 1068};
        // getConstructor finds only public constructors whose parameter types match exactly; if
        // none matches, NoSuchMethodException propagates out of buildException.
        Constructor<?> constructor0 = frameType0.getConstructor(paramTypes0);
        Object instance0;
        try {
            constructor0.setAccessible(true);
            // newInstance throws IllegalArgumentException if an argument does not fit its
            // parameter type. It wraps any exception thrown by the constructor body in
            // InvocationTargetException, which the catch below unwraps.
            instance0 = constructor0.newInstance(args0);
        } catch (InvocationTargetException e) {
            // Rethrows the constructor's own exception instead of the reflective wrapper, so
            // callers see the original type. If the cause were null, throw null would raise
            // NullPointerException instead.
            throw e.getCause();
        }
        // The cast throws ClassCastException unless the reflectively built object is a
        // StackTraceElement, which ties frameType0 to that type.
        StackTraceElement frame0 = (StackTraceElement) instance0;
        int seed8 = SeedGenerator.nextInt();
        // Decoded once and reused as the declaring class of frames 1, 2, 3 and 7, so it must stay
        // valid for all four constructions.
        String sharedClassName = StringCipher.decrypt("",
                (short) ((~seed8 | 0x4a37) & (seed8 | 0xffffb5c8)));
        short key6 = (short) (RandomSource.nextSeedInt() ^ 0x2eb0);
        int[] chars6 = new int[21];
        StringCodeReader reader6 = new StringCodeReader("");
        int length6 = 0;
        while (reader6.hasMore()) {
            int codePoint = reader6.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int doubled = key6 + key6;
            // sum = 2*key6 + index. The loop then adds offset, using offset itself as the carry,
            // which is why offset is zero when the loop ends and is not read again.
            int sum = (doubled & length6) + (doubled | length6);
            while (offset != 0) {
                int partial = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = partial;
            }
            // increment is set before the store but used only by the loop after it, so the stored
            // character sits at the index as it was before this pass.
            int increment = 1;
            chars6[length6] = codec.transform(sum);
            while (increment != 0) {
                int partial = length6 ^ increment;
                increment = (length6 & increment) << 1;
                length6 = partial;
            }
        }
        // Method name of frame 1, paired with the shared class and file names and the line value
        // 2335.
        String methodName1 = new String(chars6, 0, length6);
        short key7 = (short) (SeedGenerator.nextInt() ^ 0xffffdac1);
        int[] chars7 = new int[19];
        StringCodeReader reader7 = new StringCodeReader("");
        int length7 = 0;
        while (reader7.hasMore()) {
            int codePoint = reader7.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // subtractSumAndTransform receives key7 twice, the index and the mapped code point;
            // the helper's result is stored as is.
            chars7[length7] = SoftPosHelpers.subtractSumAndTransform(key7, key7, length7, codec.offset(codePoint), codec);
            length7++;
        }
        // sharedFileName is the file-name argument of frames 1, 2, 3, 4 and 7.
        String sharedFileName = new String(chars7, 0, length7);
        int seed9 = RandomSource2.nextRandom();
        int seed10 = RandomSource2.nextRandom();
        // SpecHelper.decode takes two 16-bit keys derived from seed9 and seed10. Both seeds are
        // read on the lines above before the call, so their order is fixed by those statements.
        Class<?> frameType1 = Class.forName(SpecHelper.decode("",
                (short) ((~seed9 | 0x3220) & (seed9 | 0xffffcddf)), (short) (~seed10 & ~0x7767 | 0x7767 & seed10)));
        short key8 = (short) (SeedGenerator.nextInt() ^ 0xffffea3a);
        int seed11 = SeedGenerator.nextInt();
        short step8 = (short) (~seed11 & ~0x67c | 0x67c & seed11);
        int[] chars8 = new int[16];
        StringCodeReader reader8 = new StringCodeReader("");
        int length8 = 0;
        while (reader8.hasMore()) {
            int codePoint = reader8.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // Because * binds tighter than ^, this is offset - ((index * step8) ^ key8). For index
            // 2, step 3 and key 4 the subtracted value is 6 ^ 4 = 2.
            chars8[length8] = codec.transform(codec.offset(codePoint) - (length8 * step8 ^ key8));
            int increment = 1;
            while (increment != 0) {
                int partial = length8 ^ increment;
                increment = (length8 & increment) << 1;
                length8 = partial;
            }
        }
        Class firstParamType1 = ReflectionHelper.toClass(0, length8, chars8);
        int seed12 = EnvironmentSeed.getSeedInt();
        int seed13 = EnvironmentSeed.getSeedInt();
        // Class.forName of a DualKeyDecoder result. Both key seeds come from consecutive
        // EnvironmentSeed.getSeedInt() calls made before the decode.
        Class secondParamType1 = Class.forName(DualKeyDecoder.decode("",
                (short) ((~seed12 | 0x79a0) & (seed12 | 0xffff865f)), (short) ((~seed13 | 0xf30) & (seed13 | 0xfffff0cf))));
        short key9 = (short) (LazySlotState.getCachedInt() ^ 0x482);
        int[] chars9 = new int[16];
        StringCodeReader reader9 = new StringCodeReader("");
        int length9 = 0;
        while (reader9.hasMore()) {
            int codePoint = reader9.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = key9;
            // sum = key9 + index, with the index used as the carry; the AND/OR sum on the next
            // step then adds offset.
            int carry = length9;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            chars9[length9] = codec.transform((sum & offset) + (sum | offset));
            length9 = (length9 | 1) + (length9 & 1);
        }
        // The array initializer fixes the order: the two decoded types, the third type from
        // chars9, then int.
        Class[] paramTypes1 = {firstParamType1, secondParamType1, ReflectionHelper.toClass(0, length9, chars9), intType};
        Object[] args1 = new Object[4];
        // The boxed line value lands in args1[3], which newInstance unboxes for the int parameter.
        Integer lineNumber1 = 2335;
        args1[0] = sharedClassName;
        args1[1] = methodName1;
        args1[2] = sharedFileName;
        args1[3] = lineNumber1;
        Constructor<?> constructor1 = frameType1.getConstructor(paramTypes1);
        Object instance1;
        try {
            constructor1.setAccessible(true);
            instance1 = constructor1.newInstance(args1);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // frame1 is kept in a local until all ten frames exist, then stored at trace[1].
        StackTraceElement frame1 = (StackTraceElement) instance1;
        // key10 and step10 come from consecutive SeededRandom.getIntValue() calls; the first value
        // becomes the key and the second the per-index step.
        short key10 = (short) (SeededRandom.getIntValue() ^ 0xffffc29f);
        short step10 = (short) (SeededRandom.getIntValue() ^ 0xffffe161);
        int[] chars10 = new int[20];
        StringCodeReader reader10 = new StringCodeReader("");
        int length10 = 0;
        while (reader10.hasMore()) {
            int codePoint = reader10.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // Parsed as (index * step10) ^ key10. The carry loop then adds offset, and the sum
            // goes straight to transform.
            int sum = length10 * step10 ^ key10;
            while (offset != 0) {
                int partial = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = partial;
            }
            int increment = 1;
            chars10[length10] = codec.transform(sum);
            while (increment != 0) {
                int partial = length10 ^ increment;
                increment = (length10 & increment) << 1;
                length10 = partial;
            }
        }
        // Method name of frame 2.
        String methodName2 = new String(chars10, 0, length10);
        short key11 = (short) (LazySlotState.getCachedInt() ^ 0x7a91);
        int seed14 = LazySlotState.getCachedInt();
        short step11 = (short) (~seed14 & 0x69f2 | ~0x69f2 & seed14);
        int[] chars11 = new int[27];
        StringCodeReader reader11 = new StringCodeReader("");
        int length11 = 0;
        while (reader11.hasMore()) {
            int codePoint = reader11.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // sum = key11 + index, the loop adds offset, and step11 is subtracted just before
            // transform.
            int sum = key11 + length11;
            while (offset != 0) {
                int partial = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = partial;
            }
            int increment = 1;
            chars11[length11] = codec.transform(sum - step11);
            while (increment != 0) {
                int partial = length11 ^ increment;
                increment = (length11 & increment) << 1;
                length11 = partial;
            }
        }
        // frameType2 is resolved through toClass, while frames 0 and 1 used Class.forName. Either
        // way it must be a class with a public four-parameter constructor whose instances are
        // StackTraceElements.
        Class frameType2 = ReflectionHelper.toClass(0, length11, chars11);
        int seed15 = RandomSource.nextSeedInt();
        short key12 = (short) ((~seed15 | 0xffffe78a) & (seed15 | 0x1875));
        int[] chars12 = new int[16];
        StringCodeReader reader12 = new StringCodeReader("");
        int length12 = 0;
        while (reader12.hasMore()) {
            int codePoint = reader12.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // The subtracted value is index XOR key12, written as ~i & k | ~k & i.
            chars12[length12] = codec.transform(codec.offset(codePoint) - (~length12 & key12 | ~key12 & length12));
            int increment = 1;
            while (increment != 0) {
                int partial = length12 ^ increment;
                increment = (length12 & increment) << 1;
                length12 = partial;
            }
        }
        Class firstParamType2 = ReflectionHelper.toClass(0, length12, chars12);
        short key13 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffd162);
        int[] chars13 = new int[16];
        StringCodeReader reader13 = new StringCodeReader("");
        int length13 = 0;
        while (reader13.hasMore()) {
            int codePoint = reader13.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // Starting at 2*key13, the loop adds key13 once more, giving 3*key13; the AND/OR sum
            // on the next step then adds the index.
            int sum = key13 + key13;
            int carry = key13;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            int shifted = (sum & length13) + (sum | length13);
            int result;
            // Adds offset in while (true) form: result is copied before each test, so when offset
            // reaches zero, result holds the sum. For 7 + 1: result 7, then 6 (offset 2), 4
            // (offset 4), 0 (offset 8), 8 (offset 0), break.
            while (true) {
                result = shifted;
                if (offset == 0) {
                    break;
                }
                shifted = result ^ offset;
                offset = (offset & result) << 1;
            }
            chars13[length13] = codec.transform(result);
            length13 = (length13 | 1) + (length13 & 1);
        }
        Class secondParamType2 = ReflectionHelper.toClass(0, length13, chars13);
        short key14 = (short) (SecureRandomSource.nextInt2() ^ 0x20ac);
        short step14 = (short) (SecureRandomSource.nextInt2() ^ 0x7283);
        int[] chars14 = new int[16];
        StringCodeReader reader14 = new StringCodeReader("");
        int length14 = 0;
        while (reader14.hasMore()) {
            int codePoint = reader14.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] keys = KeyTable.keys;
            short mask = keys[length14 % keys.length];
            int doubled = key14 + key14;
            int scaled = length14 * step14;
            // + binds tighter than ^, so sum = mask ^ (2*key14 + index*step14). The loop then adds
            // offset, and transform maps the result back.
            int sum = mask ^ (doubled & scaled) + (doubled | scaled);
            while (offset != 0) {
                int partial = sum ^ offset;
                offset = (sum & offset) << 1;
                sum = partial;
            }
            chars14[length14] = codec.transform(sum);
            length14++;
        }
        // Parameter types of frame 2: two decoded types, the type from chars14, then int.
        Class[] paramTypes2 = {firstParamType2, secondParamType2, ReflectionHelper.toClass(0, length14, chars14), intType};
        Object[] args2 = new Object[4];
        Integer lineNumber2 = 2494;
        args2[0] = sharedClassName;
        args2[1] = methodName2;
        args2[2] = sharedFileName;
        args2[3] = lineNumber2;
        Constructor constructor2 = frameType2.getConstructor(paramTypes2);
        Object instance2;
        try {
            constructor2.setAccessible(true);
            instance2 = constructor2.newInstance(args2);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // Frame 2 shares its class and file names with frames 1, 3 and 7 and differs in method
        // name and line value.
        StackTraceElement frame2 = (StackTraceElement) instance2;
        int seed16 = RandomSource2.nextRandom();
        short key15 = (short) (~seed16 & ~0x6d95 | 0x6d95 & seed16);
        int[] chars15 = new int[10];
        StringCodeReader reader15 = new StringCodeReader("");
        int length15 = 0;
        while (reader15.hasMore()) {
            int codePoint = reader15.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // 3*key15 again, passed to subtractChar with the index as a separate argument.
            int sum = key15 + key15;
            int carry = key15;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            chars15[length15] = ReflectionHelper.subtractChar(sum, length15, offset, codec);
            length15++;
        }
        // Method name of frame 3; chars15 holds at most 10 code points.
        String methodName3 = new String(chars15, 0, length15);
        short key16 = (short) (LazySlotState.getCachedInt() ^ 0x74ba);
        int[] chars16 = new int[27];
        StringCodeReader reader16 = new StringCodeReader("");
        int length16 = 0;
        while (reader16.hasMore()) {
            int codePoint = reader16.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // mixed = index XOR key16. The stored value is transform(mixed + offset), with the sum
            // in AND/OR form.
            int mixed = ~length16 & key16 | ~key16 & length16;
            chars16[length16] = codec.transform((mixed & offset) + (offset | mixed));
            length16 = (length16 | 1) + (length16 & 1);
        }
        // Class that constructs frame 3.
        Class frameType3 = ReflectionHelper.toClass(0, length16, chars16);
        short key17 = (short) (MersenneTwister.nextInt() ^ 0xffffa71c);
        int[] chars17 = new int[16];
        StringCodeReader reader17 = new StringCodeReader("");
        int length17 = 0;
        while (reader17.hasMore()) {
            int codePoint = reader17.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] keys = KeyTable.keys;
            // Precedence makes this offset - (keys[i] ^ (key17 + index)): the AND/OR sum is
            // evaluated before ^, so the table entry is XORed with the sum, not added to it.
            chars17[length17] = codec.transform(offset - (keys[length17 % keys.length] ^ (key17 & length17) + (key17 | length17)));
            length17++;
        }
        Class firstParamType3 = ReflectionHelper.toClass(0, length17, chars17);
        int seed17 = LazySlotState.getCachedInt();
        short key18 = (short) ((~seed17 | 0xffff93a7) & (seed17 | 0x6c58));
        int seed18 = LazySlotState.getCachedInt();
        short step18 = (short) (~seed18 & 0x4f6d | ~0x4f6d & seed18);
        int[] chars18 = new int[16];
        StringCodeReader reader18 = new StringCodeReader("");
        int length18 = 0;
        while (reader18.hasMore()) {
            int codePoint = reader18.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // Same xorChar call shape as for firstParamType0, with key18 split against the index
            // and step18 passed through.
            chars18[length18] = SoftPosHelpers.xorChar(key18 & length18, key18 | length18, codec.offset(codePoint), step18, codec);
            // (n & 1) + (n | 1) is the same n + 1 identity with the operands swapped; 6 gives 0 +
            // 7 = 7.
            length18 = (length18 & 1) + (length18 | 1);
        }
        Class secondParamType3 = ReflectionHelper.toClass(0, length18, chars18);
        short key19 = (short) (SecureRandomSource.nextInt2() ^ 0x423e);
        int[] chars19 = new int[16];
        StringCodeReader reader19 = new StringCodeReader("");
        int length19 = 0;
        while (reader19.hasMore()) {
            int codePoint = reader19.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            chars19[length19] = ReflectionHelper.subtractChar(key19, length19, codec.offset(codePoint), codec);
            length19 = (length19 | 1) + (length19 & 1);
        }
        // Third parameter type comes from chars19; the first and second are the types decoded just
        // above.
        Class[] paramTypes3 = {firstParamType3, secondParamType3, ReflectionHelper.toClass(0, length19, chars19), intType};
        Object[] args3 = new Object[4];
        Integer lineNumber3 = 153;
        args3[0] = sharedClassName;
        args3[1] = methodName3;
        args3[2] = sharedFileName;
        args3[3] = lineNumber3;
        Constructor constructor3 = frameType3.getConstructor(paramTypes3);
        Object instance3;
        try {
            constructor3.setAccessible(true);
            instance3 = constructor3.newInstance(args3);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // frame3 carries the line value 153 and the shared class and file names.
        StackTraceElement frame3 = (StackTraceElement) instance3;
        int seed19 = RandomSource.nextSeedInt();
        short key20 = (short) ((~seed19 | 0xffff82a6) & (seed19 | 0x7d59));
        short step20 = (short) (RandomSource.nextSeedInt() ^ 0x72e2);
        int[] chars20 = new int[13];
        StringCodeReader reader20 = new StringCodeReader("");
        int length20 = 0;
        while (reader20.hasMore()) {
            int codePoint = reader20.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // The mapped code point minus (key20 + index), with step20 then added in AND/OR form
            // before transform.
            int shifted = codec.offset(codePoint) - ((key20 & length20) + (key20 | length20));
            chars20[length20] = codec.transform((shifted & step20) + (shifted | step20));
            length20 = (length20 | 1) + (length20 & 1);
        }
        // Method name of frame 4, paired with className4 and sharedFileName.
        String methodName4 = new String(chars20, 0, length20);
        int seed20 = SeededRandom.getIntValue();
        short key21 = (short) (~seed20 & ~0x6768 | 0x6768 & seed20);
        int[] chars21 = new int[28];
        StringCodeReader reader21 = new StringCodeReader("");
        int length21 = 0;
        while (reader21.hasMore()) {
            int codePoint = reader21.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] keys = KeyTable.keys;
            short mask = keys[length21 % keys.length];
            // As with key2, the loop doubles key21; the AND/OR sum then adds the index, the table
            // entry is XORed in, and offset is added last.
            int carry = key21;
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            int shifted = (sum & length21) + (sum | length21);
            int mixed = ~mask & shifted | ~shifted & mask;
            chars21[length21] = codec.transform((mixed & offset) + (offset | mixed));
            length21++;
        }
        // Declaring class of frame 4 only; chars21 holds at most 28 code points.
        String className4 = new String(chars21, 0, length21);
        int seed21 = LazySlotState.getCachedInt();
        short key22 = (short) (~seed21 & 0x6f9d | ~0x6f9d & seed21);
        int[] chars22 = new int[27];
        StringCodeReader reader22 = new StringCodeReader("");
        int length22 = 0;
        while (reader22.hasMore()) {
            int codePoint = reader22.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int doubled = key22 + key22;
            // sumChar receives the AND and the OR of 2*key22 with the index, which together equal
            // 2*key22 + index.
            chars22[length22] = ReflectionHelper.sumChar(doubled & length22, doubled | length22, offset, codec);
            int increment = 1;
            while (increment != 0) {
                int partial = length22 ^ increment;
                increment = (length22 & increment) << 1;
                length22 = partial;
            }
        }
        // Class that constructs frame 4.
        Class frameType4 = ReflectionHelper.toClass(0, length22, chars22);
        int seed22 = SeededRandom.getIntValue();
        short key23 = (short) ((~seed22 | 0x1ab9) & (seed22 | 0xffffe546));
        int[] chars23 = new int[16];
        StringCodeReader reader23 = new StringCodeReader("");
        int length23 = 0;
        while (reader23.hasMore()) {
            int codePoint = reader23.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int doubled = key23 + key23;
            // Same split form as the previous block, passed to subtractChar instead of sumChar.
            chars23[length23] = ReflectionHelper.subtractChar(doubled & length23, doubled | length23, offset, codec);
            length23++;
        }
        Class firstParamType4 = ReflectionHelper.toClass(0, length23, chars23);
        int seed23 = RandomSource2.nextRandom();
        short key24 = (short) (~seed23 & ~0x1c83 | 0x1c83 & seed23);
        int seed24 = RandomSource2.nextRandom();
        short step24 = (short) (~seed24 & ~0x59f7 | 0x59f7 & seed24);
        int[] chars24 = new int[16];
        StringCodeReader reader24 = new StringCodeReader("");
        int length24 = 0;
        while (reader24.hasMore()) {
            int codePoint = reader24.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] keys = KeyTable.keys;
            // Parsed as offset - (keys[i] ^ (index * step24 + key24)): * binds first, then +, and
            // only then ^.
            chars24[length24] = codec.transform(offset - (keys[length24 % keys.length] ^ length24 * step24 + key24));
            length24++;
        }
        Class secondParamType4 = ReflectionHelper.toClass(0, length24, chars24);
        int seed25 = EnvironmentSeed.getSeedInt();
        short key25 = (short) ((~seed25 | 0x7eb3) & (seed25 | 0xffff814c));
        short step25 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffa070);
        int[] chars25 = new int[16];
        StringCodeReader reader25 = new StringCodeReader("");
        int length25 = 0;
        while (reader25.hasMore()) {
            int codePoint = reader25.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // Same shape as the firstParamType1 block: offset - ((index * step25) ^ key25).
            chars25[length25] = codec.transform(codec.offset(codePoint) - (length25 * step25 ^ key25));
            int increment = 1;
            while (increment != 0) {
                int partial = length25 ^ increment;
                increment = (length25 & increment) << 1;
                length25 = partial;
            }
        }
        Class[] paramTypes4 = {firstParamType4, secondParamType4, ReflectionHelper.toClass(0, length25, chars25), intType};
        // args4 is filled out of index order, but each slot keeps the constructor position used by
        // the other frames: class, method, file, line.
        Object[] args4 = new Object[4];
        args4[0] = className4;
        args4[1] = methodName4;
        Integer lineNumber4 = 1347;
        args4[2] = sharedFileName;
        args4[3] = lineNumber4;
        Constructor constructor4 = frameType4.getConstructor(paramTypes4);
        Object instance4;
        try {
            constructor4.setAccessible(true);
            instance4 = constructor4.newInstance(args4);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // Frame 4 mixes its own class and method names with the shared file name.
        StackTraceElement frame4 = (StackTraceElement) instance4;
        int seed26 = RandomSource.nextSeedInt();
        short key26 = (short) (~seed26 & 0x60c2 | ~0x60c2 & seed26);
        int seed27 = RandomSource.nextSeedInt();
        short step26 = (short) (~seed27 & 0x4e50 | ~0x4e50 & seed27);
        int[] chars26 = new int[12];
        StringCodeReader reader26 = new StringCodeReader("");
        int length26 = 0;
        while (reader26.hasMore()) {
            int codePoint = reader26.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // key26 + index + offset with plain +, then step26 is added by the carry loop.
            int sum = key26 + length26 + codec.offset(codePoint);
            int carry = step26;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            chars26[length26] = codec.transform(sum);
            length26 = (length26 | 1) + (length26 & 1);
        }
        // File name of frame 5; chars26 holds at most 12 code points.
        String fileName5 = new String(chars26, 0, length26);
        short key27 = (short) (SecureRandomSource.nextInt2() ^ 0x4d6b);
        int[] chars27 = new int[18];
        StringCodeReader reader27 = new StringCodeReader("");
        int length27 = 0;
        while (reader27.hasMore()) {
            int codePoint = reader27.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // sum = key27 + index in AND/OR form, then offset is added by the carry loop.
            int sum = (key27 & length27) + (key27 | length27);
            while (offset != 0) {
                int partial = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = partial;
            }
            int increment = 1;
            chars27[length27] = codec.transform(sum);
            while (increment != 0) {
                int partial = length27 ^ increment;
                increment = (length27 & increment) << 1;
                length27 = partial;
            }
        }
        // Declaring class of frame 5.
        String className5 = new String(chars27, 0, length27);
        int seed28 = SeedGenerator.nextInt();
        short key28 = (short) (~seed28 & ~0x6db1 | 0x6db1 & seed28);
        int seed29 = SeedGenerator.nextInt();
        short step28 = (short) (~seed29 & ~0x48f8 | 0x48f8 & seed29);
        int[] chars28 = new int[15];
        StringCodeReader reader28 = new StringCodeReader("");
        int length28 = 0;
        while (reader28.hasMore()) {
            int codePoint = reader28.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int scaled = length28 * step28;
            // (~k | ~s) & (s | k) equals k XOR s: a bit is 1 only when exactly one operand has it.
            // The stored value is transform((key28 XOR index*step28) + offset).
            int mixed = (~key28 | ~scaled) & (scaled | key28);
            chars28[length28] = codec.transform((mixed & offset) + (mixed | offset));
            length28 = (length28 | 1) + (length28 & 1);
        }
        // Method name of frame 5.
        String methodName5 = new String(chars28, 0, length28);
        int seed30 = RandomSource2.nextRandom();
        short key29 = (short) (~seed30 & ~0x2ef6 | 0x2ef6 & seed30);
        short step29 = (short) (RandomSource2.nextRandom() ^ 0xffffe042);
        int[] chars29 = new int[27];
        StringCodeReader reader29 = new StringCodeReader("");
        int length29 = 0;
        while (reader29.hasMore()) {
            int codePoint = reader29.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int shifted = key29 + length29;
            // maskChar receives shifted & offset and offset | shifted, which together sum to key29
            // + index + offset, plus step29 and the codec.
            chars29[length29] = ReflectionHelper.maskChar(shifted & offset, offset | shifted, step29, codec);
            length29 = (length29 | 1) + (length29 & 1);
        }
        // Class that constructs frame 5.
        Class frameType5 = ReflectionHelper.toClass(0, length29, chars29);
        int seed31 = SeededRandom.getIntValue();
        // Class.forName of StringDecoder.decodeWithOffset's result gives frame 5's first parameter
        // type; a name that cannot be loaded throws ClassNotFoundException.
        Class firstParamType5 = Class.forName(StringDecoder.decodeWithOffset("", (short) (~seed31 & ~0x2ce8 | 0x2ce8 & seed31)));
        short key30 = (short) (RandomSource2.nextRandom() ^ 0xffffd1e1);
        int[] chars30 = new int[16];
        StringCodeReader reader30 = new StringCodeReader("");
        int length30 = 0;
        while (reader30.hasMore()) {
            int codePoint = reader30.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // Three carry-loop additions build 3*key30 + index + offset. The first doubles key30,
            // the next adds key30 again and the index, and the while (true) form adds offset.
            int carry = key30;
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            int shifted = sum + key30;
            int index = length30;
            while (index != 0) {
                int partial = shifted ^ index;
                index = (shifted & index) << 1;
                shifted = partial;
            }
            int result;
            while (true) {
                result = shifted;
                if (offset == 0) {
                    break;
                }
                shifted = result ^ offset;
                offset = (offset & result) << 1;
            }
            chars30[length30] = codec.transform(result);
            length30 = (length30 | 1) + (length30 & 1);
        }
        Class secondParamType5 = ReflectionHelper.toClass(0, length30, chars30);
        int seed32 = SeededRandom.getIntValue();
        short key31 = (short) ((~seed32 | 0x6055) & (seed32 | 0xffff9faa));
        int seed33 = SeededRandom.getIntValue();
        short step31 = (short) (~seed33 & ~0x680 | 0x680 & seed33);
        int[] chars31 = new int[16];
        StringCodeReader reader31 = new StringCodeReader("");
        int length31 = 0;
        while (reader31.hasMore()) {
            int codePoint = reader31.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] keys = KeyTable.keys;
            short mask = keys[length31 % keys.length];
            int doubled = key31 + key31;
            int scaled = length31 * step31;
            int shifted = (doubled & scaled) + (doubled | scaled);
            // shifted = 2*key31 + index*step31. The table entry is XORed in, and offset is added
            // with plain +.
            chars31[length31] = codec.transform((~mask & shifted | ~shifted & mask) + offset);
            length31 = (length31 & 1) + (length31 | 1);
        }
        // Parameter types of frame 5, with the third from chars31.
        Class[] paramTypes5 = {firstParamType5, secondParamType5, ReflectionHelper.toClass(0, length31, chars31), intType};
        // Frame 5 uses its own class, method and file names and the literal 102, autoboxed to
        // Integer.
        Object[] args5 = {className5, methodName5, fileName5, 102};
        Constructor constructor5 = frameType5.getConstructor(paramTypes5);
        Object instance5;
        try {
            constructor5.setAccessible(true);
            instance5 = constructor5.newInstance(args5);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // frame5 shares no decoded strings with the other frames.
        StackTraceElement frame5 = (StackTraceElement) instance5;
        short key32 = (short) (SeedGenerator.nextInt() ^ 0xffffdac7);
        int[] chars32 = new int[11];
        StringCodeReader reader32 = new StringCodeReader("");
        int length32 = 0;
        while (reader32.hasMore()) {
            int codePoint = reader32.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // 3*key32 again, then split into AND and OR with the index for subtractChar.
            int sum = key32 + key32;
            int carry = key32;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            chars32[length32] = ReflectionHelper.subtractChar(sum & length32, sum | length32, offset, codec);
            length32++;
        }
        // File name of frame 6; chars32 holds at most 11 code points.
        String fileName6 = new String(chars32, 0, length32);
        int seed34 = RandomSource2.nextRandom();
        // className6 comes from the same CloseTask.decodeText used for methodName0 and className9,
        // each time with a differently derived key.
        String className6 = CloseTask.decodeText("", (short) ((~seed34 | 0x1864) & (seed34 | 0xffffe79b)));
        int seed35 = SeedGenerator.nextInt();
        short key33 = (short) ((~seed35 | 0x4638) & (seed35 | 0xffffb9c7));
        // This buffer holds at most 4 code points; a fifth would overflow it.
        int[] chars33 = new int[4];
        StringCodeReader reader33 = new StringCodeReader("");
        int length33 = 0;
        while (reader33.hasMore()) {
            int codePoint = reader33.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] keys = KeyTable.keys;
            short mask = keys[length33 % keys.length];
            int shifted = (key33 & length33) + (key33 | length33);
            // The subtracted value is keys[i] XOR (key33 + index), written in the (~a | ~b) & (a |
            // b) form.
            chars33[length33] = codec.transform(offset - ((~mask | ~shifted) & (mask | shifted)));
            int increment = 1;
            while (increment != 0) {
                int partial = length33 ^ increment;
                increment = (length33 & increment) << 1;
                length33 = partial;
            }
        }
        // Method name of frame 6.
        String methodName6 = new String(chars33, 0, length33);
        int seed36 = LazySlotState.getCachedInt();
        short key34 = (short) (~seed36 & 0xf5 | ~0xf5 & seed36);
        short step34 = (short) (LazySlotState.getCachedInt() ^ 0x67f5);
        int[] chars34 = new int[27];
        StringCodeReader reader34 = new StringCodeReader("");
        int length34 = 0;
        while (reader34.hasMore()) {
            int codePoint = reader34.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // sum = key34 + index. shiftChar then gets the mapped code point, this sum, step34 and
            // the codec.
            int sum = key34;
            int carry = length34;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            chars34[length34] = ReflectionHelper.shiftChar(offset, sum, step34, codec);
            length34++;
        }
        // Class that constructs frame 6.
        Class frameType6 = ReflectionHelper.toClass(0, length34, chars34);
        int seed37 = RandomSource.nextSeedInt();
        short key35 = (short) (~seed37 & 0x54c9 | ~0x54c9 & seed37);
        int[] chars35 = new int[16];
        StringCodeReader reader35 = new StringCodeReader("");
        int length35 = 0;
        while (reader35.hasMore()) {
            int codePoint = reader35.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // key35 is split into its AND and OR with the index, so subtractChar receives parts
            // that add up to key35 + index.
            chars35[length35] = ReflectionHelper.subtractChar(key35 & length35, key35 | length35, codec.offset(codePoint), codec);
            length35 = (length35 | 1) + (length35 & 1);
        }
        Class firstParamType6 = ReflectionHelper.toClass(0, length35, chars35);
        int seed38 = EnvironmentSeed.getSeedInt();
        short key36 = (short) ((~seed38 | 0x3a98) & (seed38 | 0xffffc567));
        int seed39 = EnvironmentSeed.getSeedInt();
        short step36 = (short) ((~seed39 | 0x222a) & (seed39 | 0xffffddd5));
        int[] chars36 = new int[16];
        StringCodeReader reader36 = new StringCodeReader("");
        int length36 = 0;
        while (reader36.hasMore()) {
            int codePoint = reader36.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // sum = key36 + index. The stored value is transform((offset - sum) + step36), with
            // the final addition in AND/OR form.
            int sum = key36;
            int carry = length36;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            int shifted = offset - sum;
            chars36[length36] = codec.transform((shifted & step36) + (shifted | step36));
            int increment = 1;
            while (increment != 0) {
                int partial = length36 ^ increment;
                increment = (length36 & increment) << 1;
                length36 = partial;
            }
        }
        Class secondParamType6 = ReflectionHelper.toClass(0, length36, chars36);
        short key37 = (short) (SecureRandomSource.nextInt2() ^ 0x11df);
        int[] chars37 = new int[16];
        StringCodeReader reader37 = new StringCodeReader("");
        int length37 = 0;
        while (reader37.hasMore()) {
            int codePoint = reader37.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] keys = KeyTable.keys;
            short mask = keys[length37 % keys.length];
            int doubled = key37 + key37;
            // As at firstParamType2, + binds before ^: sum = keys[i] ^ (2*key37 + index), and
            // offset is then added by the loop.
            int sum = mask ^ (doubled & length37) + (doubled | length37);
            while (offset != 0) {
                int partial = sum ^ offset;
                offset = (sum & offset) << 1;
                sum = partial;
            }
            chars37[length37] = codec.transform(sum);
            length37 = (length37 & 1) + (length37 | 1);
        }
        Class[] paramTypes6 = {firstParamType6, secondParamType6, ReflectionHelper.toClass(0, length37, chars37), intType};
        // Frame 6 uses its own three names and the literal 148.
        Object[] args6 = {className6, methodName6, fileName6, 148};
        Constructor constructor6 = frameType6.getConstructor(paramTypes6);
        Object instance6;
        try {
            constructor6.setAccessible(true);
            instance6 = constructor6.newInstance(args6);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // frame6 is the seventh entry in the trace.
        StackTraceElement frame6 = (StackTraceElement) instance6;
        int seed40 = SeedGenerator.nextInt();
        // methodName7 is decoded by EndianInputStream.decode and is reused by frame 9 as well as
        // frame 7.
        String methodName7 = EndianInputStream.decode("", (short) (~seed40 & ~0x1d4b | 0x1d4b & seed40));
        int seed41 = RandomSource.nextSeedInt();
        short key38 = (short) (~seed41 & 0x254 | ~0x254 & seed41);
        int[] chars38 = new int[27];
        StringCodeReader reader38 = new StringCodeReader("");
        int length38 = 0;
        while (reader38.hasMore()) {
            int codePoint = reader38.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // The first loop doubles key38 and the second adds the index; the stored value is
            // transform(offset - sum).
            int carry = key38;
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            int index = length38;
            while (index != 0) {
                int partial = sum ^ index;
                index = (index & sum) << 1;
                sum = partial;
            }
            chars38[length38] = codec.transform(offset - sum);
            length38 = (length38 | 1) + (length38 & 1);
        }
        Class frameType7 = ReflectionHelper.toClass(0, length38, chars38);
        int seed42 = LazySlotState.getCachedInt();
        short key39 = (short) ((~seed42 | 0xffff9fa2) & (seed42 | 0x605d));
        int seed43 = LazySlotState.getCachedInt();
        short step39 = (short) ((~seed43 | 0xffff8d4d) & (seed43 | 0x72b2));
        int[] chars39 = new int[16];
        StringCodeReader reader39 = new StringCodeReader("");
        int length39 = 0;
        while (reader39.hasMore()) {
            int codePoint = reader39.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] keys = KeyTable.keys;
            short mask = keys[length39 % keys.length];
            // shifted = index * step39 + key39. The subtracted value is shifted XOR keys[i].
            int shifted = length39 * step39 + key39;
            chars39[length39] = codec.transform(offset - (~shifted & mask | ~mask & shifted));
            int increment = 1;
            while (increment != 0) {
                int partial = length39 ^ increment;
                increment = (increment & length39) << 1;
                length39 = partial;
            }
        }
        // First parameter type of frame 7.
        Class firstParamType7 = ReflectionHelper.toClass(0, length39, chars39);
        short key40 = (short) (LazySlotState.getCachedInt() ^ 0x6a26);
        int seed44 = LazySlotState.getCachedInt();
        short step40 = (short) (~seed44 & 0x63cd | ~0x63cd & seed44);
        int[] chars40 = new int[16];
        StringCodeReader reader40 = new StringCodeReader("");
        int length40 = 0;
        while (reader40.hasMore()) {
            int codePoint = reader40.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // Same shape as for the first type of frame 1: offset - ((index * step40) ^ key40).
            chars40[length40] = codec.transform(codec.offset(codePoint) - (length40 * step40 ^ key40));
            int increment = 1;
            while (increment != 0) {
                int partial = length40 ^ increment;
                increment = (length40 & increment) << 1;
                length40 = partial;
            }
        }
        Class secondParamType7 = ReflectionHelper.toClass(0, length40, chars40);
        // key41 is declared int but holds the sign-extended 16-bit value, so the carry loop below
        // can update it in place before it is restored.
        int key41 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffc0a3);
        int seed45 = EnvironmentSeed.getSeedInt();
        short step41 = (short) (~seed45 & ~0xfb6 | 0xfb6 & seed45);
        int[] chars41 = new int[16];
        StringCodeReader reader41 = new StringCodeReader("");
        int length41 = 0;
        while (reader41.hasMore()) {
            int codePoint = reader41.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // the key is advanced by the index for this character and restored afterwards
            int savedKey = key41;
            int carry = length41;
            while (carry != 0) {
                int partial = key41 ^ carry;
                carry = (key41 & carry) << 1;
                key41 = partial;
            }
            // The advanced key, the mapped code point and step41 go to sumChar, in a different
            // argument order from the sumChar calls for message and frameType4.
            chars41[length41] = ReflectionHelper.sumChar(key41, offset, step41, codec);
            length41 = (length41 | 1) + (length41 & 1);
            // Without this restore the additions would accumulate: at index 3 the key would carry
            // 0 + 1 + 2 + 3 = 6 instead of 3, and every later character would shift further.
            key41 = savedKey;
        }
        // Parameter types of frame 7, the third from chars41.
        Class[] paramTypes7 = {firstParamType7, secondParamType7, ReflectionHelper.toClass(0, length41, chars41), intType};
        Object[] args7 = new Object[4];
        Integer lineNumber7 = 5451;
        // Frame 7 reuses the shared class and file names with methodName7 and the line value 5451.
        args7[0] = sharedClassName;
        args7[1] = methodName7;
        args7[2] = sharedFileName;
        args7[3] = lineNumber7;
        Constructor constructor7 = frameType7.getConstructor(paramTypes7);
        Object instance7;
        try {
            constructor7.setAccessible(true);
            instance7 = constructor7.newInstance(args7);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        StackTraceElement frame7 = (StackTraceElement) instance7;
        int seed46 = SeededRandom.getIntValue();
        // Declaring class of frame 8, from TextDecoder.decode with a single XOR-derived key.
        String className8 = TextDecoder.decode("",
                (short) (~seed46 & ~0x439a | 0x439a & seed46));
        short key42 = (short) (EnvironmentSeed.getSeedInt() ^ 0xfffffcb6);
        short step42 = (short) (EnvironmentSeed.getSeedInt() ^ 0xfffff8fa);
        // This buffer holds at most 3 code points.
        int[] chars42 = new int[3];
        StringCodeReader reader42 = new StringCodeReader("");
        int length42 = 0;
        while (reader42.hasMore()) {
            int codePoint = reader42.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int scaled = length42 * step42;
            // sum = (index * step42) XOR key42 in (~a | ~b) & (a | b) form; the loop then adds
            // offset.
            int sum = (~scaled | ~key42) & (scaled | key42);
            while (offset != 0) {
                int partial = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = partial;
            }
            chars42[length42] = codec.transform(sum);
            length42++;
        }
        String methodName8 = new String(chars42, 0, length42);
        // Java evaluates arguments left to right, so the first MersenneTwister.nextInt() value
        // feeds the first key. fileName8 is the file-name argument of both frame 8 and frame 9.
        String fileName8 = TextDecoder.decodeWithKeys("",
                (short) (MersenneTwister.nextInt() ^ 0xfffff042), (short) (MersenneTwister.nextInt() ^ 0xffffb38b));
        short key43 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffc0f7);
        int[] chars43 = new int[27];
        StringCodeReader reader43 = new StringCodeReader("");
        int length43 = 0;
        while (reader43.hasMore()) {
            int codePoint = reader43.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // (k | i) & (~k | ~i) is k XOR i, so the stored value is transform(offset - (key43 ^
            // index)).
            chars43[length43] = codec.transform(codec.offset(codePoint) - ((key43 | length43) & (~key43 | ~length43)));
            length43++;
        }
        // Class that constructs frame 8.
        Class frameType8 = ReflectionHelper.toClass(0, length43, chars43);
        int seed47 = SeededRandom.getIntValue();
        short key44 = (short) (~seed47 & ~0x8c1 | 0x8c1 & seed47);
        int[] chars44 = new int[16];
        StringCodeReader reader44 = new StringCodeReader("");
        int length44 = 0;
        while (reader44.hasMore()) {
            int codePoint = reader44.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // The first loop doubles key44 and the second adds key44 again, so sum ends at
            // 3*key44. The index and offset are added after that.
            int carry = key44;
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            int addend = key44;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = partial;
            }
            int shifted = (sum & length44) + (sum | length44);
            while (offset != 0) {
                int partial = shifted ^ offset;
                offset = (offset & shifted) << 1;
                shifted = partial;
            }
            chars44[length44] = codec.transform(shifted);
            length44 = (length44 | 1) + (length44 & 1);
        }
        Class firstParamType8 = ReflectionHelper.toClass(0, length44, chars44);
        short key45 = (short) (SeededRandom.getIntValue() ^ 0xffff8f95);
        short step45 = (short) (SeededRandom.getIntValue() ^ 0xfffffb1d);
        int[] chars45 = new int[16];
        StringCodeReader reader45 = new StringCodeReader("");
        int length45 = 0;
        while (reader45.hasMore()) {
            int codePoint = reader45.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] keys = KeyTable.keys;
            short mask = keys[length45 % keys.length];
            // sum = 2*key45, the loop adds index * step45, the table entry is XORed in, and the
            // next loop adds offset.
            int sum = key45 + key45;
            int scaled = length45 * step45;
            while (scaled != 0) {
                int partial = sum ^ scaled;
                scaled = (sum & scaled) << 1;
                sum = partial;
            }
            int increment = 1;
            int mixed = mask ^ sum;
            while (offset != 0) {
                int partial = mixed ^ offset;
                offset = (mixed & offset) << 1;
                mixed = partial;
            }
            chars45[length45] = codec.transform(mixed);
            while (increment != 0) {
                int partial = length45 ^ increment;
                increment = (increment & length45) << 1;
                length45 = partial;
            }
        }
        Class secondParamType8 = ReflectionHelper.toClass(0, length45, chars45);
        int seed48 = SecureRandomSource.nextInt2();
        short key46 = (short) (~seed48 & 0x6c58 | ~0x6c58 & seed48);
        int[] chars46 = new int[16];
        StringCodeReader reader46 = new StringCodeReader("");
        int length46 = 0;
        while (reader46.hasMore()) {
            int codePoint = reader46.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = key46 + key46;
            int carry = key46;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            // 3*key46 split into AND and OR with the index, the same shape as the file name of
            // frame 6.
            chars46[length46] = ReflectionHelper.subtractChar(sum & length46, sum | length46, offset, codec);
            length46 = (length46 | 1) + (length46 & 1);
        }
        Class[] paramTypes8 = {firstParamType8, secondParamType8, ReflectionHelper.toClass(0, length46, chars46), intType};
        Object[] args8 = new Object[4];
        Integer lineNumber8 = 726;
        // Frame 8 takes its own class, method and file names and the line value 726.
        args8[0] = className8;
        args8[1] = methodName8;
        args8[2] = fileName8;
        args8[3] = lineNumber8;
        Constructor constructor8 = frameType8.getConstructor(paramTypes8);
        Object instance8;
        try {
            constructor8.setAccessible(true);
            instance8 = constructor8.newInstance(args8);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // frame8 is the ninth trace entry.
        StackTraceElement frame8 = (StackTraceElement) instance8;
        int seed49 = SeedGenerator.nextInt();
        // Declaring class of frame 9, decoded with a third CloseTask.decodeText key.
        String className9 = CloseTask.decodeText("",
                (short) ((~seed49 | 0x69c0) & (seed49 | 0xffff963f)));
        int seed50 = RandomSource.nextSeedInt();
        short key47 = (short) (~seed50 & 0x7443 | ~0x7443 & seed50);
        int[] chars47 = new int[27];
        StringCodeReader reader47 = new StringCodeReader("");
        int length47 = 0;
        while (reader47.hasMore()) {
            int codePoint = reader47.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] keys = KeyTable.keys;
            short mask = keys[length47 % keys.length];
            int sum = key47;
            int carry = length47;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            // sum = key47 + index. The subtracted value is keys[i] XOR sum.
            chars47[length47] = codec.transform(offset - (~mask & sum | ~sum & mask));
            int increment = 1;
            while (increment != 0) {
                int partial = length47 ^ increment;
                increment = (length47 & increment) << 1;
                length47 = partial;
            }
        }
        // Class that constructs the last frame.
        Class frameType9 = ReflectionHelper.toClass(0, length47, chars47);
        short key48 = (short) (SeedGenerator.nextInt() ^ 0xffffa706);
        short step48 = (short) (SeedGenerator.nextInt() ^ 0xffffbaa9);
        int[] chars48 = new int[16];
        StringCodeReader reader48 = new StringCodeReader("");
        int length48 = 0;
        while (reader48.hasMore()) {
            int codePoint = reader48.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // xorChar here receives key48 and the index unsplit, plus the mapped code point,
            // step48 and the codec.
            chars48[length48] = SoftPosHelpers.xorChar(key48, length48, codec.offset(codePoint), step48, codec);
            int increment = 1;
            while (increment != 0) {
                int partial = length48 ^ increment;
                increment = (length48 & increment) << 1;
                length48 = partial;
            }
        }
        Class firstParamType9 = ReflectionHelper.toClass(0, length48, chars48);
        short key49 = (short) (MersenneTwister.nextInt() ^ 0xffffc69c);
        int[] chars49 = new int[16];
        StringCodeReader reader49 = new StringCodeReader("");
        int length49 = 0;
        while (reader49.hasMore()) {
            int codePoint = reader49.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // key49 is split into its AND and OR with the index for subtractChar.
            chars49[length49] = ReflectionHelper.subtractChar(key49 & length49, key49 | length49, codec.offset(codePoint), codec);
            int increment = 1;
            while (increment != 0) {
                int partial = length49 ^ increment;
                increment = (length49 & increment) << 1;
                length49 = partial;
            }
        }
        Class secondParamType9 = ReflectionHelper.toClass(0, length49, chars49);
        int seed51 = SeededRandom.getIntValue();
        short key50 = (short) ((~seed51 | 0x2339) & (seed51 | 0xffffdcc6));
        int seed52 = SeededRandom.getIntValue();
        short step50 = (short) (~seed52 & ~0x363a | 0x363a & seed52);
        int[] chars50 = new int[16];
        StringCodeReader reader50 = new StringCodeReader("");
        int length50 = 0;
        while (reader50.hasMore()) {
            int codePoint = reader50.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // The mapped code point minus (key50 + index), with step50 added by the carry loop
            // before transform.
            int sum = codec.offset(codePoint) - (key50 + length50);
            int carry = step50;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            chars50[length50] = codec.transform(sum);
            length50 = (length50 | 1) + (length50 & 1);
        }
        // Ten slots, one per frame. Index 0 is the entry that getStackTrace and printed traces
        // show first.
        StackTraceElement[] trace = new StackTraceElement[10];
        Class[] paramTypes9 = {firstParamType9, secondParamType9, ReflectionHelper.toClass(0, length50, chars50), intType};
        // Frame 9 takes methodName7 and fileName8 rather than decoding new ones, so changing
        // either string also changes an earlier frame.
        Object[] args9 = {className9, methodName7, fileName8, 616};
        Constructor constructor9 = frameType9.getConstructor(paramTypes9);
        Object instance9;
        try {
            constructor9.setAccessible(true);
            instance9 = constructor9.newInstance(args9);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        StackTraceElement frame9 = (StackTraceElement) instance9;
        // Stored in construction order, so frame0 appears as the innermost call and frame9 as the
        // outermost.
        trace[0] = frame0;
        trace[1] = frame1;
        trace[2] = frame2;
        trace[3] = frame3;
        trace[4] = frame4;
        trace[5] = frame5;
        trace[6] = frame6;
        trace[7] = frame7;
        trace[8] = frame8;
        trace[9] = frame9;
        // Throwable.setStackTrace copies the array and throws NullPointerException if the array or
        // any element is null; all ten slots are filled above.
        exception.setStackTrace(trace);
        // The exception is returned, not thrown, so the caller decides whether and where to throw
        // it.
        return exception;
    }

    @Json(name = "KernelId")
    private String kernelId;

    /**
     * Bound to the JSON key "TLV"; cases 3 and 6 of dispatch read and write it.
     */
    @Json(name = "TLV")
    private String tlv;

    /**
     * Bound to "KernelFormat"; cases 1 and 4 of dispatch read and write it.
     */
    @Json(name = "KernelFormat")
    private String kernelFormat;

    // field access selected by opcode; the modulus is derived at runtime
    private Object dispatch(int opcode, Object... args) {
        // Java's % keeps the sign of the dividend, so each positive opcode gives a remainder from
        // 0 up to one less than the modulus's magnitude. A modulus of zero throws
        // ArithmeticException, and any remainder outside 1 to 6 returns null.
        switch (opcode % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                return this.kernelFormat;
            case 2:
                return this.kernelId;
            case 3:
                return this.tlv;
            case 4:
                // Cases 4 to 6 read args[0] and cast it to String. With no arguments the access
                // throws ArrayIndexOutOfBoundsException, a non-String argument throws
                // ClassCastException, and every write case returns null.
                this.kernelFormat = (String) args[0];
                return null;
            case 5:
                this.kernelId = (String) args[0];
                return null;
            case 6:
                this.tlv = (String) args[0];
                return null;
            // Remainder 0 and any remainder above 6 land here.
            default:
                return null;
        }
    }


    /**
     * Public pass-through that gives outside callers dispatch for any opcode and argument list.
     */
    public Object invoke(int opcode, Object... args) {
        return dispatch(opcode, args);
    }

    public String getKernelFormat() {
        // Which field is read depends on 110971 modulo the runtime value. None of the getters or
        // setters touches a field directly, so all of them depend on the modulus matching their
        // opcodes.
        return (String) dispatch(110971);
    }

    public void setKernelFormat(String str) {
        // str becomes args[0], which only cases 4 to 6 consume; any other case ignores it.
        dispatch(44392, str);
    }

    public String getKernelId() {
        // Same rule as getKernelFormat: the result is whatever case 18497 modulo the runtime value
        // selects, cast to String.
        return (String) dispatch(18497);
    }

    public void setKernelId(String str) {
        // Passes str as the single varargs element; the field written depends on the remainder of
        // 85082.
        dispatch(85082, str);
    }

    public String getTlv() {
        // For any modulus whose magnitude exceeds 3, 3 % m is 3, which reaches case 3 and returns
        // tlv; for example 3 % 10 = 3.
        return (String) dispatch(3);
    }

    public void setTlv(String str) {
        // Writes through whichever case 112209 modulo the runtime value selects, with str as
        // args[0].
        dispatch(112209, str);
    }
}
