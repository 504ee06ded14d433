package orion.acquila.libra.core;

import dalvik.system.VMDebug;

public class SecurityChecks {
    public static boolean isDebuggerAttached() {
        return VMDebug.isDebuggerConnected();
    }

    public static void enforceSecurity() throws Throwable {
        if (BackgroundTask.canRun()) {
            return;
        }
        if (RecordReader.runSelfCheck() || Bounds.checkAvailable() || RecordReader.isAvailable()) {
            DaoInsertTask.execute();
        } else {
            ConfigWriter.writeConfig();
        }
    }
}
