/*
 * Static helpers for a reflective Handler post, a few reads and writes of SharedState3 fields, and
 * methods that rethrow exceptions unchanged. postViaReflection resolves a class from a decrypted
 * name, a parameter type from a decoded name and a method name of up to four code points. It then
 * invokes that method on the handler with the runnable as its only argument. The log-named methods
 * pass the throwable to DbWriteTask.throwUnchecked.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.res.Resources;
import android.os.Handler;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UiHelpers {
    public static void rethrowNpeFromCaller(NullPointerException e) {
        throw e;
    }

    public static void postViaReflection(Handler handler, Runnable runnable) {
        try {
            int nextRandom = RandomSource2.nextRandom();
            int nextInt = SeedGenerator.nextInt();
            int mask = ~nextInt & 0x6b0fabc6 | 0x94f05439 & nextInt;
            short s = (short) ((~nextRandom & 0x8141eaaa | 0x7ebe1555 & nextRandom) ^ SecureRandomSource.nextInt2());
            int nextInt2 = SecureRandomSource.nextInt2();
            // Class.forName loads the target class from decrypt's output; a failed lookup surfaces
            // as ClassNotFoundException through sneakyThrow.
            Class<?> cls = Class.forName(ConfigStateLoadTask.decrypt("", s, (short) ((~mask | ~nextInt2) & (nextInt2 | mask))));

            short s1 = (short) (EnvironmentSeed.getSeedInt() ^ 0xb362359d ^ SeedGenerator.nextInt());
            short s2 = (short) (SeedGenerator.nextInt() ^ 0xffffec3e);
            int[] classChars = new int[18];
            CodePointReader codePointReader = new CodePointReader("");
            int i = 0;
            while (codePointReader.hasMore()) {
                int readCodePoint = codePointReader.readCodePoint();
                CharCodec forCodePoint = CharCodec.forCodePoint(readCodePoint);
                int codeIndex = forCodePoint.codeIndex(readCodePoint);
                int shift = s1 + i;
                // decodeInt gets shift & codeIndex and codeIndex | shift, parts summing to
                // codeIndex + shift, plus the key s2.
                classChars[i] = ReflectionHelper.decodeInt(shift & codeIndex, codeIndex | shift, s2, forCodePoint);
                i++;
            }
            // getMethod looks only for public methods with exactly this parameter type, so the
            // decoded type has to match the target's signature.
            Class[] paramTypes = {ReflectionHelper.decodeClass(0, i, classChars)};
            Object[] params = {runnable};

            int mask2 = MersenneTwister.nextInt() ^ 0x82cd52d6;
            int seedInt = EnvironmentSeed.getSeedInt();
            short s3 = (short) ((~mask2 | ~seedInt) & (seedInt | mask2));
            // The method name buffer holds at most four code points.
            int[] nameChars = new int[4];
            CodePointReader codePointReader2 = new CodePointReader("");
            int i2 = 0;
            while (codePointReader2.hasMore()) {
                int readCodePoint2 = codePointReader2.readCodePoint();
                CharCodec forCodePoint2 = CharCodec.forCodePoint(readCodePoint2);
                nameChars[i2] = ReflectionHelper.decodeInt(s3 & i2, s3 | i2, forCodePoint2.codeIndex(readCodePoint2), forCodePoint2);
                i2++;
            }
            Method method = cls.getMethod(new String(nameChars, 0, i2), paramTypes);
            try {
                method.setAccessible(true);
                // The invoke result is discarded; an exception from the target method is unwrapped
                // below and rethrown.
                method.invoke(handler, params);
                return;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void showLabel() {
        // SharedState3.inputField has to be set before this call, or setText throws
        // NullPointerException.
        TextView inputField = SharedState3.inputField;
        int nextRandom = RandomSource2.nextRandom() ^ 0x7ebe0ea1;
        int nextRandom2 = RandomSource2.nextRandom();
        int nextRandom3 = RandomSource2.nextRandom();
        inputField.setText(LabelDecoder.decodeWithOffset("", (short) (nextRandom & ~nextRandom2 | ~nextRandom & nextRandom2), (short) (~nextRandom3 & ~0x303e | 0x303e & nextRandom3)));
    }

    public static void upperCaseCode() {
        // toUpperCase uses the default locale, and a null label throws NullPointerException.
        SharedState3.message = SharedState3.label.toUpperCase();
    }

    public static void divideScore() {
        SharedState3.code /= SharedState3.state;
    }

    public static void logUncaught(Thread thread, Throwable th) {
        // The thread argument is ignored; only the throwable is passed on.
        DbWriteTask.throwUnchecked(th);
    }

    public static void logClassNotFound(ClassNotFoundException e) {
        DbWriteTask.throwUnchecked(e);
    }

    public static void rethrowNpeFromHandler(NullPointerException e) {
        throw e;
    }

    public static void rethrowError(Error error) {
        throw error;
    }

    public static void logResourceNotFound(Resources.NotFoundException e) {
        DbWriteTask.throwUnchecked(e);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
