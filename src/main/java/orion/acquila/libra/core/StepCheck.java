package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class StepCheck {
    private static final StepCheck INSTANCE = new StepCheck();

    public static StepCheck matches(int codePoint) {
        return INSTANCE;
    }
}
