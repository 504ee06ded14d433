package orion.acquila.libra.oa;

/** A seed of the string protector's keys; its value is not in the sources, so it gives a fixed 0. */
public final class ShiftSeed {
    private ShiftSeed() {
    }

    public static int getSeedInt() {
        return 0;
    }
}
