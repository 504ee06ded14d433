/*
 * Manages one shared session with an external PIN entry app. The constructor records display,
 * file-logging, orientation and version settings. The instance then initialises SoftPosPinManager,
 * checks that the PIN app is installed, builds a compressed JSON payload, and queues transaction,
 * key and init work on a cached thread pool. Most entry points pass a numeric id to invokeMember
 * or invokeStatic, which reduce it modulo a runtime value and switch on the result. The singleton
 * branch of invokeStatic creates the instance on first use and calls reinitialize when the mode
 * flag or target orientation no longer matches.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.constants.CurrencyCode;
import com.pelriren.softpos.log.FileLogger;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;
import com.pelriren.softpos.utils.SoftPosInfo;
import com.softpos.pin.sdk.OrientationType;
import com.softpos.pin.sdk.SoftPosPinManager;
import com.squareup.moshi.Moshi;

import text.StringUtil;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.security.SecureRandom;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds per-session state that the accessor cases of invokeStatic read. The shared instance is
 * kept in HandlerHolder.instance. The singleton branch of invokeStatic sets it, and the member
 * case that also calls SoftPosPinManager.deInit clears it.
 */
public class PinAppSession {
    /**
     * Set by the member case that wraps a SoftPosCallback in KernelCallbackBridge. The failure
     * branch of the key-injection and init cases calls onFailure on this field.
     */
    private PosCallback callback;
    /**
     * Assigned only by the initialisation case, and only while pinInitialized is false. The
     * ready-check case calls isReadyForExecution on it after initPinManager.
     */
    private SoftPosPinManager pinManager;
    /**
     * Starts as a zero-length array from emptyPayload. An accessor case returns it as is.
     */
    private byte[] payloadBuffer = emptyPayload();
    /**
     * Starts as a zero-length array from emptyResponse. An accessor case returns it as is.
     */
    private byte[] responseBuffer = emptyResponse();
    /**
     * Guards SoftPosPinManager.init so it runs once per instance. The flag is set only after init
     * returns, so an init that throws leaves it false and the next call tries again.
     */
    private boolean pinInitialized;
    /**
     * Orientation this instance was built with. The singleton lookup compares it with the current
     * target orientation and calls reinitialize when they differ.
     */
    private OrientationType orientation;
    /**
     * Id of the display whose id equals SoftPosInfo.getDisplayID(), or 0 if no display matched. It
     * is passed to SoftPosPinManager.init.
     */
    private int displayId;
    /**
     * Holds the value most recently produced by the nonce case, which lies between 1 and 100. It
     * is 0 until that case runs.
     */
    private int sessionNonce;
    /**
     * Empty until set, either from SoftPosInfo in the constructor or from an installed package's
     * versionName in the package-check case. The version case returns it, and it is also copied
     * into PinAppInfoRequest.
     */
    private String pinAppVersion;
    /**
     * Cached thread pool created in the constructor. The submitting cases run preparers and tasks
     * on it, and an accessor case exposes it.
     */
    private final ExecutorService executor;
    /**
     * Snapshot of AppContextHolder2.isModeEnabled() taken at construction. It is passed to
     * SoftPosPinManager.init, and the singleton lookup compares it with the current flag.
     */
    private boolean cachedFlag;

