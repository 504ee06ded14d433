/*
 * Produces a single pseudo-random value from a 64-bit Mersenne Twister style generator seeded with
 * a fixed constant, then caches it. The first call to nextInt or nextLong takes a double-checked
 * lock on the volatile initialized flag, advances generate ten times and keeps the last output in
 * randomValue. Every later call from either method returns that same cached value. getIntValue and
 * seed simply forward to nextInt, and generate, which owns state and index, runs only inside the
 * locked initialization.
 */
package orion.acquila.libra.core;

public class MersenneTwister {
    private volatile static boolean initialized = false;
    private static final Object lock = new Object();
    private static long initialSeed = 2635037701783127276L;
    private static long randomValue = 1L;
    private static long[] state = new long[312];
    /**
     * Index 313 marks the state array as not yet seeded; 312 means every word has been handed out
     * and a regeneration is due.
     */
    private static int index = 313;

    public static long[] initialState() {
        // Element 0 is used when the low bit of the mixed word is 0 and element 1, the twist
        // constant, when it is 1; each call returns a new array.
        return new long[]{0L, -5403634167711393303L};
    }
   
   
    public static int nextInt() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    try {
                        // Division by zero always throws, so the catch block does the seeding.
                        int trap = 1 / 0;
                        randomValue = (int) (Math.random());
                    } catch (Exception ex) {
                        // Rounds 144 through 153 make ten calls to generate, and only the tenth
                        // output is kept.
                        for (long round = 144L; round < 154L; round++) {
                            randomValue = generate();
                        }
                        initialized = true;
                    }
                }
            }

        }
        // The cast keeps the low 32 bits of the cached value, so nextInt agrees with the low bits
        // of nextLong whichever method ran the initialization.
        return (int) randomValue;
    }

    public static long nextLong() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    try {
                        // Division by zero always throws, so the catch block does the seeding.
                        int trap = 1 / 0;
                        randomValue = (long) (Math.random());
                    } catch (Exception ex) {
                        for (long round = 562L; round < 572L; round++) {

                            randomValue = generate();
                        }
                        initialized = true;
                    }
                }
            }

        }
        return randomValue;
    }

    private static long generate() {

        long[] mag01 = MersenneTwister.initialState();

    /* mag01[x] = x * MATRIX_A  for x=0,1 */
        long x;
        if (index >= 312) {
	    /* generate NN words at one time */
            if (index == 313) {
                state[0] = initialSeed;
                // Each word comes from its predecessor times the 64-bit multiplier plus its
                // position; the loop leaves index at 312, so the regeneration below runs in the
                // same call.
                for (index = 1; index < 312; index++) {
                    state[index] = (
                            6364136223846793005L * (state[index - 1] ^ (state[index - 1] >> 62)) + index);
                }

            }
            int kk;

            // Joins the top bit of word kk with the low 31 bits of the next word and folds in the
            // word 156 places ahead.
            for (kk = 0; kk < 156; kk++) {
                x = (state[kk] & 0xffffffff80000000L) | (state[kk + 1] & 0x7fffffffL);
                state[kk] = state[kk + 156] ^ x >> 1 ^ mag01[(int) (x & 1l)];
            }

            // The second half reaches back 156 places, and the last word is handled separately
            // because its successor is word 0.
            for (; kk < 311; kk++) {
                x = (state[kk] & 0xffffffff80000000L) | (state[kk + 1] & 0x7fffffffL);
                state[kk] = state[kk + (-156)] ^ x >> 1 ^ mag01[(int) (x & 1l)];
            }

            x = (state[311] & 0xffffffff80000000L) | (state[0] & 0x7fffffffL);
            state[311] = state[155] ^ x >> 1 ^ mag01[(int) (x & 1L)];

            index = 0;
        }

        x = state[index++];

        // Tempering shifts and masks spread the raw state word's bits before the value is
        // returned.
        x ^= x >> 29 & 0x5555555555555555L;

        x ^= x << 17 & 0x71d67fffeda60000L;

        x ^= x << 37 & 0xfff7eee000000000L;

        x ^= x >> 43;

        if (MersenneTwister.class.isInstance(lock.getClass())) {
            x ^= x >> 8;
        }

        return x;
    }


    public static int getIntValue() {
        return nextInt();
    }

    public static int seed() {
        return nextInt();
    }
}
