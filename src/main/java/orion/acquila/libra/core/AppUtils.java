/*
 * Copies bytes and obtains a Context through one selector-driven dispatcher. Each of the two
 * public helpers passes a fixed selector and its arguments to dispatch. dispatch reduces the
 * selector modulo a value derived from SeededRandom.getIntValue() and runs the matching case. One
 * case copies a byte range, with its index arithmetic written as bitwise operations. Another
 * rebuilds a class name and a method name from code points, finds that method by reflection and
 * calls it on the given Context. Any throwable leaves unchanged through rethrow.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class AppUtils {
    public static void copyBytes(final byte[] target, final byte[] source, final int offset, final int length) {
        // The returned value is discarded, so callers see only the change to target. An index past
        // either array's end surfaces as ArrayIndexOutOfBoundsException.
        dispatch(35758, target, source, offset, length);
    }

    public static Context getAppContext(final Context context) {
        return (Context)dispatch(45623, context);
    }

    public static Object dispatch(final int selector, final Object... args) {
        try {
            // The case is chosen by the remainder, not the raw selector, so which case a constant
            // reaches depends on the value from SeededRandom.getIntValue(). A remainder with no
            // case returns null.
            switch (selector % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
                case 1: {
                    final byte[] target = (byte[]) args[0];
                    final byte[] source = (byte[]) args[1];
                    final int offset = (Integer) args[2];
                    final int length = (Integer) args[3];
                    int i = 0;
                    // Copies source[offset .. offset + length) into target[0 .. length).
                    while (i < length) {
                        // (i & offset) + (i | offset) equals i + offset: for i = 3 and offset = 5
                        // it is 1 + 7 = 8.
                        target[i] = source[(i & offset) + (i | offset)];
                        // Adds one to i by carry propagation: starting from 3, i passes through 2
                        // and 0 before ending at 4.
                        int carry = 1;
                        while (carry != 0) {
                            final int next = i ^ carry;
                            carry = (i & carry) << 1;
                            i = next;
                        }
                    }
                    return null;
                }
                case 2: {
                    final Context context = (Context) args[0];
                    final int nextSeedInt = RandomSource.nextSeedInt();
                    final short seedShort = (short) (~nextSeedInt & 0x51D8 | ~0x51D8 & nextSeedInt);
                    final int nextSeedInt2 = RandomSource.nextSeedInt();
                    final short seedShort2 = (short) ((~nextSeedInt2 | 0xFFFF88B7) & (nextSeedInt2 | 0x7748));
                    final int[] transform = new int[23];
                    final StringCodeReader stringCodeReader = new StringCodeReader("");
                    int count = 0;
                    while (stringCodeReader.hasMore()) {
                        final int readCodePoint = stringCodeReader.readCodePoint();
                        final IntCodec select = IntCodec.select(readCodePoint);
                        final int offset = select.offset(readCodePoint);
                        final int product = count * seedShort2;
                        // (~p | ~s) & (p | s) is p XOR seedShort, so each position gets its own
                        // key from count * seedShort2. The transform argument is then value +
                        // offset.
                        final int value = (~product | ~seedShort) & (product | seedShort);
                        transform[count] = select.transform((value & offset) + (offset | value));
                        int carry = 1;
                        while (carry != 0) {
                            final int next = count ^ carry;
                            carry = (count & carry) << 1;
                            count = next;
                        }
                    }
                    final Class targetClass = ReflectionHelper.loadClass(0, count, transform);
                    final int nextInt = Clock.nextInt();
                    final short seedShort3 = (short) ((~nextInt | 0x6F45) & (nextInt | 0xFFFF90BA));
                    final int nextInt2 = Clock.nextInt();
                    final short seedShort4 = (short) ((~nextInt2 | 0xD91) & (nextInt2 | 0xFFFFF26E));
                    final int[] transform2 = new int[35];
                    final StringCodeReader stringCodeReader2 = new StringCodeReader("");
                    int count2 = 0;
                    while (stringCodeReader2.hasMore()) {
                        final int readCodePoint2 = stringCodeReader2.readCodePoint();
                        final IntCodec select2 = IntCodec.select(readCodePoint2);
                        int offset2 = select2.offset(readCodePoint2);
                        // sum starts as seedShort3 plus count2 and then gets offset2 added, both
                        // by carry loops. seedShort4 is subtracted before transform.
                        int sum = seedShort3;
                        int carry = count2;
                        while (carry != 0) {
                            final int next = sum ^ carry;
                            carry = (carry & sum) << 1;
                            sum = next;
                        }
                        while (offset2 != 0) {
                            final int next = sum ^ offset2;
                            offset2 = (offset2 & sum) << 1;
                            sum = next;
                        }
                        transform2[count2] = select2.transform(sum - seedShort4);
                        int increment = 1;
                        while (increment != 0) {
                            final int next = count2 ^ increment;
                            increment = (count2 & increment) << 1;
                            count2 = next;
                        }
                    }
                    final Method method = ReflectionHelper.findMethod(transform2, 0, count2, targetClass, null);
                    Object result;
                    try {
                        // The method is invoked on context with no arguments. setAccessible lets
                        // the call go ahead even when the method is not public.
                        method.setAccessible(true);
                        result = method.invoke(context, (Object[]) null);
                    } catch (InvocationTargetException ex) {
                        // Unwrapping makes callers see the exception the target method raised
                        // rather than the reflection wrapper.
                        throw ex.getCause();
                    }
                    return (Context) result;
                }
                default: {
                    return null;
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Throws t as is. Because T is inferred as unchecked at the call site, checked exceptions
     * leave dispatch without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T)t;
    }
}
