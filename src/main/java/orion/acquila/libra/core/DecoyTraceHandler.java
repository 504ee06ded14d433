package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Builds an exception whose stack trace is assembled from decoded frames,
 * and forwards uncaught exceptions to the shared handler.
 */
public final class DecoyTraceHandler implements Thread.UncaughtExceptionHandler {
    public static RuntimeException createDecoyException() throws Throwable {
        int messageSeed = MersenneTwister.nextInt();
        short messageKey = (short) (~messageSeed & ~0x2b5e | 0x2b5e & messageSeed);
        int[] messageCodes = new int[82];
        CodePointReader messageReader = new CodePointReader("");
        int messageLength = 0;
        while (true) {
            boolean hasMore = messageReader.hasMore();
            int carry = 1;
            if (!hasMore) {
                break;
            }
            int ch = messageReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            int doubled = messageKey + messageKey;
            int sum = (doubled & messageKey) + (doubled | messageKey);
            messageCodes[messageLength] = ReflectionHelper.decodeAddedKey(sum & messageLength, sum | messageLength, offset, codec);
            // adds one to the length without the + operator
            while (carry != 0) {
                int next = messageLength ^ carry;
                carry = (messageLength & carry) << 1;
                messageLength = next;
            }
        }
        String message = new String(messageCodes, 0, messageLength);
        IllegalArgumentException exception = new IllegalArgumentException(message);

        int frame0ClassSeed = RandomSource2.nextInt();
        short frame0ClassKey = (short) (~frame0ClassSeed & ~0x858 | 0x858 & frame0ClassSeed);
        int frame0ClassStepSeed = RandomSource2.nextInt();
        short frame0ClassStep = (short) ((~frame0ClassStepSeed | 0xae3) & (frame0ClassStepSeed | 0xfffff51c));
        int[] frame0ClassCodes = new int[30];
        CodePointReader frame0ClassReader = new CodePointReader("");
        int frame0ClassLength = 0;
        while (frame0ClassReader.hasMore()) {
            int ch = frame0ClassReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            short[] table = ReflectiveLoader.table;
            short tableKey = table[frame0ClassLength % table.length];
            int sum = frame0ClassKey + frame0ClassKey;
            int addend = frame0ClassLength * frame0ClassStep;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = next;
            }
            frame0ClassCodes[frame0ClassLength] = codec.transform((tableKey ^ sum) + offset);
            int carry = 1;
            while (carry != 0) {
                int next = frame0ClassLength ^ carry;
                carry = (frame0ClassLength & carry) << 1;
                frame0ClassLength = next;
            }
        }
        String frame0Class = new String(frame0ClassCodes, 0, frame0ClassLength);

        int frame0MethodSeed = SeedGenerator.nextInt();
        short frame0MethodKey = (short) ((~frame0MethodSeed | 0x2460) & (frame0MethodSeed | 0xffffdb9f));
        int[] frame0MethodCodes = new int[14];
        CodePointReader frame0MethodReader = new CodePointReader("");
        int frame0MethodLength = 0;
        while (frame0MethodReader.hasMore()) {
            int ch = frame0MethodReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            int doubled = frame0MethodKey + frame0MethodKey;
            frame0MethodCodes[frame0MethodLength] = SoftPosHelpers.decodeIndexedSum(doubled & frame0MethodKey, doubled | frame0MethodKey, frame0MethodLength, offset, codec);
            frame0MethodLength++;
        }
        String frame0Method = new String(frame0MethodCodes, 0, frame0MethodLength);

        short frame0FileKey = (short) (SeededRandom.nextInt() ^ 0xffffc820);
        int[] frame0FileCodes = new int[22];
        CodePointReader frame0FileReader = new CodePointReader("");
        int frame0FileLength = 0;
        while (frame0FileReader.hasMore()) {
            int ch = frame0FileReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            frame0FileCodes[frame0FileLength] = codec.transform(((frame0FileKey | frame0FileLength) & (~frame0FileKey | ~frame0FileLength)) + codec.offset(ch));
            int carry = 1;
            while (carry != 0) {
                int next = frame0FileLength ^ carry;
                carry = (frame0FileLength & carry) << 1;
                frame0FileLength = next;
            }
        }
        String frame0File = new String(frame0FileCodes, 0, frame0FileLength);

