package orion.acquila.libra.core;

/** A seed of the string protector's keys; its value is not in the sources, so it gives a fixed 0. */
public final class MaskSource {
    private MaskSource() {
    }

    public static int get() {
        return 0;
    }

    public static int getIntValue() {
        return 0;
    }

    public static int getMask() {
        return 0;
    }

    public static int next() {
        return 0;
    }

    public static int nextInt() {
        return 0;
    }

    public static int nextMask() {
        return 0;
    }

    public static int value() {
        return 0;
    }
}
