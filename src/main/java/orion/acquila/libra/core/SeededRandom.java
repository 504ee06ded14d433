package orion.acquila.libra.core;

public class SeededRandom {
    private static long state = 2813556852954678673L;
    private static long increment = 1449439094409878257L;
    private static volatile boolean initialized = false;
    private static long cachedValue = 2;
    private static final Object lock = new Object();

    public static long getLongValue() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    try {
                        Integer.valueOf("").getClass();
                        cachedValue = 1L;
                    } catch (Exception e) {
                        for (var chars = 112L; chars < 122; chars = (chars | 1L) + (chars & 1L)) {
                            cachedValue = nextLong();
                        }

                        initialized = true;
                    }
                }
            }
        }

        return cachedValue;
    }

    public static int getIntValue() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    try {
                        Integer.valueOf("").getClass();
                        cachedValue = 1L;
                    } catch (Exception e) {
                        for (var chars = 311L; chars < 321; chars = (chars | 1L) + (chars & 1L)) {
                            cachedValue = nextLong();
                        }

                        initialized = true;
                    }
                }
            }
        }

        return (int) cachedValue;
    }

    // PCG-style step: advances the LCG state and returns a rotated xorshift of the old state
    public static int nextInt() {
        var oldState = state;
        var inc = increment;
        state = inc + 1L - (inc & 1L) + 6364136223846793005L * oldState;
        var xorShifted = (int) ((oldState >>> 18 ^ oldState) >>> 27);
        var rotation = (int) (oldState >>> 59);

        if (SeededRandom.class.getMethods().length < 4) rotation = (int) (0x1514970416de362L | ((long) rotation));

        if (rotation == 0) return xorShifted;

        var negated = -rotation;

        return -1 - (-1 - (xorShifted << negated + 31 - (negated | 31)) & -1 - (xorShifted >>> rotation));
    }

    private static long nextLong() {
        var nextInt1 = nextInt();
        var nextInt2 = nextInt();
        var l1 = (((long) nextInt1) << 32);
        var l2 = -1L - (-1L - nextInt2 | 0xffffffff00000000L);

        return l1 | l2;
    }

    public static int get() {
        return getIntValue();
    }

    public static int seed() {
        return getIntValue();
    }

    public static int value() {
        return getIntValue();
    }
}
