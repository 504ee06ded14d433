/*
 * Holds one contactless payment session on Android. It wires an NFC kernel engine, a native L2
 * kernel object and a KernelController together, keeps terminal keys, configuration versions and
 * flags in SharedPreferences, and runs transactions under a timeout. Nearly every public method
 * passes a numeric id and its arguments to dispatchCore, which reduces the id to an operation
 * code. Codes it does not handle go down the chain dispatchActions, dispatchMisc and
 * dispatchQueries, and the last default returns null. Preference keys and class and method names
 * are built at run time from code points, and most platform and kernel calls go through
 * reflection. The constructor must finish before any instance call, because it sets prefs, the
 * kernel objects and the static appContext that later operations read.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.constants.CardType;
import com.pelriren.softpos.constants.CurrencyCode;
import com.pelriren.softpos.constants.TransactionType;
import com.pelriren.softpos.interfaces.InternalDetectionListener;
import com.pelriren.softpos.interfaces.KernelTestUIListener;
import com.pelriren.softpos.interfaces.L2KernelListener;
import com.pelriren.softpos.kernel.L2KernelNative2Java;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.model.entity.CardAppInfo;
import com.pelriren.softpos.results.CardInfo;
import com.pelriren.softpos.results.KernelVersion;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.results.SoftPosStatus;
import com.pelriren.softpos.utils.InternalErrorCodes;
import com.pelriren.softpos.utils.SoftPosInfo;
import com.squareup.moshi.Moshi;

import text.StringUtil;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Instance state has no synchronization. Flags such as transactionRunning are read and written by
 * whichever thread calls in, and that includes the KernelTimeoutTask posted on handler, which is
 * given this session.
 */
public class SoftPosSession {

    private static final int RETRY_LIMIT = 8;

    /**
     * Static, so all sessions share it and each constructor call replaces it with the newest
     * context. The sample-rate lookup, the NFC check and the device-approval check all read it, so
     * it has to be set before any of them runs.
     */
    public static Context appContext;

    private static LogEventDispatcher secureStore;

    /**
     * Preference key names and the preference file name. The static initializer fills them once,
     * and the instance operations use them to read, write and remove values.
     */
    private static String tmkKey, biometricKey, configKey, tertiaryKey, secondaryKey, quaternaryKey, primaryKey, tagKey, securityLevelKey, flagKey, currencyCodeKey, configVersionKey, prefsName;

    /**
     * Built again at each transaction start, on a looper returned by a reflective static call. It
     * is null until the first transaction, and the stop path checks for that before it removes
     * timeoutRunnable.
     */
    private Handler handler;
    private Activity activity;
    /**
     * The KernelTimeoutTask posted most recently. It is kept so that the stop path can remove it
     * from handler before it fires.
     */
    private Runnable timeoutRunnable;
    /**
     * True while a transaction is in progress. If a transaction start finds it already true, the
     * listener receives error E109 and no kernel start, timeout or detection follows.
     */
    private boolean transactionRunning = false;
    /**
     * Set when detection ends, either by the stop path or by the static setDetecting. The
     * flag-reset operation clears it.
     */
    private boolean detectionFinished = false;
    /**
     * Written only through dispatchStatic, by the case that takes a session and a Boolean. A query
     * case reads it, and the flag-reset operation clears it.
     */
    private boolean detectionStopped = false;
    /**
     * Holds the result of the last reader initialization or readiness check. The logging case
     * reports it without asking the controller again.
     */
    private boolean readerReady;
    /**
     * Java-side kernel engine. It exchanges commands with the card, stores kernel records under
     * string keys, reports library and kernel versions, and pauses and resumes.
     */
    private final NfcKernelBridge kernelEngine;
    /**
     * Created in the constructor by a reflective no-argument constructor. It then receives
     * kernelCallbacks and kernelController through reflective one-argument calls.
     */
    private final L2KernelNative2Java nativeKernel;
    /**
     * The engine's handler and the object handed to the native kernel. Both sides therefore report
     * to the same instance, and kernel responses reach its signalReady.
     */
    private final KernelSession kernelCallbacks;
    private final KernelController kernelController;
    /**
     * Opened at the end of the constructor by a reflective call on the context, with prefsName and
     * mode 0. The device-approval check does not use it; it reads the default shared preferences
     * instead.
     */
    private SharedPreferences prefs;
    /**
     * Created last in the constructor. The detection listener itself is stored in the static field
     * DetectionDispatcher.listener, not on this instance.
     */
    private DetectionDispatcher detectionHolder;

