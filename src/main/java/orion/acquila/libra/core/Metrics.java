package orion.acquila.libra.core;

// A level value the protector's inserted code keeps between calls.
public final class Metrics {

    public static float level = 0.0F;

    private Metrics() {}
}
