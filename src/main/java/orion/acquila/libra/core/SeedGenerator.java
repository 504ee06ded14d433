package orion.acquila.libra.core;

/** A dispatch seed: its value is not in the sources; it gives the first commit's SeededRandom value, which selects the branch of each dispatch (op % (seed ^ 0xf9edff39)). */
public final class SeedGenerator {
    private SeedGenerator() {
    }

    public static int getIntValue() {
        return SeededRandom.getIntValue();
    }

    public static int getShort() {
        return SeededRandom.getIntValue();
    }

    public static short nextInt() {
        return (short) SeededRandom.getIntValue();
    }

    public static int seed() {
        return SeededRandom.getIntValue();
    }

    public static int value() {
        return SeededRandom.getIntValue();
    }
}