    static {
        // Preference keys and the preference file name are decoded at class load.
        {
            // Each block reads code points from a CodePointReader and gets a GlyphCodec for every
            // code point. It shifts the codec's value by an amount mixed from a seed-derived key
            // and the character index, and collects the encoded results into an int array. new
            // String(chars, 0, count) keeps only the part that was filled.
            int seed = SeedProvider.getIntValue();
            // The cast to short keeps only the low 16 bits of the XOR, and the value is
            // sign-extended in int arithmetic. For example, 0x1F000 becomes 0xF000, which is
            // -4096.
            short key = (short) (seed ^ 0x6175);
            // The array length is the most characters the block can hold. A longer input would
            // overrun the array during class initialization, and the class would then fail to
            // load.
            int[] chars = new int[3];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                GlyphCodec codec = GlyphCodec.of(codePoint);
                // mixTriple receives the key three times, the index and the codec's value. The
                // codec turns the mixed result back into a code point.
                chars[count] = codec.encode(ReflectionHelper.mixTriple(key, key, key, count, codec.decode(codePoint)));
                count++;
            }
            tmkKey = new String(chars, 0, count);
        }
        {
            // The key and the step come from two separate SeedSource reads, which are XORed with
            // different constants.
            short key = (short) (SeedSource.getIntValue() ^ 0x1e1);
            int seed = SeedSource.getIntValue();
            short step = (short) (seed ^ 0x52f7);
            int[] chars = new int[18];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                GlyphCodec codec = GlyphCodec.of(codePoint);
                int offset = codec.decode(codePoint);
                // The table entry is chosen by index modulo the table length, so the pattern
                // repeats. With a table of 4 entries, character 5 uses entry 1.
                short[] table = KeyTable.OFFSETS;
                short mask = table[count % table.length];
                // The shift grows with the index through step. The mask from KeyTable.OFFSETS is
                // XORed with it and the result is added to the codec value.
                int shift = key + key + count * step;
                chars[count] = codec.encode((mask ^ shift) + offset);
                count++;
            }
            biometricKey = new String(chars, 0, count);
        }
        {
            short key = (short) (SeedProvider.getIntValue() ^ 0x4f90);
            int[] chars = new int[20];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                GlyphCodec codec = GlyphCodec.of(codePoint);
                int offset = codec.decode(codePoint);
                int doubled = key + key;
                // The helper receives the doubled key, the key, the index and the codec value, and
                // returns the finished code point.
                chars[count] = SoftPosHelpers.decodeIndexed(doubled, key, count, offset, codec);
                count++;
            }
            configKey = new String(chars, 0, count);
        }
        {
            int seed = SeedProvider.getIntValue();
            short key = (short) (seed ^ 0x344b);
            int[] chars = new int[13];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                GlyphCodec codec = GlyphCodec.of(codePoint);
                // Here the shift is subtracted rather than added: key XOR index is taken from each
                // codec value.
                chars[count] = codec.encode(codec.decode(codePoint) - (key ^ count));
                count++;
            }
            tertiaryKey = new String(chars, 0, count);
        }
        {
            int seed = SeedValue.getIntValue();
            short key = (short) (seed ^ 0xffffc55b);
            short mask = (short) (SeedValue.getIntValue() ^ 0xffffa3ed);
            int[] chars = new int[13];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                GlyphCodec codec = GlyphCodec.of(codePoint);
                // The helper receives key AND index and key OR index, together with the codec
                // value and a second seed-derived mask.
                chars[count] = ReflectionHelper.decodeMasked(key & count, key | count, codec.decode(codePoint), mask, codec);
                count++;
            }
            secondaryKey = new String(chars, 0, count);
        }
        {
            int seed = SeedBase.getIntValue();
            short key = (short) (seed ^ 0xffffe08c);
            int seed2 = SeedBase.getIntValue();
            short step = (short) (seed2 ^ ~0x5242);
            int[] chars = new int[14];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                GlyphCodec codec = GlyphCodec.of(codePoint);
                int offset = codec.decode(codePoint);
                int shift = count * step;
                // The index times step, XORed with key, is added to the codec value. No table
                // entry is used in this block.
                chars[count] = codec.encode((shift ^ key) + offset);
                count++;
            }
            quaternaryKey = new String(chars, 0, count);
        }
        {
            int seed = SeedSource.getIntValue();
            // primaryKey is built by a single KeyDecoder call instead of an inline loop.
            primaryKey = KeyDecoder.decode("", (short) (seed ^ 0x66b0));
        }
        {
            int seed = SeedProvider.getIntValue();
            short key = (short) (seed ^ 0x275c);
            int seed2 = SeedProvider.getIntValue();
            short extra = (short) (seed2 ^ 0x322e);
            int[] chars = new int[9];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                GlyphCodec codec = GlyphCodec.of(codePoint);
                int offset = codec.decode(codePoint);
                // Two seed-derived values are both added, together with the index, to each codec
                // value.
                chars[count] = codec.encode(key + count + offset + extra);
                count++;
            }
            tagKey = new String(chars, 0, count);
        }
        {
            int seed = SeedKey.getIntValue();
            short key = (short) (seed ^ ~0x18a9);
            int seed2 = SeedKey.getIntValue();
            short step = (short) (seed2 ^ 0xffffd383);
            int[] chars = new int[10];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                GlyphCodec codec = GlyphCodec.of(codePoint);
                int offset = codec.decode(codePoint);
                int shift = count * step;
                // This block mirrors the quaternaryKey block but subtracts: index times step,
                // XORed with key, is taken from the codec value.
                chars[count] = codec.encode(offset - (shift ^ key));
                count++;
            }
            securityLevelKey = new String(chars, 0, count);
        }
        {
            int seed = SeedSource.getIntValue();
            short key = (short) (seed ^ 0x2a10);
            short step = (short) (SeedSource.getIntValue() ^ 0x4c20);
            int[] chars = new int[19];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                GlyphCodec codec = GlyphCodec.of(codePoint);
                int offset = codec.decode(codePoint);
                short[] table = KeyTable.OFFSETS;
                short mask = table[count % table.length];
                int shift = count * step + key;
                // The table mask is XORed with a shift that grows with the index, and the result
                // is subtracted.
                chars[count] = codec.encode(offset - (mask ^ shift));
                count++;
            }
            flagKey = new String(chars, 0, count);
        }
        {
            int seed = SeedProvider.getIntValue();
            short key = (short) (seed ^ 0x29ef);
            int[] chars = new int[11];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                GlyphCodec codec = GlyphCodec.of(codePoint);
                int offset = codec.decode(codePoint);
                int doubled = key + key;
                // The helper receives (2·key AND index) and (2·key OR index), which mixes the
                // index into the key.
                chars[count] = ReflectionHelper.decodeSum(doubled & count, doubled | count, offset, codec);
                count++;
            }
            currencyCodeKey = new String(chars, 0, count);
        }
        {
            int seed = SeedKey.getIntValue();
            short key = (short) (seed ^ ~0x269b);
            int[] chars = new int[6];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                GlyphCodec codec = GlyphCodec.of(codePoint);
                int offset = codec.decode(codePoint);
                // Twice the key plus the index is added to each codec value.
                chars[count] = codec.encode(key + key + count + offset);
                count++;
            }
            configVersionKey = new String(chars, 0, count);
        }
        {
            short key = (short) (SeedProvider.getIntValue() ^ 0x42e8);
            int[] chars = new int[7];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                GlyphCodec codec = GlyphCodec.of(codePoint);
                int offset = codec.decode(codePoint);
                short[] table = KeyTable.OFFSETS;
                short mask = table[count % table.length];
                // Like the biometricKey block, but the index is added without a step factor.
                int shift = key + key + count;
                chars[count] = codec.encode((mask ^ shift) + offset);
                count++;
            }
            prefsName = new String(chars, 0, count);
        }
    }

    /**
     * The order of steps matters. appContext is set first for the sample-rate and NFC operations.
     * The kernel objects are connected before KernelController is built from them. prefs is opened
     * last, so nothing dispatched from inside this constructor can rely on prefs.
     */
    public SoftPosSession(Context context) {
        try {
            appContext = context;

            // Stays false until a readiness check or a reader initialization stores a result.
            readerReady = false;

            // Starter is only constructed here; the constructor keeps no reference to it.
            new Starter(context);
            // The sample rate is read once, during construction, and passed to SoftPosInfo.
            SoftPosInfo.setBeepSampleRate(getBeepSampleRate());
            // At this point kernelEngine, nativeKernel, kernelController and prefs are still
            // unassigned, so the operation dispatched here must not need any of them.
            initNfcState();
            kernelEngine = new NfcKernelBridge();

            // The native kernel bridge is created through reflection.
            Constructor constructor;
            {
                // Builds the name that ReflectionHelper.findConstructor resolves to a constructor
                // of the native kernel class, passing it the filled part of chars.
                short key = (short) (SeededRandom.getIntValue() ^ 0xffff8a21);
                int seed = SeededRandom.getIntValue();
                short step = (short) (seed ^ ~0x5209);
                int[] chars = new int[46];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    int offset = codec.decode(codePoint);
                    short[] table = KeyTable.OFFSETS;
                    short mask = table[count % table.length];
                    int shift = count * step + key;
                    chars[count] = codec.encode(offset - (mask ^ shift));
                    count++;
                }
                constructor = ReflectionHelper.findConstructor(chars, 0, count, null);
            }
            Object instance;
            try {
                constructor.setAccessible(true);
                // Passing a null argument array to newInstance invokes the no-argument
                // constructor.
                instance = constructor.newInstance(null);
            } catch (InvocationTargetException e) {
                // Rethrows the constructor's own exception instead of the reflection wrapper, so
                // the outer catch passes on the real cause.
                throw e.getCause();
            }
            // If the constructed object is not an L2KernelNative2Java, this cast throws
            // ClassCastException and construction fails.
            nativeKernel = (L2KernelNative2Java) instance;

            kernelCallbacks = new KernelSession();
            // The engine gets its handler before the native kernel receives the same object, so
            // both report through kernelCallbacks from the start.
            kernelEngine.setHandler(kernelCallbacks);

            Class kernelClass;
            {
                // Builds the kernel class name that the next block uses to find a method.
                int seed = SeedValue.getIntValue();
                short key = (short) (seed ^ 0xffffcc20);
                int seed2 = SeedValue.getIntValue();
                short step = (short) (seed2 ^ 0xffffacee);
                int[] chars = new int[46];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    int offset = codec.decode(codePoint);
                    int shift = count * step;
                    chars[count] = codec.encode(offset - (shift ^ key));
                    count++;
                }
                kernelClass = ReflectionHelper.findClass(0, count, chars);
            }
            Class[] clsArray;
            {
                // Builds the name of the single parameter type for that method, resolved by
                // ReflectionHelper.findClass.
                int seed = SeedValue.getIntValue();
                short key = (short) (seed ^ ~0x59fa);
                int seed2 = SeedValue.getIntValue();
                short extra = (short) (seed2 ^ ~0x4a2);
                int[] chars = new int[25];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    int shifted = key + count + codec.decode(codePoint);
                    chars[count] = codec.encode(shifted + extra);
                    count++;
                }
                clsArray = new Class[]{ReflectionHelper.findClass(0, count, chars)};
            }
            Object[] handlerArgs = {kernelCallbacks};
            String handlerMethodName;
            {
                // Builds the method name. getMethod finds public methods only, including inherited
                // ones.
                int seed = SeedKey.getIntValue();
                short key = (short) (seed ^ ~0x753);
                int[] chars = new int[14];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    chars[count] = ReflectionHelper.decodeBlend(key & count, key | count, codec.decode(codePoint), codec);
                    count++;
                }
                handlerMethodName = new String(chars, 0, count);
            }
            Method method = kernelClass.getMethod(handlerMethodName, clsArray);
            try {
                method.setAccessible(true);
                // Calls the method on nativeKernel with kernelCallbacks as its only argument.
                method.invoke(nativeKernel, handlerArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            // Built only after the native kernel holds its callbacks. The controller is then
            // handed to the same native kernel below.
            kernelController = new KernelController(kernelEngine, nativeKernel, kernelCallbacks);

            L2KernelNative2Java kernel = nativeKernel;
            int seed6 = SeedKey.getIntValue();
            int seed7 = SeedKey.getIntValue();
            // Loads the class that declares the controller setter by Class.forName, with a name
            // built by NameDecoder from two seed-derived values.
            Class<?> bridgeClass = Class.forName(NameDecoder.decode("",
                    (short) (seed6 ^ ~0x31c1), (short) (seed7 ^ 0xffffae0f)));
            Class[] clsArray1;
            {
                int seed = SeedKey.getIntValue();
                short key = (short) (seed ^ ~0x1dfe);
                int seed2 = SeedKey.getIntValue();
                short mask = (short) (seed2 ^ 0xffffc134);
                int[] chars = new int[25];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    int offset = codec.decode(codePoint);
                    int shift = key + count;
                    // The helper receives (shift AND offset) and (offset OR shift) with the mask,
                    // so every character depends on the index through the shift.
                    chars[count] = ReflectionHelper.decodeShift(shift & offset, offset | shift, mask, codec);
                    count++;
                }
                clsArray1 = new Class[]{ReflectionHelper.findClass(0, count, chars)};
            }
            Object[] controllerArgs = {kernelController};
            String controllerMethodName;
            {
                short key = (short) (SeedBase.getIntValue() ^ 0xffffadb0);
                int[] chars = new int[19];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    chars[count] = codec.encode(codec.decode(codePoint) - (key ^ count));
                    count++;
                }
                controllerMethodName = new String(chars, 0, count);
            }
            Method method1 = bridgeClass.getMethod(controllerMethodName, clsArray1);
            try {
                method1.setAccessible(true);
                // Gives kernelController to the native kernel through the one-argument method
                // found above.
                method1.invoke(kernel, controllerArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            // Preferences are opened by reflection on the context.
            Class contextClass;
            {
                // Builds the context class name. The three-fold key plus the index is added to
                // each codec value.
                short key = (short) (SeededRandom.getIntValue() ^ 0xfffff0cf);
                int[] chars = new int[23];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    int offset = codec.decode(codePoint);
                    chars[count] = codec.encode(key + key + key + count + offset);
                    count++;
                }
                contextClass = ReflectionHelper.findClass(0, count, chars);
            }
            Class[] clsArray2;
            {
                int seed = SeedValue.getIntValue();
                short key = (short) (seed ^ 0xffff8dd3);
                short step = (short) (SeedValue.getIntValue() ^ 0xffffe690);
                int[] chars = new int[16];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    int offset = codec.decode(codePoint);
                    short[] table = KeyTable.OFFSETS;
                    short mask = table[count % table.length];
                    int shift = key + key + count * step;
                    chars[count] = codec.encode((mask ^ shift) + offset);
                    count++;
                }
                // The method takes two parameters: one type resolved by name and an int.
                clsArray2 = new Class[]{ReflectionHelper.findClass(0, count, chars), int.class};
            }
            // The arguments of the reflective call are the preference file name and mode 0.
            Object[] prefsArgs = {prefsName, 0};
            String prefsMethodName;
            {
                int seed = SeedBase.getIntValue();
                short key = (short) (seed ^ ~0x1f95);
                int[] chars = new int[20];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    int offset = codec.decode(codePoint);
                    int doubled = key + key;
                    // The method name is built by SoftPosHelpers.decodeMerged from the doubled key
                    // mixed with the key and the index.
                    chars[count] = SoftPosHelpers.decodeMerged(doubled & key, doubled | key, count, offset, codec);
                    count++;
                }
                prefsMethodName = new String(chars, 0, count);
            }
            Method method2 = contextClass.getMethod(prefsMethodName, clsArray2);
            Object invokeResult;
            try {
                method2.setAccessible(true);
                invokeResult = method2.invoke(context, prefsArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // If the call's result is not a SharedPreferences, this cast throws and construction
            // fails.
            prefs = (SharedPreferences) invokeResult;
            // DetectionDispatcher is created last, after every other field has been assigned.
            detectionHolder = new DetectionDispatcher();
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves the constructor as it is through sneakyThrow, so
            // callers see the original exception type even though no throws clause is declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Last dispatcher in the chain. It is reached from the default branch of dispatchMisc with a
     * code that is already reduced, and the same remainder leaves that code unchanged because its
     * magnitude is below the divisor's. It handles reads of stored values, POS status, flags, NFC
     * state, the command exchange and the detection-service start. Unknown codes return null.
     */
    private Object dispatchQueries(int id, Object... args) {
        try {
            // The divisor comes from SeededRandom, so the ids used by the wrapper methods only
            // select the right case together with that seed value.
            switch (id % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
                case 23: {
                    // args[0] must be a Phase. Switching on a null enum throws
                    // NullPointerException.
                    Phase phase = (Phase) args[0];
                    String value = "";
                    Object result = value;
                    // Each of the four phases reads its own key with an empty default. The default
                    // branch leaves the result as the empty string.
                    switch (phase) {
                        case PRIMARY:
                            value = prefs.getString(primaryKey, "");
                            result = value;
                            break;
                        case SECONDARY:
                            value = prefs.getString(secondaryKey, "");
                            result = value;
                            break;
                        case TERTIARY:
                            value = prefs.getString(tertiaryKey, "");
                            result = value;
                            break;
                        case QUATERNARY:
                            value = prefs.getString(quaternaryKey, "");
                            result = value;
                            break;
                        default:
                            break;
                    }
                    String name = phase.name();
                    int seed = SeededRandom.getIntValue();
                    // Stored key material is not written to the log.
                    SoftPosLogger.d(tagKey + name
                            + KeyDecoder.decode("", (short) (seed ^ ~0x2827))
                            + (value == null || value.isEmpty() ? "" : "****"));
                    // Callers such as the POS status case call isEmpty on this result, so an
                    // absent key has to come back as an empty string, not null.
                    return result;
                }
                case 24: {
                    // Reads the stored tag with an empty default. The log line shows the key name
                    // and only a mask when the value is not empty.
                    String string = prefs.getString(tagKey, "");
                    StringBuilder builder = new StringBuilder().append(tagKey);
                    int seed = SeedProvider.getIntValue();
                    short key = (short) (seed ^ 0x5bd1);
                    short step = (short) (SeedProvider.getIntValue() ^ 0x6af4);
                    int[] chars = new int[7];
                    CodePointReader reader = new CodePointReader("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        GlyphCodec codec = GlyphCodec.of(codePoint);
                        int offset = codec.decode(codePoint);
                        int shift = (count * step) ^ key;
                        chars[count] = codec.encode(shift + offset);
                        count++;
                    }
                    SoftPosLogger.d(builder.append(new String(chars, 0, count))
                            .append(string == null || string.isEmpty() ? "" : "****").toString());
                    return string;
                }
                case 25:
                    // Returns the same controller instance that the engine and the native kernel
                    // use.
                    return kernelController;
                case 26:
                    // CurrencyCode.fromCode receives the stored code, or the empty default when no
                    // currency was saved.
                    return CurrencyCode.fromCode(prefs.getString(currencyCodeKey, ""));
                case 27: {
                    // The status is built step by step. posReady starts true and each failed check
                    // below clears it. It stays true only when NFC is on, keys are present, a
                    // config version exists and the reader initialization, when one is due,
                    // succeeds.
                    SoftPosStatus status = new SoftPosStatus();
                    status.setTMKVersion("");
                    status.setConfigVersion("");

                    status.setPosReady(true);

                    // When NFC is off, both nfcActive and posReady are false, but the later checks
                    // still fill in their own fields.
                    if (!isNfcEnabled()) {
                        status.setPosReady(false);
                        status.setNfcActive(false);
                    } else {
                        status.setNfcActive(true);
                    }

                    String tmkString = getTmkString();
                    // Keys count as present when the TMK string is not empty and either a tag is
                    // stored or both the SECONDARY and PRIMARY values are. Example: TMK set, no
                    // tag, PRIMARY set and SECONDARY empty gives keyPresent false and posReady
                    // false.
                    if (!tmkString.isEmpty() && (!getStoredTag().isEmpty()
                            || !getStoredValue(Phase.SECONDARY).isEmpty() && !getStoredValue(Phase.PRIMARY).isEmpty())) {
                        status.setKeyPresent(true);
                    } else {
                        status.setPosReady(false);
                        status.setKeyPresent(false);
                    }

                    // The versions are filled in even when their checks failed, so an empty
                    // version appears next to keyPresent or configPresent false.
                    status.setTMKVersion(tmkString);

                    String configVersion = getConfigVersion();

                    if (!configVersion.isEmpty()) {
                        status.setConfigPresent(true);
                        // The reader is initialized only while the stored security level equals
                        // StateFlags.stateUnset. That is the level stored by a successful
                        // configuration load and by commitConfig. A failed initialization clears
                        // posReady and adds error E111.
                        if (getSecurityLevel() == StateFlags.stateUnset && !initializeReader()) {
                            status.setPosReady(false);
                            SoftPosError e = new SoftPosError();
                            e.setErrorCode(InternalErrorCodes.E111);
                            status.setError(e);
                        }
                    } else {
                        status.setPosReady(false);
                        status.setConfigPresent(false);
                    }

                    status.setConfigVersion(configVersion);

                    return status;
                }
                case 28: {
                    // Reads the TMK string with an empty default. The log shows a mask when it is
                    // not empty, never the value itself.
                    String tmk = prefs.getString(tmkKey, "");
                    StringBuilder builder = new StringBuilder().append(tmkKey);
                    int seed = SeededRandom.getIntValue();
                    short key = (short) (seed ^ 0xffffdc2d);
                    int seed2 = SeededRandom.getIntValue();
                    short extra = (short) (seed2 ^ ~0x1865);
                    int[] chars = new int[7];
                    CodePointReader reader = new CodePointReader("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        GlyphCodec codec = GlyphCodec.of(codePoint);
                        int offset = codec.decode(codePoint);
                        chars[count] = codec.encode(key + count + offset - extra);
                        count++;
                    }
                    SoftPosLogger.d(builder.append(new String(chars, 0, count))
                            .append(tmk == null || tmk.isEmpty() ? "" : "****").toString());
                    return tmk;
                }
                case 29: {
                    // The command must hold at least two bytes, because both leading bytes are
                    // inspected. It is changed in place while the exchange runs.
                    byte[] command = (byte[]) args[0];
                    boolean swapped;
                    // A leading 9F25 tag is sent as DF25 and restored afterwards.
                    if (command[0] == (byte) 0x9f && command[1] == (byte) 0x25) {
                        command[0] = (byte) 0xdf;
                        swapped = true;
                    } else {
                        swapped = false;
                    }
                    // The engine is given a capacity of command.length + 255. For a 6-byte command
                    // that is 261.
                    byte[] response = kernelEngine.exchange(command, command.length + 255);
                    // The caller's array gets its original first byte back whether or not a
                    // response arrived.
                    if (swapped) {
                        command[0] = (byte) 0x9f;
                    }
                    if (response != null && response.length != 0) {
                        if (swapped) {
                            response[0] = (byte) 0x9f;
                        }
                        // If the response byte at command.length - 1 is 0xFF and the response
                        // length is exactly the requested capacity, the response is cut to
                        // command.length bytes and its last byte set to 0. Example: a 6-byte
                        // command and a 261-byte response with byte 5 equal to 0xFF give a 6-byte
                        // result ending in 0x00. A response shorter than command.length makes this
                        // index check throw.
                        if (response[command.length - 1] == (byte) 0xff) {
                            if (response.length == command.length + 255) {
                                byte[] trimmed = Arrays.copyOf(response, command.length);
                                trimmed[command.length - 1] = (byte) 0x00;
                                return trimmed;
                            }
                        }
                        // Any other non-empty response is returned whole, with its first byte set
                        // back to 0x9F if the command was swapped.
                        return response;
                    }
                    // When there is no response, the command array itself is returned with its
                    // last byte set to zero, so the caller's array changes as well.
                    command[command.length - 1] = (byte) 0x00;
                    return command;
                }
                case 30: {
                    short key = (short) (SeedBase.getIntValue() ^ 0xffffcc92);
                    int[] chars = new int[10];
                    CodePointReader reader = new CodePointReader("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        GlyphCodec codec = GlyphCodec.of(codePoint);
                        chars[count] = codec.encode(codec.decode(codePoint) - (key ^ count));
                        count++;
                    }
                    return new String(chars, 0, count);
                }
                case 31: {
                    // Asks the controller to initialize and keeps the outcome in readerReady. It
                    // then stores stateReady or stateConnectionFailure as the security level, so a
                    // failed attempt also moves the level away from stateUnset.
                    boolean ready = kernelController.initialize();
                    readerReady = ready;
                    setSecurityLevel(ready ? StateFlags.stateReady : StateFlags.stateConnectionFailure);
                    return ready;
                }
                case 32:
                    return detectionStopped;
                case 33: {
                    // Logs the class name and a label chosen by readerReady, then returns the
                    // cached flag without asking the controller.
                    String simpleName = getClass().getSimpleName();
                    StringBuilder builder = new StringBuilder();
                    short key = (short) (SeedSource.getIntValue() ^ 0x4744);
                    int[] chars = new int[18];
                    CodePointReader reader = new CodePointReader("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        GlyphCodec codec = GlyphCodec.of(codePoint);
                        int offset = codec.decode(codePoint);
                        chars[count] = codec.encode(key + key + key + count + offset);
                        count++;
                    }
                    SoftPosHelpers.appendCodePoints(chars, 0, count, builder);
                    String state;
                    if (readerReady) {
                        int seed = SeedBase.getIntValue();
                        short stateKey = (short) (seed ^ ~0x4164);
                        int seed2 = SeedBase.getIntValue();
                        short step = (short) (seed2 ^ ~0x4112);
                        int[] stateChars = new int[4];
                        CodePointReader stateReader = new CodePointReader("");
                        int stateCount = 0;
                        while (stateReader.hasNext()) {
                            int codePoint = stateReader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            int offset = codec.decode(codePoint);
                            short[] table = KeyTable.OFFSETS;
                            short mask = table[stateCount % table.length];
                            int shift = stateKey + stateKey + stateCount * step;
                            stateChars[stateCount] = codec.encode((mask ^ shift) + offset);
                            stateCount++;
                        }
                        state = new String(stateChars, 0, stateCount);
                    } else {
                        short stateKey = (short) (SeedMask.getIntValue() ^ 0xffff9a8c);
                        int[] stateChars = new int[5];
                        CodePointReader stateReader = new CodePointReader("");
                        int stateCount = 0;
                        while (stateReader.hasNext()) {
                            int codePoint = stateReader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            int offset = codec.decode(codePoint);
                            stateChars[stateCount] = codec.encode(offset - (stateKey + stateKey + stateKey + stateCount));
                            stateCount++;
                        }
                        state = new String(stateChars, 0, stateCount);
                    }
                    SoftPosLogger.i(simpleName, builder.append(state).toString());
                    return readerReady;
                }
                case 34: {
                    // Gets the application context through a reflective no-argument call on
                    // appContext, then asks NfcAdapter for the default adapter of that context.
                    Context context = appContext;
                    Class contextClass;
                    {
                        int seed = SeedProvider.getIntValue();
                        short key = (short) (seed ^ 0x6c80);
                        int[] chars = new int[23];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            int offset = codec.decode(codePoint);
                            chars[count] = codec.encode((key ^ count) + offset);
                            count++;
                        }
                        contextClass = ReflectionHelper.findClass(0, count, chars);
                    }
                    Method method;
                    {
                        int seed = SeedProvider.getIntValue();
                        short key = (short) (seed ^ 0x2380);
                        int[] chars = new int[21];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            int offset = codec.decode(codePoint);
                            short[] table = KeyTable.OFFSETS;
                            short mask = table[count % table.length];
                            chars[count] = codec.encode(offset - (mask ^ (key + count)));
                            count++;
                        }
                        method = ReflectionHelper.findMethod(chars, 0, count, contextClass, null);
                    }
                    Object applicationContext;
                    try {
                        method.setAccessible(true);
                        applicationContext = method.invoke(context, null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    NfcAdapter adapter = NfcAdapter.getDefaultAdapter((Context) applicationContext);
                    // If no adapter is found that way, a system service is requested from
                    // appContext by a reflective one-argument call and cast to NfcManager, and its
                    // adapter is used instead. A result that is not an NfcManager throws
                    // ClassCastException.
                    if (adapter == null) {
                        // Fall back to the NFC system service.
                        Context context1 = appContext;
                        String service;
                        {
                            short key = (short) (SeedKey.getIntValue() ^ 0xffffa994);
                            short mask = (short) (SeedKey.getIntValue() ^ 0xffffca63);
                            int[] chars = new int[3];
                            CodePointReader reader = new CodePointReader("");
                            int count = 0;
                            while (reader.hasNext()) {
                                int codePoint = reader.next();
                                GlyphCodec codec = GlyphCodec.of(codePoint);
                                chars[count] = SoftPosHelpers.decodePair(key, count, codec.decode(codePoint), mask, codec);
                                count++;
                            }
                            service = new String(chars, 0, count);
                        }
                        Class serviceOwner;
                        {
                            int seed = SeededRandom.getIntValue();
                            short key = (short) (seed ^ ~0x1fe4);
                            int[] chars = new int[23];
                            CodePointReader reader = new CodePointReader("");
                            int count = 0;
                            while (reader.hasNext()) {
                                int codePoint = reader.next();
                                GlyphCodec codec = GlyphCodec.of(codePoint);
                                int offset = codec.decode(codePoint);
                                chars[count] = codec.encode(offset - (key + count));
                                count++;
                            }
                            serviceOwner = ReflectionHelper.findClass(0, count, chars);
                        }
                        Class[] clsArray;
                        {
                            short key = (short) (SeedKey.getIntValue() ^ 0xffffd266);
                            short mask = (short) (SeedKey.getIntValue() ^ 0xffffad2f);
                            int[] chars = new int[16];
                            CodePointReader reader = new CodePointReader("");
                            int count = 0;
                            while (reader.hasNext()) {
                                int codePoint = reader.next();
                                GlyphCodec codec = GlyphCodec.of(codePoint);
                                chars[count] = ReflectionHelper.decodeOffset(key, count, codec.decode(codePoint), mask, codec);
                                count++;
                            }
                            clsArray = new Class[]{ReflectionHelper.findClass(0, count, chars)};
                        }
                        Object[] serviceArgs = {service};
                        String serviceMethodName;
                        {
                            short key = (short) (SeedProvider.getIntValue() ^ 0x4f29);
                            int[] chars = new int[16];
                            CodePointReader reader = new CodePointReader("");
                            int count = 0;
                            while (reader.hasNext()) {
                                int codePoint = reader.next();
                                GlyphCodec codec = GlyphCodec.of(codePoint);
                                int offset = codec.decode(codePoint);
                                short[] table = KeyTable.OFFSETS;
                                short mask = table[count % table.length];
                                chars[count] = codec.encode((mask ^ (key + key + count)) + offset);
                                count++;
                            }
                            serviceMethodName = new String(chars, 0, count);
                        }
                        Method method1 = serviceOwner.getMethod(serviceMethodName, clsArray);
                        Object manager;
                        try {
                            method1.setAccessible(true);
                            manager = method1.invoke(context1, serviceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        adapter = ((NfcManager) manager).getDefaultAdapter();
                    }
                    boolean isNfcEnabled = false;
                    if (adapter != null) {
                        try {
                            // The first isEnabled call swallows any Exception. The second call,
                            // whose value is returned, is not guarded, so an exception there
                            // leaves through sneakyThrow.
                            adapter.isEnabled();
                        } catch (Exception ignored) {
                        }
                        isNfcEnabled = adapter.isEnabled();
                    }
                    // With no adapter from either source, the result is false.
                    return isNfcEnabled;
                }
                case 35: {
                    SharedPreferences preferences = prefs;
                    short key = (short) (SeedProvider.getIntValue() ^ 0x20e1);
                    int[] chars = new int[20];
                    CodePointReader reader = new CodePointReader("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        GlyphCodec codec = GlyphCodec.of(codePoint);
                        int offset = codec.decode(codePoint);
                        chars[count] = codec.encode(key + key + count + offset);
                        count++;
                    }
                    // A boolean option read with a false default, so a key never written reads as
                    // disabled.
                    return preferences.getBoolean(new String(chars, 0, count), false);
                }
                case 36: {
                    SharedPreferences preferences = prefs;
                    int seed = SeedBase.getIntValue();
                    // A second boolean option whose key is built by FlagDecoder, also false by
                    // default.
                    return preferences.getBoolean(FlagDecoder.decode("", (short) (seed ^ ~0x3bc)), false);
                }
                case 37:
                    // Three-state flag. It is null when the key was never written or was removed
                    // by passing null to the flag-write case, and otherwise the stored boolean.
                    if (prefs.contains(flagKey)) {
                        return prefs.getBoolean(flagKey, false);
                    }
                    return null;
                case 38:
                    return detectionFinished;
                case 39:
                    return transactionRunning;
                case 40: {
                    // Parses the bytes as TLV rules and takes the first CARD_DATA node. A parse
                    // failure is logged and gives an empty string.
                    byte[] data = (byte[]) args[0];
                    String value;
                    String simpleName;
                    StringBuilder builder;
                    try {
                        TreeNode node = new TlvParser().parseRules(data, 0, data.length).findFirst(new ByteSequence(HexCodec.tagOf(EmvTags.CARD_DATA)));
                        if (node != null) {
                            value = node.getHexValue();
                        } else {
                            value = "";
                        }
                        simpleName = getClass().getSimpleName();
                        builder = new StringBuilder();
                    } catch (Exception e) {
                        SoftPosLogger.logStackTrace(e, false);
                        return "";
                    }
                    int seed = SeedValue.getIntValue();
                    short key = (short) (seed ^ 0xffffba39);
                    short step = (short) (SeedValue.getIntValue() ^ 0xffffb58f);
                    int[] chars = new int[22];
                    CodePointReader reader = new CodePointReader("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        GlyphCodec codec = GlyphCodec.of(codePoint);
                        int offset = codec.decode(codePoint);
                        short[] table = KeyTable.OFFSETS;
                        short mask = table[count % table.length];
                        int shift = count * step + key;
                        chars[count] = codec.encode(offset - (mask ^ shift));
                        count++;
                    }
                    String label = new String(chars, 0, count);
                    try {
                        SoftPosLogger.d(simpleName, builder.append(label).append(value).toString());
                        // Returns hex characters 2 and 3, which is the value's second byte: for
                        // A0B1C2 it returns B1. A value shorter than four characters, including
                        // the empty one used when the tag is missing, throws here; the exception
                        // is caught and logged and the result is an empty string.
                        return value.substring(2, 4);
                    } catch (Exception e) {
                        SoftPosLogger.logStackTrace(e, false);
                        return "";
                    }
                }
                case 41: {
                    byte[] response = (byte[]) args[0];
                    // Gives a kernel response to kernelCallbacks.signalReady and returns that
                    // call's boolean.
                    return kernelCallbacks.signalReady(response);
                }
                case 42:
                    // Clears all three flags together, so a new transaction starts with none of
                    // them set.
                    detectionFinished = false;
                    transactionRunning = false;
                    detectionStopped = false;
                    return null;
                case 44: {
                    // The listener goes into a static field, so every session shares it and each
                    // call replaces it.
                    DetectionDispatcher.listener = (InternalDetectionListener) args[0];
                    Class ownerClass;
                    {
                        int seed = SeedBase.getIntValue();
                        short key = (short) (seed ^ ~0x2c1f);
                        short step = (short) (SeedBase.getIntValue() ^ 0xffffed7b);
                        int[] chars = new int[25];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            chars[count] = codec.encode(codec.decode(codePoint) - ((count * step) ^ key));
                            count++;
                        }
                        ownerClass = ReflectionHelper.findClass(0, count, chars);
                    }
                    Method method;
                    {
                        int seed = SeedValue.getIntValue();
                        short key = (short) (seed ^ ~0x1cf);
                        int seed2 = SeedValue.getIntValue();
                        short mask = (short) (seed2 ^ ~0x57cb);
                        int[] chars = new int[2];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            int offset = codec.decode(codePoint);
                            int shift = key + count;
                            chars[count] = ReflectionHelper.decodeBlend(shift & offset, offset | shift, mask, codec);
                            count++;
                        }
                        method = SoftPosHelpers.findStaticMethod(chars, 0, count, ownerClass, null);
                    }
                    Object instance;
                    try {
                        method.setAccessible(true);
                        // A static no-argument method on a class found by name returns the
                        // instance that is cast to DetectionService. A null instance would make
                        // the invoke below fail.
                        instance = method.invoke(null, null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    DetectionService service = (DetectionService) instance;
                    Class serviceClass;
                    {
                        short key = (short) (SeededRandom.getIntValue() ^ 0xffff870b);
                        int[] chars = new int[25];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            int offset = codec.decode(codePoint);
                            chars[count] = codec.encode(key + count + offset);
                            count++;
                        }
                        serviceClass = ReflectionHelper.findClass(0, count, chars);
                    }
                    short nameKey = (short) (SeededRandom.getIntValue() ^ 0xffffb1b6);
                    int seed3 = SeededRandom.getIntValue();
                    Method method1 = serviceClass.getMethod(NameDecoder.decode("", nameKey, (short) (seed3 ^ 0xffff98d4)),
                            null);
                    try {
                        method1.setAccessible(true);
                        // Invokes a no-argument method, whose name is built by NameDecoder, on
                        // that service. The case then returns null.
                        method1.invoke(service, null);
                        return null;
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
                default:
                    return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Static dispatcher for operations that take the session as args[0] or need no session at all.
     * The code is the id's remainder by the same seed-derived divisor. Codes 67 to 69 read or
     * write fields of the given session, code 66 only casts its argument, code 72 decides device
     * approval, and every other code returns null.
     */
    public static Object dispatchStatic(int id, Object... args) {
        int op = id % (SeededRandom.getIntValue() ^ 0xf9edff39);
        boolean approved = false;
        if (op != 72) {
            switch (op) {
                case 66: {
                    ((Integer) args[0]).getClass();
                    return null;
                }
                case 67:
                    // Returns the given session's controller field. A null session throws
                    // NullPointerException.
                    return ((SoftPosSession) args[0]).kernelController;
                case 68: {
                    SoftPosSession session = (SoftPosSession) args[0];
                    Boolean stopped = (Boolean) args[1];
                    // Writes detectionStopped on the given session and returns the same Boolean. A
                    // null Boolean throws NullPointerException when it is unboxed.
                    session.detectionStopped = stopped;
                    return stopped;
                }
                case 69:
                    return ((SoftPosSession) args[0]).kernelCallbacks;
                default:
                    return null;
            }
        }
        // Approval reads the default shared preferences of the static appContext, so a session
        // must have been constructed first.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        String stateKey;
        {
            int seed = SeedKey.getIntValue();
            short key = (short) (seed ^ ~0x23a2);
            int[] chars = new int[19];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                GlyphCodec codec = GlyphCodec.of(codePoint);
                chars[count] = codec.encode((key ^ count) + codec.decode(codePoint));
                count++;
            }
            stateKey = new String(chars, 0, count);
        }
        // When the stored int state is absent (-1), the stored signature is checked. A state of 0
        // approves directly. Any other stored value leaves approval false.
        int state = prefs.getInt(stateKey, -1);
        if (state == -1) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
            String signatureKey;
            {
                int seed = SeededRandom.getIntValue();
                short key = (short) (seed ^ 0xffffde7b);
                int[] chars = new int[15];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    int offset = codec.decode(codePoint);
                    short[] table = KeyTable.OFFSETS;
                    short mask = table[count % table.length];
                    chars[count] = codec.encode(offset - (mask ^ (key + count)));
                    count++;
                }
                signatureKey = new String(chars, 0, count);
            }
            String signature = preferences.getString(signatureKey, "");
            // A missing or empty signature leaves approval false.
            if (signature != null && !signature.isEmpty()) {
                String separator;
                {
                    short key = (short) (SeedSource.getIntValue() ^ 0x720b);
                    int seed = SeedSource.getIntValue();
                    short mask = (short) (seed ^ 0x3b96);
                    int[] chars = new int[1];
                    CodePointReader reader = new CodePointReader("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        GlyphCodec codec = GlyphCodec.of(codePoint);
                        int offset = codec.decode(codePoint);
                        chars[count] = ReflectionHelper.decodeAdd(offset, key + count, mask, codec);
                        count++;
                    }
                    separator = new String(chars, 0, count);
                }
                // The signature must split into exactly two parts around the separator: a marker
                // part and a numeric part. Any other count leaves approval false. String.split
                // treats the separator as a regular expression.
                String[] segments = signature.split(separator);
                if (segments.length == 2) {
                    String first = segments[0];
                    String marker;
                    {
                        short key = (short) (SeedOffset.getIntValue() ^ 0x409e);
                        int[] chars = new int[1];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            chars[count] = ReflectionHelper.decodeSum(key & count, key | count, codec.decode(codePoint), codec);
                            count++;
                        }
                        marker = new String(chars, 0, count);
                    }
                    // When the first part does not equal the marker (ignoring case), the condition
                    // is true without parsing the number, and the code-point match below alone
                    // decides. When it does equal the marker, the number n decides: n in
                    // [windowStart, windowEnd), n below earlyLimit, or n at or above lateLimit
                    // approves at once; otherwise the match below decides. A non-numeric second
                    // part makes parseLong throw NumberFormatException out of this method.
                    if ((!first.equalsIgnoreCase(marker) || Long.parseLong(segments[1]) < ValidityWindow.windowStart || Long.parseLong(segments[1]) >= ValidityWindow.windowEnd)
                            && (!segments[0].equalsIgnoreCase(marker) || Long.parseLong(segments[1]) >= ValidityWindow.earlyLimit)
                            && (!segments[0].equalsIgnoreCase(marker) || Long.parseLong(segments[1]) < ValidityWindow.lateLimit)) {
                        String candidate = segments[0];
                        int seed = SeedMask.getIntValue();
                        short key = (short) (seed ^ ~0x1b1c);
                        int seed2 = SeedMask.getIntValue();
                        short mask = (short) (seed2 ^ 0xffffab41);
                        int[] chars = new int[1];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            int offset = codec.decode(codePoint);
                            chars[count] = ReflectionHelper.decodeDiff(offset, key + count, mask, codec);
                            count++;
                        }
                        // Compares the first part with the built code points. A match approves;
                        // otherwise approval stays false.
                        if (SoftPosHelpers.matchesCodePoints(0, count, candidate, chars)) {
                            approved = true;
                        }
                    } else {
                        approved = true;
                    }
                }
            }
        } else if (state == 0) {
            approved = true;
        }
        return approved;
    }

    private boolean saveConfigVersion(String version) {
        // The configuration load uses this boolean, and it resets the security level only when the
        // save succeeds.
        return (Boolean) dispatchCore(21034, version);
    }

    private String buildRecordKeyWithMode(CardType type, ApduTag tag, String s, String s1, String s2, String s3, String s4, boolean alternate) {
        // Eight-argument request. Its key layout is chosen in the dispatchCore case that reads the
        // alternate flag from args[7].
        return (String) dispatchCore(76517, type, tag, s, s1, s2, s3, s4, alternate);
    }

    public static boolean setDetectionStopped(SoftPosSession session, boolean stopped) {
        // Routes through dispatchStatic with the session and the new value as args[0] and args[1].
        return (Boolean) dispatchStatic(13631, session, stopped);
    }

    public static void setDetectionState(int state) {
        // The state reaches dispatchStatic boxed as an Integer in args[0].
        dispatchStatic(101172, state);
    }

    /**
     * Second dispatcher. It handles stored-value and configuration writes, kernel record storage,
     * foreground and transaction control, and passes codes it does not handle to dispatchMisc.
     * Operations that store several records stop at the first failed store and return false, and
     * the records already written stay in place.
     */
    private Object dispatchActions(int id, Object... args) {
        try {
            int op = id % (SeededRandom.getIntValue() ^ 0xf9edff39);
            if (op == 70) {
                // Code 70 completes a seven-argument record-key request with alternate = false
                // before it reaches the builder, so args must hold the type, the tag and five
                // strings.
                return buildRecordKeyWithMode((CardType) args[0], (ApduTag) args[1], (String) args[2], (String) args[3], (String) args[4], (String) args[5],
                        (String) args[6], false);
            }
            switch (op) {
                case 45: {
                    Phase phase = (Phase) args[0];
                    String value = (String) args[1];
                    // commit writes synchronously and reports whether the write succeeded; that
                    // result is returned. A phase outside the four cases commits an empty edit.
                    SharedPreferences.Editor editor = prefs.edit();
                    switch (phase) {
                        case PRIMARY:
                            editor.putString(primaryKey, value);
                            break;
                        case SECONDARY:
                            editor.putString(secondaryKey, value);
                            break;
                        case TERTIARY:
                            editor.putString(tertiaryKey, value);
                            break;
                        case QUATERNARY:
                            editor.putString(quaternaryKey, value);
                            break;
                        default:
                            break;
                    }
                    return editor.commit();
                }
                case 46: {
                    SharedPreferences.Editor editor = prefs.edit();
                    String tags = (String) args[0];
                    // The tag replaces any earlier one, and commit's result is returned.
                    editor.putString(tagKey, tags);
                    return editor.commit();
                }
                case 47: {
                    // Both booleans are stored in one edit: configKey gets the first and
                    // biometricKey the second, so callers must keep that argument order. A thrown
                    // exception is logged with its message and gives false.
                    boolean first = (Boolean) args[0];
                    boolean second = (Boolean) args[1];
                    boolean success;
                    try {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean(configKey, first);
                        editor.putBoolean(biometricKey, second);
                        success = editor.commit();
                    } catch (Exception e) {
                        SoftPosLogger.logStackTrace(e, false);
                        String simpleName = getClass().getSimpleName();
                        StringBuilder builder = new StringBuilder();
                        int seed = SeedKey.getIntValue();
                        short key = (short) (seed ^ 0xffffff8c);
                        int seed2 = SeedKey.getIntValue();
                        short mask = (short) (seed2 ^ 0xffffa023);
                        int[] chars = new int[33];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            int offset = codec.decode(codePoint);
                            int shift = key + count;
                            chars[count] = ReflectionHelper.decodeShift(shift & offset, offset | shift, mask, codec);
                            count++;
                        }
                        success = false;
                        SoftPosLogger.e(simpleName,
                                builder.append(new String(chars, 0, count)).append(e.getLocalizedMessage()).toString());
                    }
                    return success;
                }
                case 48: {
                    SharedPreferences.Editor tmkEditor = prefs.edit();
                    String tmk = (String) args[0];
                    // The TMK string replaces any earlier one and is committed synchronously.
                    tmkEditor.putString(tmkKey, tmk);
                    return tmkEditor.commit();
                }
                case 49:
                    // Kept for the reader-mode cases, which use it instead of taking an activity
                    // argument. Until it is set they receive null.
                    this.activity = (Activity) args[0];
                    return null;
                case 50: {
                    // Stores each entry as an AID record, with its data converted from hex and its
                    // kernel format (empty when null) in the last string slot. The first failed
                    // store returns false, and later entries are not tried.
                    Iterator iterator = ((List) args[0]).iterator();
                    while (iterator.hasNext()) {
                        SessionState entry = (SessionState) iterator.next();
                        String kernelFormat = entry.getKernelFormat() != null ? entry.getKernelFormat() : "";
                        if (!storeCardRecord(CardType.None, ApduTag.AID, HexCodec.toBytes(entry.getData()), "", "", "", "", kernelFormat)) {
                            return false;
                        }
                    }
                    return true;
                }
                case 51: {
                    // Writes a full EMV parameter set in a fixed order: currency, online kernel
                    // configs, terminal configs, AIDs, card apps, revocation, CA keys, entry
                    // points, terminal defaults and the entry-point config, followed by the
                    // optional private TLV, RDOL, POI, blacklist, DRL and card app infos. The
                    // first failure returns false and leaves the earlier records stored.
                    EmvParameters x = (EmvParameters) args[0];

                    // The boolean from the currency save is not checked, so a failed currency save
                    // does not stop the load.
                    saveCurrencyFromConfig(x.getTerminal());

                    for (KernelConfig6 det : x.getOnline()) {
                        // The kernel id is read as hex, so a normalized value of 03 gives 3, which
                        // is passed to CardType.fromId.
                        int idKernel = (int) Long.parseLong(HexCodec.normalize(det.getKernelId()), 16);
                        byte[] bytes = HexCodec.toBytes(det.getKernelFormat());

                        if (!verifyCardRecord(CardType.fromId(idKernel), ApduTag.KERNEL_CONFIG, bytes))
                            return false;
                    }

                    for (KernelConfig8 det : x.getTerminal()) {
                        String currencyCode = "";
                        int idKernel = (int) Long.parseLong(HexCodec.normalize(det.getCntlsCvmLimit()), 16);
                        if (det.getCntlsTrnLimit() != null)
                            currencyCode = det.getCntlsTrnLimit();
                        // For terminal configs the kernel id comes from getCntlsCvmLimit.
                        // getDefCurCode goes into the first string slot and getCntlsTrnLimit
                        // (empty when null) into the last.
                        if (!storeCardRecord(CardType.fromId(idKernel), ApduTag.TERMINAL_CONFIG, HexCodec.toBytes(det.getTermFlag3()), det.getDefCurCode(), "", "", "", currencyCode))
                            return false;
                    }

                    List<SessionState> x2List = x.getAppListCopy();
                    for (SessionState entry : x2List) {
                        String kernelFormat = entry.getKernelFormat() != null ? entry.getKernelFormat() : "";
                        if (!storeCardRecord(CardType.None, ApduTag.AID, HexCodec.toBytes(entry.getData()), "", "", "", "", kernelFormat))
                            return false;
                    }

                    try {
                        // Any exception while TerminalBridge saves the card apps turns into false.
                        TerminalBridge.getInstance().saveCardApps(x2List);
                    } catch (Exception e) {
                        return false;
                    }

                    // Single-record sections use element 0 of their list. An empty list throws
                    // IndexOutOfBoundsException, which leaves through sneakyThrow instead of
                    // returning false.
                    if (!verifyCardRecord(CardType.None, ApduTag.REVOCATION, HexCodec.toBytes(((KernelConfig5) x.getRevocationList().get(0)).getKernelFormat())))
                        return false;

                    for (CaKeyEntry det : x.getCaKeyTable()) {
                        // CA keys put getKernelFormatSca and getCurCodeSca into the second and
                        // third string slots.
                        if (!storeCardRecord(CardType.None, ApduTag.CA_KEY, HexCodec.toBytes(det.getKernelFormat()), "", det.getKernelFormatSca(), det.getCurCodeSca(), "", ""))
                            return false;
                    }

                    for (KernelParams det : x.getEntryPoint()) {
                        int idKernel = (int) Long.parseLong(HexCodec.normalize(det.getAid()), 16);
                        String kernelFormat = det.getKernelFormat() != null ? det.getKernelFormat() : "";
                        String kernelFormatSca = det.getKernelFormatSca() != null ? det.getKernelFormatSca() : "";
                        if (!storeCardRecord(CardType.fromId(idKernel), ApduTag.ENTRY_POINT, HexCodec.toBytes(det.getKernelId()), kernelFormatSca, "", "", "", kernelFormat))
                            return false;
                    }

                    List<TerminalDefaults> defaults = x.getTerminalDefaults();
                    if (!verifyCardRecord(CardType.None, ApduTag.TERMINAL_DEFAULTS, HexCodec.toBytes(defaults.get(0).getKernelFormat())))
                        return false;

                    if (!verifyCardRecord(CardType.None, ApduTag.EP_CONFIG, HexCodec.toBytes(((KernelConfig3) x.getConfigEp().get(0)).getKernelFormat())))
                        return false;

                    // Optional sections are skipped when absent. Those that are present must
                    // verify, or the load fails.
                    if (x.getAcquirerPrivateTlv() != null
                            && !verifyCardRecord(CardType.None, ApduTag.PRIVATE_TLV, HexCodec.toBytes(x.getAcquirerPrivateTlv().getData())))
                        return false;

                    if (x.getRdolClear() != null
                            && !verifyCardRecord(CardType.None, ApduTag.RDOL, HexCodec.toBytes(x.getRdolClear().getData())))
                        return false;

                    if (x.getPoi() != null
                            && !verifyCardRecord(CardType.None, ApduTag.POI, HexCodec.toBytes(((PoiSetting) x.getPoi().get(0)).getKernelFormat())))
                        return false;

                    if (x.getBlacklist() != null
                            && !verifyCardRecord(CardType.None, ApduTag.BLACKLIST, HexCodec.toBytes(((BlacklistEntry) x.getBlacklist().get(0)).getKernelFormat())))
                        return false;

                    List<EntryPointDrlEntry> drlList = x.getEntryPointDrl();
                    if (drlList != null) {
                        for (EntryPointDrlEntry det : drlList) {
                            // DRL entries are keyed by getPid, with getKernelFormat in the fifth
                            // string slot.
                            if (!storeCardRecord(CardType.None, ApduTag.DRL, HexCodec.toBytes(det.getPid()), "", "", "", det.getKernelFormat(), ""))
                                return false;
                        }
                    }

                    List<CardAppInfo> cardAppInfo = x.getCardAppInfo();
                    if (cardAppInfo != null) {
                        try {
                            // For card app infos, a false result from the save fails the load, but
                            // an exception is only logged and the load still returns true.
                            if (!TerminalBridge.getInstance().saveCardAppInfos(cardAppInfo))
                                return false;
                        } catch (Exception e) {
                            SoftPosLogger.logStackTrace(e, false);
                        }
                    }

                    return true;
                }
                case 52: {
                    TerminalConfig2 config = (TerminalConfig2) args[0];
                    boolean secure = (Boolean) args[1];
                    // In secure mode only entries that carry a secure value are stored and the
                    // rest are skipped. Otherwise the plain value of every entry is stored. Kernel
                    // ids are parsed as hex, as in the full load.
                    for (EmvKernelConfig det : config.getTerminals()) {
                        String currencyCode = "";
                        int idKernel = (int) Long.parseLong(HexCodec.normalize(det.getCntlsCvmLimit()), 16);
                        if (det.getCntlsTrnLimit() != null)
                            currencyCode = det.getCntlsTrnLimit();
                        String data;
                        if (secure) {
                            if (det.getSecureTermFlag3() == null)
                                continue;
                            data = det.getSecureTermFlag3();
                        } else {
                            data = det.getTermFlag3();
                        }
                        byte[] bytes = HexCodec.toBytes(data);
                        if (!storeCardRecord(CardType.fromId(idKernel), ApduTag.TERMINAL_CONFIG, bytes, det.getDefCurCode(), "", "", "", currencyCode))
                            return false;
                    }
                    for (KernelParams det : config.getEntryPoints()) {
                        int idKernel = (int) Long.parseLong(HexCodec.normalize(det.getAid()), 16);
                        String kernelFormat = det.getKernelFormat() != null ? det.getKernelFormat() : "";
                        String kernelFormatSca = det.getKernelFormatSca() != null ? det.getKernelFormatSca() : "";
                        String data;
                        if (secure) {
                            if (det.getSecureKernelId() == null)
                                continue;
                            data = det.getSecureKernelId();
                        } else {
                            data = det.getKernelId();
                        }
                        byte[] bytes = HexCodec.toBytes(data);
                        if (!storeCardRecord(CardType.fromId(idKernel), ApduTag.ENTRY_POINT, bytes, kernelFormatSca, "", "", "", kernelFormat))
                            return false;
                    }
                    return true;
                }
                case 53: {
                    String jsonString = (String) args[0];
                    String version = (String) args[1];
                    boolean success;
                    try {
                        // Moshi parses the JSON into AppConfig3. Only IOException is caught here
                        // and gives false; other exceptions leave through sneakyThrow.
                        AppConfig3 file = new Moshi.Builder().build().adapter(AppConfig3.class).fromJson(jsonString);
                        success = applyConfig(file.getParameter());
                        if (success) {
                            // The version is saved only after the parameters apply. The level goes
                            // back to StateFlags.stateUnset only after both succeed, so the next
                            // status check sets up the reader again.
                            success = saveConfigVersion(version);
                        }
                        if (success) {
                            setSecurityLevel(StateFlags.stateUnset);
                        }
                    } catch (IOException e) {
                        success = false;
                        SoftPosLogger.logStackTrace(e, false);
                    }
                    return success;
                }
                case 54: {
                    int level = (Integer) args[0];
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt(securityLevelKey, level);
                    // apply updates the in-memory values at once and writes to disk in the
                    // background without reporting a result, unlike the commit used by most writes
                    // here.
                    editor.apply();
                    return null;
                }
                case 55: {
                    KernelTestUIListener listener = (KernelTestUIListener) args[0];
                    // Passes the listener to a method on the native kernel, found by a name built
                    // by LabelDecoder and a parameter type resolved by name.
                    L2KernelNative2Java kernel = nativeKernel;
                    Class kernelClass;
                    {
                        int seed = SeedOffset.getIntValue();
                        short key = (short) (seed ^ 0x14cb);
                        int[] chars = new int[46];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            chars[count] = codec.encode(codec.decode(codePoint) - (key ^ count));
                            count++;
                        }
                        kernelClass = ReflectionHelper.findClass(0, count, chars);
                    }
                    Class[] clsArray;
                    {
                        short key = (short) (SeedMask.getIntValue() ^ 0xffff8bb0);
                        int[] chars = new int[51];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            int offset = codec.decode(codePoint);
                            int tripled = key + key + key;
                            chars[count] = ReflectionHelper.decodeBlend(tripled & count, tripled | count, offset, codec);
                            count++;
                        }
                        clsArray = new Class[]{ReflectionHelper.findClass(0, count, chars)};
                    }
                    Object[] listenerArgs = {listener};
                    int seed = SeedValue.getIntValue();
                    int seed2 = SeedValue.getIntValue();
                    Method method = kernelClass.getMethod(LabelDecoder.decode("",
                            (short) (seed ^ 0xffffd104),
                            (short) (seed2 ^ ~0x33e7)), clsArray);
                    try {
                        method.setAccessible(true);
                        method.invoke(kernel, listenerArgs);
                        return null;
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
                case 56:
                    // Three-argument store: all five string slots are empty.
                    return storeCardRecord((CardType) args[0], (ApduTag) args[1], (byte[]) args[2], "", "", "", "", "");
                case 57: {
                    CardType type = (CardType) args[0];
                    ApduTag tag = (ApduTag) args[1];
                    byte[] data = (byte[]) args[2];
                    String s = (String) args[3];
                    String s1 = (String) args[4];
                    String s2 = (String) args[5];
                    String s3 = (String) args[6];
                    String s4 = (String) args[7];
                    // JCB kernel configuration is also stored under its alternate key.
                    if (type == CardType.JCB && tag == ApduTag.KERNEL_CONFIG) {
                        byte[] copy = Arrays.copyOf(data, data.length);
                        // The alternate store gets its own copy of data, and its result is
                        // ignored.
                        kernelEngine.storeRecord(buildRecordKeyWithMode(type, tag, s, s1, s2, s3, s4, true), copy);
                    }
                    // Only the main store decides the returned boolean. The engine reports success
                    // as 0.
                    return kernelEngine.storeRecord(buildRecordKey(type, tag, s, s1, s2, s3, s4), data) == 0;
                }
                case 58: {
                    Boolean isNeedsReset = (Boolean) args[0];
                    boolean success;
                    try {
                        SharedPreferences.Editor editor = prefs.edit();
                        if (isNeedsReset == null) {
                            // Passing null removes the flag key so that the flag reads back as
                            // null. True or false is stored as given. Failures are logged and give
                            // false.
                            editor.remove(flagKey);
                        } else {
                            editor.putBoolean(flagKey, isNeedsReset);
                        }
                        success = editor.commit();
                    } catch (Exception e) {
                        SoftPosLogger.logStackTrace(e, false);
                        String simpleName = getClass().getSimpleName();
                        int seed = SeedSource.getIntValue();
                        SoftPosLogger.e(simpleName,
                                MessageDecoder.decode("", (short) (seed ^ 0x12d1))
                                        + e.getLocalizedMessage());
                        success = false;
                    }
                    return success;
                }
                case 59: {
                    L2KernelListener listener = (L2KernelListener) args[0];
                    // The engine and the controller receive the same listener.
                    kernelEngine.setListener(listener);
                    kernelController.setListener(listener);
                    return null;
                }
                case 60:
                    // Sets transactionRunning directly. The transaction start checks this flag
                    // before starting.
                    transactionRunning = (Boolean) args[0];
                    return null;
                case 61: {
                    Activity target = (Activity) args[0];
                    L2KernelNative2Java kernel = nativeKernel;
                    Class kernelClass;
                    {
                        short key = (short) (SeedBase.getIntValue() ^ 0xffffcb89);
                        int[] chars = new int[46];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            chars[count] = codec.encode((key ^ count) + codec.decode(codePoint));
                            count++;
                        }
                        kernelClass = ReflectionHelper.findClass(0, count, chars);
                    }
                    Class[] clsArray = {Class.forName(ClassNameDecoder.decode("",
                            (short) (SeedBase.getIntValue() ^ 0xffffe332)))};
                    Object[] activityArgs = {target};
                    String methodName;
                    {
                        int seed = SeedBase.getIntValue();
                        short key = (short) (seed ^ ~0x4e4f);
                        short mask = (short) (SeedBase.getIntValue() ^ 0xffffa1a7);
                        int[] chars = new int[11];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            chars[count] = SoftPosHelpers.decodePair(key, count, codec.decode(codePoint), mask, codec);
                            count++;
                        }
                        methodName = new String(chars, 0, count);
                    }
                    Method method = kernelClass.getMethod(methodName, clsArray);
                    try {
                        method.setAccessible(true);
                        // Passes the activity to a native-kernel method. The controller is then
                        // marked active and the engine resumed; the pause case undoes these two
                        // steps in reverse order.
                        method.invoke(kernel, activityArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    kernelController.setActive(true);
                    kernelEngine.resume();
                    return null;
                }
                case 62: {
                    // Starts a transaction in three stages. First a WatchThread is created and an
                    // encoded entry describing it is queued. Then, unless a transaction is already
                    // running, the flags are reset, the kernel is started and a timeout is posted.
                    // Last, the amount, type and region go to the controller and detection starts.
                    long amount = (Long) args[0];
                    TransactionType type = (TransactionType) args[1];
                    int timeoutMs = (Integer) args[2];
                    L2KernelListener listener = (L2KernelListener) args[3];
                    // PayloadLoader3 processes its existing entries before the new one is added
                    // below.
                    PayloadLoader3.processEntries();
                    Class firstOwner;
                    {
                        short key = (short) (SeedMask.getIntValue() ^ 0xffff92d5);
                        int[] chars = new int[25];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            chars[count] = ReflectionHelper.decodeSum(key & count, key | count, codec.decode(codePoint), codec);
                            count++;
                        }
                        firstOwner = ReflectionHelper.findClass(0, count, chars);
                    }
                    Method method;
                    {
                        int seed = SeedMask.getIntValue();
                        short key = (short) (seed ^ ~0x527b);
                        int seed2 = SeedMask.getIntValue();
                        short mask = (short) (seed2 ^ ~0x602a);
                        int[] chars = new int[2];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            chars[count] = ReflectionHelper.decodeOffset(key & count, key | count, codec.decode(codePoint), mask, codec);
                            count++;
                        }
                        method = SoftPosHelpers.findStaticMethod(chars, 0, count, firstOwner, null);
                    }
                    Object firstResult;
                    try {
                        method.setAccessible(true);
                        // Two static no-argument methods, each on a class found by name, supply
                        // the two strings that go into both the thread and the queued entry.
                        firstResult = method.invoke(null, null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    String firstPart = (String) firstResult;
                    Class secondOwner;
                    {
                        int seed = SeedOffset.getIntValue();
                        short key = (short) (seed ^ 0x67f2);
                        int[] chars = new int[25];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            int offset = codec.decode(codePoint);
                            short[] table = KeyTable.OFFSETS;
                            short mask = table[count % table.length];
                            int shift = mask ^ (key + key + count);
                            chars[count] = codec.encode(shift + offset);
                            count++;
                        }
                        secondOwner = ReflectionHelper.findClass(0, count, chars);
                    }
                    Method method1;
                    {
                        int seed = SeedKey.getIntValue();
                        short key = (short) (seed ^ 0xffffdbec);
                        int[] chars = new int[2];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            int offset = codec.decode(codePoint);
                            chars[count] = codec.encode(key + key + count + offset);
                            count++;
                        }
                        method1 = SoftPosHelpers.findStaticMethod(chars, 0, count, secondOwner, null);
                    }
                    Object secondResult;
                    try {
                        method1.setAccessible(true);
                        secondResult = method1.invoke(null, null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    String secondPart = (String) secondResult;
                    Constructor constructor;
                    {
                        int seed = SeedSource.getIntValue();
                        short key = (short) (seed ^ 0x399e);
                        int[] chars = new int[26];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            int offset = codec.decode(codePoint);
                            chars[count] = codec.encode(offset - (key + key + count));
                            count++;
                        }
                        constructor = ReflectionHelper.findConstructor(chars, 0, count, null);
                    }
                    Object randomInstance;
                    try {
                        constructor.setAccessible(true);
                        // The object comes from a no-argument constructor found by name and is
                        // used as a SecureRandom. nextInt(Integer.MAX_VALUE) gives a value from 0
                        // to 2147483646.
                        randomInstance = constructor.newInstance(null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    int nextInt = ((SecureRandom) randomInstance).nextInt(Integer.MAX_VALUE);
                    Thread thread = new WatchThread(nextInt, firstPart, secondPart);
                    // ThreadTokens.mix combines that value with the thread id into the tag that
                    // starts the entry.
                    int tagValue = ThreadTokens.mix(nextInt, thread.getId());
                    // The entry is built, queued and the thread started while the lock on
                    // PayloadLoader3.entries is held, so another start cannot add its own entry in
                    // between.
                    synchronized (PayloadLoader3.entries) {
                        long threadId = thread.getId();
                        StringBuilder builder = new StringBuilder().append(tagValue);
                        String separator;
                        {
                            int seed = SeedValue.getIntValue();
                            short key = (short) (seed ^ 0xffffe0d7);
                            int seed2 = SeedValue.getIntValue();
                            short step = (short) (seed2 ^ ~0x3fe8);
                            int[] chars = new int[1];
                            CodePointReader reader = new CodePointReader("");
                            int count = 0;
                            while (reader.hasNext()) {
                                int codePoint = reader.next();
                                GlyphCodec codec = GlyphCodec.of(codePoint);
                                int offset = codec.decode(codePoint);
                                short[] table = KeyTable.OFFSETS;
                                short mask = table[count % table.length];
                                int shift = count * step + key;
                                chars[count] = codec.encode(offset - (shift ^ mask));
                                count++;
                            }
                            separator = new String(chars, 0, count);
                        }
                        String prefix = builder.append(separator).toString();
                        StringBuilder builder1 = new StringBuilder().append(prefix);
                        int threadIdInt = (int) threadId;
                        Class<?> idOwner;
                        {
                            short key = (short) (SeedMask.getIntValue() ^ 0xffffd3b2);
                            short step = (short) (SeedMask.getIntValue() ^ 0xffffd2f1);
                            int[] chars = new int[25];
                            CodePointReader reader = new CodePointReader("");
                            int count = 0;
                            while (reader.hasNext()) {
                                int codePoint = reader.next();
                                GlyphCodec codec = GlyphCodec.of(codePoint);
                                int offset = codec.decode(codePoint);
                                int shift = count * step;
                                chars[count] = codec.encode(offset - (shift ^ key));
                                count++;
                            }
                            idOwner = Class.forName(new String(chars, 0, count));
                        }
                        Class[] clsArray = {int.class};
                        Object[] idArgs = {threadIdInt};
                        String idMethodName;
                        {
                            int seed = SeedKey.getIntValue();
                            short key = (short) (seed ^ ~0x18a2);
                            int seed2 = SeedKey.getIntValue();
                            short extra = (short) (seed2 ^ 0xffff8efa);
                            int[] chars = new int[2];
                            CodePointReader reader = new CodePointReader("");
                            int count = 0;
                            while (reader.hasNext()) {
                                int codePoint = reader.next();
                                GlyphCodec codec = GlyphCodec.of(codePoint);
                                int offset = codec.decode(codePoint);
                                chars[count] = codec.encode(key + count + offset + extra);
                                count++;
                            }
                            idMethodName = new String(chars, 0, count);
                        }
                        Method declaredMethod = idOwner.getDeclaredMethod(idMethodName, clsArray);
                        Object idResult;
                        try {
                            declaredMethod.setAccessible(true);
                            // A static method taking an int, declared on a class loaded by name,
                            // turns the thread id (cut to int) into the number written after the
                            // tag.
                            idResult = declaredMethod.invoke(null, idArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        String withId = builder1.append(((Integer) idResult).intValue()).append(separator).toString() + firstPart
                                + separator;
                        // The entry reads: tag, separator, that number, separator, first string,
                        // separator, second string, separator, and then the timestamp.
                        String withParts = withId + secondPart + separator;
                        StringBuilder builder2 = new StringBuilder().append(withParts);
                        long timestamp = 0L;
                        try {
                            Class<?> clockOwner;
                            {
                                short key = (short) (SeedBase.getIntValue() ^ 0xffff8d7b);
                                int[] chars = new int[16];
                                CodePointReader reader = new CodePointReader("");
                                int count = 0;
                                while (reader.hasNext()) {
                                    int codePoint = reader.next();
                                    GlyphCodec codec = GlyphCodec.of(codePoint);
                                    int offset = codec.decode(codePoint);
                                    chars[count] = codec.encode(key + count + offset);
                                    count++;
                                }
                                clockOwner = Class.forName(new String(chars, 0, count));
                            }
                            String clockMethodName;
                            {
                                int seed = SeedMask.getIntValue();
                                short key = (short) (seed ^ ~0x6bc0);
                                int seed2 = SeedMask.getIntValue();
                                short step = (short) (seed2 ^ ~0x4d28);
                                int[] chars = new int[17];
                                CodePointReader reader = new CodePointReader("");
                                int count = 0;
                                while (reader.hasNext()) {
                                    int codePoint = reader.next();
                                    GlyphCodec codec = GlyphCodec.of(codePoint);
                                    int offset = codec.decode(codePoint);
                                    int shift = key ^ (count * step);
                                    chars[count] = codec.encode(shift + offset);
                                    count++;
                                }
                                clockMethodName = new String(chars, 0, count);
                            }
                            // A static no-argument method on a class loaded by name supplies the
                            // long timestamp.
                            timestamp = (Long) clockOwner.getMethod(clockMethodName, null).invoke(null, null);
                        } catch (Exception ignored) {
                            // The entry is recorded with a zero timestamp.
                        }
                        // PayloadLoader3.encode turns the finished text into bytes before they are
                        // queued.
                        byte[] entry = PayloadLoader3.encode(builder2.append(timestamp).toString());
                        PayloadLoader3.entries.add(entry);
                        thread.start();
                    }
                    // This check comes after the thread has been started and its entry queued, so
                    // a refused start leaves both in place. The listener receives E109 and nothing
                    // else changes.
                    if (transactionRunning) {
                        SoftPosError e = new SoftPosError();
                        e.setErrorCode(InternalErrorCodes.E109);
                        listener.onError(e);
                        return null;
                    }
                    // The flags are cleared before transactionRunning is set, so a
                    // detectionFinished left from an earlier transaction does not carry over. The
                    // kernel is then started with the listener and the controller's transaction
                    // state is reset.
                    resetFlags();
                    transactionRunning = true;
                    startKernel(listener);
                    kernelController.resetTransaction();
                    Class looperClass;
                    {
                        short key = (short) (SeedValue.getIntValue() ^ 0xffffd801);
                        int seed = SeedValue.getIntValue();
                        short mask = (short) (seed ^ 0xffffbf07);
                        int[] chars = new int[17];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            int offset = codec.decode(codePoint);
                            int shift = key + count;
                            chars[count] = ReflectionHelper.decodeShift(shift & offset, offset | shift, mask, codec);
                            count++;
                        }
                        looperClass = ReflectionHelper.findClass(0, count, chars);
                    }
                    Method method2;
                    {
                        short key = (short) (SeededRandom.getIntValue() ^ 0xffffb032);
                        int[] chars = new int[13];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            chars[count] = codec.encode(codec.decode(codePoint) - (key ^ count));
                            count++;
                        }
                        method2 = SoftPosHelpers.findStaticMethod(chars, 0, count, looperClass, null);
                    }
                    Object looperResult;
                    try {
                        method2.setAccessible(true);
                        looperResult = method2.invoke(null, null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Looper looper = (Looper) looperResult;
                    // A new Handler on the looper returned by a static no-argument method replaces
                    // any earlier one. A timeout still pending on the earlier handler is not
                    // removed here.
                    this.handler = new Handler(looper);
                    KernelTimeoutTask task = new KernelTimeoutTask(this, listener);
                    this.timeoutRunnable = task;
                    Handler handler = this.handler;
                    // The timeout is capped at 60000 ms: 90000 becomes 60000 and 15000 stays
                    // 15000. A negative value passes through unchanged.
                    long delay = Math.min(timeoutMs, 60000);
                    Class handlerClass;
                    {
                        short key = (short) (SeedKey.getIntValue() ^ 0xffffc144);
                        int[] chars = new int[18];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            int offset = codec.decode(codePoint);
                            chars[count] = codec.encode(key + key + key + count + offset);
                            count++;
                        }
                        handlerClass = ReflectionHelper.findClass(0, count, chars);
                    }
                    Class[] clsArray;
                    {
                        short key = (short) (SeedSource.getIntValue() ^ 0x383f);
                        int seed = SeedSource.getIntValue();
                        short step = (short) (seed ^ 0x4e1c);
                        int[] chars = new int[18];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            int offset = codec.decode(codePoint);
                            short[] table = KeyTable.OFFSETS;
                            short mask = table[count % table.length];
                            int shift = mask ^ (key + key + count * step);
                            chars[count] = codec.encode(shift + offset);
                            count++;
                        }
                        clsArray = new Class[]{ReflectionHelper.findClass(0, count, chars), long.class};
                    }
                    Object[] postArgs = {task, delay};
                    String postMethodName;
                    {
                        int seed = SeedOffset.getIntValue();
                        short key = (short) (seed ^ 0x3767);
                        int[] chars = new int[11];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            int offset = codec.decode(codePoint);
                            int tripled = key + key + key;
                            chars[count] = ReflectionHelper.decodeSum(tripled & count, tripled | count, offset, codec);
                            count++;
                        }
                        postMethodName = new String(chars, 0, count);
                    }
                    Method method3 = handlerClass.getMethod(postMethodName, clsArray);
                    try {
                        method3.setAccessible(true);
                        // The task is posted through a reflective two-argument method that takes a
                        // type resolved by name and the long delay.
                        method3.invoke(handler, postArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    kernelController.setAmount(amount);
                    kernelController.setTransactionType(type.getValue());
                    // The region code comes from the current TerminalContext, or from
                    // TerminalRegion.DEFAULT when there is none.
                    kernelController.setRegionCode((TerminalContext.current() == null ? TerminalRegion.DEFAULT : TerminalContext.current().getRegion()).getCode());
                    // Detection starts last, after the timeout is armed and the controller holds
                    // the amount, type and region.
                    startDetection();
                    return null;
                }
                case 63:
                    // Pauses the engine first, then marks the controller inactive.
                    kernelEngine.pause();
                    kernelController.setActive(false);
                    return null;
                default:
                    // Codes not handled here go on to dispatchMisc with the reduced code.
                    return dispatchMisc(op, args);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private boolean saveCurrencyFromConfig(List<KernelConfig8> list) {
        // The list goes into args[0]. The dispatched case reads only its first element.
        return (Boolean) dispatchCore(38297, list);
    }

    /**
     * Third dispatcher. It handles reader and foreground control, removals, card data parsing,
     * currency and sample-rate lookup, the security level and kernel accessors. Codes it does not
     * handle go to dispatchQueries.
     */
    private Object dispatchMisc(int id, Object... args) {
        try {
            switch (id % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
                case 1: {
                    short key = (short) (SeedKey.getIntValue() ^ 0xffff8174);
                    int[] chars = new int[24];
                    CodePointReader reader = new CodePointReader("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        GlyphCodec codec = GlyphCodec.of(codePoint);
                        int offset = codec.decode(codePoint);
                        chars[count] = codec.encode(key + key + count + offset);
                        count++;
                    }
                    // Ends the current transaction: it logs a warning, clears transactionRunning,
                    // marks detection finished, removes the pending timeout task when a handler
                    // exists, and then stops NFC listening.
                    SoftPosLogger.w(new String(chars, 0, count));
                    transactionRunning = false;
                    detectionFinished = true;
                    Handler handler = this.handler;
                    if (handler != null) {
                        handler.removeCallbacks(timeoutRunnable);
                    }
                    stopNfcListening();
                    return null;
                }
                case 2:
                    // Refreshes readerReady from the controller and returns the new value.
                    return readerReady = kernelController.isReady();
                case 3: {
                    SharedPreferences.Editor editor = prefs.edit();
                    // Removes the four phase values in one edit. apply updates memory at once and
                    // reports no result.
                    editor.remove(primaryKey);
                    editor.remove(secondaryKey);
                    editor.remove(tertiaryKey);
                    editor.remove(quaternaryKey);
                    editor.apply();
                    return null;
                }
                case 4: {
                    Phase phase = (Phase) args[0];
                    SharedPreferences.Editor editor = prefs.edit();
                    switch (phase) {
                        case PRIMARY:
                            editor.remove(primaryKey);
                            break;
                        case SECONDARY:
                            editor.remove(secondaryKey);
                            break;
                        case TERTIARY:
                            editor.remove(tertiaryKey);
                            break;
                        case QUATERNARY:
                            editor.remove(quaternaryKey);
                            break;
                        default:
                            break;
                    }
                    editor.apply();
                    return null;
                }
                case 5: {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.remove(tagKey);
                    editor.apply();
                    return null;
                }
                case 6: {
                    SharedPreferences.Editor tmkEditor = prefs.edit();
                    tmkEditor.remove(tmkKey);
                    tmkEditor.apply();
                    return null;
                }
                case 7:
                    // Foreground dispatch on an activity passed in as an argument. The
                    // controller's boolean is returned.
                    return kernelController.enableForegroundDispatch((Activity) args[0]);
                case 8: {
                    int seed = SeedBase.getIntValue();
                    short key = (short) (seed ^ 0xffffa1a5);
                    int[] chars = new int[23];
                    CodePointReader reader = new CodePointReader("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        GlyphCodec codec = GlyphCodec.of(codePoint);
                        int offset = codec.decode(codePoint);
                        chars[count] = codec.encode(offset - (key + key + count));
                        count++;
                    }
                    SoftPosLogger.d(new String(chars, 0, count));
                    // Stops reader mode on the attached activity, which is null if none was
                    // attached.
                    kernelController.stopReaderMode(this.activity);
                    return null;
                }
                case 9:
                    return kernelController.disableForegroundDispatch((Activity) args[0]);
                case 10: {
                    if (SoftPosInfo.isForegroundDispatchEnabled()) {
                        // Foreground dispatch is turned off on the attached activity before reader
                        // mode starts, but only when SoftPosInfo reports it as enabled.
                        kernelController.disableForegroundDispatch(this.activity);
                    }
                    int seed = SeedMask.getIntValue();
                    short key = (short) (seed ^ 0xffffdd54);
                    int seed2 = SeedMask.getIntValue();
                    short step = (short) (seed2 ^ 0xffffe17d);
                    int[] chars = new int[22];
                    CodePointReader reader = new CodePointReader("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        GlyphCodec codec = GlyphCodec.of(codePoint);
                        int offset = codec.decode(codePoint);
                        short[] table = KeyTable.OFFSETS;
                        short mask = table[count % table.length];
                        int shift = count * step + key;
                        chars[count] = codec.encode(offset - (mask ^ shift));
                        count++;
                    }
                    SoftPosLogger.d(new String(chars, 0, count));
                    kernelController.startReaderMode(this.activity);
                    return null;
                }
                case 11:
                    return this.activity;
                case 12:
                    // A fixed version code, returned as a string.
                    return String.valueOf(10998);
                case 13:
                    // Plain card data is parsed with encrypted set to false.
                    return parseCardInfo((byte[]) args[0], false);
                case 14: {
                    // Fills a CardInfo from TLV card data: IIN, card type, masked PAN, labels and
                    // AID. Each field is empty, or CardType.None, when its tag is missing.
                    byte[] card = (byte[]) args[0];
                    boolean encrypted = (Boolean) args[1];
                    CardInfo info = new CardInfo();
                    RuleChain tree = new TlvParser().parseRules(card, 0, card.length);
                    short logKey = (short) (SeedOffset.getIntValue() ^ 0x2588);
                    int logSeed = SeedOffset.getIntValue();
                    SoftPosLogger.d(LogDecoder.decode("", logKey,
                            (short) (logSeed ^ 0x57ee)) + encrypted);
                    TreeNode iinNode = null;
                    // For encrypted data, ENCRYPTED_IIN is tried first and ENCRYPTED_IIN_ALT
                    // second. The plain IIN tag is the last resort in both modes.
                    if (encrypted) {
                        iinNode = tree.findFirst(new ByteSequence(HexCodec.tagOf(EmvTags.ENCRYPTED_IIN)));
                        {
                            int seed = SeedValue.getIntValue();
                            short key = (short) (seed ^ ~0x73a3);
                            int seed2 = SeedValue.getIntValue();
                            short extra = (short) (seed2 ^ ~0x75a4);
                            int[] chars = new int[16];
                            CodePointReader reader = new CodePointReader("");
                            int count = 0;
                            while (reader.hasNext()) {
                                int codePoint = reader.next();
                                GlyphCodec codec = GlyphCodec.of(codePoint);
                                int offset = codec.decode(codePoint);
                                chars[count] = codec.encode(key + count + offset + extra);
                                count++;
                            }
                            SoftPosLogger.d(new String(chars, 0, count));
                        }
                        if (iinNode == null) {
                            {
                                int seed = SeedProvider.getIntValue();
                                short key = (short) (seed ^ 0x5978);
                                int[] chars = new int[14];
                                CodePointReader reader = new CodePointReader("");
                                int count = 0;
                                while (reader.hasNext()) {
                                    int codePoint = reader.next();
                                    GlyphCodec codec = GlyphCodec.of(codePoint);
                                    int offset = codec.decode(codePoint);
                                    chars[count] = codec.encode(key + count + offset);
                                    count++;
                                }
                                SoftPosLogger.d(new String(chars, 0, count));
                            }
                            {
                                short key = (short) (SeedValue.getIntValue() ^ 0xfffffb46);
                                short step = (short) (SeedValue.getIntValue() ^ 0xffffa6cd);
                                int[] chars = new int[18];
                                CodePointReader reader = new CodePointReader("");
                                int count = 0;
                                while (reader.hasNext()) {
                                    int codePoint = reader.next();
                                    GlyphCodec codec = GlyphCodec.of(codePoint);
                                    chars[count] = codec.encode(((count * step) ^ key) + codec.decode(codePoint));
                                    count++;
                                }
                                SoftPosLogger.d(new String(chars, 0, count));
                            }
                            iinNode = tree.findFirst(new ByteSequence(HexCodec.tagOf(EmvTags.ENCRYPTED_IIN_ALT)));
                        }
                    }
                    if (iinNode == null) {
                        String message;
                        if (encrypted) {
                            short key = (short) (SeedValue.getIntValue() ^ 0xffff827b);
                            int seed = SeedValue.getIntValue();
                            short mask = (short) (seed ^ ~0xeab);
                            int[] chars = new int[16];
                            CodePointReader reader = new CodePointReader("");
                            int count = 0;
                            while (reader.hasNext()) {
                                int codePoint = reader.next();
                                GlyphCodec codec = GlyphCodec.of(codePoint);
                                chars[count] = ReflectionHelper.decodeMasked(key & count, key | count, codec.decode(codePoint), mask, codec);
                                count++;
                            }
                            message = new String(chars, 0, count);
                        } else {
                            int seed = SeedValue.getIntValue();
                            short key = (short) (seed ^ 0xffffcfbb);
                            int[] chars = new int[14];
                            CodePointReader reader = new CodePointReader("");
                            int count = 0;
                            while (reader.hasNext()) {
                                int codePoint = reader.next();
                                GlyphCodec codec = GlyphCodec.of(codePoint);
                                chars[count] = codec.encode(codec.decode(codePoint) - (key ^ count));
                                count++;
                            }
                            message = new String(chars, 0, count);
                        }
                        SoftPosLogger.d(message);
                        iinNode = tree.findFirst(new ByteSequence(HexCodec.tagOf(EmvTags.IIN)));
                    }
                    String iin;
                    if (iinNode != null) {
                        String simpleName = getClass().getSimpleName();
                        StringBuilder builder = new StringBuilder();
                        short key = (short) (SeedOffset.getIntValue() ^ 0xb96);
                        int[] chars = new int[14];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            int offset = codec.decode(codePoint);
                            chars[count] = codec.encode(key + key + key + count + offset);
                            count++;
                        }
                        SoftPosLogger.d(simpleName,
                                builder.append(new String(chars, 0, count)).append(iinNode.getHexValue()).toString());
                        // Only the first 8 hex characters are kept, so 476173900101 becomes
                        // 47617390. Shorter values stay as they are.
                        if (iinNode.getHexValue().length() > 8) {
                            iin = iinNode.getHexValue().substring(0, 8);
                        } else {
                            iin = iinNode.getHexValue();
                        }
                    } else {
                        iin = "";
                    }
                    SoftPosLogger.d(getClass().getSimpleName(),
                            LabelDecoder.decode("", (short) (SeedSource.getIntValue() ^ 0x4f86), (short) (SeedSource.getIntValue() ^ 0x4380)) + iin);
                    info.setIssuerIdentificationNumber(iin);
                    TreeNode typeNode = tree.findFirst(new ByteSequence(HexCodec.tagOf(EmvTags.KERNEL_ID)));
                    // The kernel id is parsed as hex. A non-hex value throws NumberFormatException
                    // out of the method.
                    info.setCardType(typeNode != null ? CardType.fromId((int) Long.parseLong(typeNode.getHexValue(), 16))
                            : CardType.None);
                    TreeNode panNode = tree.findFirst(new ByteSequence(HexCodec.tagOf(EmvTags.MASKED_PAN)));
                    String pan;
                    if (panNode != null) {
                        pan = panNode.getHexValue();
                    } else {
                        pan = "";
                    }
                    boolean empty = pan.isEmpty();
                    String pattern;
                    {
                        int seed = SeedProvider.getIntValue();
                        short key = (short) (seed ^ 0x5298);
                        int[] chars = new int[3];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            int offset = codec.decode(codePoint);
                            int tripled = key + key + key;
                            chars[count] = ReflectionHelper.decodeSum(tripled & count, tripled | count, offset, codec);
                            count++;
                        }
                        pattern = new String(chars, 0, count);
                    }
                    // The MASKED_PAN value is kept when it is not empty and matches pattern.
                    // Otherwise PAN_ALT replaces it if present. A matching result is then kept for
                    // most card types; for Pagobancomat and PagobancomatTokenized it is kept only
                    // when removing every occurrence of the PatternDecoder string leaves
                    // something. In every other case PAN_FALLBACK replaces the PAN when present.
                    panLookup:
                    if (empty || !pan.matches(pattern)) {
                        TreeNode altNode = tree.findFirst(new ByteSequence(HexCodec.tagOf(EmvTags.PAN_ALT)));
                        if (altNode != null) {
                            pan = altNode.getHexValue();
                        }
                        if (!pan.isEmpty() && pan.matches(pattern)) {
                            if (info.getCardType() != CardType.Pagobancomat
                                    && info.getCardType() != CardType.PagobancomatTokenized) {
                                break panLookup;
                            }
                            int seed = SeedKey.getIntValue();
                            if (!pan.replace(PatternDecoder.decode("", (short) (seed ^ ~0x378b)), "").isEmpty()) {
                                break panLookup;
                            }
                        }
                        TreeNode fallbackNode = tree.findFirst(new ByteSequence(HexCodec.tagOf(EmvTags.PAN_FALLBACK)));
                        if (fallbackNode != null) {
                            pan = fallbackNode.getHexValue();
                        }
                    }
                    info.setMaskedPan(pan);
                    TreeNode labelNode = tree.findFirst(new ByteSequence(HexCodec.tagOf(EmvTags.APPLICATION_LABEL)));
                    // The labels use the node's text value, and the AID uses its hex value.
                    info.setApplicationLabel(labelNode != null ? labelNode.getTextValue() : "");
                    TreeNode nameNode = tree.findFirst(new ByteSequence(HexCodec.tagOf(EmvTags.APPLICATION_PREFERRED_NAME)));
                    info.setApplicationPreferredName(nameNode != null ? nameNode.getTextValue() : "");
                    TreeNode aidNode = tree.findFirst(new ByteSequence(HexCodec.tagOf(EmvTags.AID)));
                    info.setAID(aidNode != null ? aidNode.getHexValue() : "");
                    return info;
                }
                case 15: {
                    // Reads the configuration version with an empty default and logs the key name
                    // together with the value.
                    String configVersion = prefs.getString(configVersionKey, "");
                    StringBuilder builder = new StringBuilder().append(configVersionKey);
                    int seed = SeedMask.getIntValue();
                    short key = (short) (seed ^ 0xffffed63);
                    int[] chars = new int[7];
                    CodePointReader reader = new CodePointReader("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        GlyphCodec codec = GlyphCodec.of(codePoint);
                        int offset = codec.decode(codePoint);
                        short[] table = KeyTable.OFFSETS;
                        short mask = table[count % table.length];
                        chars[count] = codec.encode(offset - (mask ^ (key + count)));
                        count++;
                    }
                    SoftPosLogger.d(builder.append(new String(chars, 0, count)).append(configVersion).toString());
                    return configVersion;
                }
                case 16: {
                    byte[] data = (byte[]) args[0];
                    String prefix;
                    {
                        int seed = SeedOffset.getIntValue();
                        short key = (short) (seed ^ 0x3b0a);
                        int seed2 = SeedOffset.getIntValue();
                        short mask = (short) (seed2 ^ 0x7497);
                        int[] chars = new int[16];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            chars[count] = SoftPosHelpers.decodePair(key, count, codec.decode(codePoint), mask, codec);
                            count++;
                        }
                        prefix = new String(chars, 0, count);
                    }
                    // Returns the currency named by the TRANSACTION_CURRENCY tag in data when it
                    // is a known one. Otherwise it returns the stored default currency, and
                    // failing that SoftPosInfo.getCurrency(). Null or empty data skips parsing and
                    // goes straight to the fallbacks.
                    String hexCurrencyCode = "";
                    Exception error = null;
                    if (data != null && data.length > 0) {
                        String simpleName = getClass().getSimpleName();
                        short key = (short) (SeededRandom.getIntValue() ^ 0xfffff871);
                        int[] chars = new int[18];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            chars[count] = ReflectionHelper.decodeSum(key, count, codec.decode(codePoint), codec);
                            count++;
                        }
                        String label = new String(chars, 0, count);
                        try {
                            SoftPosLogger.i(simpleName, label, data);
                            TreeNode currencyNode = new TlvParser().parseRules(data, 0, data.length).findFirst(new ByteSequence(HexCodec.tagOf(EmvTags.TRANSACTION_CURRENCY)));
                            if (currencyNode != null) {
                                hexCurrencyCode = currencyNode.getHexValue();
                            }
                        } catch (Exception e) {
                            error = e;
                        }
                    }
                    if (error == null) {
                        try {
                            SoftPosLogger.d(prefix + hexCurrencyCode);
                            if (hexCurrencyCode.isEmpty()) {
                                // getDefaultCurrency is dispatched twice in each fallback, once
                                // for the null check and once for the value.
                                if (getDefaultCurrency() != null) {
                                    return getDefaultCurrency();
                                }
                            } else {
                                CurrencyCode currency = CurrencyCode.fromCode(hexCurrencyCode);
                                if (currency != null) {
                                    SoftPosLogger.d(prefix + currency.name());
                                    return currency;
                                }
                                if (getDefaultCurrency() != null) {
                                    return getDefaultCurrency();
                                }
                            }
                            return SoftPosInfo.getCurrency();
                        } catch (Exception e) {
                            error = e;
                        }
                    }
                    // A parse or lookup failure is logged with its message and gets the same
                    // fallback: default currency first, then SoftPosInfo.
                    SoftPosLogger.logStackTrace(error, false);
                    String simpleName = getClass().getSimpleName();
                    StringBuilder builder = new StringBuilder();
                    int seed = SeedSource.getIntValue();
                    short key = (short) (seed ^ 0x667a);
                    int seed2 = SeedSource.getIntValue();
                    short extra = (short) (seed2 ^ 0x292f);
                    int[] chars = new int[12];
                    CodePointReader reader = new CodePointReader("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        GlyphCodec codec = GlyphCodec.of(codePoint);
                        int offset = codec.decode(codePoint);
                        chars[count] = codec.encode(offset - (key + count) + extra);
                        count++;
                    }
                    SoftPosLogger.e(simpleName,
                            builder.append(new String(chars, 0, count)).append(error.getLocalizedMessage()).toString());
                    return getDefaultCurrency() != null ? getDefaultCurrency() : SoftPosInfo.getCurrency();
                }
                case 17: {
                    Exception error = null;
                    Context context = appContext;
                    // Reads the audio output sample rate. A system service is requested
                    // reflectively from appContext and cast to AudioManager; a property is read
                    // from it and parsed as an int. Each step that fails records its exception and
                    // breaks out of lookup to the 44100 fallback.
                    String service;
                    {
                        int seed = SeedValue.getIntValue();
                        short key = (short) (seed ^ ~0xf72);
                        int[] chars = new int[5];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            int offset = codec.decode(codePoint);
                            short[] table = KeyTable.OFFSETS;
                            short mask = table[count % table.length];
                            chars[count] = codec.encode((mask ^ (key + key + count)) + offset);
                            count++;
                        }
                        service = new String(chars, 0, count);
                    }
                    String className;
                    {
                        int seed = SeededRandom.getIntValue();
                        short key = (short) (seed ^ 0xffffd8ed);
                        int[] chars = new int[23];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            GlyphCodec codec = GlyphCodec.of(codePoint);
                            int offset = codec.decode(codePoint);
                            chars[count] = codec.encode(key + key + count + offset);
                            count++;
                        }
                        className = new String(chars, 0, count);
                    }
                    // The sample rate is read from the audio service; 44100 is used when that fails.
                    lookup:
                    {
                        Class serviceOwner;
                        try {
                            serviceOwner = Class.forName(className);
                        } catch (Exception e) {
                            error = e;
                            break lookup;
                        }
                        String parameterName;
                        {
                            int seed = SeedBase.getIntValue();
                            short key = (short) (seed ^ 0xffff9e90);
                            int[] chars = new int[16];
                            CodePointReader reader = new CodePointReader("");
                            int count = 0;
                            while (reader.hasNext()) {
                                int codePoint = reader.next();
                                GlyphCodec codec = GlyphCodec.of(codePoint);
                                int offset = codec.decode(codePoint);
                                int doubled = key + key;
                                chars[count] = ReflectionHelper.decodeSum(doubled & count, doubled | count, offset, codec);
                                count++;
                            }
                            parameterName = new String(chars, 0, count);
                        }
                        Class[] parameterTypes = new Class[1];
                        Object[] serviceArgs;
                        try {
                            parameterTypes[0] = Class.forName(parameterName);
                            serviceArgs = new Object[]{service};
                        } catch (Exception e) {
                            error = e;
                            break lookup;
                        }
                        short nameKey = (short) (SeedMask.getIntValue() ^ 0xffffd96e);
                        int nameSeed = SeedMask.getIntValue();
                        String methodName = ServiceDecoder.decode("", nameKey,
                                (short) (nameSeed ^ ~0x553));
                        AudioManager manager;
                        try {
                            Method method = serviceOwner.getMethod(methodName, parameterTypes);
                            Object result;
                            try {
                                method.setAccessible(true);
                                result = method.invoke(context, serviceArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            manager = (AudioManager) result;
                        } catch (Exception e) {
                            error = e;
                            break lookup;
                        }
                        String property;
                        {
                            int seed = SeedKey.getIntValue();
                            short key = (short) (seed ^ 0xffffe80a);
                            int seed2 = SeedKey.getIntValue();
                            short step = (short) (seed2 ^ 0xffffd2b2);
                            int[] chars = new int[41];
                            CodePointReader reader = new CodePointReader("");
                            int count = 0;
                            while (reader.hasNext()) {
                                int codePoint = reader.next();
                                GlyphCodec codec = GlyphCodec.of(codePoint);
                                int offset = codec.decode(codePoint);
                                int shift = count * step;
                                chars[count] = codec.encode(offset - (shift ^ key));
                                count++;
                            }
                            property = new String(chars, 0, count);
                        }
                        try {
                            // getProperty can return null or non-numeric text. parseInt then
                            // throws and the fallback applies.
                            return Integer.parseInt(manager.getProperty(property));
                        } catch (Exception e) {
                            error = e;
                        }
                    }
                    SoftPosLogger.logStackTrace(error, false);
                    // The recorded exception is logged before the fixed rate of 44100 is returned.
                    return 44100;
                }
                case 18:
                    return kernelEngine.getLibraryInfo();
                case 19: {
                    // A level that was never written reads as StateFlags.stateUnset, so the POS
                    // status case attempts a reader setup.
                    int level = prefs.getInt(securityLevelKey, StateFlags.stateUnset);
                    StringBuilder builder = new StringBuilder().append(securityLevelKey);
                    short key = (short) (SeedKey.getIntValue() ^ 0xffffc298);
                    int seed = SeedKey.getIntValue();
                    short extra = (short) (seed ^ 0xffffe049);
                    int[] chars = new int[7];
                    CodePointReader reader = new CodePointReader("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        GlyphCodec codec = GlyphCodec.of(codePoint);
                        int shifted = key + count + codec.decode(codePoint);
                        chars[count] = codec.encode(shifted + extra);
                        count++;
                    }
                    SoftPosLogger.d(builder.append(new String(chars, 0, count)).append(level).toString());
                    return level;
                }
                case 20: {
                    CardType type = (CardType) args[0];
                    // Label and detail for the card type both come from the engine.
                    String label = kernelEngine.getKernelLabel(type);
                    String detail = kernelEngine.getKernelDetail(type);
                    return new KernelVersion(label, detail);
                }
                case 21:
                    return kernelEngine;
                case 22:
                    return nativeKernel;
                default:
                    // Codes not handled here pass the reduced id to dispatchQueries.
                    return dispatchQueries(id, args);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Entry dispatcher, used by every public instance wrapper and by dispatch. It reduces the id,
     * handles the config-version save (73), the currency save (74) and the record-key builder (71)
     * itself, and hands every other code to dispatchActions. It has no catch of its own, so
     * exceptions in these three branches propagate as they are.
     */
    private Object dispatchCore(int id, Object... args) {
        int op = id % (SeededRandom.getIntValue() ^ 0xf9edff39);
        if (op == 73) {
            String version = (String) args[0];
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(configVersionKey, version);
            // commit's result tells the configuration load whether the version was saved.
            return editor.commit();
        }
        if (op == 74) {
            List list = (List) args[0];
            boolean saved = false;
            try {
                // The currency comes from the first terminal entry's getTermFlag3 hex string,
                // minus its first 12 and last 6 characters. For a 40-character string, characters
                // 12 to 33 (22 hex digits, 11 bytes) go to getCurrency. An empty list or a string
                // shorter than 18 characters is caught, logged and gives false.
                String termFlags = ((KernelConfig8) list.get(0)).getTermFlag3();
                int length = ((KernelConfig8) list.get(0)).getTermFlag3().length();
                CurrencyCode code = getCurrency(HexCodec.toBytes(termFlags.substring(12, length - 6)));
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(currencyCodeKey, code.getCode());
                saved = editor.commit();
            } catch (Exception e) {
                SoftPosLogger.logStackTrace(e, false);
                String simpleName = getClass().getSimpleName();
                StringBuilder builder = new StringBuilder();
                int seed = SeededRandom.getIntValue();
                short key = (short) (seed ^ 0xffffedec);
                int[] chars = new int[12];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    int offset = codec.decode(codePoint);
                    short[] table = KeyTable.OFFSETS;
                    int shift = table[count % table.length] ^ (key + key + count);
                    chars[count] = codec.encode(shift + offset);
                    count++;
                }
                SoftPosLogger.e(simpleName,
                        builder.append(new String(chars, 0, count)).append(e.getLocalizedMessage()).toString());
            }
            return saved;
        }
        if (op != 71) {
            return dispatchActions(op, args);
        }
        // Record-key builder. The layout is chosen by tag.ordinal(): idFormat is applied to
        // type.getId(), separator joins the optional parts, and ReflectionHelper.concatKey appends
        // suffix. An ordinal with no case gives an empty key.
        CardType type = (CardType) args[0];
        ApduTag tag = (ApduTag) args[1];
        String s = (String) args[2];
        String s1 = (String) args[3];
        String s2 = (String) args[4];
        String s3 = (String) args[5];
        String s4 = (String) args[6];
        boolean alternate = (Boolean) args[7];
        int ordinal = tag.ordinal();
        String idFormat;
        {
            short key = (short) (SeedKey.getIntValue() ^ 0xffff9dee);
            int[] chars = new int[4];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                GlyphCodec codec = GlyphCodec.of(codePoint);
                int offset = codec.decode(codePoint);
                chars[count] = codec.encode((key ^ count) + offset);
                count++;
            }
            idFormat = new String(chars, 0, count);
        }
        String suffix;
        {
            short key = (short) (SeedProvider.getIntValue() ^ 0x546b);
            int[] chars = new int[4];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                GlyphCodec codec = GlyphCodec.of(codePoint);
                int offset = codec.decode(codePoint);
                short[] table = KeyTable.OFFSETS;
                chars[count] = codec.encode(offset - (table[count % table.length] ^ (key + count)));
                count++;
            }
            suffix = new String(chars, 0, count);
        }
        String separator;
        {
            short key = (short) (SeedBase.getIntValue() ^ 0xffffce95);
            short mask = (short) (SeedBase.getIntValue() ^ 0xffff912b);
            int[] chars = new int[1];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                GlyphCodec codec = GlyphCodec.of(codePoint);
                chars[count] = SoftPosHelpers.decodePair(key & count, key | count, codec.decode(codePoint), mask, codec);
                count++;
            }
            separator = new String(chars, 0, count);
        }
        // The record key depends on the ordinal of the tag.
        switch (ordinal) {
            case 0: {
                StringBuilder builder = new StringBuilder();
                int seed = SeedMask.getIntValue();
                short key = (short) (seed ^ ~0x2d28);
                int[] chars = new int[5];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    int offset = codec.decode(codePoint);
                    int doubled = key + key;
                    chars[count] = SoftPosHelpers.decodeIndexed(doubled & key, doubled | key, count, offset, codec);
                    count++;
                }
                // Ordinal 0: a fixed prefix, the formatted type id, and then one of two endings
                // chosen by alternate. s through s4 are not used.
                StringBuilder builder1 = StringUtil.builderOf(builder.append(new String(chars, 0, count))
                        .append(String.format(idFormat, Integer.valueOf(type.getId()))).toString());
                String ending;
                if (alternate) {
                    int seed1 = SeededRandom.getIntValue();
                    short endKey = (short) (seed1 ^ 0xffffbc32);
                    int seed2 = SeededRandom.getIntValue();
                    short step = (short) (seed2 ^ ~0x415f);
                    int[] endChars = new int[11];
                    CodePointReader endReader = new CodePointReader("");
                    int endCount = 0;
                    while (endReader.hasNext()) {
                        int codePoint = endReader.next();
                        GlyphCodec codec = GlyphCodec.of(codePoint);
                        int offset = codec.decode(codePoint);
                        short[] table = KeyTable.OFFSETS;
                        short mask = table[endCount % table.length];
                        int shift = endKey + endKey + endCount * step;
                        endChars[endCount] = codec.encode((mask ^ shift) + offset);
                        endCount++;
                    }
                    ending = new String(endChars, 0, endCount);
                } else {
                    int seed1 = SeedBase.getIntValue();
                    short endKey = (short) (seed1 ^ 0xffffa6c6);
                    int[] endChars = new int[8];
                    CodePointReader endReader = new CodePointReader("");
                    int endCount = 0;
                    while (endReader.hasNext()) {
                        int codePoint = endReader.next();
                        GlyphCodec codec = GlyphCodec.of(codePoint);
                        int offset = codec.decode(codePoint);
                        int tripled = endKey + endKey + endKey;
                        endChars[endCount] = ReflectionHelper.decodeSum(tripled, endCount, offset, codec);
                        endCount++;
                    }
                    ending = new String(endChars, 0, endCount);
                }
                return builder1.append(ending).toString();
            }
            case 1: {
                StringBuilder builder = new StringBuilder();
                int seed = SeededRandom.getIntValue();
                short key = (short) (seed ^ 0xffffcec6);
                int[] chars = new int[7];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    chars[count] = codec.encode(codec.decode(codePoint) - (key ^ count));
                    count++;
                }
                String recordKey = builder.append(new String(chars, 0, count))
                        .append(String.format(idFormat, Integer.valueOf(type.getId()))).toString();
                // Ordinals 1 and 6: a non-empty s is normalized and joined after a separator, a
                // non-empty s4 follows another separator, and suffix ends the key. Null and empty
                // strings are both skipped.
                if (s != null && !s.isEmpty()) {
                    recordKey = StringUtil.join(recordKey, separator).append(HexCodec.normalize(s)).toString();
                }
                return ReflectionHelper.concatKey(s4 != null && !s4.isEmpty() ? recordKey + separator + s4 : recordKey, suffix);
            }
            case 3: {
                short key = (short) (SeedMask.getIntValue() ^ 0xffff84f1);
                int seed = SeedMask.getIntValue();
                short extra = (short) (seed ^ ~0x7adc);
                int[] chars = new int[7];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    int offset = codec.decode(codePoint);
                    chars[count] = codec.encode(key + count + offset - extra);
                    count++;
                }
                String recordKey = new String(chars, 0, count);
                // Ordinal 3: fixed text, an optional s4 after the separator, then suffix. The type
                // is not used.
                return ReflectionHelper.concatKey(s4 != null && !s4.isEmpty() ? recordKey + separator + s4 : recordKey, suffix);
            }
            case 2: {
                int seed = SeedSource.getIntValue();
                short key = (short) (seed ^ 0x16ec);
                int seed2 = SeedSource.getIntValue();
                short step = (short) (seed2 ^ 0x32b0);
                int[] chars = new int[18];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    int offset = codec.decode(codePoint);
                    int shift = count * step;
                    chars[count] = codec.encode((shift ^ key) + offset);
                    count++;
                }
                // Ordinals 2, 4, 7, 8, 9, 10 and 12 each give the same fixed key on every call,
                // whatever the type and strings.
                return new String(chars, 0, count);
            }
            case 5: {
                StringBuilder builder = new StringBuilder().append(HexCodec.normalize(s1)).append(HexCodec.normalize(s2));
                short key = (short) (SeedSource.getIntValue() ^ 0x795e);
                int[] chars = new int[4];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    int offset = codec.decode(codePoint);
                    chars[count] = codec.encode(key + count + offset);
                    count++;
                }
                // Ordinal 5: normalized s1 and s2 joined together, followed by four fixed
                // characters. The type is not used.
                return SoftPosHelpers.appendAndBuild(chars, 0, count, builder);
            }
            case 6: {
                StringBuilder builder = new StringBuilder();
                int seed = SeedMask.getIntValue();
                short key = (short) (seed ^ ~0x7b5d);
                short extra = (short) (SeedMask.getIntValue() ^ 0xffffea18);
                int[] chars = new int[10];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    int offset = codec.decode(codePoint);
                    chars[count] = codec.encode(key + count + offset + extra);
                    count++;
                }
                String recordKey = builder.append(new String(chars, 0, count))
                        .append(String.format(idFormat, Integer.valueOf(type.getId()))).toString();
                if (s != null && !s.isEmpty()) {
                    recordKey = StringUtil.join(recordKey, separator).append(HexCodec.normalize(s)).toString();
                }
                return ReflectionHelper.concatKey(s4 != null && !s4.isEmpty() ? recordKey + separator + s4 : recordKey, suffix);
            }
            case 8: {
                int seed = SeedProvider.getIntValue();
                short key = (short) (seed ^ 0x3f39);
                short step = (short) (SeedProvider.getIntValue() ^ 0x6ef4);
                int[] chars = new int[13];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    int offset = codec.decode(codePoint);
                    int shift = count * step;
                    chars[count] = codec.encode(offset - (shift ^ key));
                    count++;
                }
                return new String(chars, 0, count);
            }
            case 7: {
                int seed = SeedOffset.getIntValue();
                short key = (short) (seed ^ 0x3dc0);
                int seed2 = SeedOffset.getIntValue();
                short step = (short) (seed2 ^ 0x1caa);
                int[] chars = new int[20];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    int offset = codec.decode(codePoint);
                    short[] table = KeyTable.OFFSETS;
                    short mask = table[count % table.length];
                    int shift = count * step + key;
                    chars[count] = codec.encode(offset - (mask ^ shift));
                    count++;
                }
                return new String(chars, 0, count);
            }
            case 9: {
                int seed = SeedBase.getIntValue();
                short key = (short) (seed ^ 0xffff89b8);
                int[] chars = new int[25];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    int offset = codec.decode(codePoint);
                    int doubled = key + key;
                    chars[count] = ReflectionHelper.decodeSum(doubled & count, doubled | count, offset, codec);
                    count++;
                }
                return new String(chars, 0, count);
            }
            case 10: {
                short key = (short) (SeedBase.getIntValue() ^ 0xffffa55d);
                int[] chars = new int[14];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    int offset = codec.decode(codePoint);
                    chars[count] = codec.encode(key + key + count + offset);
                    count++;
                }
                return new String(chars, 0, count);
            }
            case 12: {
                int seed = SeedMask.getIntValue();
                short key = (short) (seed ^ ~0x107d);
                int[] chars = new int[7];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    int offset = codec.decode(codePoint);
                    short[] table = KeyTable.OFFSETS;
                    short mask = table[count % table.length];
                    chars[count] = codec.encode((mask ^ (key + key + count)) + offset);
                    count++;
                }
                return new String(chars, 0, count);
            }
            case 4: {
                int seed = SeedSource.getIntValue();
                short key = (short) (seed ^ 0x5519);
                short extra = (short) (SeedSource.getIntValue() ^ 0x89);
                int[] chars = new int[13];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    int shifted = codec.decode(codePoint) - (key + count) + extra;
                    chars[count] = codec.encode(shifted);
                    count++;
                }
                return new String(chars, 0, count);
            }
            case 11: {
                StringBuilder builder = new StringBuilder();
                short key = (short) (SeedValue.getIntValue() ^ 0xffff8757);
                int[] chars = new int[14];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    GlyphCodec codec = GlyphCodec.of(codePoint);
                    chars[count] = ReflectionHelper.decodeSum(key & count, key | count, codec.decode(codePoint), codec);
                    count++;
                }
                // Ordinal 11: fixed text, then s3 and suffix. A null s3 is appended as the text
                // null, as StringBuilder does.
                return builder.append(new String(chars, 0, count)).append(s3).append(suffix).toString();
            }
            default:
                return "";
        }
    }

    public static KernelController controllerOf(SoftPosSession session) {
        // Static access to a session's controller through dispatchStatic.
        return (KernelController) dispatchStatic(112270, session);
    }

    private String buildRecordKey(CardType type, ApduTag tag, String s, String s1, String s2, String s3, String s4) {
        return (String) dispatchCore(114739, type, tag, s, s1, s2, s3, s4);
    }

    // The reader's detection is over once the card timed out: later tags are ignored.
    public static void setDetecting(SoftPosSession session, boolean finished) {
        // Writes the field directly, without the dispatcher.
        session.detectionFinished = finished;
    }

    public static boolean isDeviceApproved() {
        // The approval case returns a boxed boolean, which is unboxed here.
        return (Boolean) dispatchStatic(115974);
    }

    public static KernelSession sessionOf(SoftPosSession session) {
        return (KernelSession) dispatchStatic(19797, session);
    }

    public boolean verifyCardRecord(CardType type, ApduTag tag, byte[] data) {
        return (Boolean) dispatchCore(53075, type, tag, data);
    }

    public int getBeepSampleRate() {
        return (Integer) dispatchCore(55502);
    }

    public Object dispatch(int id, Object... args) {
        // Public entry into the same chain. The id is reduced by the seed-derived divisor, and
        // args must match what the selected case casts them to.
        return dispatchCore(id, args);
    }

    public void startKernel(L2KernelListener listener) {
        dispatchCore(71573, listener);
    }

    public void setNfcReady(boolean running) {
        dispatchCore(2526, running);
    }

    public void finishCardRemoval() {
        dispatchCore(101107);
    }

    public KernelController getCardReader() {
        return (KernelController) dispatchCore(25);
    }

    public void enableForeground(Activity activity) {
        dispatchCore(92536, activity);
    }

    public void initNfcState() {
        dispatchCore(118411);
    }

    public void clearTmk() {
        dispatchCore(59190);
    }

    public String getLibraryInfo() {
        return (String) dispatchCore(11115);
    }

    public boolean hasPendingTransaction() {
        return (Boolean) dispatchCore(45660);
    }

    public String getStoredTag() {
        return (String) dispatchCore(91266);
    }

    public boolean isFlagEnabled() {
        return (Boolean) dispatchCore(69084);
    }

    public void attachActivity(Activity activity) {
        dispatchCore(28408, activity);
    }

    public boolean isNfcEnabled() {
        return (Boolean) dispatchCore(34558);
    }

    public boolean storeCardRecord(CardType type, ApduTag tag, byte[] data, String s, String s1, String s2, String s3, String s4) {
        // Eight-argument store. It builds the record key from the type, the tag and the five
        // strings, and returns true only when the engine's main store returns 0.
        return (Boolean) dispatchCore(28416, type, tag, data, s, s1, s2, s3, s4);
    }

    public int getSecurityLevel() {
        return (Integer) dispatchCore(119620);
    }

    public CardInfo parseCardInfo(byte[] card, boolean encrypted) {
        return (CardInfo) dispatchCore(9878, card, encrypted);
    }

    public boolean applyTerminalSettings(TerminalConfig2 config, boolean secure) {
        return (Boolean) dispatchCore(35809, config, secure);
    }

    public boolean isDetectionFinished() {
        return (Boolean) dispatchCore(40727);
    }

    public boolean disableForegroundDispatch(Activity activity) {
        return (Boolean) dispatchCore(107280, activity);
    }

    public void startTransaction(long amount, TransactionType type, int timeoutMs, L2KernelListener listener) {
        // Returns as soon as setup ends. Outcomes and errors such as E109 reach the listener.
        dispatchCore(56780, amount, type, timeoutMs, listener);
    }

    public void setSecurityLevel(int level) {
        dispatchCore(99927, level);
    }

    public boolean enableForegroundDispatch(Activity activity) {
        return (Boolean) dispatchCore(2473, activity);
    }

    public void setDetectionListener(InternalDetectionListener listener) {
        dispatchCore(107315, listener);
    }

    public void stopNfcListening() {
        dispatchCore(96182);
    }

    public void clearKeys() {
        dispatchCore(103575);
    }

    public String getSdkVersionCode() {
        return (String) dispatchCore(27138);
    }

    public boolean processKernelResponse(byte[] response) {
        return (Boolean) dispatchCore(71555, new Object[]{response});
    }

    public boolean isBlocked() {
        return (Boolean) dispatchCore(17294);
    }

    public String getTmkString() {
        return (String) dispatchCore(69076);
    }

    public boolean checkReaderReady() {
        return (Boolean) dispatchCore(50555);
    }

    public void clearTag() {
        dispatchCore(9869);
    }

    public boolean setFlag(Boolean value) {
        return (Boolean) dispatchCore(32116, value);
    }

    public Activity getActivity() {
        return (Activity) dispatchCore(28370);
    }

    public L2KernelNative2Java getNativeKernel() {
        return (L2KernelNative2Java) dispatchCore(108526);
    }

    public boolean loadConfig(String json, String version) {
        return (Boolean) dispatchCore(81431, json, version);
    }

    public String getBuildLabel() {
        return (String) dispatchCore(57981);
    }

    public void startDetection() {
        dispatchCore(80155);
    }

    public boolean isInitialized() {
        return (Boolean) dispatchCore(55518);
    }

    public void resetFlags() {
        dispatchCore(77721);
    }

    public void disableForeground() {
        dispatchCore(34587);
    }

    public String getStoredValue(Phase phase) {
        return (String) dispatchCore(90032, phase);
    }

    public void startKernelTest(KernelTestUIListener listener) {
        dispatchCore(78967, listener);
    }

    public CardInfo readCardInfo(byte[] card) {
        // Plain form of parseCardInfo, with encrypted set to false.
        return (CardInfo) dispatchCore(71527, new Object[]{card});
    }

    public boolean storeAidList(List<SessionState> list) {
        return (Boolean) dispatchCore(41972, list);
    }

    public boolean isOptionEnabled() {
        return (Boolean) dispatchCore(23462);
    }

    public SoftPosStatus getPosStatus() {
        // A fresh SoftPosStatus is built on every call. A pending reader setup may run during the
        // call.
        return (SoftPosStatus) dispatchCore(64143);
    }

    public boolean storeValue(Phase phase, String value) {
        return (Boolean) dispatchCore(102384, phase, value);
    }

    public NfcKernelBridge getKernelEngine() {
        return (NfcKernelBridge) dispatchCore(57972);
    }

    public KernelVersion getKernelVersion(CardType type) {
        return (KernelVersion) dispatchCore(62903, type);
    }

    public boolean applyConfig(EmvParameters parameters) {
        return (Boolean) dispatchCore(64167, parameters);
    }

    // The same calls by the names other callers use.
    public CurrencyCode getCurrencyFromBytes(byte[] data) {
        return getCurrency(data);
    }

    public L2KernelNative2Java getKernel() {
        return getNativeKernel();
    }

    public CurrencyCode resolveCurrencyCode(byte[] data) {
        return getCurrency(data);
    }

    public void setProcessing(boolean running) {
        setNfcReady(running);
    }

    public boolean handleData(byte[] response) {
        return processKernelResponse(response);
    }

    public boolean processOutcome(byte[] response) {
        return processKernelResponse(response);
    }

    public boolean isEmvStopped() {
        return isBlocked();
    }

    // Changed kernel records take effect once the reader is set up again, as after a configuration load.
    public void commitConfig() {
        setSecurityLevel(StateFlags.stateUnset);
    }

    public boolean reloadConfig() {
        return initializeReader();
    }

    // The stored secondary settings (hex kernel data) go back to the kernel as its AID record.
    public boolean applySecondarySettings(TokenHolder settings) {
        // A null holder or a null token gives false before anything is stored.
        if (settings == null || settings.getToken() == null)
            return false;
        return storeCardRecord(CardType.None, ApduTag.AID, HexCodec.toBytes(settings.getToken()), "", "", "", "", "");
    }

    // The card-specific data the kernel gets with the card of the next transaction.
    public void setKernelExtraData(byte[] data) {
        // Goes straight to the controller, without the dispatcher.
        kernelController.setExtraData(data);
    }

    // The currency of a transaction that is started again, by its code.
    public CurrencyCode buildRequest(String code) {
        return CurrencyCode.fromCode(code);
    }

    public CurrencyCode getCurrency(byte[] data) {
        return (CurrencyCode) dispatchCore(118384, new Object[]{data});
    }

    public boolean saveTmk(String tmk) {
        return (Boolean) dispatchCore(115950, tmk);
    }

    public void removeStoredValue(Phase phase) {
        dispatchCore(115906, phase);
    }

    public String readCardSegment(byte[] data) {
        return (String) dispatchCore(8671, new Object[]{data});
    }

    public String getConfigVersion() {
        return (String) dispatchCore(85092);
    }

    public byte[] processBytes(byte[] command) {
        // Returns the engine response, a trimmed copy of it, or the caller's own array with its
        // last byte set to zero.
        return (byte[]) dispatchCore(34553, new Object[]{command});
    }

    public Boolean getFlag() {
        // Returns null when no flag is stored.
        return (Boolean) dispatchCore(83881);
    }

    public boolean saveOptions(boolean first, boolean second) {
        return (Boolean) dispatchCore(12377, first, second);
    }

    public boolean saveTag(String tag) {
        return (Boolean) dispatchCore(109783, tag);
    }

    public CurrencyCode getDefaultCurrency() {
        return (CurrencyCode) dispatchCore(118394);
    }

    public boolean initializeReader() {
        return (Boolean) dispatchCore(33322);
    }

    /**
     * T is inferred as RuntimeException at each call site, so checked exceptions pass the
     * compiler. The cast is erased and the original throwable leaves unchanged. The method never
     * returns; callers write throw sneakyThrow(x) only so the compiler sees the statement end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
