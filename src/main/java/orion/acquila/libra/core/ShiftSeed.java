package orion.acquila.libra.core;

/** A seed of the string protector's keys; its value is not in the sources, so it gives a fixed 0. */
public final class ShiftSeed {
    private ShiftSeed() {
    }

    public static int get() {
        return 0;
    }

    public static int getIntValue() {
        return 0;
    }

    public static int getSeedInt() {
        return 0;
    }

    public static int getValue() {
        return 0;
    }

    public static int nextInt() {
        return 0;
    }

    public static int seed() {
        return 0;
    }

    public static int value() {
        return 0;
    }
}
