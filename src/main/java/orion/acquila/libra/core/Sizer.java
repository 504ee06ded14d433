/*
 * Callback that relays success, error and failure events to the listener stored in outer.context,
 * tagging successes with ActionType.SUCCESS. Each override forwards to dispatch with a fixed id,
 * and the remainder against a seed-derived value picks the branch. Two static helpers share none
 * of that state. loadAndInvoke calls a no-argument method located by reflection. matchPatterns
 * searches a byte range loaded through ReflectiveLoader for the first of several byte patterns.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Sizer implements SoftPosCallback {

    final CallbackAdapter outer;

    public Sizer(final CallbackAdapter callbackAdapter) {
        outer = callbackAdapter;
    }

    // Decodes a class name and a method name, then invokes that static method reflectively.
    public static void loadAndInvoke() throws Throwable {

        final int seed = SecureRandomSource.nextInt2();
        // Because 0x3a012fe5 is the complement of 0xc5fed01a, mixed equals seed ^ 0xc5fed01a. base
        // is then mixed ^ seed1, and each class-name character is offset by base + index - shift.
        final int mixed = ~seed & 0xc5fed01a | 0x3a012fe5 & seed;
        final int seed1 = MersenneTwister.nextInt();
        final short base = (short) ((~mixed | ~seed1) & (seed1 | mixed));
        final int seed2 = MersenneTwister.nextInt();
        final short shift = (short) ((~seed2 | 0x6b27) & (seed2 | 0xffff94d8));

        final int[] classNameChars = new int[25];
        final StringCodeReader classNameReader = new StringCodeReader("");
        int classNameLength = 0;
        while (classNameReader.hasMore()) {
            final int codePoint = classNameReader.readCodePoint();
            final IntCodec codec = IntCodec.select(codePoint);
            final int offset = codec.offset(codePoint);
            classNameChars[classNameLength] = codec.transform(base + classNameLength + offset - shift);
            classNameLength++;
        }

        // The decoded name is passed as a code-point array, with start 0 and the decoded length.
        final Class<?> target = ReflectionHelper.loadClass(0, classNameLength, classNameChars);

        final int mixed2 = MersenneTwister.nextInt() ^ 0x82cd369b;
        final int seed3 = MersenneTwister.nextInt();
        final short key = (short) ((~mixed2 | ~seed3) & (seed3 | mixed2));

        final int[] methodNameChars = new int[4];
        final StringCodeReader methodNameReader = new StringCodeReader("");
        int methodNameLength = 0;
        while (methodNameReader.hasMore()) {
            final int codePoint = methodNameReader.readCodePoint();
            final IntCodec codec = IntCodec.select(codePoint);
            // Each method-name character is shifted back by key ^ index.
            methodNameChars[methodNameLength] = codec.transform(codec.offset(codePoint) - (key ^ methodNameLength));
            methodNameLength++;
        }

        // The null last argument is passed through as is. The method is later invoked on a null
        // receiver with no arguments, which only works for a static method.
        final Method meth = SoftPosHelpers.findDeclaredMethod(methodNameChars, 0, methodNameLength, target, null);

        try {
            meth.setAccessible(true);
            meth.invoke(null, (Object[]) null);

        } catch (final InvocationTargetException e) {
            // Unwrapping rethrows the invoked method's own exception instead of the reflection
            // wrapper. This is why the method declares Throwable.
            throw e.getCause();
        }

    }

    private Object dispatch(final int id, final Object... args){

        switch (id % (EnvironmentSeed.getSeedInt() ^ 0xf9edff39)) {
            case 76:

                // Successes reach the listener with ActionType.SUCCESS attached. Errors and
                // failures pass their arguments through unchanged.
                outer.context.listener.onSuccess(args[0], ActionType.SUCCESS);

                break;
            case 145:

                outer.context.listener.onError((Integer) args[0], (Integer) args[1], (String) args[2]);

                break;
            case 623:

                outer.context.listener.onFailure((InternalErrorCodes) args[0], (String) args[1]);

                break;
            }

        return null;
    }

    public static int matchPatterns(final long offset, final ByteArrayKey[] patterns, final int[][] failure, final long limit) {

        final int[] matched = new int[patterns.length];

        byte[] pData;
        try {
            // limit is narrowed to int for the byte count. An IOException while loading returns
            // -1, the same value as no match.
            pData = ReflectiveLoader.loadBytes(offset, (int) limit);
        } catch (IOException e) {
            return -1;
        }

        for (byte s : pData) {
            for (int i = 0; i < patterns.length; i++) {
                final byte[] pattern = patterns[i].bytes;

                // Uses the same fallback as EnqueueTask.findPatternInFile. On a mismatch,
                // matched[i] drops to failure[i][matched[i] - 1], and i-- retests this byte
                // against the same pattern.
                if (s == pattern[matched[i]]) {
                    matched[i]++;
                    if (matched[i] == pattern.length) {
                        return i; //Matched pattern
                    }
                } else if (matched[i] != 0) {
                    matched[i] = failure[i][matched[i] - 1];
                    i--;
                }
            }
        }

        return -1; // No match
    }

    public Object invoke(final int id, final Object... args) {
        return dispatch(id, args);
    }
    @Override
    public void onSuccess2(Object o) {
        dispatch(23503, new Object[]{o});}
    @Override
    public void onError(final int a, final int i1, final String s) { dispatch(29737, new Object[]{Integer.valueOf(a), Integer.valueOf(i1), s}); }
    @Override
    public void onFailure(final InternalErrorCodes b, final String s) { dispatch(12953, new Object[]{b, s}); }

}
