/*
 * Provides two separate paths. The first is a static builder that assembles a NullPointerException
 * from a message and ten StackTraceElement frames built through reflection, then returns it
 * without throwing it. The second is a Runnable whose work is gated by an operation-code check.
 * The builder derives its strings and most parameter classes from keys computed at runtime and
 * mixed with code points, and each frame block follows the same order: decode the class, method
 * and file names, resolve a four-argument constructor, instantiate it and cast the result. The
 * gated path is reached through run() or dispatch(). It decrypts the payload's authorization data
 * through an attestation object obtained from owner.owner.api, persists the result, clears the
 * static PendingState.pendingRequest and then reports to owner.owner.listener. Failures in that
 * sequence are logged and reported as E100 rather than propagated.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Both instance entry points, run() and dispatch(), lead into the gated runCleanup; the static
 * builder below uses no instance state.
 */
public class CleanupTask2 implements Runnable {

    /**
     * The callback whose own owner field supplies both the api passed to AppConfig2.getAttestation
     * and the listener told of success or failure, so the chain owner.owner must be non-null when
     * runCleanup runs.
     */
    final VersionCheckCallback owner;
    /**
     * Supplies the encrypted authorization data and its KSN, read only in runCleanup, which passes
     * both to decrypt in that order.
     */
    final AuthorizationPayload config;

    /**
     * Stores both references as given without checking them, so a null surfaces only when
     * runCleanup dereferences it.
     */
    public CleanupTask2(VersionCheckCallback callback, AuthorizationPayload config) {
        this.owner = callback;
        this.config = config;
    }

