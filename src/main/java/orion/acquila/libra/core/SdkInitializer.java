/*
 * Sets up the SDK and starts it for a pair of listeners supplied by the caller. The constructor
 * builds a worker ExecutorService by reflection. The initialization branch checks a stored
 * preference flag, permissions, AppConfig2 state and the PinAppSession before passing a bridge
 * callback to the start step. All work runs through two switch methods, the instance dispatch and
 * the static routeCall, each keyed by a fixed integer code reduced by a divisor derived from a
 * seed. The shared state is the executor, a Handler created on first use, the pending callback
 * bridge and a cached availability flag. Work is split between executor tasks and runnables posted
 * through the Handler, and rebuilding the executor can block the caller on a CountDownLatch.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.interfaces.CustomUpdateListener;
import com.pelriren.softpos.interfaces.InitializeListener;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;
import com.pelriren.softpos.utils.SoftPosInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

/**
 * Responsible for SDK init.
 * Every call is routed through an index-based dispatcher; the case is the index
 * taken modulo a value derived from a runtime seed.
 */
public class SdkInitializer {

    /**
     * Read from the AppConfig2 passed to the constructor; the initialization branch uses it for
     * readiness, logs and permission checks.
     */
    private final SoftPosGateway settingsManager;
    /**
     * Kept for the whole life of the object; used for registration and certificate checks and to
     * run update and fallback tasks.
     */
    private final AppConfig2 sdkContext;
    /**
     * Created in the constructor and rebuilt on demand by the branches that find it null, shut
     * down or terminated. It is not final for that reason.
     */
    private ExecutorService executor;
    /**
     * Stays null until the branch that posts runnables first needs it; from then on the same
     * Handler is reused for every post.
     */
    private Handler mainHandler;
    /**
     * Holds the InitCallbackBridge made by the last successful pass through initialization;
     * routeCall case 12 hands it back to outside callers.
     */
    private ResultListener pendingCallback;
    /**
     * Stays false until the initialization branch stores PinAppSession availability here; case 19
     * reads it to decide between detaching a callback and posting a fallback runnable.
     */
    private boolean registered = false;

    public SdkInitializer(AppConfig2 sdkContext) {
        try {
            // Two separate reads from SeededRandom; each feeds one of the two short keys passed to
            // StringDecoder for the class name.
            int seed = SeededRandom.getIntValue();
            int seed1 = SeededRandom.getIntValue();
            // Only static members of the class loaded here are used, so Class.forName also runs
            // its static initializer before the factory method is looked up.
            Class factoryClass = Class.forName(StringDecoder.decode("",
                    (short) (~seed & ~0x426 | 0x426 & seed), (short) ((~seed1 | 0x3ec8) & (seed1 | 0xffffc137))));
            int seed2 = SeedProvider.getIntValue();
            // (~s | 0xffffac55) & (s | 0x53aa) keeps only the bits where s and 0x53aa differ,
            // because the two constants are bitwise complements in the low 16 bits; it is s ^
            // 0x53aa cut to a short.
            short key = (short) ((~seed2 | 0xffffac55) & (seed2 | 0x53aa));
            // The method name is built one code point at a time into this fixed-size buffer, so
            // the text may yield at most 23 code points before the array index overflows.
            int[] codes = new int[23];
            CodePointIterator iterator = new CodePointIterator("");
            int index = 0;
            while (iterator.hasNext()) {
                int codePoint = iterator.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int decoded = codec.decode(codePoint);
                short[] keys = KeyTable.keys;
                // The table key repeats every keys.length positions, so position i and position i
                // + keys.length use the same entry.
                short tableKey = keys[index % keys.length];
                int carry = key;
                int sum = carry;
                // The XOR-and-carry loop adds carry to sum without '+'; both start at key, so it
                // ends with key + key. For key 3: 3^3 = 0 with carry 6, then 0^6 = 6 with carry 0,
                // giving 6.
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                int mixed = sum + index;
                // ~a & b | ~b & a is a ^ b, so mask is (2 * key + index) XOR the table key.
                int mask = ~mixed & tableKey | ~tableKey & mixed;
                // (m & d) + (d | m) equals m + d because the AND and OR together count every set
                // bit once per operand; with m = 6 and d = 3 that is 2 + 7 = 9.
                codes[index] = codec.encode((mask & decoded) + (decoded | mask));
                index++;
            }
            // Static factory that creates the executor
            Method method = SoftPosHelpers.findMethod(codes, 0, index, factoryClass, null);
            Object result;
            try {
                method.setAccessible(true);
                // Passing null as the receiver works only because the looked-up method is static
                // and takes no arguments.
                result = method.invoke(null, null);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so that the factory's own exception reaches
                // sneakyThrow below.
                throw e.getCause();
            }
            executor = (ExecutorService) result;
            // Both final fields are assigned only after the executor exists; if any reflective
            // step throws, construction fails and no instance exists.
            this.sdkContext = sdkContext;
            this.settingsManager = sdkContext.getSettingsManager();
        } catch (Throwable thrown) {
            // Any checked exception from class loading or reflection leaves the constructor
            // unchecked; sneakyThrow never returns, and the throw keyword only satisfies
            // definite-assignment rules for the final fields.
            throw sneakyThrow(thrown);
        }
    }

