/*
 * Runs two start-up routines through reflection and computes a byte length for an AbiType. start
 * and initialize each pass a fixed number to one private method, whose remainder picks a branch.
 * In one branch, a class and a method are found by decoded names, and that method is invoked
 * statically with no arguments. In the other, a SecurityReport is handed to a runner got from a
 * static getter, StepRunner.run(906) is called, and an error log is written and sent at once. That
 * branch then draws a random delay of 2000 to 4000 ms and invokes a two-argument method on a
 * Handler for a Looper, passing a BootstrapStage4 and that delay. Every throwable, including the
 * cause unwrapped from a reflective call, is rethrown unchecked.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.LogWorker;
import com.pelriren.softpos.log.SoftPosLogger;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;

import util.DecodeUtils;

public class ReflectionHelper {
    public static void start() {
        execute(55489);
    }

    /**
     * The result depends only on encodeAs: SINGLE gives 1, FIXED checks one byte, PACKED reads a
     * check byte at offset 0, and DYNAMIC tries two markers at offset 0; any other case, or a
     * DYNAMIC input with neither marker, gives 0.
     */
    public static long readLength(byte[] data, AbiType encodeAs, boolean isSigned) {
        switch (encodeAs) {
            case SINGLE:
                return 1L;
            case FIXED: {
                // The index comes from EnvironmentSeed, so data must be long enough to hold that
                // index or the read throws ArrayIndexOutOfBoundsException.
                int index = EnvironmentSeed.getSeedInt() ^ 0x4c9de3b4;
                // If the byte at the index equals the index, the length is 8; otherwise a
                // SaltSource value is combined with the two constant masks.
                if (data[index] == index) {
                    return 8L;
                }
                long salt = SaltSource.nextLong();
                return ~salt & 0x2216b21b3a01494dL | 0xdde94de4c5feb6b2L & salt;
            }
            case PACKED:
                return PacketBuffer.readCheckByte(data, 0);
            case DYNAMIC:
                // The ResultLogTask marker is checked first, so data that matches both markers is
                // read with decodeOffset.
                if (ResultLogTask.hasMarkerAt(data, 0)) return LogTask.decodeOffset(data, 0, isSigned);
                else if (TransactionKernelInfo.isTagMatch(data, 0)) return LongCodec.readLong(data, 0, isSigned);
                break;
            default:
                break;
        }
        return 0L;
    }

    public static void initialize() {
        execute(44391);
    }

    private static Object execute(int t, Object... args) {
        try {
            // Only remainders 3 and 4 do work; any other remainder returns null with no effect.
            int branch = t % (SeededRandom.getIntValue() ^ 0xf9edff39);
            if (branch != 3) {
                if (branch != 4) {
                    return null;
                }
                int maskSeed = MaskSource.next();
                short classKey = (short) ((~maskSeed | 0x7bd4) & (maskSeed | 0xffff842b));
                int[] classChars = new int[25];
                CodePointReader classReader = new CodePointReader("");
                int classLength = 0;
                while (classReader.hasNext()) {
                    int codePoint = classReader.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    // Each character is decoded with two keys built from classKey and the
                    // position, the AND and the OR of the two.
                    classChars[classLength] = DecodeUtils.decodeKeyed(classKey & classLength, classKey | classLength,
                            codec.decode(codePoint), codec);
                    // adds one to the index through repeated carries
                    int carry = 1;
                    while (carry != 0) {
                        int sum = classLength ^ carry;
                        carry = (classLength & carry) << 1;
                        classLength = sum;
                    }
                }
                // The decoded characters are resolved to a Class; a name that does not resolve
                // throws, and that exception reaches the catch at the end.
                Class<?> targetClass = DecodeUtils.toClass(0, classLength, classChars);
                int firstSeed = LazySlotState.getCachedInt();
                short offsetKey = (short) ((~firstSeed | 0xffffb9bd) & (firstSeed | 0x4642));
                int secondSeed = LazySlotState.getCachedInt();
                short addKey = (short) ((~secondSeed | 0xfffff8fd) & (secondSeed | 0x702));
                int[] methodChars = new int[2];
                CodePointReader methodReader = new CodePointReader("");
                int methodLength = 0;
                while (methodReader.hasNext()) {
                    int codePoint = methodReader.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    // (k & i) + (k | i) equals k + i, for example 6 and 3 give 2 + 7 = 9, so each
                    // character is its decoded value minus offsetKey plus the index, then plus
                    // addKey from the loop below.
                    int value = codec.decode(codePoint) - ((offsetKey & methodLength) + (offsetKey | methodLength));
                    int carry = addKey;
                    while (carry != 0) {
                        int sum = value ^ carry;
                        carry = (value & carry) << 1;
                        value = sum;
                    }
                    methodChars[methodLength] = codec.encode(value);
                    methodLength++;
                }
                // No parameter types are given, and the method found is invoked with a null
                // receiver, so it must be static and take no arguments.
                Method method = SoftPosHelpers.findMethod(methodChars, 0, methodLength, targetClass, null);
                try {
                    method.setAccessible(true);
                    method.invoke(null, (Object[]) null);
                    return null;
                } catch (InvocationTargetException e) {
                    // Unwrapping the cause lets the outer catch rethrow the invoked method's own
                    // exception rather than the reflection wrapper.
                    throw e.getCause();
                }
            }
            // The report is created first and passed to the runner's method further down.
            SecurityReport deviceSecurityReport = new SecurityReport();
            int keySeed = LazySlotState.getCachedInt();
            // (~k & c) | (~c & k) is k XOR c, for example 6 and 3 give 5.
            short baseKey = (short) (~keySeed & 0x5a81 | ~0x5a81 & keySeed);
            int stepSeed = LazySlotState.getCachedInt();
            short stepKey = (short) ((~stepSeed | 0xffff821c) & (stepSeed | 0x7de3));
            int[] factoryChars = new int[25];
            CodePointReader factoryReader = new CodePointReader("");
            int factoryLength = 0;
            while (factoryReader.hasNext()) {
                int codePoint = factoryReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int decoded = codec.decode(codePoint);
                short[] table = KeyTable.values;
                // The table key repeats with the position modulo the table's length, so names
                // longer than the table reuse its entries.
                short tableKey = table[factoryLength % table.length];
                // The carry loop adds baseKey, so offset is position times stepKey plus baseKey,
                // and each character is its decoded value minus (tableKey XOR offset).
                int offset = factoryLength * stepKey;
                int carry = baseKey;
                while (carry != 0) {
                    int sum = offset ^ carry;
                    carry = (offset & carry) << 1;
                    offset = sum;
                }
                factoryChars[factoryLength] = codec.encode(decoded - (~tableKey & offset | ~offset & tableKey));
                int increment = 1;
                while (increment != 0) {
                    int sum = factoryLength ^ increment;
                    increment = (factoryLength & increment) << 1;
                    factoryLength = sum;
                }
            }
            Class<?> factoryClass = DecodeUtils.toClass(0, factoryLength, factoryChars);
            int firstNameSeed = SeededRandom.getIntValue();
            int secondNameSeed = SeededRandom.getIntValue();
            // getDeclaredMethod finds only a method declared on that class itself, and a null
            // receiver means it must be static and take no arguments.
            Method getterMethod = factoryClass.getDeclaredMethod(DualKeyDecoder.decode("",
                    (short) ((~firstNameSeed | 0x403a) & (firstNameSeed | 0xffffbfc5)),
                    (short) (~secondNameSeed & ~0x480a | 0x480a & secondNameSeed)), (Class<?>[]) null);
            Object runnerObject;
            try {
                getterMethod.setAccessible(true);
                runnerObject = getterMethod.invoke(null, (Object[]) null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The getter's result must be a TaskRunner, or the cast throws ClassCastException.
            TaskRunner runner = (TaskRunner) runnerObject;
            int runnerSeed = EnvironmentSeed.getSeedInt();
            short runnerKey = (short) (~runnerSeed & ~0x78c5 | 0x78c5 & runnerSeed);
            int runnerAddSeed = EnvironmentSeed.getSeedInt();
            short runnerAddKey = (short) (~runnerAddSeed & ~0x62b3 | 0x62b3 & runnerAddSeed);
            int[] runnerChars = new int[25];
            CodePointReader runnerReader = new CodePointReader("");
            int runnerLength = 0;
            while (runnerReader.hasNext()) {
                int codePoint = runnerReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int decoded = codec.decode(codePoint);
                int keyed = runnerKey;
                int carry = runnerLength;
                while (carry != 0) {
                    int sum = keyed ^ carry;
                    carry = (carry & keyed) << 1;
                    keyed = sum;
                }
                int total = keyed + decoded;
                // (t & k) + (t | k) equals t + k, so each character is runnerKey plus the position
                // plus the decoded value plus runnerAddKey.
                runnerChars[runnerLength] = codec.encode((total & runnerAddKey) + (total | runnerAddKey));
                // (i | 1) + (i & 1) is i + 1, for example 2 gives 3 + 0 and 3 gives 3 + 1.
                runnerLength = (runnerLength | 1) + (runnerLength & 1);
            }
            Class<?> runnerClass = DecodeUtils.toClass(0, runnerLength, runnerChars);
            // The report method takes one parameter, whose type is loaded by a decoded name and
            // must accept a SecurityReport.
            Class<?>[] reportTypes = {Class.forName(KeyedDecoder.decode("", (short) (SaltSource.next() ^ 0x20e5)))};
            Object[] reportArgs = {deviceSecurityReport};
            short reportKey = (short) (MersenneTwister.nextInt() ^ 0xffff8799);
            short reportStep = (short) (MersenneTwister.nextInt() ^ 0xffffa4d4);
            int[] reportChars = new int[2];
            CodePointReader reportReader = new CodePointReader("");
            int reportLength = 0;
            while (reportReader.hasNext()) {
                int codePoint = reportReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int decoded = codec.decode(codePoint);
                int keyed = reportLength * reportStep ^ reportKey;
                reportChars[reportLength] = codec.encode((keyed & decoded) + (decoded | keyed));
                reportLength++;
            }
            // getMethod finds only public methods, including inherited ones, which differs from
            // the getDeclaredMethod lookup used for the getter.
            Method reportMethod = runnerClass.getMethod(new String(reportChars, 0, reportLength), reportTypes);
            try {
                reportMethod.setAccessible(true);
                // The report is passed to the runner object got above, not to a static method.
                reportMethod.invoke(runner, reportArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The report call must return before this step runs, and both come before the log
            // below.
            StepRunner.run(906);
            short tagKey = (short) (MersenneTwister.nextInt() ^ 0xffffd34e);
            int tagSeed = MersenneTwister.nextInt();
            short tagOffset = (short) ((~tagSeed | 0x7353) & (tagSeed | 0xffff8cac));
            int[] tagChars = new int[7];
            CodePointReader tagReader = new CodePointReader("");
            int tagLength = 0;
            while (tagReader.hasNext()) {
                int codePoint = tagReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int decoded = codec.decode(codePoint);
                int keyed = tagKey;
                int carry = tagLength;
                while (carry != 0) {
                    int sum = keyed ^ carry;
                    carry = (carry & keyed) << 1;
                    keyed = sum;
                }
                // This loop adds the decoded value to tagKey plus the position, and tagOffset is
                // then taken away from that sum.
                while (decoded != 0) {
                    int sum = keyed ^ decoded;
                    decoded = (decoded & keyed) << 1;
                    keyed = sum;
                }
                tagChars[tagLength] = codec.encode(keyed - tagOffset);
                tagLength++;
            }
            String logTag = new String(tagChars, 0, tagLength);
            int messageSeed = MersenneTwister.nextInt();
            short messageKey = (short) ((~messageSeed | 0x5ad1) & (messageSeed | 0xffffa52e));
            int[] messageChars = new int[12];
            CodePointReader messageReader = new CodePointReader("");
            int messageLength = 0;
            while (messageReader.hasNext()) {
                int codePoint = messageReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                messageChars[messageLength] = codec.encode(codec.decode(codePoint)
                        - (~messageLength & messageKey | ~messageKey & messageLength));
                messageLength++;
            }
            SoftPosLogger.e(logTag, new String(messageChars, 0, messageLength));
            // The error just logged is sent at once rather than left to any later batch.
            LogWorker.immediateSendLog();
            int instanceSeed = LazySlotState.getCachedInt();
            // The class must have a public no-argument constructor, and its instance must be a
            // SecureRandom for the cast below.
            Constructor<?> instanceConstructor = Class.forName(SeededDecoder.decode("",
                    (short) (~instanceSeed & 0x4b33 | ~0x4b33 & instanceSeed))).getConstructor((Class<?>[]) null);
            Object instance;
            try {
                instanceConstructor.setAccessible(true);
                instance = instanceConstructor.newInstance((Object[]) null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // nextInt(2001) gives 0 to 2000 inclusive, so the candidate lies in 2000 to 4000; for
            // example, 1500 gives a delay of 3500.
            int nextInt = ((SecureRandom) instance).nextInt(2001);
            int delay = 2000;
            int candidate = nextInt + 2000;
            if (candidate != 0 && candidate <= 4000) {
                delay = candidate;
            }
            int sourceSeed = MaskSource.next();
            short sourceKey = (short) ((~sourceSeed | 0x4780) & (sourceSeed | 0xffffb87f));
            short sourceStep = (short) (MaskSource.next() ^ 0xfffff23d);
            int[] sourceChars = new int[17];
            CodePointReader sourceReader = new CodePointReader("");
            int sourceLength = 0;
            while (sourceReader.hasNext()) {
                int codePoint = sourceReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int decoded = codec.decode(codePoint);
                short[] table = KeyTable.values;
                short tableKey = table[sourceLength % table.length];
                // The offset is twice sourceKey plus the position times sourceStep, and each
                // character is its decoded value plus (tableKey XOR offset).
                int doubled = sourceKey + sourceKey;
                int stepped = sourceLength * sourceStep;
                int offset = (doubled & stepped) + (doubled | stepped);
                int keyed = ~tableKey & offset | ~offset & tableKey;
                sourceChars[sourceLength] = codec.encode((keyed & decoded) + (decoded | keyed));
                sourceLength++;
            }
            Class<?> sourceClass = DecodeUtils.toClass(0, sourceLength, sourceChars);
            int looperMethodSeed = LazySlotState.getCachedInt();
            short looperMethodKey = (short) ((~looperMethodSeed | 0xffffe030) & (looperMethodSeed | 0x1fcf));
            int[] looperMethodChars = new int[13];
            CodePointReader looperMethodReader = new CodePointReader("");
            int looperMethodLength = 0;
            while (looperMethodReader.hasNext()) {
                int codePoint = looperMethodReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int decoded = codec.decode(codePoint);
                int doubled = looperMethodKey + looperMethodKey;
                // doubled is 2k, and (2k & k) + (2k | k) is 3k, so the loop below makes the offset
                // 3k plus the position.
                int offset = (doubled & looperMethodKey) + (doubled | looperMethodKey);
                int carry = looperMethodLength;
                while (carry != 0) {
                    int sum = offset ^ carry;
                    carry = (carry & offset) << 1;
                    offset = sum;
                }
                looperMethodChars[looperMethodLength] = codec.encode(decoded - offset);
                int increment = 1;
                while (increment != 0) {
                    int sum = looperMethodLength ^ increment;
                    increment = (looperMethodLength & increment) << 1;
                    looperMethodLength = sum;
                }
            }
            // The method must be static with no parameters, and it must return a Looper or the
            // cast throws.
            Method looperMethod = SoftPosHelpers.findMethod(looperMethodChars, 0, looperMethodLength, sourceClass, null);
            Object looperObject;
            try {
                looperMethod.setAccessible(true);
                looperObject = looperMethod.invoke(null, (Object[]) null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Looper looper = (Looper) looperObject;
            // Binding the Handler to that looper makes the task run on that looper's thread and
            // not on the caller's.
            Handler handler = new Handler(looper);
            Object[] scheduleArgs = new Object[2];
            scheduleArgs[0] = new BootstrapStage4();
            int handlerSeed = OffsetSource.next();
            Class<?> handlerClass = Class.forName(MaskedDecoder.decode("",
                    (short) (~handlerSeed & ~0x71e7 | 0x71e7 & handlerSeed)));
            Class<?>[] scheduleTypes = new Class<?>[2];
            int typeSeed = SaltSource.next();
            scheduleTypes[0] = Class.forName(ShortKeyDecoder.decode("",
                    (short) ((~typeSeed | 0xffffc463) & (typeSeed | 0x3b9c))));
            // The second parameter type is the primitive long; the boxed Long in scheduleArgs is
            // unboxed by reflection when the method is invoked.
            scheduleTypes[1] = long.class;
            scheduleArgs[1] = (long) delay;
            short scheduleKey = (short) (OffsetSource.next() ^ 0xfffff140);
            int scheduleSeed = OffsetSource.next();
            short scheduleMask = (short) (~scheduleSeed & ~0x688a | 0x688a & scheduleSeed);
            int[] scheduleChars = new int[11];
            CodePointReader scheduleReader = new CodePointReader("");
            int scheduleLength = 0;
            while (scheduleReader.hasNext()) {
                int codePoint = scheduleReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int decoded = codec.decode(codePoint);
                int keyed = scheduleKey;
                int carry = scheduleLength;
                while (carry != 0) {
                    int sum = keyed ^ carry;
                    carry = (carry & keyed) << 1;
                    keyed = sum;
                }
                // Each character is decoded from the tag key plus the position and scheduleMask.
                scheduleChars[scheduleLength] = DecodeUtils.decodeShifted(decoded, keyed, scheduleMask, codec);
                scheduleLength++;
            }
            Method scheduleMethod = handlerClass.getMethod(new String(scheduleChars, 0, scheduleLength), scheduleTypes);
            try {
                scheduleMethod.setAccessible(true);
                // The Handler method is invoked with the BootstrapStage4 and the delay in
                // milliseconds, the last step of this branch.
                scheduleMethod.invoke(handler, scheduleArgs);
                return null;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            // Checked exceptions, including those unwrapped from reflection, leave execute
            // unchanged and without wrapping.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no cast happens when it runs, and callers
        // write throw rethrow(...) so no return is needed after it.
        throw (T) thrown;
    }
}
