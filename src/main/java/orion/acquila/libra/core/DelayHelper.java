package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class DelayHelper {
    private static final DelayHelper INSTANCE = new DelayHelper();

    public static DelayHelper delay(int codePoint) {
        return INSTANCE;
    }
}
