package orion.acquila.libra.core;

import dalvik.system.VMDebug;

public class DebugGuard2 {

    public static boolean isDebuggerAttached() {
        return VMDebug.isDebuggerConnected();
    }

    public static void checkEnvironment() {
        if (BackgroundTask.canRun()) {
            return;
        }

        if (ResponseHandler4.isAvailable() ||
                KeyStoreManager.isAvailable() ||
                ServiceProbe.isAvailable()) {
            CallbackInvoker.initLibrary();
        } else {
            CountDownTask.reportEvent();
        }
    }
}
