/*
 * Reads a length-prefixed value from a byte array according to an ABI type, and runs a guarded
 * startup sequence. That sequence files a debugger-flagged security report with a listener, logs
 * and flushes an error, and schedules a runner on a looper after a random delay. Class and method
 * names used by the sequence are built at run time: each code point is transformed with a short
 * key taken from a seed holder and its position in the name, then resolved through
 * ReflectionHelper.loadClass or a method lookup. Reflective calls unwrap InvocationTargetException
 * so the target's own exception reaches the caller. The sequence also rewrites static counters and
 * flags in other classes, so its behaviour depends on their values at call time.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.os.Handler;
import android.os.Looper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.LogWorker;
import com.pelriren.softpos.log.SoftPosLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

/**
 * Has only static entry points and no state of its own, but run reads and writes static fields of
 * many other classes.
 */
public class Bootstrap4 {

    /**
     * Reads the length l with orion.acquila.libra.core.ReflectionHelper, not the imported
     * reflection.ReflectionHelper. It derives a read offset from the ABI type and returns
     * RuleChain.readValue at that offset. BYTE and SHORT read at l, and INT reads at l + 4: for l
     * = 8 the value is read at offset 12. LONG reads at l only when ResultLogTask.hasMarkerAt
     * finds a marker at index 0. A LONG with a tag match at index 0 returns l itself.
     */
    public static long readLong(byte[] bytes, AbiType abiType, boolean b) {
        long l = orion.acquila.libra.core.ReflectionHelper.readLength(bytes, abiType, b);
        int i;
        switch (abiType) {
            case BYTE:
            case SHORT:
                // The cast keeps only the low 32 bits of l, so a length outside int range gives a
                // wrapped offset.
                i = (int) l;
                break;
            case INT:
                i = (int) l + 4;
                break;
            case LONG:
                // The marker check comes before the tag check, so an array that satisfies both is
                // read at offset l instead of returning l.
                if (ResultLogTask.hasMarkerAt(bytes, 0)) {
                    i = (int) l;
                    break;
                }
                if (TransactionKernelInfo.isTagMatch(bytes, 0)) {
                    return l;
                }
                // falls through
            default:
                // Reached by any type without its own case and by a LONG with neither marker nor
                // tag; nothing is read and 0 is returned.
                return 0;
        }
        // The boolean is passed unchanged to both the length read and the value read.
        return RuleChain.readValue(bytes, i, abiType, b);
    }

    /**
     * Calls run with a fixed selector; whether anything happens depends on the selector check at
     * the top of run, and any exception from the sequence propagates.
     */
    public static void start()
            throws Throwable
    {
        run(24663);
    }

