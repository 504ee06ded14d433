package orion.acquila.libra.core;

/** A dispatch seed: its value is not in the sources; it gives the first commit's SeededRandom value, which selects the branch of each dispatch (op % (seed ^ 0xf9edff39)). */
public final class SaltSource {
    private SaltSource() {
    }

    public static int get() {
        return SeededRandom.getIntValue();
    }

    public static int getIntValue() {
        return SeededRandom.getIntValue();
    }

    public static int getSalt() {
        return SeededRandom.getIntValue();
    }

    public static int next() {
        return SeededRandom.getIntValue();
    }

    public static int nextInt() {
        return SeededRandom.getIntValue();
    }

    public static long nextLong() {
        return (long) SeededRandom.getIntValue();
    }

    public static int nextSalt() {
        return SeededRandom.getIntValue();
    }

    public static int value() {
        return SeededRandom.getIntValue();
    }
}
