package orion.acquila.libra.core;

import android.util.Log;

/** The log levels the SDK sends to its log server, each with its bit in the log mask. */
public enum SessionProvider {
    VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR), ASSERT(Log.ASSERT);

    private final int priority;

    SessionProvider(int priority) {
        this.priority = priority;
    }

    public int getMask() {
        return 1 << ordinal();
    }

    // The level of an android.util.Log priority; below VERBOSE counts as VERBOSE, above ASSERT as ASSERT.
    public static SessionProvider of(int priority) {
        for (SessionProvider level : values()) {
            if (level.priority >= priority) {
                return level;
            }
        }
        return ASSERT;
    }

    // The mask that lets through the named level and every level above it; 0 for an unknown name.
    public static int resolve(String name) {
        int mask = 0;
        boolean from = false;
        for (SessionProvider level : values()) {
            from |= level.name().equalsIgnoreCase(name);
            if (from) {
                mask |= level.getMask();
            }
        }
        return mask;
    }
}
