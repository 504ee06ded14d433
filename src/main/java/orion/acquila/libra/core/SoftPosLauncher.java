/*
 * Runs a one-shot sequence once the selector check passes. It marks a fresh SecurityReport as
 * app-tampered, gets a registry object from a static getter found by reflection, and registers the
 * report with it. It then writes an error log entry and asks LogWorker to send logs at once.
 * Finally it schedules a DelayedTask on a Handler bound to a Looper, also obtained by reflection,
 * after a delay between 2000 and 4000 ms. Every class name, method name and text value is rebuilt
 * at run time from code points with keys taken from seed sources. Along the way it reads and
 * writes static fields shared with other classes, such as ListBridge.label, ContextInvoker.seed,
 * Defaults.limit and SessionState.token.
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

/**
 * Holds no instance state; all work goes through the static dispatch method, and init is the entry
 * point that supplies the selector.
 */
public class SoftPosLauncher {

    /**
     * Callers get the Throwable that dispatch raises, including any exception thrown inside a
     * reflectively invoked method, since every invoke unwraps InvocationTargetException.
     */
    public static void init() throws Throwable {
        dispatch(2468);
    }

    /**
     * Returns null on every path that does not throw; args is never read, so only the selector
     * decides whether the body runs.
     */
    public static Object dispatch(int selector, Object... args) throws Throwable {
        // Only the selector that matches the runtime check does any work
        if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 2) {
            return null;
        }
        // This block runs only while ReflectiveLauncher3.label is unset; the same label is later
        // appended to the suffix built inside the delay branch, where a null label becomes the
        // text null.
        if (ReflectiveLauncher3.label == null) {
            String listLabel = ListBridge.label;
            int prefixSeed = SeededRandom.getIntValue();
            // The expression (~s | C) & (s | ~C) equals ~(s ^ C), so the key is the inverted XOR
            // of the seed with 0x7630, cut to 16 bits. For example, a seed equal to 0x7630 gives
            // ~0, that is -1 as a short.
            short prefixKey = (short) ((~prefixSeed | 0x7630) & (prefixSeed | 0xffff89cf));
            int[] prefixChars = new int[7];
            StringCodeReader prefixReader = new StringCodeReader("");
            int prefixIndex = 0;
            // Each pass reads one code point, lets IntCodec.select pick a codec for it, turns it
            // into a working value with codec.offset, and stores the produced code point at the
            // current index. The array size of 7 caps the output; an eighth code point would throw
            // ArrayIndexOutOfBoundsException.
            while (prefixReader.hasMore()) {
                int codePoint = prefixReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int encoded = codec.offset(codePoint);
                int carry = prefixKey;
                int sum = carry;
                // The XOR/carry loop adds carry into sum without using +; because both start as
                // the key, the result is twice the key, so a key of 3 gives 6.
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                prefixChars[prefixIndex] = ReflectionHelper.decodeStep(sum, prefixIndex, encoded, codec);
                // (i | 1) + (i & 1) equals i + 1: for i = 2 it is 3 + 0, and for i = 3 it is 3 +
                // 1, giving 4.
                prefixIndex = (prefixIndex | 1) + (prefixIndex & 1);
            }
            String prefix = new String(prefixChars, 0, prefixIndex);
            int suffixBaseSeed = SeededRandom.getIntValue();
            // Same inverted-XOR form as the prefix key, with 0x244a for the base and 0x1e46 for
            // the stride.
            short suffixBase = (short) ((~suffixBaseSeed | 0x244a) & (suffixBaseSeed | 0xffffdbb5));
            int suffixStrideSeed = SeededRandom.getIntValue();
            short suffixStride = (short) ((~suffixStrideSeed | 0x1e46) & (suffixStrideSeed | 0xffffe1b9));
            int[] suffixChars = new int[5];
            StringCodeReader suffixReader = new StringCodeReader("");
            int suffixIndex = 0;
            while (suffixReader.hasMore()) {
                int codePoint = suffixReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int encoded = codec.offset(codePoint);
                short[] table = ReflectiveLoader.table;
                // The modulo wraps the index around the shared ReflectiveLoader.table, so a table
                // of any non-zero length gives a mask for every index; an empty table would make %
                // throw.
                short mask = table[suffixIndex % table.length];
                int scaled = suffixIndex * suffixStride;
                // Addition binds tighter than ^, and (a & b) + (a | b) equals a + b, so this
                // subtracts mask ^ (index * stride + base). With index 2, stride 3, base 1 and
                // mask 4, that is 4 ^ 7 = 3.
                suffixChars[suffixIndex] = codec.transform(encoded - (mask ^ (scaled & suffixBase) + (scaled | suffixBase)));
                // Adds 1 to suffixIndex through the carry loop; an index of 3 becomes 4.
                int carry = 1;
                while (carry != 0) {
                    int partial = suffixIndex ^ carry;
                    carry = (carry & suffixIndex) << 1;
                    suffixIndex = partial;
                }
            }
            // Only the first suffixIndex entries are filled, so the count is passed to limit the
            // helper to them.
            SoftPosHelpers.handleDecoded(suffixChars, 0, suffixIndex, listLabel, prefix);
        }
        // A new report per call; it is flagged below before it is handed to the registry.
        SecurityReport report = new SecurityReport();
        if (ListBridge.label == null) {
            while (BootstrapTask.isReady(ExceptionFactory.versionCode)) {
                StartupTask.checkSeed(ContextInvoker.seed);
            }
        }
        // Must happen before the register call further down, because the report object itself is
        // the argument passed there.
        report.setAppTamper(true);
        if (TextFilter.matches(SessionState.token)) {
            TraceRecorder.record(LaunchState.tag);
        }
        // Class.forName throws ClassNotFoundException if the rebuilt name does not resolve, which
        // ends dispatch.
        Class<?> registryClass = Class.forName(ConfigStateLoadTask.decrypt("",
                (short) (SeededRandom.getIntValue() ^ 0xffffde14), (short) (SeededRandom.getIntValue() ^ 0xffff98e0)));
        int getterBaseSeed = EnvironmentSeed.getSeedInt();
        // Both getter keys use the inverted-XOR form, seeded from EnvironmentSeed.
        short getterBase = (short) ((~getterBaseSeed | 0x1ee6) & (getterBaseSeed | 0xffffe119));
        int getterOffsetSeed = EnvironmentSeed.getSeedInt();
        short getterOffset = (short) ((~getterOffsetSeed | 0x4ab4) & (getterOffsetSeed | 0xffffb54b));
        int[] getterChars = new int[2];
        StringCodeReader getterReader = new StringCodeReader("");
        int getterIndex = 0;
        while (getterReader.hasMore()) {
            int codePoint = getterReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int encoded = codec.offset(codePoint);
            // The three carry loops add index, the encoded value and the offset onto the base.
            // With base 5, index 1, encoded 10 and offset 2, the code point passed to transform is
            // 18.
            int sum = getterBase;
            int carry = getterIndex;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            while (encoded != 0) {
                int partial = sum ^ encoded;
                encoded = (encoded & sum) << 1;
                sum = partial;
            }
            int offsetCarry = getterOffset;
            while (offsetCarry != 0) {
                int partial = sum ^ offsetCarry;
                offsetCarry = (offsetCarry & sum) << 1;
                sum = partial;
            }
            getterChars[getterIndex] = codec.transform(sum);
            getterIndex++;
        }
        // The trailing null asks for the method among registryClass's own declared methods; the
        // getter is then invoked with a null receiver and no arguments, so it has to be static.
        Method getter = SoftPosHelpers.findDeclaredMethod(getterChars, 0, getterIndex, registryClass, null);
        Object registryObject;
        try {
            // setAccessible lets a non-public getter be called; the catch rethrows the getter's
            // own exception instead of the reflection wrapper.
            getter.setAccessible(true);
            registryObject = getter.invoke(null, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // Throws ClassCastException if the getter returns an object that is not a ReportRegistry.
        ReportRegistry registry = (ReportRegistry) registryObject;
        // Shared static state; it is reset to 0 if the package check below matches, and it is read
        // in the adjustOffset branch further down.
        ContextInvoker.seed = 1;
        int registryTypeSeed = GkInvokeTask.getCachedInt();
        // The form ~s & C | ~C & s is plain XOR, so the key is the seed XOR 0x36fa; the sum then
        // adds the index, e.g. key 4 and index 1 give 5.
        short registryTypeKey = (short) (~registryTypeSeed & 0x36fa | ~0x36fa & registryTypeSeed);
        int[] registryTypeChars = new int[25];
        StringCodeReader registryTypeReader = new StringCodeReader("");
        int registryTypeIndex = 0;
        while (registryTypeReader.hasMore()) {
            int codePoint = registryTypeReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int encoded = codec.offset(codePoint);
            int sum = (registryTypeKey & registryTypeIndex) + (registryTypeKey | registryTypeIndex);
            while (encoded != 0) {
                int partial = sum ^ encoded;
                encoded = (encoded & sum) << 1;
                sum = partial;
            }
            registryTypeChars[registryTypeIndex] = codec.transform(sum);
            registryTypeIndex = (registryTypeIndex | 1) + (registryTypeIndex & 1);
        }
        // Builds the registry's declared type from the first registryTypeIndex code points; the
        // register method is looked up on this type instead of the getter's class.
        Class<?> registryType = ReflectionHelper.classFromCodePoints(0, registryTypeIndex, registryTypeChars);
        int reportTypeBaseSeed = GkInvokeTask.getCachedInt();
        short reportTypeBase = (short) (~reportTypeBaseSeed & 0x7611 | ~0x7611 & reportTypeBaseSeed);
        int reportTypeStrideSeed = GkInvokeTask.getCachedInt();
        // Because 0xffff84d2 is ~0x7b2d, the form (~s | ~C) & (s | C) reduces to s ^ 0x7b2d.
        short reportTypeStride = (short) ((~reportTypeStrideSeed | 0xffff84d2) & (reportTypeStrideSeed | 0x7b2d));
        int[] reportTypeChars = new int[25];
        StringCodeReader reportTypeReader = new StringCodeReader("");
        int reportTypeIndex = 0;
        while (reportTypeReader.hasMore()) {
            int codePoint = reportTypeReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int encoded = codec.offset(codePoint);
            int scaled = reportTypeIndex * reportTypeStride;
            // Equal to base ^ scaled; the next line adds it to the encoded value through the (a &
            // b) + (a | b) identity.
            int mixed = (~reportTypeBase | ~scaled) & (scaled | reportTypeBase);
            reportTypeChars[reportTypeIndex] = codec.transform((mixed & encoded) + (mixed | encoded));
            int carry = 1;
            while (carry != 0) {
                int partial = reportTypeIndex ^ carry;
                carry = (carry & reportTypeIndex) << 1;
                reportTypeIndex = partial;
            }
        }
        // The single parameter type must exactly match the register method's declared parameter,
        // or getMethod throws NoSuchMethodException.
        Class<?>[] registerTypes = {ReflectionHelper.classFromCodePoints(0, reportTypeIndex, reportTypeChars)};
        Object[] registerArgs = {report};
        int registerBaseSeed = EnvironmentSeed.getSeedInt();
        // The form ~s & ~C | C & s equals ~(s ^ C), the inverted XOR with 0x284b.
        short registerBase = (short) (~registerBaseSeed & ~0x284b | 0x284b & registerBaseSeed);
        short registerStride = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffb833);
        int[] registerChars = new int[2];
        StringCodeReader registerReader = new StringCodeReader("");
        int registerIndex = 0;
        while (registerReader.hasMore()) {
            int codePoint = registerReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            registerChars[registerIndex] = ReflectionHelper.decodeKeyed(registerBase, registerIndex, codec.offset(codePoint), registerStride, codec);
            int carry = 1;
            while (carry != 0) {
                int partial = registerIndex ^ carry;
                carry = (registerIndex & carry) << 1;
                registerIndex = partial;
            }
        }
        // Hands the report to the object returned by the reflective getter
        Method register = registryType.getMethod(new String(registerChars, 0, registerIndex), registerTypes);
        try {
            register.setAccessible(true);
            register.invoke(registry, registerArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        int counterValue = CounterState.value;
        EventMarker.mark(905);
        int logTagSeed = RandomSource2.nextRandom();
        // Inverted XOR with 0x73bf, drawn from RandomSource2.
        short logTagKey = (short) ((~logTagSeed | 0x73bf) & (logTagSeed | 0xffff8c40));
        int[] logTagChars = new int[7];
        StringCodeReader logTagReader = new StringCodeReader("");
        int logTagIndex = 0;
        while (logTagReader.hasMore()) {
            int codePoint = logTagReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // Subtracts key XOR index from the encoded value; with key 5 and index 2 it subtracts
            // 7.
            logTagChars[logTagIndex] = codec.transform(codec.offset(codePoint) - (logTagKey ^ logTagIndex));
            int carry = 1;
            while (carry != 0) {
                int partial = logTagIndex ^ carry;
                carry = (logTagIndex & carry) << 1;
                logTagIndex = partial;
            }
        }
        String logTag = new String(logTagChars, 0, logTagIndex);
        int logMessageSeed = RandomSource2.nextRandom();
        short logMessageKey = (short) ((~logMessageSeed | 0x7b5a) & (logMessageSeed | 0xffff84a5));
        int[] logMessageChars = new int[13];
        StringCodeReader logMessageReader = new StringCodeReader("");
        int logMessageIndex = 0;
        while (logMessageReader.hasMore()) {
            int codePoint = logMessageReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int encoded = codec.offset(codePoint);
            // Three times the key plus the index plus the encoded value; key 2, index 1 and
            // encoded 10 give 17.
            int tripled = logMessageKey + logMessageKey + logMessageKey;
            int sum = (tripled & logMessageIndex) + (tripled | logMessageIndex);
            logMessageChars[logMessageIndex] = codec.transform((sum & encoded) + (encoded | sum));
            logMessageIndex = (logMessageIndex | 1) + (logMessageIndex & 1);
        }
        String logMessage = new String(logMessageChars, 0, logMessageIndex);
        String currentLabel = ListBridge.label;
        // Runs only while ListBridge.label is unset at this point, so both calls in this block
        // receive the null value read just above.
        if (currentLabel == null) {
            short keyBase = (short) (KeyRegistry.getRuntimeKey() ^ 0xffffc1ef);
            short keyStride = (short) (KeyRegistry.getRuntimeKey() ^ 0xffff9bee);
            int[] keyChars = new int[7];
            StringCodeReader keyReader = new StringCodeReader("");
            int keyIndex = 0;
            while (keyReader.hasMore()) {
                int codePoint = keyReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int encoded = codec.offset(codePoint);
                short[] table = ReflectiveLoader.table;
                short mask = table[keyIndex % table.length];
                // Computes twice the base plus index times stride, XORs that with the table mask,
                // and then adds the encoded value through the following loop.
                int sum = keyBase + keyBase;
                int carry = keyIndex * keyStride;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = partial;
                }
                int mixed = mask ^ sum;
                while (encoded != 0) {
                    int partial = mixed ^ encoded;
                    encoded = (encoded & mixed) << 1;
                    mixed = partial;
                }
                keyChars[keyIndex] = codec.transform(mixed);
                keyIndex++;
            }
            String entryKey = new String(keyChars, 0, keyIndex);
            short entryKeyBase = (short) (KeyRegistry.getRuntimeKey() ^ 0xffff8160);
            int[] entryChars = new int[5];
            StringCodeReader entryReader = new StringCodeReader("");
            int entryIndex = 0;
            while (entryReader.hasMore()) {
                int codePoint = entryReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int encoded = codec.offset(codePoint);
                int tripled = entryKeyBase + entryKeyBase + entryKeyBase;
                entryChars[entryIndex] = ReflectionHelper.decodeStep(tripled & entryIndex, tripled | entryIndex, encoded, codec);
                int carry = 1;
                while (carry != 0) {
                    int partial = entryIndex ^ carry;
                    carry = (entryIndex & carry) << 1;
                    entryIndex = partial;
                }
            }
            SoftPosHelpers.handleDecoded(entryChars, 0, entryIndex, currentLabel, entryKey);
            SleepTask.checkHash(currentLabel);
        }
        // The error entry is written before the immediate send is requested below.
        SoftPosLogger.e(logTag, logMessage);
        if (Clock.isInfinite(Defaults.limit)) {
            ModelConverter.clearState(Defaults.limit);
            ThresholdStore.update(Defaults.limit + 1.0F);
        }
        LogWorker.immediateSendLog();
        int next;
        // Each pass advances round by 129: next is round + 128, and (next & 1) + (next | 1) adds
        // one more. Because counter % 16 is at most 15, the body runs at most once, starting from
        // round 0, and only when that remainder is positive.
        for (int round = 0; round < PayloadLoader.counter % 16 || round > round + round; round = (next & 1) + (next | 1)) {
            int valueSeed = SecureRandomSource.nextInt2();
            // Float.parseFloat throws NumberFormatException for text that is not a float, and
            // NullPointerException for null.
            String valueText = StringDecoder.decodeText("", (short) (~valueSeed & 0x579b | ~0x579b & valueSeed));
            float value = Float.parseFloat(valueText);
            PathTokenizer.adjustOffset(value);
            // With round at 0 here, the middle test reduces to value < 0, so clearState runs for
            // any non-zero value, or when the helper accepts the text.
            if (value > 0.0F || value < round * 5628 || CardAppInfoDeleteTask.isNullOrEmpty(valueText)) {
                ModelConverter.clearState(value);
            }
            next = (round & 0x80) + (round | 0x80);
        }
        int randomTypeSeed = EnvironmentSeed.getSeedInt();
        // Inverted XOR with 0x3c3f; each character is then key ^ index plus the encoded value.
        short randomTypeKey = (short) ((~randomTypeSeed | 0x3c3f) & (randomTypeSeed | 0xffffc3c0));
        int[] randomTypeChars = new int[26];
        StringCodeReader randomTypeReader = new StringCodeReader("");
        int randomTypeIndex = 0;
        while (randomTypeReader.hasMore()) {
            int codePoint = randomTypeReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int encoded = codec.offset(codePoint);
            int sum = randomTypeKey ^ randomTypeIndex;
            while (encoded != 0) {
                int partial = sum ^ encoded;
                encoded = (encoded & sum) << 1;
                sum = partial;
            }
            randomTypeChars[randomTypeIndex] = codec.transform(sum);
            randomTypeIndex = (randomTypeIndex | 1) + (randomTypeIndex & 1);
        }
        // The null parameter-type argument and the null argument array to newInstance select and
        // call a constructor that takes no arguments.
        Constructor<?> constructor = ReflectionHelper.findConstructor(randomTypeChars, 0, randomTypeIndex, null);
        Object randomObject;
        try {
            constructor.setAccessible(true);
            randomObject = constructor.newInstance(null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // The object must be a SecureRandom, or the cast throws ClassCastException; after that it
        // is used only through the Random API.
        Random random = (SecureRandom) randomObject;
        if (SessionState.token == null) {
            LaunchState.attempts = ExceptionFactory.versionCode + 1;
        }
        // nextInt(2001) returns 0 to 2000, so the delay is 2000 to 4000 ms; a draw of 1500 gives
        // 3500 ms.
        int delay = random.nextInt(2001) + 2000;
        if (ValueQualifierTypeAdapter.versionText == null) {
            String launchTag = LaunchState.tag;
            int tagValueSeed = SecureRandomSource.nextInt2();
            // 0xffffc22d is ~0x3dd2, so the key is the seed XOR 0x3dd2; each character subtracts
            // mask ^ (key + index) from the encoded value.
            short tagValueKey = (short) ((~tagValueSeed | 0xffffc22d) & (tagValueSeed | 0x3dd2));
            int[] tagValueChars = new int[5];
            StringCodeReader tagValueReader = new StringCodeReader("");
            int tagValueIndex = 0;
            while (tagValueReader.hasMore()) {
                int codePoint = tagValueReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int encoded = codec.offset(codePoint);
                short[] table = ReflectiveLoader.table;
                short mask = table[tagValueIndex % table.length];
                int sum = (tagValueKey & tagValueIndex) + (tagValueKey | tagValueIndex);
                tagValueChars[tagValueIndex] = codec.transform(encoded - ((mask | sum) & (~mask | ~sum)));
                tagValueIndex++;
            }
            String tagValue = new String(tagValueChars, 0, tagValueIndex);
            int tagKeyBaseSeed = GkInvokeTask.getCachedInt();
            short tagKeyBase = (short) (~tagKeyBaseSeed & 0xb49 | ~0xb49 & tagKeyBaseSeed);
            int tagKeyStrideSeed = GkInvokeTask.getCachedInt();
            // Base and stride are XOR forms with 0xb49 and 0x46e9; decodeScaled receives both
            // along with the index.
            short tagKeyStride = (short) ((~tagKeyStrideSeed | 0xffffb916) & (tagKeyStrideSeed | 0x46e9));
            int[] tagKeyChars = new int[2];
            StringCodeReader tagKeyReader = new StringCodeReader("");
            int tagKeyIndex = 0;
            while (tagKeyReader.hasMore()) {
                int codePoint = tagKeyReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                tagKeyChars[tagKeyIndex] = SoftPosHelpers.decodeScaled(tagKeyBase, tagKeyIndex, codec.offset(codePoint), tagKeyStride, codec);
                tagKeyIndex = (tagKeyIndex | 1) + (tagKeyIndex & 1);
            }
            SoftPosHelpers.handleDecoded(tagKeyChars, 0, tagKeyIndex, launchTag, tagValue);
        }
        if (delay != 0) {
            short limitKey = (short) (RandomSource2.nextRandom() ^ 0xffff9f82);
            int[] limitChars = new int[4];
            StringCodeReader limitReader = new StringCodeReader("");
            int limitIndex = 0;
            while (limitReader.hasMore()) {
                int codePoint = limitReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                limitChars[limitIndex] = ReflectionHelper.decodeStep(limitKey, limitIndex, codec.offset(codePoint), codec);
                limitIndex++;
            }
            String limitText = new String(limitChars, 0, limitIndex);
            // Integer.parseInt throws NumberFormatException unless the rebuilt text is a decimal
            // integer.
            int limit = Integer.parseInt(limitText);
            do {
                short suffixFirstKey = (short) (SeededRandom.getIntValue() ^ 0xffffdbe2);
                int suffixSecondSeed = SeededRandom.getIntValue();
                // Java string concatenation turns a null ReflectiveLauncher3.label into the text
                // null rather than throwing.
                String suffix = PrefixDecoder.decode("", suffixFirstKey, (short) (~suffixSecondSeed & ~0xe61 | 0xe61 & suffixSecondSeed)) + ReflectiveLauncher3.label;
                StringBuilder builder = new StringBuilder().append(LogPrefix.value).append(suffix);
                int pathSeed = GkInvokeTask.getCachedInt();
                short pathKey = (short) (~pathSeed & 0x1bf3 | ~0x1bf3 & pathSeed);
                int[] pathChars = new int[1];
                StringCodeReader pathReader = new StringCodeReader("");
                int pathIndex = 0;
                while (pathReader.hasMore()) {
                    int codePoint = pathReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    int encoded = codec.offset(codePoint);
                    short[] table = ReflectiveLoader.table;
                    short mask = table[pathIndex % table.length];
                    // Adds the index to twice the key, XORs that with the table mask, and adds the
                    // encoded value. The array holds a single entry, so a second code point would
                    // overflow it.
                    int sum = pathKey + pathKey;
                    int carry = pathIndex;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (sum & carry) << 1;
                        sum = partial;
                    }
                    pathChars[pathIndex] = codec.transform(((mask | sum) & (~mask | ~sum)) + encoded);
                    int step = 1;
                    while (step != 0) {
                        int partial = pathIndex ^ step;
                        step = (step & pathIndex) << 1;
                        pathIndex = partial;
                    }
                }
                // Appends the rebuilt path characters after the log prefix and suffix, and
                // publishes the result through the shared DecodedCache.value.
                DecodedCache.value = SoftPosHelpers.appendDecoded(pathChars, 0, pathIndex, builder);
                if (suffix.length() >= 0) {
                    break;
                }
                SleepTask.checkHash(suffix);
                // Adding -1 through the carry loop lowers limit by one, e.g. 10 becomes 9; the
                // loop condition compares the result with the length of the limit text.
                int decrement = -1;
                while (decrement != 0) {
                    int partial = limit ^ decrement;
                    decrement = (decrement & limit) << 1;
                    limit = partial;
                }
            } while (limit > limitText.length());
            if (delay > 4000) {
                short labelKey = (short) (RandomSource2.nextRandom() ^ 0xffff8c56);
                int[] labelChars = new int[3];
                StringCodeReader labelReader = new StringCodeReader("");
                int labelIndex = 0;
                while (labelReader.hasMore()) {
                    int codePoint = labelReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    int encoded = codec.offset(codePoint);
                    // Twice the key plus the index plus the encoded value; key 3, index 2 and
                    // encoded 10 give 18.
                    int sum = labelKey + labelKey;
                    int carry = labelIndex;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (sum & carry) << 1;
                        sum = partial;
                    }
                    labelChars[labelIndex] = codec.transform(sum + encoded);
                    labelIndex++;
                }
                // Publishes the rebuilt text as ListBridge.label and drops the delay back to the
                // 2000 ms floor.
                ListBridge.label = new String(labelChars, 0, labelIndex);
                delay = 2000;
            }
        } else {
            delay = 2000;
        }
        if (Math.random() * 100.0 < 0.0) {
            PathTokenizer.adjustOffset(ContextInvoker.seed * Defaults.limit);
        }
        int looperTypeSeed = EnvironmentSeed.getSeedInt();
        // Inverted XOR with 0x7017; decodeDoubled gets the key twice together with the index.
        short looperTypeKey = (short) (~looperTypeSeed & ~0x7017 | 0x7017 & looperTypeSeed);
        int[] looperTypeChars = new int[17];
        StringCodeReader looperTypeReader = new StringCodeReader("");
        int looperTypeIndex = 0;
        while (looperTypeReader.hasMore()) {
            int codePoint = looperTypeReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            looperTypeChars[looperTypeIndex] = SoftPosHelpers.decodeDoubled(looperTypeKey, looperTypeKey, looperTypeIndex, codec.offset(codePoint), codec);
            int carry = 1;
            while (carry != 0) {
                int partial = looperTypeIndex ^ carry;
                carry = (looperTypeIndex & carry) << 1;
                looperTypeIndex = partial;
            }
        }
        Class<?> looperType = ReflectionHelper.classFromCodePoints(0, looperTypeIndex, looperTypeChars);
        int looperGetterBaseSeed = SeededRandom.getIntValue();
        short looperGetterBase = (short) (~looperGetterBaseSeed & ~0x1de4 | 0x1de4 & looperGetterBaseSeed);
        int looperGetterStrideSeed = SeededRandom.getIntValue();
        short looperGetterStride = (short) (~looperGetterStrideSeed & ~0xb18 | 0xb18 & looperGetterStrideSeed);
        int[] looperGetterChars = new int[13];
        StringCodeReader looperGetterReader = new StringCodeReader("");
        int looperGetterIndex = 0;
        while (looperGetterReader.hasMore()) {
            int codePoint = looperGetterReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int encoded = codec.offset(codePoint);
            short[] table = ReflectiveLoader.table;
            // Subtracts mask ^ (index * stride + base), since + binds before ^. With index 1,
            // stride 2, base 3 and mask 1, that is 1 ^ 5 = 4.
            looperGetterChars[looperGetterIndex] = codec.transform(encoded - (table[looperGetterIndex % table.length] ^ looperGetterIndex * looperGetterStride + looperGetterBase));
            looperGetterIndex = (looperGetterIndex | 1) + (looperGetterIndex & 1);
        }
        // Like the registry getter, this must be a static no-argument method declared on
        // looperType, because it is invoked with a null receiver.
        Method looperGetter = SoftPosHelpers.findDeclaredMethod(looperGetterChars, 0, looperGetterIndex, looperType, null);
        Object looperObject;
        try {
            looperGetter.setAccessible(true);
            looperObject = looperGetter.invoke(null, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // The Handler built from this Looper places the scheduled task on that Looper's message
        // queue and runs it on that Looper's thread.
        Looper looper = (Looper) looperObject;
        short packageFirstKey = (short) (GkInvokeTask.getCachedInt() ^ 0x7ad5);
        int packageSecondSeed = GkInvokeTask.getCachedInt();
        if (PackageFilter.matches(ConfigStateLoadTask.decrypt("", packageFirstKey,
                (short) ((~packageSecondSeed | 0xffffcc7d) & (packageSecondSeed | 0x3382))))) {
            // On a match, resets three shared statics that other parts of dispatch read: the
            // version text, the context seed and the limit.
            ValueQualifierTypeAdapter.versionText = "";
            ContextInvoker.seed = 0;
            Defaults.limit = 0.0F;
        }
        Handler handler = new Handler(looper);
        Object taskLock = DelayedTask.lock;
        String listenerLabel = KeyedDecoder.decodeWithKey("", (short) (RandomSource.nextSeedInt() ^ 0x12eb), (short) (RandomSource.nextSeedInt() ^ 0x1cb6));
        int total = 0;
        // Each pass adds PayloadLoader.counter to total, since (a | b) + (a & b) equals a + b. The
        // only exit inside the loop is when total differs from the label's length. With a counter
        // of 3 and a label length of 6, the first pass pushes 3 and breaks.
        while (CardAppInfoDeleteTask.isNullOrEmpty(SessionState.token)) {
            ListenerState.label = listenerLabel;
            ExceptionFactory.versionCode = 0;
            Defaults.limit = 0.0F;
            int counter = PayloadLoader.counter;
            total = (total | counter) + (total & counter);
            if (total != listenerLabel.length()) {
                CounterSink.push(total);
                break;
            }
        }
        DelayedTask task = new DelayedTask();
        // Widened to long so that, boxed in the argument array, it matches the long.class
        // parameter type below.
        long delayMillis = delay;
        if (SessionState.token == null) {
            SleepTask.checkHash(ListenerState.label);
        }
        int handlerTypeSeed = RandomSource.nextSeedInt();
        short handlerTypeKey = (short) (~handlerTypeSeed & 0x1be5 | ~0x1be5 & handlerTypeSeed);
        int[] handlerTypeChars = new int[18];
        StringCodeReader handlerTypeReader = new StringCodeReader("");
        int handlerTypeIndex = 0;
        while (handlerTypeReader.hasMore()) {
            int codePoint = handlerTypeReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // Each character comes from decodeMasked with the XOR key and index; the count then
            // limits classFromCodePoints to the filled entries.
            handlerTypeChars[handlerTypeIndex] = ReflectionHelper.decodeMasked(handlerTypeKey, handlerTypeIndex, codec.offset(codePoint), codec);
            handlerTypeIndex = (handlerTypeIndex | 1) + (handlerTypeIndex & 1);
        }
        Class<?> handlerType = ReflectionHelper.classFromCodePoints(0, handlerTypeIndex, handlerTypeChars);
        int taskTypeBaseSeed = RandomSource2.nextRandom();
        // Both keys are inverted XORs, with 0x2d5b and 0x5eb. The mixed value is scaled ^ base,
        // and the character is mixed plus the encoded value.
        short taskTypeBase = (short) ((~taskTypeBaseSeed | 0x2d5b) & (taskTypeBaseSeed | 0xffffd2a4));
        int taskTypeStrideSeed = RandomSource2.nextRandom();
        short taskTypeStride = (short) ((~taskTypeStrideSeed | 0x5eb) & (taskTypeStrideSeed | 0xfffffa14));
        int[] taskTypeChars = new int[18];
        StringCodeReader taskTypeReader = new StringCodeReader("");
        int taskTypeIndex = 0;
        while (taskTypeReader.hasMore()) {
            int codePoint = taskTypeReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int encoded = codec.offset(codePoint);
            int scaled = taskTypeIndex * taskTypeStride;
            int mixed = ~scaled & taskTypeBase | ~taskTypeBase & scaled;
            taskTypeChars[taskTypeIndex] = codec.transform((mixed & encoded) + (encoded | mixed));
            int carry = 1;
            while (carry != 0) {
                int partial = taskTypeIndex ^ carry;
                carry = (taskTypeIndex & carry) << 1;
                taskTypeIndex = partial;
            }
        }
        // The first parameter type must accept a DelayedTask, and the second must be primitive
        // long, for getMethod to find the scheduling method.
        Class<?>[] scheduleTypes = {ReflectionHelper.classFromCodePoints(0, taskTypeIndex, taskTypeChars), long.class};
        Object[] scheduleArgs = {task, delayMillis};
        int scheduleFirstSeed = RandomSource.nextSeedInt();
        int scheduleSecondSeed = RandomSource.nextSeedInt();
        // Schedules the task on the handler after the random delay
        Method schedule = handlerType.getMethod(MethodNameDecoder.decode("", (short) (~scheduleFirstSeed & 0x2d9d | ~0x2d9d & scheduleFirstSeed),
                (short) (~scheduleSecondSeed & 0x1782 | ~0x1782 & scheduleSecondSeed)), scheduleTypes);
        try {
            schedule.setAccessible(true);
            // Reflection unboxes the Long in scheduleArgs to the long parameter. Any exception
            // thrown inside the scheduling method is rethrown unwrapped by the catch below.
            schedule.invoke(handler, scheduleArgs);
            return null;
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
