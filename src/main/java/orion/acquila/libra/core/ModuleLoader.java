/*
 * Starts a task runner obtained from a reflectively found static method, and separately extracts a
 * file name's suffix. run passes a fixed selector to handle. Its working case decodes a class name
 * and a method name from code points and calls that method statically with no arguments. It then
 * casts the result to TaskRunner and calls startUp on it. getFileExtension takes no part in that
 * path.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.ReflectionUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ModuleLoader implements Runnable
{
    private Object handle(final int selector, final Object... args) {
        try {
            // Only the case the reduced selector lands on runs, and other remainders return null.
            switch (selector % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
                default: {
                    return null;
                }
                case 992: {
                    final short seedShort = (short)(RandomSource.nextSeedInt() ^ 0x2E74);
                    final int nextSeedInt = RandomSource.nextSeedInt();
                    final short seedShort2 = (short)(~nextSeedInt & 0x6098 | ~0x6098 & nextSeedInt);
                    final int[] classCodes = new int[25];
                    final StringCodeReader reader = new StringCodeReader("");
                    int count = 0;
                    while (reader.hasMore()) {
                        final int codePoint = reader.readCodePoint();
                        final IntCodec codec = IntCodec.select(codePoint);
                        final int offset = codec.offset(codePoint);
                        // sum is seedShort plus the position count. decodeChar combines it with
                        // the code point's offset and seedShort2.
                        int sum = seedShort;
                        int carry = count;
                        while (carry != 0) {
                            final int next = sum ^ carry;
                            carry = ((carry & sum) << 1);
                            sum = next;
                        }
                        classCodes[count] = ReflectionHelper.decodeChar(sum, offset, seedShort2, codec);
                        int increment = 1;
                        while (increment != 0) {
                            final int next = count ^ increment;
                            increment = ((count & increment) << 1);
                            count = next;
                        }
                    }
                    final Class targetClass = ReflectionHelper.loadClass(0, count, classCodes);
                    final short seedShort3 = (short)(LazySlotState.getCachedInt() ^ 0x38DA);
                    final int[] methodCodes = new int[2];
                    final StringCodeReader methodReader = new StringCodeReader("");
                    int methodLength = 0;
                    while (methodReader.hasMore()) {
                        final int codePoint = methodReader.readCodePoint();
                        final IntCodec codec = IntCodec.select(codePoint);
                        // The subtracted key, written as a masked mix, is methodLength XOR
                        // seedShort3.
                        methodCodes[methodLength] = codec.transform(codec.offset(codePoint) - (~methodLength & seedShort3 | ~seedShort3 & methodLength));
                        methodLength = (methodLength | 0x1) + (methodLength & 0x1);
                    }
                    final Method declaredMethod = ReflectionUtils.findDeclaredMethod(methodCodes, 0, methodLength, targetClass, null);
                    Object instance;
                    try {
                        declaredMethod.setAccessible(true);
                        // A null receiver means the method must be static; invoking an instance
                        // method this way throws NullPointerException.
                        instance = declaredMethod.invoke(null, (Object[]) null);
                    }
                    catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                    ((TaskRunner)instance).startUp();
                    return null;
                }
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static String getFileExtension(final File file) {
        if (file != null) {
            final String name = file.getName();
            final int cachedInt = LazySlotState.getCachedInt();
            // The character searched for comes from LazySlotState.getCachedInt() through a bitwise
            // mix. lastIndexOf gives -1 when the name lacks that character.
            int lastIndex = name.lastIndexOf((~cachedInt | 0xB87083B9) & (0x478F7C46 | cachedInt));
            final int nextInt2 = SecureRandomSource.nextInt2();
            // When the index differs from the second derived value, one is added and the text
            // after the found character is returned. For a match at 4 in an eight-character name,
            // substring(5) gives the last three characters.
            if (lastIndex != (~nextInt2 & 0xC5FEB6B4 | 0x3A01494B & nextInt2)) {
                int carry = 1;
                while (carry != 0) {
                    final int next = lastIndex ^ carry;
                    carry = ((lastIndex & carry) << 1);
                    lastIndex = next;
                }
                return name.substring(lastIndex);
            }
        }
        // A null file, or an index equal to the compared value, yields the empty string.
        return "";
    }

    public Object dispatch(final int selector, final Object... args) {
        return this.handle(selector, args);
    }

    @Override
    public void run() {
        this.handle(92234);
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T)t;
    }
}
