package logging;

import com.bellera.app.top.utility.Utils;

/** Shared log-line helpers: appends to the flow/logcat lists and logs an exception with a prefix. */
public final class LogHelper {

    private LogHelper() {
    }

    public static void appendLog(StringBuilder log, String first, String second, String third) {
        log.append(first).append(second).append(third);
    }

    public static void logException(Exception e, StringBuilder prefix, char level) {
        Utils.logPrint(level, prefix.append(e.getMessage()).toString());
    }

    public static void appendErrorAndLog(Exception e, StringBuilder prefix, char level) {
        logException(e, prefix, level);
    }
}
