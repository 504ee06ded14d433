package logging;

import com.bellera.app.top.utility.Utils;

/** Logs a caught exception's message after the given prefix at the given level. */
public final class ExceptionLogger {

    private ExceptionLogger() {
    }

    public static void logException(Exception e, StringBuilder prefix, char level) {
        Utils.logPrint(level, prefix.append(e.getMessage()).toString());
    }

    public static void logPrint(Exception e, StringBuilder prefix, char level) {
        logException(e, prefix, level);
    }
}
