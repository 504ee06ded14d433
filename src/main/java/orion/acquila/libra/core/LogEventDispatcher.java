/*
 * Keeps a lazily created singleton that, unless the log API is disabled, builds a session label
 * from the acquirer id, the device secure id and a formatted timestamp, wires `ApiClient2` and
 * `TokenInterceptor`, and then filters log messages, events, transaction results and requests
 * against a level bitmask. Records that pass are handed to a cached thread pool as task objects.
 * Every public operation goes through `dispatch` or `dispatchStatic`, which pick a case from the
 * remainder of an integer code divided by a modulus read from `SeededRandom` on each call.
 * `logMask` starts at 0, so nothing is queued until a mask-setting case runs. Shared state lives
 * in static fields of `LogState` and `TokenInterceptor`.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;
import android.util.Log;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.results.TransactionResult;
import com.pelriren.softpos.utils.SoftPosInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton that hands log entries to a background executor when the
 * configured log mask allows them.
 */
public class LogEventDispatcher {
    /**
     * Assigned only after the disabled check in the constructor. When the log API is disabled it
     * stays `null`, and each submitting case returns earlier on that same check.
     */
    private ExecutorService executor;
    /**
     * Bit set of enabled levels. A record is queued only when its level mask shares at least one
     * bit with this value.
     */
    private int logMask = 0;

