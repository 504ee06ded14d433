package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class StepRunner {
    private static final StepRunner INSTANCE = new StepRunner();

    public static StepRunner run(int codePoint) {
        return INSTANCE;
    }
}
