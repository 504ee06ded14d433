package orion.acquila.libra.core;

// Keeps the last ratio the protector's inserted code hands it.
public final class StateCleaner {

    public static float value;

    private StateCleaner() {}

    public static void clear(float v) {
        value = v;
    }
}
