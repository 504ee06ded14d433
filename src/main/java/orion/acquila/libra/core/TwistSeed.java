package orion.acquila.libra.core;

/** A seed of the string protector's keys; its value is not in the sources, so it gives a fixed 0. */
public final class TwistSeed {
    private TwistSeed() {
    }

    public static int value() {
        return 0;
    }
}
