package text;

/** Appends the parts of one log entry to a flow/logcat list. */
public final class StringHelper {

    private StringHelper() {
    }

    public static void appendAll(StringBuilder log, String first, String second, String third) {
        log.append(first).append(second).append(third);
    }
}
