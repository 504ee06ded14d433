/*
 * Static helper that returns a File by calling a no-argument method on a Context through
 * reflection. handle builds a class name into an int array and loads the class through
 * ReflectionHelper. It then resolves a method name from ReflectiveLauncher.decode with getMethod
 * and invokes that method on the given context. resolveFilesDir is the typed entry point. The
 * public static fields are not used by these methods.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class FilesDirLookup {
    public static int intValue = 0;
    public static double doubleValue = 0.0d;
    public static String stringValue = "";
    public static int flags = 0;
    public static String label = "";
    public static int counter = 0;

    // Looks up the context class and calls its directory getter reflectively.
    public static Object handle(int iArg, Object... objArr) throws Throwable {
        // Any other remainder returns null, which resolveFilesDir returns as a null File.
        if (iArg % (SeededRandom.getIntValue() ^ 0xf9edff39) != 2) {
            return null;
        }
        Context context = (Context) objArr[0];
        int seed = EnvironmentSeed.getSeedInt();
        // The key equals the low 16 bits of ~(seed ^ 0x3db3). Each code adds the key, the index
        // and the handler position.
        short key = (short) (~seed & ~0x3db3 | 0x3db3 & seed);
        int[] codes = new int[23];
        CodePointReader reader = new CodePointReader("");
        int count = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            InsufficientPrivilegesHandler handler = InsufficientPrivilegesHandler.get(codePoint);
            codes[count] = handler.fix(key + count + handler.position(codePoint));
            count++;
        }
        Class targetClass = ReflectionHelper.loadClass(0, count, codes);
        int runtimeSeed = RuntimeSeed.current();
        int runtimeSeed2 = RuntimeSeed.current();
        // getMethod with no parameter types finds only public methods, inherited ones included.
        // NoSuchMethodException propagates to the caller.
        Method method = targetClass.getMethod(ReflectiveLauncher.decode("",
            (short) (~runtimeSeed & 0x3893 | ~0x3893 & runtimeSeed),
            (short) ((~runtimeSeed2 | 0xffff8efd) & (runtimeSeed2 | 0x7102))),
            new Class[0]);
        try {
            method.setAccessible(true);
            return (File) method.invoke(context, new Object[0]);
        } catch (InvocationTargetException e) {
            // The target's own exception is rethrown, which is why both methods declare Throwable.
            throw e.getCause();
        }
    }

    public static File resolveFilesDir(Context context) throws Throwable {
        return (File) handle(71516, context);
    }
}
