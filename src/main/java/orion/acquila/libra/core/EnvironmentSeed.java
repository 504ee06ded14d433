package orion.acquila.libra.core;

/** A dispatch seed: its value is not in the sources; it gives the first commit's SeededRandom value, which selects the branch of each dispatch (op % (seed ^ 0xf9edff39)). */
public final class EnvironmentSeed {
    private EnvironmentSeed() {
    }

    public static int getIntValue() {
        return SeededRandom.getIntValue();
    }

    public static int getSeedInt() {
        return SeededRandom.getIntValue();
    }

    public static long getSeedLong() {
        return (long) SeededRandom.getIntValue();
    }

    public static int getSeedShort() {
        return SeededRandom.getIntValue();
    }

    public static int nextInt() {
        return SeededRandom.getIntValue();
    }

    public static int seed() {
        return SeededRandom.getIntValue();
    }

    public static int value() {
        return SeededRandom.getIntValue();
    }
}
