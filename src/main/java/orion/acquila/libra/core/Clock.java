package orion.acquila.libra.core;

/** A seed of the string protector's keys; its value is not in the sources, so it gives a fixed 0. */
public final class Clock {
    private Clock() {
    }

    public static int nextInt() {
        return 0;
    }

    public static int nextRandom() {
        return 0;
    }

    public static long nextRandomLong() {
        return 0L;
    }

    public static boolean isInfinite(float value) {
        return Float.isInfinite(value);
    }
}
