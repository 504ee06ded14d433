package orion.acquila.libra.core;

// Keeps the highest level the protector's inserted code hands it.
public final class LevelTracker {

    public static float max = 0.0F;

    private LevelTracker() {}

    public static void update(float v) {
        if (v > max) {
            max = v;
        }
    }
}