    /**
     * The varargs are never read. Past the equality check at the top of the inner body, each pass
     * either returns null after scheduling the runner or lets an exception escape, since the round
     * loop further down has no exit other than that return.
     */
    public static Object run(int selector, Object... args)
            throws Throwable
    {
        // The remainder of selector by (DispatchSeed.get() ^ 0xf9edff39) must equal 3. Java's
        // remainder keeps the sign of the dividend, so a negative selector never yields 3, and a
        // zero divisor throws ArithmeticException.
        if (selector % (DispatchSeed.get() ^ 0xf9edff39) != 3) {
            return null;
        }
        int doubledFlags = FilesDirLookup.flags * -2;
        int tokenCount = TokenSource.count;
        // threshold is -2 × FilesDirLookup.flags passed through a float, so flags = 5 gives -10;
        // marker starts at 0 and drops by 256 on each outer pass before it is compared.
        int threshold = (int) (doubledFlags + 0.0F);
        float marker = 0.0F;
        while (true) {
            marker -= 256.0F;
            // The body runs while marker is below threshold or differs from ContextInvoker.seed;
            // when neither holds, Defaults2.counter is reset to 0 and the outer loop lowers marker
            // by another 256.
            while (marker < threshold || ContextInvoker.seed != marker) {
                float tokenValue = tokenCount;
                if (marker == tokenValue && marker > tokenValue) {
                    PayloadLauncher.sessionFlag = threshold;
                    continue;
                }
                // The report is flagged as a debugger finding before it reaches the listener
                // further down; the result of FileUtils2.buildIdentifier on
                // StartupProvider.configKey is not kept.
                SecurityReport report = new SecurityReport();
                FileUtils2.buildIdentifier(StartupProvider.configKey);
                report.setDebugger(true);
                int batchCounter = ExceptionFactory.counter;
                // batchCounter is captured once and not changed here, so runBatch repeats until
                // isReady gives a different answer for the same value or runBatch throws.
                while (BootstrapTask.isReady(batchCounter)) {
                    WorkerRunnable.runBatch(Integer.numberOfLeadingZeros(ValueQualifierTypeAdapter.counter));
                }
                // Each name decoder follows one pattern: a 16-bit key from a seed holder, a
                // per-position offset, and carry loops that add two ints using sum = a ^ b and
                // carry = (a & b) << 1 until the carry is 0. Results go into a fixed-size int
                // array, so a name longer than that array raises ArrayIndexOutOfBoundsException.
                short sourceKey = (short) (OffsetSeed.get() ^ 0xfffffc4f);
                int[] sourceChars = new int[25];
                CodePointReader sourceReader = new CodePointReader("");
                int sourceLength = 0;
                while (sourceReader.hasNext()) {
                    int codePoint = sourceReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    int code = codec.codeOf(codePoint);
                    int doubled = sourceKey + sourceKey;
                    // (doubled & sourceKey) + (doubled | sourceKey) equals doubled + sourceKey, so
                    // the offset is three times the key plus the position; key 2 at position 1
                    // gives 7, which the loop below adds to the code.
                    int shifted = (doubled & sourceKey) + (doubled | sourceKey) + sourceLength;
                    while (code != 0) {
                        int sum = shifted ^ code;
                        code = (code & shifted) << 1;
                        shifted = sum;
                    }
                    sourceChars[sourceLength] = codec.charOf(shifted);
                    sourceLength++;
                }
                // The class loaded here supplies the report listener through the static
                // no-argument method located below.
                Class<?> sourceClass = ReflectionHelper.loadClass(0, sourceLength, sourceChars);
                int getterSeed = DispatchSeed.get();
                // (~s | c) & (s | ~c) is the complement of s ^ c, so the key is ~(seed ^ 0x72f8)
                // cut to 16 bits; the step uses the same identity written as ~s & ~c | c & s.
                short getterKey = (short) ((~getterSeed | 0x72f8) & (getterSeed | 0xffff8d07));
                int getterStepSeed = DispatchSeed.get();
                short getterStep = (short) (~getterStepSeed & ~0x1ea | 0x1ea & getterStepSeed);
                int[] getterChars = new int[2];
                CodePointReader getterReader = new CodePointReader("");
                int getterLength = 0;
                while (getterReader.hasNext()) {
                    int codePoint = getterReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    int code = codec.codeOf(codePoint);
                    short[] table = KeyTable.values;
                    short tableValue = table[getterLength % table.length];
                    int carry = getterKey;
                    int doubled = carry;
                    while (carry != 0) {
                        int sum = doubled ^ carry;
                        carry = (doubled & carry) << 1;
                        doubled = sum;
                    }
                    getterChars[getterLength] = codec.charOf((tableValue ^ getterLength * getterStep + doubled) + code);
                    int increment = 1;
                    // Adds 1 to getterLength without +: from 3, sum 2 with carry 2 becomes sum 0
                    // with carry 4, then sum 4 with carry 0, ending at 4.
                    while (increment != 0) {
                        int sum = getterLength ^ increment;
                        increment = (increment & getterLength) << 1;
                        getterLength = sum;
                    }
                }
                // The method found is invoked statically with no arguments, and its result is cast
                // to ReportListener, so a result of another type raises ClassCastException.
                Method getter = SoftPosHelpers.findDeclaredMethod(getterChars, 0, getterLength, sourceClass, null);
                Object provided;
                try {
                    getter.setAccessible(true);
                    provided = getter.invoke(null, (Object[]) null);
                } catch (InvocationTargetException e) {
                    // Rethrowing the cause gives the caller the exception raised inside the target
                    // instead of the reflective wrapper, which is why run declares Throwable.
                    throw e.getCause();
                }
                ReportListener listener = (ReportListener) provided;
                int countSeed = SaltSeed.get();
                short countKey = (short) ((~countSeed | 0x7b35) & (countSeed | 0xffff84ca));
                int[] countChars = new int[4];
                CodePointReader countReader = new CodePointReader("");
                int countLength = 0;
                while (countReader.hasNext()) {
                    int codePoint = countReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    int code = codec.codeOf(codePoint);
                    int carry = countKey;
                    int doubled = carry;
                    while (carry != 0) {
                        int sum = doubled ^ carry;
                        carry = (carry & doubled) << 1;
                        doubled = sum;
                    }
                    countChars[countLength] = SoftPosHelpers.shiftChar(doubled, countKey, countLength, code, codec);
                    // (n | 1) + (n & 1) equals n + 1: for n = 2 it is 3 + 0, and for n = 3 it is 3
                    // + 1.
                    countLength = (countLength | 1) + (countLength & 1);
                }
                String countText = new String(countChars, 0, countLength);
                // The decoded count text must parse as a decimal int; otherwise
                // NumberFormatException leaves run.
                int remaining = Integer.parseInt(countText);
                // Each pass builds CardInterfaceAdapter.message from
                // ValueQualifierTypeAdapter.prefix, a decoded suffix, ReflectiveLauncher3.label
                // and a decoded tail. The loop stops after its first pass because a string length
                // is never negative.
                do {
                    StringBuilder builder = new StringBuilder();
                    short suffixKey = (short) (PadSeed.get() ^ 0xffff9a54);
                    int[] suffixChars = new int[5];
                    CodePointReader suffixReader = new CodePointReader("");
                    int suffixLength = 0;
                    while (suffixReader.hasNext()) {
                        int codePoint = suffixReader.next();
                        CharCodec codec = CharCodec.of(codePoint);
                        int code = codec.codeOf(codePoint);
                        // (k | n) & (~k | ~n) equals k ^ n, so the suffix offset is the key XORed
                        // with the position, and the carry loop then adds the code to it.
                        int mixed = (suffixKey | suffixLength) & (~suffixKey | ~suffixLength);
                        while (code != 0) {
                            int sum = mixed ^ code;
                            code = (mixed & code) << 1;
                            mixed = sum;
                        }
                        suffixChars[suffixLength] = codec.charOf(mixed);
                        suffixLength++;
                    }
                    SoftPosHelpers.appendChars(suffixChars, 0, suffixLength, builder);
                    String taggedLabel = builder.append(ReflectiveLauncher3.label).toString();
                    StringBuilder messageBuilder = new StringBuilder().append(ValueQualifierTypeAdapter.prefix).append(taggedLabel);
                    short tailKey = (short) (SaltSeed.get() ^ 0xffffaf87);
                    int[] tailChars = new int[1];
                    CodePointReader tailReader = new CodePointReader("");
                    int tailLength = 0;
                    while (tailReader.hasNext()) {
                        int codePoint = tailReader.next();
                        CharCodec codec = CharCodec.of(codePoint);
                        int code = codec.codeOf(codePoint);
                        short[] table = KeyTable.values;
                        short tableValue = table[tailLength % table.length];
                        int offset = (tailKey & tailLength) + (tailKey | tailLength);
                        // The tail character is the code minus (tableValue XOR offset), where
                        // offset is key + position and tableValue cycles through KeyTable.values
                        // by position modulo the table length.
                        tailChars[tailLength] = codec.charOf(code - (~tableValue & offset | ~offset & tableValue));
                        int increment = 1;
                        while (increment != 0) {
                            int sum = tailLength ^ increment;
                            increment = (increment & tailLength) << 1;
                            tailLength = sum;
                        }
                    }
                    CardInterfaceAdapter.message = SoftPosHelpers.buildString(tailChars, 0, tailLength, messageBuilder);
                    if (taggedLabel.length() >= 0) {
                        break;
                    }
                    SleepTask.checkHash(taggedLabel);
                    remaining--;
                } while (remaining > countText.length());
                int listenerSeed = MaskSeed.get();
                short listenerKey = (short) ((~listenerSeed | 0x48ea) & (listenerSeed | 0xffffb715));
                int listenerStepSeed = MaskSeed.get();
                short listenerStep = (short) ((~listenerStepSeed | 0x3f1b) & (listenerStepSeed | 0xffffc0e4));
                int[] listenerChars = new int[25];
                CodePointReader listenerReader = new CodePointReader("");
                int listenerLength = 0;
                while (listenerReader.hasNext()) {
                    int codePoint = listenerReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    listenerChars[listenerLength] = SoftPosHelpers.maskChar(listenerKey & listenerLength, listenerKey | listenerLength, codec.codeOf(codePoint), listenerStep, codec);
                    listenerLength = (listenerLength | 1) + (listenerLength & 1);
                }
                // The listener type and its single parameter type are both loaded by decoded name.
                // getMethod then finds only a public method, inherited ones included, whose one
                // parameter has exactly that type.
                Class<?> listenerClass = ReflectionHelper.loadClass(0, listenerLength, listenerChars);
                int parameterSeed = XorSeed.get();
                short parameterKey = (short) (~parameterSeed & 0x47e9 | ~0x47e9 & parameterSeed);
                int[] parameterChars = new int[25];
                CodePointReader parameterReader = new CodePointReader("");
                int parameterLength = 0;
                while (parameterReader.hasNext()) {
                    int codePoint = parameterReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    parameterChars[parameterLength] = ReflectionHelper.decodeChar(parameterKey, parameterLength, codec.codeOf(codePoint), codec);
                    int increment = 1;
                    while (increment != 0) {
                        int sum = parameterLength ^ increment;
                        increment = (parameterLength & increment) << 1;
                        parameterLength = sum;
                    }
                }
                Class<?>[] parameterTypes = {ReflectionHelper.loadClass(0, parameterLength, parameterChars)};
                Object[] reportArguments = {report};
                short reportKey = (short) (SaltSeed.get() ^ 0xffffbb3c);
                int reportStepSeed = SaltSeed.get();
                short reportStep = (short) (~reportStepSeed & ~0x5c6b | 0x5c6b & reportStepSeed);
                int[] reportChars = new int[2];
                CodePointReader reportReader = new CodePointReader("");
                int reportLength = 0;
                while (reportReader.hasNext()) {
                    int codePoint = reportReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    int shifted = codec.codeOf(codePoint) - ((reportKey & reportLength) + (reportKey | reportLength));
                    reportChars[reportLength] = codec.charOf((shifted & reportStep) + (shifted | reportStep));
                    reportLength++;
                }
                Method reportMethod = listenerClass.getMethod(new String(reportChars, 0, reportLength), parameterTypes);
                try {
                    reportMethod.setAccessible(true);
                    // Hands the debugger-flagged report to the listener obtained earlier; if that
                    // listener is not an instance of listenerClass, invoke throws
                    // IllegalArgumentException.
                    reportMethod.invoke(listener, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int probeSeed = TailSeed.get();
                short probeKey = (short) (~probeSeed & 0x3cad | ~0x3cad & probeSeed);
                int[] probeChars = new int[1];
                CodePointReader probeReader = new CodePointReader("\n");
                int probeLength = 0;
                while (probeReader.hasNext()) {
                    int codePoint = probeReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    int code = codec.codeOf(codePoint);
                    short[] table = KeyTable.values;
                    short tableValue = table[probeLength % table.length];
                    int offset = probeKey + probeKey + probeLength;
                    probeChars[probeLength] = codec.charOf((~tableValue & offset | ~offset & tableValue) + code);
                    probeLength++;
                }
                String probe = new String(probeChars, 0, probeLength);
                // For a decoded probe shorter than 25 characters, FilesDirLookup.flags becomes
                // PayloadLoader.counter + probe length - 4, with the -4 added by the carry loop. A
                // counter of 10 and a 3-character probe give 9, and a later call to run derives
                // its threshold from this value.
                if (probe.length() < 25) {
                    int loaderCounter = PayloadLoader.counter;
                    int adjusted = probe.length();
                    int addend = -4;
                    while (addend != 0) {
                        int sum = adjusted ^ addend;
                        addend = (adjusted & addend) << 1;
                        adjusted = sum;
                    }
                    FilesDirLookup.flags = loaderCounter + adjusted;
                }
                DetectionDispatcher.reportEvent(904);
                // 0 writes FilesDirLookup.label through StateWriter. 1 prepares
                // ReflectiveLauncher3.label and then selects timeout 0. Any other remainder,
                // negatives included, only selects timeout 0.
                int mode = ValueQualifierTypeAdapter.counter % 8;
                if (mode != 0) {
                    if (mode == 1) {
                        Worker2.prepare(ReflectiveLauncher3.label);
                    }
                    TimeoutSelector.selectTimeout(0);
                } else {
                    StateWriter.writeState(FilesDirLookup.label);
                }
                Random random = new Random();
                // TokenSource.count becomes Defaults2.counter + 1 only when ApiUtils.lastMessage
                // is null; it feeds tokenCount on the next call to run.
                if (ApiUtils.lastMessage == null) {
                    TokenSource.count = Defaults2.counter + 1;
                }
                // nextInt(2001) yields 0 to 2000, so the delay lies between 2000 and 4000
                // inclusive; it later becomes the long argument of the scheduling call.
                int delay = random.nextInt(2001) + 2000;
                int tagSeed = OffsetSeed.get();
                String logTag = CardInterfaceAdapter.decrypt("", (short) ((~tagSeed | 0x5b4d) & (tagSeed | 0xffffa4b2)));
                int logSeed = PadSeed.get();
                short logKey = (short) ((~logSeed | 0x1fe7) & (logSeed | 0xffffe018));
                int[] logChars = new int[12];
                CodePointReader logReader = new CodePointReader("");
                int logLength = 0;
                while (logReader.hasNext()) {
                    int codePoint = logReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    logChars[logLength] = SoftPosHelpers.shiftChar(logKey, logKey, logLength, codec.codeOf(codePoint), codec);
                    logLength++;
                }
                String logMessage = new String(logChars, 0, logLength);
                // Defaults.defaultRatio takes the length of StartupProvider.configKey and is
                // reused below for holdContext and Throttle.apply; a null configKey throws
                // NullPointerException here.
                Defaults.defaultRatio = StartupProvider.configKey.length();
                SoftPosLogger.e(logTag, logMessage);
                // Each pass that fails the bound check adds 0x80 + 1 to round, since (r & 0x80) +
                // (r | 0x80) equals r + 0x80. With Defaults2.counter = 5 the bound is 5: round 0
                // runs one ratio pass and becomes 129, then passes both checks and schedules. A
                // bound of 0 or below, from a counter that is a multiple of 16 or negative,
                // schedules on the first pass.
                int round = 0;
                while (true) {
                    if (round >= Defaults2.counter % 16) {
                        int carry = round;
                        int doubledRound = carry;
                        while (carry != 0) {
                            int sum = doubledRound ^ carry;
                            carry = (carry & doubledRound) << 1;
                            doubledRound = sum;
                        }
                        // The carry loop turns round into 2 × round, and round <= 2 × round holds
                        // for any round that is not negative.
                        if (round <= doubledRound) {
                            // The log send is requested before any of the looper and scheduling
                            // steps that follow can fail.
                            LogWorker.immediateSendLog();
                            if (PathUtils.isInRange(ContextInvoker.seed)) {
                                ContextHolderTask.holdContext(0.01F);
                            }
                            short ownerKey = (short) (ShiftSeed.get() ^ 0x3a29);
                            short ownerStep = (short) (ShiftSeed.get() ^ 0x6884);
                            int[] ownerChars = new int[17];
                            CodePointReader ownerReader = new CodePointReader("");
                            int ownerLength = 0;
                            while (ownerReader.hasNext()) {
                                int codePoint = ownerReader.next();
                                CharCodec codec = CharCodec.of(codePoint);
                                int code = codec.codeOf(codePoint);
                                short[] table = KeyTable.values;
                                short tableValue = table[ownerLength % table.length];
                                int offset = ownerLength * ownerStep;
                                int carryIn = ownerKey;
                                while (carryIn != 0) {
                                    int sum = offset ^ carryIn;
                                    carryIn = (offset & carryIn) << 1;
                                    offset = sum;
                                }
                                // (~t | ~o) & (t | o) equals t ^ o, so each owner character is the
                                // code minus (tableValue XOR (position × step + key)).
                                ownerChars[ownerLength] = codec.charOf(code - ((~tableValue | ~offset) & (tableValue | offset)));
                                ownerLength++;
                            }
                            // The looper comes from a static no-argument method on this class; its
                            // name is built by StringDecoder.decode with two keys from SaltSeed,
                            // and the result is cast to Looper for the new Handler.
                            Class<?> looperOwner = ReflectionHelper.loadClass(0, ownerLength, ownerChars);
                            int looperKeySeed = SaltSeed.get();
                            int looperStepSeed = SaltSeed.get();
                            Method looperGetter = looperOwner.getDeclaredMethod(StringDecoder.decode("",
                                    (short) (~looperKeySeed & ~0x432e | 0x432e & looperKeySeed),
                                    (short) (~looperStepSeed & ~0x4047 | 0x4047 & looperStepSeed)), (Class<?>[]) null);
                            Object looperResult;
                            try {
                                looperGetter.setAccessible(true);
                                looperResult = looperGetter.invoke(null, (Object[]) null);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            Looper looper = (Looper) looperResult;
                            ContextHolderTask.holdContext(Defaults.defaultRatio);
                            Handler handler = new Handler(looper);
                            if (SessionState.current == null) {
                                // Set only while SessionState.current is null; this is the counter
                                // the batch loop near the top of the body reads on a later call to
                                // run.
                                ExceptionFactory.counter = Defaults2.counter + 1;
                            }
                            BootstrapRunner runner = new BootstrapRunner();
                            long delayMillis = delay;
                            Throttle.apply(Defaults.defaultRatio);
                            UsageRecorder.record(PayloadLoader.counter);
                            int handlerSeed = XorSeed.get();
                            // With c = 0xffffb349, whose low 16 bits complement 0x4cb6, this again
                            // gives ~(s ^ c) cut to 16 bits.
                            short handlerKey = (short) ((~handlerSeed | 0xffffb349) & (handlerSeed | 0x4cb6));
                            short handlerStep = (short) (XorSeed.get() ^ 0x66dc);
                            int[] handlerChars = new int[18];
                            CodePointReader handlerReader = new CodePointReader("");
                            int handlerLength = 0;
                            while (handlerReader.hasNext()) {
                                int codePoint = handlerReader.next();
                                CharCodec codec = CharCodec.of(codePoint);
                                int shifted = (handlerKey & handlerLength) + (handlerKey | handlerLength) + codec.codeOf(codePoint);
                                int carryIn = handlerStep;
                                while (carryIn != 0) {
                                    int sum = shifted ^ carryIn;
                                    carryIn = (carryIn & shifted) << 1;
                                    shifted = sum;
                                }
                                handlerChars[handlerLength] = codec.charOf(shifted);
                                handlerLength = (handlerLength | 1) + (handlerLength & 1);
                            }
                            Class<?> handlerType = ReflectionHelper.loadClass(0, handlerLength, handlerChars);
                            short taskKey = (short) (OffsetSeed.get() ^ 0xfffff2fb);
                            int[] taskChars = new int[18];
                            CodePointReader taskReader = new CodePointReader("");
                            int taskLength = 0;
                            while (taskReader.hasNext()) {
                                int codePoint = taskReader.next();
                                CharCodec codec = CharCodec.of(codePoint);
                                int code = codec.codeOf(codePoint);
                                int offset = (taskKey & taskLength) + (taskKey | taskLength);
                                while (code != 0) {
                                    int sum = offset ^ code;
                                    code = (code & offset) << 1;
                                    offset = sum;
                                }
                                taskChars[taskLength] = codec.charOf(offset);
                                taskLength = (taskLength | 1) + (taskLength & 1);
                            }
                            // The scheduling method must take the decoded type and a long.
                            // delayMillis is boxed as a Long in the argument array, and reflection
                            // unboxes it for the long parameter.
                            Class<?>[] scheduleTypes = {ReflectionHelper.loadClass(0, taskLength, taskChars), long.class};
                            Object[] scheduleArguments = {runner, delayMillis};
                            int scheduleSeed = SaltSeed.get();
                            Method schedule = handlerType.getMethod(StringUnmasker.unmask("",
                                    (short) ((~scheduleSeed | 0x1b80) & (scheduleSeed | 0xffffe47f)), (short) (SaltSeed.get() ^ 0xffffbfcb)),
                                    scheduleTypes);
                            try {
                                schedule.setAccessible(true);
                                schedule.invoke(handler, scheduleArguments);
                                // The normal exit of run once the runner is scheduled on the
                                // handler.
                                return null;
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                        }
                    }
                    int ratioSeed = XorSeed.get();
                    short ratioKey = (short) (~ratioSeed & 0x5ad2 | ~0x5ad2 & ratioSeed);
                    int ratioStepSeed = XorSeed.get();
                    short ratioStep = (short) (~ratioStepSeed & 0x5a63 | ~0x5a63 & ratioStepSeed);
                    int[] ratioChars = new int[4];
                    CodePointReader ratioReader = new CodePointReader("");
                    int ratioLength = 0;
                    while (ratioReader.hasNext()) {
                        int codePoint = ratioReader.next();
                        CharCodec codec = CharCodec.of(codePoint);
                        int code = codec.codeOf(codePoint);
                        int offset = (ratioKey & ratioLength) + (ratioKey | ratioLength);
                        while (code != 0) {
                            int sum = offset ^ code;
                            code = (code & offset) << 1;
                            offset = sum;
                        }
                        int increment = 1;
                        ratioChars[ratioLength] = codec.charOf(offset - ratioStep);
                        while (increment != 0) {
                            int sum = ratioLength ^ increment;
                            increment = (ratioLength & increment) << 1;
                            ratioLength = sum;
                        }
                    }
                    String ratioText = new String(ratioChars, 0, ratioLength);
                    // The decoded ratio must parse as a float, or NumberFormatException leaves
                    // run. It is recorded by RatioTracker and passed to holdContext when it is
                    // positive, below round × 5628, or accepted by StringChecks.matches.
                    float ratio = Float.parseFloat(ratioText);
                    RatioTracker.update(ratio);
                    if (ratio > 0.0F || ratio < round * 5628 || StringChecks.matches(ratioText)) {
                        ContextHolderTask.holdContext(ratio);
                    }
                    round = (round & 0x80) + (round | 0x80) + 1;
                }
            }
            // Reached only when the inner loop condition fails; the outer loop then lowers marker
            // by 256 and checks again.
            Defaults2.counter = 0;
        }
    }
}
