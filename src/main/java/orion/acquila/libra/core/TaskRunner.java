/*
 * Runs the work behind a device-attestation flow through operation codes. Every public method
 * forwards a fixed integer to dispatchStatic or dispatchSecondary, which switch on that integer's
 * remainder against a divisor computed at runtime, and dispatchSecondary hands any remainder it
 * has no case for to dispatchPrimary. The handlers gather device, app and location data into a
 * DeviceAttestation, submit report and request jobs to a fixed thread pool, and schedule a delayed
 * job on a single-thread scheduler. Most class names, method names and texts are rebuilt at
 * runtime from code points and then called through reflection. Shared state lives in static fields
 * of other classes, such as counters, labels and PayloadLoader3.entries, and failures leave the
 * dispatchers as their original cause through __rethrow.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;
import android.os.Build;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.LogWorker;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.SoftPosInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Callers normally reach the shared object through getInstance, but the constructor is public, so
 * any other code that calls it gets a separate object with its own thread pool and scheduler.
 */
public class TaskRunner {
    /**
     * Fixed-size pool for the background jobs the handlers submit (ApiCallTask, EnqueueTask,
     * DatabaseResetTask). submit hands the job over and returns at once, so the dispatching method
     * never waits for the job to finish.
     */
    private final ExecutorService executor;
    /**
     * Holds the delayed ReflectiveRunner5 job. With only one thread, jobs scheduled here never
     * overlap; a second job waits until the first one returns.
     */
    private final ScheduledExecutorService scheduler;
    /**
     * Shared instance. It is assigned only inside a block synchronized on TaskRunner.class.
     * Because the field is volatile, a thread that reads it without the lock still sees the fully
     * built object.
     */
    private static volatile TaskRunner instance;
    public static boolean debugEnabled;

