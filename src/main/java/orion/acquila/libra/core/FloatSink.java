package orion.acquila.libra.core;

// Keeps the last value the protector's inserted code hands it.
public final class FloatSink {

    public static float value = 0.0F;

    private FloatSink() {}

    public static void accept(float v) {
        value = v;
    }
}
