/*
 * Runs a chain of environment checks and picks one of two outcomes: if BackgroundTask.canRun()
 * returns true, nothing else runs; otherwise a true result from any check leads to
 * ErrorReportTask.reportError, and all checks being false leads to FileUtils5.registerDecoded.
 */
package orion.acquila.libra.core;

import dalvik.system.VMDebug;

public class DebugGuard4 {

    public static boolean isDebuggerAttached() {
        return VMDebug.isDebuggerConnected();
    }

    public static void checkIntegrity() throws Throwable {
        if (BackgroundTask.canRun()) {
            return;
        }

        // The || chain short-circuits, so once one check returns true the later checks are not
        // called.
        boolean threatDetected = CvmTypeAdapter.checkEnvironment()
                || ReceiverRegistrar2.checkSupported()
                || SessionState.checkAvailable();

        if (threatDetected) {
            ErrorReportTask.reportError();
        } else {
            FileUtils5.registerDecoded();
        }
    }
}
