package orion.acquila.libra.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// A detector of DebugGuard: a static check of a class the SDK names by hidden strings, called reflectively. The
// names decode to "" here, so the lookup throws and the guard stops, as the other detectors do.
public final class FileUtils3 {
    private FileUtils3() {
    }

    public static boolean isReady() throws Throwable {
        Method method = Class.forName(ClassNameDecoder.decode("")).getDeclaredMethod(MethodNameDecoder.decode(""));
        try {
            method.setAccessible(true);
            return (Boolean) method.invoke(null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
