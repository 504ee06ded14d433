/*
 * Runs a gated startup sequence: when the op code passes a seed-derived check, it clears and
 * advances shared state, gets a TaskRunner from a static no-argument method found by reflection,
 * and hands it a SecurityReport flagged with setDebugger(true). It then reports event 904, logs an
 * error line, flushes the log, and draws a delay of 2000 to 4000 from a SecureRandom built by
 * reflection. Finally it gets a Looper from a static method, wraps it in a Handler, and
 * reflectively calls a handler method taking the callback type and a long, passing a new
 * ActionRunner and that delay. Each class, method and string name is built from code points read
 * by StringCodeReader and mapped by the IntCodec that select picks for each one.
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

/** Runs the startup checks and schedules an {@link ActionRunner} on a handler through reflection. */
public class Bootstrapper2 {

    /**
     * Entry point with a fixed op code; run acts only if that code passes its modulo check, so
     * start may return without doing anything.
     */
    public static void start() throws Throwable {
        run(88779);
    }

    /**
     * Returns null on every path it completes, and args is not read. An exception raised inside a
     * reflective call is rethrown as its cause, not as InvocationTargetException.
     */
    public static Object run(int op, Object... args) throws Throwable {
        // The divisor comes from SeededRandom, so whether op 88779 reaches the body depends on
        // that value; a divisor of zero would throw ArithmeticException here.
        if (op % (SeededRandom.getIntValue() ^ 0xf9edff39) != 3) return null;

        // State is cleared with the current ratio before KernelConfig3 accumulates it, and cleared
        // again with -1 when BootstrapTask reports ready for TokenSource.limit; the same pattern
        // repeats near the end.
        ModelConverter.clearState(Defaults.defaultRatio);
        SecurityReport report = new SecurityReport();
        KernelConfig3.accumulate(Defaults.defaultRatio);
        if (BootstrapTask.isReady(TokenSource.limit)) {
            ModelConverter.clearState(-1);
        }
        report.setDebugger(true);

        int roundLimit = GuardState.value;
        // roundLimit is fixed before the loop, so it ends only when runBatch changes what
        // BootstrapTask.isReady returns for that value.
        while (BootstrapTask.isReady(roundLimit)) {
            WorkerRunnable.runBatch(Integer.numberOfLeadingZeros(SharedState.counter));
        }

        // Each block below decodes an obfuscated name from its code points
        int runnerSeed = KeySeed.getIntValue();
        // (~s | ~K) & (s | K) is s XOR K, and 0xffffaba8 is ~0x5457, so runnerBase is the low 16
        // bits of the seed XOR 0x5457; runnerStep is built the same way with 0x13cf.
        short runnerBase = (short) ((~runnerSeed | 0xffffaba8) & (runnerSeed | 0x5457));
        int runnerSeed2 = KeySeed.getIntValue();
        short runnerStep = (short) ((~runnerSeed2 | 0xffffec30) & (runnerSeed2 | 0x13cf));
        // The buffer holds at most 25 code points; a longer source would throw
        // ArrayIndexOutOfBoundsException.
        int[] runnerChars = new int[25];
        StringCodeReader runnerReader = new StringCodeReader("");
        int runnerCount = 0;
        while (runnerReader.hasMore()) {
            int raw = runnerReader.readCodePoint();
            IntCodec codec = IntCodec.select(raw);
            int offset = codec.offset(raw);
            // This XOR-and-carry loop is plain integer addition, giving sum = runnerBase +
            // runnerCount; for 5 + 3 the pairs (sum, carry) go (6,2), (4,4), (0,8), (8,0), ending
            // at 8.
            int sum = runnerBase;
            int carry = runnerCount;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            runnerChars[runnerCount] = ReflectionHelper.decodeShiftedCodePoint(offset, sum, runnerStep, codec);
            // The same addition with 1, so runnerCount goes up by one per code point.
            int increment = 1;
            while (increment != 0) {
                int partial = runnerCount ^ increment;
                increment = (runnerCount & increment) << 1;
                runnerCount = partial;
            }
        }
        Class<?> runnerClass = ReflectionHelper.classFromCodePoints(0, runnerCount, runnerChars);

        short methodKey = (short) (KeyMask.getIntValue() ^ 0xfffff7fe);
        int[] methodChars = new int[2];
        StringCodeReader methodReader = new StringCodeReader("");
        int methodCount = 0;
        while (methodReader.hasMore()) {
            int raw = methodReader.readCodePoint();
            IntCodec codec = IntCodec.select(raw);
            methodChars[methodCount] = ReflectionHelper.decodeCodePoint(methodKey, methodCount, codec.offset(raw), codec);
            // (n | 1) + (n & 1) equals n + 1, because (a|b) + (a&b) = a + b; for n = 2 it gives 3
            // + 0 = 3.
            methodCount = (methodCount | 1) + (methodCount & 1);
        }
        Method instanceMethod = SoftPosHelpers.findDeclaredMethod(methodChars, 0, methodCount, runnerClass, null);

        Object instanceObj;
        try {
            instanceMethod.setAccessible(true);
            // Invoked with a null receiver, so the method must be static and take no arguments;
            // its result is cast to TaskRunner below and becomes the receiver of the report call.
            instanceObj = instanceMethod.invoke(null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }

        TaskRunner instance = (TaskRunner) instanceObj;

        int executor = Constants2.count;
        int taskException = LogSettings.label.length();
        // taskCooldown is Constants2.count plus the length of LogSettings.label; runBatch gets it
        // only when TimeUtils accepts it and it exceeds the tangent of the current ratio.
        int taskCooldown = executor + taskException;
        if (TimeUtils.isAboveLimit(taskCooldown)) {
            if (taskCooldown > Math.tan(Defaults.defaultRatio)) {
                WorkerRunnable.runBatch(taskCooldown);
            }
        }

        int targetSeed = KeySeed.getIntValue();
        short targetBase = (short) ((~targetSeed | 0xffffac3c) & (targetSeed | 0x53c3));
        int targetSeed2 = KeySeed.getIntValue();
        short targetShift = (short) ((~targetSeed2 | 0xffffa21b) & (targetSeed2 | 0x5de4));
        int[] targetChars = new int[25];
        StringCodeReader targetReader = new StringCodeReader("");
        int targetCount = 0;
        while (targetReader.hasMore()) {
            int raw = targetReader.readCodePoint();
            IntCodec codec = IntCodec.select(raw);
            int offset = codec.offset(raw);
            int sum = targetBase;
            int carry = targetCount;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            // value = offset - (targetBase + targetCount) + targetShift, using the same carry-loop
            // addition.
            int value = offset - sum;
            int addend = targetShift;
            while (addend != 0) {
                int partial = value ^ addend;
                addend = (value & addend) << 1;
                value = partial;
            }
            targetChars[targetCount] = codec.transform(value);
            targetCount++;
        }
        Class<?> targetClass = ReflectionHelper.classFromCodePoints(0, targetCount, targetChars);

        int paramSeed = KeyShift.getIntValue();
        short paramBase = (short) ((~paramSeed | 0xffff88a5) & (paramSeed | 0x775a));
        int[] paramChars = new int[25];
        StringCodeReader paramReader = new StringCodeReader("");
        int paramCount = 0;
        while (paramReader.hasMore()) {
            int raw = paramReader.readCodePoint();
            IntCodec codec = IntCodec.select(raw);
            int offset = codec.offset(raw);
            short[] table = KeyTable.values;
            short tableKey = table[paramCount % table.length];
            // Using (a&b) + (a|b) = a + b, mixed is 2 * paramBase + paramCount; value is that XOR
            // the table entry picked by position modulo the table length, and the loop below adds
            // offset.
            int doubled = paramBase + paramBase;
            int mixed = (doubled & paramCount) + (doubled | paramCount);
            int value = (tableKey | mixed) & (~tableKey | ~mixed);
            while (offset != 0) {
                int partial = value ^ offset;
                offset = (value & offset) << 1;
                value = partial;
            }
            paramChars[paramCount] = codec.transform(value);
            paramCount++;
        }
        // The one parameter type and the one argument line up: the report method is looked up by
        // public name with that type and invoked on the runner with the SecurityReport.
        Class<?>[] paramTypes = {ReflectionHelper.classFromCodePoints(0, paramCount, paramChars)};
        Object[] reportArgs = {report};
        Method reportMethod = targetClass.getMethod(
            CardInterfaceAdapter.decrypt("", (short) (KeyOffsets.getIntValue() ^ 0xffffc974)), paramTypes);
        try {
            reportMethod.setAccessible(true);
            reportMethod.invoke(instance, reportArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }

        // searchCycle starts as the combined length of two strings; the loop stops once it is not
        // negative after a pass.
        int searchCycle = (StreamUtils.label
            + CardAppInfoSaveTask.decodeString("", (short) (SeededRandom.getIntValue() ^ 0xfffff7a2))).length();
        do {
            if (searchCycle != 97) {
                int labelLength = LabelHolder.text.length();
                // cycleStep is |Defaults2.counter| times the label length, plus 1 from the carry
                // loop; for counter -3 and length 4 it is 13, which is taken off searchCycle.
                int cycleStep = Math.abs(Defaults2.counter) * labelLength;
                int increment = 1;
                while (increment != 0) {
                    int partial = cycleStep ^ increment;
                    increment = (increment & cycleStep) << 1;
                    cycleStep = partial;
                }
                searchCycle -= cycleStep;
            } else {
                // Reached only when searchCycle is exactly 97; this branch builds a 4-code-point
                // string and sets searchCycle to 0, which ends the loop.
                short padBase = (short) (KeyShift.getIntValue() ^ 0x7d9e);
                int padSeed = KeyShift.getIntValue();
                short padFactor = (short) (~padSeed & 0x529 | ~0x529 & padSeed);
                int[] padChars = new int[4];
                StringCodeReader padReader = new StringCodeReader("");
                int padCount = 0;
                while (padReader.hasMore()) {
                    int raw = padReader.readCodePoint();
                    IntCodec codec = IntCodec.select(raw);
                    int offset = codec.offset(raw);
                    short[] table = KeyTable.values;
                    short tableKey = table[padCount % table.length];
                    // value = padCount * padFactor + padBase; each character is offset minus
                    // (tableKey XOR value), since (~t | ~v) & (t | v) is t XOR v.
                    int value = padCount * padFactor;
                    int addend = padBase;
                    while (addend != 0) {
                        int partial = value ^ addend;
                        addend = (value & addend) << 1;
                        value = partial;
                    }
                    padChars[padCount] = codec.transform(offset - ((~tableKey | ~value) & (tableKey | value)));
                    padCount = (padCount | 1) + (padCount & 1);
                }
                new String(padChars, 0, padCount);
                searchCycle = 0;
            }
        } while (searchCycle < 0);

        // Event 904 goes to DetectionDispatcher only after the report call has returned.
        DetectionDispatcher.reportEvent(904);

        short tagBase = (short) (KeyOffsets.getIntValue() ^ 0xffff919b);
        short tagFactor = (short) (KeyOffsets.getIntValue() ^ 0xffffca54);
        int[] tagChars = new int[7];
        StringCodeReader tagReader = new StringCodeReader("");
        int tagCount = 0;
        while (tagReader.hasMore()) {
            int raw = tagReader.readCodePoint();
            IntCodec codec = IntCodec.select(raw);
            int offset = codec.offset(raw);
            int scaled = tagCount * tagFactor;
            // (~a & b | ~b & a) is a XOR b, so each character is offset minus (tagCount *
            // tagFactor XOR tagBase).
            tagChars[tagCount] = codec.transform(offset - (~scaled & tagBase | ~tagBase & scaled));
            tagCount++;
        }
        String logTag = new String(tagChars, 0, tagCount);

        int messageSeed = KeyMask.getIntValue();
        // (~s | K) & (s | ~K) is the complement of s XOR K, here s XOR 0xffff8e54 in the low 16
        // bits; messageShift uses the same complement form with 0x56b1.
        short messageBase = (short) ((~messageSeed | 0x71ab) & (messageSeed | 0xffff8e54));
        int messageSeed2 = KeyMask.getIntValue();
        short messageShift = (short) (~messageSeed2 & ~0x56b1 | 0x56b1 & messageSeed2);
        int[] messageChars = new int[12];
        StringCodeReader messageReader = new StringCodeReader("");
        int messageCount = 0;
        while (messageReader.hasMore()) {
            int raw = messageReader.readCodePoint();
            IntCodec codec = IntCodec.select(raw);
            int offset = codec.offset(raw);
            int sum = messageBase;
            int carry = messageCount;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            // Each character is messageBase + messageCount + offset + messageShift.
            int value = sum + offset;
            int addend = messageShift;
            while (addend != 0) {
                int partial = value ^ addend;
                addend = (addend & value) << 1;
                value = partial;
            }
            messageChars[messageCount] = codec.transform(value);
            messageCount++;
        }
        String logMessage = new String(messageChars, 0, messageCount);

        short pendingBase = (short) (KeyShift.getIntValue() ^ 0x4c4);
        int[] pendingChars = new int[3];
        StringCodeReader pendingReader = new StringCodeReader("");
        int pendingCount = 0;
        while (pendingReader.hasMore()) {
            int raw = pendingReader.readCodePoint();
            IntCodec codec = IntCodec.select(raw);
            int offset = codec.offset(raw);
            // Because (a&b) + (a|b) = a + b, value starts at pendingBase + pendingCount, and the
            // loop then adds offset.
            int value = (pendingBase & pendingCount) + (pendingBase | pendingCount);
            while (offset != 0) {
                int partial = value ^ offset;
                offset = (offset & value) << 1;
                value = partial;
            }
            pendingChars[pendingCount] = codec.transform(value);
            int increment = 1;
            while (increment != 0) {
                int partial = pendingCount ^ increment;
                increment = (pendingCount & increment) << 1;
                pendingCount = partial;
            }
        }
        String pendingMessage = new String(pendingChars, 0, pendingCount);

        int batchLimit = 0;
        // Each pass resets ApiUtils.lastMessage, the adapter counter and the ratio, then adds
        // TokenSource.limit to batchLimit; the loop repeats only while batchLimit equals the
        // pending message length and StringChecks still accepts the message.
        while (StringChecks.accepts(CardInterfaceAdapter.message)) {
            ApiUtils.lastMessage = pendingMessage;
            ValueQualifierTypeAdapter.counter = 0;
            Defaults.defaultRatio = 0.0f;
            batchLimit += TokenSource.limit;
            if (batchLimit != pendingMessage.length()) {
                TimeoutSelector.selectTimeout(batchLimit);
                break;
            }
        }

        // The tag and message built above are logged at error level here, then pushed out by
        // immediateSendLog before the timeout is reset to 0.
        SoftPosLogger.e(logTag, logMessage);
        double rand = Math.random();
        double threshold = rand * 100.0;
        if (threshold < 0.0) {
            int routeDirectory = Constants2.count;
            float fServiceContent;
            // Subtracting x * -2.0f adds 2x. So count 3 triples the ratio, count 2 doubles and
            // then triples it (6x), and count 1 doubles it twice and then triples it (12x); other
            // counts leave it unchanged.
            if (routeDirectory != 1) {
                if (routeDirectory != 2) {
                    if (routeDirectory == 3) {
                        fServiceContent = Defaults.defaultRatio;
                        Defaults.defaultRatio = fServiceContent - (fServiceContent * -2.0f);
                    }
                } else {
                    fServiceContent = Defaults.defaultRatio;
                    Defaults.defaultRatio = fServiceContent + fServiceContent;
                    fServiceContent = Defaults.defaultRatio;
                    Defaults.defaultRatio = fServiceContent - (fServiceContent * -2.0f);
                }
            } else {
                fServiceContent = Defaults.defaultRatio;
                Defaults.defaultRatio = fServiceContent + fServiceContent;
                fServiceContent = Defaults.defaultRatio;
                Defaults.defaultRatio = fServiceContent + fServiceContent;
                fServiceContent = Defaults.defaultRatio;
                Defaults.defaultRatio = fServiceContent - (fServiceContent * -2.0f);
            }
        }

        LogWorker.immediateSendLog();
        TimeoutSelector.selectTimeout(0);

        int randomSeed = KeySeed.getIntValue();
        // randomBase is seed XOR 0x11be and randomFactor is seed XOR 0x3d06; each character is
        // (randomCount * randomFactor XOR randomBase) + offset, the last step using (a&b) + (a|b)
        // = a + b.
        short randomBase = (short) (~randomSeed & 0x11be | ~0x11be & randomSeed);
        int randomSeed2 = KeySeed.getIntValue();
        short randomFactor = (short) ((~randomSeed2 | 0xffffc2f9) & (randomSeed2 | 0x3d06));
        int[] randomChars = new int[26];
        StringCodeReader randomReader = new StringCodeReader("");
        int randomCount = 0;
        while (randomReader.hasMore()) {
            int raw = randomReader.readCodePoint();
            IntCodec codec = IntCodec.select(raw);
            int offset = codec.offset(raw);
            int scaled = randomCount * randomFactor;
            int mixed = (~scaled | ~randomBase) & (scaled | randomBase);
            randomChars[randomCount] = codec.transform((mixed & offset) + (offset | mixed));
            randomCount++;
        }
        // The constructor is found from the built name with a null parameter list and called with
        // no arguments.
        Constructor<?> randomConstructor = ReflectionHelper.constructorFromCodePoints(randomChars, 0, randomCount, null);
        Object randomObj;
        try {
            randomConstructor.setAccessible(true);
            randomObj = randomConstructor.newInstance();
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // The cast throws ClassCastException unless the constructed object is a SecureRandom.
        Random random = (SecureRandom) randomObj;

        IdentifierSource.buildIdentifier(String.valueOf(Defaults2.counter));

        int initBase = 2000;
        // nextInt(2001) yields 0 to 2000, so interval lies between 2000 and 4000; a draw of 750
        // gives 2750.
        int initOffset = random.nextInt(2001);
        int interval = initOffset + initBase;

        // When the message header is valid, ReflectiveInvoker.label becomes the message with an
        // 8-code-point suffix added; that label's length later sets the step of the countdown loop
        // before the Handler is made.
        if (ResourceTask.hasValidHeader(CardInterfaceAdapter.message)) {
            StringBuilder sb = new StringBuilder().append(CardInterfaceAdapter.message);
            int labelSeed = KeyShift.getIntValue();
            short labelBase = (short) (~labelSeed & 0x3347 | ~0x3347 & labelSeed);
            int labelSeed2 = KeyShift.getIntValue();
            short labelShift = (short) (~labelSeed2 & 0x4da8 | ~0x4da8 & labelSeed2);
            int[] labelChars = new int[8];
            StringCodeReader labelReader = new StringCodeReader("");
            int labelCount = 0;
            while (labelReader.hasMore()) {
                int raw = labelReader.readCodePoint();
                IntCodec codec = IntCodec.select(raw);
                int offset = codec.offset(raw);
                int sum = labelBase;
                int carry = labelCount;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                // The two arguments sum & offset and offset | sum add up to sum + offset, where
                // sum is labelBase + labelCount.
                labelChars[labelCount] = ReflectionHelper.decodeMixedCodePoint(sum & offset, offset | sum, labelShift, codec);
                labelCount = (labelCount | 1) + (labelCount & 1);
            }
            ReflectiveInvoker.label = SoftPosHelpers.appendDecodedChars(labelChars, 0, labelCount, sb);
        }

        // With interval between 2000 and 4000 it is non-zero and at most 4000, so the else branch
        // copies it into initBase, which becomes the delay passed to the handler.
        if (interval != 0) {
            ApiUtils.lastMessage = "";
            if (interval > 4000) {
                TimeoutSelector.selectTimeout(0);
            } else {
                initBase = interval;
            }
        }

        KernelConfig3.accumulate(Defaults.defaultRatio);

        if (BootstrapTask.isReady(Constants2.count)) {
            int resetValue = 0;
            int resetAddend = -1;
            // Adding -1 to 0 with the carry loop gives -1 in one pass (partial -1, carry 0), which
            // matches the clearState(-1) call near the start.
            while (resetAddend != 0) {
                int partial = resetValue ^ resetAddend;
                resetAddend = (resetAddend & resetValue) << 1;
                resetValue = partial;
            }
            ModelConverter.clearState(resetValue);
        }

        int looperSeed = KeyOffsets.getIntValue();
        short looperBase = (short) (~looperSeed & ~0x5451 | 0x5451 & looperSeed);
        int[] looperChars = new int[17];
        StringCodeReader looperReader = new StringCodeReader("");
        int looperCount = 0;
        while (looperReader.hasMore()) {
            int raw = looperReader.readCodePoint();
            IntCodec codec = IntCodec.select(raw);
            // looperBase is the complement of seed XOR 0x5451, and each character is offset minus
            // (looperCount XOR looperBase).
            looperChars[looperCount] = codec.transform(codec.offset(raw) - (~looperCount & looperBase | ~looperBase & looperCount));
            int increment = 1;
            while (increment != 0) {
                int partial = looperCount ^ increment;
                increment = (looperCount & increment) << 1;
                looperCount = partial;
            }
        }
        Method looperMethod = ReflectionHelper.classFromCodePoints(0, looperCount, looperChars)
            .getDeclaredMethod(NameDecoder.decode("", (short) (KeyShift.getIntValue() ^ 0x7c20)), (Class[]) null);
        Object looperObj;
        try {
            looperMethod.setAccessible(true);
            // A static no-argument method on the built class supplies the Looper that the Handler
            // below posts to.
            looperObj = looperMethod.invoke(null, (Object[]) null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Looper looper = (Looper) looperObj;

        int remaining;
        // (r | 0xfffffffe) + (r & 0xfffffffe) is r - 2, so each pass lowers the counter by the
        // label length plus 2; with a label of length 1 it goes 4, 1, -2 and stops.
        for (int maxWwTime = 4; maxWwTime > 0; maxWwTime = (remaining | 0xfffffffe) + (remaining & ~1)) {
            remaining = maxWwTime - ReflectiveInvoker.label.length();
        }
        Handler handler = new Handler(looper);

        int retryCount = RetryState.count;

        String str = StartupProvider.configKey;
        // (t | 2) + (t & 2) is t + 2. A length is never negative, so the break is taken on the
        // first pass, and checkHash runs once for a non-empty key and not at all for an empty one.
        for (int timeout = 0; timeout < str.length(); timeout = (timeout | 2) + (timeout & 2)) {
            int strLength = str.length();
            StartupProvider.configKey = str;
            SleepTask.checkHash(str);
            if (ResourceTask.hasValidHeader(str) || strLength >= 0) {
                break;
            }
        }

        // This ActionRunner is the callback handed to the handler, and delay is initBase widened
        // to long for the second parameter.
        ActionRunner lockObj = new ActionRunner();
        long delay = initBase;

        int keySeed = KeySalt.getIntValue();
        short keyBase = (short) (~keySeed & 0x5ed2 | ~0x5ed2 & keySeed);
        short keyFactor = (short) (KeySalt.getIntValue() ^ 0x7a6c);
        int[] keyChars = new int[4];
        StringCodeReader keyReader = new StringCodeReader("");
        int keyCount = 0;
        while (keyReader.hasMore()) {
            int raw = keyReader.readCodePoint();
            IntCodec codec = IntCodec.select(raw);
            int offset = codec.offset(raw);
            short[] table = KeyTable.values;
            short tableKey = table[keyCount % table.length];
            // mixed is 2 * keyBase + keyCount * keyFactor; each character is (mixed XOR tableKey)
            // + offset, and configKey is overwritten with the result after checkHash has seen the
            // earlier value.
            int doubled = keyBase + keyBase;
            int scaled = keyCount * keyFactor;
            int mixed = (doubled & scaled) + (doubled | scaled);
            keyChars[keyCount] = codec.transform((~mixed & tableKey | ~tableKey & mixed) + offset);
            keyCount = (keyCount | 1) + (keyCount & 1);
        }
        StartupProvider.configKey = new String(keyChars, 0, keyCount);

        int handlerSeed = KeyOffsets.getIntValue();
        short handlerBase = (short) ((~handlerSeed | 0x7fa) & (handlerSeed | 0xfffff805));
        int[] handlerChars = new int[18];
        StringCodeReader handlerReader = new StringCodeReader("");
        int handlerCount = 0;
        while (handlerReader.hasMore()) {
            int raw = handlerReader.readCodePoint();
            IntCodec codec = IntCodec.select(raw);
            int offset = codec.offset(raw);
            int addend = handlerBase;
            // Starting sum at addend and adding addend doubles it, so value becomes 3 *
            // handlerBase + handlerCount; for base 1 and count 2 the character is offset - 5.
            int sum = addend;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = partial;
            }
            int value = sum + handlerBase;
            int carry = handlerCount;
            while (carry != 0) {
                int partial = value ^ carry;
                carry = (carry & value) << 1;
                value = partial;
            }
            handlerChars[handlerCount] = codec.transform(offset - value);
            handlerCount++;
        }
        Class<?> handlerClass = ReflectionHelper.classFromCodePoints(0, handlerCount, handlerChars);

        int callbackSeed = KeyBias.getIntValue();
        short callbackBase = (short) ((~callbackSeed | 0x6a02) & (callbackSeed | 0xffff95fd));
        int[] callbackChars = new int[18];
        StringCodeReader callbackReader = new StringCodeReader("");
        int callbackCount = 0;
        while (callbackReader.hasMore()) {
            int raw = callbackReader.readCodePoint();
            IntCodec codec = IntCodec.select(raw);
            int offset = codec.offset(raw);
            // value is callbackBase XOR callbackCount, and the loop adds offset to it.
            int value = callbackBase ^ callbackCount;
            while (offset != 0) {
                int partial = value ^ offset;
                offset = (offset & value) << 1;
                value = partial;
            }
            callbackChars[callbackCount] = codec.transform(value);
            int increment = 1;
            while (increment != 0) {
                int partial = callbackCount ^ increment;
                increment = (callbackCount & increment) << 1;
                callbackCount = partial;
            }
        }
        // The handler method is matched by the callback type and then long, so scheduleArgs must
        // keep the runner first and the delay second.
        Class<?>[] scheduleTypes = {ReflectionHelper.classFromCodePoints(0, callbackCount, callbackChars), long.class};
        Object[] scheduleArgs = {lockObj, delay};

        short scheduleBase = (short) (KeyMask.getIntValue() ^ 0xffffb50b);
        int[] scheduleChars = new int[11];
        StringCodeReader scheduleReader = new StringCodeReader("");
        int scheduleCount = 0;
        while (scheduleReader.hasMore()) {
            int raw = scheduleReader.readCodePoint();
            IntCodec codec = IntCodec.select(raw);
            int offset = codec.offset(raw);
            short[] table = KeyTable.values;
            // Since ^ binds looser than +, this is offset minus (table entry XOR (scheduleBase +
            // scheduleCount)).
            scheduleChars[scheduleCount] = codec.transform(offset
                - (table[scheduleCount % table.length] ^ (scheduleBase & scheduleCount) + (scheduleBase | scheduleCount)));
            scheduleCount = (scheduleCount | 1) + (scheduleCount & 1);
        }
        Method scheduleMethod = handlerClass.getMethod(new String(scheduleChars, 0, scheduleCount), scheduleTypes);

        try {
            scheduleMethod.setAccessible(true);
            // Invoked on the Handler built from the reflected Looper, this schedules the
            // ActionRunner with the 2000 to 4000 delay, and run then returns null.
            scheduleMethod.invoke(
                handler, scheduleArgs
            );
            return null;
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
