package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class TimerHelper {
    private static final TimerHelper INSTANCE = new TimerHelper();

    public static TimerHelper runBatch(int codePoint) {
        return INSTANCE;
    }
}
