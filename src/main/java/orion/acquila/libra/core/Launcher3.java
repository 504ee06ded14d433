/*
 * When called with the selector its check accepts, this method builds a SecurityReport marked with
 * setDebugger(true) and passes it to a TaskRunner through a method looked up by reflection. It
 * then records event 905, writes an error log and sends logs at once. Next it picks a 2000 to 4000
 * ms delay from a SecureRandom, gets a Looper by reflection, wraps it in a Handler and posts a
 * ReflectiveRunner6 with that delay. Each reflective class, method and constructor name is rebuilt
 * at run time, one code point at a time, through StringCodeReader and IntCodec, mixing in keys
 * from several seed sources. Along the way it writes static fields of other classes, such as
 * labels, counters and Defaults.defaultRatio.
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

public class Launcher3 {

    public static double threshold = 0.0;

    // Only the selector that maps to 3 runs this task.
    public static Object invokeTask(int selector, Object... args) throws Throwable {
        // The divisor is recomputed from SeededRandom on every call, so whether a selector is
        // accepted depends on what that source returns. If the XOR comes out as zero, the modulo
        // throws ArithmeticException. A rejected selector returns null before any side effect.
        if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 3) {
            return null;
        }
        double ceiling = Math.ceil(Defaults.defaultRatio);
        // Math.ceil gives 0 and exceeds defaultRatio only when defaultRatio lies strictly between
        // -1 and 0, and the hash check on FilesDirLookup.flags must also pass.
        if (ceiling == 0.0 && LogEventTask.isMatchingHash(FilesDirLookup.flags) && ceiling > Defaults.defaultRatio) {
            String label = FilesDirLookup.label;
            int sum = (int) ceiling;
            int carry = 16;
            // Adds carry into sum without using +. Each pass keeps the XOR and moves the shared
            // bits one place left, stopping when no carry is left. Here sum starts at 0 and carry
            // at 16, so one pass gives 16.
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            // lastIndexOf(int) looks for the last char with code 16 in the label and yields -1 if
            // there is none.
            ValueSink.accept(label.lastIndexOf(sum));
        }
        SecurityReport report = new SecurityReport();
        // The decoded text must parse as an int, or Integer.parseInt throws NumberFormatException
        // before the loop starts.
        String countText = EndianInputStream.decodeText("", (short) (RandomSource.nextSeedInt() ^ 0x41c7));
        int remaining = Integer.parseInt(countText);
        do {
            StringBuilder builder = new StringBuilder();
            int seed = EnvironmentSeed.getSeedInt();
            // (~seed | K) & (seed | ~K) equals ~(seed ^ K), so the key is the bitwise complement
            // of seed XOR 0x3fca, cut to 16 bits and sign-extended when used as an int.
            short key = (short) ((~seed | 0x3fca) & (seed | 0xffffc035));
            int[] codes = new int[5];
            StringCodeReader reader = new StringCodeReader("");
            int count = 0;
            // The codes array limits the decoded text to five code points; a sixth would throw
            // ArrayIndexOutOfBoundsException.
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                // This loop and the next each add key to sum, so sum ends as three times key. For
                // example, key 5 gives 10, then 15.
                int carry = key;
                int sum = carry;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                int carry2 = key;
                while (carry2 != 0) {
                    int partial = sum ^ carry2;
                    carry2 = (carry2 & sum) << 1;
                    sum = partial;
                }
                // (a & b) + (a | b) equals a + b, so shifted is 3*key plus the index, and the next
                // line passes shifted plus offset to transform. With key 5, index 2 and offset
                // 100, that is 117.
                int shifted = (sum & count) + (sum | count);
                codes[count] = codec.transform((shifted & offset) + (offset | shifted));
                count++;
            }
            SoftPosHelpers.appendDecodedChars(codes, 0, count, builder);
            // StringBuilder.append writes the text "null" if ValueQualifierTypeAdapter.label is
            // null, so suffix is never null here.
            String suffix = builder.append(ValueQualifierTypeAdapter.label).toString();
            StringBuilder labelBuilder = new StringBuilder().append(ReflectiveLauncher3.label).append(suffix);
            int baseSeed = SeededRandom.getIntValue();
            short base = (short) ((~baseSeed | 0x68b8) & (baseSeed | 0xffff9747));
            int stepSeed = SeededRandom.getIntValue();
            short step = (short) ((~stepSeed | 0x2de3) & (stepSeed | 0xffffd21c));
            int[] codes2 = new int[1];
            StringCodeReader reader2 = new StringCodeReader("");
            int count2 = 0;
            while (reader2.hasMore()) {
                int codePoint = reader2.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] table = ReflectiveLoader.scratch;
                // Operator precedence makes this table[i % length] XORed with (i*step + 2*base),
                // plus offset. At index 0 it is table[0] ^ 2*base, plus offset. An empty scratch
                // table would make the modulo throw.
                codes2[count2] = codec.transform((table[count2 % table.length] ^ count2 * step + (base + base)) + offset);
                // (n & 1) + (n | 1) equals n + 1, so this steps to the next index.
                count2 = (count2 & 1) + (count2 | 1);
            }
            // This label is checked for null further down; setting it here means that later
            // rebuild block only runs if appendAndBuild returns null.
            ReflectiveInvoker.label = SoftPosHelpers.appendAndBuild(codes2, 0, count2, labelBuilder);
            // A string length is at least zero, so the loop ends here after building the labels
            // once, and the countdown below is not reached.
            if (suffix.length() >= 0) {
                break;
            }
            SleepTask.checkHash(suffix);
            remaining--;
        } while (remaining > countText.length());
        // The flag must be set before the report is handed to the TaskRunner method further down.
        report.setDebugger(true);
        // This block runs only while ValueQualifierTypeAdapter.label is still null.
        if (ValueQualifierTypeAdapter.label == null) {
            String tag = TagStore.tag;
            int seed = EnvironmentSeed.getSeedInt();
            short key = (short) ((~seed | 0x27a3) & (seed | 0xffffd85c));
            int[] codes = new int[7];
            StringCodeReader reader = new StringCodeReader("");
            int count = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int tripled = key + key + key;
                // The AND and the OR of 3*key and the index add up to 3*key plus the index; the
                // helper gets both parts along with the offset.
                codes[count] = ReflectionHelper.decodeWithSum(tripled & count, tripled | count, offset, codec);
                count = (count | 1) + (count & 1);
            }
            String first = new String(codes, 0, count);
            int seed2 = LazySlotState.getCachedInt();
            // (~seed | ~K) & (seed | K) equals seed ^ K, so key2 is seed XOR 0x31bf, cut to 16
            // bits.
            short key2 = (short) ((~seed2 | 0xffffce40) & (seed2 | 0x31bf));
            int[] codes2 = new int[5];
            StringCodeReader reader2 = new StringCodeReader("");
            int count2 = 0;
            while (reader2.hasMore()) {
                int codePoint = reader2.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int sum = key2 ^ count2;
                // Adds offset to key2 ^ index. For example, key2 ^ index = 8 and offset 40 gives
                // 48 before transform.
                while (offset != 0) {
                    int partial = sum ^ offset;
                    offset = (offset & sum) << 1;
                    sum = partial;
                }
                codes2[count2] = codec.transform(sum);
                int increment = 1;
                while (increment != 0) {
                    int partial = count2 ^ increment;
                    increment = (count2 & increment) << 1;
                    count2 = partial;
                }
            }
            SoftPosHelpers.replaceDecoded(codes2, 0, count2, tag, first);
        }
        int stubSeed = SeededRandom.getIntValue();
        // A decoded name that matches no class throws ClassNotFoundException out of this method.
        Class stubClass = Class.forName(WorkerTask.decode("",
                (short) ((~stubSeed | 0x370a) & (stubSeed | 0xffffc8f5))));
        int getterSeed = SeededRandom.getIntValue();
        // ~seed & ~K | K & seed is the complement of seed XOR K, the same mixing as the other keys
        // in this method.
        short getterBase = (short) (~getterSeed & ~0x1a69 | 0x1a69 & getterSeed);
        int getterStepSeed = SeededRandom.getIntValue();
        short getterStep = (short) ((~getterStepSeed | 0x2ebc) & (getterStepSeed | 0xffffd143));
        int[] getterCodes = new int[2];
        StringCodeReader getterReader = new StringCodeReader("");
        int getterLength = 0;
        while (getterReader.hasMore()) {
            int codePoint = getterReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            getterCodes[getterLength] = SoftPosHelpers.decodeCodePoint(getterBase, getterLength, codec.offset(codePoint), getterStep, codec);
            getterLength = (getterLength | 1) + (getterLength & 1);
        }
        // Null parameter types make this a lookup for a method with no parameters, which is then
        // called statically.
        Method getter = SoftPosHelpers.findDeclaredMethod(getterCodes, 0, getterLength, stubClass, null);
        Object runnerObject;
        try {
            getter.setAccessible(true);
            // A null receiver means the getter must be static. If it throws, the
            // InvocationTargetException is unwrapped so callers see the getter's own exception.
            runnerObject = getter.invoke(null, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // The cast throws ClassCastException if the getter returns anything other than a
        // TaskRunner.
        TaskRunner taskRunner = (TaskRunner) runnerObject;
        ErrorReporterTask.recordAngle(Defaults.defaultRatio);
        ValueSink.accept(Counter.value);
        int observerSeed = EnvironmentSeed.getSeedInt();
        short observerKey = (short) ((~observerSeed | 0x6833) & (observerSeed | 0xffff97cc));
        int[] observerCodes = new int[25];
        StringCodeReader observerReader = new StringCodeReader("");
        int observerLength = 0;
        while (observerReader.hasMore()) {
            int codePoint = observerReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // sum becomes observerKey plus the index, so each code is offset minus that. With key
            // 10, index 3 and offset 50, transform gets 37.
            int sum = observerKey;
            int carry = observerLength;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            observerCodes[observerLength] = codec.transform(offset - sum);
            observerLength++;
        }
        Class observerClass = ReflectionHelper.toClass(0, observerLength, observerCodes);
        int paramSeed = SeededRandom.getIntValue();
        short paramKey = (short) ((~paramSeed | 0x1e99) & (paramSeed | 0xffffe166));
        int paramMaskSeed = SeededRandom.getIntValue();
        short paramMask = (short) (~paramMaskSeed & ~0x5d25 | 0x5d25 & paramMaskSeed);
        int[] paramCodes = new int[25];
        StringCodeReader paramReader = new StringCodeReader("");
        int paramLength = 0;
        while (paramReader.hasMore()) {
            int codePoint = paramReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // Subtracts paramKey plus the index from offset, then adds paramMask in the second
            // loop, so value = offset - (key + index) + mask.
            int sum = paramKey;
            int carry = paramLength;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            int value = offset - sum;
            int carry2 = paramMask;
            while (carry2 != 0) {
                int partial = value ^ carry2;
                carry2 = (value & carry2) << 1;
                value = partial;
            }
            paramCodes[paramLength] = codec.transform(value);
            int increment = 1;
            while (increment != 0) {
                int partial = paramLength ^ increment;
                increment = (paramLength & increment) << 1;
                paramLength = partial;
            }
        }
        // The observer method is found by exactly one parameter type, whose class comes from the
        // decoded codes. getMethod only sees public methods, inherited ones included.
        Class[] observerParams = {ReflectionHelper.toClass(0, paramLength, paramCodes)};
        Object[] observerArgs = {report};
        int observerNameSeed = MersenneTwister.nextInt();
        Method observerMethod = observerClass.getMethod(StringCipher.decrypt("", (short) ((~observerNameSeed | 0x69fc) & (observerNameSeed | 0xffff9603))), observerParams);
        try {
            observerMethod.setAccessible(true);
            // The TaskRunner obtained above is the receiver, and the report, already flagged, is
            // the only argument.
            observerMethod.invoke(taskRunner, observerArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        int sessionFlag = PayloadLauncher.sessionFlag;
        DetectionDispatcher.reportEvent(905);
        int tagSeed = RandomSource.nextSeedInt();
        short tagKey = (short) ((~tagSeed | 0xffffaf4a) & (tagSeed | 0x50b5));
        int[] tagCodes = new int[7];
        StringCodeReader tagReader = new StringCodeReader("");
        int tagLength = 0;
        while (tagReader.hasMore()) {
            int codePoint = tagReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // sum is doubled to 2*tagKey, then the index is added. Each code is transform(2*tagKey
            // + index + offset).
            int carry = tagKey;
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            int carry2 = tagLength;
            while (carry2 != 0) {
                int partial = sum ^ carry2;
                carry2 = (carry2 & sum) << 1;
                sum = partial;
            }
            tagCodes[tagLength] = codec.transform(sum + offset);
            int increment = 1;
            while (increment != 0) {
                int partial = tagLength ^ increment;
                increment = (tagLength & increment) << 1;
                tagLength = partial;
            }
        }
        String logTag = new String(tagCodes, 0, tagLength);
        int messageSeed = SeedGenerator.nextInt();
        String logMessage = LogTextDecoder.decode("", (short) (~messageSeed & ~0x1591 | 0x1591 & messageSeed));
        int guardSeed = LoopGuard.seed;
        // guardSeed does not change inside the loop, so it repeats for as long as GuardCheck.isSet
        // keeps returning true for the same value.
        while (GuardCheck.isSet(guardSeed)) {
            IntSink.accept(Integer.numberOfLeadingZeros(PayloadLoader.counter));
        }
        // The entry is written before LogWorker.immediateSendLog is called below.
        SoftPosLogger.e(logTag, logMessage);
        int labelSeed = SeedGenerator.nextInt();
        short labelBase = (short) ((~labelSeed | 0x1905) & (labelSeed | 0xffffe6fa));
        short labelStep = (short) (SeedGenerator.nextInt() ^ 0xffff83de);
        int[] labelCodes = new int[4];
        StringCodeReader labelReader = new StringCodeReader("");
        int labelLength = 0;
        while (labelReader.hasMore()) {
            int codePoint = labelReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] table = ReflectiveLoader.scratch;
            short tableValue = table[labelLength % table.length];
            int product = labelLength * labelStep;
            int mixed = (product & labelBase) + (product | labelBase);
            // ~t & m | ~m & t is t ^ m, so the code is offset minus (table entry XOR (index*step +
            // base)).
            labelCodes[labelLength] = codec.transform(offset - (~tableValue & mixed | ~mixed & tableValue));
            labelLength++;
        }
        // StreamUtils.label is read again when ReflectiveInvoker.label is null, and is overwritten
        // before the Handler is built.
        StreamUtils.label = new String(labelCodes, 0, labelLength);
        LogWorker.immediateSendLog();
        KernelConfig3.accumulate(Defaults.defaultRatio * 2.0f);
        // Java's % keeps the sign of the dividend, so the argument lies between -33 and 33.
        TimeoutSelector.selectTimeout(((int) Defaults.defaultRatio) % 34);
        short ctorBase = (short) (LazySlotState.getCachedInt() ^ 0x490f);
        int ctorSeed = LazySlotState.getCachedInt();
        // ~s & K | ~K & s equals s ^ K, so ctorStep is the seed XOR 0x4b4f.
        short ctorStep = (short) (~ctorSeed & 0x4b4f | ~0x4b4f & ctorSeed);
        int[] ctorCodes = new int[26];
        StringCodeReader ctorReader = new StringCodeReader("");
        int ctorLength = 0;
        while (ctorReader.hasMore()) {
            int codePoint = ctorReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // Subtracts (index*step) XOR base from each offset before transform.
            ctorCodes[ctorLength] = codec.transform(codec.offset(codePoint) - (ctorLength * ctorStep ^ ctorBase));
            int increment = 1;
            while (increment != 0) {
                int partial = ctorLength ^ increment;
                increment = (ctorLength & increment) << 1;
                ctorLength = partial;
            }
        }
        // Null parameter types select the no-argument constructor.
        Constructor ctor = ReflectionHelper.findConstructor(ctorCodes, 0, ctorLength, null);
        Object randomObject;
        try {
            ctor.setAccessible(true);
            randomObject = ctor.newInstance(null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // The instance must be a SecureRandom or the cast throws; after this it is used only
        // through the Random type.
        Random random = (SecureRandom) randomObject;
        short checkBase = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffaf88);
        short checkKey = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffb3f0);
        int[] checkCodes = new int[1];
        StringCodeReader checkReader = new StringCodeReader("");
        int checkLength = 0;
        while (checkReader.hasMore()) {
            int codePoint = checkReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // The code point is base plus index plus offset, plus checkKey added by the loop
            // below.
            int sum = checkBase + checkLength + codec.offset(codePoint);
            int carry = checkKey;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            checkCodes[checkLength] = codec.transform(sum);
            int increment = 1;
            while (increment != 0) {
                int partial = checkLength ^ increment;
                increment = (checkLength & increment) << 1;
                checkLength = partial;
            }
        }
        String checkText = new String(checkCodes, 0, checkLength);
        // SharedState.counter plus (length - 4) is stored in Defaults2.counter. A one-character
        // checkText adds -3.
        if (checkText.length() < 25) {
            int sum = SharedState.counter;
            int carry = checkText.length() - 4;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            Defaults2.counter = sum;
        }
        // Delay in milliseconds: 2000 plus a random part, falling back to 2000 above 4000.
        int nextInt = random.nextInt(2001);
        // Random.nextInt(2001) returns 0 to 2000, so candidate is 2000 to 4000 and is never zero.
        // For example, nextInt 750 gives candidate 2750, which becomes the delay.
        int delay = 2000;
        int candidate = nextInt + 2000;
        int exceptionCount = ExceptionFactory.counter;
        if (candidate != 0) {
            int sharedCount = Defaults2.counter;
            // (i & 2) + (i | 2) + 1 equals i + 3, so the loop runs for indexes 0, 3, 6 and 9, four
            // passes in all. With a label of length 5, defaultRatio drops by 20.
            for (int index = 0; index < 10; index = (index & 2) + (index | 2) + 1) {
                String label = ReflectiveLauncher3.label;
                Defaults.defaultRatio -= (float) label.length();
                // Once the loop has run, configKey holds ReflectiveLauncher3.label, which the null
                // test below checks.
                StartupProvider.configKey = label;
            }
            if (candidate > 4000) {
                if (StartupProvider.configKey == null) {
                    TokenSource.value = 0;
                }
            } else {
                delay = candidate;
            }
        }
        // Rebuilds text only if the label built in the first loop is null.
        if (ReflectiveInvoker.label == null) {
            String label = StreamUtils.label;
            int keySeed = RandomSource2.nextRandom();
            short key = (short) (~keySeed & ~0x76dd | 0x76dd & keySeed);
            int stepSeed = RandomSource2.nextRandom();
            short step = (short) ((~stepSeed | 0x1cc3) & (stepSeed | 0xffffe33c));
            int[] codes = new int[5];
            StringCodeReader reader = new StringCodeReader("");
            int count = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                // Each code is transform((index*step XOR key) + offset).
                codes[count] = codec.transform((count * step ^ key) + codec.offset(codePoint));
                count++;
            }
            String first = new String(codes, 0, count);
            int baseSeed = EnvironmentSeed.getSeedInt();
            short base = (short) (~baseSeed & ~0x51e6 | 0x51e6 & baseSeed);
            int maskSeed = EnvironmentSeed.getSeedInt();
            short mask = (short) (~maskSeed & ~0x6396 | 0x6396 & maskSeed);
            int[] codes2 = new int[2];
            StringCodeReader reader2 = new StringCodeReader("");
            int count2 = 0;
            while (reader2.hasMore()) {
                int codePoint = reader2.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int shifted = base + count2;
                // The AND and the OR of base+index and offset add up to base + index + offset; the
                // mask is passed on separately.
                codes2[count2] = ReflectionHelper.decodeWithMask(shifted & offset, offset | shifted, mask, codec);
                count2++;
            }
            SoftPosHelpers.replaceDecoded(codes2, 0, count2, label, first);
        }
        int looperSeed = SeedGenerator.nextInt();
        short looperKey = (short) ((~looperSeed | 0x350e) & (looperSeed | 0xffffcaf1));
        int[] looperCodes = new int[17];
        StringCodeReader looperReader = new StringCodeReader("");
        int looperLength = 0;
        while (looperReader.hasMore()) {
            int codePoint = looperReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // (K | i) & (~K | ~i) equals K ^ i, so each code is offset minus (key XOR index). With
            // key 6 and index 3, 5 is subtracted.
            looperCodes[looperLength] = codec.transform(codec.offset(codePoint) - ((looperKey | looperLength) & (~looperKey | ~looperLength)));
            looperLength++;
        }
        Class looperClass = ReflectionHelper.toClass(0, looperLength, looperCodes);
        int mainSeed = RandomSource2.nextRandom();
        short mainKey = (short) ((~mainSeed | 0x6d7c) & (mainSeed | 0xffff9283));
        int[] mainCodes = new int[13];
        StringCodeReader mainReader = new StringCodeReader("");
        int mainLength = 0;
        while (mainReader.hasMore()) {
            int codePoint = mainReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int carry = mainKey;
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            // sum is 2*mainKey, and adding mainKey again through the AND/OR identity gives
            // 3*mainKey.
            int tripled = (sum & mainKey) + (sum | mainKey);
            mainCodes[mainLength] = ReflectionHelper.decodeWithOffset(tripled & mainLength, tripled | mainLength, offset, codec);
            int increment = 1;
            while (increment != 0) {
                int partial = mainLength ^ increment;
                increment = (mainLength & increment) << 1;
                mainLength = partial;
            }
        }
        Method mainLooperMethod = SoftPosHelpers.findDeclaredMethod(mainCodes, 0, mainLength, looperClass, null);
        Object looperObject;
        try {
            mainLooperMethod.setAccessible(true);
            // Static no-argument call. Its result must be a Looper or the cast below throws.
            looperObject = mainLooperMethod.invoke(null, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Looper looper = (Looper) looperObject;
        int prepareSeed = SeededRandom.getIntValue();
        short prepareBase = (short) ((~prepareSeed | 0x5135) & (prepareSeed | 0xffffaeca));
        short prepareStep = (short) (SeededRandom.getIntValue() ^ 0xffff9690);
        int[] prepareCodes = new int[4];
        StringCodeReader prepareReader = new StringCodeReader("");
        int prepareLength = 0;
        while (prepareReader.hasMore()) {
            int codePoint = prepareReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] table = ReflectiveLoader.scratch;
            short tableValue = table[prepareLength % table.length];
            int carry = prepareBase;
            // sum starts as the base doubled. The code becomes (table entry XOR (2*base +
            // index*step)) plus offset, added by the inner loop.
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            int product = prepareLength * prepareStep;
            int mixed = (sum & product) + (product | sum);
            int value = (~tableValue | ~mixed) & (tableValue | mixed);
            while (offset != 0) {
                int partial = value ^ offset;
                offset = (offset & value) << 1;
                value = partial;
            }
            prepareCodes[prepareLength] = codec.transform(value);
            int increment = 1;
            while (increment != 0) {
                int partial = prepareLength ^ increment;
                increment = (prepareLength & increment) << 1;
                prepareLength = partial;
            }
        }
        // The rebuilt text replaces StreamUtils.label and is handed to Worker2.prepare, which only
        // acts when its length equals FilesDirLookup.flags.
        Worker2.prepare(StreamUtils.label = new String(prepareCodes, 0, prepareLength));
        // Whatever this Handler runs, it runs on the thread of the Looper obtained by reflection
        // above.
        Handler handler = new Handler(looper);
        int sharedCounter = SharedState.counter;
        ReflectiveRunner6 task = new ReflectiveRunner6();
        long delayMillis = delay;
        int loopSeed = EnvironmentSeed.getSeedInt();
        String loopText = CloseTask.decodeText("", (short) ((~loopSeed | 0x6a51) & (loopSeed | 0xffff95ae)));
        // loopText must parse as an int, or parseInt throws.
        int loopStart = Integer.parseInt(loopText);
        while (GuardCheck.isSet(loopStart)) {
            int index = loopStart;
            while (true) {
                int limit = loopText.length();
                int carry = -8;
                // Adds -8, so limit is the text length minus 8. For example, length 10 gives 2.
                while (carry != 0) {
                    int partial = limit ^ carry;
                    carry = (limit & carry) << 1;
                    limit = partial;
                }
                if (index >= limit) {
                    break;
                }
                if (StartupTask.checkSeed(index) || StartupTask.checkSeed(Counter.value)) {
                    Defaults.defaultRatio -= (float) PayloadLoader.counter;
                }
                index++;
            }
            // A negative loopStart is always at most the length, and any other value is
            // non-negative, so the outer loop ends after its first pass.
            if (loopStart <= loopText.length() || loopStart >= 0) {
                break;
            }
        }
        int handlerSeed = SeededRandom.getIntValue();
        Class<?> handlerClass = Class.forName(WorkerTask.decode("",
                (short) ((~handlerSeed | 0x486e) & (handlerSeed | 0xffffb791))));
        short runnableKey = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffbc9e);
        int runnableSeed = EnvironmentSeed.getSeedInt();
        short runnableMask = (short) ((~runnableSeed | 0x20a0) & (runnableSeed | 0xffffdf5f));
        int[] runnableCodes = new int[18];
        StringCodeReader runnableReader = new StringCodeReader("");
        int runnableLength = 0;
        while (runnableReader.hasMore()) {
            int codePoint = runnableReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // sum is runnableKey plus the index, which is handed to decodeWithShift along with the
            // offset and the mask.
            int sum = runnableKey;
            int carry = runnableLength;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            runnableCodes[runnableLength] = ReflectionHelper.decodeWithShift(offset, sum, runnableMask, codec);
            runnableLength = (runnableLength | 1) + (runnableLength & 1);
        }
        // Schedules the task on the main looper's handler after the computed delay.
        Class[] postParams = {ReflectionHelper.toClass(0, runnableLength, runnableCodes), long.class};
        // delayMillis is boxed to Long for reflection and matches the long.class parameter.
        Object[] postArgs = {task, delayMillis};
        int postSeed = EnvironmentSeed.getSeedInt();
        Method postMethod = handlerClass.getMethod(StringDecoder2.decode("", (short) (~postSeed & ~0x1dcd | 0x1dcd & postSeed)), postParams);
        try {
            postMethod.setAccessible(true);
            // Success returns null to the caller; if the posting method throws, its own exception
            // is rethrown.
            postMethod.invoke(handler, postArgs);
            return null;
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * Entry point that passes a fixed selector with no arguments. It does anything only if
     * invokeTask's selector check accepts that value.
     */
    public static void start() throws Throwable {
        invokeTask(75216);
    }
}
