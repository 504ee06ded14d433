package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class DetectionDispatcher {
    private static final DetectionDispatcher INSTANCE = new DetectionDispatcher();

    public static DetectionDispatcher reportEvent(int codePoint) {
        return INSTANCE;
    }
}
