package orion.acquila.libra.core;

import android.util.Log;

public final class LogLevelMapper {

    private LogLevelMapper() {}

    // The SDK's log level (1 verbose .. 6 assert, as EventNames numbers them) for an android.util.Log priority.
    public static int toLevel(int priority) {
        return Math.max(Log.VERBOSE, Math.min(Log.ASSERT, priority)) - 1;
    }
}