    // Builds a NullPointerException whose message and stack trace elements are decoded at runtime.
    public static RuntimeException createDecoyException() throws Throwable {
        // The expression ~seed & ~0x1a93 | 0x1a93 & seed keeps the bits where seed and 0x1a93
        // agree, which equals seed ^ ~0x1a93. The short cast keeps only the low 16 bits, and they
        // are sign-extended when widened back to int. For a seed whose low half is 0x0003, key0 is
        // 0xe56f, which is -6801 as a short.
        int seed0 = EnvironmentSeed.getSeedInt();
        short key0 = (short) (~seed0 & ~0x1a93 | 0x1a93 & seed0);
        int seed1 = EnvironmentSeed.getSeedInt();
        // (~seed | 0x6678) & (seed | 0xffff9987) is the same bitwise-equality form and equals seed
        // ^ 0xffff9987, because 0xffff9987 is the complement of 0x6678. This shape and the plain
        // XOR shape recur for every key below.
        short key1 = (short) ((~seed1 | 0x6678) & (seed1 | 0xffff9987));
        // The array size sets the longest message this loop can hold: a reader yielding more than
        // 185 code points throws ArrayIndexOutOfBoundsException at the store. index0 ends as the
        // count actually written.
        int[] codes0 = new int[185];
        CodePointReader reader0 = new CodePointReader("");
        int index0 = 0;
        while (reader0.hasMore()) {
            // Each code point selects its own codec. That codec decodes the code point and is then
            // passed with key0, key1 and the position to SoftPosHelpers.decodeScaled, which
            // produces the stored code.
            int codePoint = reader0.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            codes0[index0] = SoftPosHelpers.decodeScaled(key0, index0, codec.decode(codePoint), key1, codec);
            index0++;
        }
        // Only the first index0 entries are used, so unfilled slots of the 185-entry buffer never
        // reach the message.
        String message = new String(codes0, 0, index0);
        // The exception is only created here; its captured trace is replaced at the end, after all
        // ten frames exist.
        NullPointerException exception = new NullPointerException(message);
        int seed2 = BitSeeder.nextSeedInt();
        // ~seed & 0x2c9d | ~0x2c9d & seed is plain XOR, so key3 is the low half of seed2 ^ 0x2c9d.
        // A low half of 0x0003 gives 0x2c9e, or 11422.
        short key3 = (short) (~seed2 & 0x2c9d | ~0x2c9d & seed2);
        int[] codes1 = new int[17];
        CodePointReader reader1 = new CodePointReader("");
        int index1 = 0;
        while (reader1.hasMore()) {
            int codePoint = reader1.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            codes1[index1] = ReflectionHelper.decodeIndexed(key3, index1, codec.decode(codePoint), codec);
            index1++;
        }
        // fileName0 feeds only frame 0.
        String fileName0 = new String(codes1, 0, index1);
        int seed3 = SecureRandomSource.nextInt2();
        short key5 = (short) ((~seed3 | 0xffffb750) & (seed3 | 0x48af));
        int seed4 = SecureRandomSource.nextInt2();
        short key6 = (short) ((~seed4 | 0xffffa882) & (seed4 | 0x577d));
        int[] codes2 = new int[48];
        CodePointReader reader2 = new CodePointReader("");
        int index2 = 0;
        // Same decode as the other loops, written as a loop controlled by break; step is reset to
        // 1 on every pass, so the trailing adder advances index2 by exactly one.
        while (true) {
            boolean hasMore = reader2.hasMore();
            int step = 1;
            if (!hasMore) {
                break;
            }
            int codePoint = reader2.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            int sum = key5;
            int carry = index2;
            // This carry loop is plain addition: XOR adds without carries, and the AND shifted
            // left feeds the carries back in until none remain, leaving sum = key5 + index2. For
            // key5 = 5 and index2 = 3: 5^3 = 6 with carry 2, 6^2 = 4 with carry 4, 4^4 = 0 with
            // carry 8, 0^8 = 8 with carry 0, so sum is 8.
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            codes2[index2] = ReflectionHelper.decodeShifted(value, sum, key6, codec);
            // Adds one to index2 with the same carry technique, so the next code point writes the
            // next slot.
            while (step != 0) {
                int next = index2 ^ step;
                step = (index2 & step) << 1;
                index2 = next;
            }
        }
        String className0 = new String(codes2, 0, index2);
        int seed5 = SeededRandom.getIntValue();
        short key8 = (short) ((~seed5 | 0x75cf) & (seed5 | 0xffff8a30));
        int[] codes3 = new int[7];
        CodePointReader reader3 = new CodePointReader("");
        int index3 = 0;
        while (reader3.hasMore()) {
            int codePoint = reader3.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            // The table is read once per code point and indexed modulo its length, so positions
            // wrap around it; an empty table would make the modulo throw ArithmeticException.
            short[] table = ReflectiveLoader.table;
            short tableKey = table[index3 % table.length];
            // With carry and sum both starting at key8, the loop adds key8 to itself, giving
            // 2*key8 before index3 is added by the next loop.
            int carry = key8;
            int sum = carry;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            int addend = index3;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = next;
            }
            // ~a & b | ~b & a is exclusive-or, so mixed = tableKey ^ (2*key8 + index3); the
            // following loop then adds the decoded value to it.
            int mixed = ~tableKey & sum | ~sum & tableKey;
            while (value != 0) {
                int next = mixed ^ value;
                value = (value & mixed) << 1;
                mixed = next;
            }
            codes3[index3] = codec.transform(mixed);
            // (i | 1) + (i & 1) equals i + 1, because OR plus AND of two numbers is their sum: i =
            // 2 gives 3 + 0 = 3, and i = 3 gives 3 + 1 = 4.
            index3 = (index3 | 1) + (index3 & 1);
        }
        String methodName0 = new String(codes3, 0, index3);
        int seed6 = SecureRandomSource.nextInt2();
        short key10 = (short) ((~seed6 | 0xffffb000) & (seed6 | 0x4fff));
        int[] codes4 = new int[27];
        CodePointReader reader4 = new CodePointReader("");
        int index4 = 0;
        while (reader4.hasMore()) {
            int codePoint = reader4.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            // (sum & value) + (value | sum) on the next line equals sum + value, so each stored
            // code is transform(2*key10 + index4 + value).
            int sum = key10 + key10 + index4;
            codes4[index4] = codec.transform((sum & value) + (value | sum));
            int step = 1;
            while (step != 0) {
                int next = index4 ^ step;
                step = (index4 & step) << 1;
                index4 = next;
            }
        }
        // Resolves a class from the first index4 decoded codes. Because StackTraceElement is final
        // and the result is cast to it later, any other decoded class fails at one of the later
        // reflective steps or at the cast.
        Class elementClass0 = ReflectionHelper.classForCodes(0, index4, codes4);
        int seed7 = SeedGenerator.nextInt();
        short key11 = (short) (~seed7 & ~0x1226 | 0x1226 & seed7);
        int[] codes5 = new int[16];
        CodePointReader reader5 = new CodePointReader("");
        int index5 = 0;
        while (reader5.hasMore()) {
            int codePoint = reader5.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            int doubled = key11 + key11;
            // decodeIndexed receives the AND and the OR of 2*key11 and index5 instead of their
            // sum; the two parts add up to 2*key11 + index5.
            codes5[index5] = ReflectionHelper.decodeIndexed(doubled & index5, doubled | index5, value, codec);
            int step = 1;
            while (step != 0) {
                int next = index5 ^ step;
                step = (step & index5) << 1;
                index5 = next;
            }
        }
        Class paramType0a = ReflectionHelper.classForCodes(0, index5, codes5);
        int seed8 = LazySlotState.getCachedInt();
        short key12 = (short) (~seed8 & 0x57d3 | ~0x57d3 & seed8);
        int seed9 = LazySlotState.getCachedInt();
        short key13 = (short) (~seed9 & 0x19b5 | ~0x19b5 & seed9);
        int[] codes6 = new int[16];
        CodePointReader reader6 = new CodePointReader("");
        int index6 = 0;
        while (reader6.hasMore()) {
            int codePoint = reader6.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            short[] table = ReflectiveLoader.table;
            short tableKey = table[index6 % table.length];
            // After the carry loop, sum is index6 * key13 + key12. The store subtracts sum ^
            // tableKey from the decoded value, taking the table entry at index6 % table.length.
            int sum = index6 * key13;
            int carry = key12;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            codes6[index6] = codec.transform(value - (~sum & tableKey | ~tableKey & sum));
            int step = 1;
            while (step != 0) {
                int next = index6 ^ step;
                step = (step & index6) << 1;
                index6 = next;
            }
        }
        Class paramType0b = ReflectionHelper.classForCodes(0, index6, codes6);
        int seed10 = SeedGenerator.nextInt();
        short key14 = (short) (~seed10 & ~0x47da | 0x47da & seed10);
        int seed11 = SeedGenerator.nextInt();
        short key15 = (short) ((~seed11 | 0x514b) & (seed11 | 0xffffaeb4));
        int[] codes7 = new int[16];
        CodePointReader reader7 = new CodePointReader("");
        int index7 = 0;
        while (reader7.hasMore()) {
            int codePoint = reader7.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            // Java binds * before ^, so the subtraction removes (index7 * key15) ^ key14 from the
            // decoded value; at index7 = 0 it removes just key14.
            codes7[index7] = codec.transform(codec.decode(codePoint) - (index7 * key15 ^ key14));
            index7++;
        }
        // The order must match StackTraceElement's public four-argument constructor: declaring
        // class, method name and file name as decoded classes, then int.class for the line number;
        // arguments0 mirrors that order.
        Class[] parameterTypes0 = new Class[4];
        parameterTypes0[0] = paramType0a;
        parameterTypes0[1] = paramType0b;
        parameterTypes0[2] = ReflectionHelper.classForCodes(0, index7, codes7);
        Class<Integer> intType = int.class;
        parameterTypes0[3] = intType;
        // 27 is autoboxed to Integer; newInstance unboxes it for the int parameter declared by
        // intType.
        Object[] arguments0 = {className0, methodName0, fileName0, 27};
        // getConstructor finds only public constructors with exactly these parameter classes;
        // otherwise it throws NoSuchMethodException, which propagates out of this method.
        Constructor constructor0 = elementClass0.getConstructor(parameterTypes0);
        Object instance0;
        try {
            // Any exception from setAccessible itself is thrown directly; only exceptions raised
            // inside the constructor are unwrapped below.
            constructor0.setAccessible(true);
            instance0 = constructor0.newInstance(arguments0);
        } catch (InvocationTargetException wrapped) {
            // newInstance wraps exceptions raised by the constructor in InvocationTargetException.
            // Rethrowing the cause surfaces the original exception, which is why the method
            // declares throws Throwable.
            throw wrapped.getCause();
        }
        // The cast succeeds only for StackTraceElement; element0 later becomes the first, topmost
        // frame.
        StackTraceElement element0 = (StackTraceElement) instance0;
        int seed12 = BitSeeder.nextSeedInt();
        short key16 = (short) (~seed12 & 0x5a9a | ~0x5a9a & seed12);
        int seed13 = BitSeeder.nextSeedInt();
        short key17 = (short) ((~seed13 | 0xffff8673) & (seed13 | 0x798c));
        int[] codes8 = new int[17];
        CodePointReader reader8 = new CodePointReader("");
        int index8 = 0;
        while (reader8.hasMore()) {
            int codePoint = reader8.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            // sum starts as key16 + index8, the value loop adds the decoded value, and the store
            // adds key17 through (sum & key17) + (sum | key17).
            int sum = key16;
            int carry = index8;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            // step is set before the value loop but is used only by the index increment after the
            // store.
            int step = 1;
            while (value != 0) {
                int next = sum ^ value;
                value = (value & sum) << 1;
                sum = next;
            }
            codes8[index8] = codec.transform((sum & key17) + (sum | key17));
            while (step != 0) {
                int next = index8 ^ step;
                step = (index8 & step) << 1;
                index8 = next;
            }
        }
        String className1 = new String(codes8, 0, index8);
        // XOR with 0x71c4 happens before the cast, so only the low 16 bits of the random value
        // survive.
        short key19 = (short) (SecureRandomSource.nextInt2() ^ 0x71c4);
        int[] codes9 = new int[12];
        CodePointReader reader9 = new CodePointReader("");
        int index9 = 0;
        while (reader9.hasMore()) {
            int codePoint = reader9.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            // (key19 & index9) + (key19 | index9) equals key19 + index9. For key19 = 6 and index9
            // = 3 that is 2 + 7 = 9, and the loop below adds the decoded value.
            int sum = (key19 & index9) + (key19 | index9);
            while (value != 0) {
                int next = sum ^ value;
                value = (value & sum) << 1;
                sum = next;
            }
            codes9[index9] = codec.transform(sum);
            index9++;
        }
        String methodName1 = new String(codes9, 0, index9);
        // 0xffff950d differs from 0x950d only in the high bits, which the short cast discards, so
        // key21 is the low half of the value XOR 0x950d.
        short key21 = (short) (MersenneTwister.nextInt() ^ 0xffff950d);
        int seed14 = MersenneTwister.nextInt();
        short key22 = (short) (~seed14 & ~0x2197 | 0x2197 & seed14);
        int[] codes10 = new int[9];
        CodePointReader reader10 = new CodePointReader("");
        int index10 = 0;
        while (reader10.hasMore()) {
            int codePoint = reader10.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            int product = index10 * key22;
            // ~product & key21 | ~key21 & product is product ^ key21, to which the loop adds the
            // decoded value.
            int sum = ~product & key21 | ~key21 & product;
            while (value != 0) {
                int next = sum ^ value;
                value = (value & sum) << 1;
                sum = next;
            }
            int step = 1;
            codes10[index10] = codec.transform(sum);
            while (step != 0) {
                int next = index10 ^ step;
                step = (index10 & step) << 1;
                index10 = next;
            }
        }
        String fileName1 = new String(codes10, 0, index10);
        int seed15 = SeededRandom.getIntValue();
        short key24 = (short) (~seed15 & ~0x6c42 | 0x6c42 & seed15);
        int seed16 = SeededRandom.getIntValue();
        short key25 = (short) ((~seed16 | 0x6e03) & (seed16 | 0xffff91fc));
        int[] codes11 = new int[27];
        CodePointReader reader11 = new CodePointReader("");
        int index11 = 0;
        while (reader11.hasMore()) {
            int codePoint = reader11.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            // decodeMasked receives key24 & index11 and key24 | index11 as separate arguments,
            // plus key25 and the codec.
            codes11[index11] = ReflectionHelper.decodeMasked(key24 & index11, key24 | index11, codec.decode(codePoint), key25, codec);
            index11++;
        }
        Class elementClass1 = ReflectionHelper.classForCodes(0, index11, codes11);
        int seed17 = SecureRandomSource.nextInt2();
        short key26 = (short) (~seed17 & 0x1e11 | ~0x1e11 & seed17);
        int[] codes12 = new int[16];
        CodePointReader reader12 = new CodePointReader("");
        int index12 = 0;
        while (reader12.hasMore()) {
            int codePoint = reader12.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            // Subtracts key26 ^ index12 from the decoded value before the codec transforms it.
            codes12[index12] = codec.transform(codec.decode(codePoint) - (key26 ^ index12));
            int step = 1;
            while (step != 0) {
                int next = index12 ^ step;
                step = (index12 & step) << 1;
                index12 = next;
            }
        }
        Class paramType1a = ReflectionHelper.classForCodes(0, index12, codes12);
        int seed18 = RandomSource2.nextRandom();
        short key27 = (short) (~seed18 & ~0x31a5 | 0x31a5 & seed18);
        int[] codes13 = new int[16];
        CodePointReader reader13 = new CodePointReader("");
        int index13 = 0;
        while (reader13.hasMore()) {
            int codePoint = reader13.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            // The first loop doubles key27, and total then adds key27 and index13 again, giving
            // 3*key27 + index13. With key27 = 5 and index13 = 2, sum is 10 and total is 17.
            int carry = key27;
            int sum = carry;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            int total = sum + key27 + index13;
            codes13[index13] = codec.transform((total & value) + (value | total));
            index13++;
        }
        Class[] parameterTypes1 = new Class[4];
        parameterTypes1[0] = paramType1a;
        parameterTypes1[1] = ReflectionHelper.classForCodes(0, index13, codes13);
        int seed19 = BitSeeder.nextSeedInt();
        int seed20 = BitSeeder.nextSeedInt();
        // The third parameter type comes from Class.forName on a string decoded by StringCodec
        // with two keys; a name that loads no class throws ClassNotFoundException out of this
        // method.
        parameterTypes1[2] = Class.forName(StringCodec.decode("", (short) (~seed19 & 0x7af5 | ~0x7af5 & seed19),
                (short) (~seed20 & 0x16ba | ~0x16ba & seed20)));
        parameterTypes1[3] = intType;
        // Frame 2 reuses the line value 6134 and fileName1.
        Object[] arguments1 = {className1, methodName1, fileName1, 6134};
        Constructor constructor1 = elementClass1.getConstructor(parameterTypes1);
        Object instance1;
        try {
            constructor1.setAccessible(true);
            instance1 = constructor1.newInstance(arguments1);
        } catch (InvocationTargetException wrapped) {
            throw wrapped.getCause();
        }
        StackTraceElement element1 = (StackTraceElement) instance1;
        int seed21 = SeedGenerator.nextInt();
        // className2 is decoded by a single-key helper on CardAppInfoSaveTask rather than by an
        // inline loop.
        String className2 = CardAppInfoSaveTask.decodeString("", (short) (~seed21 & ~0x2ef2 | 0x2ef2 & seed21));
        int seed22 = SecureRandomSource.nextInt2();
        short key29 = (short) (~seed22 & 0x26bf | ~0x26bf & seed22);
        // There are three slots, so a longer decoded method name throws
        // ArrayIndexOutOfBoundsException; frame 8 reuses methodName2 as well.
        int[] codes14 = new int[3];
        CodePointReader reader14 = new CodePointReader("");
        int index14 = 0;
        while (reader14.hasMore()) {
            int codePoint = reader14.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            // (key29 | index14) & (~key29 | ~index14) is key29 ^ index14; the loop adds the
            // decoded value to it.
            int sum = (key29 | index14) & (~key29 | ~index14);
            while (value != 0) {
                int next = sum ^ value;
                value = (value & sum) << 1;
                sum = next;
            }
            int step = 1;
            codes14[index14] = codec.transform(sum);
            while (step != 0) {
                int next = index14 ^ step;
                step = (index14 & step) << 1;
                index14 = next;
            }
        }
        String methodName2 = new String(codes14, 0, index14);
        int seed23 = LazySlotState.getCachedInt();
        short key31 = (short) ((~seed23 | 0xffffc6c7) & (seed23 | 0x3938));
        int[] codes15 = new int[27];
        CodePointReader reader15 = new CodePointReader("");
        int index15 = 0;
        while (reader15.hasMore()) {
            int codePoint = reader15.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            short[] table = ReflectiveLoader.table;
            short tableKey = table[index15 % table.length];
            // The store subtracts tableKey ^ (key31 + index15), since (~a | ~b) & (a | b) is also
            // exclusive-or.
            int sum = key31 + index15;
            codes15[index15] = codec.transform(value - ((~tableKey | ~sum) & (tableKey | sum)));
            index15 = (index15 | 1) + (index15 & 1);
        }
        Class elementClass2 = ReflectionHelper.classForCodes(0, index15, codes15);
        short key32 = (short) (SecureRandomSource.nextInt2() ^ 0x3711);
        short key33 = (short) (SecureRandomSource.nextInt2() ^ 0x3a05);
        int[] codes16 = new int[16];
        CodePointReader reader16 = new CodePointReader("");
        int index16 = 0;
        while (reader16.hasMore()) {
            int codePoint = reader16.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            // Uses the same helper as the message loop, here with key32 and key33 taken from two
            // separate calls.
            codes16[index16] = SoftPosHelpers.decodeScaled(key32, index16, codec.decode(codePoint), key33, codec);
            index16 = (index16 | 1) + (index16 & 1);
        }
        Class paramType2a = ReflectionHelper.classForCodes(0, index16, codes16);
        int seed24 = SecureRandomSource.nextInt2();
        short key34 = (short) (~seed24 & 0x1f9c | ~0x1f9c & seed24);
        int[] codes17 = new int[16];
        CodePointReader reader17 = new CodePointReader("");
        int index17 = 0;
        while (reader17.hasMore()) {
            int codePoint = reader17.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            // decodeIndexed again receives the AND and OR of a key with the index, here key34 and
            // index17.
            codes17[index17] = ReflectionHelper.decodeIndexed(key34 & index17, key34 | index17, codec.decode(codePoint), codec);
            int step = 1;
            while (step != 0) {
                int next = index17 ^ step;
                step = (step & index17) << 1;
                index17 = next;
            }
        }
        Class paramType2b = ReflectionHelper.classForCodes(0, index17, codes17);
        int seed25 = RandomSource2.nextRandom();
        short key35 = (short) ((~seed25 | 0x6c1a) & (seed25 | 0xffff93e5));
        int seed26 = RandomSource2.nextRandom();
        short key36 = (short) ((~seed26 | 0x5132) & (seed26 | 0xffffaecd));
        int[] codes18 = new int[16];
        CodePointReader reader18 = new CodePointReader("");
        int index18 = 0;
        while (reader18.hasMore()) {
            int codePoint = reader18.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            // sum is value - (key35 + index18), and the loop then adds key36. For value 100, key35
            // = 4, index18 = 1 and key36 = 7, the code is transform(102).
            int sum = codec.decode(codePoint) - ((key35 & index18) + (key35 | index18));
            int carry = key36;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            codes18[index18] = codec.transform(sum);
            index18++;
        }
        // Written as an array initializer, but the order matches the other frames and still ends
        // in int.class.
        Class[] parameterTypes2 = {paramType2a, paramType2b, ReflectionHelper.classForCodes(0, index18, codes18), intType};
        // arguments2 mixes the newly decoded className2 and methodName2 with fileName1 and the
        // 6134 value from frame 1; the slot order must still match parameterTypes2.
        Object[] arguments2 = new Object[4];
        arguments2[0] = className2;
        Integer lineNumber2 = 6134;
        arguments2[1] = methodName2;
        arguments2[2] = fileName1;
        arguments2[3] = lineNumber2;
        Constructor constructor2 = elementClass2.getConstructor(parameterTypes2);
        Object instance2;
        try {
            constructor2.setAccessible(true);
            instance2 = constructor2.newInstance(arguments2);
        } catch (InvocationTargetException wrapped) {
            throw wrapped.getCause();
        }
        StackTraceElement element2 = (StackTraceElement) instance2;
        int seed27 = RandomSource2.nextRandom();
        short key37 = (short) ((~seed27 | 0x479e) & (seed27 | 0xffffb861));
        int[] codes19 = new int[18];
        CodePointReader reader19 = new CodePointReader("");
        int index19 = 0;
        while (reader19.hasMore()) {
            int codePoint = reader19.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            short[] table = ReflectiveLoader.table;
            short tableKey = table[index19 % table.length];
            // doubled is 2*key37 and sum is doubled + index19. mixed is tableKey ^ sum, and the
            // store adds the decoded value.
            int doubled = key37 + key37;
            int sum = (doubled & index19) + (doubled | index19);
            int mixed = ~tableKey & sum | ~sum & tableKey;
            codes19[index19] = codec.transform((mixed & value) + (value | mixed));
            index19 = (index19 | 1) + (index19 & 1);
        }
        String className3 = new String(codes19, 0, index19);
        int seed28 = BitSeeder.nextSeedInt();
        short key39 = (short) (~seed28 & 0x45fa | ~0x45fa & seed28);
        int[] codes20 = new int[14];
        CodePointReader reader20 = new CodePointReader("");
        int index20 = 0;
        while (reader20.hasMore()) {
            int codePoint = reader20.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            // sum is 2*key39 + index20 before the loop adds the decoded value.
            int sum = key39 + key39 + index20;
            while (value != 0) {
                int next = sum ^ value;
                value = (value & sum) << 1;
                sum = next;
            }
            int step = 1;
            codes20[index20] = codec.transform(sum);
            while (step != 0) {
                int next = index20 ^ step;
                step = (index20 & step) << 1;
                index20 = next;
            }
        }
        String methodName3 = new String(codes20, 0, index20);
        int seed29 = SeededRandom.getIntValue();
        short key41 = (short) (~seed29 & ~0x4dfd | 0x4dfd & seed29);
        int[] codes21 = new int[12];
        CodePointReader reader21 = new CodePointReader("");
        int index21 = 0;
        while (reader21.hasMore()) {
            int codePoint = reader21.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            // The carry loop doubles key41 before decodeIndexed sees it; index21 is passed as a
            // separate argument.
            int carry = key41;
            int sum = carry;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            codes21[index21] = ReflectionHelper.decodeIndexed(sum, index21, value, codec);
            index21++;
        }
        String fileName3 = new String(codes21, 0, index21);
        int seed30 = MersenneTwister.nextInt();
        short key43 = (short) (~seed30 & ~0x4f24 | 0x4f24 & seed30);
        int seed31 = MersenneTwister.nextInt();
        short key44 = (short) ((~seed31 | 0x4339) & (seed31 | 0xffffbcc6));
        int[] codes22 = new int[27];
        CodePointReader reader22 = new CodePointReader("");
        int index22 = 0;
        while (reader22.hasMore()) {
            int codePoint = reader22.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            short[] table = ReflectiveLoader.table;
            short tableKey = table[index22 % table.length];
            // After the carry loop, sum is index22 * key44 + key43, and the store subtracts
            // tableKey ^ sum from the value.
            int sum = index22 * key44;
            int carry = key43;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            codes22[index22] = codec.transform(value - (~tableKey & sum | ~sum & tableKey));
            int step = 1;
            while (step != 0) {
                int next = index22 ^ step;
                step = (index22 & step) << 1;
                index22 = next;
            }
        }
        Class elementClass3 = ReflectionHelper.classForCodes(0, index22, codes22);
        short key45 = (short) (MersenneTwister.nextInt() ^ 0xffffabbb);
        int seed32 = MersenneTwister.nextInt();
        short key46 = (short) ((~seed32 | 0x6398) & (seed32 | 0xffff9c67));
        int[] codes23 = new int[16];
        CodePointReader reader23 = new CodePointReader("");
        int index23 = 0;
        while (reader23.hasMore()) {
            int codePoint = reader23.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            // Subtracts (index23 * key46) ^ key45 from the decoded value.
            int product = index23 * key46;
            codes23[index23] = codec.transform(value - (~product & key45 | ~key45 & product));
            int step = 1;
            while (step != 0) {
                int next = index23 ^ step;
                step = (index23 & step) << 1;
                index23 = next;
            }
        }
        Class paramType3a = ReflectionHelper.classForCodes(0, index23, codes23);
        // key47 and the key built from seed33 feed DualKeyDecoder, whose output must name a class
        // that loads.
        short key47 = (short) (EnvironmentSeed.getSeedInt() ^ 0xfffff552);
        int seed33 = EnvironmentSeed.getSeedInt();
        Class paramType3b = Class.forName(DualKeyDecoder.decode("", key47, (short) (~seed33 & ~0x3c70 | 0x3c70 & seed33)));
        int seed34 = EnvironmentSeed.getSeedInt();
        short key48 = (short) (~seed34 & ~0x18ca | 0x18ca & seed34);
        int[] codes24 = new int[16];
        CodePointReader reader24 = new CodePointReader("");
        int index24 = 0;
        while (reader24.hasMore()) {
            int codePoint = reader24.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            // sum becomes key48 + index24, and the store adds the decoded value through the
            // AND-plus-OR form.
            int sum = key48;
            int carry = index24;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            codes24[index24] = codec.transform((sum & value) + (sum | value));
            index24++;
        }
        Class[] parameterTypes3 = {paramType3a, paramType3b, ReflectionHelper.classForCodes(0, index24, codes24), intType};
        // className3 and fileName3 also feed frame 4, with 751 here and 95 there.
        Object[] arguments3 = {className3, methodName3, fileName3, 751};
        Constructor constructor3 = elementClass3.getConstructor(parameterTypes3);
        Object instance3;
        try {
            constructor3.setAccessible(true);
            instance3 = constructor3.newInstance(arguments3);
        } catch (InvocationTargetException wrapped) {
            throw wrapped.getCause();
        }
        StackTraceElement element3 = (StackTraceElement) instance3;
        int seed35 = MersenneTwister.nextInt();
        int seed36 = MersenneTwister.nextInt();
        // methodName4 comes from TextDecoder with two keys; frame 4 takes its class name and file
        // name from frame 3.
        String methodName4 = TextDecoder.decode("", (short) ((~seed35 | 0x65d3) & (seed35 | 0xffff9a2c)),
                (short) (~seed36 & ~0x24f4 | 0x24f4 & seed36));
        // Unlike most frames, this element class is loaded by name through Class.forName instead
        // of classForCodes, and it is typed Class<?>.
        Class<?> elementClass4 = Class.forName(NameDecoder.decodePair("", (short) (RandomSource2.nextRandom() ^ 0xfffff131),
                (short) (RandomSource2.nextRandom() ^ 0xfffff65b)));
        Class paramType4a = Class.forName(ClassNameDecoder.decode("", (short) (EnvironmentSeed.getSeedInt() ^ 0xffffe947)));
        short key50 = (short) (SeededRandom.getIntValue() ^ 0xffffef77);
        int[] codes25 = new int[16];
        CodePointReader reader25 = new CodePointReader("");
        int index25 = 0;
        while (reader25.hasMore()) {
            int codePoint = reader25.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            // key50 is added three times and index25 once before the loop adds the value; for
            // key50 = 2 and index25 = 1 the offset is 7.
            int sum = key50 + key50 + key50 + index25;
            while (value != 0) {
                int next = sum ^ value;
                value = (value & sum) << 1;
                sum = next;
            }
            codes25[index25] = codec.transform(sum);
            index25++;
        }
        Class paramType4b = ReflectionHelper.classForCodes(0, index25, codes25);
        int seed37 = SeedGenerator.nextInt();
        short key51 = (short) (~seed37 & ~0x110f | 0x110f & seed37);
        int seed38 = SeedGenerator.nextInt();
        short key52 = (short) ((~seed38 | 0x45c) & (seed38 | 0xfffffba3));
        int[] codes26 = new int[16];
        CodePointReader reader26 = new CodePointReader("");
        int index26 = 0;
        while (reader26.hasMore()) {
            int codePoint = reader26.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            short[] table = ReflectiveLoader.table;
            short tableKey = table[index26 % table.length];
            // sum is 2*key51 + index26 * key52, because the AND-plus-OR form is addition. It is
            // then XORed with the table entry and increased by the value.
            int doubled = key51 + key51;
            int product = index26 * key52;
            int sum = (doubled & product) + (doubled | product);
            int mixed = ~tableKey & sum | ~sum & tableKey;
            while (value != 0) {
                int next = mixed ^ value;
                value = (mixed & value) << 1;
                mixed = next;
            }
            codes26[index26] = codec.transform(mixed);
            index26++;
        }
        Class[] parameterTypes4 = {paramType4a, paramType4b, ReflectionHelper.classForCodes(0, index26, codes26), intType};
        // Frame 4 reuses className3 and fileName3 from frame 3 with its own methodName4 and the
        // line value 95.
        Object[] arguments4 = {className3, methodName4, fileName3, 95};
        Constructor<?> constructor4 = elementClass4.getConstructor(parameterTypes4);
        Object instance4;
        try {
            constructor4.setAccessible(true);
            instance4 = constructor4.newInstance(arguments4);
        } catch (InvocationTargetException wrapped) {
            throw wrapped.getCause();
        }
        StackTraceElement element4 = (StackTraceElement) instance4;
        int seed39 = MersenneTwister.nextInt();
        short key53 = (short) ((~seed39 | 0x3a7a) & (seed39 | 0xffffc585));
        int[] codes27 = new int[11];
        CodePointReader reader27 = new CodePointReader("");
        int index27 = 0;
        while (reader27.hasMore()) {
            int codePoint = reader27.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            // sum starts at 2*key53, the first loop adds key53 to give 3*key53, the second adds
            // index27, and the store subtracts the total from the value. With key53 = 4 and
            // index27 = 2 the steps give 8, 12 and 14.
            int sum = key53 + key53;
            int carry = key53;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            int addend = index27;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = next;
            }
            codes27[index27] = codec.transform(value - sum);
            index27 = (index27 | 1) + (index27 & 1);
        }
        String fileName5 = new String(codes27, 0, index27);
        int seed40 = EnvironmentSeed.getSeedInt();
        short key55 = (short) ((~seed40 | 0x6d9a) & (seed40 | 0xffff9265));
        int[] codes28 = new int[17];
        CodePointReader reader28 = new CodePointReader("");
        int index28 = 0;
        while (reader28.hasMore()) {
            int codePoint = reader28.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            // The AND-of-ORs form is key55 ^ index28, to which the loop adds the decoded value.
            int sum = (key55 | index28) & (~key55 | ~index28);
            while (value != 0) {
                int next = sum ^ value;
                value = (value & sum) << 1;
                sum = next;
            }
            codes28[index28] = codec.transform(sum);
            index28 = (index28 | 1) + (index28 & 1);
        }
        String className5 = new String(codes28, 0, index28);
        int seed41 = EnvironmentSeed.getSeedInt();
        // methodName5 comes from LoaderStub with a single key.
        String methodName5 = LoaderStub.decode("", (short) ((~seed41 | 0x6f82) & (seed41 | 0xffff907d)));
        int seed42 = SeedGenerator.nextInt();
        short key58 = (short) ((~seed42 | 0x201a) & (seed42 | 0xffffdfe5));
        short key59 = (short) (SeedGenerator.nextInt() ^ 0xffffc232);
        int[] codes29 = new int[27];
        CodePointReader reader29 = new CodePointReader("");
        int index29 = 0;
        while (reader29.hasMore()) {
            int codePoint = reader29.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            // Uses the same decodeScaled helper as the message loop, with key58 and key59.
            codes29[index29] = SoftPosHelpers.decodeScaled(key58, index29, codec.decode(codePoint), key59, codec);
            index29 = (index29 | 1) + (index29 & 1);
        }
        Class elementClass5 = ReflectionHelper.classForCodes(0, index29, codes29);
        int seed43 = SeededRandom.getIntValue();
        short key60 = (short) ((~seed43 | 0x192f) & (seed43 | 0xffffe6d0));
        int[] codes30 = new int[16];
        CodePointReader reader30 = new CodePointReader("");
        int index30 = 0;
        while (reader30.hasMore()) {
            int codePoint = reader30.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            // decodeIndexed receives key60 and the position directly.
            codes30[index30] = ReflectionHelper.decodeIndexed(key60, index30, codec.decode(codePoint), codec);
            index30 = (index30 | 1) + (index30 & 1);
        }
        Class paramType5a = ReflectionHelper.classForCodes(0, index30, codes30);
        int seed44 = SecureRandomSource.nextInt2();
        short key61 = (short) (~seed44 & 0x551b | ~0x551b & seed44);
        short key62 = (short) (SecureRandomSource.nextInt2() ^ 0x6865);
        int[] codes31 = new int[16];
        CodePointReader reader31 = new CodePointReader("");
        int index31 = 0;
        while (reader31.hasMore()) {
            int codePoint = reader31.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            // sum is value - (key61 + index31), and the store adds key62 through the AND-plus-OR
            // form.
            int sum = codec.decode(codePoint) - ((key61 & index31) + (key61 | index31));
            codes31[index31] = codec.transform((sum & key62) + (sum | key62));
            index31++;
        }
        Class paramType5b = ReflectionHelper.classForCodes(0, index31, codes31);
        int seed45 = MersenneTwister.nextInt();
        short key63 = (short) ((~seed45 | 0xbfc) & (seed45 | 0xfffff403));
        int[] codes32 = new int[16];
        CodePointReader reader32 = new CodePointReader("");
        int index32 = 0;
        while (reader32.hasMore()) {
            int codePoint = reader32.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            short[] table = ReflectiveLoader.table;
            // Operator precedence makes this table[...] ^ (2*key63 + index32): the additions
            // happen first, then the XOR with the table entry. For an entry of 0x10, key63 = 3 and
            // index32 = 2, that gives 0x10 ^ 8 = 0x18.
            int sum = table[index32 % table.length] ^ key63 + key63 + index32;
            while (value != 0) {
                int next = sum ^ value;
                value = (sum & value) << 1;
                sum = next;
            }
            int step = 1;
            codes32[index32] = codec.transform(sum);
            while (step != 0) {
                int next = index32 ^ step;
                step = (index32 & step) << 1;
                index32 = next;
            }
        }
        Class[] parameterTypes5 = {paramType5a, paramType5b, ReflectionHelper.classForCodes(0, index32, codes32), intType};
        // Frame 5 uses its own decoded names and the line value 156.
        Object[] arguments5 = {className5, methodName5, fileName5, 156};
        Constructor constructor5 = elementClass5.getConstructor(parameterTypes5);
        Object instance5;
        try {
            constructor5.setAccessible(true);
            instance5 = constructor5.newInstance(arguments5);
        } catch (InvocationTargetException wrapped) {
            throw wrapped.getCause();
        }
        StackTraceElement element5 = (StackTraceElement) instance5;
        // key64 is the low half of the cached value XOR 0x3e3f.
        short key64 = (short) (LazySlotState.getCachedInt() ^ 0x3e3f);
        int[] codes33 = new int[19];
        CodePointReader reader33 = new CodePointReader("");
        int index33 = 0;
        while (reader33.hasMore()) {
            int codePoint = reader33.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            // The two carry loops yield 2*key64 + index33, and the store adds the decoded value.
            int carry = key64;
            int sum = carry;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            int addend = index33;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = next;
            }
            codes33[index33] = codec.transform((sum & value) + (value | sum));
            index33 = (index33 | 1) + (index33 & 1);
        }
        String fileName6 = new String(codes33, 0, index33);
        int seed46 = SecureRandomSource.nextInt2();
        // className6 comes from a single-key helper on GkInvokeTask.
        String className6 = GkInvokeTask.decodeString("", (short) (~seed46 & 0x7df5 | ~0x7df5 & seed46));
        short key67 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffd7e4);
        short key68 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffc13e);
        // Four slots cap methodName6, which frame 9 reuses.
        int[] codes34 = new int[4];
        CodePointReader reader34 = new CodePointReader("");
        int index34 = 0;
        while (reader34.hasMore()) {
            int codePoint = reader34.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            short[] table = ReflectiveLoader.table;
            short tableKey = table[index34 % table.length];
            // sum is index34 * key68 + key67, and the XOR form subtracts tableKey ^ sum from the
            // value.
            int sum = index34 * key68 + key67;
            codes34[index34] = codec.transform(value - ((~tableKey | ~sum) & (tableKey | sum)));
            int step = 1;
            while (step != 0) {
                int next = index34 ^ step;
                step = (index34 & step) << 1;
                index34 = next;
            }
        }
        String methodName6 = new String(codes34, 0, index34);
        int seed47 = BitSeeder.nextSeedInt();
        short key70 = (short) ((~seed47 | 0xffffded9) & (seed47 | 0x2126));
        short key71 = (short) (BitSeeder.nextSeedInt() ^ 0x3e67);
        int[] codes35 = new int[27];
        CodePointReader reader35 = new CodePointReader("");
        int index35 = 0;
        while (reader35.hasMore()) {
            int codePoint = reader35.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            // Subtracts (index35 * key71) ^ key70 from the decoded value.
            codes35[index35] = codec.transform(codec.decode(codePoint) - (index35 * key71 ^ key70));
            index35++;
        }
        Class elementClass6 = ReflectionHelper.classForCodes(0, index35, codes35);
        int seed48 = RandomSource2.nextRandom();
        // Here two of the three String-slot types come from Class.forName on decoded names, and
        // the third comes from the loop below.
        Class paramType6a = Class.forName(DualKeyDecoder.decode("", (short) (~seed48 & ~0x7fb4 | 0x7fb4 & seed48),
                (short) (RandomSource2.nextRandom() ^ 0xfffff78c)));
        Class paramType6b = Class.forName(NameDecoder.decode("", (short) (SecureRandomSource.nextInt2() ^ 0xdb5)));
        int seed49 = SecureRandomSource.nextInt2();
        short key72 = (short) ((~seed49 | 0xffffd6c6) & (seed49 | 0x2939));
        short key73 = (short) (SecureRandomSource.nextInt2() ^ 0x36fb);
        int[] codes36 = new int[16];
        CodePointReader reader36 = new CodePointReader("");
        int index36 = 0;
        while (reader36.hasMore()) {
            int codePoint = reader36.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            // Adds (index36 * key73) ^ key72 to the decoded value.
            int product = index36 * key73;
            codes36[index36] = codec.transform((~product & key72 | ~key72 & product) + value);
            int step = 1;
            while (step != 0) {
                int next = index36 ^ step;
                step = (step & index36) << 1;
                index36 = next;
            }
        }
        // The array is filled after paramType6c is resolved, so all four slots are set before
        // getConstructor reads them.
        Class[] parameterTypes6 = new Class[4];
        Class paramType6c = ReflectionHelper.classForCodes(0, index36, codes36);
        parameterTypes6[0] = paramType6a;
        parameterTypes6[1] = paramType6b;
        parameterTypes6[2] = paramType6c;
        parameterTypes6[3] = intType;
        // Frame 6 carries the line value 6440.
        Object[] arguments6 = {className6, methodName6, fileName6, 6440};
        Constructor constructor6 = elementClass6.getConstructor(parameterTypes6);
        Object instance6;
        try {
            constructor6.setAccessible(true);
            instance6 = constructor6.newInstance(arguments6);
        } catch (InvocationTargetException wrapped) {
            throw wrapped.getCause();
        }
        StackTraceElement element6 = (StackTraceElement) instance6;
        int seed50 = RandomSource2.nextRandom();
        short key74 = (short) ((~seed50 | 0x4e04) & (seed50 | 0xffffb1fb));
        int seed51 = RandomSource2.nextRandom();
        short key75 = (short) ((~seed51 | 0x6a7) & (seed51 | 0xfffff958));
        int[] codes37 = new int[13];
        CodePointReader reader37 = new CodePointReader("");
        int index37 = 0;
        while (reader37.hasMore()) {
            int codePoint = reader37.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            // sum is key74 + index37, passed to decodeCombined with the decoded value and key75.
            int sum = key74;
            int carry = index37;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            int step = 1;
            codes37[index37] = ReflectionHelper.decodeCombined(sum, value, key75, codec);
            while (step != 0) {
                int next = index37 ^ step;
                step = (index37 & step) << 1;
                index37 = next;
            }
        }
        String fileName7 = new String(codes37, 0, index37);
        int seed52 = SeedGenerator.nextInt();
        short key77 = (short) (~seed52 & ~0x5f52 | 0x5f52 & seed52);
        int[] codes38 = new int[24];
        CodePointReader reader38 = new CodePointReader("");
        int index38 = 0;
        while (reader38.hasMore()) {
            int codePoint = reader38.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            // Subtracts index38 ^ key77 from the value; twenty-four slots bound className7.
            codes38[index38] = codec.transform(codec.decode(codePoint) - (~index38 & key77 | ~key77 & index38));
            index38 = (index38 | 1) + (index38 & 1);
        }
        String className7 = new String(codes38, 0, index38);
        short key79 = (short) (SecureRandomSource.nextInt2() ^ 0x75c);
        int[] codes39 = new int[6];
        CodePointReader reader39 = new CodePointReader("");
        int index39 = 0;
        while (reader39.hasMore()) {
            int codePoint = reader39.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            // doubled plus key79 through the AND-plus-OR sum is 3*key79, then index39 is added and
            // the store adds the value. key79 = 2 and index39 = 4 give 6 + 4 = 10 before the
            // value.
            int doubled = key79 + key79;
            int tripled = (doubled & key79) + (doubled | key79);
            int sum = (tripled & index39) + (tripled | index39);
            codes39[index39] = codec.transform((sum & value) + (value | sum));
            index39 = (index39 | 1) + (index39 & 1);
        }
        String methodName7 = new String(codes39, 0, index39);
        int seed53 = BitSeeder.nextSeedInt();
        // The element class for frame 7 is loaded through Class.forName on a StringCodec result
        // decoded with two keys.
        Class<?> elementClass7 = Class.forName(StringCodec.decode("",
                (short) (~seed53 & 0x75ce | ~0x75ce & seed53), (short) (BitSeeder.nextSeedInt() ^ 0x5e42)));
        int seed54 = MersenneTwister.nextInt();
        // The first parameter type reuses CardAppInfoSaveTask's decoder with a different key.
        Class paramType7a = Class.forName(CardAppInfoSaveTask.decodeString("", (short) ((~seed54 | 0x684) & (seed54 | 0xfffff97b))));
        int seed55 = SecureRandomSource.nextInt2();
        short key81 = (short) ((~seed55 | 0xffff9187) & (seed55 | 0x6e78));
        int[] codes40 = new int[16];
        CodePointReader reader40 = new CodePointReader("");
        int index40 = 0;
        while (reader40.hasMore()) {
            int codePoint = reader40.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            // (~index40 | ~key81) & (key81 | index40) is key81 ^ index40, to which the loop adds
            // the value.
            int sum = (~index40 | ~key81) & (key81 | index40);
            while (value != 0) {
                int next = sum ^ value;
                value = (sum & value) << 1;
                sum = next;
            }
            int step = 1;
            codes40[index40] = codec.transform(sum);
            while (step != 0) {
                int next = index40 ^ step;
                step = (step & index40) << 1;
                index40 = next;
            }
        }
        Class paramType7b = ReflectionHelper.classForCodes(0, index40, codes40);
        int seed56 = SecureRandomSource.nextInt2();
        short key82 = (short) ((~seed56 | 0xffffda33) & (seed56 | 0x25cc));
        int[] codes41 = new int[16];
        CodePointReader reader41 = new CodePointReader("");
        int index41 = 0;
        while (reader41.hasMore()) {
            int codePoint = reader41.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            short[] table = ReflectiveLoader.table;
            short tableKey = table[index41 % table.length];
            // Subtracts tableKey ^ (key82 + index41) from the decoded value.
            int sum = key82 + index41;
            codes41[index41] = codec.transform(value - (~tableKey & sum | ~sum & tableKey));
            index41++;
        }
        Class[] parameterTypes7 = new Class[4];
        Class paramType7c = ReflectionHelper.classForCodes(0, index41, codes41);
        parameterTypes7[0] = paramType7a;
        parameterTypes7[1] = paramType7b;
        parameterTypes7[2] = paramType7c;
        parameterTypes7[3] = intType;
        // Frame 7 carries the line value 21.
        Object[] arguments7 = {className7, methodName7, fileName7, 21};
        Constructor<?> constructor7 = elementClass7.getConstructor(parameterTypes7);
        Object instance7;
        try {
            constructor7.setAccessible(true);
            instance7 = constructor7.newInstance(arguments7);
        } catch (InvocationTargetException wrapped) {
            throw wrapped.getCause();
        }
        StackTraceElement element7 = (StackTraceElement) instance7;
        int seed57 = SecureRandomSource.nextInt2();
        short key83 = (short) ((~seed57 | 0xffffcdaf) & (seed57 | 0x3250));
        int seed58 = SecureRandomSource.nextInt2();
        short key84 = (short) ((~seed58 | 0xffffc170) & (seed58 | 0x3e8f));
        int[] codes42 = new int[11];
        CodePointReader reader42 = new CodePointReader("");
        int index42 = 0;
        while (reader42.hasMore()) {
            int codePoint = reader42.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            // sum is key83 + index42, and decodeOffset receives it together with the value and
            // key84.
            int sum = key83;
            int carry = index42;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            codes42[index42] = ReflectionHelper.decodeOffset(value, sum, key84, codec);
            index42++;
        }
        String fileName8 = new String(codes42, 0, index42);
        int seed59 = EnvironmentSeed.getSeedInt();
        // className8 comes from KeyPaddingUtils.assemble with a single key.
        String className8 = KeyPaddingUtils.assemble("",
                (short) (~seed59 & ~0x3de9 | 0x3de9 & seed59));
        short key87 = (short) (SeedGenerator.nextInt() ^ 0xffffaef0);
        short key88 = (short) (SeedGenerator.nextInt() ^ 0xffffec9c);
        int[] codes43 = new int[27];
        CodePointReader reader43 = new CodePointReader("");
        int index43 = 0;
        while (reader43.hasMore()) {
            int codePoint = reader43.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            // sum is value - (key87 + index43), and the store adds key88.
            int sum = codec.decode(codePoint) - ((key87 & index43) + (key87 | index43));
            codes43[index43] = codec.transform((sum & key88) + (sum | key88));
            int step = 1;
            while (step != 0) {
                int next = index43 ^ step;
                step = (index43 & step) << 1;
                index43 = next;
            }
        }
        Class elementClass8 = ReflectionHelper.classForCodes(0, index43, codes43);
        int seed60 = SeededRandom.getIntValue();
        short key89 = (short) ((~seed60 | 0x5e34) & (seed60 | 0xffffa1cb));
        int[] codes44 = new int[16];
        CodePointReader reader44 = new CodePointReader("");
        int index44 = 0;
        while (reader44.hasMore()) {
            int codePoint = reader44.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            short[] table = ReflectiveLoader.table;
            short tableKey = table[index44 % table.length];
            // sum is 2*key89 + index44. mixed is tableKey ^ sum, and the store adds the decoded
            // value.
            int sum = key89 + key89;
            int carry = index44;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            int mixed = (~tableKey | ~sum) & (tableKey | sum);
            codes44[index44] = codec.transform((mixed & value) + (value | mixed));
            index44 = (index44 | 1) + (index44 & 1);
        }
        Class paramType8a = ReflectionHelper.classForCodes(0, index44, codes44);
        short key90 = (short) (SecureRandomSource.nextInt2() ^ 0x78e3);
        int[] codes45 = new int[16];
        CodePointReader reader45 = new CodePointReader("");
        int index45 = 0;
        while (reader45.hasMore()) {
            int codePoint = reader45.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            // decodeDoubled receives key90 in both of its first two arguments.
            codes45[index45] = SoftPosHelpers.decodeDoubled(key90, key90, index45, codec.decode(codePoint), codec);
            index45 = (index45 | 1) + (index45 & 1);
        }
        Class[] parameterTypes8 = new Class[4];
        Class paramType8b = ReflectionHelper.classForCodes(0, index45, codes45);
        int seed61 = RandomSource2.nextRandom();
        // The third parameter type reuses GkInvokeTask's decoder with a different key.
        Class paramType8c = Class.forName(GkInvokeTask.decodeString("",
                (short) ((~seed61 | 0x3f5) & (seed61 | 0xfffffc0a))));
        parameterTypes8[0] = paramType8a;
        parameterTypes8[1] = paramType8b;
        parameterTypes8[2] = paramType8c;
        parameterTypes8[3] = intType;
        // arguments8 pairs the newly decoded className8 and fileName8 with methodName2 from frame
        // 2 and the line value 240.
        Object[] arguments8 = new Object[4];
        Integer lineNumber8 = 240;
        arguments8[0] = className8;
        arguments8[1] = methodName2;
        arguments8[2] = fileName8;
        arguments8[3] = lineNumber8;
        Constructor constructor8 = elementClass8.getConstructor(parameterTypes8);
        Object instance8;
        try {
            constructor8.setAccessible(true);
            instance8 = constructor8.newInstance(arguments8);
        } catch (InvocationTargetException wrapped) {
            throw wrapped.getCause();
        }
        StackTraceElement element8 = (StackTraceElement) instance8;
        short key91 = (short) (SeededRandom.getIntValue() ^ 0xffffd364);
        int seed62 = SeededRandom.getIntValue();
        short key92 = (short) ((~seed62 | 0x4aff) & (seed62 | 0xffffb500));
        int[] codes46 = new int[15];
        CodePointReader reader46 = new CodePointReader("");
        int index46 = 0;
        while (reader46.hasMore()) {
            int codePoint = reader46.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            short[] table = ReflectiveLoader.table;
            short tableKey = table[index46 % table.length];
            // sum is index46 * key92 + key91, and the store subtracts tableKey ^ sum from the
            // value.
            int sum = index46 * key92;
            int carry = key91;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            codes46[index46] = codec.transform(value - ((~tableKey | ~sum) & (tableKey | sum)));
            index46++;
        }
        String fileName9 = new String(codes46, 0, index46);
        short key94 = (short) (SeedGenerator.nextInt() ^ 0xffff83e8);
        int seed63 = SeedGenerator.nextInt();
        short key95 = (short) ((~seed63 | 0x32d3) & (seed63 | 0xffffcd2c));
        // Thirty-four slots, the largest name buffer after the message, bound className9.
        int[] codes47 = new int[34];
        CodePointReader reader47 = new CodePointReader("");
        int index47 = 0;
        while (reader47.hasMore()) {
            int codePoint = reader47.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            // Subtracts (index47 * key95) ^ key94 from the decoded value.
            int product = index47 * key95;
            codes47[index47] = codec.transform(value - (~product & key94 | ~key94 & product));
            index47++;
        }
        String className9 = new String(codes47, 0, index47);
        int seed64 = LazySlotState.getCachedInt();
        short key97 = (short) ((~seed64 | 0xffffe727) & (seed64 | 0x18d8));
        short key98 = (short) (LazySlotState.getCachedInt() ^ 0x1b17);
        int[] codes48 = new int[27];
        CodePointReader reader48 = new CodePointReader("");
        int index48 = 0;
        while (reader48.hasMore()) {
            int codePoint = reader48.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            int sum = key97;
            int carry = index48;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            // total is key97 + index48 + value, and the store adds key98. With key97 = 10, index48
            // = 1, value 20 and key98 = 3, the code is transform(34).
            int total = sum + value;
            codes48[index48] = codec.transform((total & key98) + (total | key98));
            index48++;
        }
        Class elementClass9 = ReflectionHelper.classForCodes(0, index48, codes48);
        short key99 = (short) (RandomSource2.nextRandom() ^ 0xffffa846);
        int[] codes49 = new int[16];
        CodePointReader reader49 = new CodePointReader("");
        int index49 = 0;
        while (reader49.hasMore()) {
            int codePoint = reader49.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            // sum is key99 + index49, and the store adds the decoded value.
            int sum = key99;
            int carry = index49;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            int step = 1;
            codes49[index49] = codec.transform(sum + value);
            while (step != 0) {
                int next = index49 ^ step;
                step = (index49 & step) << 1;
                index49 = next;
            }
        }
        Class paramType9a = ReflectionHelper.classForCodes(0, index49, codes49);
        int seed65 = EnvironmentSeed.getSeedInt();
        short key100 = (short) ((~seed65 | 0x1425) & (seed65 | 0xffffebda));
        int seed66 = EnvironmentSeed.getSeedInt();
        short key101 = (short) ((~seed66 | 0x1b84) & (seed66 | 0xffffe47b));
        int[] codes50 = new int[16];
        CodePointReader reader50 = new CodePointReader("");
        int index50 = 0;
        while (reader50.hasMore()) {
            int codePoint = reader50.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            // Java binds * before ^, so mixed is (index50 * key101) ^ key100, to which the store
            // adds the value.
            int mixed = index50 * key101 ^ key100;
            codes50[index50] = codec.transform((mixed & value) + (value | mixed));
            int step = 1;
            while (step != 0) {
                int next = index50 ^ step;
                step = (index50 & step) << 1;
                index50 = next;
            }
        }
        Class paramType9b = ReflectionHelper.classForCodes(0, index50, codes50);
        int seed67 = LazySlotState.getCachedInt();
        short key102 = (short) ((~seed67 | 0xffffbb47) & (seed67 | 0x44b8));
        short key103 = (short) (LazySlotState.getCachedInt() ^ 0x2a62);
        int[] codes51 = new int[16];
        CodePointReader reader51 = new CodePointReader("");
        int index51 = 0;
        while (reader51.hasMore()) {
            int codePoint = reader51.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.decode(codePoint);
            // sum is key102 + index51. decodeCombined receives sum & value and value | sum, which
            // together add up to sum + value, plus key103.
            int sum = (key102 & index51) + (key102 | index51);
            codes51[index51] = ReflectionHelper.decodeCombined(sum & value, value | sum, key103, codec);
            index51 = (index51 | 1) + (index51 & 1);
        }
        // A failure in any frame ends the method before setStackTrace runs, and the partly built
        // exception is discarded.
        StackTraceElement[] elements = new StackTraceElement[10];
        Class[] parameterTypes9 = new Class[4];
        Class paramType9c = ReflectionHelper.classForCodes(0, index51, codes51);
        parameterTypes9[0] = paramType9a;
        parameterTypes9[1] = paramType9b;
        parameterTypes9[2] = paramType9c;
        parameterTypes9[3] = intType;
        // Frame 9 reuses methodName6 from frame 6 with its own names and the line value 746.
        Object[] arguments9 = {className9, methodName6, fileName9, 746};
        Constructor constructor9 = elementClass9.getConstructor(parameterTypes9);
        Object instance9;
        try {
            constructor9.setAccessible(true);
            instance9 = constructor9.newInstance(arguments9);
        } catch (InvocationTargetException wrapped) {
            throw wrapped.getCause();
        }
        StackTraceElement element9 = (StackTraceElement) instance9;
        // Slot order sets the printed trace: element0 becomes the top frame and element9 the
        // bottom.
        elements[0] = element0;
        elements[1] = element1;
        elements[2] = element2;
        elements[3] = element3;
        elements[4] = element4;
        elements[5] = element5;
        elements[6] = element6;
        elements[7] = element7;
        elements[8] = element8;
        elements[9] = element9;
        // setStackTrace rejects null entries with NullPointerException; every slot is filled
        // above, so the ten frames replace the trace captured when the exception was created.
        exception.setStackTrace(elements);
        // The exception is returned, not thrown; the caller decides whether to throw it.
        return exception;
    }

    // Runs only for the one operation code that matches the runtime-derived check.
    private Object runCleanup(int op, Object... args) {
        // The gate sits outside the try, so a zero divisor would throw ArithmeticException to the
        // caller. Java's % keeps the sign of op, so a negative op never leaves 0x3E0 (992). For
        // example, with a divisor of 1000, op 1992 leaves 992 and proceeds, while op 1000 leaves 0
        // and returns null.
        if (op % (SeededRandom.getIntValue() ^ 0xF9EDFF39) != 0x3E0) return null;
        try {
            // The attestation object is obtained from owner.owner.api and decrypts the encrypted
            // authorization data with its KSN; a Throwable from these steps is handled by the
            // catch below.
            AppConfig2 result = AppConfig2.getAttestation(owner.owner.api)
                    .decrypt(config.getEncryptedAuthorizationData(), config.getEncryptedAuthorizationDataKsn());
            // Persisting happens before pendingRequest is cleared and before the listener hears of
            // success, so a failed persist leaves the pending request in place and leads to
            // onFailure instead.
            AppConfig2.persist(result);
            // pendingRequest is a static field, so clearing it affects every reader of
            // PendingState, not just this instance.
            PendingState.pendingRequest = null;
            // Success carries no payload; the decrypted result is only persisted. A throw from
            // onSuccess2 also reaches the catch below, after pendingRequest is already null.
            owner.owner.listener.onSuccess2(null);
        } catch (Throwable t) {
            // Logs the stack trace with the flag set to false, then reports E100 with the
            // throwable's localized message, which may be null if the throwable carries none.
            SoftPosLogger.logStackTrace(t, false);
            owner.owner.listener.onFailure(InternalErrorCodes.E100, t.getLocalizedMessage());
        }
        // Both the gated-out path and the executed path return null, so the return value does not
        // show whether the work ran.
        return null;
    }

    /**
     * Forwards opCode and the varargs unchanged; runCleanup never reads args, so opCode alone
     * decides whether the work runs.
     */
    public Object dispatch(int opCode, Object... args) { return runCleanup(opCode, args); }

    /**
     * Passes the fixed code 88535 with an empty args array; whether it passes the gate depends on
     * SeededRandom.getIntValue() at the moment of the call.
     */
    @Override
    public void run() { runCleanup(88535); }
}
