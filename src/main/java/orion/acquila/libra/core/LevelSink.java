package orion.acquila.libra.core;

// Keeps the last level the protector's inserted code hands it.
public final class LevelSink {

    public static float level = 0.0F;

    private LevelSink() {}

    public static void push(float v) {
        level = v;
    }
}
