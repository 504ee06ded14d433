package orion.acquila.libra.core;

// Keeps the last ratio the protector's inserted code hands it.
public final class FloatRecorder {

    public static float value = 0.0F;

    private FloatRecorder() {}

    public static void record(float v) {
        value = v;
    }
}
