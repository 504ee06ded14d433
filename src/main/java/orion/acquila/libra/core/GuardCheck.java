package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class GuardCheck {
    private static final GuardCheck INSTANCE = new GuardCheck();

    public static GuardCheck isSet(int codePoint) {
        return INSTANCE;
    }
}
