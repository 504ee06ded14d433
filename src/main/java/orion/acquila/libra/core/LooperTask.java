/*
 * Builds a Handler on a Looper obtained by reflection and stores it in a KernelSession, then hands
 * a new TimeoutTask bound to this object to that handler with the host response timeout from
 * SoftPosInfo. The class names, the method names and one parameter type are rebuilt at run time
 * from code points and then looked up reflectively. The session's handler and timeout task are
 * written first and then read back through its getters, so the reflective call receives exactly
 * the objects just stored. Every Throwable, checked or not, leaves execute unchecked through
 * rethrow.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.os.Handler;
import android.os.Looper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.utils.SoftPosInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LooperTask implements Runnable {

    /**
     * Session whose handler and timeout task this task writes and then reads back.
     */
    final KernelSession kernelSession;

    public LooperTask(KernelSession kernelSession) {
        this.kernelSession = kernelSession;
    }

    /**
     * Returns null whenever it does not throw, whether the guard stops it or the whole sequence
     * runs; args is never read.
     */
    private Object execute(int selector, Object... args) {
        try {
            // Work proceeds only when the remainder is exactly 992. If the divisor were zero, the
            // ArithmeticException would reach the outer catch and be rethrown.
            if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
                return null;
            }
            KernelSession session = this.kernelSession;
            // Decode the name of the class that supplies the looper
            int classKeySeed = SecureRandomSource.nextInt();
            // The pattern ~s & k | ~k & s equals s ^ k, so classKey is the low 16 bits of the seed
            // XOR 0x32e1. On the next line, classStep is likewise the seed XOR 0x64a3, because
            // 0xffff9b5c is ~0x64a3.
            short classKey = (short) (~classKeySeed & 0x32e1 | ~0x32e1 & classKeySeed);
            int classStepSeed = SecureRandomSource.nextInt();
            short classStep = (short) ((~classStepSeed | 0xffff9b5c) & (classStepSeed | 0x64a3));
            // Holds at most 17 code points; a longer name would throw
            // ArrayIndexOutOfBoundsException, which is rethrown.
            int[] classChars = new int[17];
            CharCursor classCursor = new CharCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                CharMapper mapper = CharMapper.of(codePoint);
                int digit = mapper.toDigit(codePoint);
                int offset = classLength * classStep;
                // The masked expression equals offset ^ classKey, so each character is
                // fromDigit(digit - (index * classStep ^ classKey)).
                classChars[classLength] = mapper.fromDigit(digit - ((~offset | ~classKey) & (offset | classKey)));
                classLength++;
            }
            Class looperSource = ReflectionHelper.loadClass(0, classLength, classChars);
            int methodKeySeed = SecureRandomSource.nextInt();
            // 0xffff9b25 is ~0x64da, so this is the seed XOR 0x64da; methodMask on the next line
            // is the seed XOR 0x7e8.
            short methodKey = (short) ((~methodKeySeed | 0xffff9b25) & (methodKeySeed | 0x64da));
            int methodMaskSeed = SecureRandomSource.nextInt();
            short methodMask = (short) (~methodMaskSeed & 0x7e8 | ~0x7e8 & methodMaskSeed);
            int[] methodChars = new int[13];
            CharCursor methodCursor = new CharCursor("");
            int methodLength = 0;
            while (true) {
                boolean hasNext = methodCursor.hasNext();
                int increment = 1;
                if (!hasNext) {
                    break;
                }
                int codePoint = methodCursor.next();
                CharMapper mapper = CharMapper.of(codePoint);
                int digit = mapper.toDigit(codePoint);
                // Carry-loop addition of methodKey and methodLength
                int sum = methodKey;
                int carry = methodLength;
                // Trace with key 5 and length 3: (sum, carry) goes (5,3) → (6,2) → (4,4) → (0,8) →
                // (8,0), giving 8.
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                methodChars[methodLength] = ReflectionHelper.decodeWithKey(sum & digit, digit | sum, methodMask, mapper);
                // The same carry loop adds one to methodLength, which advances to the next array
                // slot.
                while (increment != 0) {
                    int partial = methodLength ^ increment;
                    increment = (methodLength & increment) << 1;
                    methodLength = partial;
                }
            }
            Method looperGetter = SoftPosHelpers.findMethod(methodChars, 0, methodLength, looperSource, null);
            Object result;
            try {
                looperGetter.setAccessible(true);
                // A null receiver means a static method, and the null argument array means it
                // takes no arguments. The result must be a Looper, or the cast below throws
                // ClassCastException.
                result = looperGetter.invoke(null, null);
            } catch (InvocationTargetException e) {
                // Unwrapping passes on the exception thrown inside the invoked method instead of
                // the reflection wrapper.
                throw e.getCause();
            }
            Looper looper = (Looper) result;
            KernelSession.setHandler(session, new Handler(looper));
            KernelSession.setTimeoutTask(this.kernelSession, new TimeoutTask(this));
            Handler handler = KernelSession.getHandler(this.kernelSession);
            Runnable timeoutTask = KernelSession.getTimeoutTask(this.kernelSession);
            long timeoutMs = SoftPosInfo.getL2HostResponseTimeoutMs();
            // Decode the name of the handler class
            int handlerKeySeed = SeededRandom.getIntValue();
            // ~0x1e93 is 0xffffe16c, so handlerKey is the low 16 bits of the seed XOR 0xe16c; each
            // character then becomes fromDigit(handlerKey + index + digit).
            short handlerKey = (short) ((~handlerKeySeed | 0x1e93) & (handlerKeySeed | 0xffffe16c));
            int[] handlerChars = new int[18];
            CharCursor handlerCursor = new CharCursor("");
            int handlerLength = 0;
            while (handlerCursor.hasNext()) {
                int codePoint = handlerCursor.next();
                CharMapper mapper = CharMapper.of(codePoint);
                int digit = mapper.toDigit(codePoint);
                int sum = handlerKey;
                int carry = handlerLength;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = partial;
                }
                handlerChars[handlerLength] = mapper.fromDigit(sum + digit);
                int increment = 1;
                while (increment != 0) {
                    int partial = handlerLength ^ increment;
                    increment = (handlerLength & increment) << 1;
                    handlerLength = partial;
                }
            }
            Class handlerClass = ReflectionHelper.loadClass(0, handlerLength, handlerChars);
            // Each key is a fresh RandomSource seed XORed with its own constant and truncated to
            // 16 bits.
            short parameterKey = (short) (RandomSource.nextSeed() ^ 0x7aff);
            short parameterStep = (short) (RandomSource.nextSeed() ^ 0x7217);
            int[] parameterChars = new int[18];
            CharCursor parameterCursor = new CharCursor("");
            int parameterLength = 0;
            while (parameterCursor.hasNext()) {
                int codePoint = parameterCursor.next();
                CharMapper mapper = CharMapper.of(codePoint);
                int digit = mapper.toDigit(codePoint);
                // Multiplication binds tighter than ^, so this is (index * parameterStep) ^
                // parameterKey.
                int offset = parameterLength * parameterStep ^ parameterKey;
                // (a & b) + (a | b) equals a + b; for example, offset 6 and digit 3 give 2 + 7 =
                // 9.
                parameterChars[parameterLength] = mapper.fromDigit((offset & digit) + (offset | digit));
                parameterLength++;
            }
            // The looked-up method must take the decoded type and a primitive long, matching the
            // timeout task and the boxed millisecond value passed in arguments.
            Class[] parameterTypes = {ReflectionHelper.loadClass(0, parameterLength, parameterChars), long.class};
            Object[] arguments = {timeoutTask, timeoutMs};
            int timeoutMethodKeySeed = RandomSource.nextSeed();
            // This equals the seed XOR 0x595a; the mask on the next line is the seed XOR 0xbd8.
            short timeoutMethodKey = (short) (~timeoutMethodKeySeed & 0x595a | ~0x595a & timeoutMethodKeySeed);
            short timeoutMethodMask = (short) (RandomSource.nextSeed() ^ 0xbd8);
            int[] timeoutMethodChars = new int[11];
            CharCursor timeoutMethodCursor = new CharCursor("");
            int timeoutMethodLength = 0;
            while (timeoutMethodCursor.hasNext()) {
                int codePoint = timeoutMethodCursor.next();
                CharMapper mapper = CharMapper.of(codePoint);
                int digit = mapper.toDigit(codePoint);
                int sum = timeoutMethodKey;
                int carry = timeoutMethodLength;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = partial;
                }
                timeoutMethodChars[timeoutMethodLength] = ReflectionHelper.decodeWithMask(sum & digit, sum | digit, timeoutMethodMask, mapper);
                int increment = 1;
                while (increment != 0) {
                    int partial = timeoutMethodLength ^ increment;
                    increment = (timeoutMethodLength & increment) << 1;
                    timeoutMethodLength = partial;
                }
            }
            // getMethod finds only public methods, inherited ones included; a missing method
            // throws NoSuchMethodException, which is rethrown.
            Method timeoutMethod = handlerClass.getMethod(new String(timeoutMethodChars, 0, timeoutMethodLength), parameterTypes);
            try {
                timeoutMethod.setAccessible(true);
                // The call runs on the handler just stored in the session, with the timeout task
                // and the timeout in milliseconds.
                timeoutMethod.invoke(handler, arguments);
                return null;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Public entry that forwards the caller's selector unchanged, so the caller decides whether
     * the guard lets work proceed.
     */
    public Object dispatch(int selector, Object... args) {
        return execute(selector, args);
    }

    @Override
    public void run() {
        // Uses the fixed selector 37982, so run does work only if 37982 leaves a remainder of 992.
        execute(37982);
    }

    /**
     * T is inferred as RuntimeException at the call site, so any checked exception passes without
     * being declared; the method always throws and never returns a value.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
