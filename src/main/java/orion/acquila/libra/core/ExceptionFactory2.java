package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ExceptionFactory2 {
    /**
     * Builds an IllegalStateException whose message and stack frames are decoded at runtime
     * and whose frames are created reflectively.
     */
    public static RuntimeException createException() throws Throwable {
        Integer lineNumber = 1;
        short key = (short) (SeededRandom.getIntValue() ^ 0xffffa3c7);
        int[] codes = new int[90];
        StringCodeReader reader = new StringCodeReader("");
        int length = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int carry = key;
            int sum = carry;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            codes[length] = ReflectionHelper.subtractSumAndTransform(sum, length, offset, codec);
            length++;
        }
        String message = new String(codes, 0, length);
        IllegalStateException exception = new IllegalStateException(message);
        int seed = SecureRandomSource.nextInt2();
        int seed1 = SecureRandomSource.nextInt2();
        String className1 = SpecHelper.decode("",
                (short) ((~seed | 0xffffd46d) & (seed | 0x2b92)), (short) (~seed1 & 0x71 | ~0x71 & seed1));
        short key3 = (short) (SeedGenerator.nextInt() ^ 0xffff898f);
        int seed2 = SeedGenerator.nextInt();
        short key4 = (short) (~seed2 & ~0x66d0 | 0x66d0 & seed2);
        int[] codes1 = new int[11];
        StringCodeReader reader1 = new StringCodeReader("");
        int length1 = 0;
        while (reader1.hasMore()) {
            int codePoint = reader1.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            codes1[length1] = codec.transform(codec.offset(codePoint) - (length1 * key4 ^ key3));
            length1++;
        }
        String methodName1 = new String(codes1, 0, length1);
        int seed3 = RandomSource2.nextRandom();
        short key6 = (short) ((~seed3 | 0x7737) & (seed3 | 0xffff88c8));
        short key7 = (short) (RandomSource2.nextRandom() ^ 0xffffce05);
        int[] codes2 = new int[11];
        StringCodeReader reader2 = new StringCodeReader("");
        int length2 = 0;
        while (reader2.hasMore()) {
            int codePoint = reader2.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = key6;
            int carry = length2;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            int total = sum + offset;
            codes2[length2] = codec.transform((total & key7) + (total | key7));
            length2 = (length2 | 1) + (length2 & 1);
        }
        String fileName1 = new String(codes2, 0, length2);
        short key9 = (short) (MersenneTwister.nextInt() ^ 0xffffe5be);
        int[] codes3 = new int[27];
        StringCodeReader reader3 = new StringCodeReader("");
        int length3 = 0;
        while (reader3.hasMore()) {
            int codePoint = reader3.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = key9;
            int carry = length3;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            codes3[length3] = codec.transform(sum + offset);
            int increment = 1;
            while (increment != 0) {
                int next = length3 ^ increment;
                increment = (length3 & increment) << 1;
                length3 = next;
            }
        }
        Class type = ReflectionHelper.defineClass(0, length3, codes3);
        int seed4 = RandomSource2.nextRandom();
        short key10 = (short) (~seed4 & ~0x79ba | 0x79ba & seed4);
        short key11 = (short) (RandomSource2.nextRandom() ^ 0xffffa0f7);
        int[] codes4 = new int[16];
        StringCodeReader reader4 = new StringCodeReader("");
        int length4 = 0;
        while (reader4.hasMore()) {
            int codePoint = reader4.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int product = length4 * key11;
            codes4[length4] = codec.transform(((product | key10) & (~product | ~key10)) + offset);
            length4++;
        }
        Class type1 = ReflectionHelper.defineClass(0, length4, codes4);
        int seed5 = SeedGenerator.nextInt();
        short key12 = (short) ((~seed5 | 0x2baa) & (seed5 | 0xffffd455));
        int seed6 = SeedGenerator.nextInt();
        short key13 = (short) (~seed6 & ~0x388e | 0x388e & seed6);
        int[] codes5 = new int[16];
        StringCodeReader reader5 = new StringCodeReader("");
        int length5 = 0;
        while (reader5.hasMore()) {
            int codePoint = reader5.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = (key12 & length5) + (key12 | length5);
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (sum & offset) << 1;
                sum = next;
            }
            codes5[length5] = codec.transform(sum - key13);
            length5 = (length5 | 1) + (length5 & 1);
        }
        Class type2 = ReflectionHelper.defineClass(0, length5, codes5);
        int seed7 = SeedGenerator.nextInt();
        short key14 = (short) ((~seed7 | 0x56de) & (seed7 | 0xffffa921));
        int[] codes6 = new int[16];
        StringCodeReader reader6 = new StringCodeReader("");
        int length6 = 0;
        while (reader6.hasMore()) {
            int codePoint = reader6.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            codes6[length6] = codec.transform(codec.offset(codePoint) - (key14 ^ length6));
            length6 = (length6 | 1) + (length6 & 1);
        }
        Class[] paramTypes = new Class[4];
        paramTypes[0] = type1;
        paramTypes[1] = type2;
        paramTypes[2] = ReflectionHelper.defineClass(0, length6, codes6);
        Class<Integer> intType = int.class;
        paramTypes[3] = intType;
        Object[] args = {className1, methodName1, fileName1, lineNumber};
        Constructor constructor = type.getConstructor(paramTypes);
        Object instance;
        try {
            constructor.setAccessible(true);
            instance = constructor.newInstance(args);
        } catch (InvocationTargetException invocationException) {
            throw invocationException.getCause();
        }
        StackTraceElement element = (StackTraceElement) instance;
        short key15 = (short) (SecureRandomSource.nextInt2() ^ 0x744f);
        int[] codes7 = new int[27];
        StringCodeReader reader7 = new StringCodeReader("");
        int length7 = 0;
        while (reader7.hasMore()) {
            int codePoint = reader7.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int doubled = key15 + key15;
            codes7[length7] = SoftPosHelpers.sumAndTransform(doubled & key15, doubled | key15, length7, offset, codec);
            length7 = (length7 | 1) + (length7 & 1);
        }
        Class type4 = ReflectionHelper.defineClass(0, length7, codes7);
        int seed8 = SeedGenerator.nextInt();
        short key16 = (short) (~seed8 & ~0x70fe | 0x70fe & seed8);
        int seed9 = SeedGenerator.nextInt();
        short key17 = (short) (~seed9 & ~0xf7d | 0xf7d & seed9);
        int[] codes8 = new int[16];
        StringCodeReader reader8 = new StringCodeReader("");
        int length8 = 0;
        while (reader8.hasMore()) {
            int codePoint = reader8.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] table = ReflectiveLoader.scratch;
            short keyEntry = table[length8 % table.length];
            int doubled = key16 + key16;
            int product = length8 * key17;
            int sum = (doubled & product) + (doubled | product);
            codes8[length8] = codec.transform(((keyEntry | sum) & (~keyEntry | ~sum)) + offset);
            length8 = (length8 & 1) + (length8 | 1);
        }
        Class type5 = ReflectionHelper.defineClass(0, length8, codes8);
        int seed10 = SeedGenerator.nextInt();
        short key18 = (short) ((~seed10 | 0x1b30) & (seed10 | 0xffffe4cf));
        int[] codes9 = new int[16];
        StringCodeReader reader9 = new StringCodeReader("");
        int length9 = 0;
        while (reader9.hasMore()) {
            int codePoint = reader9.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int tripled = key18 + key18 + key18;
            codes9[length9] = ReflectionHelper.subtractSumAndTransform(tripled & length9, tripled | length9, offset, codec);
            length9 = (length9 | 1) + (length9 & 1);
        }
        Class type6 = ReflectionHelper.defineClass(0, length9, codes9);
        short key19 = (short) (LazySlotState.getCachedInt() ^ 0x4438);
        int[] codes10 = new int[16];
        StringCodeReader reader10 = new StringCodeReader("");
        int length10 = 0;
        while (reader10.hasMore()) {
            int codePoint = reader10.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = key19 ^ length10;
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (sum & offset) << 1;
                sum = next;
            }
            int increment = 1;
            codes10[length10] = codec.transform(sum);
            while (increment != 0) {
                int next = length10 ^ increment;
                increment = (length10 & increment) << 1;
                length10 = next;
            }
        }
        Class[] paramTypes1 = {type5, type6, ReflectionHelper.defineClass(0, length10, codes10), intType};
        Object[] args1 = {className1, methodName1, fileName1, lineNumber};
        Constructor constructor1 = type4.getConstructor(paramTypes1);
        Object instance1;
        try {
            constructor1.setAccessible(true);
            instance1 = constructor1.newInstance(args1);
        } catch (InvocationTargetException invocationException) {
            throw invocationException.getCause();
        }
        StackTraceElement element1 = (StackTraceElement) instance1;
        int seed11 = SecureRandomSource.nextInt2();
        String className2 = WorkerTask.decode("",
                (short) (~seed11 & 0x1152 | ~0x1152 & seed11));
        short key21 = (short) (SecureRandomSource.nextInt2() ^ 0x7164);
        short key22 = (short) (SecureRandomSource.nextInt2() ^ 0x54b);
        int[] codes11 = new int[27];
        StringCodeReader reader11 = new StringCodeReader("");
        int length11 = 0;
        while (reader11.hasMore()) {
            int codePoint = reader11.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = key21;
            int carry = length11;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            codes11[length11] = ReflectionHelper.mixAndTransform(offset, sum, key22, codec);
            length11 = (length11 | 1) + (length11 & 1);
        }
        Class type7 = ReflectionHelper.defineClass(0, length11, codes11);
        int seed12 = RandomSource.nextSeedInt();
        short key23 = (short) (~seed12 & 0x17a2 | ~0x17a2 & seed12);
        int[] codes12 = new int[16];
        StringCodeReader reader12 = new StringCodeReader("");
        int length12 = 0;
        while (reader12.hasMore()) {
            int codePoint = reader12.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = key23;
            int carry = length12;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            int increment = 1;
            codes12[length12] = codec.transform(offset - sum);
            while (increment != 0) {
                int next = length12 ^ increment;
                increment = (length12 & increment) << 1;
                length12 = next;
            }
        }
        Class type8 = ReflectionHelper.defineClass(0, length12, codes12);
        int seed13 = EnvironmentSeed.getSeedInt();
        short key24 = (short) (~seed13 & ~0x7d57 | 0x7d57 & seed13);
        int seed14 = EnvironmentSeed.getSeedInt();
        short key25 = (short) ((~seed14 | 0x43ab) & (seed14 | 0xffffbc54));
        int[] codes13 = new int[16];
        StringCodeReader reader13 = new StringCodeReader("");
        int length13 = 0;
        while (reader13.hasMore()) {
            int codePoint = reader13.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = key24;
            int carry = length13;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            int increment = 1;
            int total = offset - sum;
            int addend = key25;
            while (addend != 0) {
                int next = total ^ addend;
                addend = (total & addend) << 1;
                total = next;
            }
            codes13[length13] = codec.transform(total);
            while (increment != 0) {
                int next = length13 ^ increment;
                increment = (length13 & increment) << 1;
                length13 = next;
            }
        }
        Class type9 = ReflectionHelper.defineClass(0, length13, codes13);
        int seed15 = LazySlotState.getCachedInt();
        short key26 = (short) ((~seed15 | 0xffffdda4) & (seed15 | 0x225b));
        int[] codes14 = new int[16];
        StringCodeReader reader14 = new StringCodeReader("");
        int length14 = 0;
        while (reader14.hasMore()) {
            int codePoint = reader14.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] table = ReflectiveLoader.scratch;
            short keyEntry = table[length14 % table.length];
            int carry = key26;
            int sum = carry;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            int shifted = (sum & length14) + (sum | length14);
            int mixed = (keyEntry | shifted) & (~keyEntry | ~shifted);
            while (offset != 0) {
                int next = mixed ^ offset;
                offset = (mixed & offset) << 1;
                mixed = next;
            }
            int increment = 1;
            codes14[length14] = codec.transform(mixed);
            while (increment != 0) {
                int next = length14 ^ increment;
                increment = (length14 & increment) << 1;
                length14 = next;
            }
        }
        Class[] paramTypes2 = {type8, type9, ReflectionHelper.defineClass(0, length14, codes14), intType};
        Object[] args2 = {className2, methodName1, fileName1, 2};
        Constructor constructor2 = type7.getConstructor(paramTypes2);
        Object instance2;
        try {
            constructor2.setAccessible(true);
            instance2 = constructor2.newInstance(args2);
        } catch (InvocationTargetException invocationException) {
            throw invocationException.getCause();
        }
        StackTraceElement element2 = (StackTraceElement) instance2;
        short key27 = (short) (MersenneTwister.nextInt() ^ 0xffffdddb);
        int[] codes15 = new int[47];
        StringCodeReader reader15 = new StringCodeReader("");
        int length15 = 0;
        while (reader15.hasMore()) {
            int codePoint = reader15.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int carry = key27;
            int sum = carry;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            int total = (sum & length15) + (sum | length15);
            while (offset != 0) {
                int next = total ^ offset;
                offset = (offset & total) << 1;
                total = next;
            }
            codes15[length15] = codec.transform(total);
            length15++;
        }
        String className3 = new String(codes15, 0, length15);
        int seed16 = SecureRandomSource.nextInt2();
        short key29 = (short) (~seed16 & 0x36e3 | ~0x36e3 & seed16);
        int[] codes16 = new int[27];
        StringCodeReader reader16 = new StringCodeReader("");
        int length16 = 0;
        while (reader16.hasMore()) {
            int codePoint = reader16.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int carry = key29;
            int sum = carry;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            codes16[length16] = ReflectionHelper.subtractSumAndTransform(sum & length16, sum | length16, offset, codec);
            length16++;
        }
        Class type10 = ReflectionHelper.defineClass(0, length16, codes16);
        int seed17 = SecureRandomSource.nextInt2();
        short key30 = (short) ((~seed17 | 0xffff8f75) & (seed17 | 0x708a));
        int seed18 = SecureRandomSource.nextInt2();
        short key31 = (short) (~seed18 & 0x5606 | ~0x5606 & seed18);
        int[] codes17 = new int[16];
        StringCodeReader reader17 = new StringCodeReader("");
        int length17 = 0;
        while (reader17.hasMore()) {
            int codePoint = reader17.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] table = ReflectiveLoader.scratch;
            codes17[length17] = codec.transform(offset - (table[length17 % table.length] ^ length17 * key31 + key30));
            length17 = (length17 | 1) + (length17 & 1);
        }
        Class type11 = ReflectionHelper.defineClass(0, length17, codes17);
        short key32 = (short) (RandomSource2.nextRandom() ^ 0xffffd9ca);
        int seed19 = RandomSource2.nextRandom();
        short key33 = (short) (~seed19 & ~0x768a | 0x768a & seed19);
        int[] codes18 = new int[16];
        StringCodeReader reader18 = new StringCodeReader("");
        int length18 = 0;
        while (reader18.hasMore()) {
            int codePoint = reader18.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            codes18[length18] = codec.transform(codec.offset(codePoint) - (length18 * key33 ^ key32));
            length18 = (length18 | 1) + (length18 & 1);
        }
        Class type12 = ReflectionHelper.defineClass(0, length18, codes18);
        short key34 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffdeda);
        int seed20 = EnvironmentSeed.getSeedInt();
        short key35 = (short) (~seed20 & ~0x5f7a | 0x5f7a & seed20);
        int[] codes19 = new int[16];
        StringCodeReader reader19 = new StringCodeReader("");
        int length19 = 0;
        while (reader19.hasMore()) {
            int codePoint = reader19.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int shifted = key34 + length19;
            int sum = (shifted & offset) + (shifted | offset);
            codes19[length19] = codec.transform((sum & key35) + (sum | key35));
            length19++;
        }
        Class[] paramTypes3 = {type11, type12, ReflectionHelper.defineClass(0, length19, codes19), intType};
        Object[] args3 = {className3, methodName1, fileName1, 3};
        Constructor constructor3 = type10.getConstructor(paramTypes3);
        Object instance3;
        try {
            constructor3.setAccessible(true);
            instance3 = constructor3.newInstance(args3);
        } catch (InvocationTargetException invocationException) {
            throw invocationException.getCause();
        }
        StackTraceElement element3 = (StackTraceElement) instance3;
        short key36 = (short) (LazySlotState.getCachedInt() ^ 0x3215);
        int[] codes20 = new int[45];
        StringCodeReader reader20 = new StringCodeReader("");
        int length20 = 0;
        while (reader20.hasMore()) {
            int codePoint = reader20.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = key36;
            int carry = length20;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            codes20[length20] = codec.transform((sum & offset) + (offset | sum));
            length20++;
        }
        String className4 = new String(codes20, 0, length20);
        short key38 = (short) (SecureRandomSource.nextInt2() ^ 0x3076);
        int seed21 = SecureRandomSource.nextInt2();
        short key39 = (short) ((~seed21 | 0xffffc7a6) & (seed21 | 0x3859));
        int[] codes21 = new int[18];
        StringCodeReader reader21 = new StringCodeReader("");
        int length21 = 0;
        while (reader21.hasMore()) {
            int codePoint = reader21.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = length21 * key39 ^ key38;
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = next;
            }
            codes21[length21] = codec.transform(sum);
            length21 = (length21 | 1) + (length21 & 1);
        }
        String methodName4 = new String(codes21, 0, length21);
        short key41 = (short) (RandomSource2.nextRandom() ^ 0xffff9d68);
        short key42 = (short) (RandomSource2.nextRandom() ^ 0xffffa00c);
        int[] codes22 = new int[12];
        StringCodeReader reader22 = new StringCodeReader("");
        int length22 = 0;
        while (reader22.hasMore()) {
            int codePoint = reader22.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = key41;
            int carry = length22;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = next;
            }
            codes22[length22] = codec.transform(sum - key42);
            length22 = (length22 | 1) + (length22 & 1);
        }
        String fileName4 = new String(codes22, 0, length22);
        int seed22 = SeededRandom.getIntValue();
        Class<?> type13 = Class.forName(EndianInputStream.decodeText("",
                (short) (~seed22 & ~0x59af | 0x59af & seed22)));
        int seed23 = MersenneTwister.nextInt();
        short key44 = (short) (~seed23 & ~0x1c17 | 0x1c17 & seed23);
        int[] codes23 = new int[16];
        StringCodeReader reader23 = new StringCodeReader("");
        int length23 = 0;
        while (reader23.hasMore()) {
            int codePoint = reader23.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = key44 + key44;
            int carry = key44;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            int shifted = sum + length23;
            codes23[length23] = codec.transform((shifted & offset) + (offset | shifted));
            int increment = 1;
            while (increment != 0) {
                int next = length23 ^ increment;
                increment = (length23 & increment) << 1;
                length23 = next;
            }
        }
        Class type14 = ReflectionHelper.defineClass(0, length23, codes23);
        short key45 = (short) (LazySlotState.getCachedInt() ^ 0x28a9);
        short key46 = (short) (LazySlotState.getCachedInt() ^ 0x5cd5);
        int[] codes24 = new int[16];
        StringCodeReader reader24 = new StringCodeReader("");
        int length24 = 0;
        while (reader24.hasMore()) {
            int codePoint = reader24.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] table = ReflectiveLoader.scratch;
            short keyEntry = table[length24 % table.length];
            int carry = key45;
            int sum = carry;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            int product = length24 * key46;
            while (product != 0) {
                int next = sum ^ product;
                product = (sum & product) << 1;
                sum = next;
            }
            codes24[length24] = codec.transform((~keyEntry & sum | ~sum & keyEntry) + offset);
            int increment = 1;
            while (increment != 0) {
                int next = length24 ^ increment;
                increment = (increment & length24) << 1;
                length24 = next;
            }
        }
        Class type15 = ReflectionHelper.defineClass(0, length24, codes24);
        int seed24 = MersenneTwister.nextInt();
        short key47 = (short) (~seed24 & ~0x48d5 | 0x48d5 & seed24);
        int[] codes25 = new int[16];
        StringCodeReader reader25 = new StringCodeReader("");
        int length25 = 0;
        while (reader25.hasMore()) {
            int codePoint = reader25.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int doubled = key47 + key47;
            int tripled = (doubled & key47) + (doubled | key47);
            codes25[length25] = ReflectionHelper.subtractSumAndTransform(tripled & length25, tripled | length25, offset, codec);
            length25 = (length25 & 1) + (length25 | 1);
        }
        Class[] paramTypes4 = {type14, type15, ReflectionHelper.defineClass(0, length25, codes25), intType};
        Object[] args4 = {className4, methodName4, fileName4, 5};
        Constructor<?> constructor4 = type13.getConstructor(paramTypes4);
        Object instance4;
        try {
            constructor4.setAccessible(true);
            instance4 = constructor4.newInstance(args4);
        } catch (InvocationTargetException invocationException) {
            throw invocationException.getCause();
        }
        StackTraceElement element4 = (StackTraceElement) instance4;
        short key48 = (short) (RandomSource2.nextRandom() ^ 0xffffde4e);
        int[] codes26 = new int[25];
        StringCodeReader reader26 = new StringCodeReader("");
        int length26 = 0;
        while (reader26.hasMore()) {
            int codePoint = reader26.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = key48 ^ length26;
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = next;
            }
            int increment = 1;
            codes26[length26] = codec.transform(sum);
            while (increment != 0) {
                int next = length26 ^ increment;
                increment = (length26 & increment) << 1;
                length26 = next;
            }
        }
        String methodName5 = new String(codes26, 0, length26);
        short key50 = (short) (MersenneTwister.nextInt() ^ 0xffffd6e2);
        int[] codes27 = new int[27];
        StringCodeReader reader27 = new StringCodeReader("");
        int length27 = 0;
        while (reader27.hasMore()) {
            int codePoint = reader27.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] table = ReflectiveLoader.scratch;
            short keyEntry = table[length27 % table.length];
            int shifted = key50 + length27;
            codes27[length27] = codec.transform(offset - ((~keyEntry | ~shifted) & (keyEntry | shifted)));
            length27 = (length27 | 1) + (length27 & 1);
        }
        Class type16 = ReflectionHelper.defineClass(0, length27, codes27);
        int seed25 = RandomSource.nextSeedInt();
        Class type17 = Class.forName(CallbackAdapter.decodeString("", (short) (~seed25 & 0x12d2 | ~0x12d2 & seed25),
                (short) (RandomSource.nextSeedInt() ^ 0x39e4)));
        int seed26 = EnvironmentSeed.getSeedInt();
        short key51 = (short) (~seed26 & ~0x2c07 | 0x2c07 & seed26);
        int[] codes28 = new int[16];
        StringCodeReader reader28 = new StringCodeReader("");
        int length28 = 0;
        while (reader28.hasMore()) {
            int codePoint = reader28.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            codes28[length28] = ReflectionHelper.subtractSumAndTransform(key51 & length28, key51 | length28, codec.offset(codePoint), codec);
            int increment = 1;
            while (increment != 0) {
                int next = length28 ^ increment;
                increment = (increment & length28) << 1;
                length28 = next;
            }
        }
        Class type18 = ReflectionHelper.defineClass(0, length28, codes28);
        int seed27 = SeededRandom.getIntValue();
        short key52 = (short) (~seed27 & ~0x1314 | 0x1314 & seed27);
        int seed28 = SeededRandom.getIntValue();
        short key53 = (short) (~seed28 & ~0x301f | 0x301f & seed28);
        int[] codes29 = new int[16];
        StringCodeReader reader29 = new StringCodeReader("");
        int length29 = 0;
        while (reader29.hasMore()) {
            int codePoint = reader29.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            codes29[length29] = ReflectionHelper.blendAndTransform(key52, length29, codec.offset(codePoint), key53, codec);
            int increment = 1;
            while (increment != 0) {
                int next = length29 ^ increment;
                increment = (increment & length29) << 1;
                length29 = next;
            }
        }
        Class[] paramTypes5 = {type17, type18, ReflectionHelper.defineClass(0, length29, codes29), intType};
        Object[] args5 = {className4, methodName5, fileName4, 8};
        Constructor constructor5 = type16.getConstructor(paramTypes5);
        Object instance5;
        try {
            constructor5.setAccessible(true);
            instance5 = constructor5.newInstance(args5);
        } catch (InvocationTargetException invocationException) {
            throw invocationException.getCause();
        }
        StackTraceElement element5 = (StackTraceElement) instance5;
        int seed29 = RandomSource.nextSeedInt();
        short key54 = (short) (~seed29 & 0x4b2f | ~0x4b2f & seed29);
        int[] codes30 = new int[8];
        StringCodeReader reader30 = new StringCodeReader("");
        int length30 = 0;
        while (reader30.hasMore()) {
            int codePoint = reader30.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] table = ReflectiveLoader.scratch;
            short keyEntry = table[length30 % table.length];
            int doubled = key54 + key54;
            int shifted = (doubled & length30) + (doubled | length30);
            codes30[length30] = codec.transform(((~keyEntry | ~shifted) & (keyEntry | shifted)) + offset);
            length30 = (length30 | 1) + (length30 & 1);
        }
        String methodName6 = new String(codes30, 0, length30);
        int seed30 = EnvironmentSeed.getSeedInt();
        Class<?> type19 = Class.forName(CardInterfaceAdapter.decrypt("",
                (short) ((~seed30 | 0x57f0) & (seed30 | 0xffffa80f))));
        int seed31 = LazySlotState.getCachedInt();
        short key56 = (short) ((~seed31 | 0xffffea91) & (seed31 | 0x156e));
        int[] codes31 = new int[16];
        StringCodeReader reader31 = new StringCodeReader("");
        int length31 = 0;
        while (reader31.hasMore()) {
            int codePoint = reader31.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = key56 + key56;
            int carry = length31;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            int increment = 1;
            codes31[length31] = codec.transform(offset - sum);
            while (increment != 0) {
                int next = length31 ^ increment;
                increment = (length31 & increment) << 1;
                length31 = next;
            }
        }
        Class type20 = ReflectionHelper.defineClass(0, length31, codes31);
        int seed32 = SeedGenerator.nextInt();
        short key57 = (short) (~seed32 & ~0x1d2a | 0x1d2a & seed32);
        int seed33 = SeedGenerator.nextInt();
        short key58 = (short) ((~seed33 | 0x4be9) & (seed33 | 0xffffb416));
        int[] codes32 = new int[16];
        StringCodeReader reader32 = new StringCodeReader("");
        int length32 = 0;
        while (reader32.hasMore()) {
            int codePoint = reader32.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] table = ReflectiveLoader.scratch;
            short keyEntry = table[length32 % table.length];
            int sum = length32 * key58;
            int carry = key57;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            int increment = 1;
            codes32[length32] = codec.transform(offset - (keyEntry ^ sum));
            while (increment != 0) {
                int next = length32 ^ increment;
                increment = (increment & length32) << 1;
                length32 = next;
            }
        }
        Class type21 = ReflectionHelper.defineClass(0, length32, codes32);
        int seed34 = LazySlotState.getCachedInt();
        short key59 = (short) (~seed34 & 0x4cdd | ~0x4cdd & seed34);
        int seed35 = LazySlotState.getCachedInt();
        short key60 = (short) ((~seed35 | 0xffffe5cb) & (seed35 | 0x1a34));
        int[] codes33 = new int[16];
        StringCodeReader reader33 = new StringCodeReader("");
        int length33 = 0;
        while (reader33.hasMore()) {
            int codePoint = reader33.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int product = length33 * key60;
            codes33[length33] = codec.transform(offset - ((product | key59) & (~product | ~key59)));
            length33++;
        }
        Class[] paramTypes6 = {type20, type21, ReflectionHelper.defineClass(0, length33, codes33), intType};
        Object[] args6 = {className4, methodName6, fileName4, 13};
        Constructor<?> constructor6 = type19.getConstructor(paramTypes6);
        Object instance6;
        try {
            constructor6.setAccessible(true);
            instance6 = constructor6.newInstance(args6);
        } catch (InvocationTargetException invocationException) {
            throw invocationException.getCause();
        }
        StackTraceElement element6 = (StackTraceElement) instance6;
        int seed36 = MersenneTwister.nextInt();
        int seed37 = MersenneTwister.nextInt();
        String fileName7 = LocalHelper.decode("", (short) ((~seed36 | 0x85a) & (seed36 | 0xfffff7a5)),
                (short) (~seed37 & ~0x17b7 | 0x17b7 & seed37));
        int seed38 = EnvironmentSeed.getSeedInt();
        short key62 = (short) (~seed38 & ~0x2279 | 0x2279 & seed38);
        int[] codes34 = new int[20];
        StringCodeReader reader34 = new StringCodeReader("");
        int length34 = 0;
        while (reader34.hasMore()) {
            int codePoint = reader34.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = key62;
            int carry = length34;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            codes34[length34] = codec.transform((sum & offset) + (offset | sum));
            length34 = (length34 | 1) + (length34 & 1);
        }
        String className7 = new String(codes34, 0, length34);
        int seed39 = SeedGenerator.nextInt();
        short key64 = (short) (~seed39 & ~0x410d | 0x410d & seed39);
        short key65 = (short) (SeedGenerator.nextInt() ^ 0xfffff6e2);
        int[] codes35 = new int[13];
        StringCodeReader reader35 = new StringCodeReader("");
        int length35 = 0;
        while (reader35.hasMore()) {
            int codePoint = reader35.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int mixed = length35 * key65 ^ key64;
            codes35[length35] = codec.transform((mixed & offset) + (offset | mixed));
            int increment = 1;
            while (increment != 0) {
                int next = length35 ^ increment;
                increment = (length35 & increment) << 1;
                length35 = next;
            }
        }
        String methodName7 = new String(codes35, 0, length35);
        short key67 = (short) (SeededRandom.getIntValue() ^ 0xffff84e6);
        short key68 = (short) (SeededRandom.getIntValue() ^ 0xffffa139);
        int[] codes36 = new int[27];
        StringCodeReader reader36 = new StringCodeReader("");
        int length36 = 0;
        while (reader36.hasMore()) {
            int codePoint = reader36.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = key67;
            int carry = length36;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            codes36[length36] = ReflectionHelper.sumKeyAndTransform(sum & offset, offset | sum, key68, codec);
            length36++;
        }
        Class type22 = ReflectionHelper.defineClass(0, length36, codes36);
        int seed40 = SeedGenerator.nextInt();
        short key69 = (short) ((~seed40 | 0x7594) & (seed40 | 0xffff8a6b));
        int[] codes37 = new int[16];
        StringCodeReader reader37 = new StringCodeReader("");
        int length37 = 0;
        while (reader37.hasMore()) {
            int codePoint = reader37.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            codes37[length37] = codec.transform(codec.offset(codePoint) - (key69 ^ length37));
            length37 = (length37 | 1) + (length37 & 1);
        }
        Class type23 = ReflectionHelper.defineClass(0, length37, codes37);
        int seed41 = RandomSource.nextSeedInt();
        short key70 = (short) ((~seed41 | 0xffffcaff) & (seed41 | 0x3500));
        int[] codes38 = new int[16];
        StringCodeReader reader38 = new StringCodeReader("");
        int length38 = 0;
        while (reader38.hasMore()) {
            int codePoint = reader38.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            codes38[length38] = codec.transform(key70 + key70 + key70 + length38 + codec.offset(codePoint));
            int increment = 1;
            while (increment != 0) {
                int next = length38 ^ increment;
                increment = (length38 & increment) << 1;
                length38 = next;
            }
        }
        Class[] paramTypes7 = new Class[4];
        paramTypes7[0] = type23;
        paramTypes7[1] = ReflectionHelper.defineClass(0, length38, codes38);
        int seed42 = MersenneTwister.nextInt();
        int seed43 = MersenneTwister.nextInt();
        paramTypes7[2] = Class.forName(StringCodec.decode("",
                (short) ((~seed42 | 0x440b) & (seed42 | 0xffffbbf4)), (short) (~seed43 & ~0x9ad | 0x9ad & seed43)));
        paramTypes7[3] = intType;
        Object[] args7 = {className7, methodName7, fileName7, 21};
        Constructor constructor7 = type22.getConstructor(paramTypes7);
        Object instance7;
        try {
            constructor7.setAccessible(true);
            instance7 = constructor7.newInstance(args7);
        } catch (InvocationTargetException invocationException) {
            throw invocationException.getCause();
        }
        StackTraceElement element7 = (StackTraceElement) instance7;
        int seed44 = SeededRandom.getIntValue();
        short key71 = (short) ((~seed44 | 0x3ceb) & (seed44 | 0xffffc314));
        int[] codes39 = new int[15];
        StringCodeReader reader39 = new StringCodeReader("");
        int length39 = 0;
        while (reader39.hasMore()) {
            int codePoint = reader39.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int doubled = key71 + key71;
            codes39[length39] = SoftPosHelpers.subtractSumAndTransform(doubled & key71, doubled | key71, length39, offset, codec);
            length39++;
        }
        StackTraceElement[] elements = new StackTraceElement[17];
        Object[] args8 = new Object[4];
        String fileName8 = new String(codes39, 0, length39);
        args8[0] = CloseTask.decodeText("",
                (short) (RandomSource.nextSeedInt() ^ 0x24bd));
        int seed45 = EnvironmentSeed.getSeedInt();
        args8[1] = WorkerTask.decode("", (short) (~seed45 & ~0x5302 | 0x5302 & seed45));
        args8[2] = fileName8;
        short key73 = (short) (RandomSource2.nextRandom() ^ 0xffffea32);
        int seed46 = RandomSource2.nextRandom();
        Class<?> type24 = Class.forName(CallbackAdapter.decodeString("", key73,
                (short) (~seed46 & ~0x7957 | 0x7957 & seed46)));
        Class[] paramTypes8 = new Class[4];
        paramTypes8[0] = Class.forName(StringDecoder2.decode("", (short) (SecureRandomSource.nextInt2() ^ 0x10f)));
        int seed47 = SecureRandomSource.nextInt2();
        paramTypes8[1] = Class.forName(TransactionInfo3.decodeString("", (short) (~seed47 & 0x3e76 | ~0x3e76 & seed47),
                (short) (SecureRandomSource.nextInt2() ^ 0x279c)));
        int seed48 = LazySlotState.getCachedInt();
        paramTypes8[2] = Class.forName(StringCipher.decrypt("",
                (short) ((~seed48 | 0xffff91bd) & (seed48 | 0x6e42))));
        paramTypes8[3] = intType;
        args8[3] = 34;
        Constructor<?> constructor8 = type24.getConstructor(paramTypes8);
        Object instance8;
        try {
            constructor8.setAccessible(true);
            instance8 = constructor8.newInstance(args8);
        } catch (InvocationTargetException invocationException) {
            throw invocationException.getCause();
        }
        StackTraceElement element8 = (StackTraceElement) instance8;
        Object[] args9 = new Object[4];
        Object[] args10 = new Object[4];
        Object[] args11 = new Object[4];
        Object[] args12 = new Object[4];
        Object[] args13 = new Object[4];
        Object[] args14 = new Object[4];
        int seed49 = SeedGenerator.nextInt();
        String className9 = CardInterfaceAdapter.decrypt("",
                (short) (~seed49 & ~0x6042 | 0x6042 & seed49));
        args14[0] = className9;
        int seed50 = EnvironmentSeed.getSeedInt();
        args14[1] = CardAppInfoSaveTask.decodeString("",
                (short) (~seed50 & ~0x35a | 0x35a & seed50));
        int seed51 = SeededRandom.getIntValue();
        int seed52 = SeededRandom.getIntValue();
        String fileName9 = SpecHelper.decode("", (short) ((~seed51 | 0x4703) & (seed51 | 0xffffb8fc)),
                (short) (~seed52 & ~0x968 | 0x968 & seed52));
        args14[2] = fileName9;
        int seed53 = EnvironmentSeed.getSeedInt();
        int seed54 = EnvironmentSeed.getSeedInt();
        Class<?> type25 = Class.forName(ConfigStateLoadTask.decrypt("",
                (short) (~seed53 & ~0x7ea2 | 0x7ea2 & seed53), (short) (~seed54 & ~0x23c1 | 0x23c1 & seed54)));
        Class[] paramTypes9 = new Class[4];
        int seed55 = MersenneTwister.nextInt();
        int seed56 = MersenneTwister.nextInt();
        paramTypes9[0] = Class.forName(LocalHelper.decode("", (short) ((~seed55 | 0x749e) & (seed55 | 0xffff8b61)),
                (short) ((~seed56 | 0x71bf) & (seed56 | 0xffff8e40))));
        int seed57 = RandomSource.nextSeedInt();
        paramTypes9[1] = Class.forName(StringDecoder.decode("", (short) (~seed57 & 0x1745 | ~0x1745 & seed57)));
        paramTypes9[2] = Class.forName(GkInvokeTask.decodeString("", (short) (SecureRandomSource.nextInt2() ^ 0x4d00),
                (short) (SecureRandomSource.nextInt2() ^ 0x7b66)));
        paramTypes9[3] = intType;
        args14[3] = 55;
        args13[0] = className9;
        Constructor<?> constructor9 = type25.getConstructor(paramTypes9);
        Object instance9;
        try {
            constructor9.setAccessible(true);
            instance9 = constructor9.newInstance(args14);
        } catch (InvocationTargetException invocationException) {
            throw invocationException.getCause();
        }
        StackTraceElement element9 = (StackTraceElement) instance9;
        short key76 = (short) (RandomSource2.nextRandom() ^ 0xffffd12c);
        int seed58 = RandomSource2.nextRandom();
        args13[1] = StringDecoder.decodeWithKey("", key76, (short) (~seed58 & ~0x78f | 0x78f & seed58));
        args13[2] = fileName9;
        int seed59 = SecureRandomSource.nextInt2();
        Class<?> type26 = Class.forName(EndianInputStream.decodeText("",
                (short) (~seed59 & 0x29b2 | ~0x29b2 & seed59)));
        Class[] paramTypes10 = new Class[4];
        int seed60 = RandomSource2.nextRandom();
        paramTypes10[0] = Class.forName(RemoteLogger.decode("", (short) ((~seed60 | 0x27e2) & (seed60 | 0xffffd81d))));
        short key77 = (short) (SeedGenerator.nextInt() ^ 0xffff8330);
        int seed61 = SeedGenerator.nextInt();
        paramTypes10[1] = Class.forName(StringCodec.decode("", key77, (short) (~seed61 & ~0xf1d | 0xf1d & seed61)));
        paramTypes10[2] = Class.forName(ExchangeRequest.decodeString("",
                (short) (SeededRandom.getIntValue() ^ 0xffffb845)));
        paramTypes10[3] = intType;
        args13[3] = 89;
        args12[0] = className9;
        Constructor<?> constructor10 = type26.getConstructor(paramTypes10);
        Object instance10;
        try {
            constructor10.setAccessible(true);
            instance10 = constructor10.newInstance(args13);
        } catch (InvocationTargetException invocationException) {
            throw invocationException.getCause();
        }
        StackTraceElement element10 = (StackTraceElement) instance10;
        int seed62 = RandomSource.nextSeedInt();
        args12[1] = CloseTask.decodeText("",
                (short) (~seed62 & 0x1498 | ~0x1498 & seed62));
        args12[2] = fileName9;
        Class<?> type27 = Class.forName(WorkerTask.decode("",
                (short) (LazySlotState.getCachedInt() ^ 0x2e08)));
        Class[] paramTypes11 = new Class[4];
        short key78 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffbdb6);
        int seed63 = EnvironmentSeed.getSeedInt();
        paramTypes11[0] = Class.forName(CallbackAdapter.decodeString("", key78, (short) (~seed63 & ~0x1c7e | 0x1c7e & seed63)));
        int seed64 = MersenneTwister.nextInt();
        paramTypes11[1] = Class.forName(StringDecoder2.decode("",
                (short) (~seed64 & ~0x2d5b | 0x2d5b & seed64)));
        short key79 = (short) (LazySlotState.getCachedInt() ^ 0x76c);
        int seed65 = LazySlotState.getCachedInt();
        paramTypes11[2] = Class.forName(TransactionInfo3.decodeString("", key79, (short) ((~seed65 | 0xffffe1fc) & (seed65 | 0x1e03))));
        paramTypes11[3] = intType;
        args12[3] = 144;
        args11[0] = className9;
        Constructor<?> constructor11 = type27.getConstructor(paramTypes11);
        Object instance11;
        try {
            constructor11.setAccessible(true);
            instance11 = constructor11.newInstance(args12);
        } catch (InvocationTargetException invocationException) {
            throw invocationException.getCause();
        }
        StackTraceElement element11 = (StackTraceElement) instance11;
        args11[1] = StringCipher.decrypt("", (short) (EnvironmentSeed.getSeedInt() ^ 0xffff9c76));
        args11[2] = fileName9;
        int seed66 = SeededRandom.getIntValue();
        Class<?> type28 = Class.forName(CardInterfaceAdapter.decrypt("",
                (short) (~seed66 & ~0x59fa | 0x59fa & seed66)));
        Class[] paramTypes12 = new Class[4];
        int seed67 = LazySlotState.getCachedInt();
        paramTypes12[0] = Class.forName(CardAppInfoSaveTask.decodeString("",
                (short) (~seed67 & 0x7657 | ~0x7657 & seed67)));
        int seed68 = MersenneTwister.nextInt();
        paramTypes12[1] = Class.forName(SpecHelper.decode("",
                (short) (~seed68 & ~0x5e72 | 0x5e72 & seed68), (short) (MersenneTwister.nextInt() ^ 0xfffff1b4)));
        int seed69 = RandomSource2.nextRandom();
        int seed70 = RandomSource2.nextRandom();
        paramTypes12[2] = Class.forName(ConfigStateLoadTask.decrypt("",
                (short) ((~seed69 | 0x68a8) & (seed69 | 0xffff9757)), (short) ((~seed70 | 0x5482) & (seed70 | 0xffffab7d))));
        paramTypes12[3] = intType;
        args11[3] = 233;
        args10[0] = className9;
        Constructor<?> constructor12 = type28.getConstructor(paramTypes12);
        Object instance12;
        try {
            constructor12.setAccessible(true);
            instance12 = constructor12.newInstance(args11);
        } catch (InvocationTargetException invocationException) {
            throw invocationException.getCause();
        }
        StackTraceElement element12 = (StackTraceElement) instance12;
        short key80 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffd3e3);
        int seed71 = EnvironmentSeed.getSeedInt();
        args10[1] = LocalHelper.decode("", key80, (short) (~seed71 & ~0x27fc | 0x27fc & seed71));
        args10[2] = fileName9;
        Class<?> type29 = Class.forName(StringDecoder.decode("", (short) (SeededRandom.getIntValue() ^ 0xffffa53a)));
        Class[] paramTypes13 = new Class[4];
        int seed72 = EnvironmentSeed.getSeedInt();
        int seed73 = EnvironmentSeed.getSeedInt();
        paramTypes13[0] = Class.forName(GkInvokeTask.decodeString("", (short) ((~seed72 | 0x316f) & (seed72 | 0xffffce90)),
                (short) ((~seed73 | 0x46) & (seed73 | 0xffffffb9))));
        int seed74 = MersenneTwister.nextInt();
        int seed75 = MersenneTwister.nextInt();
        paramTypes13[1] = Class.forName(StringDecoder.decodeWithKey("",
                (short) ((~seed74 | 0x3256) & (seed74 | 0xffffcda9)), (short) ((~seed75 | 0x54f9) & (seed75 | 0xffffab06))));
        paramTypes13[2] = Class.forName(EndianInputStream.decodeText("",
                (short) (SeededRandom.getIntValue() ^ 0xffffab94)));
        paramTypes13[3] = intType;
        args10[3] = 377;
        args9[0] = className9;
        Constructor<?> constructor13 = type29.getConstructor(paramTypes13);
        Object instance13;
        try {
            constructor13.setAccessible(true);
            instance13 = constructor13.newInstance(args10);
        } catch (InvocationTargetException invocationException) {
            throw invocationException.getCause();
        }
        StackTraceElement element13 = (StackTraceElement) instance13;
        Object[] args15 = new Object[4];
        int seed76 = SecureRandomSource.nextInt2();
        String fileName14 = RemoteLogger.decode("", (short) (~seed76 & 0xfa3 | ~0xfa3 & seed76));
        int seed77 = LazySlotState.getCachedInt();
        int seed78 = LazySlotState.getCachedInt();
        args15[0] = StringCodec.decode("", (short) (~seed77 & 0x32dd | ~0x32dd & seed77),
                (short) ((~seed78 | 0xfffff5a1) & (seed78 | 0xa5e)));
        args15[1] = ExchangeRequest.decodeString("", (short) (MersenneTwister.nextInt() ^ 0xffffbf86));
        args15[2] = fileName14;
        Class<?> type30 = Class.forName(CloseTask.decodeText("", (short) (SecureRandomSource.nextInt2() ^ 0xf6b)));
        Class[] paramTypes14 = new Class[4];
        paramTypes14[0] = Class.forName(WorkerTask.decode("", (short) (SecureRandomSource.nextInt2() ^ 0xf95)));
        int seed79 = SeededRandom.getIntValue();
        int seed80 = SeededRandom.getIntValue();
        paramTypes14[1] = Class.forName(CallbackAdapter.decodeString("",
                (short) (~seed79 & ~0x217f | 0x217f & seed79), (short) ((~seed80 | 0x341b) & (seed80 | 0xffffcbe4))));
        paramTypes14[2] = Class.forName(StringDecoder2.decode("",
                (short) (MersenneTwister.nextInt() ^ 0xffff8851)));
        paramTypes14[3] = intType;
        args15[3] = 610;
        Constructor<?> constructor14 = type30.getConstructor(paramTypes14);
        Object instance14;
        try {
            constructor14.setAccessible(true);
            instance14 = constructor14.newInstance(args15);
        } catch (InvocationTargetException invocationException) {
            throw invocationException.getCause();
        }
        StackTraceElement element14 = (StackTraceElement) instance14;
        Object[] args16 = new Object[4];
        int seed81 = SeededRandom.getIntValue();
        int seed82 = SeededRandom.getIntValue();
        String fileName15 = TransactionInfo3.decodeString("", (short) (~seed81 & ~0x2b28 | 0x2b28 & seed81),
                (short) (~seed82 & ~0x196a | 0x196a & seed82));
        String className15 = StringCipher.decrypt("", (short) (RandomSource.nextSeedInt() ^ 0x634f));
        String methodName15 = CardInterfaceAdapter.decrypt("", (short) (RandomSource2.nextRandom() ^ 0xffffba05));
        int seed83 = RandomSource2.nextRandom();
        Class<?> type31 = Class.forName(CardAppInfoSaveTask.decodeString("",
                (short) ((~seed83 | 0x1e48) & (seed83 | 0xffffe1b7))));
        Class[] paramTypes15 = new Class[4];
        int seed84 = SeededRandom.getIntValue();
        paramTypes15[0] = Class.forName(SpecHelper.decode("", (short) ((~seed84 | 0x670b) & (seed84 | 0xffff98f4)),
                (short) (SeededRandom.getIntValue() ^ 0xffffcb0e)));
        int seed85 = LazySlotState.getCachedInt();
        paramTypes15[1] = Class.forName(ConfigStateLoadTask.decrypt("", (short) (~seed85 & 0x6f09 | ~0x6f09 & seed85),
                (short) (LazySlotState.getCachedInt() ^ 0x5a15)));
        int seed86 = MersenneTwister.nextInt();
        paramTypes15[2] = Class.forName(LocalHelper.decode("", (short) ((~seed86 | 0x624) & (seed86 | 0xfffff9db)),
                (short) (MersenneTwister.nextInt() ^ 0xffffd086)));
        paramTypes15[3] = intType;
        Integer lineNumber15 = 987;
        args16[0] = className15;
        args16[1] = methodName15;
        args16[2] = fileName15;
        args16[3] = lineNumber15;
        Constructor<?> constructor15 = type31.getConstructor(paramTypes15);
        Object instance15;
        try {
            constructor15.setAccessible(true);
            instance15 = constructor15.newInstance(args16);
        } catch (InvocationTargetException invocationException) {
            throw invocationException.getCause();
        }
        StackTraceElement element15 = (StackTraceElement) instance15;
        args9[1] = StringDecoder.decode("", (short) (RandomSource.nextSeedInt() ^ 0x2815));
        args9[2] = fileName9;
        int seed87 = EnvironmentSeed.getSeedInt();
        Class<?> type32 = Class.forName(GkInvokeTask.decodeString("",
                (short) ((~seed87 | 0x7eb9) & (seed87 | 0xffff8146)), (short) (EnvironmentSeed.getSeedInt() ^ 0xfffffc64)));
        Class[] paramTypes16 = new Class[4];
        int seed88 = EnvironmentSeed.getSeedInt();
        paramTypes16[0] = Class.forName(StringDecoder.decodeWithKey("", (short) (~seed88 & ~0x11e4 | 0x11e4 & seed88),
                (short) (EnvironmentSeed.getSeedInt() ^ 0xfffffe55)));
        int seed89 = MersenneTwister.nextInt();
        paramTypes16[1] = Class.forName(EndianInputStream.decodeText("", (short) (~seed89 & ~0xe6 | 0xe6 & seed89)));
        paramTypes16[2] = Class.forName(RemoteLogger.decode("",
                (short) (SeedGenerator.nextInt() ^ 0xffff849f)));
        paramTypes16[3] = intType;
        args9[3] = 1597;
        Constructor<?> constructor16 = type32.getConstructor(paramTypes16);
        Object instance16;
        try {
            constructor16.setAccessible(true);
            instance16 = constructor16.newInstance(args9);
        } catch (InvocationTargetException invocationException) {
            throw invocationException.getCause();
        }
        StackTraceElement element16 = (StackTraceElement) instance16;
        elements[0] = element;
        elements[1] = element1;
        elements[2] = element2;
        elements[3] = element3;
        elements[4] = element4;
        elements[5] = element5;
        elements[6] = element6;
        elements[7] = element7;
        elements[8] = element8;
        elements[9] = element9;
        elements[10] = element10;
        elements[11] = element11;
        elements[12] = element12;
        elements[13] = element13;
        elements[14] = element14;
        elements[15] = element15;
        elements[16] = element16;
        exception.setStackTrace(elements);
        return exception;
    }
}