    private LogEventDispatcher() {
        try {
            // The early return leaves `executor` null and `LogState.message` unassigned, yet the
            // instance still becomes the singleton.
            if (SoftPosInfo.isLogApiDisable()) {
                return;
            }
            StringBuilder builder = new StringBuilder().append(SoftPosInfo.getAcquirerId());
            int separatorSeed = RandomSource.nextSeedInt();
            // The low 16 bits of the masks are complements, so the cast result equals
            // `separatorSeed XOR 0x6248`.
            short separatorKey = (short) ((~separatorSeed | 0xffff9db7) & (separatorSeed | 0x6248));
            int[] separatorCodes = new int[1];
            CodePointReader separatorReader = new CodePointReader("");
            int separatorLength = 0;
            while (separatorReader.hasNext()) {
                int codePoint = separatorReader.next();
                CharMapper mapper = CharMapper.of(codePoint);
                int value = mapper.toValue(codePoint);
                separatorCodes[separatorLength] = mapper.fromValue(separatorKey + separatorKey + separatorLength + value);
                separatorLength++;
            }
            String separator = new String(separatorCodes, 0, separatorLength);
            // Label layout: acquirer id, separator, secure id, separator; the timestamp is
            // appended next.
            StringBuilder prefix = builder.append(separator).append(DeviceInfo.getInstance().getSecureId()).append(separator);
            short patternKey = (short) (SeedGenerator.nextInt() ^ 0xffffa1c6);
            int[] patternCodes = new int[8];
            CodePointReader patternReader = new CodePointReader("");
            int patternLength = 0;
            while (patternReader.hasNext()) {
                int codePoint = patternReader.next();
                CharMapper mapper = CharMapper.of(codePoint);
                int value = mapper.toValue(codePoint);
                patternCodes[patternLength] = mapper.fromValue(value - (patternKey + patternKey + patternLength));
                patternLength++;
            }
            String pattern = new String(patternCodes, 0, patternLength);
            // The computed string is used as a `SimpleDateFormat` pattern. An invalid pattern
            // throws `IllegalArgumentException`, which reaches the outer catch. The timestamp is
            // fixed at construction time.
            LogState.message = prefix.append(new SimpleDateFormat(pattern).format(Calendar.getInstance().getTime())).toString();
            // A cached pool starts threads on demand and reuses idle ones, so submitted tasks are
            // not serialized.
            this.executor = Executors.newCachedThreadPool();
            ApiClient2.setHostProvider(new Bootstrap3());
            short classKey = (short) (SeededRandom.getIntValue() ^ 0xffffffa7);
            short classStep = (short) (SeededRandom.getIntValue() ^ 0xffff9f58);
            int[] classCodes = new int[46];
            CodePointReader classReader = new CodePointReader("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int codePoint = classReader.next();
                CharMapper mapper = CharMapper.of(codePoint);
                int value = mapper.toValue(codePoint);
                short[] keys = KeyTable.values;
                short shift = keys[classLength % keys.length];
                // The subtracted amount is the cycled table key XOR (index times step plus key).
                classCodes[classLength] = mapper.fromValue(value - (shift ^ (classLength * classStep + classKey)));
                classLength++;
            }
            // The class is resolved from code points `0` to `classLength` of `classCodes`.
            Class holderClass = ReflectionHelper.loadClass(0, classLength, classCodes);
            int methodKeySeed = RuntimeSeed.getSeed();
            short methodKey = (short) ((~methodKeySeed | 0x427c) & (methodKeySeed | 0xffffbd83));
            int methodStepSeed = RuntimeSeed.getSeed();
            short methodStep = (short) (~methodStepSeed & ~0x4a8a | 0x4a8a & methodStepSeed);
            int[] methodCodes = new int[17];
            CodePointReader methodReader = new CodePointReader("");
            int methodLength = 0;
            while (methodReader.hasNext()) {
                int codePoint = methodReader.next();
                CharMapper mapper = CharMapper.of(codePoint);
                // Multiplication binds tighter than `^`, so this subtracts `(index * methodStep)
                // XOR methodKey`.
                methodCodes[methodLength] = mapper.fromValue(mapper.toValue(codePoint) - (methodLength * methodStep ^ methodKey));
                methodLength++;
            }
            // Obtains the application context through a reflectively resolved static method.
            Method method = SoftPosHelpers.findMethod(methodCodes, 0, methodLength, holderClass, null);
            Object context;
            try {
                method.setAccessible(true);
                // Invoked as a static method with no arguments; a `null` argument array is
                // accepted for a zero-parameter method.
                context = method.invoke(null, null);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the method's own exception propagates, then
                // `sneakyThrow` rethrows it unchanged.
                throw e.getCause();
            }
            ApiClient2.setAppContext((Context) context);
            // Without a current config, the nonce defaults to `0` and the IV to an empty array.
            TokenInterceptor.nonce = AppConfig2.getCurrent() == null ? 0L : AppConfig2.getCurrent().getNonce();
            TokenInterceptor.iv = AppConfig2.getCurrent() == null ? new byte[0] : AppConfig2.getCurrent().getIv();
            // Runs `dispatch` on the new instance while it is still being built, before
            // `LogState.session` holds it.
            startup();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void startup() {
        // Which case runs depends on `119609` modulo the runtime modulus.
        dispatch(119609);
    }

    public static String getLogTag() {
        return (String) dispatchStatic(85084);
    }

    /**
     * Returns the process-wide singleton instance.
     *
     * @return singleton instance
     */
    public static synchronized LogEventDispatcher getInstance() {
        // `static synchronized` locks the same class monitor that `dispatchStatic` locks. Re-entry
        // is allowed, so the inner block does not deadlock.
        return (LogEventDispatcher) dispatchStatic(64125);
    }

    public static Object dispatchStatic(int value, Object... object) {
        // The modulus is recomputed on every call. A zero modulus throws `ArithmeticException`,
        // and a code with no matching remainder returns `null`.
        switch (value % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 7:
                return LogState.message;
            case 9: {
                LogEventDispatcher instance;
                synchronized (LogEventDispatcher.class) {
                    if (LogState.session == null) {
                        // Construction happens under the class lock; it calls `dispatch`, not this
                        // method, so it does not re-enter this block.
                        LogState.session = new LogEventDispatcher();
                    }
                    instance = LogState.session;
                }
                return instance;
            }
            default:
                return null;
        }
    }

    private Object dispatch(int index, Object... object) {
        switch (index % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1: {
                int priority = (Integer) object[0];
                String tag = (String) object[1];
                String text = (String) object[2];
                if (!SoftPosInfo.isLogApiDisable()) {
                    int mask = this.logMask;
                    int levelMask = SessionProvider.of(LogLevelMapper.toLevel(priority)).getMask();
                    // Because `a + b` equals `(a | b) + (a & b)`, this test equals `mask &
                    // levelMask`. Example: with mask 6 and level 4, `6 + 4 - 6 = 4` is nonzero and
                    // the record is queued; with level 8, `6 + 8 - 14 = 0` and it is dropped.
                    if (mask + levelMask - (mask | levelMask) != 0) {
                        int seed = ProcessSeed.getSeed();
                        short key = (short) ((~seed | 0x3610) & (seed | 0xffffc9ef));
                        int[] codes = new int[4];
                        CodePointReader reader = new CodePointReader("");
                        int length = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            CharMapper mapper = CharMapper.of(codePoint);
                            int value = mapper.toValue(codePoint);
                            codes[length] = mapper.fromValue(key + length + value);
                            length++;
                        }
                        String check = new String(codes, 0, length);
                        // A string always equals itself ignoring case, so queueing depends only on
                        // the disabled and mask tests.
                        if (check.equalsIgnoreCase(check)) {
                            // The task captures this dispatcher and the arguments and runs later
                            // on a pool thread.
                            this.executor.submit(new LogMessageTask(this, priority, tag, text));
                        }
                    }
                }
                return null;
            }
            case 2: {
                TransactionResult result = (TransactionResult) object[0];
                // Since `-1 - x` equals `~x`, the mask term reduces to `logMask & levelMask`,
                // where the level comes from priority 2.
                if (SoftPosInfo.isLogApiDisable() || -1 - (-1 - this.logMask | -1 - SessionProvider.of(LogLevelMapper.toLevel(2)).getMask()) == 0) {
                    return null;
                }
                int firstSeed = ProcessSeed.getSeed();
                int secondSeed = ProcessSeed.getSeed();
                String check = StringDecoder.decode("", (short) (~firstSeed & ~0x2c8e | 0x2c8e & firstSeed),
                        (short) ((~secondSeed | 0x2184) & (secondSeed | 0xffffde7b)));
                if (!check.equalsIgnoreCase(check)) {
                    return null;
                }
                try {
                    this.executor.submit(new ResultLogTask(this, result));
                } catch (Exception e) {
                    // A failed submit is logged with the class name as tag instead of being
                    // propagated.
                    String name = getClass().getName();
                    int keySeed = RuntimeSeed.getSeed();
                    short key = (short) ((~keySeed | 0x6b2a) & (keySeed | 0xffff94d5));
                    short step = (short) (RuntimeSeed.getSeed() ^ 0xffff9ec3);
                    int[] codes = new int[16];
                    CodePointReader reader = new CodePointReader("");
                    int length = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        CharMapper mapper = CharMapper.of(codePoint);
                        codes[length] = ReflectionHelper.decodeMixed(key, length, mapper.toValue(codePoint), step, mapper);
                        length++;
                    }
                    Log.e(name, new String(codes, 0, length), e);
                }
                return null;
            }
            case 3: {
                int priority = (Integer) object[0];
                int eventId = (Integer) object[1];
                String data = (String) object[2];
                if (SoftPosInfo.isLogApiDisable()) {
                    return null;
                }
                int mask = this.logMask;
                // Filtering uses the level for priority 2, not the `priority` argument; that
                // argument is passed only to the task.
                if ((SessionProvider.of(LogLevelMapper.toLevel(2)).getMask() & mask) != 0) {
                    short key = (short) (SeededRandom.getIntValue() ^ 0xffffae2b);
                    int[] codes = new int[4];
                    CodePointReader reader = new CodePointReader("");
                    int length = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        CharMapper mapper = CharMapper.of(codePoint);
                        // `(key | length) & (~key | ~length)` is `key XOR length`.
                        codes[length] = mapper.fromValue(mapper.toValue(codePoint) - ((key | length) & (~key | ~length)));
                        length++;
                    }
                    String check = new String(codes, 0, length);
                    if (check.equalsIgnoreCase(check)) {
                        try {
                            this.executor.submit(new LogEventTask2(this, priority, eventId, data));
                            return null;
                        } catch (Exception e) {
                            int tagSeed = RandomSource.nextSeedInt();
                            short tagKey = (short) ((~tagSeed | 0xffffa40e) & (tagSeed | 0x5bf1));
                            int[] tagCodes = new int[20];
                            CodePointReader tagReader = new CodePointReader("");
                            int tagLength = 0;
                            while (tagReader.hasNext()) {
                                int codePoint = tagReader.next();
                                CharMapper mapper = CharMapper.of(codePoint);
                                int value = mapper.toValue(codePoint);
                                tagCodes[tagLength] = mapper.fromValue(tagKey + tagKey + tagKey + tagLength + value);
                                tagLength++;
                            }
                            // Unlike the other handlers, this logs only the exception message, not
                            // the throwable.
                            Log.e(new String(tagCodes, 0, tagLength), e.getMessage());
                            return null;
                        }
                    }
                }
                return null;
            }
            case 4:
                // The whole mask is replaced with the caller's value, without validation.
                this.logMask = (Integer) object[0];
                return null;
            case 5: {
                ScaRequest request = (ScaRequest) object[0];
                if (SoftPosInfo.isLogApiDisable()) {
                    return null;
                }
                int mask = this.logMask;
                int levelMask = SessionProvider.of(LogLevelMapper.toLevel(2)).getMask();
                // The same identity: zero means the mask shares no bit with the priority-2 level.
                if (mask + levelMask - (levelMask | mask) == 0) {
                    return null;
                }
                int firstSeed = SeededRandom.getIntValue();
                short firstKey = (short) (~firstSeed & ~0x61c9 | 0x61c9 & firstSeed);
                int secondSeed = SeededRandom.getIntValue();
                short step = (short) (~secondSeed & ~0x19e9 | 0x19e9 & secondSeed);
                int[] codes = new int[4];
                CodePointReader reader = new CodePointReader("");
                int length = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    CharMapper mapper = CharMapper.of(codePoint);
                    int value = mapper.toValue(codePoint);
                    short[] keys = KeyTable.values;
                    short shift = keys[length % keys.length];
                    int offset = firstKey + firstKey + length * step;
                    // `(~a | ~b) & (a | b)` is `a XOR b`, so each value is shifted by `shift XOR
                    // offset`.
                    codes[length] = mapper.fromValue(value + ((~shift | ~offset) & (shift | offset)));
                    length++;
                }
                String check = new String(codes, 0, length);
                if (!check.equalsIgnoreCase(check)) {
                    return null;
                }
                try {
                    this.executor.submit(new LogTask(this, request));
                } catch (Exception e) {
                    String name = getClass().getName();
                    int tagSeed = ProcessSeed.getSeed();
                    short tagKey = (short) ((~tagSeed | 0x1bb5) & (tagSeed | 0xffffe44a));
                    int[] tagCodes = new int[16];
                    CodePointReader tagReader = new CodePointReader("");
                    int tagLength = 0;
                    while (tagReader.hasNext()) {
                        int codePoint = tagReader.next();
                        CharMapper mapper = CharMapper.of(codePoint);
                        int value = mapper.toValue(codePoint);
                        tagCodes[tagLength] = ReflectionHelper.decodeShifted(tagKey + tagKey + tagKey, tagLength, value, mapper);
                        tagLength++;
                    }
                    Log.e(name, new String(tagCodes, 0, tagLength), e);
                }
                return null;
            }
            case 8: {
                int firstSeed = EnvironmentSeed.getSeedInt();
                short firstKey = (short) (~firstSeed & 0x75e4 | ~0x75e4 & firstSeed);
                int secondSeed = EnvironmentSeed.getSeedInt();
                short secondKey = (short) (~secondSeed & 0x1b24 | ~0x1b24 & secondSeed);
                int[] codes = new int[4];
                CodePointReader reader = new CodePointReader("");
                int length = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    CharMapper mapper = CharMapper.of(codePoint);
                    int value = mapper.toValue(codePoint);
                    codes[length] = mapper.fromValue(firstKey + length + value + secondKey);
                    length++;
                }
                String check = new String(codes, 0, length);
                // `&&` binds tighter than `||`, and the self-comparison is always true, so the
                // condition reduces to "no current config". In that case the mask becomes 255,
                // which enables each of the low eight bits.
                if (check.equalsIgnoreCase(check) && AppConfig2.getCurrent() == null || AppConfig2.getCurrent() == null) {
                    this.logMask = 255;
                    return null;
                }
                this.logMask = AppConfig2.getCurrent().getLogMask();
                return null;
            }
            default:
                return null;
        }
    }

    public Object invoke(int value, Object... object) {
        // Exposes `dispatch` with a raw code, which is reduced by the same runtime modulus.
        return dispatch(value, object);
    }

    public void logEvent(int priority, int eventId, String data) {
        // The literal `3` is still reduced by the runtime modulus, so the case is not fixed at
        // `3`.
        dispatch(3, priority, eventId, data);
    }

    public void updateLogMask(int newMask) {
        dispatch(77683, newMask);
    }

    public void logMessage(int priority, String tag, String message2) {
        dispatch(87544, priority, tag, message2);
    }

    public void onRequest(ScaRequest request) {
        dispatch(12335, request);
    }

    public void onTransactionResult(TransactionResult result) {
        dispatch(82613, result);
    }

    /**
     * The cast to `T` is unchecked under erasure, so a checked throwable is rethrown without being
     * declared. The method never returns normally; its return type lets callers write `throw
     * sneakyThrow(...)`.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