        int frame0TypeSeed = RandomSource2.nextInt();
        short frame0TypeKey = (short) (~frame0TypeSeed & ~0x7f58 | 0x7f58 & frame0TypeSeed);
        int[] frame0TypeCodes = new int[27];
        CodePointReader frame0TypeReader = new CodePointReader("");
        int frame0TypeLength = 0;
        while (frame0TypeReader.hasMore()) {
            int ch = frame0TypeReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            short[] table = ReflectiveLoader.table;
            short tableKey = table[frame0TypeLength % table.length];
            int sum = frame0TypeKey;
            int addend = frame0TypeLength;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = next;
            }
            frame0TypeCodes[frame0TypeLength] = codec.transform(offset - ((~tableKey | ~sum) & (tableKey | sum)));
            frame0TypeLength++;
        }
        Class<?> frame0Type = ReflectionHelper.loadClass(0, frame0TypeLength, frame0TypeCodes);

        int frame0ArgType0Seed = RandomSource.nextSeedInt();
        short frame0ArgType0Key = (short) (~frame0ArgType0Seed & 0x4b9a | ~0x4b9a & frame0ArgType0Seed);
        int frame0ArgType0MaskSeed = RandomSource.nextSeedInt();
        short frame0ArgType0Mask = (short) ((~frame0ArgType0MaskSeed | 0xffff933e) & (frame0ArgType0MaskSeed | 0x6cc1));
        int[] frame0ArgType0Codes = new int[16];
        CodePointReader frame0ArgType0Reader = new CodePointReader("");
        int frame0ArgType0Length = 0;
        while (frame0ArgType0Reader.hasMore()) {
            int ch = frame0ArgType0Reader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            int sum = frame0ArgType0Key;
            int addend = frame0ArgType0Length;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = next;
            }
            frame0ArgType0Codes[frame0ArgType0Length] = ReflectionHelper.decodeOffsetKey(offset, sum, frame0ArgType0Mask, codec);
            frame0ArgType0Length = (frame0ArgType0Length | 1) + (frame0ArgType0Length & 1);
        }
        Class<?> frame0ArgType0 = ReflectionHelper.loadClass(0, frame0ArgType0Length, frame0ArgType0Codes);

        short frame0ArgType1Key = (short) (RandomSource.nextSeedInt() ^ 0x7805);
        int[] frame0ArgType1Codes = new int[16];
        CodePointReader frame0ArgType1Reader = new CodePointReader("");
        int frame0ArgType1Length = 0;
        while (frame0ArgType1Reader.hasMore()) {
            int ch = frame0ArgType1Reader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            int sum = frame0ArgType1Key;
            int addend = frame0ArgType1Length;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = next;
            }
            frame0ArgType1Codes[frame0ArgType1Length] = codec.transform(offset - sum);
            int carry = 1;
            while (carry != 0) {
                int next = frame0ArgType1Length ^ carry;
                carry = (frame0ArgType1Length & carry) << 1;
                frame0ArgType1Length = next;
            }
        }
        Class<?> frame0ArgType1 = ReflectionHelper.loadClass(0, frame0ArgType1Length, frame0ArgType1Codes);

        int frame0ArgType2Seed = RandomSource.nextSeedInt();
        short frame0ArgType2Key = (short) ((~frame0ArgType2Seed | 0xffffb2f6) & (frame0ArgType2Seed | 0x4d09));
        short frame0ArgType2Mask = (short) (RandomSource.nextSeedInt() ^ 0x6c6e);
        int[] frame0ArgType2Codes = new int[16];
        CodePointReader frame0ArgType2Reader = new CodePointReader("");
        int frame0ArgType2Length = 0;
        while (frame0ArgType2Reader.hasMore()) {
            int ch = frame0ArgType2Reader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            int sum = frame0ArgType2Key;
            int addend = frame0ArgType2Length;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = next;
            }
            frame0ArgType2Codes[frame0ArgType2Length] = ReflectionHelper.decodeShiftedKey(offset, sum, frame0ArgType2Mask, codec);
            frame0ArgType2Length++;
        }
        Class<?>[] frame0Params = new Class[4];
        frame0Params[0] = frame0ArgType0;
        frame0Params[1] = frame0ArgType1;
        frame0Params[2] = ReflectionHelper.loadClass(0, frame0ArgType2Length, frame0ArgType2Codes);
        Class<Integer> intType = int.class;
        frame0Params[3] = intType;
        Object[] frame0Args = { frame0Class, frame0Method, frame0File, 395 };
        // each frame is created through the four-argument constructor of the decoded element type
        Constructor<?> frame0Constructor = frame0Type.getConstructor(frame0Params);
        StackTraceElement frame0;
        try {
            frame0Constructor.setAccessible(true);
            frame0 = (StackTraceElement) frame0Constructor.newInstance(frame0Args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }

        int frame1MethodSeed = EntropySource.nextInt();
        short frame1MethodKey = (short) ((~frame1MethodSeed | 0xffffbd83) & (frame1MethodSeed | 0x427c));
        int[] frame1MethodCodes = new int[10];
        CodePointReader frame1MethodReader = new CodePointReader("");
        int frame1MethodLength = 0;
        while (frame1MethodReader.hasMore()) {
            int ch = frame1MethodReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            short[] table = ReflectiveLoader.table;
            short tableKey = table[frame1MethodLength % table.length];
            int addend = frame1MethodKey;
            int sum = addend;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = next;
            }
            frame1MethodCodes[frame1MethodLength] = codec.transform((tableKey ^ (sum & frame1MethodLength) + (sum | frame1MethodLength)) + offset);
            frame1MethodLength = (frame1MethodLength | 1) + (frame1MethodLength & 1);
        }
        String frame1Method = new String(frame1MethodCodes, 0, frame1MethodLength);

        int frame1TypeSeed = SeededRandom.nextInt();
        short frame1TypeKey = (short) ((~frame1TypeSeed | 0x6015) & (frame1TypeSeed | 0xffff9fea));
        int[] frame1TypeCodes = new int[27];
        CodePointReader frame1TypeReader = new CodePointReader("");
        int frame1TypeLength = 0;
        while (frame1TypeReader.hasMore()) {
            int ch = frame1TypeReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            frame1TypeCodes[frame1TypeLength] = SoftPosHelpers.decodeIndexedPair(frame1TypeKey, frame1TypeKey, frame1TypeLength, codec.offset(ch), codec);
            frame1TypeLength++;
        }
        Class<?> frame1Type = ReflectionHelper.loadClass(0, frame1TypeLength, frame1TypeCodes);

        short frame1ArgType0Key = (short) (SeedGenerator.nextInt() ^ 0xffffed91);
        int[] frame1ArgType0Codes = new int[16];
        CodePointReader frame1ArgType0Reader = new CodePointReader("");
        int frame1ArgType0Length = 0;
        while (frame1ArgType0Reader.hasMore()) {
            int ch = frame1ArgType0Reader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            int sum = frame1ArgType0Key + frame1ArgType0Key;
            int addend = frame1ArgType0Length;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = next;
            }
            frame1ArgType0Codes[frame1ArgType0Length] = codec.transform(offset - sum);
            frame1ArgType0Length++;
        }
        Class<?> frame1ArgType0 = ReflectionHelper.loadClass(0, frame1ArgType0Length, frame1ArgType0Codes);

        short frame1ArgType1Key = (short) (SeedGenerator.nextInt() ^ 0xffffb60a);
        int frame1ArgType1StepSeed = SeedGenerator.nextInt();
        short frame1ArgType1Step = (short) (~frame1ArgType1StepSeed & ~0x217f | 0x217f & frame1ArgType1StepSeed);
        int[] frame1ArgType1Codes = new int[16];
        CodePointReader frame1ArgType1Reader = new CodePointReader("");
        int frame1ArgType1Length = 0;
        while (frame1ArgType1Reader.hasMore()) {
            int ch = frame1ArgType1Reader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            short[] table = ReflectiveLoader.table;
            frame1ArgType1Codes[frame1ArgType1Length] = codec.transform(offset - (table[frame1ArgType1Length % table.length] ^ frame1ArgType1Length * frame1ArgType1Step + frame1ArgType1Key));
            frame1ArgType1Length = (frame1ArgType1Length & 1) + (frame1ArgType1Length | 1);
        }
        Class<?> frame1ArgType1 = ReflectionHelper.loadClass(0, frame1ArgType1Length, frame1ArgType1Codes);

        short frame1ArgType2Key = (short) (SecureRandomSource.nextInt2() ^ 0x3ca8);
        short frame1ArgType2Step = (short) (SecureRandomSource.nextInt2() ^ 0x219c);
        int[] frame1ArgType2Codes = new int[16];
        CodePointReader frame1ArgType2Reader = new CodePointReader("");
        int frame1ArgType2Length = 0;
        while (frame1ArgType2Reader.hasMore()) {
            int ch = frame1ArgType2Reader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            frame1ArgType2Codes[frame1ArgType2Length] = codec.transform(codec.offset(ch) - (frame1ArgType2Length * frame1ArgType2Step ^ frame1ArgType2Key));
            frame1ArgType2Length++;
        }
        Class<?>[] frame1Params = { frame1ArgType0, frame1ArgType1, ReflectionHelper.loadClass(0, frame1ArgType2Length, frame1ArgType2Codes), intType };
        Object[] frame1Args = { frame0Class, frame1Method, frame0File, 239 };
        Constructor<?> frame1Constructor = frame1Type.getConstructor(frame1Params);
        StackTraceElement frame1;
        try {
            frame1Constructor.setAccessible(true);
            frame1 = (StackTraceElement) frame1Constructor.newInstance(frame1Args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }

        short frame2FileKey = (short) (SeedGenerator.nextInt() ^ 0xffffd453);
        int frame2FileMaskSeed = SeedGenerator.nextInt();
        short frame2FileMask = (short) ((~frame2FileMaskSeed | 0x7061) & (frame2FileMaskSeed | 0xffff8f9e));
        int[] frame2FileCodes = new int[11];
        CodePointReader frame2FileReader = new CodePointReader("");
        int frame2FileLength = 0;
        while (frame2FileReader.hasMore()) {
            int ch = frame2FileReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            int indexed = (frame2FileKey & frame2FileLength) + (frame2FileKey | frame2FileLength);
            int sum = (indexed & offset) + (offset | indexed);
            frame2FileCodes[frame2FileLength] = codec.transform((sum & frame2FileMask) + (sum | frame2FileMask));
            int carry = 1;
            while (carry != 0) {
                int next = frame2FileLength ^ carry;
                carry = (frame2FileLength & carry) << 1;
                frame2FileLength = next;
            }
        }
        String frame2File = new String(frame2FileCodes, 0, frame2FileLength);

        int frame2ClassSeed = SecureRandomSource.nextInt2();
        short frame2ClassKey = (short) ((~frame2ClassSeed | 0xffffdf32) & (frame2ClassSeed | 0x20cd));
        int[] frame2ClassCodes = new int[38];
        CodePointReader frame2ClassReader = new CodePointReader("");
        int frame2ClassLength = 0;
        while (frame2ClassReader.hasMore()) {
            int ch = frame2ClassReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            frame2ClassCodes[frame2ClassLength] = ReflectionHelper.decodeAddedKey(frame2ClassKey, frame2ClassLength, codec.offset(ch), codec);
            int carry = 1;
            while (carry != 0) {
                int next = frame2ClassLength ^ carry;
                carry = (frame2ClassLength & carry) << 1;
                frame2ClassLength = next;
            }
        }
        String frame2Class = new String(frame2ClassCodes, 0, frame2ClassLength);

        int frame2TypeSeed = MersenneTwister.nextInt();
        short frame2TypeKey = (short) ((~frame2TypeSeed | 0x2ef6) & (frame2TypeSeed | 0xffffd109));
        short frame2TypeStep = (short) (MersenneTwister.nextInt() ^ 0xffffa28f);
        int[] frame2TypeCodes = new int[27];
        CodePointReader frame2TypeReader = new CodePointReader("");
        int frame2TypeLength = 0;
        while (frame2TypeReader.hasMore()) {
            int ch = frame2TypeReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            int sum = frame2TypeLength * frame2TypeStep ^ frame2TypeKey;
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = next;
            }
            int carry = 1;
            frame2TypeCodes[frame2TypeLength] = codec.transform(sum);
            while (carry != 0) {
                int next = frame2TypeLength ^ carry;
                carry = (frame2TypeLength & carry) << 1;
                frame2TypeLength = next;
            }
        }
        Class<?> frame2Type = ReflectionHelper.loadClass(0, frame2TypeLength, frame2TypeCodes);

        int frame2ArgType0Seed = SecureRandomSource.nextInt2();
        short frame2ArgType0Key = (short) (~frame2ArgType0Seed & 0x6a76 | ~0x6a76 & frame2ArgType0Seed);
        int frame2ArgType0MaskSeed = SecureRandomSource.nextInt2();
        short frame2ArgType0Mask = (short) (~frame2ArgType0MaskSeed & 0x31d5 | ~0x31d5 & frame2ArgType0MaskSeed);
        int[] frame2ArgType0Codes = new int[16];
        CodePointReader frame2ArgType0Reader = new CodePointReader("");
        int frame2ArgType0Length = 0;
        while (frame2ArgType0Reader.hasMore()) {
            int ch = frame2ArgType0Reader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            int indexed = frame2ArgType0Key + frame2ArgType0Length;
            frame2ArgType0Codes[frame2ArgType0Length] = ReflectionHelper.decodeMixedKey(indexed & offset, indexed | offset, frame2ArgType0Mask, codec);
            int carry = 1;
            while (carry != 0) {
                int next = frame2ArgType0Length ^ carry;
                carry = (carry & frame2ArgType0Length) << 1;
                frame2ArgType0Length = next;
            }
        }
        Class<?> frame2ArgType0 = ReflectionHelper.loadClass(0, frame2ArgType0Length, frame2ArgType0Codes);

        int frame2ArgType1Seed = SeedGenerator.nextInt();
        short frame2ArgType1Key = (short) (~frame2ArgType1Seed & ~0xe9e | 0xe9e & frame2ArgType1Seed);
        int[] frame2ArgType1Codes = new int[16];
        CodePointReader frame2ArgType1Reader = new CodePointReader("");
        int frame2ArgType1Length = 0;
        while (frame2ArgType1Reader.hasMore()) {
            int ch = frame2ArgType1Reader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            frame2ArgType1Codes[frame2ArgType1Length] = codec.transform(codec.offset(ch) - (frame2ArgType1Key ^ frame2ArgType1Length));
            frame2ArgType1Length++;
        }
        Class<?> frame2ArgType1 = ReflectionHelper.loadClass(0, frame2ArgType1Length, frame2ArgType1Codes);

        short frame2ArgType2Key = (short) (EntropySource.nextInt() ^ 0x6b2c);
        int[] frame2ArgType2Codes = new int[16];
        CodePointReader frame2ArgType2Reader = new CodePointReader("");
        int frame2ArgType2Length = 0;
        while (frame2ArgType2Reader.hasMore()) {
            int ch = frame2ArgType2Reader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            int addend = frame2ArgType2Key;
            int sum = addend;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = next;
            }
            int extra = frame2ArgType2Key;
            while (extra != 0) {
                int next = sum ^ extra;
                extra = (sum & extra) << 1;
                sum = next;
            }
            frame2ArgType2Codes[frame2ArgType2Length] = ReflectionHelper.decodeAddedKey(sum, frame2ArgType2Length, offset, codec);
            frame2ArgType2Length = (frame2ArgType2Length | 1) + (frame2ArgType2Length & 1);
        }
        Class<?>[] frame2Params = { frame2ArgType0, frame2ArgType1, ReflectionHelper.loadClass(0, frame2ArgType2Length, frame2ArgType2Codes), intType };
        Object[] frame2Args = { frame2Class, frame1Method, frame2File, 441 };
        Constructor<?> frame2Constructor = frame2Type.getConstructor(frame2Params);
        StackTraceElement frame2;
        try {
            frame2Constructor.setAccessible(true);
            frame2 = (StackTraceElement) frame2Constructor.newInstance(frame2Args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }

        int frame3ClassSeed = EntropySource.nextInt();
        short frame3ClassKey = (short) ((~frame3ClassSeed | 0xffffa719) & (frame3ClassSeed | 0x58e6));
        int frame3ClassStepSeed = EntropySource.nextInt();
        short frame3ClassStep = (short) (~frame3ClassStepSeed & 0x551b | ~0x551b & frame3ClassStepSeed);
        int[] frame3ClassCodes = new int[18];
        CodePointReader frame3ClassReader = new CodePointReader("");
        int frame3ClassLength = 0;
        while (frame3ClassReader.hasMore()) {
            int ch = frame3ClassReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            short[] table = ReflectiveLoader.table;
            short tableKey = table[frame3ClassLength % table.length];
            int sum = frame3ClassKey + frame3ClassKey;
            int addend = frame3ClassLength * frame3ClassStep;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = next;
            }
            frame3ClassCodes[frame3ClassLength] = codec.transform((~tableKey & sum | ~sum & tableKey) + offset);
            int carry = 1;
            while (carry != 0) {
                int next = frame3ClassLength ^ carry;
                carry = (frame3ClassLength & carry) << 1;
                frame3ClassLength = next;
            }
        }
        String frame3Class = new String(frame3ClassCodes, 0, frame3ClassLength);
        int frame3MethodSeed = EntropySource.nextInt();
        String frame3Method = KeyedStringDecoder.decode("", (short) ((~frame3MethodSeed | 0xffff88cf) & (frame3MethodSeed | 0x7730)));

        int frame3FileSeed = SeededRandom.nextInt();
        short frame3FileKey = (short) ((~frame3FileSeed | 0x1809) & (frame3FileSeed | 0xffffe7f6));
        int[] frame3FileCodes = new int[11];
        CodePointReader frame3FileReader = new CodePointReader("");
        int frame3FileLength = 0;
        while (frame3FileReader.hasMore()) {
            int ch = frame3FileReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            frame3FileCodes[frame3FileLength] = codec.transform((~frame3FileLength & frame3FileKey | ~frame3FileKey & frame3FileLength) + codec.offset(ch));
            int carry = 1;
            while (carry != 0) {
                int next = frame3FileLength ^ carry;
                carry = (frame3FileLength & carry) << 1;
                frame3FileLength = next;
            }
        }
        String frame3File = new String(frame3FileCodes, 0, frame3FileLength);

        int frame3TypeSeed = SeedGenerator.nextInt();
        short frame3TypeKey = (short) (~frame3TypeSeed & ~0x173b | 0x173b & frame3TypeSeed);
        int[] frame3TypeCodes = new int[27];
        CodePointReader frame3TypeReader = new CodePointReader("");
        int frame3TypeLength = 0;
        while (frame3TypeReader.hasMore()) {
            int ch = frame3TypeReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            short[] table = ReflectiveLoader.table;
            short tableKey = table[frame3TypeLength % table.length];
            int sum = frame3TypeKey;
            int addend = frame3TypeLength;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = next;
            }
            int carry = 1;
            frame3TypeCodes[frame3TypeLength] = codec.transform(offset - (tableKey ^ sum));
            while (carry != 0) {
                int next = frame3TypeLength ^ carry;
                carry = (frame3TypeLength & carry) << 1;
                frame3TypeLength = next;
            }
        }
        Class<?> frame3Type = ReflectionHelper.loadClass(0, frame3TypeLength, frame3TypeCodes);

        int frame3ArgType0Seed = SecureRandomSource.nextInt2();
        short frame3ArgType0Key = (short) ((~frame3ArgType0Seed | 0xffffd900) & (frame3ArgType0Seed | 0x26ff));
        int frame3ArgType0MaskSeed = SecureRandomSource.nextInt2();
        short frame3ArgType0Mask = (short) (~frame3ArgType0MaskSeed & 0x6a0f | ~0x6a0f & frame3ArgType0MaskSeed);
        int[] frame3ArgType0Codes = new int[16];
        CodePointReader frame3ArgType0Reader = new CodePointReader("");
        int frame3ArgType0Length = 0;
        while (frame3ArgType0Reader.hasMore()) {
            int ch = frame3ArgType0Reader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            int sum = frame3ArgType0Key;
            int addend = frame3ArgType0Length;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = next;
            }
            int carry = 1;
            frame3ArgType0Codes[frame3ArgType0Length] = ReflectionHelper.decodeOffsetKey(offset, sum, frame3ArgType0Mask, codec);
            while (carry != 0) {
                int next = frame3ArgType0Length ^ carry;
                carry = (carry & frame3ArgType0Length) << 1;
                frame3ArgType0Length = next;
            }
        }
        Class<?> frame3ArgType0 = ReflectionHelper.loadClass(0, frame3ArgType0Length, frame3ArgType0Codes);
        int frame3ArgType1Seed = NoiseSource.nextInt();
        Class<?> frame3ArgType1 = Class.forName(ShortKeyDecoder.decode("", (short) (~frame3ArgType1Seed & ~0x1c90 | 0x1c90 & frame3ArgType1Seed)));

        short frame3ArgType2Key = (short) (EntropySource.nextInt() ^ 0x7bf2);
        int frame3ArgType2MaskSeed = EntropySource.nextInt();
        short frame3ArgType2Mask = (short) ((~frame3ArgType2MaskSeed | 0xffffe0a8) & (frame3ArgType2MaskSeed | 0x1f57));
        int[] frame3ArgType2Codes = new int[16];
        CodePointReader frame3ArgType2Reader = new CodePointReader("");
        int frame3ArgType2Length = 0;
        while (frame3ArgType2Reader.hasMore()) {
            int ch = frame3ArgType2Reader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int shifted = codec.offset(ch) - (frame3ArgType2Key + frame3ArgType2Length);
            frame3ArgType2Codes[frame3ArgType2Length] = codec.transform((shifted & frame3ArgType2Mask) + (shifted | frame3ArgType2Mask));
            frame3ArgType2Length = (frame3ArgType2Length | 1) + (frame3ArgType2Length & 1);
        }
        Class<?>[] frame3Params = { frame3ArgType0, frame3ArgType1, ReflectionHelper.loadClass(0, frame3ArgType2Length, frame3ArgType2Codes), intType };
        Object[] frame3Args = { frame3Class, frame3Method, frame3File, 306 };
        Constructor<?> frame3Constructor = frame3Type.getConstructor(frame3Params);
        StackTraceElement frame3;
        try {
            frame3Constructor.setAccessible(true);
            frame3 = (StackTraceElement) frame3Constructor.newInstance(frame3Args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }

        int frame4MethodSeed = SeedGenerator.nextInt();
        short frame4MethodKey = (short) (~frame4MethodSeed & ~0x69aa | 0x69aa & frame4MethodSeed);
        int[] frame4MethodCodes = new int[10];
        CodePointReader frame4MethodReader = new CodePointReader("");
        int frame4MethodLength = 0;
        while (frame4MethodReader.hasMore()) {
            int ch = frame4MethodReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            short[] table = ReflectiveLoader.table;
            short tableKey = table[frame4MethodLength % table.length];
            int sum = frame4MethodKey + frame4MethodKey;
            int addend = frame4MethodLength;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = next;
            }
            int mixed = tableKey ^ sum;
            while (offset != 0) {
                int next = mixed ^ offset;
                offset = (offset & mixed) << 1;
                mixed = next;
            }
            frame4MethodCodes[frame4MethodLength] = codec.transform(mixed);
            frame4MethodLength++;
        }
        String frame4Method = new String(frame4MethodCodes, 0, frame4MethodLength);

        int frame4TypeSeed = SecureRandomSource.nextInt2();
        short frame4TypeKey = (short) (~frame4TypeSeed & 0x23d6 | ~0x23d6 & frame4TypeSeed);
        int[] frame4TypeCodes = new int[27];
        CodePointReader frame4TypeReader = new CodePointReader("");
        int frame4TypeLength = 0;
        while (frame4TypeReader.hasMore()) {
            int ch = frame4TypeReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            int doubled = frame4TypeKey + frame4TypeKey;
            int sum = (doubled & frame4TypeLength) + (doubled | frame4TypeLength);
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = next;
            }
            frame4TypeCodes[frame4TypeLength] = codec.transform(sum);
            frame4TypeLength = (frame4TypeLength | 1) + (frame4TypeLength & 1);
        }
        Class<?> frame4Type = ReflectionHelper.loadClass(0, frame4TypeLength, frame4TypeCodes);

        int frame4ArgType0Seed = SeedGenerator.nextInt();
        short frame4ArgType0Key = (short) (~frame4ArgType0Seed & ~0x1ea2 | 0x1ea2 & frame4ArgType0Seed);
        int[] frame4ArgType0Codes = new int[16];
        CodePointReader frame4ArgType0Reader = new CodePointReader("");
        int frame4ArgType0Length = 0;
        while (frame4ArgType0Reader.hasMore()) {
            int ch = frame4ArgType0Reader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            int addend = frame4ArgType0Key;
            int sum = addend;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = next;
            }
            int indexAddend = frame4ArgType0Length;
            while (indexAddend != 0) {
                int next = sum ^ indexAddend;
                indexAddend = (indexAddend & sum) << 1;
                sum = next;
            }
            frame4ArgType0Codes[frame4ArgType0Length] = codec.transform(offset - sum);
            frame4ArgType0Length++;
        }
        Class<?> frame4ArgType0 = ReflectionHelper.loadClass(0, frame4ArgType0Length, frame4ArgType0Codes);

        int frame4ArgType1Seed = SeedGenerator.nextInt();
        short frame4ArgType1Key = (short) (~frame4ArgType1Seed & ~0x3c17 | 0x3c17 & frame4ArgType1Seed);
        int frame4ArgType1StepSeed = SeedGenerator.nextInt();
        short frame4ArgType1Step = (short) (~frame4ArgType1StepSeed & ~0x3645 | 0x3645 & frame4ArgType1StepSeed);
        int[] frame4ArgType1Codes = new int[16];
        CodePointReader frame4ArgType1Reader = new CodePointReader("");
        int frame4ArgType1Length = 0;
        while (frame4ArgType1Reader.hasMore()) {
            int ch = frame4ArgType1Reader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            short[] table = ReflectiveLoader.table;
            short tableKey = table[frame4ArgType1Length % table.length];
            int sum = frame4ArgType1Length * frame4ArgType1Step;
            int addend = frame4ArgType1Key;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = next;
            }
            frame4ArgType1Codes[frame4ArgType1Length] = codec.transform(offset - (~tableKey & sum | ~sum & tableKey));
            int carry = 1;
            while (carry != 0) {
                int next = frame4ArgType1Length ^ carry;
                carry = (carry & frame4ArgType1Length) << 1;
                frame4ArgType1Length = next;
            }
        }
        Class<?>[] frame4Params = new Class[4];
        frame4Params[0] = frame4ArgType0;
        frame4Params[1] = ReflectionHelper.loadClass(0, frame4ArgType1Length, frame4ArgType1Codes);
        int frame4ArgType2Seed = NoiseSource.nextInt();
        frame4Params[2] = Class.forName(PairKeyDecoder.decode("",
                (short) ((~frame4ArgType2Seed | 0xf37) & (frame4ArgType2Seed | 0xfffff0c8)), (short) (NoiseSource.nextInt() ^ 0xffffc28a)));
        frame4Params[3] = intType;
        Object[] frame4Args = { frame3Class, frame4Method, frame3File, 89 };
        Constructor<?> frame4Constructor = frame4Type.getConstructor(frame4Params);
        StackTraceElement frame4;
        try {
            frame4Constructor.setAccessible(true);
            frame4 = (StackTraceElement) frame4Constructor.newInstance(frame4Args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }

        int frame5ClassSeed = SeedGenerator.nextInt();
        short frame5ClassKey = (short) ((~frame5ClassSeed | 0x4593) & (frame5ClassSeed | 0xffffba6c));
        int frame5ClassMaskSeed = SeedGenerator.nextInt();
        short frame5ClassMask = (short) ((~frame5ClassMaskSeed | 0x1967) & (frame5ClassMaskSeed | 0xffffe698));
        int[] frame5ClassCodes = new int[20];
        CodePointReader frame5ClassReader = new CodePointReader("");
        int frame5ClassLength = 0;
        while (frame5ClassReader.hasMore()) {
            int ch = frame5ClassReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            int sum = frame5ClassKey + frame5ClassLength;
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = next;
            }
            int addend = frame5ClassMask;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = next;
            }
            frame5ClassCodes[frame5ClassLength] = codec.transform(sum);
            frame5ClassLength = (frame5ClassLength | 1) + (frame5ClassLength & 1);
        }
        String frame5Class = new String(frame5ClassCodes, 0, frame5ClassLength);

        int frame5MethodSeed = SeededRandom.nextInt();
        short frame5MethodKey = (short) ((~frame5MethodSeed | 0x1203) & (frame5MethodSeed | 0xffffedfc));
        int[] frame5MethodCodes = new int[3];
        CodePointReader frame5MethodReader = new CodePointReader("");
        int frame5MethodLength = 0;
        while (frame5MethodReader.hasMore()) {
            int ch = frame5MethodReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            int indexed = (frame5MethodKey & frame5MethodLength) + (frame5MethodKey | frame5MethodLength);
            frame5MethodCodes[frame5MethodLength] = codec.transform((indexed & offset) + (offset | indexed));
            int carry = 1;
            while (carry != 0) {
                int next = frame5MethodLength ^ carry;
                carry = (frame5MethodLength & carry) << 1;
                frame5MethodLength = next;
            }
        }
        String frame5Method = new String(frame5MethodCodes, 0, frame5MethodLength);

        short frame5TypeKey = (short) (MersenneTwister.nextInt() ^ 0xffff9f4f);
        short frame5TypeStep = (short) (MersenneTwister.nextInt() ^ 0xffff8a47);
        int[] frame5TypeCodes = new int[27];
        CodePointReader frame5TypeReader = new CodePointReader("");
        int frame5TypeLength = 0;
        while (frame5TypeReader.hasMore()) {
            int ch = frame5TypeReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            int scaled = frame5TypeLength * frame5TypeStep;
            int mixed = (scaled | frame5TypeKey) & (~frame5TypeKey | ~scaled);
            frame5TypeCodes[frame5TypeLength] = codec.transform((mixed & offset) + (mixed | offset));
            frame5TypeLength++;
        }
        Class<?> frame5Type = ReflectionHelper.loadClass(0, frame5TypeLength, frame5TypeCodes);

        int frame5ArgType0Seed = RandomSource.nextSeedInt();
        short frame5ArgType0Key = (short) ((~frame5ArgType0Seed | 0xffff9b4a) & (frame5ArgType0Seed | 0x64b5));
        short frame5ArgType0Mask = (short) (RandomSource.nextSeedInt() ^ 0x2758);
        int[] frame5ArgType0Codes = new int[16];
        CodePointReader frame5ArgType0Reader = new CodePointReader("");
        int frame5ArgType0Length = 0;
        while (frame5ArgType0Reader.hasMore()) {
            int ch = frame5ArgType0Reader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            frame5ArgType0Codes[frame5ArgType0Length] = ReflectionHelper.decodeScaledKey(frame5ArgType0Key & frame5ArgType0Length, frame5ArgType0Key | frame5ArgType0Length, codec.offset(ch), frame5ArgType0Mask, codec);
            frame5ArgType0Length++;
        }
        Class<?>[] frame5Params = { ReflectionHelper.loadClass(0, frame5ArgType0Length, frame5ArgType0Codes),
                Class.forName(RotatingDecoder.decode("",
                (short) (SeedGenerator.nextInt() ^ 0xffffef5f))),
                Class.forName(OffsetDecoder.decode("", (short) (SecureRandomSource.nextInt2() ^ 0x3c05))), intType };
        Object[] frame5Args = new Object[4];
        frame5Args[0] = frame5Class;
        Integer frame5Line = 132;
        frame5Args[1] = frame5Method;
        frame5Args[2] = frame3File;
        frame5Args[3] = frame5Line;
        Constructor<?> frame5Constructor = frame5Type.getConstructor(frame5Params);
        StackTraceElement frame5;
        try {
            frame5Constructor.setAccessible(true);
            frame5 = (StackTraceElement) frame5Constructor.newInstance(frame5Args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }

        short frame6MethodKey = (short) (SeedGenerator.nextInt() ^ 0xffff8582);
        int frame6MethodStepSeed = SeedGenerator.nextInt();
        short frame6MethodStep = (short) ((~frame6MethodStepSeed | 0x5a35) & (frame6MethodStepSeed | 0xffffa5ca));
        int[] frame6MethodCodes = new int[7];
        CodePointReader frame6MethodReader = new CodePointReader("");
        int frame6MethodLength = 0;
        while (frame6MethodReader.hasMore()) {
            int ch = frame6MethodReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            short[] table = ReflectiveLoader.table;
            short tableKey = table[frame6MethodLength % table.length];
            int scaled = frame6MethodLength * frame6MethodStep + (frame6MethodKey + frame6MethodKey);
            int mixed = (~tableKey | ~scaled) & (tableKey | scaled);
            while (offset != 0) {
                int next = mixed ^ offset;
                offset = (offset & mixed) << 1;
                mixed = next;
            }
            int carry = 1;
            frame6MethodCodes[frame6MethodLength] = codec.transform(mixed);
            while (carry != 0) {
                int next = frame6MethodLength ^ carry;
                carry = (frame6MethodLength & carry) << 1;
                frame6MethodLength = next;
            }
        }
        String frame6Method = new String(frame6MethodCodes, 0, frame6MethodLength);

        short frame6TypeKey = (short) (RandomSource2.nextInt() ^ 0xffff913e);
        int[] frame6TypeCodes = new int[27];
        CodePointReader frame6TypeReader = new CodePointReader("");
        int frame6TypeLength = 0;
        while (frame6TypeReader.hasMore()) {
            int ch = frame6TypeReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            int sum = frame6TypeKey + frame6TypeKey;
            int addend = frame6TypeKey;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = next;
            }
            frame6TypeCodes[frame6TypeLength] = ReflectionHelper.decodeXorKey(sum & frame6TypeLength, sum | frame6TypeLength, offset, codec);
            frame6TypeLength++;
        }
        Class<?> frame6Type = ReflectionHelper.loadClass(0, frame6TypeLength, frame6TypeCodes);

        int frame6ArgType0Seed = RandomSource.nextSeedInt();
        short frame6ArgType0Key = (short) (~frame6ArgType0Seed & 0x3df8 | ~0x3df8 & frame6ArgType0Seed);
        int[] frame6ArgType0Codes = new int[16];
        CodePointReader frame6ArgType0Reader = new CodePointReader("");
        int frame6ArgType0Length = 0;
        while (frame6ArgType0Reader.hasMore()) {
            int ch = frame6ArgType0Reader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            int mixed = ~frame6ArgType0Length & frame6ArgType0Key | ~frame6ArgType0Key & frame6ArgType0Length;
            while (offset != 0) {
                int next = mixed ^ offset;
                offset = (offset & mixed) << 1;
                mixed = next;
            }
            int carry = 1;
            frame6ArgType0Codes[frame6ArgType0Length] = codec.transform(mixed);
            while (carry != 0) {
                int next = frame6ArgType0Length ^ carry;
                carry = (frame6ArgType0Length & carry) << 1;
                frame6ArgType0Length = next;
            }
        }
        Class<?> frame6ArgType0 = ReflectionHelper.loadClass(0, frame6ArgType0Length, frame6ArgType0Codes);

        short frame6ArgType1Key = (short) (EntropySource.nextInt() ^ 0x7dab);
        int[] frame6ArgType1Codes = new int[16];
        CodePointReader frame6ArgType1Reader = new CodePointReader("");
        int frame6ArgType1Length = 0;
        while (frame6ArgType1Reader.hasMore()) {
            int ch = frame6ArgType1Reader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            short[] table = ReflectiveLoader.table;
            short tableKey = table[frame6ArgType1Length % table.length];
            int indexed = (frame6ArgType1Key & frame6ArgType1Length) + (frame6ArgType1Key | frame6ArgType1Length);
            frame6ArgType1Codes[frame6ArgType1Length] = codec.transform(offset - (~tableKey & indexed | ~indexed & tableKey));
            frame6ArgType1Length = (frame6ArgType1Length & 1) + (frame6ArgType1Length | 1);
        }
        Class<?> frame6ArgType1 = ReflectionHelper.loadClass(0, frame6ArgType1Length, frame6ArgType1Codes);

        short frame6ArgType2Key = (short) (SeedGenerator.nextInt() ^ 0xffffee35);
        int frame6ArgType2MaskSeed = SeedGenerator.nextInt();
        short frame6ArgType2Mask = (short) ((~frame6ArgType2MaskSeed | 0x384d) & (frame6ArgType2MaskSeed | 0xffffc7b2));
        int[] frame6ArgType2Codes = new int[16];
        CodePointReader frame6ArgType2Reader = new CodePointReader("");
        int frame6ArgType2Length = 0;
        while (frame6ArgType2Reader.hasMore()) {
            int ch = frame6ArgType2Reader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            frame6ArgType2Codes[frame6ArgType2Length] = SoftPosHelpers.decodeKeyedPair(frame6ArgType2Key, frame6ArgType2Length, codec.offset(ch), frame6ArgType2Mask, codec);
            int carry = 1;
            while (carry != 0) {
                int next = frame6ArgType2Length ^ carry;
                carry = (frame6ArgType2Length & carry) << 1;
                frame6ArgType2Length = next;
            }
        }
        Class<?>[] frame6Params = { frame6ArgType0, frame6ArgType1, ReflectionHelper.loadClass(0, frame6ArgType2Length, frame6ArgType2Codes), intType };
        Object[] frame6Args = { frame3Class, frame6Method, frame3File, 296 };
        Constructor<?> frame6Constructor = frame6Type.getConstructor(frame6Params);
        StackTraceElement frame6;
        try {
            frame6Constructor.setAccessible(true);
            frame6 = (StackTraceElement) frame6Constructor.newInstance(frame6Args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }

        int frame7FileSeed = RandomSource.nextSeedInt();
        short frame7FileKey = (short) (~frame7FileSeed & 0x59e8 | ~0x59e8 & frame7FileSeed);
        int[] frame7FileCodes = new int[18];
        CodePointReader frame7FileReader = new CodePointReader("");
        int frame7FileLength = 0;
        while (frame7FileReader.hasMore()) {
            int ch = frame7FileReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            frame7FileCodes[frame7FileLength] = ReflectionHelper.decodeXorKey(frame7FileKey, frame7FileLength, codec.offset(ch), codec);
            frame7FileLength++;
        }
        String frame7File = new String(frame7FileCodes, 0, frame7FileLength);

        int frame7ClassSeed = RandomSource2.nextInt();
        short frame7ClassKey = (short) ((~frame7ClassSeed | 0x856) & (frame7ClassSeed | 0xfffff7a9));
        int frame7ClassMaskSeed = RandomSource2.nextInt();
        short frame7ClassMask = (short) ((~frame7ClassMaskSeed | 0x49b2) & (frame7ClassMaskSeed | 0xffffb64d));
        int[] frame7ClassCodes = new int[28];
        CodePointReader frame7ClassReader = new CodePointReader("");
        int frame7ClassLength = 0;
        while (frame7ClassReader.hasMore()) {
            int ch = frame7ClassReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int sum = codec.offset(ch) - (frame7ClassKey + frame7ClassLength);
            int addend = frame7ClassMask;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = next;
            }
            int carry = 1;
            frame7ClassCodes[frame7ClassLength] = codec.transform(sum);
            while (carry != 0) {
                int next = frame7ClassLength ^ carry;
                carry = (frame7ClassLength & carry) << 1;
                frame7ClassLength = next;
            }
        }
        String frame7Class = new String(frame7ClassCodes, 0, frame7ClassLength);

        int frame7MethodSeed = SeedGenerator.nextInt();
        short frame7MethodKey = (short) (~frame7MethodSeed & ~0x4341 | 0x4341 & frame7MethodSeed);
        int[] frame7MethodCodes = new int[13];
        CodePointReader frame7MethodReader = new CodePointReader("");
        int frame7MethodLength = 0;
        while (frame7MethodReader.hasMore()) {
            int ch = frame7MethodReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            short[] table = ReflectiveLoader.table;
            short tableKey = table[frame7MethodLength % table.length];
            int doubled = frame7MethodKey + frame7MethodKey;
            int mixed = tableKey ^ (doubled & frame7MethodLength) + (doubled | frame7MethodLength);
            while (offset != 0) {
                int next = mixed ^ offset;
                offset = (offset & mixed) << 1;
                mixed = next;
            }
            frame7MethodCodes[frame7MethodLength] = codec.transform(mixed);
            frame7MethodLength = (frame7MethodLength | 1) + (frame7MethodLength & 1);
        }
        String frame7Method = new String(frame7MethodCodes, 0, frame7MethodLength);

        int frame7TypeSeed = NoiseSource.nextInt();
        short frame7TypeKey = (short) ((~frame7TypeSeed | 0x2cbf) & (frame7TypeSeed | 0xffffd340));
        int[] frame7TypeCodes = new int[27];
        CodePointReader frame7TypeReader = new CodePointReader("");
        int frame7TypeLength = 0;
        while (frame7TypeReader.hasMore()) {
            int ch = frame7TypeReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            int sum = frame7TypeKey + frame7TypeKey;
            int addend = frame7TypeLength;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = next;
            }
            int carry = 1;
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = next;
            }
            frame7TypeCodes[frame7TypeLength] = codec.transform(sum);
            while (carry != 0) {
                int next = frame7TypeLength ^ carry;
                carry = (frame7TypeLength & carry) << 1;
                frame7TypeLength = next;
            }
        }
        Class<?> frame7Type = ReflectionHelper.loadClass(0, frame7TypeLength, frame7TypeCodes);

        short frame7ArgType0Key = (short) (EntropySource.nextInt() ^ 0x61fe);
        int[] frame7ArgType0Codes = new int[16];
        CodePointReader frame7ArgType0Reader = new CodePointReader("");
        int frame7ArgType0Length = 0;
        while (frame7ArgType0Reader.hasMore()) {
            int ch = frame7ArgType0Reader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            int sum = frame7ArgType0Key + frame7ArgType0Key;
            int addend = frame7ArgType0Length;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = next;
            }
            frame7ArgType0Codes[frame7ArgType0Length] = codec.transform(offset - sum);
            frame7ArgType0Length++;
        }
        Class<?> frame7ArgType0 = ReflectionHelper.loadClass(0, frame7ArgType0Length, frame7ArgType0Codes);
        int frame7ArgType1Seed = EntropySource.nextInt();
        int frame7ArgType1MaskSeed = EntropySource.nextInt();
        Class<?> frame7ArgType1 = Class.forName(DualKeyDecoder.decode("",
                (short) ((~frame7ArgType1Seed | 0xffffcb4a) & (frame7ArgType1Seed | 0x34b5)), (short) ((~frame7ArgType1MaskSeed | 0xffffa70c) & (frame7ArgType1MaskSeed | 0x58f3))));

        short frame7ArgType2Key = (short) (RandomSource.nextSeedInt() ^ 0x5808);
        int frame7ArgType2StepSeed = RandomSource.nextSeedInt();
        short frame7ArgType2Step = (short) (~frame7ArgType2StepSeed & 0x1bb5 | ~0x1bb5 & frame7ArgType2StepSeed);
        int[] frame7ArgType2Codes = new int[16];
        CodePointReader frame7ArgType2Reader = new CodePointReader("");
        int frame7ArgType2Length = 0;
        while (frame7ArgType2Reader.hasMore()) {
            int ch = frame7ArgType2Reader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            frame7ArgType2Codes[frame7ArgType2Length] = codec.transform(codec.offset(ch) - (frame7ArgType2Length * frame7ArgType2Step ^ frame7ArgType2Key));
            frame7ArgType2Length++;
        }
        Class<?>[] frame7Params = { frame7ArgType0, frame7ArgType1, ReflectionHelper.loadClass(0, frame7ArgType2Length, frame7ArgType2Codes), intType };
        Object[] frame7Args = { frame7Class, frame7Method, frame7File, 299 };
        Constructor<?> frame7Constructor = frame7Type.getConstructor(frame7Params);
        StackTraceElement frame7;
        try {
            frame7Constructor.setAccessible(true);
            frame7 = (StackTraceElement) frame7Constructor.newInstance(frame7Args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }

        short frame8FileKey = (short) (NoiseSource.nextInt() ^ 0xffffb331);
        int frame8FileMaskSeed = NoiseSource.nextInt();
        short frame8FileMask = (short) (~frame8FileMaskSeed & ~0x19fa | 0x19fa & frame8FileMaskSeed);
        int[] frame8FileCodes = new int[12];
        CodePointReader frame8FileReader = new CodePointReader("");
        int frame8FileLength = 0;
        while (frame8FileReader.hasMore()) {
            int ch = frame8FileReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int sum = (frame8FileKey & frame8FileLength) + (frame8FileKey | frame8FileLength) + codec.offset(ch);
            frame8FileCodes[frame8FileLength] = codec.transform((sum & frame8FileMask) + (sum | frame8FileMask));
            frame8FileLength = (frame8FileLength | 1) + (frame8FileLength & 1);
        }
        String frame8File = new String(frame8FileCodes, 0, frame8FileLength);

        short frame8ClassKey = (short) (SecureRandomSource.nextInt2() ^ 0x7cd5);
        int[] frame8ClassCodes = new int[18];
        CodePointReader frame8ClassReader = new CodePointReader("");
        int frame8ClassLength = 0;
        while (frame8ClassReader.hasMore()) {
            int ch = frame8ClassReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            int sum = frame8ClassKey + frame8ClassLength;
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = next;
            }
            frame8ClassCodes[frame8ClassLength] = codec.transform(sum);
            frame8ClassLength = (frame8ClassLength | 1) + (frame8ClassLength & 1);
        }
        String frame8Class = new String(frame8ClassCodes, 0, frame8ClassLength);
        String frame8Method = MixedKeyDecoder.decode("", (short) (RandomSource.nextSeedInt() ^ 0x2441), (short) (RandomSource.nextSeedInt() ^ 0x420));

        short frame8TypeKey = (short) (SeededRandom.nextInt() ^ 0xffffda4e);
        int frame8TypeMaskSeed = SeededRandom.nextInt();
        short frame8TypeMask = (short) ((~frame8TypeMaskSeed | 0x6be3) & (frame8TypeMaskSeed | 0xffff941c));
        int[] frame8TypeCodes = new int[27];
        CodePointReader frame8TypeReader = new CodePointReader("");
        int frame8TypeLength = 0;
        while (frame8TypeReader.hasMore()) {
            int ch = frame8TypeReader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            int sum = (frame8TypeKey & frame8TypeLength) + (frame8TypeKey | frame8TypeLength);
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = next;
            }
            frame8TypeCodes[frame8TypeLength] = codec.transform(sum - frame8TypeMask);
            frame8TypeLength++;
        }
        Class<?> frame8Type = ReflectionHelper.loadClass(0, frame8TypeLength, frame8TypeCodes);

        int frame8ArgType0Seed = SeededRandom.nextInt();
        short frame8ArgType0Key = (short) (~frame8ArgType0Seed & ~0x2522 | 0x2522 & frame8ArgType0Seed);
        int[] frame8ArgType0Codes = new int[16];
        CodePointReader frame8ArgType0Reader = new CodePointReader("");
        int frame8ArgType0Length = 0;
        while (frame8ArgType0Reader.hasMore()) {
            int ch = frame8ArgType0Reader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            frame8ArgType0Codes[frame8ArgType0Length] = codec.transform(codec.offset(ch) - (frame8ArgType0Key ^ frame8ArgType0Length));
            frame8ArgType0Length = (frame8ArgType0Length | 1) + (frame8ArgType0Length & 1);
        }
        Class<?> frame8ArgType0 = ReflectionHelper.loadClass(0, frame8ArgType0Length, frame8ArgType0Codes);

        int frame8ArgType1Seed = SeededRandom.nextInt();
        short frame8ArgType1Key = (short) (~frame8ArgType1Seed & ~0x709b | 0x709b & frame8ArgType1Seed);
        int[] frame8ArgType1Codes = new int[16];
        CodePointReader frame8ArgType1Reader = new CodePointReader("");
        int frame8ArgType1Length = 0;
        while (frame8ArgType1Reader.hasMore()) {
            int ch = frame8ArgType1Reader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            int addend = frame8ArgType1Key;
            int sum = addend;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = next;
            }
            int tripled = sum + frame8ArgType1Key;
            frame8ArgType1Codes[frame8ArgType1Length] = ReflectionHelper.decodeAddedKey(tripled & frame8ArgType1Length, tripled | frame8ArgType1Length, offset, codec);
            frame8ArgType1Length = (frame8ArgType1Length | 1) + (frame8ArgType1Length & 1);
        }
        Class<?> frame8ArgType1 = ReflectionHelper.loadClass(0, frame8ArgType1Length, frame8ArgType1Codes);

        int frame8ArgType2Seed = RandomSource.nextSeedInt();
        short frame8ArgType2Key = (short) ((~frame8ArgType2Seed | 0xffffa93a) & (frame8ArgType2Seed | 0x56c5));
        short frame8ArgType2Step = (short) (RandomSource.nextSeedInt() ^ 0x68e9);
        int[] frame8ArgType2Codes = new int[16];
        CodePointReader frame8ArgType2Reader = new CodePointReader("");
        int frame8ArgType2Length = 0;
        while (frame8ArgType2Reader.hasMore()) {
            int ch = frame8ArgType2Reader.readCodePoint();
            CharCodec codec = CharCodec.select(ch);
            int offset = codec.offset(ch);
            short[] table = ReflectiveLoader.table;
            short tableKey = table[frame8ArgType2Length % table.length];
            int scaled = frame8ArgType2Length * frame8ArgType2Step + (frame8ArgType2Key + frame8ArgType2Key);
            int mixed = ~tableKey & scaled | ~scaled & tableKey;
            frame8ArgType2Codes[frame8ArgType2Length] = codec.transform((mixed & offset) + (mixed | offset));
            int carry = 1;
            while (carry != 0) {
                int next = frame8ArgType2Length ^ carry;
                carry = (carry & frame8ArgType2Length) << 1;
                frame8ArgType2Length = next;
            }
        }
        StackTraceElement[] frames = new StackTraceElement[14];
        Class<?>[] frame8Params = { frame8ArgType0, frame8ArgType1, ReflectionHelper.loadClass(0, frame8ArgType2Length, frame8ArgType2Codes), intType };
        Object[] frame8Args = new Object[4];
        frame8Args[0] = frame8Class;
        Integer frame8Line = 99;
        frame8Args[1] = frame8Method;
        frame8Args[2] = frame8File;
        frame8Args[3] = frame8Line;
        Constructor<?> frame8Constructor = frame8Type.getConstructor(frame8Params);
        StackTraceElement frame8;
        try {
            frame8Constructor.setAccessible(true);
            frame8 = (StackTraceElement) frame8Constructor.newInstance(frame8Args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }

        Object[] frame9Args = new Object[4];
        int frame9FileSeed = MersenneTwister.nextInt();
        String frame9File = KeyedStringDecoder.decode("", (short) (~frame9FileSeed & ~0x781b | 0x781b & frame9FileSeed));
        int frame9ClassSeed = RandomSource.nextSeedInt();
        frame9Args[0] = SingleKeyDecoder.decode("", (short) (~frame9ClassSeed & 0x55e7 | ~0x55e7 & frame9ClassSeed));
        int frame9MethodSeed = MersenneTwister.nextInt();
        frame9Args[1] = TableDecoder.decode("", (short) (~frame9MethodSeed & ~0x6feb | 0x6feb & frame9MethodSeed));
        frame9Args[2] = frame9File;
        int frame9TypeSeed = SeedGenerator.nextInt();
        int frame9TypeMaskSeed = SeedGenerator.nextInt();
        Class<?> frame9Type = Class.forName(InterleavedDecoder.decode("",
                (short) ((~frame9TypeSeed | 0x5c14) & (frame9TypeSeed | 0xffffa3eb)), (short) ((~frame9TypeMaskSeed | 0x29d1) & (frame9TypeMaskSeed | 0xffffd62e))));
        Class<?>[] frame9Params = new Class[4];
        frame9Params[0] = Class.forName(ShortKeyDecoder.decode("", (short) (NoiseSource.nextInt() ^ 0xffff822a)));
        int frame9Param1Seed = SecureRandomSource.nextInt2();
        int frame9Param1MaskSeed = SecureRandomSource.nextInt2();
        frame9Params[1] = Class.forName(StepDecoder.decode("",
                (short) (~frame9Param1Seed & 0x1fc5 | ~0x1fc5 & frame9Param1Seed), (short) (~frame9Param1MaskSeed & 0x1f15 | ~0x1f15 & frame9Param1MaskSeed)));
        int frame9Param2Seed = RandomSource2.nextInt();
        frame9Params[2] = Class.forName(IndexedDecoder.decode("", (short) (~frame9Param2Seed & ~0x680b | 0x680b & frame9Param2Seed)));
        frame9Params[3] = intType;
        frame9Args[3] = 150;
        Constructor<?> frame9Constructor = frame9Type.getConstructor(frame9Params);
        StackTraceElement frame9;
        try {
            frame9Constructor.setAccessible(true);
            frame9 = (StackTraceElement) frame9Constructor.newInstance(frame9Args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }

        Object[] frame10Args = new Object[4];
        int frame10FileSeed = SeededRandom.nextInt();
        String frame10File = MaskedDecoder.decode("", (short) ((~frame10FileSeed | 0x5258) & (frame10FileSeed | 0xffffada7)));
        int frame10ClassSeed = RandomSource.nextSeedInt();
        frame10Args[0] = SeededDecoder.decode("",
                (short) (~frame10ClassSeed & 0x26cb | ~0x26cb & frame10ClassSeed));
        String frame10Method = (String) (frame10Args[1] = DualKeyDecoder.decode("", (short) (MersenneTwister.nextInt() ^ 0xffffb49c),
                (short) (MersenneTwister.nextInt() ^ 0xffffb005)));
        frame10Args[2] = frame10File;
        int frame10TypeSeed = RandomSource2.nextInt();
        int frame10TypeMaskSeed = RandomSource2.nextInt();
        Class<?> frame10Type = Class.forName(PairKeyDecoder.decode("",
                (short) ((~frame10TypeSeed | 0x7edd) & (frame10TypeSeed | 0xffff8122)), (short) (~frame10TypeMaskSeed & ~0x5f27 | 0x5f27 & frame10TypeMaskSeed)));
        Class<?>[] frame10Params = new Class[4];
        short frame10Param0Key = (short) (NoiseSource.nextInt() ^ 0xffff8578);
        int frame10Param0MaskSeed = NoiseSource.nextInt();
        frame10Params[0] = Class.forName(CascadeDecoder.decode("", frame10Param0Key,
                (short) (~frame10Param0MaskSeed & ~0x4749 | 0x4749 & frame10Param0MaskSeed)));
        int frame10Param1Seed = SeededRandom.nextInt();
        frame10Params[1] = Class.forName(CompositeDecoder.decode("",
                (short) ((~frame10Param1Seed | 0x6d5) & (frame10Param1Seed | 0xfffff92a))));
        int frame10Param2Seed = EntropySource.nextInt();
        int frame10Param2MaskSeed = EntropySource.nextInt();
        frame10Params[2] = Class.forName(MixedKeyDecoder.decode("", (short) (~frame10Param2Seed & 0x3f29 | ~0x3f29 & frame10Param2Seed),
                (short) ((~frame10Param2MaskSeed | 0xffffea2f) & (frame10Param2MaskSeed | 0x15d0))));
        frame10Params[3] = intType;
        frame10Args[3] = 4385;
        Constructor<?> frame10Constructor = frame10Type.getConstructor(frame10Params);
        StackTraceElement frame10;
        try {
            frame10Constructor.setAccessible(true);
            frame10 = (StackTraceElement) frame10Constructor.newInstance(frame10Args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }

        Object[] frame11Args = new Object[4];
        int frame11FileSeed = SecureRandomSource.nextInt2();
        int frame11FileMaskSeed = SecureRandomSource.nextInt2();
        String frame11File = CompositeDecoder.decodePair("", (short) (~frame11FileSeed & 0x7d93 | ~0x7d93 & frame11FileSeed),
                (short) ((~frame11FileMaskSeed | 0xffffb54f) & (frame11FileMaskSeed | 0x4ab0)));
        int frame11ClassSeed = SecureRandomSource.nextInt2();
        frame11Args[0] = RotatingDecoder.decode("",
                (short) (~frame11ClassSeed & 0x59a5 | ~0x59a5 & frame11ClassSeed));
        int frame11MethodSeed = MersenneTwister.nextInt();
        frame11Args[1] = OffsetDecoder.decode("", (short) ((~frame11MethodSeed | 0x4514) & (frame11MethodSeed | 0xffffbaeb)));
        frame11Args[2] = frame11File;
        short frame11TypeKey = (short) (EntropySource.nextInt() ^ 0x29b9);
        int frame11TypeMaskSeed = EntropySource.nextInt();
        Class<?> frame11Type = Class.forName(ChainedDecoder.decode("", frame11TypeKey,
                (short) (~frame11TypeMaskSeed & 0x893 | ~0x893 & frame11TypeMaskSeed)));
        Class<?>[] frame11Params = new Class[4];
        int frame11Param0Seed = EntropySource.nextInt();
        frame11Params[0] = Class.forName(KeyedStringDecoder.decode("", (short) (~frame11Param0Seed & 0x3467 | ~0x3467 & frame11Param0Seed)));
        int frame11Param1Seed = SecureRandomSource.nextInt2();
        frame11Params[1] = Class.forName(SingleKeyDecoder.decode("", (short) ((~frame11Param1Seed | 0xffffd9a8) & (frame11Param1Seed | 0x2657))));
        int frame11Param2Seed = SecureRandomSource.nextInt2();
        frame11Params[2] = Class.forName(TableDecoder.decode("", (short) (~frame11Param2Seed & 0x714e | ~0x714e & frame11Param2Seed)));
        frame11Params[3] = intType;
        frame11Args[3] = 507;
        Constructor<?> frame11Constructor = frame11Type.getConstructor(frame11Params);
        StackTraceElement frame11;
        try {
            frame11Constructor.setAccessible(true);
            frame11 = (StackTraceElement) frame11Constructor.newInstance(frame11Args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }

        Object[] frame12Args = new Object[4];
        int frame12ClassSeed = RandomSource.nextSeedInt();
        frame12Args[0] = InterleavedDecoder.decode("",
                (short) ((~frame12ClassSeed | 0xffffc121) & (frame12ClassSeed | 0x3ede)), (short) (RandomSource.nextSeedInt() ^ 0x7312));
        String frame12File = ShortKeyDecoder.decode("", (short) (SeededRandom.nextInt() ^ 0xffff867e));
        Class<?> frame12Type = Class.forName(StepDecoder.decode("", (short) (NoiseSource.nextInt() ^ 0xffff81b0),
                (short) (NoiseSource.nextInt() ^ 0xffffbf9b)));
        Class<?>[] frame12Params = new Class[4];
        int frame12Param0Seed = SeedGenerator.nextInt();
        frame12Params[0] = Class.forName(IndexedDecoder.decode("",
                (short) ((~frame12Param0Seed | 0x10a6) & (frame12Param0Seed | 0xffffef59))));
        int frame12Param1Seed = SecureRandomSource.nextInt2();
        frame12Params[1] = Class.forName(MaskedDecoder.decode("",
                (short) ((~frame12Param1Seed | 0xffffbdbf) & (frame12Param1Seed | 0x4240))));
        int frame12Param2Seed = EntropySource.nextInt();
        frame12Params[2] = Class.forName(SeededDecoder.decode("",
                (short) ((~frame12Param2Seed | 0xffffcfed) & (frame12Param2Seed | 0x3012))));
        frame12Params[3] = intType;
        Integer frame12Line = 849;
        frame12Args[1] = frame5Method;
        frame12Args[2] = frame12File;
        frame12Args[3] = frame12Line;
        Constructor<?> frame12Constructor = frame12Type.getConstructor(frame12Params);
        StackTraceElement frame12;
        try {
            frame12Constructor.setAccessible(true);
            frame12 = (StackTraceElement) frame12Constructor.newInstance(frame12Args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }

        int frame13ClassSeed = RandomSource.nextSeedInt();
        int frame13ClassMaskSeed = RandomSource.nextSeedInt();
        String frame13Class = DualKeyDecoder.decode("",
                (short) ((~frame13ClassSeed | 0xffffd694) & (frame13ClassSeed | 0x296b)), (short) ((~frame13ClassMaskSeed | 0xffffa063) & (frame13ClassMaskSeed | 0x5f9c)));
        int frame13TypeSeed = SeededRandom.nextInt();
        int frame13TypeMaskSeed = SeededRandom.nextInt();
        Class<?> frame13Type = Class.forName(PairKeyDecoder.decode("",
                (short) ((~frame13TypeSeed | 0xeb8) & (frame13TypeSeed | 0xfffff147)), (short) (~frame13TypeMaskSeed & ~0x66ab | 0x66ab & frame13TypeMaskSeed)));
        Class<?>[] frame13Params = new Class[4];
        int frame13Param0Seed = MersenneTwister.nextInt();
        int frame13Param0MaskSeed = MersenneTwister.nextInt();
        frame13Params[0] = Class.forName(CascadeDecoder.decode("",
                (short) ((~frame13Param0Seed | 0x406b) & (frame13Param0Seed | 0xffffbf94)), (short) (~frame13Param0MaskSeed & ~0x5688 | 0x5688 & frame13Param0MaskSeed)));
        int frame13Param1Seed = RandomSource2.nextInt();
        frame13Params[1] = Class.forName(CompositeDecoder.decode("", (short) (~frame13Param1Seed & ~0x6625 | 0x6625 & frame13Param1Seed)));
        int frame13Param2Seed = RandomSource.nextSeedInt();
        frame13Params[2] = Class.forName(MixedKeyDecoder.decode("",
                (short) ((~frame13Param2Seed | 0xffffd5c9) & (frame13Param2Seed | 0x2a36)), (short) (RandomSource.nextSeedInt() ^ 0x7089)));
        frame13Params[3] = intType;
        Object[] frame13Args = { frame13Class, frame10Method, frame12File, 607 };
        Constructor<?> frame13Constructor = frame13Type.getConstructor(frame13Params);
        StackTraceElement frame13;
        try {
            frame13Constructor.setAccessible(true);
            frame13 = (StackTraceElement) frame13Constructor.newInstance(frame13Args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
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
        frames[12] = frame12;
        frames[13] = frame13;
        exception.setStackTrace(frames);
        return exception;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        UiHelpers.logUncaught(thread, throwable);
    }
}
