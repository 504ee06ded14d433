/*
 * Produces one int that stays fixed after the first call. The first call to nextRandom, under a
 * lock, advances a two-long internal state ten times and keeps the last result. Every later call,
 * and each of the three alias methods, returns the low 32 bits of that value.
 */
package orion.acquila.libra.core;

// Lazily initialised value derived from a fixed internal state.
public class RandomSource2 {

    private static long state = 8310764683910239981L;
    private static long mask = 3623226143232174032L;
    private static volatile boolean initialized = false;
    private static long cachedValue = 2;
    private static final Object lock = new Object();

    private static long nextState() {
        long tState = state;
        long tMask = mask;
        // (a & b) + (a | b) equals a + b, so sum is state plus mask, wrapping on overflow.
        long sum = (tState & tMask) + (tState | tMask);
        long Xor = tMask ^ tState;
        long rotated = rotateRight(tState, 55);
        long temp2 = (~rotated & Xor | ~Xor & rotated) ^ Xor << 14;

        state = temp2;
        long maskRotation = rotateRight(Xor, 36);

        mask = maskRotation;

        long result = (tState & (~Xor)) | (~tState & Xor);

        // RandomSource2 is not an interface, so this returns sum. state and mask still advance on
        // every call.
        return RandomSource2.class.isInterface() ? result : sum;
    }

    public static int nextRandom() {
        // Initialize the random number state and mask if not initialized
        if (!initialized) {
            // This is double-checked locking: initialized is volatile and set only after the ten
            // steps, so any thread that reads it as true also sees the final cachedValue.
            synchronized (lock) {
                if (!initialized) {
                    try {
                        int[] data = new int[4];
                        int badIndex = data[8]; // This will throw ArrayIndexOutOfBoundsException
                        // If the above line doesn't throw, perform a dummy random operation
                        cachedValue = (int) (Math.random());
                    } catch (Exception e) {
                        // Reading index 8 of a four-element array throws, so initialisation
                        // happens in this block. Ten nextState calls leave cachedValue at the
                        // tenth sum.
                        for (long i = 0; i < 10; i++) {
                            cachedValue = nextState();
                        }
                        initialized = true;
                    }
                }
            }
        }
        // The cast keeps only the low 32 bits of the long.
        return (int) cachedValue;
    }

    private static long rotateRight(long value, int shift) {
        return (value >> (64 - shift)) | (value << shift);

    }

    public static int getIntValue() {
        return nextRandom();
    }

    public static int nextInt() {
        return nextRandom();
    }

    public static int seed() {
        return nextRandom();
    }
}
