package orion.acquila.libra.core;

import com.pelriren.softpos.log.SoftPosLogger;

/** Reports reflective access to the SDK's marked members to the SDK's log. */
public final class AccessReporter {
    private AccessReporter() {
    }

    public static void report(String member, String message) {
        SoftPosLogger.e(member, message);
    }
}
