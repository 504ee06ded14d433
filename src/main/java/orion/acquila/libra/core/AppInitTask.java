/*
 * Collects the app name and installed version for an app version check and sends them, doing all
 * of the work through reflection. run enters collectAndSendAppInfo with a fixed code, and work
 * goes on only if that code's remainder against a SeededRandom-derived value is 992. Each step
 * builds a class name and a method name at runtime, loads the class, calls a no-argument method on
 * the object the step before produced, and casts the result, so the steps must run in order. Any
 * failure is logged and reported as E100; on success the request is enqueued with an
 * AppVersionResponseCallback. verifyIntegrity separately compares a string read from a context
 * with the current process name.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;
import com.pelriren.softpos.utils.SoftPosInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppInitTask implements Runnable {

	final AppConfig2 callback;
	/**
	 * Gets E100 and the throwable's localized message for each failure in collectAndSendAppInfo,
	 * after the stack trace has been logged.
	 */
	final SoftPosCallback errorReporter;

	public AppInitTask(AppConfig2 callback, SoftPosCallback errorReporter) {
		this.callback = callback;
        this.errorReporter = errorReporter;
    }

    @Override
    public void run() {
        // The fixed code only does work if its remainder under the check in collectAndSendAppInfo
        // is 992; any other remainder makes the run do nothing.
        collectAndSendAppInfo(100865);
    }

    // Resolves every class and member name at runtime, reads the installed version and sends it.
    private Object collectAndSendAppInfo(int code, Object... args) {
        // Gate: any remainder other than 992 returns null at once, with no request built and no
        // error reported. dispatch reaches this same gate with codes chosen by the caller.
        if (code % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
            return null;
        }
        AppVersionRequest appVersionRequest;
        Context ctx;
        Throwable t;
        try {
            appVersionRequest = new AppVersionRequest();
            // The request is filled in stages: the acquirer id here, the app name after the first
            // reflective chain, and the app version only at the very end.
            appVersionRequest.setAcquirerId(SoftPosInfo.getAcquirerId());
            // A failure while creating the request or reading the acquirer id is reported before
            // any reflection starts, so later steps can rely on both request and ctx.
            ctx = AppContextHolder2.appContext;
        } catch (Throwable e) {
            t = e;
            SoftPosLogger.logStackTrace(t, false);
            errorReporter.onFailure(InternalErrorCodes.E100, t.getLocalizedMessage());
            return null;
        }
        int contextSeed = PrimarySeed.getValue();
        // The key is the seed XOR 0x1d6f, because ~a & b | ~b & a is the XOR of a and b. The short
        // cast keeps only the low 16 bits.
        String contextClassName = LabelDecoder.decode("",
                (short) (~contextSeed & 0x1d6f | ~0x1d6f & contextSeed));
        Class contextClass;
        try {
            contextClass = Class.forName(contextClassName);
        } catch (Throwable e) {
            t = e;
            SoftPosLogger.logStackTrace(t, false);
            errorReporter.onFailure(InternalErrorCodes.E100, t.getLocalizedMessage());
            return null;
        }
        int methodKeySeed = SecondarySeed.getValue();
        // (~s | 0x38f9) & (s | 0xffffc706) equals ~(s ^ 0x38f9), since 0xffffc706 is exactly
        // ~0x38f9. The result is then cut to 16 bits.
        short methodKey = (short) ((~methodKeySeed | 0x38f9) & (methodKeySeed | 0xffffc706));
        int methodStepSeed = SecondarySeed.getValue();
        // ~s & ~C | C & s is set where both bits agree, so the step is ~(s ^ 0xd77) cut to 16
        // bits.
        short methodStep = (short) (~methodStepSeed & ~0xd77 | 0xd77 & methodStepSeed);
        // There is room for 21 code points. A longer decoded name would throw
        // ArrayIndexOutOfBoundsException, and this loop sits outside every try, so the exception
        // would leave the method unreported.
        int[] methodChars = new int[21];
        CodePointIterator methodReader = new CodePointIterator("");
        int methodLength = 0;
        while (true) {
            boolean hasNext = methodReader.hasNext();
            int carry = 1;
            if (!hasNext) {
                break;
            }
            int codePoint = methodReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            int value = codec.decode(codePoint);
            // The per-position key is index × methodStep XOR methodKey, so position 0 uses
            // methodKey alone.
            int sum = methodLength * methodStep ^ methodKey;
            // Adds value to sum using XOR for the digits and shifted AND for the carries. For
            // example, sum 5 plus value 3 passes through 6, 4 and 0, and ends at 8.
            while (value != 0) {
                int partial = sum ^ value;
                value = (value & sum) << 1;
                sum = partial;
            }
            methodChars[methodLength] = codec.encode(sum);
            // Adds 1 to methodLength in the same carry style. carry is set back to 1 at the top of
            // each pass, so the count moves up by exactly one per code point.
            while (carry != 0) {
                int partial = methodLength ^ carry;
                carry = (methodLength & carry) << 1;
                methodLength = partial;
            }
        }
        String contextMethodName = new String(methodChars, 0, methodLength);
        steps: {
            Context innerContext;
            try {
                // A null parameter array looks up a public method with no arguments, and invoking
                // it with null passes no arguments. The same pattern is repeated for each step
                // below.
                Method method = contextClass.getMethod(contextMethodName, null);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(ctx, null);
                } catch (InvocationTargetException e) {
                    // Rethrowing the cause makes the outer catch log and report the invoked
                    // method's own exception instead of the reflective wrapper.
                    throw e.getCause();
                }
                innerContext = (Context) result;
            } catch (Throwable e) {
                t = e;
                // Breaking out of the labelled block skips every remaining step and jumps to the
                // shared report at the end. t is assigned on every such path before the break.
                break steps;
            }
            int infoKeySeed = OffsetSeed.getValue();
            short infoKey = (short) (~infoKeySeed & ~0x4e19 | 0x4e19 & infoKeySeed);
            int infoMaskSeed = OffsetSeed.getValue();
            short infoMask = (short) ((~infoMaskSeed | 0x1f46) & (infoMaskSeed | 0xffffe0b9));
            int[] infoClassChars = new int[23];
            CodePointIterator infoClassReader = new CodePointIterator("");
            int infoClassLength = 0;
            while (infoClassReader.hasNext()) {
                int codePoint = infoClassReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                infoClassChars[infoClassLength] = ReflectionHelper.mixCode(infoKey & infoClassLength, infoKey | infoClassLength, codec.decode(codePoint), infoMask, codec);
                // (n | 1) + (n & 1) equals n + 1. For n = 2 it is 3 + 0, and for n = 3 it is 3 +
                // 1.
                infoClassLength = (infoClassLength | 1) + (infoClassLength & 1);
            }
            String infoClassName = new String(infoClassChars, 0, infoClassLength);
            Class infoClass;
            try {
                infoClass = Class.forName(infoClassName);
            } catch (Throwable e) {
                t = e;
                break steps;
            }
            short nameKey = (short) (SecondarySeed.getValue() ^ 0xffffe409);
            int[] nameChars = new int[14];
            CodePointIterator nameReader = new CodePointIterator("");
            int nameLength = 0;
            while (nameReader.hasNext()) {
                int codePoint = nameReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                // Each decoded value has nameKey XOR its position subtracted from it before it is
                // encoded again.
                nameChars[nameLength] = codec.encode(codec.decode(codePoint) - (~nameKey & nameLength | ~nameLength & nameKey));
                nameLength++;
            }
            String nameMethodName = new String(nameChars, 0, nameLength);
            Context holderContext;
            try {
                Method method = infoClass.getMethod(nameMethodName, null);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(innerContext, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The invoked method's String result becomes the request's app name. The next
                // chain starts over from the shared context, not from innerContext.
                appVersionRequest.setAppName((String) result);
                holderContext = AppContextHolder2.appContext;
            } catch (Throwable e) {
                t = e;
                break steps;
            }
            int wrapperSeed = PrimarySeed.getValue();
            String wrapperClassName = NameDecoder.decode("", (short) ((~wrapperSeed | 0xffffd4b0) & (wrapperSeed | 0x2b4f)));
            Class wrapperClass;
            try {
                wrapperClass = Class.forName(wrapperClassName);
            } catch (Throwable e) {
                t = e;
                break steps;
            }
            // This name uses two separate keys, both derived from ShiftSeed readings XORed with
            // different constants.
            String wrapperMethodName = TokenDecoder.decode("", (short) (ShiftSeed.getValue() ^ 0x5eb7),
                    (short) (ShiftSeed.getValue() ^ 0x14a6));
            Context baseContext;
            try {
                Method method = wrapperClass.getMethod(wrapperMethodName, null);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(holderContext, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                baseContext = (Context) result;
            } catch (Throwable e) {
                t = e;
                break steps;
            }
            int managerKeySeed = PrimarySeed.getValue();
            short managerKey = (short) (~managerKeySeed & 0x7b7c | ~0x7b7c & managerKeySeed);
            int[] managerClassChars = new int[23];
            CodePointIterator managerClassReader = new CodePointIterator("");
            int managerClassLength = 0;
            while (managerClassReader.hasNext()) {
                int codePoint = managerClassReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                int value = codec.decode(codePoint);
                // doubled & managerKey plus doubled | managerKey would equal 3 × managerKey,
                // because a & b plus a | b is a + b. Both parts go to shiftCode along with the
                // position.
                int doubled = managerKey + managerKey;
                managerClassChars[managerClassLength] = SoftPosHelpers.shiftCode(doubled & managerKey, doubled | managerKey, managerClassLength, value, codec);
                managerClassLength = (managerClassLength | 1) + (managerClassLength & 1);
            }
            String managerClassName = new String(managerClassChars, 0, managerClassLength);
            Class managerClass;
            try {
                managerClass = Class.forName(managerClassName);
            } catch (Throwable e) {
                t = e;
                break steps;
            }
            int managerMethodSeed = SeededRandom.getIntValue();
            String managerMethodName = SymbolDecoder.decode("", (short) (~managerMethodSeed & ~0x25c3 | 0x25c3 & managerMethodSeed));
            PackageManager pm;
            Context sourceContext;
            try {
                Method method = managerClass.getMethod(managerMethodName, null);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(baseContext, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // If the result is not a PackageManager, the cast throws, and that failure is
                // reported like any other step failure.
                pm = (PackageManager) result;
                sourceContext = AppContextHolder2.appContext;
            } catch (Throwable e) {
                t = e;
                break steps;
            }
            int sourceSeed = ShiftSeed.getValue();
            String sourceClassName = PathDecoder.decode("",
                    (short) ((~sourceSeed | 0xffff9cc2) & (sourceSeed | 0x633d)));
            Class sourceClass;
            try {
                sourceClass = Class.forName(sourceClassName);
            } catch (Throwable e) {
                t = e;
                break steps;
            }
            int sourceKeySeed = PrimarySeed.getValue();
            short sourceKey = (short) (~sourceKeySeed & 0x7a41 | ~0x7a41 & sourceKeySeed);
            int sourceMaskSeed = PrimarySeed.getValue();
            short sourceMask = (short) (~sourceMaskSeed & 0x50f2 | ~0x50f2 & sourceMaskSeed);
            int[] sourceMethodChars = new int[21];
            CodePointIterator sourceMethodReader = new CodePointIterator("");
            int sourceMethodLength = 0;
            while (sourceMethodReader.hasNext()) {
                int codePoint = sourceMethodReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                sourceMethodChars[sourceMethodLength] = SoftPosHelpers.offsetCode(sourceKey, sourceMethodLength, codec.decode(codePoint), sourceMask, codec);
                sourceMethodLength = (sourceMethodLength | 1) + (sourceMethodLength & 1);
            }
            String sourceMethodName = new String(sourceMethodChars, 0, sourceMethodLength);
            Context targetContext;
            try {
                Method method = sourceClass.getMethod(sourceMethodName, null);
                Object result;
                try {
                    method.setAccessible(true);
                    // This chain again starts from the shared context, not from baseContext or
                    // innerContext.
                    result = method.invoke(sourceContext, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                targetContext = (Context) result;
            } catch (Throwable e) {
                t = e;
                break steps;
            }
            short targetKey = (short) (ShiftSeed.getValue() ^ 0x79bc);
            int[] targetClassChars = new int[23];
            CodePointIterator targetClassReader = new CodePointIterator("");
            int targetClassLength = 0;
            while (targetClassReader.hasNext()) {
                int codePoint = targetClassReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                targetClassChars[targetClassLength] = ReflectionHelper.maskCode(targetKey & targetClassLength, targetKey | targetClassLength, codec.decode(codePoint), codec);
                targetClassLength = (targetClassLength | 1) + (targetClassLength & 1);
            }
            String targetClassName = new String(targetClassChars, 0, targetClassLength);
            Class targetClass;
            try {
                targetClass = Class.forName(targetClassName);
            } catch (Throwable e) {
                t = e;
                break steps;
            }
            int targetOffsetSeed = PrimarySeed.getValue();
            short targetOffset = (short) ((~targetOffsetSeed | 0xfffff14a) & (targetOffsetSeed | 0xeb5));
            short targetMask = (short) (PrimarySeed.getValue() ^ 0x2d6b);
            int[] targetMethodChars = new int[14];
            CodePointIterator targetMethodReader = new CodePointIterator("");
            int targetMethodLength = 0;
            while (targetMethodReader.hasNext()) {
                int codePoint = targetMethodReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                // shifted is the decoded value minus (targetOffset + position). (shifted & mask) +
                // (shifted | mask) then adds targetMask back, so the net change is −targetOffset −
                // position + targetMask.
                int shifted = codec.decode(codePoint) - (targetOffset + targetMethodLength);
                targetMethodChars[targetMethodLength] = codec.encode((shifted & targetMask) + (shifted | targetMask));
                targetMethodLength = (targetMethodLength | 1) + (targetMethodLength & 1);
            }
            String targetMethodName = new String(targetMethodChars, 0, targetMethodLength);
            String targetName;
            try {
                Method method = targetClass.getMethod(targetMethodName, null);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(targetContext, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // This String becomes the first argument of the final lookup call on the
                // PackageManager.
                targetName = (String) result;
            } catch (Throwable e) {
                t = e;
                break steps;
            }
            int lookupSeed = SeededRandom.getIntValue();
            short lookupKey = (short) ((~lookupSeed | 0x7add) & (lookupSeed | 0xffff8522));
            int[] lookupClassChars = new int[33];
            CodePointIterator lookupClassReader = new CodePointIterator("");
            int lookupClassLength = 0;
            while (lookupClassReader.hasNext()) {
                int codePoint = lookupClassReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                int value = codec.decode(codePoint);
                short[] keys = KeyTable.keys;
                // The KeyTable entries are used in a cycle: position i uses keys[i % keys.length].
                short tableKey = keys[lookupClassLength % keys.length];
                int doubled = lookupKey + lookupKey;
                // + binds tighter than ^, so the encoded value is tableKey XOR (2 × lookupKey +
                // position), plus the decoded value.
                lookupClassChars[lookupClassLength] = codec.encode((tableKey ^ (doubled & lookupClassLength) + (doubled | lookupClassLength)) + value);
                lookupClassLength = (lookupClassLength | 1) + (lookupClassLength & 1);
            }
            String lookupClassName = new String(lookupClassChars, 0, lookupClassLength);
            Class lookupClass;
            try {
                lookupClass = Class.forName(lookupClassName);
            } catch (Throwable e) {
                t = e;
                break steps;
            }
            short paramKey = (short) (PaddingSeed.getValue() ^ 0xffffc3a4);
            int[] paramClassChars = new int[16];
            CodePointIterator paramClassReader = new CodePointIterator("");
            int paramClassLength = 0;
            while (paramClassReader.hasNext()) {
                int codePoint = paramClassReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                int value = codec.decode(codePoint);
                // The starting sum is 2 × paramKey + position. The loop below then adds the
                // decoded value using the carry-style addition.
                int sum = paramKey + paramKey + paramClassLength;
                while (value != 0) {
                    int partial = sum ^ value;
                    value = (value & sum) << 1;
                    sum = partial;
                }
                paramClassChars[paramClassLength] = codec.encode(sum);
                paramClassLength++;
            }
            String paramClassName = new String(paramClassChars, 0, paramClassLength);
            Class[] parameterTypes;
            Object[] parameters;
            try {
                // The lookup signature is (decoded class, int), and the matching arguments are
                // targetName and 0. A Class.forName failure here is reported like the other step
                // failures.
                parameterTypes = new Class[]{Class.forName(paramClassName), int.class};
                parameters = new Object[]{targetName, 0};
            } catch (Throwable e) {
                t = e;
                break steps;
            }
            String lookupMethodName = MemberDecoder.decode("", (short) (ShiftSeed.getValue() ^ 0x1b77));
            try {
                Method method = lookupClass.getMethod(lookupMethodName, parameterTypes);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(pm, parameters);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // versionName becomes the app version, and the request is enqueued only after
                // every step has succeeded. The method returns null whether it succeeds or fails.
                appVersionRequest.setAppVersion(((PackageInfo) result).versionName);
                ApiCalls.checkAppVersion2(appVersionRequest).enqueue(new AppVersionResponseCallback(this));
                return null;
            } catch (Throwable e) {
                t = e;
            }
        }
        // The single report point for every break out of the steps block: the stack trace is
        // logged, and errorReporter receives E100 with the message from t.
        SoftPosLogger.logStackTrace(t, false);
        errorReporter.onFailure(InternalErrorCodes.E100, t.getLocalizedMessage());
        return null;
    }

    /**
     * Passes caller-chosen codes to the same gated method, so any code whose remainder is not 992
     * does nothing and returns null.
     */
    public Object dispatch(int code, Object... args) {
        return collectAndSendAppInfo(code, args);
    }

    // Compares a value read from the application context with the current process name.
    public static boolean verifyIntegrity() throws Throwable {
        // The class name is decoded with shiftCode, using a key of PrimarySeed XOR 0x46fe for both
        // key arguments. Unlike collectAndSendAppInfo, this method catches nothing, so every
        // failure reaches the caller.
        short classKey = (short) (PrimarySeed.getValue() ^ 0x46fe);
        int[] classChars = new int[25];
        CodePointIterator classReader = new CodePointIterator("");
        int classLength = 0;
        while (true) {
            boolean hasNext = classReader.hasNext();
            int carry = 1;
            if (!hasNext) {
                break;
            }
            int codePoint = classReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            classChars[classLength] = SoftPosHelpers.shiftCode(classKey, classKey, classLength, codec.decode(codePoint), codec);
            while (carry != 0) {
                int sum = classLength ^ carry;
                carry = (classLength & carry) << 1;
                classLength = sum;
            }
        }
        Class holderClass = ReflectionHelper.loadClass(0, classLength, classChars);
        int seed = SecondarySeed.getValue();
        // 0x7ebe41b0 is ~0x8141be4f, so mask equals ~(seed ^ 0x8141be4f).
        int mask = (~seed | 0x8141be4f) & (0x7ebe41b0 | seed);
        short methodKey = (short) (SeededRandom.getIntValue() ^ 0xffffa45d);
        int randomValue = SeededRandom.getIntValue();
        // (~m | ~r) & (r | m) is m XOR r, so the step is mask XOR randomValue cut to 16 bits.
        short methodStep = (short) ((~mask | ~randomValue) & (randomValue | mask));
        // Only two code points fit here, so the decoded method name cannot be longer than two
        // characters.
        int[] methodChars = new int[2];
        CodePointIterator methodReader = new CodePointIterator("");
        int methodLength = 0;
        while (methodReader.hasNext()) {
            int codePoint = methodReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            int value = codec.decode(codePoint);
            short[] keys = KeyTable.keys;
            short tableKey = keys[methodLength % keys.length];
            int step = methodLength * methodStep;
            // offset is position × methodStep + methodKey, written as (a & b) + (a | b). Each
            // character then loses tableKey XOR offset.
            int offset = (step & methodKey) + (step | methodKey);
            methodChars[methodLength] = codec.encode(value - (~tableKey & offset | ~offset & tableKey));
            methodLength = (methodLength | 1) + (methodLength & 1);
        }
        Method contextGetter = SoftPosHelpers.findMethod(methodChars, 0, methodLength, holderClass, null);
        Object result;
        try {
            contextGetter.setAccessible(true);
            // Invoking with a null receiver calls a static method. An exception thrown by that
            // method is unwrapped and passed straight to the caller.
            result = contextGetter.invoke(null, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Context ctx = (Context) result;
        int contextSeed = SeededRandom.getIntValue();
        Class contextClass = Class.forName(TextDecoder.decode("",
                (short) (~contextSeed & ~0x46ce | 0x46ce & contextSeed), (short) (SeededRandom.getIntValue() ^ 0xffffda91)));
        short nameKey = (short) (MaskSeed.getValue() ^ 0xe4);
        int maskSeed = MaskSeed.getValue();
        short nameOffset = (short) (~maskSeed & 0x57 | ~0x57 & maskSeed);
        int[] nameChars = new int[14];
        CodePointIterator nameReader = new CodePointIterator("");
        int nameLength = 0;
        while (nameReader.hasNext()) {
            int codePoint = nameReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            int value = codec.decode(codePoint);
            // shift is nameKey + position, the value gets shift added, and the carry loop below
            // then adds nameOffset as well.
            int shift = (nameKey & nameLength) + (nameKey | nameLength);
            int sum = (shift & value) + (value | shift);
            int carry = nameOffset;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            nameChars[nameLength] = codec.encode(sum);
            nameLength = (nameLength | 1) + (nameLength & 1);
        }
        Method nameGetter = ReflectionHelper.findMethod(nameChars, 0, nameLength, contextClass, null);
        Object nameResult;
        try {
            nameGetter.setAccessible(true);
            nameResult = nameGetter.invoke(ctx, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String s = (String) nameResult;
        String curProcessIdentifier = ProcessUtils.currentProcessName();
        // Returns true only when BackgroundTask.canRun() is false and the string from the context
        // equals the current process name. A null string here would throw NullPointerException.
        return !BackgroundTask.canRun() && s.equals(curProcessIdentifier);
    }

}
