package orion.acquila.libra.core;

import android.os.Process;

/** Whether the app runs as a 64-bit process. */
public class ReflectiveContext {
    public static boolean is64Bit() {
        return Process.is64Bit();
    }
}