    public TaskRunner() {
        // availableProcessors should be at least 1, but the next line still guards against zero or
        // a negative value by falling back to 2.
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // Twice the processor count, for example 3 processors give 6 threads.
        int poolSize = (cpuCount > 0 ? 2 * cpuCount : 2);
        // Caps the pool at 10 threads, so 8 processors (which would give 16) still get 10. The
        // pool is fixed, so threads stay alive even when no jobs are queued.
        this.executor = Executors.newFixedThreadPool(Math.min(poolSize, 10));
        // One thread for every delayed job, kept apart from the pool so a long ApiCallTask cannot
        // hold up a scheduled run.
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * Being static synchronized, this method holds the TaskRunner.class monitor for the whole
     * dispatch. The static handler that creates the instance locks that same monitor, and Java
     * lets a thread take a monitor it already holds. A handler that returns null makes this method
     * return null.
     */
    public static synchronized TaskRunner getInstance() throws Throwable { return (TaskRunner) dispatchStatic(82628); }

    /**
     * The report is passed on as the only vararg, so the chosen handler reads it as __a[0]. The
     * job runs on the pool later, so this method returns before it completes.
     */
    public void submitRequest(SecurityReport securityReport) { dispatchSecondary(32068, securityReport); }

    /**
     * Passes the response as __a[0]; like submitRequest, this returns right away once the handler
     * has queued its work.
     */
    public void handleResponse(SecureRequest response) { dispatchSecondary(82622, response); }

    /**
     * Passes no arguments. A handler that reads __a[0] would therefore get an empty array and
     * throw ArrayIndexOutOfBoundsException, which the dispatcher rethrows.
     */
    private void tick() { dispatchSecondary(7419); }

    /**
     * Returns null when no location can be read or the lookup fails, so callers must check for
     * null before using the result.
     */
    private GeoLocation getLocation() { return (GeoLocation) dispatchSecondary(122087); }

    /**
     * The cast is unchecked until run time: a handler that returns another type makes this throw
     * ClassCastException.
     */
    private DeviceInfo getDeviceInfo() { return (DeviceInfo) dispatchSecondary(98659); }

    /**
     * Returns whatever object the handler builds; reflective failures inside it reach the caller
     * unchecked through __rethrow.
     */
    private AppInfo getMerchantInfo() { return (AppInfo) dispatchSecondary(14814); }

    /**
     * The report is passed as __a[0]; the attestation that comes back holds a reference to that
     * same report object.
     */
    public DeviceAttestation createPayload(SecurityReport securityReport) { return (DeviceAttestation) dispatchSecondary(2472, securityReport); }

    /**
     * Like the other no-argument instance methods, this passes only an operation code and ignores
     * any result.
     */
    public void pause() { dispatchSecondary(76455); }

    public void resume() { dispatchSecondary(119606); }

    public void cancel() { dispatchSecondary(39460); }

    /**
     * The cast is to SecureRequest, so a handler that returns a payload of any other type causes a
     * ClassCastException here.
     */
    public SecureRequest getResponse() { return (SecureRequest) dispatchSecondary(70288); }

    /**
     * The chosen handler may throw an unchecked exception on purpose, so callers of this method
     * should be ready for one.
     */
    public void startUp() { dispatchSecondary(64117); }

    public void flush() { dispatchSecondary(70289); }

    public void stopWork() { dispatchSecondary(78914); }

    public void reset() { dispatchSecondary(65352); }

    /**
     * Static and unsynchronized, unlike getInstance; it declares Throwable because dispatchStatic
     * lets reflective causes out unchanged.
     */
    public static void warmUp() throws Throwable { dispatchStatic(91258); }

    public void refresh() { dispatchSecondary(30837); }

    /**
     * The runner travels as __a[0], so a static handler can call instance methods on it without
     * having the shared instance.
     */
    public static void launch(TaskRunner runner) throws Throwable { dispatchStatic(107286, runner); }

    /**
     * Generic entry point for any operation code. It always goes through dispatchSecondary, so it
     * cannot reach the cases of dispatchStatic, but codes with no secondary case still fall
     * through to dispatchPrimary.
     */
    public Object dispatch(int __op, Object... __a) { return dispatchSecondary(__op, __a); }

    // Routes a static operation code to its handler.
    public static Object dispatchStatic(int __op, Object... __a) throws Throwable {
        // Java's % keeps the sign of the dividend, so the positive codes used here never give a
        // negative remainder. A divisor of zero would throw ArithmeticException before any case is
        // chosen.
        switch (__op % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 15:
                ((TaskRunner) __a[0]).tick();
                return null;
            case 16:
                {
                    // Each key is the low 16 bits of a runtime seed XORed with a constant; the
                    // form (~a & b | ~b & a) is plain XOR.
                    int offsetSeed = OffsetSource.getIntValue();
                    short tagKey = (short) (~offsetSeed & 0x2e5e | ~0x2e5e & offsetSeed);
                    int stepSeed = OffsetSource.getIntValue();
                    short tagStep = (short) (~stepSeed & 0x4202 | ~0x4202 & stepSeed);
                    // Fixed capacity of 37 code points. A longer input would write past the end
                    // and throw ArrayIndexOutOfBoundsException.
                    int[] tagChars = new int[37];
                    CodePointReader tagReader = new CodePointReader("");
                    int tagLength = 0;
                    while (tagReader.hasMore()) {
                        int codePoint = tagReader.readCodePoint();
                        CharCodec codec = CharCodec.select(codePoint);
                        // Each output code point depends on the key, the step, its position and
                        // the offset that the chosen CharCodec gives for the input code point.
                        tagChars[tagLength] = ReflectionHelper.decodeScaled(tagKey, tagLength, codec.offset(codePoint), tagStep, codec);
                        // (x | 1) + (x & 1) is x + 1. For x = 2 it gives 3 + 0 = 3, and for x = 3
                        // it gives 3 + 1 = 4.
                        tagLength = (tagLength | 1) + (tagLength & 1);
                    }
                    // Only the first tagLength slots are used, so unused space in the 37-slot
                    // array never reaches the string.
                    String tag = new String(tagChars, 0, tagLength);
                    double ceil = Math.ceil(ArrowRef.defaultRatio);
                    // The block runs only when ceil is 0 yet greater than the ratio, which means
                    // the ratio is between -1 and 0. For example, -0.5 rounds up to 0 and 0 >
                    // -0.5. Both conditions run before the hash check is known to matter, because
                    // && goes left to right.
                    if (ceil == 0.0 && LogEventTask.isMatchingHash(WorkerTaskRef.counter) && ceil > ArrowRef.defaultRatio) {
                        String label = LabelHolder.label;
                        int searched = (int) ceil;
                        int addend = 16;
                        // Adds addend to searched without +: XOR gives the sum without carries,
                        // AND shifted left gives the carries, and the loop repeats until no carry
                        // is left. Starting from 0 + 16 it stops at once with searched = 16.
                        while (addend != 0) {
                            int sum = searched ^ addend;
                            addend = (searched & addend) << 1;
                            searched = sum;
                        }
                        // lastIndexOf(int) looks for the character whose code is searched, so the
                        // tracked value is -1 when the label has no such character. The label must
                        // not be null.
                        Tracker.track(label.lastIndexOf(searched));
                    }
                    // Logs the decoded tag before the report is built, so the log entry appears
                    // even if the reflective steps below fail.
                    SoftPosLogger.i(tag);
                    // The limit is minus twice FlagHolder.flag, for example flag 3 gives -6.
                    int limitBase = FlagHolder.flag * -2;
                    int hashValue = HashState.value;
                    float position = 0.0F;
                    int limit = (int) (limitBase + 0.0F);
                    // Each outer pass lowers position by 256 before testing again. The inner loop
                    // always ends in a return or a throw, so the outer loop repeats only while the
                    // inner condition is false.
                    while (true) {
                        position -= 256.0F;
                        // The inner loop runs when position is below the limit or differs from
                        // CountHolder.count. With limit -6, the first position of -256 already
                        // passes.
                        while (position < limit || CountHolder.count != position) {
                            float hashAsFloat = hashValue;
                            if (position == hashAsFloat && position > hashAsFloat) {
                                ValueQualifierTypeAdapter.counter = limit;
                                continue;
                            }
                            // A single key is used for every position of the holder class name,
                            // and the table key changes with the index.
                            short holderKey = (short) (SeededRandom.getIntValue() ^ 0xffffcce5);
                            int[] holderClassChars = new int[25];
                            CodePointReader holderClassReader = new CodePointReader("");
                            int holderClassLength = 0;
                            while (holderClassReader.hasMore()) {
                                int codePoint = holderClassReader.readCodePoint();
                                CharCodec codec = CharCodec.select(codePoint);
                                int offset = codec.offset(codePoint);
                                short[] keys = KeyTable.keys;
                                // keys.length must not be 0, or % throws ArithmeticException. The
                                // index wraps, so position 7 with 5 keys uses keys[2].
                                short tableKey = keys[holderClassLength % keys.length];
                                // The total starts at twice the key and the loop then adds the
                                // index. For example, key 5 at index 2 gives 10 + 2 = 12.
                                int total = holderKey + holderKey;
                                int index = holderClassLength;
                                while (index != 0) {
                                    int sum = total ^ index;
                                    index = (total & index) << 1;
                                    total = sum;
                                }
                                // (~a | ~b) & (a | b) is a XOR b, so each output is (tableKey XOR
                                // total) plus the codec offset, passed through the codec's
                                // transform.
                                holderClassChars[holderClassLength] = codec.transform(((~tableKey | ~total) & (tableKey | total)) + offset);
                                holderClassLength = (holderClassLength | 1) + (holderClassLength & 1);
                            }
                            // The class is loaded from the first holderClassLength decoded code
                            // points; a name that does not resolve throws and leaves through
                            // dispatchStatic.
                            Class holderClass = ReflectionHelper.classFromCodePoints(0, holderClassLength, holderClassChars);
                            int nameSeed = OffsetSource.getIntValue();
                            // A null parameter-types array is treated by reflection as an empty
                            // one, so this finds a declared method with no parameters, whatever
                            // its visibility.
                            Method declaredMethod = holderClass.getDeclaredMethod(MessageDecoder.decrypt("",
                                    (short) (~nameSeed & 0x4590 | ~0x4590 & nameSeed)), null);
                            Object holderResult;
                            try {
                                // setAccessible lets the call reach a private or package-level
                                // method. The first null on the next line is the receiver, so the
                                // method must be static or invoke throws NullPointerException.
                                declaredMethod.setAccessible(true);
                                holderResult = declaredMethod.invoke(null, null);
                            } catch (InvocationTargetException e) {
                                // Unwraps the reflective wrapper so the caller sees the exception
                                // the invoked method threw, not InvocationTargetException.
                                throw e.getCause();
                            }
                            // The holder method must return a TaskRunner, or this cast throws
                            // ClassCastException before any report is built.
                            TaskRunner runner = (TaskRunner) holderResult;
                            int difference;
                            // The update (d | ~1) + (d & ~1) equals d - 2, so each pass sets
                            // countdown to countdown - length - 2. With a message of length 3 it
                            // goes 4 → -1 and stops after one pass. MessageDecoder.message must
                            // not be null.
                            for (int countdown = 4; countdown > 0; countdown = (difference | 0xfffffffe) + (difference & ~1)) {
                                difference = countdown - MessageDecoder.message.length();
                            }
                            // A fresh, empty report is built each time; nothing in this case fills
                            // it before it is submitted.
                            SecurityReport report = new SecurityReport();
                            // The decoded name and value are stored only while
                            // ErrorParser.lastMessage is null, so a recorded error skips the store
                            // and the submission goes ahead anyway.
                            if (ErrorParser.lastMessage == null) {
                                String storeKey = NameHolder.label;
                                short valueKey = (short) (SecureRandomSource.getIntValue() ^ 0xfffffec3);
                                int[] valueChars = new int[5];
                                CodePointReader valueReader = new CodePointReader("");
                                int valueLength = 0;
                                while (valueReader.hasMore()) {
                                    int codePoint = valueReader.readCodePoint();
                                    CharCodec codec = CharCodec.select(codePoint);
                                    int offset = codec.offset(codePoint);
                                    // The key is twice valueKey plus the index, and that sum is
                                    // subtracted from the offset. For example, key 3 at index 1
                                    // subtracts 7.
                                    int total = valueKey + valueKey;
                                    int index = valueLength;
                                    while (index != 0) {
                                        int sum = total ^ index;
                                        index = (total & index) << 1;
                                        total = sum;
                                    }
                                    valueChars[valueLength] = codec.transform(offset - total);
                                    valueLength++;
                                }
                                String value = new String(valueChars, 0, valueLength);
                                // Name and step keys come from separate draws of
                                // RandomSource.nextSeedInt, so they differ from call to call
                                // unless that source repeats.
                                short nameKey = (short) (RandomSource.nextSeedInt() ^ 0x400);
                                short nameStep = (short) (RandomSource.nextSeedInt() ^ 0x2fd5);
                                int[] nameChars = new int[2];
                                CodePointReader nameReader = new CodePointReader("");
                                int nameLength = 0;
                                while (nameReader.hasMore()) {
                                    int codePoint = nameReader.readCodePoint();
                                    CharCodec codec = CharCodec.select(codePoint);
                                    int offset = codec.offset(codePoint);
                                    short[] keys = KeyTable.keys;
                                    short tableKey = keys[nameLength % keys.length];
                                    // Index times step plus nameKey, added by the carry loop
                                    // below. For example, index 1, step 4 and key 2 give 6.
                                    int total = nameLength * nameStep;
                                    int addend = nameKey;
                                    while (addend != 0) {
                                        int sum = total ^ addend;
                                        addend = (total & addend) << 1;
                                        total = sum;
                                    }
                                    // Subtracts (tableKey XOR total) from the offset; the mixed
                                    // form ~a & b | ~b & a is XOR.
                                    nameChars[nameLength] = codec.transform(offset - (~tableKey & total | ~total & tableKey));
                                    nameLength++;
                                }
                                // storeKey comes from NameHolder.label as it is at this moment; a
                                // null key is passed on unchanged.
                                SoftPosHelpers.storeDecoded(nameChars, 0, nameLength, storeKey, value);
                            }
                            int firstSeed = RandomSource.nextSeedInt();
                            int secondSeed = RandomSource.nextSeedInt();
                            // Class.forName loads and initialises the named class. The second key
                            // uses (~s | ~c) & (s | c), which is s XOR c.
                            Class<?> runnerClass = Class.forName(QualifiedNameDecoder.decode("",
                                    (short) (~firstSeed & 0x1db3 | ~0x1db3 & firstSeed),
                                    (short) ((~secondSeed | 0xfffff828) & (secondSeed | 0x7d7))));
                            // (~s | 0xffffb046) & (s | 0x4fb9) is s XOR 0x4fb9, because 0xffffb046
                            // is the complement of 0x4fb9.
                            int reportSeed = RandomSource.nextSeedInt();
                            short reportKey = (short) ((~reportSeed | 0xffffb046) & (reportSeed | 0x4fb9));
                            short reportStep = (short) (RandomSource.nextSeedInt() ^ 0x415e);
                            int[] reportClassChars = new int[25];
                            CodePointReader reportClassReader = new CodePointReader("");
                            int reportClassLength = 0;
                            while (reportClassReader.hasMore()) {
                                int codePoint = reportClassReader.readCodePoint();
                                CharCodec codec = CharCodec.select(codePoint);
                                int offset = codec.offset(codePoint);
                                // Sums the key, the index, the offset (carry loop) and the step
                                // (second carry loop). For example, 2 + 1 + 10 + 3 gives 16.
                                int total = reportKey + reportClassLength;
                                while (offset != 0) {
                                    int sum = total ^ offset;
                                    offset = (offset & total) << 1;
                                    total = sum;
                                }
                                int addend = reportStep;
                                while (addend != 0) {
                                    int sum = total ^ addend;
                                    addend = (addend & total) << 1;
                                    total = sum;
                                }
                                reportClassChars[reportClassLength] = codec.transform(total);
                                // (x | 1) + (x & 1) is x + 1, so the length grows by exactly one
                                // per code point.
                                reportClassLength = (reportClassLength | 1) + (reportClassLength & 1);
                            }
                            // getMethod matches parameter types exactly, so the target must take
                            // one parameter of this decoded class and must be public, because
                            // getMethod finds only public members.
                            Class[] parameterTypes = {ReflectionHelper.classFromCodePoints(0, reportClassLength, reportClassChars)};
                            // The new report is the only argument. The called method receives that
                            // same object, not a copy.
                            Object[] arguments = {report};
                            short submitKey = (short) (RandomSource.nextSeedInt() ^ 0x25b3);
                            int[] submitChars = new int[2];
                            CodePointReader submitReader = new CodePointReader("");
                            int submitLength = 0;
                            while (submitReader.hasMore()) {
                                int codePoint = submitReader.readCodePoint();
                                CharCodec codec = CharCodec.select(codePoint);
                                int offset = codec.offset(codePoint);
                                int total = submitKey;
                                int index = submitLength;
                                while (index != 0) {
                                    int sum = total ^ index;
                                    index = (index & total) << 1;
                                    total = sum;
                                }
                                // (a & b) + (a | b) equals a + b, so each output is the offset
                                // plus submitKey plus the index.
                                submitChars[submitLength] = codec.transform((total & offset) + (offset | total));
                                submitLength = (submitLength | 1) + (submitLength & 1);
                            }
                            // Looks up the public method by the decoded name on runnerClass, which
                            // must be the runner's class or one of its supertypes, or invoke
                            // throws IllegalArgumentException.
                            Method method = runnerClass.getMethod(new String(submitChars, 0, submitLength), parameterTypes);
                            try {
                                method.setAccessible(true);
                                // The result is ignored, and the case returns null whether the
                                // invoked method returns a value or is void.
                                method.invoke(runner, arguments);
                                return null;
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                        }
                        // Reached only when the inner condition is false; the counter is reset
                        // before position drops by another 256.
                        ActivityState.counter = 0;
                    }
                }
            case 17:
                {
                    TaskRunner current;
                    // The check and the creation happen under the same monitor, so two threads
                    // never both create an instance. Without the lock, both could see null and
                    // each build its own pool.
                    synchronized (TaskRunner.class) {
                        if (TaskRunner.instance == null) {
                            TaskRunner.instance = new TaskRunner();
                        }
                        // The read happens inside the lock, so the value returned is the one this
                        // thread stored or saw, even if another thread reads concurrently.
                        current = TaskRunner.instance;
                    }
                    return current;
                }
            default:
                // Unknown static codes do nothing and return null, so a caller that casts the
                // result gets null, not an error.
                return null;
        }
    }

    // Routes an instance operation code to its handler; unknown codes go on to dispatchPrimary.
    private Object dispatchSecondary(int __op, Object... __a) {
        // Wraps every case, so a checked throwable from any reflective step leaves this method
        // through __rethrow even though the method declares nothing.
        try {
            // The same runtime divisor as dispatchStatic. The remainder is kept in __rem so the
            // inner switch and dispatchPrimary work from that value, not from the original code.
            int __rem = __op % (SeededRandom.getIntValue() ^ 0xf9edff39);
            int labelLength = 0;
            switch (__rem) {
                case 8:
                    {
                        // Starts a throwaway builder with SessionState.label; its text is used
                        // only in the check below.
                        StringBuilder builder = new StringBuilder().append(SessionState.label);
                        short suffixKey = (short) (SeedGenerator.getIntValue() ^ 0xfffff5f3);
                        int[] suffixChars = new int[8];
                        CodePointReader suffixReader = new CodePointReader("");
                        int suffixLength = 0;
                        while (suffixReader.hasMore()) {
                            int codePoint = suffixReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            // The key is suffixKey XOR index, written as (a | b) & (~a | ~b), and
                            // it is subtracted from each offset.
                            suffixChars[suffixLength] = codec.transform(codec.offset(codePoint) - ((suffixKey | suffixLength) & (~suffixKey | ~suffixLength)));
                            // (x & 1) + (x | 1) is x + 1, the same increment as the other loops.
                            suffixLength = (suffixLength & 1) + (suffixLength | 1);
                        }
                        // A string length is never negative, so only TextMatcher.matches decides
                        // whether LimitState.value is cleared. The append and toString still run
                        // first.
                        if (builder.append(new String(suffixChars, 0, suffixLength)).toString().length() >= 0 && TextMatcher.matches(TextStateHolder.text)) {
                            LimitState.value = 0;
                        }
                        Random random = new Random();
                        RatioTracker.track(ArrowRef.defaultRatio);
                        // nextInt(240001) gives 0 to 240000 inclusive.
                        int jitter = random.nextInt(240001);
                        // Because 0xea60 is 60000 and (a & b) + (a | b) is a + b, the delay is
                        // jitter + 60000. It therefore lies between 60000 and 300000 milliseconds,
                        // for example jitter 5000 gives 65000.
                        int delay = (jitter & 0xea60) + (jitter | 0xea60);
                        // Keeps the last decimal digit of the counter. A negative counter keeps
                        // its sign, so -17 gives "-7".
                        DigitHolder.value = String.valueOf(ActivityState.counter % 10);
                        // Captured before the block below, so the later log tag uses the runtime
                        // class of this object, which for a subclass is the subclass.
                        Class ownClass = getClass();
                        skipNoise: {
                            if (TokenState.token != null) {
                                (SessionState.label + SuffixDecoder.decode("",
                                        (short) (NoiseSource.getIntValue() ^ 0xffffa31f))).getClass();
                                int ratioSteps = (int) Math.ceil(Math.abs(ArrowRef.defaultRatio * 1.0 / 3.141592653589793));
                                if (ratioSteps < 0) {
                                    double sin = Math.sin(Math.random());
                                    double bound = -3.140000104904175;
                                    do {
                                        if (!(bound > sin) && ratioSteps * bound < sin) {
                                            break skipNoise;
                                        }
                                        short messageKey = (short) (SaltSource.getIntValue() ^ 0xffffabbe);
                                        int messageSeed = SaltSource.getIntValue();
                                        ErrorParser.lastMessage = LabelDecoder.decode("", messageKey,
                                                (short) ((messageSeed | 0xffffe6de) & (~messageSeed | 0x1921)));
                                        bound -= 1.0;
                                    } while (!(sin > bound) || !IntChecker.check(LimitState.value));
                                    IntRecorder.record((int) sin);
                                }
                            }
                        }
                        // getSimpleName has no package, so the log tag is short, like
                        // "TaskRunner".
                        String simpleName = ownClass.getSimpleName();
                        RatioTracker.track(ArrowRef.defaultRatio);
                        Tracker.track(DeltaState.value);
                        StringBuilder messageBuilder = new StringBuilder();
                        short prefixKey = (short) (SeedGenerator.getIntValue() ^ 0xffffcf87);
                        int[] prefixChars = new int[20];
                        CodePointReader prefixReader = new CodePointReader("");
                        int prefixLength = 0;
                        while (prefixReader.hasMore()) {
                            int codePoint = prefixReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            // total starts as prefixKey and the loop adds prefixKey again, giving
                            // twice the key. The next line adds it a third time, so key 4 becomes
                            // 12.
                            int addend = prefixKey;
                            int total = addend;
                            while (addend != 0) {
                                int sum = total ^ addend;
                                addend = (addend & total) << 1;
                                total = sum;
                            }
                            int key = (total & prefixKey) + (total | prefixKey);
                            // The two arguments (key & index) and (key | index) always add up to
                            // key + index, for example 12 and index 3 give 0 and 15.
                            prefixChars[prefixLength] = ReflectionHelper.decodeAdded(key & prefixLength, key | prefixLength, offset, codec);
                            prefixLength++;
                        }
                        // Holds at most 20 code points; a longer prefix would overflow
                        // prefixChars.
                        String prefix = new String(prefixChars, 0, prefixLength);
                        int counter = ActivityState.counter;
                        Tracker.track(counter);
                        // Both checks must pass before ResetState and CountHolder are cleared; the
                        // counter was already tracked on the line above either way.
                        if (ValueCheck.isFlagged(LimitState.value) && IntChecker.check(counter)) {
                            ResetState.value = 0;
                            CountHolder.count = 0;
                            CountHolder.count = 0;
                        }
                        // append returns the same builder, so withPrefix and messageBuilder are
                        // one object and later appends go into the message too.
                        StringBuilder withPrefix = messageBuilder.append(prefix);
                        // Runs only while LabelHolder.label is null. The carry loop adds 1 to
                        // OffsetState.value, so 41 becomes 42, and stores the result in
                        // SessionState.count.
                        if (LabelHolder.label == null) {
                            int offsetValue = OffsetState.value;
                            int carry = 1;
                            while (carry != 0) {
                                int sum = offsetValue ^ carry;
                                carry = (offsetValue & carry) << 1;
                                offsetValue = sum;
                            }
                            SessionState.count = offsetValue;
                        }
                        // The delay is appended in decimal right after the prefix, so the log text
                        // ends with the same millisecond count that is passed to schedule below.
                        StringBuilder withDelay = withPrefix.append(delay);
                        if (NameHolder.label != null) {
                            StringBuilder noiseBuilder = new StringBuilder().append(ErrorParser.lastMessage);
                            short noiseKey = (short) (OffsetSource.getIntValue() ^ 0x1cdc);
                            int[] noiseChars = new int[10];
                            CodePointReader noiseReader = new CodePointReader("");
                            int noiseLength = 0;
                            while (noiseReader.hasMore()) {
                                int codePoint = noiseReader.readCodePoint();
                                CharCodec codec = CharCodec.select(codePoint);
                                int offset = codec.offset(codePoint);
                                int key = (noiseKey | noiseLength) & (~noiseKey | ~noiseLength);
                                noiseChars[noiseLength] = codec.transform((key & offset) + (offset | key));
                                noiseLength = (noiseLength | 1) + (noiseLength & 1);
                            }
                            noiseBuilder.append(new String(noiseChars, 0, noiseLength)).toString().getClass();
                            int noiseSteps = (int) Math.ceil(Math.abs(ArrowRef.defaultRatio * 1.0 / 3.141592653589793));
                            if (noiseSteps < 0) {
                                double sin = Math.sin(Math.random());
                                double bound = -3.140000104904175;
                                while (bound > sin || !(noiseSteps * bound < sin)) {
                                    int maskSeed = MaskSource.getIntValue();
                                    short lastKey = (short) ((~maskSeed | 0xffffbadc) & (maskSeed | 0x4523));
                                    int[] lastChars = new int[8];
                                    CodePointReader lastReader = new CodePointReader("");
                                    while (lastReader.hasMore()) {
                                        int codePoint = lastReader.readCodePoint();
                                        CharCodec codec = CharCodec.select(codePoint);
                                        int offset = codec.offset(codePoint);
                                        short[] keys = KeyTable.keys;
                                        short tableKey = keys[labelLength % keys.length];
                                        int key = (lastKey & labelLength) + (lastKey | labelLength);
                                        lastChars[labelLength] = codec.transform(offset - (~tableKey & key | ~key & tableKey));
                                        int carry = 1;
                                        while (carry != 0) {
                                            int sum = labelLength ^ carry;
                                            carry = (carry & labelLength) << 1;
                                            labelLength = sum;
                                        }
                                    }
                                    ErrorParser.lastMessage = new String(lastChars, 0, labelLength);
                                    bound -= 1.0;
                                    if (sin > bound && IntChecker.check(SessionState.count)) {
                                        IntRecorder.record((int) sin);
                                        break;
                                    }
                                    labelLength = 0;
                                }
                            }
                        }
                        // The log message is just the decoded prefix followed by the delay, for
                        // example a prefix and then 65000.
                        String logMessage = withDelay.toString();
                        String nameLabel = NameHolder.label;
                        // The hash is refreshed only when the label exists. A null label leaves
                        // the earlier HashState.value in place.
                        if (nameLabel != null) {
                            HashState.value = nameLabel.hashCode();
                        }
                        // Logs before scheduling, so the message is written even if schedule
                        // rejects the job.
                        SoftPosLogger.i(simpleName, logMessage);
                        ScheduledExecutorService service = scheduler;
                        IntRecorder.record(0);
                        // The job keeps a reference to this runner and runs on the scheduler
                        // thread after the delay, not on the caller's thread.
                        ReflectiveRunner5 job = new ReflectiveRunner5(this);
                        long delayMillis = delay;
                        TimeUnit unit = TimeUnit.MILLISECONDS;
                        if (CountHolder.count % 32 > 0 && (int) (Math.random() * Math.abs(ValueQualifierTypeAdapter.counter) + 1.0) >= OffsetState.value * 2) {
                            IntProbe.test(0);
                        }
                        // Schedules a one-shot run; nothing here repeats it. The returned future
                        // is dropped, so the job cannot be cancelled through this code.
                        service.schedule(job, delayMillis, unit);
                        return null;
                    }
                case 9:
                    {
                        int seed = OffsetSource.getIntValue();
                        // countKey is the seed XOR 0x7076, written as (~s & c | ~c & s).
                        short countKey = (short) (~seed & 0x7076 | ~0x7076 & seed);
                        int stepSeed = OffsetSource.getIntValue();
                        short countStep = (short) (~stepSeed & 0x476c | ~0x476c & stepSeed);
                        // Room for only 3 code points, so the decoded count text can be at most
                        // three characters long.
                        int[] countChars = new int[3];
                        CodePointReader countReader = new CodePointReader("");
                        int countLength = 0;
                        while (countReader.hasMore()) {
                            int codePoint = countReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            // The arguments (key & index) and (key | index) add up to countKey +
                            // index; the step goes to decodeMasked unchanged.
                            countChars[countLength] = SoftPosHelpers.decodeMasked(countKey & countLength, countKey | countLength, codec.offset(codePoint), countStep, codec);
                            countLength = (countLength | 1) + (countLength & 1);
                        }
                        String countText = new String(countChars, 0, countLength);
                        // The decoded text must be a decimal integer, or parseInt throws
                        // NumberFormatException, which leaves through __rethrow and skips the tick
                        // below.
                        int parsed = Integer.parseInt(countText);
                        while (IntProbe.test(parsed)) {
                            int step = parsed;
                            while (true) {
                                int length = countText.length();
                                // Adding -8 by the carry loop gives length - 8, so a
                                // three-character text gives -5.
                                int addend = -8;
                                while (addend != 0) {
                                    int sum = length ^ addend;
                                    addend = (length & addend) << 1;
                                    length = sum;
                                }
                                // The step stops once it reaches length - 8, so with that bound at
                                // -5 any parsed value of -5 or more ends the loop at once.
                                if (step >= length) {
                                    break;
                                }
                                if (IntChecker.check(step) || IntChecker.check(HashState.value)) {
                                    // The ratio is lowered by the current count each time either
                                    // check passes, so repeated passes keep lowering it.
                                    ArrowRef.defaultRatio -= (float) CountHolder.count;
                                }
                                step = (step | 1) + (step & 1);
                            }
                            // Any negative parsed value is at most the text length, and any other
                            // value is at least zero, so this always breaks after one pass.
                            if (parsed <= countText.length() || parsed >= 0) {
                                break;
                            }
                        }
                        // tick runs only after the parse succeeds, and it dispatches again on the
                        // same thread.
                        tick();
                        return null;
                    }
                case 10:
                    {
                        // The first vararg must be a SecurityReport; any other type throws
                        // ClassCastException before anything is queued.
                        SecurityReport securityReport = (SecurityReport) __a[0];
                        ExecutorService executor = this.executor;
                        int limit = LimitState.value;
                        // The job keeps both this runner and the report, and it reads them later
                        // on a pool thread, so the report should not be changed after submission.
                        ApiCallTask job = new ApiCallTask(this, securityReport);
                        RatioTracker.track(ArrowRef.defaultRatio);
                        Tracker.track(ValueQualifierTypeAdapter.counter);
                        // Returns right after queueing. An exception inside ApiCallTask stays in
                        // the discarded Future and never reaches this caller.
                        executor.submit(job);
                        return null;
                    }
                case 11:
                    {
                        SecureRequest request = (SecureRequest) __a[0];
                        // Queues the request the same way: the caller gets null at once, and
                        // failures inside EnqueueTask do not reach this code.
                        this.executor.submit(new EnqueueTask(this, request));
                        return null;
                    }
                case 12:
                    {
                        short firstKey = (short) (OffsetSource.getIntValue() ^ 0x9d0);
                        int maskSeed = OffsetSource.getIntValue();
                        // (~s | 0xfffff677) & (s | 0x988) is s XOR 0x988, because 0xfffff677 is
                        // the complement of 0x988.
                        short firstMask = (short) ((~maskSeed | 0xfffff677) & (maskSeed | 0x988));
                        int[] firstClassChars = new int[25];
                        CodePointReader firstClassReader = new CodePointReader("");
                        int firstClassLength = 0;
                        while (firstClassReader.hasMore()) {
                            int codePoint = firstClassReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            // Adds the index to firstKey; the offset minus that total is then
                            // added to firstMask on the next lines.
                            int total = firstKey;
                            int index = firstClassLength;
                            while (index != 0) {
                                int sum = total ^ index;
                                index = (index & total) << 1;
                                total = sum;
                            }
                            int shifted = offset - total;
                            firstClassChars[firstClassLength] = codec.transform((shifted & firstMask) + (shifted | firstMask));
                            // Adds 1 by carry propagation: for length 3 the loop gives 3 XOR 1 =
                            // 2, carry 2, then 2 XOR 2 = 0, carry 4, then 0 XOR 4 = 4.
                            int carry = 1;
                            while (carry != 0) {
                                int sum = firstClassLength ^ carry;
                                carry = (firstClassLength & carry) << 1;
                                firstClassLength = sum;
                            }
                        }
                        Class firstClass = ReflectionHelper.classFromCodePoints(0, firstClassLength, firstClassChars);
                        short firstMethodKey = (short) (SeededRandom.getIntValue() ^ 0xffffa2e6);
                        int[] firstMethodChars = new int[2];
                        CodePointReader firstMethodReader = new CodePointReader("");
                        int firstMethodLength = 0;
                        while (firstMethodReader.hasMore()) {
                            int codePoint = firstMethodReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            short[] keys = KeyTable.keys;
                            // Because + binds tighter than ^, this is tableKey XOR (2 ×
                            // firstMethodKey + index).
                            int key = keys[firstMethodLength % keys.length] ^ firstMethodKey + firstMethodKey + firstMethodLength;
                            firstMethodChars[firstMethodLength] = codec.transform((key & offset) + (offset | key));
                            firstMethodLength++;
                        }
                        // The method is looked up on firstClass with no parameter types, and the
                        // call below invokes it on this object, so this runner must be an instance
                        // of firstClass.
                        Method firstMethod = ReflectionHelper.methodFromCodePoints(firstMethodChars, 0, firstMethodLength, firstClass, null);
                        try {
                            firstMethod.setAccessible(true);
                            // This call runs first; if its cause is thrown here, the second method
                            // below never runs.
                            firstMethod.invoke(this, null);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        short secondKey = (short) (SeedGenerator.getIntValue() ^ 0xffffed9d);
                        int[] secondClassChars = new int[25];
                        CodePointReader secondClassReader = new CodePointReader("");
                        int secondClassLength = 0;
                        while (secondClassReader.hasMore()) {
                            int codePoint = secondClassReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            // The key is twice secondKey plus the index; (a & b) + (a | b) then
                            // adds the offset.
                            int key = secondKey + secondKey + secondClassLength;
                            secondClassChars[secondClassLength] = codec.transform((key & offset) + (offset | key));
                            int carry = 1;
                            while (carry != 0) {
                                int sum = secondClassLength ^ carry;
                                carry = (secondClassLength & carry) << 1;
                                secondClassLength = sum;
                            }
                        }
                        Class secondClass = ReflectionHelper.classFromCodePoints(0, secondClassLength, secondClassChars);
                        short secondMethodKey = (short) (SeededRandom.getIntValue() ^ 0xffffe892);
                        int[] secondMethodChars = new int[2];
                        CodePointReader secondMethodReader = new CodePointReader("");
                        int secondMethodLength = 0;
                        while (secondMethodReader.hasMore()) {
                            int codePoint = secondMethodReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            int doubled = secondMethodKey + secondMethodKey;
                            // The two leading arguments always add up to 2 × secondMethodKey +
                            // index.
                            secondMethodChars[secondMethodLength] = ReflectionHelper.decodeAdded(doubled & secondMethodLength, doubled | secondMethodLength, offset, codec);
                            int carry = 1;
                            while (carry != 0) {
                                int sum = secondMethodLength ^ carry;
                                carry = (secondMethodLength & carry) << 1;
                                secondMethodLength = sum;
                            }
                        }
                        Method secondMethod = ReflectionHelper.methodFromCodePoints(secondMethodChars, 0, secondMethodLength, secondClass, null);
                        try {
                            secondMethod.setAccessible(true);
                            // Runs only after the first call returned normally, which keeps the
                            // two calls in a fixed order.
                            secondMethod.invoke(this, null);
                            return null;
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                default:
                    // The inner switch reuses __rem. Any value without a case here goes on to
                    // dispatchPrimary with the same remainder.
                    switch (__rem) {
                        case 18:
                            {
                                // Starts an empty AppInfo, fills it field by field below and
                                // returns it; no field is filled if the first reflective call
                                // fails.
                                AppInfo appInfo = new AppInfo();
                                // The context is read from a static holder; a null context makes
                                // the invoke below throw NullPointerException.
                                Context context = AppContextHolder.appContext;
                                int seed = SecureRandomSource.getIntValue();
                                // The key (~s | c) & (s | ~c) is the complement of s XOR c, since
                                // 0xffff8fd3 is the complement of 0x702c.
                                short classKey = (short) ((~seed | 0x702c) & (seed | 0xffff8fd3));
                                int stepSeed = SecureRandomSource.getIntValue();
                                short classStep = (short) ((~stepSeed | 0x758d) & (stepSeed | 0xffff8a72));
                                int[] classChars = new int[23];
                                CodePointReader classReader = new CodePointReader("");
                                int classLength = 0;
                                while (classReader.hasMore()) {
                                    int codePoint = classReader.readCodePoint();
                                    CharCodec codec = CharCodec.select(codePoint);
                                    // The multiplication binds tighter than ^, so the key is
                                    // (index × step) XOR classKey, plus the offset.
                                    classChars[classLength] = codec.transform((classLength * classStep ^ classKey) + codec.offset(codePoint));
                                    int carry = 1;
                                    while (carry != 0) {
                                        int sum = classLength ^ carry;
                                        carry = (classLength & carry) << 1;
                                        classLength = sum;
                                    }
                                }
                                Class contextClass = ReflectionHelper.classFromCodePoints(0, classLength, classChars);
                                int firstSeed = SecureRandomSource.getIntValue();
                                int secondSeed = SecureRandomSource.getIntValue();
                                // getMethod with a null parameter array looks for a public method
                                // with no parameters on the decoded class.
                                Method method = contextClass.getMethod(PairDecoder.decode("",
                                        (short) ((~firstSeed | 0x3066) & (firstSeed | 0xffffcf99)),
                                        (short) ((~secondSeed | 0x369) & (secondSeed | 0xfffffc96))), null);
                                Object result;
                                try {
                                    method.setAccessible(true);
                                    // Called on the stored context. The context must be an
                                    // instance of the class, or invoke throws
                                    // IllegalArgumentException.
                                    result = method.invoke(context, null);
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                // The result must be a String or null; any other type throws
                                // ClassCastException and no AppInfo is returned.
                                appInfo.setContextValue((String) result);
                                appInfo.setAppVersion(DeviceInfoProvider.getInstance().getAppVersion());
                                short constantKey = (short) (SeedGenerator.getIntValue() ^ 0xffffc4dc);
                                int[] constantChars = new int[10];
                                CodePointReader constantReader = new CodePointReader("");
                                int constantLength = 0;
                                while (constantReader.hasMore()) {
                                    int codePoint = constantReader.readCodePoint();
                                    CharCodec codec = CharCodec.select(codePoint);
                                    // The subtracted key is constantKey XOR index, so it changes
                                    // with each position.
                                    constantChars[constantLength] = codec.transform(codec.offset(codePoint) - (constantKey ^ constantLength));
                                    constantLength = (constantLength | 1) + (constantLength & 1);
                                }
                                appInfo.setLabel(new String(constantChars, 0, constantLength));
                                // Each getter calls DeviceInfoProvider.getInstance() again instead
                                // of keeping the provider in a variable.
                                appInfo.setPermissions(DeviceInfoProvider.getInstance().getRequestedPermissions());
                                appInfo.setSignature(DeviceInfoProvider.getInstance().getSignature());
                                return appInfo;
                            }
                        case 19:
                            {
                                // Built entirely from Build constants and DeviceInfoProvider
                                // getters; nothing in this case uses reflection.
                                DeviceInfo deviceInfo = new DeviceInfo();
                                deviceInfo.setFingerprint(Build.FINGERPRINT);
                                // The true argument is passed to getAndroidId unchanged; its
                                // meaning lies in DeviceInfoProvider.
                                deviceInfo.setDeviceId(DeviceInfoProvider.getInstance().getAndroidId(true));
                                deviceInfo.setRemainingBatteryPercentage(DeviceInfoProvider.getInstance().getBatteryLevel());
                                // The value stored in each percentage setter is exactly what the
                                // provider returns; nothing here converts or rounds it.
                                deviceInfo.setAvailableInternalStoragePercentage(DeviceInfoProvider.getInstance().getMemoryUsage());
                                deviceInfo.setAvailableExternalStoragePercentage(DeviceInfoProvider.getInstance().getStorageUsage(StorageType.EXTERNAL));
                                deviceInfo.setUsingMemoryPercentage(DeviceInfoProvider.getInstance().getStorageUsage(StorageType.MEMORY));
                                deviceInfo.setManufacturer(Build.MANUFACTURER);
                                deviceInfo.setModel(Build.MODEL);
                                deviceInfo.setOsVersion(Build.VERSION.RELEASE);
                                int seed = SecureRandomSource.getIntValue();
                                // (~s | 0x7b4f) & (s | 0xffff84b0) is the complement of s XOR
                                // 0x7b4f.
                                short constantKey = (short) ((~seed | 0x7b4f) & (seed | 0xffff84b0));
                                int[] constantChars = new int[7];
                                CodePointReader constantReader = new CodePointReader("");
                                int constantLength = 0;
                                while (constantReader.hasMore()) {
                                    int codePoint = constantReader.readCodePoint();
                                    CharCodec codec = CharCodec.select(codePoint);
                                    // Three times the key plus the index plus the offset; for
                                    // example, key 2 at index 1 with offset 5 gives 12.
                                    constantChars[constantLength] = codec.transform(constantKey + constantKey + constantKey + constantLength + codec.offset(codePoint));
                                    int carry = 1;
                                    while (carry != 0) {
                                        int sum = constantLength ^ carry;
                                        carry = (constantLength & carry) << 1;
                                        constantLength = sum;
                                    }
                                }
                                deviceInfo.setLabel(new String(constantChars, 0, constantLength));
                                return deviceInfo;
                            }
                        case 20:
                            {
                                // Holds the first exception that ends the lookup, so the logging
                                // at the end of the case always has an error to report.
                                Throwable error;
                                contextLookup: {
                                    Context context;
                                    try {
                                        // If reading the holder throws an Exception, the lookup is
                                        // abandoned and the error goes to the log below.
                                        context = AppContextHolder.appContext;
                                    } catch (Exception e) {
                                        error = e;
                                        break contextLookup;
                                    }
                                    int seed = SecureRandomSource.getIntValue();
                                    short classKey = (short) ((~seed | 0x4bf5) & (seed | 0xffffb40a));
                                    int stepSeed = SecureRandomSource.getIntValue();
                                    short classStep = (short) ((~stepSeed | 0x23f9) & (stepSeed | 0xffffdc06));
                                    int[] classChars = new int[23];
                                    CodePointReader classReader = new CodePointReader("");
                                    int classLength = 0;
                                    while (classReader.hasMore()) {
                                        int codePoint = classReader.readCodePoint();
                                        CharCodec codec = CharCodec.select(codePoint);
                                        int offset = codec.offset(codePoint);
                                        short[] keys = KeyTable.keys;
                                        // The table index wraps with %, so positions beyond the
                                        // table length reuse earlier keys.
                                        short tableKey = keys[classLength % keys.length];
                                        int doubled = classKey + classKey;
                                        int scaled = classLength * classStep;
                                        // Because + binds tighter than ^, this is tableKey XOR (2
                                        // × classKey + index × classStep).
                                        int key = tableKey ^ (doubled & scaled) + (doubled | scaled);
                                        classChars[classLength] = codec.transform((key & offset) + (offset | key));
                                        classLength++;
                                    }
                                    String className = new String(classChars, 0, classLength);
                                    methodLookup: {
                                        Class contextClass;
                                        try {
                                            // A class name that cannot be loaded is caught as an
                                            // Exception, and the case goes on to log it, not to
                                            // throw.
                                            contextClass = Class.forName(className);
                                        } catch (Exception e) {
                                            error = e;
                                            break methodLookup;
                                        }
                                        int nameSeed = SeedGenerator.getIntValue();
                                        String methodName = MethodNameDecoder.decode("",
                                                (short) ((~nameSeed | 0x97a) & (nameSeed | 0xfffff685)));
                                        try {
                                            Method method = contextClass.getMethod(methodName, null);
                                            Object result;
                                            try {
                                                method.setAccessible(true);
                                                // The invoked method runs on the stored context, and
                                                // its return value is cast to Context for
                                                // LocationProvider.
                                                result = method.invoke(context, null);
                                            } catch (InvocationTargetException e) {
                                                // The cause thrown here is caught by the surrounding
                                                // catch when it is an Exception, so that error is
                                                // logged as well; an Error still escapes.
                                                throw e.getCause();
                                            }
                                            LocationProvider provider = LocationProvider.from((Context) result);
                                            GeoLocation location;
                                            double longitude;
                                            // The primary location is preferred. The secondary one
                                            // is used only when the primary is missing, a
                                            // secondary provider exists and it returns a non-null
                                            // location.
                                            if (provider.hasPrimaryLocation()) {
                                                location = new GeoLocation();
                                                location.setLatitude(provider.getPrimaryLocation().getLatitude());
                                                // getPrimaryLocation is called twice, once for
                                                // latitude and once for longitude, so both values
                                                // must come from the same location object for a
                                                // consistent point.
                                                longitude = provider.getPrimaryLocation().getLongitude();
                                            } else {
                                                if (!provider.hasSecondaryProvider() || provider.getSecondaryLocation() == null) {
                                                    // This unlabeled break leaves the inner switch, not
                                                    // the labelled blocks, so the method goes to the
                                                    // final return null without logging anything.
                                                    break;
                                                }
                                                location = new GeoLocation();
                                                location.setLatitude(provider.getSecondaryLocation().getLatitude());
                                                longitude = provider.getSecondaryLocation().getLongitude();
                                            }
                                            // Both branches set the longitude here, after the
                                            // latitude.
                                            location.setLongitude(longitude);
                                            return location;
                                        } catch (Exception e) {
                                            error = e;
                                        }
                                    }
                                }
                                // Reached only through the error paths, so error is always set
                                // here. The stack trace is logged before the short message.
                                SoftPosLogger.logStackTrace(error, false);
                                String simpleName = getClass().getSimpleName();
                                StringBuilder builder = new StringBuilder();
                                int messageSeed = SecureRandomSource.getIntValue();
                                // ~s & ~c | c & s is the complement of s XOR c.
                                short messageKey = (short) (~messageSeed & ~0x1ba4 | 0x1ba4 & messageSeed);
                                int[] messageChars = new int[20];
                                CodePointReader messageReader = new CodePointReader("");
                                int messageLength = 0;
                                while (messageReader.hasMore()) {
                                    int codePoint = messageReader.readCodePoint();
                                    CharCodec codec = CharCodec.select(codePoint);
                                    int offset = codec.offset(codePoint);
                                    // The index XOR the key, written with ~ and |, to which the
                                    // carry loop then adds the offset.
                                    int total = ~messageLength & messageKey | ~messageKey & messageLength;
                                    while (offset != 0) {
                                        int sum = total ^ offset;
                                        offset = (offset & total) << 1;
                                        total = sum;
                                    }
                                    messageChars[messageLength] = codec.transform(total);
                                    int carry = 1;
                                    while (carry != 0) {
                                        int sum = messageLength ^ carry;
                                        carry = (messageLength & carry) << 1;
                                        messageLength = sum;
                                    }
                                }
                                SoftPosLogger.e(simpleName,
                                        builder.append(new String(messageChars, 0, messageLength)).append(error.getLocalizedMessage()).toString());
                                // The caller gets null in both cases: when no location is found
                                // and when the lookup fails.
                                return null;
                            }
                        case 21:
                            {
                                // nextInt(4) gives 0 to 3, and each value reaches exactly one
                                // branch. Choice 0 runs the last block, 1 the block after the
                                // three nested ifs, 2 the block after the inner two, and 3 the
                                // innermost one.
                                int choice = new Random().nextInt(4);
                                if (choice != 0) {
                                    if (choice != 1) {
                                        if (choice != 2) {
                                            if (choice != 3) {
                                                // nextInt(4) never gives a value above 3, so this
                                                // break is not reached.
                                                break;
                                            }
                                            // Class.forName initialises the class on first load,
                                            // and the decoded name must resolve, or the exception
                                            // leaves through __rethrow.
                                            Class targetClass = Class.forName(NameDecoder.decode("",
                                                    (short) (NoiseSource.getIntValue() ^ 0xfffff1f0)));
                                            short methodKey = (short) (SeededRandom.getIntValue() ^ 0xffff8682);
                                            short methodStep = (short) (SeededRandom.getIntValue() ^ 0xffffade7);
                                            int[] methodChars = new int[2];
                                            CodePointReader methodReader = new CodePointReader("");
                                            int methodLength = 0;
                                            while (methodReader.hasMore()) {
                                                int codePoint = methodReader.readCodePoint();
                                                CharCodec codec = CharCodec.select(codePoint);
                                                // The leading arguments (key & index) and (key |
                                                // index) add up to methodKey + index.
                                                methodChars[methodLength] = SoftPosHelpers.decodeMasked(methodKey & methodLength, methodKey | methodLength, codec.offset(codePoint), methodStep, codec);
                                                int carry = 1;
                                                while (carry != 0) {
                                                    int sum = methodLength ^ carry;
                                                    carry = (methodLength & carry) << 1;
                                                    methodLength = sum;
                                                }
                                            }
                                            Method method = ReflectionHelper.methodFromCodePoints(methodChars, 0, methodLength, targetClass, null);
                                            try {
                                                method.setAccessible(true);
                                                // Each branch invokes its no-argument method on this
                                                // object and returns null; a thrown cause leaves
                                                // through __rethrow.
                                                method.invoke(this, null);
                                                return null;
                                            } catch (InvocationTargetException e) {
                                                throw e.getCause();
                                            }
                                        }
                                        int seed = SeedGenerator.getIntValue();
                                        Class<?> targetClass = Class.forName(TypeDecoder.decode("",
                                                (short) (~seed & ~0x4d13 | 0x4d13 & seed)));
                                        int maskSeed = MaskSource.getIntValue();
                                        // The first key is (~s | 0xffff9f4e) & (s | 0x60b1), which
                                        // is s XOR 0x60b1. The second key is a second draw from
                                        // MaskSource.
                                        Method method = targetClass.getMethod(KeyedDecoder.decode("",
                                                (short) ((~maskSeed | 0xffff9f4e) & (maskSeed | 0x60b1)),
                                                (short) (MaskSource.getIntValue() ^ 0x4fe2)), null);
                                        try {
                                            method.setAccessible(true);
                                            method.invoke(this, null);
                                            return null;
                                        } catch (InvocationTargetException e) {
                                            throw e.getCause();
                                        }
                                    }
                                    int seed = OffsetSource.getIntValue();
                                    // The class key is the seed XOR 0x17a0.
                                    short classKey = (short) (~seed & 0x17a0 | ~0x17a0 & seed);
                                    int[] classChars = new int[25];
                                    CodePointReader classReader = new CodePointReader("");
                                    int classLength = 0;
                                    while (classReader.hasMore()) {
                                        int codePoint = classReader.readCodePoint();
                                        CharCodec codec = CharCodec.select(codePoint);
                                        int offset = codec.offset(codePoint);
                                        short[] keys = KeyTable.keys;
                                        short tableKey = keys[classLength % keys.length];
                                        int addend = classKey;
                                        // total starts as classKey and the loop adds classKey
                                        // again, giving twice the key.
                                        int total = addend;
                                        while (addend != 0) {
                                            int sum = total ^ addend;
                                            addend = (addend & total) << 1;
                                            total = sum;
                                        }
                                        // Because + binds tighter than ^, this is tableKey XOR (2
                                        // × classKey + index).
                                        int key = tableKey ^ (total & classLength) + (total | classLength);
                                        classChars[classLength] = codec.transform((key & offset) + (offset | key));
                                        int carry = 1;
                                        while (carry != 0) {
                                            int sum = classLength ^ carry;
                                            carry = (classLength & carry) << 1;
                                            classLength = sum;
                                        }
                                    }
                                    Class targetClass = ReflectionHelper.classFromCodePoints(0, classLength, classChars);
                                    int methodSeed = OffsetSource.getIntValue();
                                    // (~s | 0xfffff464) & (s | 0xb9b) is s XOR 0xb9b, because
                                    // 0xfffff464 is the complement of 0xb9b.
                                    short methodKey = (short) ((~methodSeed | 0xfffff464) & (methodSeed | 0xb9b));
                                    int[] methodChars = new int[2];
                                    CodePointReader methodReader = new CodePointReader("");
                                    int methodLength = 0;
                                    while (methodReader.hasMore()) {
                                        int codePoint = methodReader.readCodePoint();
                                        CharCodec codec = CharCodec.select(codePoint);
                                        int offset = codec.offset(codePoint);
                                        // Twice the key plus the index, by carry addition; the
                                        // offset is then added with a plain +.
                                        int total = methodKey + methodKey;
                                        int index = methodLength;
                                        while (index != 0) {
                                            int sum = total ^ index;
                                            index = (total & index) << 1;
                                            total = sum;
                                        }
                                        methodChars[methodLength] = codec.transform(total + offset);
                                        methodLength = (methodLength | 1) + (methodLength & 1);
                                    }
                                    Method method = ReflectionHelper.methodFromCodePoints(methodChars, 0, methodLength, targetClass, null);
                                    try {
                                        method.setAccessible(true);
                                        method.invoke(this, null);
                                        return null;
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                }
                                int seed = NoiseSource.getIntValue();
                                // (~s | 0x5c2b) & (s | 0xffffa3d4) is the complement of s XOR
                                // 0x5c2b.
                                short classKey = (short) ((~seed | 0x5c2b) & (seed | 0xffffa3d4));
                                int[] classChars = new int[25];
                                CodePointReader classReader = new CodePointReader("");
                                int classLength = 0;
                                while (classReader.hasMore()) {
                                    int codePoint = classReader.readCodePoint();
                                    CharCodec codec = CharCodec.select(codePoint);
                                    int offset = codec.offset(codePoint);
                                    int doubled = classKey + classKey;
                                    // The two leading arguments add up to 2 × classKey + index.
                                    classChars[classLength] = ReflectionHelper.decodeAdded(doubled & classLength, doubled | classLength, offset, codec);
                                    int carry = 1;
                                    while (carry != 0) {
                                        int sum = classLength ^ carry;
                                        carry = (classLength & carry) << 1;
                                        classLength = sum;
                                    }
                                }
                                Class targetClass = ReflectionHelper.classFromCodePoints(0, classLength, classChars);
                                int maskSeed = MaskSource.getIntValue();
                                // Both method keys are seeds XORed with a constant, since each
                                // mask pair is a constant and its complement.
                                short methodKey = (short) ((~maskSeed | 0xffffe54a) & (maskSeed | 0x1ab5));
                                int stepSeed = MaskSource.getIntValue();
                                short methodStep = (short) ((~stepSeed | 0xffffc4fc) & (stepSeed | 0x3b03));
                                int[] methodChars = new int[2];
                                CodePointReader methodReader = new CodePointReader("");
                                int methodLength = 0;
                                while (methodReader.hasMore()) {
                                    int codePoint = methodReader.readCodePoint();
                                    CharCodec codec = CharCodec.select(codePoint);
                                    int offset = codec.offset(codePoint);
                                    short[] keys = KeyTable.keys;
                                    short tableKey = keys[methodLength % keys.length];
                                    int scaled = methodLength * methodStep;
                                    // (a & b) + (a | b) is a + b, so the key is index × step +
                                    // methodKey, and the subtracted amount is tableKey XOR that
                                    // key.
                                    int key = (scaled & methodKey) + (scaled | methodKey);
                                    methodChars[methodLength] = codec.transform(offset - (~tableKey & key | ~key & tableKey));
                                    methodLength = (methodLength | 1) + (methodLength & 1);
                                }
                                Method method = ReflectionHelper.methodFromCodePoints(methodChars, 0, methodLength, targetClass, null);
                                try {
                                    method.setAccessible(true);
                                    method.invoke(this, null);
                                    return null;
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                            }
                        default:
                            // Passes the remainder, not the original code, so dispatchPrimary's
                            // own % leaves it unchanged as long as both reads of the divisor give
                            // the same value.
                            return dispatchPrimary(__rem, __a);
                    }
                    // Reached only when a case above breaks out of the inner switch, that is, when
                    // case 20 finds no location.
                    return null;
            }
        } catch (Throwable __t) {
            // Rethrows the same throwable object without wrapping it, so callers see its real type
            // and stack trace.
            throw __rethrow(__t);
        }
    }

    private Object dispatchPrimary(int __op, Object... __a) {
        try {
            // Applies % again; since the incoming value is already a remainder smaller than the
            // divisor, it keeps the same value when the divisor value repeats.
            int __rem = __op % (SeededRandom.getIntValue() ^ 0xf9edff39);
            // Starting value for the countdown loop in case 2; the loop uses it directly instead
            // of a new local.
            int countdown = 8;
            // Write index for the separator in case 4. It is declared outside the switch, so it
            // starts at 0 on every call.
            int separatorLength = 0;
            // Cases that break instead of returning must assign both simpleName and message,
            // because the shared log call after the switch reads them.
            String simpleName;
            String message;
            switch (__rem) {
                case 1:
                    {
                        // Each step runs only if the previous one did not throw. The first
                        // Exception stops the rest, is logged, and is then swallowed.
                        try {
                            LogWorker.immediateSendLog();
                            new LogFlushTask().execute();
                            // DatabaseResetTask runs on the pool, so the Starter on the next line
                            // may start before the reset has finished.
                            this.executor.submit(new DatabaseResetTask(this));
                            // The Starter is built with the context from AppContextHolder; a null
                            // context is passed to its constructor as is.
                            new Starter(AppContextHolder.appContext).start();
                        } catch (Exception e) {
                            SoftPosLogger.logStackTrace(e, false);
                        }
                        ExceptionSource exceptionSource = new ExceptionSource();
                        int noise = NoiseSource.getIntValue();
                        // (~n | 0x3e04) & (n | 0xffffc1fb) is the complement of n XOR 0x3e04.
                        short classKey = (short) ((~noise | 0x3e04) & (noise | 0xffffc1fb));
                        short classStep = (short) (NoiseSource.getIntValue() ^ 0xffff939c);
                        int[] classChars = new int[25];
                        CodePointReader classReader = new CodePointReader("");
                        int classLength = 0;
                        while (classReader.hasMore()) {
                            int codePoint = classReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            // Subtracts (index × step) XOR classKey, since * binds tighter than ^.
                            classChars[classLength] = codec.transform(codec.offset(codePoint) - (classLength * classStep ^ classKey));
                            int carry = 1;
                            while (carry != 0) {
                                int sum = classLength ^ carry;
                                carry = (classLength & carry) << 1;
                                classLength = sum;
                            }
                        }
                        Class exceptionClass = ReflectionHelper.classFromCodePoints(0, classLength, classChars);
                        int mask = MaskSource.getIntValue();
                        short methodKey = (short) (~mask & 0x2e1a | ~0x2e1a & mask);
                        short methodStep = (short) (MaskSource.getIntValue() ^ 0x1b31);
                        int[] methodChars = new int[3];
                        CodePointReader methodReader = new CodePointReader("");
                        int methodLength = 0;
                        while (methodReader.hasMore()) {
                            int codePoint = methodReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            // Adds the index and then the offset to methodKey; methodStep is added
                            // last with a plain +.
                            int total = methodKey;
                            int index = methodLength;
                            while (index != 0) {
                                int sum = total ^ index;
                                index = (index & total) << 1;
                                total = sum;
                            }
                            while (offset != 0) {
                                int sum = total ^ offset;
                                offset = (offset & total) << 1;
                                total = sum;
                            }
                            methodChars[methodLength] = codec.transform(total + methodStep);
                            methodLength++;
                        }
                        Method method = ReflectionHelper.methodFromCodePoints(methodChars, 0, methodLength, exceptionClass, null);
                        Object result;
                        try {
                            method.setAccessible(true);
                            // Invoked on the new ExceptionSource, so the method is an instance
                            // method of the decoded class, and ExceptionSource must be an instance
                            // of it.
                            result = method.invoke(exceptionSource, null);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        // Always ends case 1 by throwing the returned object. A null result throws
                        // NullPointerException, and a result that is not a RuntimeException throws
                        // ClassCastException.
                        throw (RuntimeException) result;
                    }
                case 2:
                    {
                        // Called with the shared ratio before the class lookup, so it runs even if
                        // the reflective call fails.
                        ClipRef.clearState(ArrowRef.defaultRatio);
                        short classKey = (short) (SecureRandomSource.getIntValue() ^ 0xffff89f3);
                        int[] classChars = new int[25];
                        CodePointReader classReader = new CodePointReader("");
                        int classLength = 0;
                        while (classReader.hasMore()) {
                            int codePoint = classReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            // decodeShifted takes the raw key and the index as separate arguments,
                            // unlike the paired (&, |) form used elsewhere.
                            classChars[classLength] = ReflectionHelper.decodeShifted(classKey, classLength, codec.offset(codePoint), codec);
                            classLength = (classLength | 1) + (classLength & 1);
                        }
                        Class targetClass = ReflectionHelper.classFromCodePoints(0, classLength, classChars);
                        int salt = SaltSource.getIntValue();
                        // (~s | 0x5fb6) & (s | 0xffffa049) is the complement of s XOR 0x5fb6.
                        short methodKey = (short) ((~salt | 0x5fb6) & (salt | 0xffffa049));
                        int stepSalt = SaltSource.getIntValue();
                        short methodStep = (short) ((~stepSalt | 0x17ed) & (stepSalt | 0xffffe812));
                        int[] methodChars = new int[2];
                        CodePointReader methodReader = new CodePointReader("");
                        int methodLength = 0;
                        while (methodReader.hasMore()) {
                            int codePoint = methodReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            int scaled = methodLength * methodStep;
                            // The key is (index × step) XOR methodKey, written as (~a & b | ~b &
                            // a).
                            int key = ~scaled & methodKey | ~methodKey & scaled;
                            methodChars[methodLength] = codec.transform((key & offset) + (offset | key));
                            methodLength++;
                        }
                        Method method = SoftPosHelpers.findMethod(methodChars, 0, methodLength, targetClass, null);
                        try {
                            method.setAccessible(true);
                            // A static no-argument call with its result ignored; the case goes on
                            // only if it returns normally.
                            method.invoke(null, null);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (ValueCheck.isFlagged(HashState.value)) {
                            ClipRef.clearState(0.03F);
                        }
                        Class ownClass = getClass();
                        // The update (c & ~3) + (c | 0xfffffffc) is c - 4, so starting at 8 the
                        // loop calls clearState(8) and clearState(4), then stops at 0.
                        for (; countdown > 0; countdown = (countdown & ~3) + (countdown | 0xfffffffc)) {
                            ClipRef.clearState(countdown);
                        }
                        simpleName = ownClass.getSimpleName();
                        int seed = SecureRandomSource.getIntValue();
                        short messageKey = (short) (~seed & ~0x73c1 | 0x73c1 & seed);
                        short messageStep = (short) (SecureRandomSource.getIntValue() ^ 0xffffc653);
                        int[] messageChars = new int[33];
                        CodePointReader messageReader = new CodePointReader("");
                        int messageLength = 0;
                        while (messageReader.hasMore()) {
                            int codePoint = messageReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            // The two leading arguments add up to messageKey + index; the step
                            // goes to decodeMixed unchanged.
                            messageChars[messageLength] = ReflectionHelper.decodeMixed(messageKey & messageLength, messageKey | messageLength, codec.offset(codePoint), messageStep, codec);
                            int carry = 1;
                            while (carry != 0) {
                                int sum = messageLength ^ carry;
                                carry = (messageLength & carry) << 1;
                                messageLength = sum;
                            }
                        }
                        message = new String(messageChars, 0, messageLength);
                        RatioRecorder.record(ArrowRef.defaultRatio);
                        ClipRef.clearState(ArrowRef.defaultRatio);
                        // Leaves the switch so the shared log call writes simpleName and message.
                        break;
                    }
                case 3:
                    {
                        if (ValueCheck.isFlagged(ActivityState.counter)) {
                            ClipRef.clearState(0.01F);
                        }
                        // Processes pending entries before new tokens are added to
                        // PayloadLoader3.entries further down.
                        PayloadLoader3.processEntries();
                        int workerCount = WorkerTaskRef.counter;
                        String text = TextStateHolder.text;
                        // The loop body always breaks on its first pass, because a length is never
                        // negative. If the text is empty, the body never runs and
                        // MessageDecoder.message is left unchanged; a null text throws.
                        for (int position = 0; position < text.length(); position += 2) {
                            int length = text.length();
                            MessageDecoder.message = text;
                            TextInspector.inspect(text);
                            if (TextFilter.matches(text) || length >= 0) {
                                break;
                            }
                        }
                        int seed = SeedGenerator.getIntValue();
                        // The key is the complement of seed XOR 0x494a, written as (~s & ~c | c &
                        // s).
                        Class firstClass = Class.forName(ClassNameDecoder.decode("",
                                (short) (~seed & ~0x494a | 0x494a & seed)));
                        short firstKey = (short) (SecureRandomSource.getIntValue() ^ 0xffffc1ef);
                        int[] firstMethodChars = new int[2];
                        CodePointReader firstMethodReader = new CodePointReader("");
                        int firstMethodLength = 0;
                        while (firstMethodReader.hasMore()) {
                            int codePoint = firstMethodReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            int addend = firstKey;
                            // total starts as firstKey and the loop doubles it, the next line adds
                            // firstKey again for three times the key, and the index is then added.
                            int total = addend;
                            while (addend != 0) {
                                int sum = total ^ addend;
                                addend = (addend & total) << 1;
                                total = sum;
                            }
                            int shifted = total + firstKey;
                            int key = (shifted & firstMethodLength) + (shifted | firstMethodLength);
                            firstMethodChars[firstMethodLength] = codec.transform((key & offset) + (offset | key));
                            int carry = 1;
                            while (carry != 0) {
                                int sum = firstMethodLength ^ carry;
                                carry = (firstMethodLength & carry) << 1;
                                firstMethodLength = sum;
                            }
                        }
                        Method firstMethod = SoftPosHelpers.findMethod(firstMethodChars, 0, firstMethodLength, firstClass, null);
                        Object firstResult;
                        try {
                            firstMethod.setAccessible(true);
                            // Static no-argument call. Its result becomes the first value in the
                            // token and in WatchThread, and must be a String or null.
                            firstResult = firstMethod.invoke(null, null);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        String firstValue = (String) firstResult;
                        short probeKey = (short) (SecureRandomSource.getIntValue() ^ 0xffff9537);
                        int probeSeed = SecureRandomSource.getIntValue();
                        short probeStep = (short) ((~probeSeed | 0x4052) & (probeSeed | 0xffffbfad));
                        int[] probeChars = new int[1];
                        CodePointReader probeReader = new CodePointReader("");
                        int probeLength = 0;
                        while (probeReader.hasMore()) {
                            int codePoint = probeReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            short[] keys = KeyTable.keys;
                            short tableKey = keys[probeLength % keys.length];
                            int doubled = probeKey + probeKey;
                            int scaled = probeLength * probeStep;
                            // Because + binds tighter than ^, this is tableKey XOR (2 × probeKey +
                            // index × probeStep), and the carry loop then adds the offset.
                            int key = tableKey ^ (doubled & scaled) + (doubled | scaled);
                            while (offset != 0) {
                                int sum = key ^ offset;
                                offset = (offset & key) << 1;
                                key = sum;
                            }
                            probeChars[probeLength] = codec.transform(key);
                            probeLength = (probeLength | 1) + (probeLength & 1);
                        }
                        // Room for one code point only; the length check below compares against
                        // 25.
                        String lengthProbe = new String(probeChars, 0, probeLength);
                        if (lengthProbe.length() > 25) {
                            Tracker.track(lengthProbe.length());
                        }
                        short secondKey = (short) (OffsetSource.getIntValue() ^ 0xa88);
                        int[] secondClassChars = new int[25];
                        CodePointReader secondClassReader = new CodePointReader("");
                        int secondClassLength = 0;
                        while (secondClassReader.hasMore()) {
                            int codePoint = secondClassReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            int doubled = secondKey + secondKey;
                            // The two leading arguments add up to three times secondKey; the index
                            // and the offset are passed separately.
                            secondClassChars[secondClassLength] = SoftPosHelpers.decodeCodePoint(doubled & secondKey, doubled | secondKey, secondClassLength, offset, codec);
                            secondClassLength++;
                        }
                        Class secondClass = ReflectionHelper.classFromCodePoints(0, secondClassLength, secondClassChars);
                        int maskSeed = MaskSource.getIntValue();
                        short secondMethodKey = (short) (~maskSeed & 0x5305 | ~0x5305 & maskSeed);
                        int[] secondMethodChars = new int[2];
                        CodePointReader secondMethodReader = new CodePointReader("");
                        int secondMethodLength = 0;
                        while (secondMethodReader.hasMore()) {
                            int codePoint = secondMethodReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            // The key is index XOR secondMethodKey, and (a & b) + (a | b) then
                            // adds the offset.
                            int key = ~secondMethodLength & secondMethodKey | ~secondMethodKey & secondMethodLength;
                            secondMethodChars[secondMethodLength] = codec.transform((key & offset) + (offset | key));
                            int carry = 1;
                            while (carry != 0) {
                                int sum = secondMethodLength ^ carry;
                                carry = (secondMethodLength & carry) << 1;
                                secondMethodLength = sum;
                            }
                        }
                        Method secondMethod = SoftPosHelpers.findMethod(secondMethodChars, 0, secondMethodLength, secondClass, null);
                        Object secondResult;
                        try {
                            secondMethod.setAccessible(true);
                            secondResult = secondMethod.invoke(null, null);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        String secondValue = (String) secondResult;
                        // Empties PlaceholderState.value only when the token matches; otherwise it
                        // keeps its old value.
                        if (TextFilter.matches(TokenState.token)) {
                            PlaceholderState.value = "";
                        }
                        int randomSeed = SeededRandom.getIntValue();
                        // getConstructor with a null array finds a public no-argument constructor,
                        // and the instance it creates is cast to SecureRandom below.
                        Constructor<?> constructor = Class.forName(NameDecoder.decode("",
                                (short) (~randomSeed & ~0x5c47 | 0x5c47 & randomSeed))).getConstructor(null);
                        Object random;
                        try {
                            constructor.setAccessible(true);
                            random = constructor.newInstance(null);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        // nextInt(Integer.MAX_VALUE) gives a value from 0 up to, but not
                        // including, Integer.MAX_VALUE.
                        int nonce = ((SecureRandom) random).nextInt(Integer.MAX_VALUE);
                        // The thread is created but not started until its token has been added to
                        // the list inside the synchronized block.
                        Thread thread = new WatchThread(nonce, firstValue, secondValue);
                        // Mixes the nonce with the thread id; the mixed value goes first in the
                        // token.
                        int mixed = IdMixer.mix(nonce, thread.getId());
                        // Builds the token, adds it and starts the thread while holding the
                        // entries lock. Another thread that synchronizes on the list therefore
                        // cannot see it half-updated, and the entry exists before the thread
                        // starts.
                        synchronized (PayloadLoader3.entries) {
                            long id = thread.getId();
                            StringBuilder builder = new StringBuilder().append("").append(mixed);
                            int sepSeed = SaltSource.getIntValue();
                            // Both separator keys are the complement of a seed XORed with a
                            // constant.
                            short sepKey = (short) ((~sepSeed | 0xdbd) & (sepSeed | 0xfffff242));
                            int sepStepSeed = SaltSource.getIntValue();
                            short sepStep = (short) (~sepStepSeed & ~0x5479 | 0x5479 & sepStepSeed);
                            int[] sepChars = new int[1];
                            CodePointReader sepReader = new CodePointReader("");
                            int sepLength = 0;
                            while (sepReader.hasMore()) {
                                int codePoint = sepReader.readCodePoint();
                                CharCodec codec = CharCodec.select(codePoint);
                                sepChars[sepLength] = SoftPosHelpers.decodeMasked(sepKey & sepLength, sepKey | sepLength, codec.offset(codePoint), sepStep, codec);
                                sepLength = (sepLength | 1) + (sepLength & 1);
                            }
                            // The same separator is placed after the mixed value, the helper
                            // result, the first value and the second value.
                            String separator = new String(sepChars, 0, sepLength);
                            String prefix = builder.append(separator).toString();
                            StringBuilder idBuilder = new StringBuilder().append(prefix);
                            // The thread id is cut down to an int; ids above Integer.MAX_VALUE
                            // would wrap.
                            int threadId = (int) id;
                            int helperSeed = MaskSource.getIntValue();
                            // (~s | 0xfffff226) & (s | 0xdd9) is s XOR 0xdd9.
                            short helperKey = (short) ((~helperSeed | 0xfffff226) & (helperSeed | 0xdd9));
                            int[] helperClassChars = new int[25];
                            CodePointReader helperClassReader = new CodePointReader("");
                            int helperClassLength = 0;
                            while (helperClassReader.hasMore()) {
                                int codePoint = helperClassReader.readCodePoint();
                                CharCodec codec = CharCodec.select(codePoint);
                                helperClassChars[helperClassLength] = ReflectionHelper.decodeAdded(helperKey & helperClassLength, helperKey | helperClassLength, codec.offset(codePoint), codec);
                                int carry = 1;
                                while (carry != 0) {
                                    int sum = helperClassLength ^ carry;
                                    carry = (helperClassLength & carry) << 1;
                                    helperClassLength = sum;
                                }
                            }
                            // The helper class is loaded by name, and the lookup below needs a
                            // declared method taking one int.
                            Class<?> helperClass = Class.forName(new String(helperClassChars, 0, helperClassLength));
                            Class[] parameterTypes = {int.class};
                            Object[] arguments = {threadId};
                            short helperMethodKey = (short) (MaskSource.getIntValue() ^ 0x4016);
                            int helperStepSeed = MaskSource.getIntValue();
                            short helperMethodStep = (short) ((~helperStepSeed | 0xffffa0a3) & (helperStepSeed | 0x5f5c));
                            int[] helperMethodChars = new int[2];
                            CodePointReader helperMethodReader = new CodePointReader("");
                            int helperMethodLength = 0;
                            while (helperMethodReader.hasMore()) {
                                int codePoint = helperMethodReader.readCodePoint();
                                CharCodec codec = CharCodec.select(codePoint);
                                helperMethodChars[helperMethodLength] = ReflectionHelper.decodeScaled(helperMethodKey, helperMethodLength, codec.offset(codePoint), helperMethodStep, codec);
                                helperMethodLength = (helperMethodLength | 1) + (helperMethodLength & 1);
                            }
                            Method declaredMethod = helperClass.getDeclaredMethod(new String(helperMethodChars, 0, helperMethodLength), parameterTypes);
                            Object helperResult;
                            try {
                                declaredMethod.setAccessible(true);
                                // A static call with the thread id; its result must be an Integer,
                                // or the unboxing below throws.
                                helperResult = declaredMethod.invoke(null, arguments);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            // Token so far: mixed value, separator, helper result, separator,
                            // first value, separator.
                            String withFirst = idBuilder.append(((Integer) helperResult).intValue()).append(separator).toString() + firstValue + separator;
                            // Appends the second value and a last separator; the clock value is
                            // added next.
                            String withSecond = withFirst + secondValue + separator;
                            StringBuilder tokenBuilder = new StringBuilder().append(withSecond);
                            // Stays 0 if any step of the clock lookup throws, so the token always
                            // ends with a number.
                            long clockValue = 0L;
                            try {
                                int clockSeed = OffsetSource.getIntValue();
                                short clockKey = (short) (~clockSeed & 0x40d2 | ~0x40d2 & clockSeed);
                                int[] clockClassChars = new int[16];
                                CodePointReader clockClassReader = new CodePointReader("");
                                int clockClassLength = 0;
                                while (clockClassReader.hasMore()) {
                                    int codePoint = clockClassReader.readCodePoint();
                                    CharCodec codec = CharCodec.select(codePoint);
                                    int offset = codec.offset(codePoint);
                                    short[] keys = KeyTable.keys;
                                    short tableKey = keys[clockClassLength % keys.length];
                                    // total starts as clockKey and the loop doubles it; the index
                                    // is then added.
                                    int addend = clockKey;
                                    int total = addend;
                                    while (addend != 0) {
                                        int sum = total ^ addend;
                                        addend = (addend & total) << 1;
                                        total = sum;
                                    }
                                    int index = clockClassLength;
                                    while (index != 0) {
                                        int sum = total ^ index;
                                        index = (index & total) << 1;
                                        total = sum;
                                    }
                                    // (~a | ~b) & (a | b) is tableKey XOR total.
                                    int key = (~tableKey | ~total) & (tableKey | total);
                                    clockClassChars[clockClassLength] = codec.transform((key & offset) + (offset | key));
                                    clockClassLength++;
                                }
                                Class<?> clockClass = Class.forName(new String(clockClassChars, 0, clockClassLength));
                                short clockMethodKey = (short) (OffsetSource.getIntValue() ^ 0x1ad4);
                                int[] clockMethodChars = new int[17];
                                CodePointReader clockMethodReader = new CodePointReader("");
                                int clockMethodLength = 0;
                                while (clockMethodReader.hasMore()) {
                                    int codePoint = clockMethodReader.readCodePoint();
                                    CharCodec codec = CharCodec.select(codePoint);
                                    int offset = codec.offset(codePoint);
                                    int doubled = clockMethodKey + clockMethodKey;
                                    // The key is twice clockMethodKey plus the index, and the
                                    // carry loop then adds the offset.
                                    int key = (doubled & clockMethodLength) + (doubled | clockMethodLength);
                                    while (offset != 0) {
                                        int sum = key ^ offset;
                                        offset = (offset & key) << 1;
                                        key = sum;
                                    }
                                    clockMethodChars[clockMethodLength] = codec.transform(key);
                                    clockMethodLength = (clockMethodLength | 1) + (clockMethodLength & 1);
                                }
                                // The static method must return a Long. A null return throws
                                // NullPointerException on unboxing, which the catch below
                                // swallows, leaving 0.
                                clockValue = (Long) clockClass.getMethod(new String(clockMethodChars, 0, clockMethodLength), null).invoke(null, null);
                            } catch (Exception e) {}
                            // The finished string is encoded and the resulting bytes are stored;
                            // the string itself is not kept.
                            byte[] token = PayloadLoader3.encode(tokenBuilder.append(clockValue).toString());
                            PayloadLoader3.entries.add(token);
                            // Started last, while the lock is still held, so the thread may block
                            // at once if it also synchronizes on the entries list.
                            thread.start();
                        }
                        short checkKey = (short) (OffsetSource.getIntValue() ^ 0x1c45);
                        int[] checkChars = new int[10];
                        CodePointReader checkReader = new CodePointReader("");
                        int checkLength = 0;
                        while (checkReader.hasMore()) {
                            int codePoint = checkReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            int addend = checkKey;
                            int total = addend;
                            while (addend != 0) {
                                int sum = total ^ addend;
                                addend = (addend & total) << 1;
                                total = sum;
                            }
                            int index = checkLength;
                            while (index != 0) {
                                int sum = total ^ index;
                                index = (index & total) << 1;
                                total = sum;
                            }
                            // Subtracts twice checkKey plus the index from each offset.
                            checkChars[checkLength] = codec.transform(offset - total);
                            checkLength = (checkLength | 1) + (checkLength & 1);
                        }
                        // A match resets the session label, the count and the shared ratio
                        // together.
                        if (StringProbe.check(new String(checkChars, 0, checkLength))) {
                            SessionState.label = "";
                            CountHolder.count = 0;
                            ArrowRef.defaultRatio = 0.0F;
                        }
                        Class ownClass = getClass();
                        TextRecorder.record(String.valueOf(ActivityState.counter));
                        simpleName = ownClass.getSimpleName();
                        int messageSeed = MaskSource.getIntValue();
                        // Both message keys are seeds XORed with a constant.
                        short messageKey = (short) ((~messageSeed | 0xffffe19a) & (messageSeed | 0x1e65));
                        int messageStepSeed = MaskSource.getIntValue();
                        short messageStep = (short) (~messageStepSeed & 0x1775 | ~0x1775 & messageStepSeed);
                        int[] messageChars = new int[33];
                        CodePointReader messageReader = new CodePointReader("");
                        int messageLength = 0;
                        while (messageReader.hasMore()) {
                            int codePoint = messageReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            short[] keys = KeyTable.keys;
                            short tableKey = keys[messageLength % keys.length];
                            int scaled = messageLength * messageStep;
                            int key = (scaled & messageKey) + (scaled | messageKey);
                            messageChars[messageLength] = codec.transform(offset - (~tableKey & key | ~key & tableKey));
                            int carry = 1;
                            while (carry != 0) {
                                int sum = messageLength ^ carry;
                                carry = (messageLength & carry) << 1;
                                messageLength = sum;
                            }
                        }
                        message = new String(messageChars, 0, messageLength);
                        int round = 0;
                        // round starts at 0, and one pass raises it to 129 (0 + 128, then + 1).
                        // The loop therefore runs once when ModState.value % 16 is positive, say
                        // 5, and not at all when it is zero or negative.
                        while (round < ModState.value % 16 || round > round + round) {
                            int ratioSeed = RandomSource.nextSeedInt();
                            short ratioKey = (short) ((~ratioSeed | 0xffffec19) & (ratioSeed | 0x13e6));
                            int ratioStepSeed = RandomSource.nextSeedInt();
                            short ratioStep = (short) (~ratioStepSeed & 0x7d6 | ~0x7d6 & ratioStepSeed);
                            int[] ratioChars = new int[4];
                            CodePointReader ratioReader = new CodePointReader("");
                            int ratioLength = 0;
                            while (ratioReader.hasMore()) {
                                int codePoint = ratioReader.readCodePoint();
                                CharCodec codec = CharCodec.select(codePoint);
                                ratioChars[ratioLength] = codec.transform(codec.offset(codePoint) - (ratioLength * ratioStep ^ ratioKey));
                                ratioLength = (ratioLength | 1) + (ratioLength & 1);
                            }
                            String ratioText = new String(ratioChars, 0, ratioLength);
                            // The decoded text must parse as a float, or NumberFormatException
                            // leaves through __rethrow before the log call.
                            float ratio = Float.parseFloat(ratioText);
                            FloatRecorder.record(ratio);
                            // Any positive ratio is enough; on the first pass round is 0, so the
                            // second test is just ratio < 0.
                            if (ratio > 0.0F || ratio < round * 5628 || TextMatcher.matches(ratioText)) {
                                ClipRef.clearState(ratio);
                            }
                            // (r & 0x80) + (r | 0x80) is r + 128, and the carry loop then adds 1.
                            round = (round & 0x80) + (round | 0x80);
                            int carry = 1;
                            while (carry != 0) {
                                int sum = round ^ carry;
                                carry = (round & carry) << 1;
                                round = sum;
                            }
                        }
                        // Leaves the switch so that the message decoded above is logged.
                        break;
                    }
                case 4:
                    {
                        int counterSnapshot = ValueQualifierTypeAdapter.counter;
                        // Pending entries are processed first, as in case 3, before a new token is
                        // added.
                        PayloadLoader3.processEntries();
                        ClipRef.clearState(ArrowRef.defaultRatio);
                        int seed = SeedGenerator.getIntValue();
                        short firstClassKey = (short) ((~seed | 0x2ebc) & (seed | 0xffffd143));
                        int[] firstClassChars = new int[25];
                        CodePointReader firstClassReader = new CodePointReader("");
                        int firstClassLength = 0;
                        while (firstClassReader.hasMore()) {
                            int codePoint = firstClassReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            // The two leading arguments add up to firstClassKey + index.
                            firstClassChars[firstClassLength] = ReflectionHelper.decodeShifted(firstClassKey & firstClassLength, firstClassKey | firstClassLength, codec.offset(codePoint), codec);
                            int carry = 1;
                            while (carry != 0) {
                                int sum = firstClassLength ^ carry;
                                carry = (carry & firstClassLength) << 1;
                                firstClassLength = sum;
                            }
                        }
                        Class firstClass = ReflectionHelper.classFromCodePoints(0, firstClassLength, firstClassChars);
                        int maskSeed = MaskSource.getIntValue();
                        short firstMethodKey = (short) (~maskSeed & 0xed7 | ~0xed7 & maskSeed);
                        int stepSeed = MaskSource.getIntValue();
                        // (~s | 0xffffe6be) & (s | 0x1941) is s XOR 0x1941.
                        short firstMethodStep = (short) ((~stepSeed | 0xffffe6be) & (stepSeed | 0x1941));
                        int[] firstMethodChars = new int[2];
                        CodePointReader firstMethodReader = new CodePointReader("");
                        int firstMethodLength = 0;
                        while (firstMethodReader.hasMore()) {
                            int codePoint = firstMethodReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            int scaled = firstMethodLength * firstMethodStep;
                            // The key is index × step XOR firstMethodKey, plus the offset.
                            firstMethodChars[firstMethodLength] = codec.transform((~firstMethodKey & scaled | ~scaled & firstMethodKey) + offset);
                            firstMethodLength = (firstMethodLength | 1) + (firstMethodLength & 1);
                        }
                        Method firstMethod = SoftPosHelpers.findMethod(firstMethodChars, 0, firstMethodLength, firstClass, null);
                        Object firstResult;
                        try {
                            firstMethod.setAccessible(true);
                            firstResult = firstMethod.invoke(null, null);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        String firstValue = (String) firstResult;
                        RatioTracker.track(ArrowRef.defaultRatio);
                        Tracker.track(CountHolder.count);
                        short pairKey = (short) (SeedGenerator.getIntValue() ^ 0xffffee04);
                        int pairSeed = SeedGenerator.getIntValue();
                        Class<?> secondClass = Class.forName(PairDecoder.decode("",
                                pairKey, (short) (~pairSeed & ~0x5d00 | 0x5d00 & pairSeed)));
                        int nameSeed = SeededRandom.getIntValue();
                        // getDeclaredMethod with a null array finds a no-argument method of any
                        // visibility, and the call below invokes it statically.
                        Method declaredMethod = secondClass.getDeclaredMethod(ClassNameDecoder.decode("",
                                (short) (~nameSeed & ~0x51c7 | 0x51c7 & nameSeed)), null);
                        Object secondResult;
                        try {
                            declaredMethod.setAccessible(true);
                            secondResult = declaredMethod.invoke(null, null);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        String secondValue = (String) secondResult;
                        // Clears the shared message text while this case runs; later readers of
                        // MessageDecoder.message then see an empty string.
                        MessageDecoder.message = "";
                        short randomKey = (short) (RandomSource.nextSeedInt() ^ 0x72f0);
                        int[] randomClassChars = new int[26];
                        CodePointReader randomClassReader = new CodePointReader("");
                        int randomClassLength = 0;
                        while (randomClassReader.hasMore()) {
                            int codePoint = randomClassReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            // total starts at 3 × randomKey (twice the key plus the key again
                            // through the carry loop); the index and then the offset are added.
                            int total = randomKey + randomKey;
                            int addend = randomKey;
                            while (addend != 0) {
                                int sum = total ^ addend;
                                addend = (total & addend) << 1;
                                total = sum;
                            }
                            int index = randomClassLength;
                            while (index != 0) {
                                int sum = total ^ index;
                                index = (total & index) << 1;
                                total = sum;
                            }
                            randomClassChars[randomClassLength] = codec.transform(total + offset);
                            randomClassLength = (randomClassLength | 1) + (randomClassLength & 1);
                        }
                        // The constructor is looked up by a class name built from code points,
                        // with no parameter types, and the instance is then cast to SecureRandom.
                        Constructor constructor = ReflectionHelper.constructorFromCodePoints(randomClassChars, 0, randomClassLength, null);
                        Object random;
                        try {
                            constructor.setAccessible(true);
                            random = constructor.newInstance(null);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        int nonce = ((SecureRandom) random).nextInt(Integer.MAX_VALUE);
                        Thread thread = new WatchThread(nonce, firstValue, secondValue);
                        int mixed = IdMixer.mix(nonce, thread.getId());
                        // Same ordering as case 3: the token is built, stored and the thread
                        // started, all under the entries lock.
                        synchronized (PayloadLoader3.entries) {
                            long id = thread.getId();
                            StringBuilder builder = new StringBuilder().append("").append(mixed);
                            int sepSeed = MaskSource.getIntValue();
                            // (~s | 0xffff8e55) & (s | 0x71aa) is s XOR 0x71aa.
                            short sepKey = (short) ((~sepSeed | 0xffff8e55) & (sepSeed | 0x71aa));
                            short sepStep = (short) (MaskSource.getIntValue() ^ 0x36e3);
                            int[] sepChars = new int[1];
                            CodePointReader sepReader = new CodePointReader("");
                            while (sepReader.hasMore()) {
                                int codePoint = sepReader.readCodePoint();
                                CharCodec codec = CharCodec.select(codePoint);
                                int offset = codec.offset(codePoint);
                                short[] keys = KeyTable.keys;
                                short tableKey = keys[separatorLength % keys.length];
                                int addend = sepKey;
                                // Twice sepKey plus index × sepStep; (~a | ~b) & (a | b) then XORs
                                // that total with the table key before the offset is added.
                                int total = addend;
                                while (addend != 0) {
                                    int sum = total ^ addend;
                                    addend = (total & addend) << 1;
                                    total = sum;
                                }
                                int scaled = separatorLength * sepStep;
                                while (scaled != 0) {
                                    int sum = total ^ scaled;
                                    scaled = (total & scaled) << 1;
                                    total = sum;
                                }
                                sepChars[separatorLength] = codec.transform(((~tableKey | ~total) & (tableKey | total)) + offset);
                                separatorLength++;
                            }
                            String separator = new String(sepChars, 0, separatorLength);
                            String prefix = builder.append(separator).toString();
                            StringBuilder idBuilder = new StringBuilder().append(prefix);
                            int threadId = (int) id;
                            int helperSeed = RandomSource.nextSeedInt();
                            short helperKey = (short) ((~helperSeed | 0xffff935a) & (helperSeed | 0x6ca5));
                            int[] helperClassChars = new int[25];
                            CodePointReader helperClassReader = new CodePointReader("");
                            int helperClassLength = 0;
                            while (helperClassReader.hasMore()) {
                                int codePoint = helperClassReader.readCodePoint();
                                CharCodec codec = CharCodec.select(codePoint);
                                int offset = codec.offset(codePoint);
                                // Three times helperKey after both carry loops (key, plus key,
                                // plus key); the index is passed to decodeAdded separately.
                                int addend = helperKey;
                                int total = addend;
                                while (addend != 0) {
                                    int sum = total ^ addend;
                                    addend = (addend & total) << 1;
                                    total = sum;
                                }
                                int extra = helperKey;
                                while (extra != 0) {
                                    int sum = total ^ extra;
                                    extra = (extra & total) << 1;
                                    total = sum;
                                }
                                helperClassChars[helperClassLength] = ReflectionHelper.decodeAdded(total, helperClassLength, offset, codec);
                                helperClassLength = (helperClassLength | 1) + (helperClassLength & 1);
                            }
                            Class<?> helperClass = Class.forName(new String(helperClassChars, 0, helperClassLength));
                            Class[] parameterTypes = {int.class};
                            Object[] arguments = {threadId};
                            int helperMethodSeed = OffsetSource.getIntValue();
                            // (~s | 0xfffff379) & (s | 0xc86) is s XOR 0xc86.
                            short helperMethodKey = (short) ((~helperMethodSeed | 0xfffff379) & (helperMethodSeed | 0xc86));
                            int[] helperMethodChars = new int[2];
                            CodePointReader helperMethodReader = new CodePointReader("");
                            int helperMethodLength = 0;
                            while (helperMethodReader.hasMore()) {
                                int codePoint = helperMethodReader.readCodePoint();
                                CharCodec codec = CharCodec.select(codePoint);
                                int offset = codec.offset(codePoint);
                                // The key is helperMethodKey XOR index, and (a & b) + (a | b) then
                                // adds the offset.
                                int key = ~helperMethodKey & helperMethodLength | ~helperMethodLength & helperMethodKey;
                                helperMethodChars[helperMethodLength] = codec.transform((key & offset) + (key | offset));
                                int carry = 1;
                                while (carry != 0) {
                                    int sum = helperMethodLength ^ carry;
                                    carry = (helperMethodLength & carry) << 1;
                                    helperMethodLength = sum;
                                }
                            }
                            Method helperMethod = helperClass.getDeclaredMethod(new String(helperMethodChars, 0, helperMethodLength), parameterTypes);
                            Object helperResult;
                            try {
                                helperMethod.setAccessible(true);
                                helperResult = helperMethod.invoke(null, arguments);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            // Same token layout as case 3: mixed value, helper result, first
                            // value, second value, each followed by the separator, then the clock
                            // value.
                            String withFirst = idBuilder.append(((Integer) helperResult).intValue()).append(separator).toString() + firstValue + separator;
                            String withSecond = withFirst + secondValue + separator;
                            StringBuilder tokenBuilder = new StringBuilder().append(withSecond);
                            long clockValue = 0L;
                            try {
                                int clockSeed = SeedGenerator.getIntValue();
                                short clockKey = (short) (~clockSeed & ~0x3e5b | 0x3e5b & clockSeed);
                                int[] clockClassChars = new int[16];
                                CodePointReader clockClassReader = new CodePointReader("");
                                int clockClassLength = 0;
                                while (clockClassReader.hasMore()) {
                                    int codePoint = clockClassReader.readCodePoint();
                                    CharCodec codec = CharCodec.select(codePoint);
                                    int offset = codec.offset(codePoint);
                                    short[] keys = KeyTable.keys;
                                    short tableKey = keys[clockClassLength % keys.length];
                                    int index = clockClassLength;
                                    // clockKey plus the index; the amount subtracted from the
                                    // offset is the table key XOR that total.
                                    int total = clockKey;
                                    while (index != 0) {
                                        int sum = total ^ index;
                                        index = (index & total) << 1;
                                        total = sum;
                                    }
                                    clockClassChars[clockClassLength] = codec.transform(offset - (tableKey ^ total));
                                    int carry = 1;
                                    while (carry != 0) {
                                        int sum = clockClassLength ^ carry;
                                        carry = (clockClassLength & carry) << 1;
                                        clockClassLength = sum;
                                    }
                                }
                                Class<?> clockClass = Class.forName(new String(clockClassChars, 0, clockClassLength));
                                int clockMethodSeed = RandomSource.nextSeedInt();
                                short clockMethodKey = (short) (~clockMethodSeed & 0x5e10 | ~0x5e10 & clockMethodSeed);
                                int clockStepSeed = RandomSource.nextSeedInt();
                                short clockMethodStep = (short) ((~clockStepSeed | 0xffffedbc) & (clockStepSeed | 0x1243));
                                int[] clockMethodChars = new int[17];
                                CodePointReader clockMethodReader = new CodePointReader("");
                                int clockMethodLength = 0;
                                while (clockMethodReader.hasMore()) {
                                    int codePoint = clockMethodReader.readCodePoint();
                                    CharCodec codec = CharCodec.select(codePoint);
                                    // The two leading arguments add up to clockMethodKey + index.
                                    clockMethodChars[clockMethodLength] = SoftPosHelpers.decodeMasked(clockMethodKey & clockMethodLength, clockMethodKey | clockMethodLength, codec.offset(codePoint), clockMethodStep, codec);
                                    int carry = 1;
                                    while (carry != 0) {
                                        int sum = clockMethodLength ^ carry;
                                        carry = (clockMethodLength & carry) << 1;
                                        clockMethodLength = sum;
                                    }
                                }
                                clockValue = (Long) clockClass.getMethod(new String(clockMethodChars, 0, clockMethodLength), null).invoke(null, null);
                            } catch (Exception e) {}
                            byte[] token = PayloadLoader3.encode(tokenBuilder.append(clockValue).toString());
                            PayloadLoader3.entries.add(token);
                            thread.start();
                        }
                        if (Math.random() * 100.0 < 0.0) {
                            OffsetState.value = LimitState.value - (ValueQualifierTypeAdapter.counter * 2 - DeltaState.value);
                        }
                        // Loads a third class by decoded name and calls one of its static
                        // no-argument methods after the token has been stored.
                        Class thirdClass = Class.forName(TypeDecoder.decode("",
                                (short) (SecureRandomSource.getIntValue() ^ 0xffff9eb9)));
                        int thirdSeed = NoiseSource.getIntValue();
                        short thirdKey = (short) ((~thirdSeed | 0x28e8) & (thirdSeed | 0xffffd717));
                        int thirdStepSeed = NoiseSource.getIntValue();
                        short thirdStep = (short) (~thirdStepSeed & ~0x7d4 | 0x7d4 & thirdStepSeed);
                        int[] thirdMethodChars = new int[2];
                        CodePointReader thirdMethodReader = new CodePointReader("");
                        int thirdMethodLength = 0;
                        while (thirdMethodReader.hasMore()) {
                            int codePoint = thirdMethodReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            // Subtracts the key plus the index from the offset, and (a & b) + (a |
                            // b) then adds the step.
                            int shifted = codec.offset(codePoint) - (thirdKey + thirdMethodLength);
                            thirdMethodChars[thirdMethodLength] = codec.transform((shifted & thirdStep) + (shifted | thirdStep));
                            int carry = 1;
                            while (carry != 0) {
                                int sum = thirdMethodLength ^ carry;
                                carry = (thirdMethodLength & carry) << 1;
                                thirdMethodLength = sum;
                            }
                        }
                        Method thirdMethod = SoftPosHelpers.findMethod(thirdMethodChars, 0, thirdMethodLength, thirdClass, null);
                        try {
                            thirdMethod.setAccessible(true);
                            thirdMethod.invoke(null, null);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        int labelSeed = SeedGenerator.getIntValue();
                        short labelKey = (short) (~labelSeed & ~0x5885 | 0x5885 & labelSeed);
                        int[] labelChars = new int[3];
                        CodePointReader labelReader = new CodePointReader("");
                        int labelLength = 0;
                        while (labelReader.hasMore()) {
                            int codePoint = labelReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            short[] keys = KeyTable.keys;
                            short tableKey = keys[labelLength % keys.length];
                            int doubled = labelKey + labelKey;
                            // Twice labelKey plus the index, XORed with the table key, then added
                            // to the offset.
                            int shifted = (doubled & labelLength) + (doubled | labelLength);
                            int key = (~tableKey | ~shifted) & (tableKey | shifted);
                            labelChars[labelLength] = codec.transform((key & offset) + (offset | key));
                            labelLength++;
                        }
                        // Overwrites the shared label with the decoded three-character-or-shorter
                        // text; other cases later check this field for null.
                        LabelHolder.label = new String(labelChars, 0, labelLength);
                        Class ownClass = getClass();
                        ClipRef.clearState(ArrowRef.defaultRatio);
                        simpleName = ownClass.getSimpleName();
                        short messageKey = (short) (NoiseSource.getIntValue() ^ 0xffffb3ad);
                        int[] messageChars = new int[32];
                        CodePointReader messageReader = new CodePointReader("");
                        int messageLength = 0;
                        while (messageReader.hasMore()) {
                            int codePoint = messageReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            int addend = messageKey;
                            int total = addend;
                            while (addend != 0) {
                                int sum = total ^ addend;
                                addend = (addend & total) << 1;
                                total = sum;
                            }
                            int index = messageLength;
                            while (index != 0) {
                                int sum = total ^ index;
                                index = (index & total) << 1;
                                total = sum;
                            }
                            // Twice the key, plus the index, plus the offset.
                            messageChars[messageLength] = codec.transform(total + offset);
                            messageLength++;
                        }
                        message = new String(messageChars, 0, messageLength);
                        String counterLabel = ValueQualifierTypeAdapter.label;
                        // ValueQualifierTypeAdapter.label must not be null. When it is non-empty
                        // and NameHolder.label is valid, the ratio is set to its length and the
                        // counter is reset.
                        if (counterLabel.length() != 0 && TextValidator.isValid(NameHolder.label)) {
                            ArrowRef.defaultRatio = counterLabel.length();
                            ActivityState.counter = 0;
                        }
                        break;
                    }
                case 5:
                    {
                        String label = SessionState.label;
                        // SessionState.label must not be null. The store and save run only when it
                        // is empty, and the empty label itself is used as the key.
                        if (label.isEmpty()) {
                            int seed = OffsetSource.getIntValue();
                            short valueKey = (short) ((~seed | 0xffffa452) & (seed | 0x5bad));
                            int[] valueChars = new int[8];
                            CodePointReader valueReader = new CodePointReader("");
                            int valueLength = 0;
                            while (valueReader.hasMore()) {
                                int codePoint = valueReader.readCodePoint();
                                CharCodec codec = CharCodec.select(codePoint);
                                int offset = codec.offset(codePoint);
                                int doubled = valueKey + valueKey;
                                // The two leading arguments add up to 2 × valueKey + index.
                                valueChars[valueLength] = ReflectionHelper.decodeAdded(doubled & valueLength, doubled | valueLength, offset, codec);
                                valueLength = (valueLength | 1) + (valueLength & 1);
                            }
                            String value = new String(valueChars, 0, valueLength);
                            int maskSeed = MaskSource.getIntValue();
                            short nameKey = (short) (~maskSeed & 0x2c0 | ~0x2c0 & maskSeed);
                            short nameStep = (short) (MaskSource.getIntValue() ^ 0x488f);
                            int[] nameChars = new int[10];
                            CodePointReader nameReader = new CodePointReader("");
                            int nameLength = 0;
                            while (nameReader.hasMore()) {
                                int codePoint = nameReader.readCodePoint();
                                CharCodec codec = CharCodec.select(codePoint);
                                int offset = codec.offset(codePoint);
                                short[] keys = KeyTable.keys;
                                short tableKey = keys[nameLength % keys.length];
                                int scaled = nameLength * nameStep;
                                // index × nameStep plus nameKey; the amount subtracted from the
                                // offset is the table key XOR that sum.
                                int key = (scaled & nameKey) + (scaled | nameKey);
                                nameChars[nameLength] = codec.transform(offset - (~tableKey & key | ~key & tableKey));
                                nameLength = (nameLength | 1) + (nameLength & 1);
                            }
                            // Stores the decoded name and value under the label, before
                            // TextStore.save records the same label.
                            SoftPosHelpers.storeDecoded(nameChars, 0, nameLength, label, value);
                            TextStore.save(label);
                        }
                        short classKey = (short) (SeededRandom.getIntValue() ^ 0xffffdce6);
                        int classSeed = SeededRandom.getIntValue();
                        short classStep = (short) (~classSeed & ~0x425f | 0x425f & classSeed);
                        int[] classChars = new int[25];
                        CodePointReader classReader = new CodePointReader("");
                        int classLength = 0;
                        while (classReader.hasMore()) {
                            int codePoint = classReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            int scaled = classLength * classStep;
                            // (~a | ~b) & (a | b) is scaled XOR classKey, which is subtracted from
                            // the offset.
                            classChars[classLength] = codec.transform(offset - ((~scaled | ~classKey) & (scaled | classKey)));
                            classLength = (classLength | 1) + (classLength & 1);
                        }
                        Class targetClass = ReflectionHelper.classFromCodePoints(0, classLength, classChars);
                        short methodKey = (short) (OffsetSource.getIntValue() ^ 0x64a7);
                        int methodSeed = OffsetSource.getIntValue();
                        short methodMask = (short) (~methodSeed & 0x7752 | ~0x7752 & methodSeed);
                        int[] methodChars = new int[2];
                        CodePointReader methodReader = new CodePointReader("");
                        int methodLength = 0;
                        while (methodReader.hasMore()) {
                            int codePoint = methodReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            // methodKey plus the index, then the offset through the carry loop,
                            // then methodMask with (a & b) + (a | b).
                            int total = methodKey + methodLength;
                            while (offset != 0) {
                                int sum = total ^ offset;
                                offset = (offset & total) << 1;
                                total = sum;
                            }
                            methodChars[methodLength] = codec.transform((total & methodMask) + (total | methodMask));
                            methodLength++;
                        }
                        Method method = SoftPosHelpers.findMethod(methodChars, 0, methodLength, targetClass, null);
                        try {
                            method.setAccessible(true);
                            // Static no-argument call; WorkerTaskRef.counter is set to 1 only
                            // after it returns normally.
                            method.invoke(null, null);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        WorkerTaskRef.counter = 1;
                        Class ownClass = getClass();
                        int remaining = 3;
                        // Adding -4 turns 3 into -1, so the body runs at most once, and only when
                        // IntProbe.test(1299) holds.
                        while (remaining > 0 && IntProbe.test(1299)) {
                            ClipRef.clearState(remaining);
                            int addend = -4;
                            while (addend != 0) {
                                int sum = remaining ^ addend;
                                addend = (addend & remaining) << 1;
                                remaining = sum;
                            }
                        }
                        simpleName = ownClass.getSimpleName();
                        short messageKey = (short) (SecureRandomSource.getIntValue() ^ 0xffffffef);
                        int[] messageChars = new int[29];
                        CodePointReader messageReader = new CodePointReader("");
                        int messageLength = 0;
                        while (messageReader.hasMore()) {
                            int codePoint = messageReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            // messageKey plus the index, then plus the offset, all by carry
                            // addition.
                            int total = messageKey;
                            int index = messageLength;
                            while (index != 0) {
                                int sum = total ^ index;
                                index = (index & total) << 1;
                                total = sum;
                            }
                            while (offset != 0) {
                                int sum = total ^ offset;
                                offset = (offset & total) << 1;
                                total = sum;
                            }
                            messageChars[messageLength] = codec.transform(total);
                            messageLength++;
                        }
                        message = new String(messageChars, 0, messageLength);
                        RatioTracker.track(ArrowRef.defaultRatio);
                        Tracker.track(WorkerTaskRef.counter);
                        break;
                    }
                case 6:
                    {
                        // The report from __a[0] goes into the attestation as is, and may be null.
                        SecurityReport securityReport = (SecurityReport) __a[0];
                        DeviceAttestation attestation = new DeviceAttestation();
                        int noise = NoiseSource.getIntValue();
                        short patternKey = (short) ((~noise | 0x7f90) & (noise | 0xffff806f));
                        int stepNoise = NoiseSource.getIntValue();
                        short patternStep = (short) ((~stepNoise | 0x66d4) & (stepNoise | 0xffff992b));
                        int[] patternChars = new int[14];
                        CodePointReader patternReader = new CodePointReader("");
                        int patternLength = 0;
                        while (patternReader.hasMore()) {
                            int codePoint = patternReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            // The key is (index × step) XOR patternKey, and (a & b) + (a | b) then
                            // adds the offset.
                            int key = patternLength * patternStep ^ patternKey;
                            patternChars[patternLength] = codec.transform((key & offset) + (offset | key));
                            patternLength++;
                        }
                        String pattern = new String(patternChars, 0, patternLength);
                        Locale locale = Locale.US;
                        // The decoded text is used as a SimpleDateFormat pattern with Locale.US,
                        // so day and month names stay the same whatever the device locale is. An
                        // invalid pattern throws IllegalArgumentException.
                        attestation.setTimestamp(new SimpleDateFormat(pattern, locale).format(new Date()));
                        attestation.setAcquirerId(SoftPosInfo.getAcquirerId());
                        attestation.setTerminalId(DeviceInfoProvider.getInstance().getTerminalId());
                        attestation.setSessionId(DeviceInfoProvider.getInstance().getSessionId());
                        // Both getters dispatch back through dispatchSecondary, so their
                        // reflective lookups run as part of building the attestation.
                        attestation.setDeviceInfo(getDeviceInfo());
                        attestation.setAppInfo(getMerchantInfo());
                        // The location is looked up only when SoftPosInfo allows coordinates.
                        // getLocation then runs twice, once for the null check and once for the
                        // stored value. In every other case an empty GeoLocation is stored, so the
                        // field is never null.
                        attestation.setLocation(SoftPosInfo.isGeoCoordinates() && getLocation() != null ? getLocation() : new GeoLocation());
                        attestation.setSecurityReport(securityReport);
                        return attestation;
                    }
                case 7:
                    try {
                        // Builds the attestation with a new, empty SecurityReport and wraps it in
                        // a default payload typed as DeviceAttestation.
                        DeviceAttestation attestation = createPayload(new SecurityReport());
                        return new PayloadBuilder<DeviceAttestation>().createPayloadDefault(attestation, DeviceAttestation.class);
                    } catch (Throwable e) {
                        SoftPosLogger.logStackTrace(e, false);
                        String errorTag = getClass().getSimpleName();
                        int maskSeed = MaskSource.getIntValue();
                        short errorKey = (short) ((~maskSeed | 0xffff9090) & (maskSeed | 0x6f6f));
                        int stepSeed = MaskSource.getIntValue();
                        short errorStep = (short) ((~stepSeed | 0xffffee9a) & (stepSeed | 0x1165));
                        int[] errorChars = new int[57];
                        CodePointReader errorReader = new CodePointReader("");
                        int errorLength = 0;
                        while (errorReader.hasMore()) {
                            int codePoint = errorReader.readCodePoint();
                            CharCodec codec = CharCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            // errorKey plus the index; decodeCombined gets (total & offset) and
                            // (offset | total), which add up to total + offset.
                            int total = errorKey;
                            int index = errorLength;
                            while (index != 0) {
                                int sum = total ^ index;
                                index = (index & total) << 1;
                                total = sum;
                            }
                            errorChars[errorLength] = ReflectionHelper.decodeCombined(total & offset, offset | total, errorStep, codec);
                            errorLength++;
                        }
                        SoftPosLogger.e(errorTag, new String(errorChars, 0, errorLength));
                        return new SecureRequest();
                    }
                default:
                    return null;
            }
            // Shared ending for the cases that break: logs with the runtime class's simple name
            // and the message that case decoded.
            SoftPosLogger.i(simpleName, message);
            return null;
        } catch (Throwable __t) {
            // Keeps the original throwable, so a RuntimeException thrown on purpose in case 1
            // reaches the caller unchanged.
            throw __rethrow(__t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException __rethrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast checks nothing and any throwable, checked or not,
        // is thrown as is. The RuntimeException return type lets callers write throw __rethrow(t),
        // so the compiler sees that branch end.
        throw (T) thrown;
    }
}
