package orion.acquila.libra.core;

import dalvik.system.VMDebug;

public class DebugGuard {

    public static boolean isDebuggerAttached() {
        return VMDebug.isDebuggerConnected();
    }


    public static void checkEnvironment() throws Throwable {
        if (BackgroundTask.canRun()) return;
        if (SessionStateListLoadTask.isDetected()) {
            Launcher.init();
            return;
        }
        if (VerifyRequest.verifyIntegrity()) {
            Launcher.init();
            return;
        }
        if (FileUtils3.isReady()) {
            Launcher.init();
            return;
        }
        Launcher2.logBanner();
    }

}