    public PinAppSession() {
        // The whole body sits in one try so that any checked exception from reflection escapes
        // unchanged through sneakyThrow. That includes the invoked method's own exception
        // unwrapped from InvocationTargetException.
        try {
            int index = 0;
            pinInitialized = false;
            orientation = OrientationType.Portrait;
            displayId = 0;
            this.sessionNonce = 0;
            pinAppVersion = "";
            Context context = AppContextHolder2.appContext;
            int serviceSeed = AlphaSeed.value();
            // (~s | 0xffffceb2) & (s | 0x314d) reduces to s ^ 0x314d, because the two constants
            // are bitwise complements of each other. In the next key, ~s & c | ~c & s is also
            // plain s ^ c.
            short serviceKey = (short) ((~serviceSeed | 0xffffceb2) & (serviceSeed | 0x314d));
            int serviceStepSeed = AlphaSeed.value();
            short serviceStep = (short) (~serviceStepSeed & 0x7d26 | ~0x7d26 & serviceStepSeed);
            int[] serviceCodes = new int[7];
            CodePointReader serviceReader = new CodePointReader("");
            int serviceLength = 0;
            // Builds the service name one code point at a time. Each code is shifted by a mask
            // equal to the key XORed with position times step. The sum (mask & code) + (code |
            // mask) equals mask + code.
            while (true) {
                boolean hasNext = serviceReader.hasNext();
                int increment = 1;
                if (!hasNext) {
                    break;
                }
                int point = serviceReader.next();
                CharMapper mapper = CharMapper.of(point);
                int code = mapper.toCode(point);
                int scaled = serviceLength * serviceStep;
                // Written as ~a & b | ~b & a, which is a ^ b. For key 6 and scaled value 3 this
                // gives 110 ^ 011 = 101, which is 5.
                int mask = ~scaled & serviceKey | ~serviceKey & scaled;
                serviceCodes[serviceLength] = mapper.fromCode((mask & code) + (code | mask));
                // Adds 1 to serviceLength without the + operator: XOR forms the sum bits and the
                // shifted AND forms the carry. From 3 it goes 3^1=2 with carry 2, then 2^2=0 with
                // carry 4, then 0^4=4 with carry 0, ending at 4.
                while (increment != 0) {
                    int sum = serviceLength ^ increment;
                    increment = (serviceLength & increment) << 1;
                    serviceLength = sum;
                }
            }
            // The resulting string becomes the single argument of the reflective call below.
            String serviceName = new String(serviceCodes, 0, serviceLength);
            short contextKey = (short) (BetaSeed.value() ^ 0x755d);
            int contextSeed = BetaSeed.value();
            short contextStep = (short) (~contextSeed & 0x200d | ~0x200d & contextSeed);
            int[] contextCodes = new int[23];
            CodePointReader contextReader = new CodePointReader("");
            int contextLength = 0;
            while (contextReader.hasNext()) {
                int point = contextReader.next();
                CharMapper mapper = CharMapper.of(point);
                // decodeScaled receives the key, the position, the code and the step. The
                // resulting codes name the class that classFromCodes loads next.
                contextCodes[contextLength] = ReflectionHelper.decodeScaled(contextKey, contextLength, mapper.toCode(point),
                        contextStep, mapper);
                contextLength++;
            }
            Class contextClass = ReflectionHelper.classFromCodes(0, contextLength, contextCodes);
            int paramSeed = GammaSeed.value();
            short paramKey = (short) (~paramSeed & ~0x5ce0 | 0x5ce0 & paramSeed);
            int[] paramCodes = new int[16];
            CodePointReader paramReader = new CodePointReader("");
            int paramLength = 0;
            while (paramReader.hasNext()) {
                int point = paramReader.next();
                CharMapper mapper = CharMapper.of(point);
                // ~key & len | ~len & key is key ^ len, so each code is lowered by the key XORed
                // with its position.
                paramCodes[paramLength] = mapper.fromCode(mapper.toCode(point) - (~paramKey & paramLength | ~paramLength & paramKey));
                paramLength++;
            }
            // A one-element parameter list, so the method looked up below must take exactly one
            // parameter of this class. The arguments array matches it with serviceName.
            Class[] parameterTypes = {ReflectionHelper.classFromCodes(0, paramLength, paramCodes)};
            Object[] arguments = {serviceName};
            int methodSeed = AlphaSeed.value();
            short methodKey = (short) ((~methodSeed | 0xffff8781) & (methodSeed | 0x787e));
            int[] methodCodes = new int[16];
            CodePointReader methodReader = new CodePointReader("");
            int methodLength = 0;
            while (methodReader.hasNext()) {
                int point = methodReader.next();
                CharMapper mapper = CharMapper.of(point);
                int code = mapper.toCode(point);
                // sum starts at twice the key, and the carry loop adds the key again, giving three
                // times the key. The second loop then adds the position. For key 5 at position 2:
                // 10, then 15, then 17.
                int sum = methodKey + methodKey;
                int carry = methodKey;
                while (carry != 0) {
                    int next = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = next;
                }
                int offset = methodLength;
                while (offset != 0) {
                    int next = sum ^ offset;
                    offset = (sum & offset) << 1;
                    sum = next;
                }
                methodCodes[methodLength] = mapper.fromCode((sum & code) + (code | sum));
                methodLength++;
            }
            // getMethod sees only public methods, including inherited ones. A name that does not
            // resolve throws NoSuchMethodException, which leaves the constructor through
            // sneakyThrow.
            Method serviceMethod = contextClass.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
            Object service;
            try {
                serviceMethod.setAccessible(true);
                // The call is made on the application context with serviceName as its argument.
                // InvocationTargetException is unwrapped so the caller sees the underlying cause.
                service = serviceMethod.invoke(context, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The returned service is cast to DisplayManager. Any other type fails here with
            // ClassCastException before the executor is created.
            Display[] displays = ((DisplayManager) service).getDisplays();
            // Created only after the display lookup succeeds. If any earlier step throws,
            // construction fails and no pool exists.
            executor = Executors.newCachedThreadPool();
            // Prints a label and the id of each display. The display whose id equals the
            // configured SoftPosInfo display id is remembered.
            for (Display display : displays) {
                PrintStream out = System.out;
                StringBuilder builder = new StringBuilder();
                int logSeed = DeltaSeed.value();
                short logKey = (short) ((~logSeed | 0x37) & (logSeed | 0xffffffc8));
                int logStepSeed = DeltaSeed.value();
                short logStep = (short) ((~logStepSeed | 0x2268) & (logStepSeed | 0xffffdd97));
                int[] logCodes = new int[13];
                CodePointReader logReader = new CodePointReader("");
                while (logReader.hasNext()) {
                    int point = logReader.next();
                    CharMapper mapper = CharMapper.of(point);
                    int code = mapper.toCode(point);
                    short[] keys = KeyTable.keys;
                    // index serves as both the write position in logCodes and the KeyTable index.
                    // The modulo wraps it around the table's length.
                    short tableKey = keys[index % keys.length];
                    // The carry loop adds logKey to itself, giving twice the key. For a key of 3
                    // it ends with 6.
                    int carry = logKey;
                    int doubled = carry;
                    while (carry != 0) {
                        int next = doubled ^ carry;
                        carry = (doubled & carry) << 1;
                        doubled = next;
                    }
                    int offset = index * logStep + doubled;
                    // ((t | o) & (~t | ~o)) is t ^ o, so the table entry XORed with the position
                    // offset is added to each code.
                    logCodes[index] = mapper.fromCode(((tableKey | offset) & (~tableKey | ~offset)) + code);
                    int increment = 1;
                    while (increment != 0) {
                        int next = index ^ increment;
                        increment = (increment & index) << 1;
                        index = next;
                    }
                }
                out.println(builder.append(new String(logCodes, 0, index)).append(display.getDisplayId()).toString());
                // When no display matches, displayId keeps the 0 set at the top of the
                // constructor.
                if (display.getDisplayId() == SoftPosInfo.getDisplayID()) {
                    displayId = display.getDisplayId();
                    System.out.println(PinAppInfoRequest.decode("", (short) (DeltaSeed.value() ^ 0xffff85ef))
                            + display.getDisplayId());
                }
                // index is reset for the next display. Without the reset, the next label would be
                // written after the previous one and could run past the 13-slot array.
                index = 0;
            }
            // The null test comes first so that equals is never called on a null path. An empty
            // path leaves the manager's default file path in place.
            if (SoftPosInfo.getFileLogPath() != null && !SoftPosInfo.getFileLogPath().equals("")) {
                SoftPosPinManager.setFilePath(SoftPosInfo.getFileLogPath());
            }
            // The file name id is set only when file logging is enabled and a name id is present.
            // It is the name id, a decoded separator and the current date-time joined in that
            // order.
            if (SoftPosInfo.isFileLoggingEnabled() && !SoftPosInfo.getFileNameId().equals("")) {
                String fileNameId = SoftPosInfo.getFileNameId();
                int separatorSeed = DeltaSeed.value();
                SoftPosPinManager.setFileNameId(fileNameId
                        + FileNameDecoder.decode("", (short) ((~separatorSeed | 0x7b73) & (separatorSeed | 0xffff848c)))
                        + FileLogger.getDateTime());
            }
            Context resourceContext = AppContextHolder2.appContext;
            int resourceSeed = EpsilonSeed.value();
            short resourceKey = (short) (~resourceSeed & 0x1919 | ~0x1919 & resourceSeed);
            int[] resourceCodes = new int[23];
            CodePointReader resourceReader = new CodePointReader("");
            int resourceLength = 0;
            while (resourceReader.hasNext()) {
                int point = resourceReader.next();
                CharMapper mapper = CharMapper.of(point);
                int code = mapper.toCode(point);
                short[] keys = KeyTable.keys;
                short tableKey = keys[resourceLength % keys.length];
                int offset = (resourceKey & resourceLength) + (resourceKey | resourceLength);
                // The offset (key & len) + (key | len) equals key + len. It is XORed with the
                // wrapping table entry before being subtracted from the code.
                resourceCodes[resourceLength] = mapper.fromCode(code - (~tableKey & offset | ~offset & tableKey));
                resourceLength++;
            }
            // Resolves a no-argument method on a decoded class. It is called on the application
            // context, and its result is used as Resources.
            Method resourcesMethod = ReflectionHelper.classFromCodes(0, resourceLength, resourceCodes)
                    .getMethod(MethodNameDecoder.decode("", (short) (DeltaSeed.value() ^ 0xffffc4cc),
                    (short) (DeltaSeed.value() ^ 0xffff8053)), null);
            Object resources;
            try {
                resourcesMethod.setAccessible(true);
                resources = resourcesMethod.invoke(resourceContext, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int screenOrientation = ((Resources) resources).getConfiguration().orientation;
            // Configuration.orientation 1 (portrait) becomes Portrait, 2 (landscape) becomes
            // Landscape, and any other value, such as 0 for undefined, becomes LandscapeSplit. The
            // singleton lookup repeats this mapping. If the two drifted apart, that comparison
            // would call reinitialize on every lookup.
            orientation = screenOrientation != 1 ? screenOrientation != 2 ? OrientationType.LandscapeSplit : OrientationType.Landscape
                    : OrientationType.Portrait;
            // A configured orientation, when present, replaces the one read from the screen.
            if (SoftPosInfo.getPinOrientation() != null) {
                orientation = SoftPosInfo.getPinOrientation();
            }
            PrintStream out = System.out;
            StringBuilder builder = new StringBuilder();
            short orientationKey = (short) (BetaSeed.value() ^ 0x2eff);
            int[] orientationCodes = new int[20];
            CodePointReader orientationReader = new CodePointReader("");
            int orientationLength = 0;
            while (orientationReader.hasNext()) {
                int point = orientationReader.next();
                CharMapper mapper = CharMapper.of(point);
                // decodeAdded receives key & len and key | len, which together sum to key + len.
                orientationCodes[orientationLength] = ReflectionHelper.decodeAdded(orientationKey & orientationLength,
                        orientationKey | orientationLength, mapper.toCode(point), mapper);
                int increment = 1;
                while (increment != 0) {
                    int next = orientationLength ^ increment;
                    increment = (orientationLength & increment) << 1;
                    orientationLength = next;
                }
            }
            SoftPosHelpers.appendCodes(orientationCodes, 0, orientationLength, builder);
            out.println(builder.append(orientation).toString());
            // Taken once here, the flag later feeds SoftPosPinManager.init. The singleton lookup
            // rebuilds state when the live value no longer matches it.
            cachedFlag = AppContextHolder2.isModeEnabled();
            String pinAppPackageName = SoftPosInfo.getPinAppPackageName();
            int packageSeed = DeltaSeed.value();
            // ~s & ~c | c & s is the complement of s ^ c, so packageKey and packageAddend are
            // XNORs of their seeds with the constants.
            short packageKey = (short) (~packageSeed & ~0x4acb | 0x4acb & packageSeed);
            int packageAddendSeed = DeltaSeed.value();
            short packageAddend = (short) (~packageAddendSeed & ~0x5ed7 | 0x5ed7 & packageAddendSeed);
            int[] packageCodes = new int[11];
            CodePointReader packageReader = new CodePointReader("");
            int packageLength = 0;
            while (packageReader.hasNext()) {
                int point = packageReader.next();
                CharMapper mapper = CharMapper.of(point);
                int code = mapper.toCode(point);
                // The carry loop adds the position to packageKey. For key 7 at position 2 the
                // result is 9, which is then subtracted from the code.
                int sum = packageKey;
                int carry = packageLength;
                while (carry != 0) {
                    int next = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = next;
                }
                int difference = code - sum;
                // (d & a) + (d | a) equals d + a, so packageAddend is added back after the
                // subtraction.
                packageCodes[packageLength] = mapper.fromCode((difference & packageAddend) + (difference | packageAddend));
                packageLength++;
            }
            // The configured version is adopted only when the configured package name equals the
            // decoded name and the configured version is non-null and non-empty. Otherwise
            // pinAppVersion stays empty.
            if (pinAppPackageName.equals(new String(packageCodes, 0, packageLength)) && SoftPosInfo.getPinAppVersion() != null
                    && !SoftPosInfo.getPinAppVersion().isEmpty()) {
                pinAppVersion = SoftPosInfo.getPinAppVersion();
            }
        } catch (Throwable thrown) {
            // The cast to T is erased, so the original throwable propagates unwrapped even when it
            // is checked. The declared return type only lets this line be written as a throw.
            throw sneakyThrow(thrown);
        }
    }

    // Runs the instance operation selected by the id, reduced modulo a runtime key.
    private Object invokeMember(int id, Object... args) {
        try {
            // The case labels below are residues of the id, not the ids the wrappers pass. A
            // residue with no case falls to the innermost default, breaks out of the operations
            // switch and returns null.
            int op = id % (ThetaSeed.value() ^ 0xf9edff39);
            // Return value of the package-check case. It becomes true only when the package is
            // found in the installed list or a configured version is adopted.
            boolean found = false;
            operations: switch (op) {
                case 1:
                    {
                        // Case 1 logs a decoded message, then closes the session for the given
                        // callback with the flag false.
                        PosCallback target = (PosCallback) args[0];
                        int seed = BetaSeed.value();
                        short key = (short) (~seed & 0x24a8 | ~0x24a8 & seed);
                        int stepSeed = BetaSeed.value();
                        short step = (short) (~stepSeed & 0x7d69 | ~0x7d69 & stepSeed);
                        int[] codes = new int[31];
                        CodePointReader reader = new CodePointReader("");
                        int length = 0;
                        while (reader.hasNext()) {
                            int point = reader.next();
                            CharMapper mapper = CharMapper.of(point);
                            int code = mapper.toCode(point);
                            short[] keys = KeyTable.keys;
                            short tableKey = keys[length % keys.length];
                            // sum is twice the key plus position times step. It is XORed with the
                            // table entry and then added to the code by the carry loop below.
                            int sum = key + key;
                            int carry = length * step;
                            while (carry != 0) {
                                int next = sum ^ carry;
                                carry = (sum & carry) << 1;
                                sum = next;
                            }
                            int mixed = (~tableKey | ~sum) & (tableKey | sum);
                            while (code != 0) {
                                int next = mixed ^ code;
                                code = (code & mixed) << 1;
                                mixed = next;
                            }
                            codes[length] = mapper.fromCode(mixed);
                            // (length | 1) + (length & 1) equals length + 1. For 4 it is 5 + 0 =
                            // 5, and for 5 it is 5 + 1 = 6.
                            length = (length | 1) + (length & 1);
                        }
                        SoftPosLogger.d(new String(codes, 0, length));
                        closeSession(target, false);
                        return null;
                    }
                case 2:
                    {
                        PosCallback target = (PosCallback) args[0];
                        boolean flag = (Boolean) args[1];
                        // The work is only queued on the cached pool. This returns at once, and
                        // WorkerLauncher later runs with this session, the target and the flag.
                        executor.submit(new WorkerLauncher(this, target, flag));
                        return null;
                    }
                case 3:
                    return pinAppVersion;
                case 4:
                    {
                        // The instance is cleared before deInit, so getInstance, holding the class
                        // lock, builds a fresh PinAppSession instead of returning this one. The
                        // new object reruns all of the constructor's setup.
                        HandlerHolder.instance = null;
                        SoftPosPinManager.deInit();
                        getInstance();
                        return null;
                    }
                case 5:
                    {
                        String pinAppPackageName = SoftPosInfo.getPinAppPackageName();
                        int seed = DeltaSeed.value();
                        short key = (short) ((~seed | 0x1fd5) & (seed | 0xffffe02a));
                        int[] codes = new int[11];
                        CodePointReader reader = new CodePointReader("");
                        int length = 0;
                        while (reader.hasNext()) {
                            int point = reader.next();
                            CharMapper mapper = CharMapper.of(point);
                            int code = mapper.toCode(point);
                            // Three times the key. decodeAdded then receives (tripled & length)
                            // and (tripled | length), whose sum is tripled + length.
                            int tripled = key + key + key;
                            codes[length] = ReflectionHelper.decodeAdded(tripled & length, tripled | length, code, mapper);
                            length++;
                        }
                        String versionName;
                        // The installed-package search runs only when the configured name differs
                        // from the decoded name. In the else branch the configured version is used
                        // instead.
                        if (!pinAppPackageName.equals(new String(codes, 0, length))) {
                            Context context = AppContextHolder2.appContext;
                            int contextSeed = ZetaSeed.value();
                            short contextKey = (short) ((~contextSeed | 0x6560) & (contextSeed | 0xffff9a9f));
                            int[] contextCodes = new int[23];
                            CodePointReader contextReader = new CodePointReader("");
                            int contextLength = 0;
                            while (contextReader.hasNext()) {
                                int point = contextReader.next();
                                CharMapper mapper = CharMapper.of(point);
                                int code = mapper.toCode(point);
                                short[] keys = KeyTable.keys;
                                short tableKey = keys[contextLength % keys.length];
                                int offset = contextKey + contextLength;
                                contextCodes[contextLength] = mapper.fromCode(code - (~tableKey & offset | ~offset & tableKey));
                                // Same increment as the earlier form: for an even position such as
                                // 6, (6|1)+(6&1) = 7 + 0 = 7.
                                contextLength = (contextLength | 1) + (contextLength & 1);
                            }
                            Class contextClass = ReflectionHelper.classFromCodes(0, contextLength, contextCodes);
                            short managerKey = (short) (ZetaSeed.value() ^ 0xffffd571);
                            int managerSeed = ZetaSeed.value();
                            short managerStep = (short) (~managerSeed & ~0x6c30 | 0x6c30 & managerSeed);
                            int[] managerCodes = new int[17];
                            CodePointReader managerReader = new CodePointReader("");
                            int managerLength = 0;
                            while (managerReader.hasNext()) {
                                int point = managerReader.next();
                                CharMapper mapper = CharMapper.of(point);
                                int code = mapper.toCode(point);
                                int sum = managerKey;
                                int carry = managerLength;
                                while (carry != 0) {
                                    int next = sum ^ carry;
                                    carry = (carry & sum) << 1;
                                    sum = next;
                                }
                                // decodeOffset receives each code, the key plus its position as
                                // added by the carry loop, and the step.
                                managerCodes[managerLength] = ReflectionHelper.decodeOffset(code, sum, managerStep, mapper);
                                managerLength++;
                            }
                            // methodFromCodes resolves a no-argument method on the decoded context
                            // class. Invoked on the application context, its result must be a
                            // PackageManager or the cast below fails.
                            Method managerMethod = ReflectionHelper.methodFromCodes(managerCodes, 0, managerLength, contextClass, null);
                            Object managerObject;
                            try {
                                managerMethod.setAccessible(true);
                                managerObject = managerMethod.invoke(context, null);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            PackageManager manager = (PackageManager) managerObject;
                            int listSeed = GammaSeed.value();
                            short listKey = (short) ((~listSeed | 0x74cd) & (listSeed | 0xffff8b32));
                            int[] listCodes = new int[33];
                            CodePointReader listReader = new CodePointReader("");
                            int listLength = 0;
                            while (listReader.hasNext()) {
                                int point = listReader.next();
                                CharMapper mapper = CharMapper.of(point);
                                int code = mapper.toCode(point);
                                int sum = listKey;
                                int carry = listLength;
                                while (carry != 0) {
                                    int next = sum ^ carry;
                                    carry = (carry & sum) << 1;
                                    sum = next;
                                }
                                listCodes[listLength] = mapper.fromCode(code - sum);
                                listLength++;
                            }
                            Class managerClass = ReflectionHelper.classFromCodes(0, listLength, listCodes);
                            Class[] parameterTypes = {int.class};
                            Object[] arguments = {0};
                            // A method resolved by name on a decoded class, taking a single int,
                            // is invoked on the manager with 0. Its result is used as a List whose
                            // entries are cast to PackageInfo.
                            Method packagesMethod = managerClass.getMethod(AccessorNameDecoder.decode("", (short) (BetaSeed.value() ^ 0x906),
                                    (short) (BetaSeed.value() ^ 0x7965)), parameterTypes);
                            Object packagesObject;
                            try {
                                packagesMethod.setAccessible(true);
                                packagesObject = packagesMethod.invoke(manager, arguments);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            List list = (List) packagesObject;
                            String simpleName = getClass().getSimpleName();
                            StringBuilder builder = new StringBuilder();
                            int logSeed = BetaSeed.value();
                            short logKey = (short) (~logSeed & 0x4883 | ~0x4883 & logSeed);
                            int[] logCodes = new int[23];
                            CodePointReader logReader = new CodePointReader("");
                            int logLength = 0;
                            while (logReader.hasNext()) {
                                int point = logReader.next();
                                CharMapper mapper = CharMapper.of(point);
                                int code = mapper.toCode(point);
                                short[] keys = KeyTable.keys;
                                short tableKey = keys[logLength % keys.length];
                                int doubled = logKey + logKey;
                                int offset = (doubled & logLength) + (doubled | logLength);
                                logCodes[logLength] = mapper.fromCode(((~tableKey | ~offset) & (tableKey | offset)) + code);
                                int increment = 1;
                                while (increment != 0) {
                                    int next = logLength ^ increment;
                                    increment = (logLength & increment) << 1;
                                    logLength = next;
                                }
                            }
                            // Kept as a local so the not-found branch can reuse the same prefix
                            // instead of building it again.
                            String searchMessage = new String(logCodes, 0, logLength);
                            SoftPosLogger.i(simpleName,
                                    builder.append(searchMessage).append(SoftPosInfo.getPinAppPackageName()).toString());
                            Iterator iterator = list.iterator();
                            PackageInfo info;
                            // Walks the list until an entry's packageName equals the configured
                            // name, ignoring case. If the iterator runs out first, a not-found
                            // message is logged and false is returned, leaving pinAppVersion
                            // unchanged.
                            do {
                                if (!iterator.hasNext()) {
                                    String notFoundTag = getClass().getSimpleName();
                                    StringBuilder notFoundBuilder = StringUtil.builderOf(searchMessage).append(SoftPosInfo.getPinAppPackageName());
                                    short suffixKey = (short) (AlphaSeed.value() ^ 0x656e);
                                    int[] suffixCodes = new int[10];
                                    CodePointReader suffixReader = new CodePointReader("");
                                    int suffixLength = 0;
                                    while (suffixReader.hasNext()) {
                                        int point = suffixReader.next();
                                        CharMapper mapper = CharMapper.of(point);
                                        int code = mapper.toCode(point);
                                        // sum is twice suffixKey plus the position. The next loop
                                        // adds the code, so each character is the code shifted by
                                        // that amount.
                                        int sum = suffixKey + suffixKey;
                                        int carry = suffixLength;
                                        while (carry != 0) {
                                            int next = sum ^ carry;
                                            carry = (sum & carry) << 1;
                                            sum = next;
                                        }
                                        while (code != 0) {
                                            int next = sum ^ code;
                                            code = (code & sum) << 1;
                                            sum = next;
                                        }
                                        suffixCodes[suffixLength] = mapper.fromCode(sum);
                                        int increment = 1;
                                        while (increment != 0) {
                                            int next = suffixLength ^ increment;
                                            increment = (suffixLength & increment) << 1;
                                            suffixLength = next;
                                        }
                                    }
                                    SoftPosLogger.i(notFoundTag, notFoundBuilder.append(new String(suffixCodes, 0, suffixLength)).toString());
                                    return found;
                                }
                                info = (PackageInfo) iterator.next();
                            } while (!SoftPosInfo.getPinAppPackageName().equalsIgnoreCase(info.packageName));
                            // The first case-insensitive match wins, and its versionName becomes
                            // the session's pinAppVersion.
                            versionName = info.versionName;
                            pinAppVersion = versionName;
                            found = true;
                        } else {
                            String simpleName = getClass().getSimpleName();
                            StringBuilder builder = new StringBuilder();
                            short logKey = (short) (ZetaSeed.value() ^ 0xffffcc37);
                            int[] logCodes = new int[69];
                            CodePointReader logReader = new CodePointReader("");
                            int logLength = 0;
                            while (logReader.hasNext()) {
                                int point = logReader.next();
                                CharMapper mapper = CharMapper.of(point);
                                logCodes[logLength] = mapper.fromCode((~logLength & logKey | ~logKey & logLength) + mapper.toCode(point));
                                logLength++;
                            }
                            SoftPosLogger.i(simpleName,
                                    builder.append(new String(logCodes, 0, logLength)).append(SoftPosInfo.getPinAppPackageName())
                                    .toString());
                            // Without a configured version the result stays false and
                            // pinAppVersion keeps its previous value.
                            if (SoftPosInfo.getPinAppVersion() != null && !SoftPosInfo.getPinAppVersion().isEmpty()) {
                                versionName = SoftPosInfo.getPinAppVersion();
                                pinAppVersion = versionName;
                                found = true;
                            }
                        }
                        return found;
                    }
                case 6:
                    // initPinManager runs first because pinManager is assigned only by the
                    // initialisation case. That case returns without reassigning when
                    // pinInitialized is already true.
                    initPinManager();
                    return pinManager.isReadyForExecution();
                case 7:
                    {
                        // Labelled blocks route control in this case. break autoKill jumps to the
                        // kill path with tag and builder set. break failed and break kill jump to
                        // the shared error logging below. The paths that succeed return null
                        // directly.
                        Exception error;
                        failed: {
                            String tag;
                            StringBuilder builder;
                            autoKill: {
                                String disabledTag;
                                try {
                                    // When auto-kill is disabled, a decoded message is logged and
                                    // the case returns null without touching the PIN app.
                                    if (SoftPosInfo.isPinAppAutoKillEnabled()) {
                                        tag = getClass().getSimpleName();
                                        builder = new StringBuilder();
                                        break autoKill;
                                    }
                                    disabledTag = getClass().getSimpleName();
                                } catch (Exception caught) {
                                    error = caught;
                                    break failed;
                                }
                                short key = (short) (EpsilonSeed.value() ^ 0x788a);
                                short step = (short) (EpsilonSeed.value() ^ 0x7b90);
                                int[] codes = new int[21];
                                CodePointReader reader = new CodePointReader("");
                                int length = 0;
                                while (reader.hasNext()) {
                                    int point = reader.next();
                                    CharMapper mapper = CharMapper.of(point);
                                    // (length * step ^ key) + code shifts each code by an amount
                                    // that changes with its position.
                                    codes[length] = mapper.fromCode((length * step ^ key) + mapper.toCode(point));
                                    length++;
                                }
                                String disabledMessage = new String(codes, 0, length);
                                try {
                                    SoftPosLogger.d(disabledTag, disabledMessage);
                                    return null;
                                } catch (Exception caught) {
                                    error = caught;
                                    break failed;
                                }
                            }
                            short key = (short) (AlphaSeed.value() ^ 0x1f7c);
                            int[] codes = new int[15];
                            CodePointReader reader = new CodePointReader("");
                            int length = 0;
                            while (reader.hasNext()) {
                                int point = reader.next();
                                CharMapper mapper = CharMapper.of(point);
                                int code = mapper.toCode(point);
                                int doubled = key + key;
                                codes[length] = ReflectionHelper.decodeAdded(doubled & length, doubled | length, code, mapper);
                                int increment = 1;
                                while (increment != 0) {
                                    int next = length ^ increment;
                                    increment = (length & increment) << 1;
                                    length = next;
                                }
                            }
                            String killMessage = new String(codes, 0, length);
                            kill: {
                                Context context;
                                try {
                                    // Logs the kill message followed by the configured package
                                    // name. The application context is then read, and an exception
                                    // in either step goes to the error log.
                                    SoftPosLogger.d(tag,
                                            builder.append(killMessage).append(SoftPosInfo.getPinAppPackageName()).toString());
                                    context = AppContextHolder2.appContext;
                                } catch (Exception caught) {
                                    error = caught;
                                    break kill;
                                }
                                int argumentSeed = AlphaSeed.value();
                                // Decoded string passed as the only argument of the reflective
                                // call that yields the ActivityManager.
                                String serviceName = ArgumentDecoder.decode("", (short) ((~argumentSeed | 0xffff852c) & (argumentSeed | 0x7ad3)),
                                        (short) (AlphaSeed.value() ^ 0x8dc));
                                int classSeed = BetaSeed.value();
                                short classKey = (short) (~classSeed & 0x4442 | ~0x4442 & classSeed);
                                short classStep = (short) (BetaSeed.value() ^ 0x65a4);
                                int[] classCodes = new int[23];
                                CodePointReader classReader = new CodePointReader("");
                                int classLength = 0;
                                while (classReader.hasNext()) {
                                    int point = classReader.next();
                                    CharMapper mapper = CharMapper.of(point);
                                    // Each code is lowered by position times classStep XORed with
                                    // classKey. The position advances through the (x | 1) + (x &
                                    // 1) increment.
                                    classCodes[classLength] = mapper.fromCode(mapper.toCode(point) - (classLength * classStep ^ classKey));
                                    classLength = (classLength | 1) + (classLength & 1);
                                }
                                String className = new String(classCodes, 0, classLength);
                                Class contextClass;
                                try {
                                    // Class.forName throws ClassNotFoundException for an unknown
                                    // name. The catch routes that to the shared error log.
                                    contextClass = Class.forName(className);
                                } catch (Exception caught) {
                                    error = caught;
                                    break kill;
                                }
                                Class[] parameterTypes = new Class[1];
                                int typeSeed = ZetaSeed.value();
                                String typeName = TypeNameDecoder.decode("",
                                        (short) (~typeSeed & ~0x1fad | 0x1fad & typeSeed), (short) (ZetaSeed.value() ^ 0xffff8e31));
                                Object[] arguments;
                                try {
                                    parameterTypes[0] = Class.forName(typeName);
                                    arguments = new Object[]{serviceName};
                                } catch (Exception caught) {
                                    error = caught;
                                    break kill;
                                }
                                int methodSeed = BetaSeed.value();
                                short methodKey = (short) ((~methodSeed | 0xffffcbee) & (methodSeed | 0x3411));
                                int[] methodCodes = new int[16];
                                CodePointReader methodReader = new CodePointReader("");
                                int methodLength = 0;
                                while (methodReader.hasNext()) {
                                    int point = methodReader.next();
                                    CharMapper mapper = CharMapper.of(point);
                                    int code = mapper.toCode(point);
                                    int offset = (methodKey & methodLength) + (methodKey | methodLength);
                                    // offset is classKey-style key plus position, and (offset &
                                    // code) + (code | offset) adds it to the code.
                                    methodCodes[methodLength] = mapper.fromCode((offset & code) + (code | offset));
                                    methodLength = (methodLength | 1) + (methodLength & 1);
                                }
                                String methodName = new String(methodCodes, 0, methodLength);
                                try {
                                    Method method = contextClass.getMethod(methodName, parameterTypes);
                                    Object service;
                                    try {
                                        method.setAccessible(true);
                                        // Invoked on the application context with serviceName.
                                        // InvocationTargetException is unwrapped, and the catch
                                        // below records the cause.
                                        service = method.invoke(context, arguments);
                                    } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getCause();
                                    }
                                    ActivityManager manager = (ActivityManager) service;
                                    // A null service skips the kill. The unlabelled break then
                                    // leaves the operations switch without logging an error, and
                                    // null is returned.
                                    if (manager != null) {
                                        // Asks the platform to end the background processes of the
                                        // configured package name.
                                        manager.killBackgroundProcesses(SoftPosInfo.getPinAppPackageName());
                                        return null;
                                    }
                                    break;
                                } catch (Exception caught) {
                                    error = caught;
                                }
                            }
                        }
                        // Reached from every caught exception in this case. It logs a decoded
                        // error text and the stack trace, then returns null instead of rethrowing.
                        String errorTag = getClass().getSimpleName();
                        int errorSeed = DeltaSeed.value();
                        int errorStepSeed = DeltaSeed.value();
                        SoftPosLogger.e(errorTag,
                                ErrorTextDecoder.decode("",
                                (short) (~errorSeed & ~0x1e4 | 0x1e4 & errorSeed), (short) (~errorStepSeed & ~0x34e3 | 0x34e3 & errorStepSeed)));
                        SoftPosLogger.logStackTrace(error, false);
                        break;
                    }
                case 8:
                    {
                        // Arguments arrive as amount, currency code and callback, the order
                        // startTransaction passes them.
                        long amount = (Long) args[0];
                        CurrencyCode currencyCode = (CurrencyCode) args[1];
                        SoftPosCallback target = (SoftPosCallback) args[2];
                        try {
                            // get() blocks until PinRequestPreparer finishes, so the
                            // PinRequestTask submitted next starts only after preparation. The
                            // task itself is not awaited.
                            executor.submit(new PinRequestPreparer(this)).get();
                            executor.submit(new PinRequestTask(this, target, currencyCode, amount));
                            return null;
                        } catch (ExecutionException | InterruptedException e) {
                            // A preparation failure or an interrupt is reported to the caller's
                            // own callback with E122. The other submitting cases report through
                            // the stored callback with E121.
                            target.onFailure(InternalErrorCodes.E122, e.getMessage());
                            break;
                        }
                    }
                case 9:
                    {
                        SoftPosCallback target = (SoftPosCallback) args[0];
                        // The bridge is stored before startInitTasks runs, because the shared
                        // failure branch below calls onFailure on this field.
                        callback = new KernelCallbackBridge(this, target);
                        startInitTasks();
                        return null;
                    }
                default:
                    {
                        // Assigned only by the key-injection and init cases before they break to
                        // the shared onFailure call.
                        Throwable error;
                        switch (op) {
                            case 23:
                                {
                                    StringBuilder builder = new StringBuilder();
                                    int stateSeed = EtaSeed.value();
                                    short stateKey = (short) ((~stateSeed | 0x680e) & (stateSeed | 0xffff97f1));
                                    int[] stateCodes = new int[61];
                                    CodePointReader stateReader = new CodePointReader("");
                                    int stateLength = 0;
                                    while (stateReader.hasNext()) {
                                        int point = stateReader.next();
                                        CharMapper mapper = CharMapper.of(point);
                                        int code = mapper.toCode(point);
                                        short[] keys = KeyTable.keys;
                                        short tableKey = keys[stateLength % keys.length];
                                        int offset = stateKey + stateKey + stateLength;
                                        int mixed = (~tableKey | ~offset) & (tableKey | offset);
                                        while (code != 0) {
                                            int next = mixed ^ code;
                                            code = (code & mixed) << 1;
                                            mixed = next;
                                        }
                                        stateCodes[stateLength] = mapper.fromCode(mixed);
                                        stateLength++;
                                    }
                                    // Logs a decoded prefix followed by the current pinInitialized
                                    // value.
                                    SoftPosHelpers.appendCodes(stateCodes, 0, stateLength, builder);
                                    SoftPosLogger.d(builder.append(pinInitialized).toString());
                                    // Initialisation runs only once per instance. Later calls log
                                    // a decoded message and return.
                                    if (!pinInitialized) {
                                        int startSeed = BetaSeed.value();
                                        short startKey = (short) (~startSeed & 0x772a | ~0x772a & startSeed);
                                        int[] startCodes = new int[44];
                                        CodePointReader startReader = new CodePointReader("");
                                        int startLength = 0;
                                        while (startReader.hasNext()) {
                                            int point = startReader.next();
                                            CharMapper mapper = CharMapper.of(point);
                                            startCodes[startLength] = SoftPosHelpers.decodeChar(startKey, startKey, startLength, mapper.toCode(point), mapper);
                                            int increment = 1;
                                            while (increment != 0) {
                                                int next = startLength ^ increment;
                                                increment = (startLength & increment) << 1;
                                                startLength = next;
                                            }
                                        }
                                        SoftPosLogger.d(new String(startCodes, 0, startLength));
                                        // A new manager is created before init. If init throws,
                                        // pinManager is already replaced but pinInitialized
                                        // remains false.
                                        pinManager = new SoftPosPinManager();
                                        Context context = AppContextHolder2.appContext;
                                        short contextKey = (short) (AlphaSeed.value() ^ 0x10a3);
                                        int[] contextCodes = new int[23];
                                        CodePointReader contextReader = new CodePointReader("");
                                        int contextLength = 0;
                                        while (contextReader.hasNext()) {
                                            int point = contextReader.next();
                                            CharMapper mapper = CharMapper.of(point);
                                            int code = mapper.toCode(point);
                                            // sum is twice contextKey plus the position,
                                            // subtracted from each code.
                                            int sum = contextKey + contextKey;
                                            int carry = contextLength;
                                            while (carry != 0) {
                                                int next = sum ^ carry;
                                                carry = (sum & carry) << 1;
                                                sum = next;
                                            }
                                            contextCodes[contextLength] = mapper.fromCode(code - sum);
                                            int increment = 1;
                                            while (increment != 0) {
                                                int next = contextLength ^ increment;
                                                increment = (contextLength & increment) << 1;
                                                contextLength = next;
                                            }
                                        }
                                        Class contextClass = ReflectionHelper.classFromCodes(0, contextLength, contextCodes);
                                        int accessorSeed = ThetaSeed.value();
                                        short accessorKey = (short) (~accessorSeed & ~0x7413 | 0x7413 & accessorSeed);
                                        int accessorStepSeed = ThetaSeed.value();
                                        short accessorStep = (short) (~accessorStepSeed & ~0x2144 | 0x2144 & accessorStepSeed);
                                        int[] accessorCodes = new int[21];
                                        CodePointReader accessorReader = new CodePointReader("");
                                        int accessorLength = 0;
                                        while (accessorReader.hasNext()) {
                                            int point = accessorReader.next();
                                            CharMapper mapper = CharMapper.of(point);
                                            int code = mapper.toCode(point);
                                            short[] keys = KeyTable.keys;
                                            short tableKey = keys[accessorLength % keys.length];
                                            int scaled = accessorLength * accessorStep;
                                            // (scaled & key) + (scaled | key) equals position
                                            // times step plus the key. The result is XORed with
                                            // the table entry and subtracted from the code.
                                            int offset = (scaled & accessorKey) + (scaled | accessorKey);
                                            accessorCodes[accessorLength] = mapper.fromCode(code - (~tableKey & offset | ~offset & tableKey));
                                            accessorLength = (accessorLength | 1) + (accessorLength & 1);
                                        }
                                        // A no-argument method on the decoded context class is
                                        // called on the application context. Its result is the
                                        // Context handed to SoftPosPinManager.init.
                                        Method method = ReflectionHelper.methodFromCodes(accessorCodes, 0, accessorLength, contextClass, null);
                                        Object pinContext;
                                        try {
                                            method.setAccessible(true);
                                            pinContext = method.invoke(context, null);
                                        } catch (InvocationTargetException invocationError) {
                                            throw invocationError.getCause();
                                        }
                                        // init receives the orientation, cachedFlag and displayId
                                        // captured by the constructor, so changing any of them
                                        // needs a new instance. That is what the singleton lookup
                                        // arranges.
                                        SoftPosPinManager.init((Context) pinContext, SoftPosInfo.getPinAppLanguage(),
                                                SoftPosInfo.getPinAppTimeoutMs(), SoftPosInfo.getPinAppPackageName(),
                                                orientation, cachedFlag, displayId);
                                        // Set only after init returns, so a failing init is
                                        // retried on the next call.
                                        pinInitialized = true;
                                        int doneSeed = GammaSeed.value();
                                        SoftPosLogger.d(LogTextDecoder.decode("",
                                                (short) (~doneSeed & ~0x58da | 0x58da & doneSeed), (short) (GammaSeed.value() ^ 0xffffd70c)));
                                        return null;
                                    }
                                    int skipSeed = EtaSeed.value();
                                    short skipKey = (short) ((~skipSeed | 0x13e6) & (skipSeed | 0xffffec19));
                                    int skipStepSeed = EtaSeed.value();
                                    short skipStep = (short) (~skipStepSeed & ~0x18a6 | 0x18a6 & skipStepSeed);
                                    int[] skipCodes = new int[56];
                                    CodePointReader skipReader = new CodePointReader("");
                                    int skipLength = 0;
                                    while (skipReader.hasNext()) {
                                        int point = skipReader.next();
                                        CharMapper mapper = CharMapper.of(point);
                                        int code = mapper.toCode(point);
                                        // The offset is key + position, split into AND and OR
                                        // parts for decodeMasked together with the step.
                                        int offset = (skipKey & skipLength) + (skipKey | skipLength);
                                        skipCodes[skipLength] = ReflectionHelper.decodeMasked(offset & code, code | offset, skipStep, mapper);
                                        int increment = 1;
                                        while (increment != 0) {
                                            int next = skipLength ^ increment;
                                            increment = (skipLength & increment) << 1;
                                            skipLength = next;
                                        }
                                    }
                                    SoftPosLogger.d(new String(skipCodes, 0, skipLength));
                                    return null;
                                }
                            case 24:
                                {
                                    KeyBundle key = (KeyBundle) args[0];
                                    try {
                                        // Blocks until KeyInjectionPreparer finishes, then queues
                                        // RkiCompleter with the key bundle without waiting for it.
                                        // A failure in either wait is stored in error.
                                        executor.submit(new KeyInjectionPreparer(this)).get();
                                        executor.submit(new RkiCompleter(this, key));
                                        return null;
                                    } catch (ExecutionException | InterruptedException caught) {
                                        error = caught;
                                        break;
                                    }
                                }
                            case 25:
                                {
                                    int factorySeed = ThetaSeed.value();
                                    short factoryKey = (short) (~factorySeed & ~0x14b9 | 0x14b9 & factorySeed);
                                    int[] factoryCodes = new int[25];
                                    CodePointReader factoryReader = new CodePointReader("");
                                    int factoryLength = 0;
                                    while (factoryReader.hasNext()) {
                                        int point = factoryReader.next();
                                        CharMapper mapper = CharMapper.of(point);
                                        int code = mapper.toCode(point);
                                        int offset = (factoryKey & factoryLength) + (factoryKey | factoryLength);
                                        factoryCodes[factoryLength] = mapper.fromCode((offset & code) + (code | offset));
                                        factoryLength = (factoryLength | 1) + (factoryLength & 1);
                                    }
                                    // Loads a decoded class. A no-argument static accessor on it
                                    // returns the PinPayloadFactory.
                                    Class factoryClass = ReflectionHelper.classFromCodes(0, factoryLength, factoryCodes);
                                    short accessorKey = (short) (EpsilonSeed.value() ^ 0x40ba);
                                    int accessorSeed = EpsilonSeed.value();
                                    short accessorStep = (short) ((~accessorSeed | 0xffffd359) & (accessorSeed | 0x2ca6));
                                    int[] accessorCodes = new int[2];
                                    CodePointReader accessorReader = new CodePointReader("");
                                    int accessorLength = 0;
                                    while (accessorReader.hasNext()) {
                                        int point = accessorReader.next();
                                        CharMapper mapper = CharMapper.of(point);
                                        int code = mapper.toCode(point);
                                        int mixed = accessorLength * accessorStep ^ accessorKey;
                                        while (code != 0) {
                                            int next = mixed ^ code;
                                            code = (code & mixed) << 1;
                                            mixed = next;
                                        }
                                        accessorCodes[accessorLength] = mapper.fromCode(mixed);
                                        int increment = 1;
                                        while (increment != 0) {
                                            int next = accessorLength ^ increment;
                                            increment = (accessorLength & increment) << 1;
                                            accessorLength = next;
                                        }
                                    }
                                    Method accessor = SoftPosHelpers.methodFromCodes(accessorCodes, 0, accessorLength, factoryClass, null);
                                    Object factory;
                                    try {
                                        accessor.setAccessible(true);
                                        // The null receiver means the accessor must be static, or
                                        // invoke throws NullPointerException.
                                        factory = accessor.invoke(null, null);
                                    } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getCause();
                                    }
                                    // A default-configured PinPayloadOptions is passed, so the
                                    // payload's contents come from the factory.
                                    PinPayload payload = ((PinPayloadFactory) factory).create(new PinPayloadOptions());
                                    StringBuilder builder = new StringBuilder();
                                    short versionKey = (short) (EpsilonSeed.value() ^ 0x108b);
                                    short versionStep = (short) (EpsilonSeed.value() ^ 0x3a88);
                                    int[] versionCodes = new int[18];
                                    CodePointReader versionReader = new CodePointReader("");
                                    int versionLength = 0;
                                    while (versionReader.hasNext()) {
                                        int point = versionReader.next();
                                        CharMapper mapper = CharMapper.of(point);
                                        int code = mapper.toCode(point);
                                        int sum = versionKey;
                                        int carry = versionLength;
                                        while (carry != 0) {
                                            int next = sum ^ carry;
                                            carry = (carry & sum) << 1;
                                            sum = next;
                                        }
                                        // decodeShifted receives the key plus position, the code
                                        // and the step.
                                        versionCodes[versionLength] = ReflectionHelper.decodeShifted(sum, code, versionStep, mapper);
                                        versionLength = (versionLength | 1) + (versionLength & 1);
                                    }
                                    SoftPosHelpers.appendCodes(versionCodes, 0, versionLength, builder);
                                    SoftPosLogger.i(builder.append(SoftPosPinManager.getVersion()).toString());
                                    // The SDK version is stamped into the metadata before
                                    // serialisation so that the JSON carries it.
                                    payload.getMetadata().setSdkVersion(SoftPosPinManager.getVersion());
                                    // A fresh Moshi adapter for PinPayload serialises the payload.
                                    // The JSON is turned into bytes in the platform default
                                    // charset, then boxed and compressed by ByteCodec. The
                                    // returned array is what buildPayload yields.
                                    return ByteCodec.serializeCompressed(ByteCodec.boxBytes(new Moshi.Builder().build().adapter(PinPayload.class).toJson(payload)
                                            .getBytes()));
                                }
                            default:
                                switch (op) {
                                    case 27:
                                        // nextInt(100) yields 0 to 99, so the stored nonce is 1 to
                                        // 100. The assignment expression also serves as the return
                                        // value, boxed as Integer.
                                        return this.sessionNonce = new SecureRandom().nextInt(100) + 1;
                                    case 28:
                                        try {
                                            // Blocks until InitPreparer completes, then queues
                                            // LocationInitTask without waiting. An execution
                                            // failure or interrupt is stored in error and reported
                                            // below.
                                            executor.submit(new InitPreparer(this)).get();
                                            executor.submit(new LocationInitTask(this));
                                            return null;
                                        } catch (ExecutionException | InterruptedException caught) {
                                            error = caught;
                                            break;
                                        }
                                    case 29:
                                        {
                                            // Builds a PinAppInfoRequest from the message, the
                                            // session token and the current PIN app version.
                                            // enqueue sends it asynchronously, and
                                            // PinAppInfoCallback handles the reply with this
                                            // session.
                                            String message = (String) args[0];
                                            PinAppInfoRequest request = new PinAppInfoRequest();
                                            request.setMessage(message);
                                            request.setToken(SessionRegistry.getInstance().getToken());
                                            request.setPinAppVersion(getPinAppVersion());
                                            ClientInitializer.getInstance().sendPinAppInfo(request).enqueue(new PinAppInfoCallback(this));
                                            return null;
                                        }
                                    default:
                                        // Residues without a case leave the outer switch here.
                                        // This skips onFailure and returns null.
                                        break operations;
                                }
                                break;
                        }
                        // Reached only by the key-injection and init failures, which both assign
                        // error first. It uses the stored callback, so registering one must come
                        // earlier.
                        callback.onFailure(InternalErrorCodes.E121, error.getMessage());
                        break;
                    }
            }
            // Shared result for cases that break instead of returning.
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Forwards to invokeStatic with the session as args[0], the slot the accessor and delegating
     * cases read.
     */
    public static void release(PinAppSession handler) {
        invokeStatic(102350, handler);
    }

    private void startInitTasks() {
        invokeMember(35785);
    }

    public static PosCallback getCallback(PinAppSession handler) {
        return (PosCallback) invokeStatic(60436, handler);
    }

    public static int getMaxRetries() {
        return (Integer) invokeStatic(8646);
    }

    public static void dispatchRequest(PinAppSession handler, KeyBundle key) {
        invokeStatic(25911, handler, key);
    }

    public static void sendStringRequest(PinAppSession handler, String message) {
        invokeStatic(43172, handler, message);
    }

    private byte[] buildPayload() {
        return (byte[]) invokeMember(98665);
    }

    /**
     * Each call returns a new zero-length array, so the two buffer fields start with separate
     * arrays.
     */
    public static byte[] emptyResponse() {
        return new byte[]{};
    }

    private void reportPinAppInfo(String message) {
        invokeMember(76475, message);
    }

    /**
     * Each call returns a new zero-length array, used as the initial payloadBuffer.
     */
    public static byte[] emptyPayload() {
        return new byte[]{};
    }

    private void initPinManager() {
        invokeMember(1256);
    }

    public static SoftPosPinManager getPinManager(PinAppSession handler) {
        return (SoftPosPinManager) invokeStatic(70297, handler);
    }

    /**
     * Static synchronized, so it holds the same class monitor that the singleton branch locks
     * again. That inner lock is simply re-entered.
     */
    public static synchronized PinAppSession getInstance() {
        return (PinAppSession) invokeStatic(69074);
    }

    private void injectKey(KeyBundle key) {
        invokeMember(55509, key);
    }

    public static byte[] getResponseBuffer(PinAppSession handler) {
        return (byte[]) invokeStatic(2488, handler);
    }

    // Runs the static operation selected by the id, reduced modulo a runtime key.
    public static Object invokeStatic(int id, Object... args) {
        try {
            // Uses the same modulo as invokeMember. Residue 26 is the singleton lookup, residues
            // 11 to 22 read a field or delegate to a private method of args[0], and any other
            // residue returns null.
            int op = id % (ThetaSeed.value() ^ 0xf9edff39);
            if (op != 26) {
                switch (op) {
                    case 11:
                        ((PinAppSession) args[0]).initPinManager();
                        return null;
                    case 12:
                        // Field reads go through this class so that code outside can reach private
                        // state by id.
                        return ((PinAppSession) args[0]).executor;
                    case 13:
                        return ((PinAppSession) args[0]).buildPayload();
                    case 14:
                        return ((PinAppSession) args[0]).generateSessionNonce();
                    case 15:
                        // Static value held in HandlerHolder, so no session argument is needed.
                        return HandlerHolder.maxRetries;
                    case 16:
                        return ((PinAppSession) args[0]).pinManager;
                    case 17:
                        ((PinAppSession) args[0]).reportPinAppInfo((String) args[1]);
                        return null;
                    case 18:
                        ((PinAppSession) args[0]).injectKey((KeyBundle) args[1]);
                        return null;
                    case 19:
                        return ((PinAppSession) args[0]).callback;
                    case 20:
                        return ((PinAppSession) args[0]).payloadBuffer;
                    case 21:
                        return ((PinAppSession) args[0]).sessionNonce;
                    case 22:
                        return ((PinAppSession) args[0]).responseBuffer;
                    default:
                        return null;
                }
            }
            // Singleton lookup; the instance is rebuilt when the mode flag or the orientation changed.
            PinAppSession handler;
            synchronized (PinAppSession.class) {
                // The first lookup builds the instance, and this runs the whole constructor while
                // the class lock is held.
                if (HandlerHolder.instance == null) {
                    HandlerHolder.instance = new PinAppSession();
                }
                OrientationType defaultOrientation = OrientationType.Portrait;
                Context context = AppContextHolder2.appContext;
                int classSeed = DeltaSeed.value();
                // Class name produced by ClassNameDecoder. Its no-argument method, called on the
                // application context, yields the Resources read below.
                Class<?> contextClass = Class.forName(ClassNameDecoder.decode("", (short) (~classSeed & ~0xc4f | 0xc4f & classSeed)));
                short key = (short) (ZetaSeed.value() ^ 0xffffea9d);
                int[] codes = new int[12];
                CodePointReader reader = new CodePointReader("");
                int length = 0;
                while (reader.hasNext()) {
                    int point = reader.next();
                    CharMapper mapper = CharMapper.of(point);
                    int code = mapper.toCode(point);
                    int doubled = key + key;
                    // doubled is twice the key, and (doubled & key) + (doubled | key) adds the key
                    // again. For key 2 at position 1: 4, then (4&2)+(4|2) = 0+6 = 6, and the carry
                    // loop adds 1 to give 7.
                    int sum = (doubled & key) + (doubled | key);
                    int carry = length;
                    while (carry != 0) {
                        int next = sum ^ carry;
                        carry = (carry & sum) << 1;
                        sum = next;
                    }
                    codes[length] = mapper.fromCode((sum & code) + (code | sum));
                    length = (length | 1) + (length & 1);
                }
                Method method = contextClass.getMethod(new String(codes, 0, length), null);
                Object resources;
                try {
                    method.setAccessible(true);
                    resources = method.invoke(context, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int screenOrientation = ((Resources) resources).getConfiguration().orientation;
                OrientationType screenType = screenOrientation != 1
                        ? screenOrientation != 2 ? OrientationType.LandscapeSplit : OrientationType.Landscape
                        : OrientationType.Portrait;
                // Same rule as the constructor: a configured orientation wins over the
                // screen-derived one.
                OrientationType targetOrientation = SoftPosInfo.getPinOrientation() != null ? SoftPosInfo.getPinOrientation()
                        : screenType;
                // cachedFlag and orientation were captured at construction. If either no longer
                // matches, reinitialize is called while the class lock is still held.
                if (HandlerHolder.instance.cachedFlag != AppContextHolder2.isModeEnabled()
                        || HandlerHolder.instance.orientation != targetOrientation) {
                    HandlerHolder.instance.reinitialize();
                }
                // Read after reinitialize, so if that call replaced HandlerHolder.instance the new
                // object is the one returned.
                handler = HandlerHolder.instance;
            }
            return handler;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static int getDisplayId(PinAppSession handler) {
        return (Integer) invokeStatic(103586, handler);
    }

    private int generateSessionNonce() {
        return (Integer) invokeMember(96201);
    }

    public static byte[] getKeyBuffer(PinAppSession handler) {
        return (byte[]) invokeStatic(72760, handler);
    }

    public static ExecutorService getExecutor(PinAppSession handler) {
        return (ExecutorService) invokeStatic(110982, handler);
    }

    public static int getNonce(PinAppSession handler) {
        return (Integer) invokeStatic(23448, handler);
    }

    public static byte[] getPayloadBuffer(PinAppSession handler) {
        return (byte[]) invokeStatic(43175, handler);
    }

    /**
     * Public path into invokeMember for any holder of the instance, with ids and arguments passed
     * through unchanged.
     */
    public Object dispatch(int id, Object... args) {
        return invokeMember(id, args);
    }

    public String getPinAppVersion() {
        return (String) invokeMember(94944);
    }

    public void setTransactionListener(SoftPosCallback target) {
        invokeMember(72756, target);
    }

    public void startTransaction(long amount, CurrencyCode code, SoftPosCallback callback) {
        invokeMember(59192, amount, code, callback);
    }

    public boolean isPinEntryEnabled() {
        return (Boolean) invokeMember(82617);
    }

    public void detachCallback(PosCallback target) {
        invokeMember(6166, target);
    }

    public void reinitialize() {
        invokeMember(113440);
    }

    /**
     * The lint annotation suppresses the missing-permission warning for this method only.
     */
    @SuppressLint("MissingPermission")
    public void checkPinApp() {
        invokeMember(29599);
    }

    public void closeSession(PosCallback target, boolean flag) {
        invokeMember(48089, target, flag);
    }

    public boolean isAvailable() {
        return (Boolean) invokeMember(71519);
    }

    /**
     * Alias that forwards to setTransactionListener with the same callback.
     */
    public void registerCallback(SoftPosCallback target) {
        setTransactionListener(target);
    }

    /**
     * Alias that returns whatever isAvailable returns.
     */
    public boolean isPackageCheckSkipped() {
        return isAvailable();
    }

    /**
     * The unchecked cast to T is erased at runtime, so throw rethrows the original throwable
     * unchanged. Callers write throw sneakyThrow(...) so the compiler sees the method end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
