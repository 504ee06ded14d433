/*
 * Runs a startup sequence that reports a security state and then schedules a delayed task. It
 * fills a SecurityReport with the debugger flag set and obtains a TaskRunner from a reflected
 * static getter. It passes the report to a reflected one-parameter method on that runner. It then
 * writes an error log entry and sends logs immediately, and draws a delay from a reflectively
 * built SecureRandom. It fetches a Looper from a reflected static method and posts a DelayedTask
 * with that delay on a Handler for the looper. Class and method names are assembled code point by
 * code point from keyed arithmetic. Throughout, it rewrites shared static fields such as
 * Defaults.defaultRatio, ExceptionFactory.counter, StartupProvider.configKey and
 * FilesDirLookup.label, which other code reads.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.os.Handler;
import android.os.Looper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.LogWorker;
import com.pelriren.softpos.log.SoftPosLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.Random;

public class StartupInitializer {
    public static void start() throws Throwable {
        // 76449 is the selector that must pass the gate in execute.
        execute(76449);
    }
    public static Object execute(int n, Object... args) throws Throwable {
        // Nothing runs unless n modulo (SeededRandom.getIntValue() ^ 0xf9edff39) equals 3;
        // otherwise null is returned.
        if (n % (SeededRandom.getIntValue() ^ 0xf9edff39) != 3) {
            return null;
        }
        Defaults.defaultRatio = ApiUtils.lastMessage.length();
        SecurityReport report = new SecurityReport();
        SettingsStore.apply(FilesDirLookup.label);
        // The debugger flag is set to true unconditionally before the report is handed to the
        // runner.
        report.setDebugger(true);
        StreamUtils.label = "";
        int nextInt1 = MersenneTwister.nextInt();
        // ~a & ~k | k & a is the bitwise complement of a XOR k, so key1 is ~(nextInt1 ^ 0x1506)
        // truncated to a short.
        short key1 = (short) (~nextInt1 & ~0x1506 | 0x1506 & nextInt1);
        int nextInt2 = MersenneTwister.nextInt();
        short step1 = (short) (~nextInt2 & ~0x5e85 | 0x5e85 & nextInt2);
        int[] providerChars = new int[25];
        CodePointReader providerReader = new CodePointReader("");
        int providerLength = 0;
        while (providerReader.hasMore()) {
            int codePoint = providerReader.readCodePoint();
            IntCodec info = IntCodec.select(codePoint);
            int offset = info.offset(codePoint);
            int shift = providerLength * step1;
            // (~key1 | ~shift) & (shift | key1) is key1 XOR shift, so each code point becomes
            // offset - (key1 ^ providerLength*step1).
            providerChars[providerLength] = info.transform(offset - ((~key1 | ~shift) & (shift | key1)));
            providerLength++;
        }
        Class providerClass = ReflectionHelper.loadClass(0, providerLength, providerChars);
        int intValue = SeededRandom.getIntValue();
        short key2 = (short) (~intValue & ~0x115a | 0x115a & intValue);
        int intValue2 = SeededRandom.getIntValue();
        short key3 = (short) (~intValue2 & ~0x113a | 0x113a & intValue2);
        int[] getterChars = new int[2];
        CodePointReader getterReader = new CodePointReader("");
        int getterLength = 0;
        while (getterReader.hasMore()) {
            int codePoint = getterReader.readCodePoint();
            IntCodec info = IntCodec.select(codePoint);
            int offset = info.offset(codePoint);
            int shifted = key2 + getterLength;
            // The first two arguments, (shifted & offset) and (offset | shifted), add up to key2 +
            // getterLength + offset.
            getterChars[getterLength] = ReflectionHelper.decodeMix(shifted & offset, offset | shifted, key3, info);
            // This carry loop adds one to getterLength.
            int carry = 1;
            while (carry != 0) {
                int partial = getterLength ^ carry;
                carry = (carry & getterLength) << 1;
                getterLength = partial;
            }
        }
        Method getterMethod = SoftPosHelpers.resolveMethod(getterChars, 0, getterLength, providerClass, null);
        Object runnerObject;
        try {
            getterMethod.setAccessible(true);
            // A null receiver makes this a static call; its result must be a TaskRunner, or the
            // cast below throws ClassCastException.
            runnerObject = getterMethod.invoke(null, (Object[]) null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        TaskRunner runner = (TaskRunner) runnerObject;
        int length = (ResultLogTask.text + SharedValues.decryptString("", (short) (RandomSource.nextSeedInt() ^ 0x3bc1))).length();
        do {
            // If length is 97, a pair decode runs with its result discarded and length drops to 0,
            // which ends the loop. Otherwise length falls by Math.abs(ContextInvoker.seed)*label
            // length + 1, because (p & 1) + (p | 1) is p + 1, and the loop repeats only while
            // length is negative.
            if (length != 97) {
                int labelLength = LogSettings.label.length();
                int product = Math.abs(ContextInvoker.seed) * labelLength;
                length -= (product & 1) + (product | 1);
            } else {
                int nextInt3 = MersenneTwister.nextInt();
                int nextInt4 = MersenneTwister.nextInt();
                PairDecoder.decode("", (short) (~nextInt3 & ~0x1532 | 0x1532 & nextInt3), (short) (~nextInt4 & ~0x15c8 | 0x15c8 & nextInt4));
                length = 0;
            }
        } while (length < 0);
        int intValue3 = SeededRandom.getIntValue();
        short key4 = (short) (~intValue3 & ~0x7287 | 0x7287 & intValue3);
        int intValue4 = SeededRandom.getIntValue();
        // With 0xffffbcae as the complement of 0x4351, this is ~(intValue4 ^ 0x4351) truncated to
        // a short.
        short key5 = (short) ((~intValue4 | 0x4351) & (intValue4 | 0xffffbcae));
        int[] runnerChars = new int[25];
        CodePointReader runnerReader = new CodePointReader("");
        int runnerLength = 0;
        while (runnerReader.hasMore()) {
            int codePoint = runnerReader.readCodePoint();
            IntCodec info = IntCodec.select(codePoint);
            // (key4 & n) + (key4 | n) is key4 + n, so the decode receives the position-shifted
            // key.
            runnerChars[runnerLength] = ReflectionHelper.decodeKeyed(key4 & runnerLength, key4 | runnerLength, info.offset(codePoint), key5, info);
            runnerLength++;
        }
        Class runnerClass = ReflectionHelper.loadClass(0, runnerLength, runnerChars);
        int cachedInt = LazySlotState.getCachedInt();
        // This is cachedInt ^ 0x325, since 0xfffffcda is the complement of 0x325.
        short key6 = (short) ((~cachedInt | 0xfffffcda) & (cachedInt | 0x325));
        int[] parameterChars = new int[25];
        CodePointReader parameterReader = new CodePointReader("");
        int parameterLength = 0;
        while (parameterReader.hasMore()) {
            int codePoint = parameterReader.readCodePoint();
            IntCodec info = IntCodec.select(codePoint);
            // (key6 | n) & (~key6 | ~n) is key6 XOR parameterLength.
            parameterChars[parameterLength] = info.transform(info.offset(codePoint) - ((key6 | parameterLength) & (~key6 | ~parameterLength)));
            parameterLength++;
        }
        // The runner method is looked up with exactly one parameter of the loaded type and is
        // called with the report as its only argument.
        Class[] parameterTypes = {ReflectionHelper.loadClass(0, parameterLength, parameterChars)};
        Object[] arguments = {report};
        short key7 = (short) (LazySlotState.getCachedInt() ^ 0x300f);
        int[] runChars = new int[2];
        CodePointReader runReader = new CodePointReader("");
        int runLength = 0;
        while (runReader.hasMore()) {
            int codePoint = runReader.readCodePoint();
            IntCodec info = IntCodec.select(codePoint);
            int offset = info.offset(codePoint);
            int carry = key7;
            int doubled = carry;
            while (carry != 0) {
                int partial = doubled ^ carry;
                carry = (carry & doubled) << 1;
                doubled = partial;
            }
            // doubled is 2*key7, so after the next loop sum is 3*key7 + runLength.
            int sum = doubled + key7;
            int addend = runLength;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = partial;
            }
            runChars[runLength] = info.transform(sum + offset);
            runLength++;
        }
        // Class.getMethod finds only public methods, including inherited ones, and throws
        // NoSuchMethodException if none matches.
        Method runMethod = runnerClass.getMethod(new String(runChars, 0, runLength), parameterTypes);
        try {
            runMethod.setAccessible(true);
            runMethod.invoke(runner, arguments);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        int nextInt5 = SecureRandomSource.nextInt2();
        int nextInt6 = SecureRandomSource.nextInt2();
        String decryptString = ShiftDecoder.decode("", (short) (~nextInt5 & 0xb26 | ~0xb26 & nextInt5), (short) (~nextInt6 & 0x29ea | ~0x29ea & nextInt6));
        int keyIndex = 0;
        float ratio;
        // ratio is reset to 0 on every pass, so it leaves this loop as 0.0F whichever way the loop
        // exits. Each pass adds Counter.value to keyIndex and stops after selectTimeout once
        // keyIndex differs from the decoded string's length.
        while (true) {
            boolean pending = SessionDispatcher.check(FilesDirLookup.label);
            ratio = 0.0F;
            if (!pending) {
                break;
            }
            StartupProvider.configKey = decryptString;
            ExceptionFactory.counter = 0;
            Defaults.defaultRatio = 0.0F;
            int addend = Counter.value;
            while (addend != 0) {
                int partial = keyIndex ^ addend;
                addend = (keyIndex & addend) << 1;
                keyIndex = partial;
            }
            if (keyIndex != decryptString.length()) {
                TimeoutSelector.selectTimeout(keyIndex);
                break;
            }
        }
        // 905 is passed as the event code to DetectionDispatcher.
        DetectionDispatcher.reportEvent(905);
        int nextInt7 = SeedGenerator.nextInt();
        short key8 = (short) (~nextInt7 & ~0x304c | 0x304c & nextInt7);
        int[] tagChars = new int[7];
        CodePointReader tagReader = new CodePointReader("");
        int tagLength = 0;
        while (tagReader.hasMore()) {
            int codePoint = tagReader.readCodePoint();
            IntCodec info = IntCodec.select(codePoint);
            int offset = info.offset(codePoint);
            // sum becomes 2*key8, and the loop then adds key8, giving 3*key8. The decode arguments
            // then add up to 3*key8 + tagLength.
            int sum = key8 + key8;
            int addend = key8;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = partial;
            }
            tagChars[tagLength] = ReflectionHelper.decodeAdd(sum & tagLength, sum | tagLength, offset, info);
            int carry = 1;
            while (carry != 0) {
                int partial = tagLength ^ carry;
                carry = (tagLength & carry) << 1;
                tagLength = partial;
            }
        }
        String logTag = new String(tagChars, 0, tagLength);
        int nextInt8 = MersenneTwister.nextInt();
        short key9 = (short) (~nextInt8 & ~0x6d6b | 0x6d6b & nextInt8);
        int[] messageChars = new int[13];
        CodePointReader messageReader = new CodePointReader("");
        int messageLength = 0;
        while (messageReader.hasMore()) {
            int codePoint = messageReader.readCodePoint();
            IntCodec info = IntCodec.select(codePoint);
            int offset = info.offset(codePoint);
            // This is key9 XOR messageLength, and the next line adds it to offset, since (m & o) +
            // (o | m) is m + o.
            int mixed = (key9 | messageLength) & (~key9 | ~messageLength);
            messageChars[messageLength] = info.transform((mixed & offset) + (offset | mixed));
            int carry = 1;
            while (carry != 0) {
                int partial = messageLength ^ carry;
                carry = (messageLength & carry) << 1;
                messageLength = partial;
            }
        }
        String logMessage = new String(messageChars, 0, messageLength);
        // This block runs only while ValueQualifierTypeAdapter.label is null.
        if (ValueQualifierTypeAdapter.label == null) {
            String currentKey = StartupProvider.configKey;
            int cachedInt2 = LazySlotState.getCachedInt();
            short key10 = (short) (~cachedInt2 & 0x3181 | ~0x3181 & cachedInt2);
            int[] patternChars = new int[5];
            CodePointReader patternReader = new CodePointReader("");
            int patternLength = 0;
            while (patternReader.hasMore()) {
                int codePoint = patternReader.readCodePoint();
                IntCodec info = IntCodec.select(codePoint);
                int offset = info.offset(codePoint);
                short[] keys = KeyTable.keys;
                short mask = keys[patternLength % keys.length];
                // (key10 & n) + (key10 | n) is key10 + patternLength, which is then xor-ed with
                // the cycling KeyTable mask.
                int sum = (key10 & patternLength) + (key10 | patternLength);
                patternChars[patternLength] = info.transform(offset - (~sum & mask | ~mask & sum));
                int carry = 1;
                while (carry != 0) {
                    int partial = patternLength ^ carry;
                    carry = (carry & patternLength) << 1;
                    patternLength = partial;
                }
            }
            String pattern = new String(patternChars, 0, patternLength);
            short key11 = (short) (SecureRandomSource.nextInt2() ^ 0x7597);
            int nextInt9 = SecureRandomSource.nextInt2();
            currentKey.replaceAll(pattern, MaskDecoder.decode("", key11, (short) ((~nextInt9 | 0xffffbb19) & (nextInt9 | 0x44e6))));
        }
        // The tag and message decoded above are logged at error level before the immediate send
        // below, so this entry goes out in that send.
        SoftPosLogger.e(logTag, logMessage);
        String storedKey = StartupProvider.configKey;
        if (storedKey != null) {
            // indexOf returns -1 when the key has no code point 99, and that value is passed
            // straight to selectTimeout.
            TimeoutSelector.selectTimeout(storedKey.indexOf(99));
        }
        LogWorker.immediateSendLog();
        int nextInt10 = MersenneTwister.nextInt();
        GlobalState.label = SingleKeyDecoder.decode("", (short) (~nextInt10 & ~0x575d | 0x575d & nextInt10));
        int nextInt11 = SeedGenerator.nextInt();
        short key12 = (short) (~nextInt11 & ~0x295e | 0x295e & nextInt11);
        int nextInt12 = SeedGenerator.nextInt();
        short key13 = (short) ((~nextInt12 | 0x7a79) & (nextInt12 | 0xffff8586));
        int[] randomChars = new int[26];
        CodePointReader randomReader = new CodePointReader("");
        int randomLength = 0;
        while (randomReader.hasMore()) {
            int codePoint = randomReader.readCodePoint();
            IntCodec info = IntCodec.select(codePoint);
            // After the following carry loop, value is offset - (key12 + randomLength) + key13.
            int value = info.offset(codePoint) - (key12 + randomLength);
            int addend = key13;
            while (addend != 0) {
                int partial = value ^ addend;
                addend = (value & addend) << 1;
                value = partial;
            }
            randomChars[randomLength] = info.transform(value);
            randomLength = (randomLength | 1) + (randomLength & 1);
        }
        // The constructor is found by the assembled name and called with no arguments. Its
        // instance is cast to SecureRandom, which throws ClassCastException for any other type.
        Constructor constructor = ReflectionHelper.findConstructor(randomChars, 0, randomLength, null);
        Object randomObject;
        try {
            constructor.setAccessible(true);
            randomObject = constructor.newInstance((Object[]) null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Random random = (SecureRandom) randomObject;
        int noise = NoiseSource.nextNoise();
        short key14 = (short) (~noise & ~0x77ac | 0x77ac & noise);
        int[] checkChars = new int[18];
        CodePointReader checkReader = new CodePointReader("");
        int checkLength = 0;
        while (checkReader.hasMore()) {
            int codePoint = checkReader.readCodePoint();
            IntCodec info = IntCodec.select(codePoint);
            int offset = info.offset(codePoint);
            short[] keys = KeyTable.keys;
            short mask = keys[checkLength % keys.length];
            // sum ends as 2*key14 + checkLength. It is then xor-ed with the mask, and the offset
            // loop adds offset to the result.
            int sum = key14 + key14;
            int addend = checkLength;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = partial;
            }
            int mixed = mask ^ sum;
            while (offset != 0) {
                int partial = mixed ^ offset;
                offset = (offset & mixed) << 1;
                mixed = partial;
            }
            checkChars[checkLength] = info.transform(mixed);
            checkLength++;
        }
        // When the check passes, the pending text, the exception counter and the ratio are all
        // cleared before the delay is chosen.
        if (StringChecks.test(new String(checkChars, 0, checkLength))) {
            PendingText.value = "";
            ExceptionFactory.counter = 0;
            Defaults.defaultRatio = 0.0F;
        }
        // nextInt(2001) yields 0 to 2000, so candidate (nextInt + 2000, as (a & k) + (a | k) is a
        // + k) lies between 2000 and 4000. For example, 500 gives 2500.
        int nextInt = random.nextInt(2001);
        int delay = 2000;
        int candidate = (nextInt & 0x7d0) + (nextInt | 0x7d0);
        short key15 = (short) (NoiseSource.nextNoise() ^ 0xffffed9a);
        int[] fallbackChars = new int[3];
        CodePointReader fallbackReader = new CodePointReader("");
        int fallbackLength = 0;
        while (fallbackReader.hasMore()) {
            int codePoint = fallbackReader.readCodePoint();
            IntCodec info = IntCodec.select(codePoint);
            int offset = info.offset(codePoint);
            int carry = key15;
            int doubled = carry;
            while (carry != 0) {
                int partial = doubled ^ carry;
                carry = (carry & doubled) << 1;
                doubled = partial;
            }
            // doubled is 2*key15, so each code point becomes 2*key15 + fallbackLength + offset.
            int sum = doubled + fallbackLength;
            fallbackChars[fallbackLength] = info.transform((sum & offset) + (offset | sum));
            fallbackLength = (fallbackLength | 1) + (fallbackLength & 1);
        }
        String fallbackKey = new String(fallbackChars, 0, fallbackLength);
        int fallbackIndex = 0;
        // This mirrors the earlier loop but checks ApiUtils.lastMessage, overwrites
        // FilesDirLookup.label and advances the index by PayloadLauncher.sessionFlag.
        while (SessionDispatcher.check(ApiUtils.lastMessage)) {
            FilesDirLookup.label = fallbackKey;
            ExceptionFactory.counter = 0;
            Defaults.defaultRatio = 0.0F;
            int addend = PayloadLauncher.sessionFlag;
            while (addend != 0) {
                int partial = fallbackIndex ^ addend;
                addend = (fallbackIndex & addend) << 1;
                fallbackIndex = partial;
            }
            if (fallbackIndex != fallbackKey.length()) {
                TimeoutSelector.selectTimeout(fallbackIndex);
                break;
            }
        }
        if (candidate != 0) {
            // threshold is -2*Offsets.base. ratio starts from the 0.0F left by the earlier loop
            // and drops by 256 each outer pass.
            int base = Offsets.base * -2;
            int limit = Bounds.limit;
            int threshold = (int) (base + 0.0F);
            // Each outer pass lowers ratio and clears FilesDirLookup.counter until ratio is below
            // threshold or differs from sessionFlag. Then a candidate above 4000 feeds the ratio
            // to accumulate and clear; otherwise delay becomes candidate, so nextInt 500 gives a
            // 2500 ms delay.
            search: while (true) {
                ratio -= 256.0F;
                while (ratio < threshold || PayloadLauncher.sessionFlag != ratio) {
                    float limitValue = limit;
                    if (ratio == limitValue && ratio > limitValue) {
                        PayloadLauncher.sessionFlag = threshold;
                        continue;
                    }
                    if (candidate > 4000) {
                        KernelConfig3.accumulate(Defaults.defaultRatio);
                        StateCleaner.clear(Defaults.defaultRatio);
                        break search;
                    }
                    delay = candidate;
                    break search;
                }
                FilesDirLookup.counter = 0;
            }
        }
        Tracker.track(TrackerState.current);
        int tick = TickSource.nextTick();
        short key16 = (short) (~tick & ~0x78e6 | 0x78e6 & tick);
        int[] looperOwnerChars = new int[17];
        CodePointReader looperOwnerReader = new CodePointReader("");
        int looperOwnerLength = 0;
        while (looperOwnerReader.hasMore()) {
            int codePoint = looperOwnerReader.readCodePoint();
            IntCodec info = IntCodec.select(codePoint);
            int offset = info.offset(codePoint);
            // sum is 2*key16 + looperOwnerLength, which is subtracted from offset.
            int sum = key16 + key16;
            int addend = looperOwnerLength;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = partial;
            }
            looperOwnerChars[looperOwnerLength] = info.transform(offset - sum);
            looperOwnerLength = (looperOwnerLength | 1) + (looperOwnerLength & 1);
        }
        Class looperOwnerClass = ReflectionHelper.loadClass(0, looperOwnerLength, looperOwnerChars);
        int nextInt13 = SeedGenerator.nextInt();
        short key17 = (short) (~nextInt13 & ~0x278a | 0x278a & nextInt13);
        int nextInt14 = SeedGenerator.nextInt();
        short step2 = (short) (~nextInt14 & ~0x38fe | 0x38fe & nextInt14);
        int[] looperMethodChars = new int[13];
        CodePointReader looperMethodReader = new CodePointReader("");
        int looperMethodLength = 0;
        while (looperMethodReader.hasMore()) {
            int codePoint = looperMethodReader.readCodePoint();
            IntCodec info = IntCodec.select(codePoint);
            int offset = info.offset(codePoint);
            short[] keys = KeyTable.keys;
            short mask = keys[looperMethodLength % keys.length];
            // sum is looperMethodLength*step2 + key17 before it is xor-ed with the cycling mask.
            int sum = looperMethodLength * step2;
            int addend = key17;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = partial;
            }
            looperMethodChars[looperMethodLength] = info.transform(offset - (~sum & mask | ~mask & sum));
            looperMethodLength = (looperMethodLength | 1) + (looperMethodLength & 1);
        }
        Method looperMethod = SoftPosHelpers.resolveMethod(looperMethodChars, 0, looperMethodLength, looperOwnerClass, null);
        Object looperObject;
        try {
            looperMethod.setAccessible(true);
            // This is a static call with no arguments; its result must be a Looper, since the
            // Handler below posts to that looper's thread.
            looperObject = looperMethod.invoke(null, (Object[]) null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Looper looper = (Looper) looperObject;
        int exceptionCount = ExceptionFactory.counter;
        // This runs at most 10 passes, re-reading PendingText.value each time. Each pass subtracts
        // the text's length from the ratio, copies the text into LogSettings.label and traces it.
        // The loop stops early once StringChecks.test accepts the text.
        for (int attempt = 0; attempt < 10; attempt = (attempt | 1) + (attempt & 1)) {
            String pendingText = PendingText.value;
            Defaults.defaultRatio -= (float) pendingText.length();
            LogSettings.label = pendingText;
            Tracer.trace(pendingText);
            if (StringChecks.test(pendingText)) {
                break;
            }
        }
        Handler handler = new Handler(looper);
        RatioSink.accept(Defaults.defaultRatio);
        DelayedTask task = new DelayedTask();
        long delayMillis = delay;
        int waitValue = WaitConfig.value;
        ValueMonitor.record(waitValue);
        // Mode, counter and base offset are zeroed only when both the seed and the wait value
        // match their checks.
        if (IntChecks.matches(ContextInvoker.seed) && ModeChecks.matches(waitValue)) {
            GlobalState.mode = 0;
            Counter.value = 0;
            Offsets.base = 0;
        }
        int tick2 = TickSource.nextTick();
        int tick3 = TickSource.nextTick();
        Class<?> targetClass = Class.forName(ClassNameDecoder.decode("",
                (short) (~tick2 & ~0x5746 | 0x5746 & tick2), (short) ((~tick3 | 0xc65) & (tick3 | 0xfffff39a))));
        int nextInt15 = SecureRandomSource.nextInt2();
        short key18 = (short) (~nextInt15 & 0x4eb9 | ~0x4eb9 & nextInt15);
        int nextInt16 = SecureRandomSource.nextInt2();
        short key19 = (short) ((~nextInt16 | 0xffff8fd1) & (nextInt16 | 0x702e));
        int[] taskTypeChars = new int[18];
        CodePointReader taskTypeReader = new CodePointReader("");
        int taskTypeLength = 0;
        while (taskTypeReader.hasMore()) {
            int codePoint = taskTypeReader.readCodePoint();
            IntCodec info = IntCodec.select(codePoint);
            int offset = info.offset(codePoint);
            // sum is key18 + taskTypeLength. Each code point then becomes offset + sum + key19.
            int sum = key18;
            int addend = taskTypeLength;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = partial;
            }
            int value = sum + offset;
            taskTypeChars[taskTypeLength] = info.transform((value & key19) + (value | key19));
            taskTypeLength++;
        }
        // The scheduling method must take the loaded task type and a primitive long, matching the
        // task and the delay in milliseconds.
        Class[] scheduleTypes = {ReflectionHelper.loadClass(0, taskTypeLength, taskTypeChars), long.class};
        Object[] scheduleArguments = {task, delayMillis};
        int nextInt17 = SecureRandomSource.nextInt2();
        Method scheduleMethod = targetClass.getMethod(SharedValues.decryptString("", (short) ((~nextInt17 | 0xffff8d9f) & (nextInt17 | 0x7260))), scheduleTypes);
        // Hand the task to the handler with the randomized delay
        try {
            scheduleMethod.setAccessible(true);
            // This invokes the method on the handler with the task and its delay, which is 2000 ms
            // unless the search loop replaced it with candidate.
            scheduleMethod.invoke(handler, scheduleArguments);
            return null;
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