    public void initialize(InitializeListener listener,
                           CustomUpdateListener customUpdateListener) {
        // Passes a fixed code; which case runs depends on the divisor computed from SeededRandom
        // when the call is made.
        dispatch(33292, listener, customUpdateListener);
    }

    /**
     * Lets outside callers pick any branch of dispatch by code; the result is whatever that branch
     * returns, and null when no case matches.
     */
    public Object callIndexed(int code, Object... args) {
        return dispatch(code, args);
    }

    private Object dispatch(int code, Object... args) {
        try {
            // The divisor is recomputed on every call. Java's % keeps the sign of the dividend, so
            // the positive codes used in this class give a remainder from 0 up to one less than
            // the divisor's magnitude. A remainder with no case falls to default and returns null.
            switch (code % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
                case 1: {
                    // Expects args[0] and args[1] in this order; a different arity or type fails
                    // with an ArrayIndexOutOfBounds or ClassCastException.
                    InitializeListener listener = (InitializeListener) args[0];
                    CustomUpdateListener updateListener = (CustomUpdateListener) args[1];
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SoftPosSession.appContext);
                    int seed = SeedStore.getIntValue();
                    // Same complement-constant pattern as in the constructor, giving seed ^ 0x4639
                    // as a short.
                    short key = (short) ((~seed | 0x4639) & (seed | 0xffffb9c6));
                    int[] codes = new int[16];
                    CodePointIterator iterator = new CodePointIterator("");
                    int index = 0;
                    while (iterator.hasNext()) {
                        int codePoint = iterator.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        int decoded = codec.decode(codePoint);
                        // Each position gets its own mask, key ^ index, which is then added to the
                        // code point through the AND-plus-OR identity.
                        int mask = key ^ index;
                        codes[index] = codec.encode((mask & decoded) + (decoded | mask));
                        // Adds 1 to index by carry propagation; for index 3: 3^1 = 2 with carry 2,
                        // 2^2 = 0 with carry 4, 0^4 = 4, giving 4.
                        int carry = 1;
                        while (carry != 0) {
                            int partial = index ^ carry;
                            carry = (index & carry) << 1;
                            index = partial;
                        }
                    }
                    String prefKey = new String(codes, 0, index);
                    // A flag that is set takes priority over every later check; the two branches
                    // below both return without starting initialization.
                    if (prefs.getBoolean(prefKey, false)) {
                        if (!this.sdkContext.isRegistered()) {
                            SoftPosError error = new SoftPosError();
                            error.setErrorCode(InternalErrorCodes.E120);
                            listener.onInitializeError(error);
                            return null;
                        }
                        // commit() writes synchronously before onRegisterNeed is called, so a
                        // second initialize call made from that callback already sees the cleared
                        // flag.
                        prefs.edit().putBoolean(prefKey, false).commit();
                        listener.onRegisterNeed();
                        return null;
                    }
                    // A permission request is raised only when the gateway is not ready and
                    // SoftPosInfo reports geo coordinates; if either condition is false,
                    // initialization continues.
                    if (!this.settingsManager.isReady() && SoftPosInfo.isGeoCoordinates()) {
                        listener.onPermissionNeed(this.settingsManager.getLogs());
                        return null;
                    }
                    if (AppConfig2.getInstance() == null) {
                        listener.onRegisterNeed();
                        return null;
                    }
                    // Clearing the static flag here makes this branch run at most once per
                    // process; the next initialize call goes on to the certificate check.
                    if (BuildConfig.IS_DEBUG) {
                        int seed1 = SeedStore.getIntValue();
                        SoftPosLogger.i(LogMessageDecoder.decode("",
                                (short) (~seed1 & ~0x9bd | 0x9bd & seed1)));
                        this.sdkContext.isRegistered();
                        BuildConfig.IS_DEBUG = false;
                        listener.onRegisterNeed();
                        return null;
                    }
                    // Runs before the enabled check, so certificate validation happens whatever
                    // AppConfig2 reports.
                    this.sdkContext.checkValidCertificates();
                    if (AppConfig2.getInstance().isEnabled()) {
                        // Written on every enabled pass, so a later disabled pass leaves the old
                        // value in place for case 19.
                        this.registered = PinAppSession.getInstance().isAvailable();
                        String simpleName = getClass().getSimpleName();
                        StringBuilder builder = new StringBuilder();
                        int seed2 = SeedRegistry.getIntValue();
                        short key2 = (short) (~seed2 & ~0x558 | 0x558 & seed2);
                        int seed3 = SeedRegistry.getIntValue();
                        short key3 = (short) (~seed3 & ~0x3d3b | 0x3d3b & seed3);
                        int[] prefixCodes = new int[13];
                        CodePointIterator prefixIterator = new CodePointIterator("");
                        int prefixIndex = 0;
                        while (prefixIterator.hasNext()) {
                            int codePoint = prefixIterator.next();
                            CharCodec codec = CharCodec.forCodePoint(codePoint);
                            int decoded = codec.decode(codePoint);
                            int sum = key2;
                            // Sum starts at key2 and the carry loop adds prefixIndex, so the
                            // offset passed to the helper grows by one per position.
                            int carry = prefixIndex;
                            while (carry != 0) {
                                int partial = sum ^ carry;
                                carry = (sum & carry) << 1;
                                sum = partial;
                            }
                            prefixCodes[prefixIndex] = ReflectionHelper.offsetAndEncode(decoded, sum, key3, codec);
                            prefixIndex++;
                        }
                        StringBuilder message = builder.append(new String(prefixCodes, 0, prefixIndex));
                        String mode;
                        // The log line ends with one of two suffixes depending on
                        // isPinAppRequired; it does not affect control flow.
                        if (AppConfig2.getInstance().isPinAppRequired()) {
                            int seed4 = SeedVault.getIntValue();
                            short key4 = (short) ((~seed4 | 0xffff8928) & (seed4 | 0x76d7));
                            int[] modeCodes = new int[4];
                            CodePointIterator modeIterator = new CodePointIterator("");
                            int modeIndex = 0;
                            while (modeIterator.hasNext()) {
                                int codePoint = modeIterator.next();
                                CharCodec codec = CharCodec.forCodePoint(codePoint);
                                int decoded = codec.decode(codePoint);
                                int sum = key4;
                                int carry = modeIndex;
                                while (carry != 0) {
                                    int partial = sum ^ carry;
                                    carry = (carry & sum) << 1;
                                    sum = partial;
                                }
                                // Subtracts key4 + modeIndex from each code point, the reverse
                                // direction of the additive schemes used elsewhere in this method.
                                modeCodes[modeIndex] = codec.encode(decoded - sum);
                                int step = 1;
                                while (step != 0) {
                                    int partial = modeIndex ^ step;
                                    step = (modeIndex & step) << 1;
                                    modeIndex = partial;
                                }
                            }
                            mode = new String(modeCodes, 0, modeIndex);
                        } else {
                            mode = StringDecoder.decode("", (short) (SeedHolder.getIntValue() ^ 0x788c),
                                    (short) (SeedHolder.getIntValue() ^ 0x4cdf));
                        }
                        SoftPosLogger.d(simpleName, message.append(mode).toString());
                        // The E125 failure needs both conditions: a PinApp is required and
                        // PinAppSession reported it unavailable when it was checked above.
                        if (!this.registered && AppConfig2.getInstance().isPinAppRequired()) {
                            InternalErrorCodes error = InternalErrorCodes.E125;
                            final SoftPosError internalError = new SoftPosError(error);
                            // The error message is the package name from SoftPosInfo followed by
                            // the suffix built below.
                            StringBuilder details = new StringBuilder().append(SoftPosInfo.getPinAppPackageName());
                            int seed5 = SeedPool.getIntValue();
                            short key5 = (short) ((~seed5 | 0x3fda) & (seed5 | 0xffffc025));
                            int[] suffixCodes = new int[17];
                            CodePointIterator suffixIterator = new CodePointIterator("");
                            int suffixIndex = 0;
                            while (suffixIterator.hasNext()) {
                                int codePoint = suffixIterator.next();
                                CharCodec codec = CharCodec.forCodePoint(codePoint);
                                int decoded = codec.decode(codePoint);
                                short[] keys = KeyTable.keys;
                                short tableKey = keys[suffixIndex % keys.length];
                                // key5 + key5 + suffixIndex; for key5 = 2 and position 1 that is
                                // 5, which is then XORed with the table key.
                                int mixed = key5 + key5 + suffixIndex;
                                // (~t | ~m) & (t | m) is t ^ m, so each code point is shifted up
                                // by tableKey XOR mixed.
                                suffixCodes[suffixIndex] = codec.encode(((~tableKey | ~mixed) & (tableKey | mixed)) + decoded);
                                suffixIndex++;
                            }
                            internalError.setInternalErrorMessage(details.append(new String(suffixCodes, 0, suffixIndex)).toString());
                            listener.onInitializeError(internalError);
                            return null;
                        }
                    }
                    // The nonce and IV are copied into TokenInterceptor's static fields before
                    // startInit, so they are set before any request the start step triggers.
                    TokenInterceptor.nonce = AppConfig2.getInstance().getNonce();
                    TokenInterceptor.iv = AppConfig2.getInstance().getIv();
                    // The same InitCallbackBridge is stored in pendingCallback and passed to
                    // startInit, so getPendingCallback returns the object the start step reports
                    // to.
                    this.startInit(this.pendingCallback = new InitCallbackBridge(this, listener), updateListener);
                    return null;
                }
                case 2: {
                    ExecutorService service = executor;
                    // Shutdown is requested only once; this does not wait for running tasks, and a
                    // later branch that finds the executor shut down builds a new one.
                    if (service != null && !service.isShutdown()) {
                        executor.shutdown();
                    }
                    return null;
                }
                case 15: {
                    ResultListener resultListener = (ResultListener) args[0];
                    // Every executor-backed branch goes through obtainExecutor, so a shut-down
                    // executor is replaced before the task is submitted.
                    obtainExecutor().execute(new InitDispatchTask(this, resultListener));
                    return null;
                }
                case 16: {
                    ResultListener resultListener = (ResultListener) args[0];
                    CustomUpdateListener updateListener = (CustomUpdateListener) args[1];
                    obtainExecutor().execute(new UpdateTask2(this, updateListener, resultListener));
                    return null;
                }
                case 17: {
                    ExecutorService service = executor;
                    // Replacement happens only when the field is null, shut down or terminated;
                    // otherwise the current executor is returned unchanged.
                    if (service == null || service.isShutdown() || executor.isTerminated()) {
                        // Looper.myLooper() is null on a thread without a Looper; the comparison
                        // below then takes the posting path.
                        Looper looper = Looper.myLooper();
                        int seed = SeedProvider.getIntValue();
                        Class looperClass = Class.forName(ClassNameDecoder.decode("",
                                (short) (~seed & 0x40ef | ~0x40ef & seed)));
                        short key = (short) (SeedHolder.getIntValue() ^ 0x67c3);
                        int[] codes = new int[13];
                        CodePointIterator iterator = new CodePointIterator("");
                        int index = 0;
                        while (iterator.hasNext()) {
                            int codePoint = iterator.next();
                            CharCodec codec = CharCodec.forCodePoint(codePoint);
                            int decoded = codec.decode(codePoint);
                            // Doubles the key; the helper combines 2 * key with the position to
                            // produce each name code point.
                            int doubled = key + key;
                            codes[index] = ReflectionHelper.combineAndEncode(doubled & index, doubled | index, decoded, codec);
                            int carry = 1;
                            while (carry != 0) {
                                int partial = index ^ carry;
                                carry = (index & carry) << 1;
                                index = partial;
                            }
                        }
                        Method method = SoftPosHelpers.findMethod(codes, 0, index, looperClass, null);
                        Object result;
                        try {
                            method.setAccessible(true);
                            result = method.invoke(null, null);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        // The comparison checks object identity, not equality.
                        if (looper == (Looper) result) {
                            // Already on that looper: create the executor directly
                            int seed1 = SeedStore.getIntValue();
                            short key1 = (short) ((~seed1 | 0x6fc8) & (seed1 | 0xffff9037));
                            int seed2 = SeedStore.getIntValue();
                            short key2 = (short) (~seed2 & ~0x218d | 0x218d & seed2);
                            int[] classCodes = new int[30];
                            CodePointIterator classIterator = new CodePointIterator("");
                            int classIndex = 0;
                            while (classIterator.hasNext()) {
                                int codePoint = classIterator.next();
                                CharCodec codec = CharCodec.forCodePoint(codePoint);
                                int decoded = codec.decode(codePoint);
                                short[] keys = KeyTable.keys;
                                short tableKey = keys[classIndex % keys.length];
                                // Multiplies the position by key2 and then adds key1 with the
                                // carry loop, so the offset is index * key2 + key1.
                                int sum = classIndex * key2;
                                int carry = key1;
                                while (carry != 0) {
                                    int partial = sum ^ carry;
                                    carry = (sum & carry) << 1;
                                    sum = partial;
                                }
                                // Each code point is reduced by the table key XOR that offset.
                                classCodes[classIndex] = codec.encode(decoded - (tableKey ^ sum));
                                classIndex++;
                            }
                            Class factoryClass = ReflectionHelper.loadClass(0, classIndex, classCodes);
                            short key3 = (short) (SeedRegistry.getIntValue() ^ 0xffffb744);
                            int seed3 = SeedRegistry.getIntValue();
                            short key4 = (short) ((~seed3 | 0xb61) & (seed3 | 0xfffff49e));
                            int[] methodCodes = new int[23];
                            CodePointIterator methodIterator = new CodePointIterator("");
                            int methodIndex = 0;
                            while (methodIterator.hasNext()) {
                                int codePoint = methodIterator.next();
                                CharCodec codec = CharCodec.forCodePoint(codePoint);
                                int decoded = codec.decode(codePoint);
                                int product = methodIndex * key4;
                                // (~p | ~k) & (p | k) is p ^ k, so each method-name code point is
                                // reduced by (index * key4) XOR key3.
                                methodCodes[methodIndex] = codec.encode(decoded - ((~product | ~key3) & (product | key3)));
                                int carry = 1;
                                while (carry != 0) {
                                    int partial = methodIndex ^ carry;
                                    carry = (methodIndex & carry) << 1;
                                    methodIndex = partial;
                                }
                            }
                            Method factoryMethod = SoftPosHelpers.findMethod(methodCodes, 0, methodIndex, factoryClass, null);
                            Object created;
                            try {
                                factoryMethod.setAccessible(true);
                                created = factoryMethod.invoke(null, null);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            // Assigned on the caller's thread, so the executor is returned
                            // immediately below without waiting on a latch.
                            executor = (ExecutorService) created;
                        } else {
                            // Let the handler thread recreate the executor and wait for it
                            CountDownLatch latch = new CountDownLatch(1);
                            // A latch count of 1 means the await returns after the posted task's
                            // first countDown.
                            postRunnable(new CountDownTask(this, latch));
                            try {
                                latch.await();
                            } catch (InterruptedException e) {
                                // Restores the interrupt flag before throwing, so code above this
                                // call can still see that the thread was interrupted.
                                Thread.currentThread().interrupt();
                                int seed1 = SeedStore.getIntValue();
                                short key1 = (short) (~seed1 & ~0x608d | 0x608d & seed1);
                                int seed2 = SeedStore.getIntValue();
                                short key2 = (short) (~seed2 & ~0x7464 | 0x7464 & seed2);
                                int[] messageCodes = new int[35];
                                CodePointIterator messageIterator = new CodePointIterator("");
                                int messageIndex = 0;
                                while (messageIterator.hasNext()) {
                                    int codePoint = messageIterator.next();
                                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                                    int decoded = codec.decode(codePoint);
                                    int sum = key1;
                                    int carry = messageIndex;
                                    while (carry != 0) {
                                        int partial = sum ^ carry;
                                        carry = (carry & sum) << 1;
                                        sum = partial;
                                    }
                                    // Adds the code point into sum with the same carry loop;
                                    // together with the previous loop this gives key1 + index +
                                    // decoded.
                                    while (decoded != 0) {
                                        int partial = sum ^ decoded;
                                        decoded = (decoded & sum) << 1;
                                        sum = partial;
                                    }
                                    // The AND-plus-OR form adds key2, so each entry is key1 +
                                    // index + decoded + key2.
                                    messageCodes[messageIndex] = codec.encode((sum & key2) + (sum | key2));
                                    // (i | 1) + (i & 1) is i + 1 for either parity: 4 gives 5 + 0
                                    // and 5 gives 5 + 1.
                                    messageIndex = (messageIndex | 1) + (messageIndex & 1);
                                }
                                String message = new String(messageCodes, 0, messageIndex);
                                // The message is built only on this path, and the interruption is
                                // kept as the cause.
                                throw new RuntimeException(message, e);
                            }
                        }
                    }
                    // Returns the field rather than a local copy, so a rebuilt executor is
                    // returned when the posted task has already replaced it.
                    return executor;
                }
                case 19: {
                    ResultListener resultListener = (ResultListener) args[0];
                    // Detaching goes through PinAppSession only when AppConfig2 is enabled, no
                    // PinApp is required and the cached flag is true; every other combination
                    // posts the fallback runnable.
                    if (AppConfig2.getInstance().isEnabled() && !AppConfig2.getInstance().isPinAppRequired() && this.registered) {
                        PinAppSession.getInstance().detachCallback(new ResultReporter(this, resultListener));
                        return null;
                    }
                    this.postRunnable(new DispatchTask3(resultListener));
                    return null;
                }
                case 20: {
                    CustomUpdateListener updateListener = (CustomUpdateListener) args[0];
                    ResultListener resultListener = (ResultListener) args[1];
                    // Update work runs through sdkContext.executeUpdateTask, not this class's
                    // executor.
                    sdkContext.executeUpdateTask(new ResponseDispatcher(this, updateListener, resultListener));
                    return null;
                }
                case 21: {
                    CountDownLatch countDownLatch = (CountDownLatch) args[0];
                    ExecutorService service = executor;
                    // Same rebuild condition as case 17, run on whichever thread executes this
                    // branch.
                    if (service == null || service.isShutdown() || executor.isTerminated()) {
                        int seed = SeedCache.getIntValue();
                        short key = (short) (~seed & ~0x45ec | 0x45ec & seed);
                        int[] classCodes = new int[30];
                        CodePointIterator classIterator = new CodePointIterator("");
                        int classIndex = 0;
                        while (classIterator.hasNext()) {
                            int codePoint = classIterator.next();
                            CharCodec codec = CharCodec.forCodePoint(codePoint);
                            int decoded = codec.decode(codePoint);
                            int sum = key;
                            int carry = classIndex;
                            while (carry != 0) {
                                int partial = sum ^ carry;
                                carry = (carry & sum) << 1;
                                sum = partial;
                            }
                            while (decoded != 0) {
                                int partial = sum ^ decoded;
                                decoded = (decoded & sum) << 1;
                                sum = partial;
                            }
                            classCodes[classIndex] = codec.encode(sum);
                            classIndex++;
                        }
                        Class factoryClass = ReflectionHelper.loadClass(0, classIndex, classCodes);
                        short key1 = (short) (SeedProvider.getIntValue() ^ 0x429e);
                        int seed1 = SeedProvider.getIntValue();
                        short key2 = (short) (~seed1 & 0x286c | ~0x286c & seed1);
                        int[] methodCodes = new int[23];
                        CodePointIterator methodIterator = new CodePointIterator("");
                        int methodIndex = 0;
                        while (methodIterator.hasNext()) {
                            int codePoint = methodIterator.next();
                            CharCodec codec = CharCodec.forCodePoint(codePoint);
                            int decoded = codec.decode(codePoint);
                            int product = methodIndex * key2;
                            // ~p & k | ~k & p is p ^ k, so the starting value is (index * key2)
                            // XOR key1, and the loop below adds the code point to it.
                            int sum = ~product & key1 | ~key1 & product;
                            while (decoded != 0) {
                                int partial = sum ^ decoded;
                                decoded = (decoded & sum) << 1;
                                sum = partial;
                            }
                            methodCodes[methodIndex] = codec.encode(sum);
                            methodIndex++;
                        }
                        Method method = SoftPosHelpers.findMethod(methodCodes, 0, methodIndex, factoryClass, null);
                        Object result;
                        try {
                            method.setAccessible(true);
                            result = method.invoke(null, null);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        executor = (ExecutorService) result;
                    }
                    // Counted down whether or not a rebuild was needed, so a thread waiting in
                    // case 17 is released in both cases. An exception from the factory propagates
                    // first, and then countDown is not reached.
                    countDownLatch.countDown();
                    return null;
                }
                case 22: {
                    ResultListener resultListener = (ResultListener) args[0];
                    // The ResultNotifier is handed to PinAppSession, which calls it back; this
                    // branch returns without waiting.
                    PinAppSession.getInstance().registerCallback(new ResultNotifier(this, resultListener));
                    return null;
                }
                case 25: {
                    ResultListener resultListener = (ResultListener) args[0];
                    try {
                        // A granted permission posts a runnable, a denied one runs a task through
                        // sdkContext, and any throwable from either path is reported through a
                        // posted ErrorReport.
                        if (this.settingsManager.checkPermission(AppConfig2.getInstance().getRequiredPermission())) {
                            this.postRunnable(new ReflectiveLongTask(resultListener));
                            return null;
                        }
                        sdkContext.executeTask(new ResultDispatcher2(this, resultListener));
                        return null;
                    } catch (Throwable e2) {
                        // Catching Throwable here keeps the failure on the listener path instead
                        // of letting it reach dispatch's own rethrow.
                        this.postRunnable(new ErrorReport(resultListener, e2));
                        return null;
                    }
                }
                case 26: {
                    ResultListener resultListener = (ResultListener) args[0];
                    obtainExecutor().execute(new TaskRunnable(this, resultListener));
                    return null;
                }
                case 27: {
                    Runnable runnable = (Runnable) args[0];
                    // This check-then-create is not synchronized, so it assumes calls do not race
                    // on first use.
                    if (mainHandler == null) {
                        int seed = SeedCache.getIntValue();
                        int seed1 = SeedCache.getIntValue();
                        Class<?> looperClass = Class.forName(TypeNameDecoder.decode("",
                                (short) ((~seed | 0xda0) & (seed | 0xfffff25f)),
                                (short) (~seed1 & ~0x1972 | 0x1972 & seed1)));
                        int seed2 = SeedHolder.getIntValue();
                        // The Looper comes from a static no-argument method found by name on the
                        // loaded class.
                        Method declaredMethod = looperClass.getDeclaredMethod(MethodNameDecoder.decode("",
                                (short) ((~seed2 | 0xffffcdd9) & (seed2 | 0x3226))), null);
                        Object result;
                        try {
                            declaredMethod.setAccessible(true);
                            result = declaredMethod.invoke(null, null);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Looper looper = (Looper) result;
                        mainHandler = new Handler(looper);
                    }
                    Handler handler = mainHandler;
                    Class<?> handlerClass = Class.forName(ClassPathDecoder.decode("",
                            (short) (SeedVault.getIntValue() ^ 0x9a1)));
                    // 0xffff9b56 sets the upper 16 bits, but the short cast drops them; only the
                    // low half of the XOR remains.
                    short key = (short) (SeedRegistry.getIntValue() ^ 0xffff9b56);
                    int seed3 = SeedRegistry.getIntValue();
                    short key1 = (short) (~seed3 & ~0x562d | 0x562d & seed3);
                    int[] typeCodes = new int[18];
                    CodePointIterator typeIterator = new CodePointIterator("");
                    int typeIndex = 0;
                    while (typeIterator.hasNext()) {
                        int codePoint = typeIterator.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        int decoded = codec.decode(codePoint);
                        short[] keys = KeyTable.keys;
                        short tableKey = keys[typeIndex % keys.length];
                        // Sum starts at 2 * key and the carry loop adds typeIndex * key1.
                        int sum = key + key;
                        int carry = typeIndex * key1;
                        while (carry != 0) {
                            int partial = sum ^ carry;
                            carry = (sum & carry) << 1;
                            sum = partial;
                        }
                        // (t | s) & (~t | ~s) is t ^ s, and the next line adds that mask to the
                        // code point.
                        int mask = (tableKey | sum) & (~tableKey | ~sum);
                        typeCodes[typeIndex] = codec.encode((mask & decoded) + (mask | decoded));
                        typeIndex = (typeIndex | 1) + (typeIndex & 1);
                    }
                    // The single parameter type is the only signature getMethod accepts, so the
                    // method's name and one parameter must both match.
                    Class[] parameterTypes = {ReflectionHelper.loadClass(0, typeIndex, typeCodes)};
                    Object[] arguments = {runnable};
                    int seed4 = SeedHolder.getIntValue();
                    short key2 = (short) (~seed4 & 0x18a9 | ~0x18a9 & seed4);
                    int[] nameCodes = new int[4];
                    CodePointIterator nameIterator = new CodePointIterator("");
                    int nameIndex = 0;
                    while (nameIterator.hasNext()) {
                        int codePoint = nameIterator.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        int decoded = codec.decode(codePoint);
                        int doubled = key2 + key2;
                        // doubled + key2 through the AND-plus-OR identity, so the start value is 3
                        // * key2; for key2 = 5: 10 & 5 = 0, 10 | 5 = 15.
                        int sum = (doubled & key2) + (doubled | key2);
                        int carry = nameIndex;
                        while (carry != 0) {
                            int partial = sum ^ carry;
                            carry = (carry & sum) << 1;
                            sum = partial;
                        }
                        // Each name code point is reduced by 3 * key2 plus its position.
                        nameCodes[nameIndex] = codec.encode(decoded - sum);
                        nameIndex = (nameIndex | 1) + (nameIndex & 1);
                    }
                    // getMethod only finds public methods, including inherited ones, unlike the
                    // getDeclaredMethod lookup used for the Looper.
                    Method method = handlerClass.getMethod(new String(nameCodes, 0, nameIndex), parameterTypes);
                    try {
                        method.setAccessible(true);
                        // The runnable is passed as the only argument and any value the reflective
                        // call returns is discarded.
                        method.invoke(handler, arguments);
                        return null;
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
                case 28: {
                    ResultListener resultListener = (ResultListener) args[0];
                    obtainExecutor().execute(new DeferredCall(this, resultListener));
                    return null;
                }
                default: {
                    // Unmatched remainders return null with no effect; callers that cast the
                    // result, such as obtainExecutor, then get null.
                    return null;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows any failure from the branches unchanged; checked exceptions escape without
            // a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Static counterpart of dispatch using the same divisor expression; its case labels do not
     * overlap with those of dispatch.
     */
    public static Object routeCall(int code, Object... args) {
        switch (code % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 3: {
                ((SdkInitializer) args[0]).initWithListener((CustomUpdateListener) args[1], (ResultListener) args[2]);
                return null;
            }
            case 4: {
                notifyPrimary((ResultListener) args[0]);
                return null;
            }
            case 5: {
                ((SdkInitializer) args[0]).runTaskOnExecutor((ResultListener) args[1]);
                return null;
            }
            case 6: {
                ((SdkInitializer) args[0]).requestPinAppCallback((ResultListener) args[1]);
                return null;
            }
            case 7: {
                ((SdkInitializer) args[0]).runTask((ResultListener) args[1]);
                return null;
            }
            case 8: {
                ((SdkInitializer) args[0]).releaseLatch((CountDownLatch) args[1]);
                return null;
            }
            case 9: {
                notifySecondary((ResultListener) args[0]);
                return null;
            }
            case 10: {
                reportError((ResultListener) args[0], (Throwable) args[1]);
                return null;
            }
            case 12: {
                // Returns the field as last set by initialization, which is null before any pass
                // has reached startInit.
                return ((SdkInitializer) args[0]).pendingCallback;
            }
            case 13: {
                ((SdkInitializer) args[0]).doStartTask((ResultListener) args[1]);
                return null;
            }
            case 14: {
                ((SdkInitializer) args[0]).postRunnable((Runnable) args[1]);
                return null;
            }
            case 18: {
                ((ResultListener) args[0]).onPayload(null, ModeEnum.PRIMARY);
                return null;
            }
            case 23: {
                ((ResultListener) args[0]).onPayload(null, ModeEnum.SECONDARY);
                return null;
            }
            case 24: {
                ResultListener resultListener = (ResultListener) args[0];
                Throwable th = (Throwable) args[1];
                // Uses getLocalizedMessage, which may be null; the error code is always E100
                // whatever the Throwable's type.
                resultListener.onError(InternalErrorCodes.E100, th.getLocalizedMessage());
                return null;
            }
            default: {
                return null;
            }
        }
    }

    public void shutdown() {
        // Like every wrapper below, this only passes a fixed code; the branch reached depends on
        // the divisor at call time.
        dispatch(11099);
    }

    private void dispatchInit(ResultListener resultListener) {
        dispatch(41937, resultListener);
    }

    private void runTask(ResultListener resultListener) {
        dispatch(41941, resultListener);
    }

    private void runTaskOnExecutor(ResultListener resultListener) {
        dispatch(20986, resultListener);
    }

    private void postRunnable(Runnable runnable) {
        dispatch(44415, runnable);
    }

    private void releaseLatch(CountDownLatch countDownLatch) {
        dispatch(6186, countDownLatch);
    }

    private void executeStep(ResultListener resultListener) {
        dispatch(17288, resultListener);
    }

    private void requestPinAppCallback(ResultListener resultListener) {
        dispatch(8653, resultListener);
    }

    private static void reportError(ResultListener resultListener, Throwable th) {
        // Goes through routeCall, so the listener and Throwable occupy args[0] and args[1] without
        // a leading instance.
        routeCall(106062, resultListener, th);
    }

    public static void initAndNotify(SdkInitializer initializer, CustomUpdateListener customUpdateListener, ResultListener resultListener) {
        // The instance goes first because routeCall's instance branches cast args[0] to
        // SdkInitializer.
        routeCall(40692, initializer, customUpdateListener, resultListener);
    }

    public static ResultListener getPendingCallback(SdkInitializer initializer) {
        // The cast succeeds for any branch returning null or a ResultListener; a branch returning
        // another type would throw here.
        return (ResultListener) routeCall(25905, initializer);
    }

    public static void runOnExecutor(SdkInitializer initializer, ResultListener resultListener) {
        routeCall(55490, initializer, resultListener);
    }

    public static void postToHandler(SdkInitializer initializer, Runnable runnable) {
        routeCall(6179, initializer, runnable);
    }

    public static void postInitCallback(SdkInitializer initializer, ResultListener resultListener) {
        routeCall(8637, initializer, resultListener);
    }

    public static void callDoStartTask(SdkInitializer initializer, ResultListener resultListener) {
        routeCall(75226, initializer, resultListener);
    }

    public static void callReportError(ResultListener resultListener, Throwable th) {
        routeCall(86320, resultListener, th);
    }

    public static void releaseLatch(SdkInitializer initializer, CountDownLatch countDownLatch) {
        routeCall(7406, initializer, countDownLatch);
    }

    public static void runInitTask(SdkInitializer initializer, ResultListener resultListener) {
        routeCall(35764, initializer, resultListener);
    }

    public static void notifyFinished(ResultListener resultListener) {
        routeCall(113440, resultListener);
    }

    public static void reportInitError(ResultListener resultListener) {
        routeCall(11106, resultListener);
    }

    private static void notifyPrimary(ResultListener resultListener) {
        routeCall(50571, resultListener);
    }

    private static void notifySecondary(ResultListener resultListener) {
        routeCall(117158, resultListener);
    }

    private void doStartTask(ResultListener resultListener) {
        dispatch(101134, resultListener);
    }

    private ExecutorService obtainExecutor() {
        // The cast holds only if the branch reached returns the executor field; branches returning
        // null give null here.
        return (ExecutorService) dispatch(41939);
    }

    private void startInit(ResultListener resultListener, CustomUpdateListener customUpdateListener) {
        dispatch(101122, resultListener, customUpdateListener);
    }

    private void initWithListener(CustomUpdateListener customUpdateListener, ResultListener resultListener) {
        dispatch(104825, customUpdateListener, resultListener);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is inferred as an unchecked type at each call site, the compiler requires no
        // throws clause; the cast is erased and the original throwable is thrown as is.
        throw (T) thrown;
    }
}
