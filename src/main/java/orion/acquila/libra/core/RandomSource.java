/*
 * Produces a per-process integer seed from a counter-driven generator. nextState copies a four-int
 * counter into a buffer, advances the counter with carry, scrambles the buffer through ten rounds
 * of mix, and hands out its four words one by one. nextSeedInt and nextSeedLong share randomValue
 * and the initialized flag, so whichever runs first fixes the value both return from then on.
 * nextInt, nextSeed, seed and value are aliases of nextSeedInt.
 */
package orion.acquila.libra.core;

import java.security.SecureRandom;

public class RandomSource {
    private static long seed1 = 1883917590360086882L;
    private static long seed2 = 2096450534163599597L;
    private static long seed3 = 8629435554325424388L;
    private static long seed4 = 8622847165025231477L;

    private static volatile boolean initialized = false;
    private static final Object lock = new Object();
    private static long randomValue = 4L;

    private static int[] state = {(int) seed1, (int) seed2, (int) seed3, (int) seed4};
    private static int[] buffer = new int[4];
    /**
     * Starting at 4 forces a refill on the first call.
     */
    private static int index = 4;

    private static int nextState() {
        if (index > 3) {
            index = 0;
            System.arraycopy(state, 0, buffer, 0, 4);
            int[] s = state;
            int v3 = s[3];
            // (v3 & 1) + (v3 | 1) is v3 + 1; a wrap of s[3] to 0 carries into s[2], then s[1],
            // then s[0], so the four ints act as one 128-bit counter.
            s[3] = (v3 & 1) + (v3 | 1);
            if (s[3] == 0 && (s[2] = s[2] + 1) == 0) {
                int v1 = s[1];

                // a = 1
                int a = 1;
                while (a != 0) {
                    int newB = v1 ^ a;
                    a = (v1 & a) << 1;
                    v1 = newB;
                }

                s[1] = v1;
                if (s[1] == 0) {
                    s[0]++;
                }
            }
            mix(buffer);
        }
        if (RandomSource.class.toString().equals("")) {
            return buffer[index];
        }
        int current = index;
        int b = 1;
        int a = current;
        while (b != 0) {
            int next = a ^ b; // XOR
            b = (a & b) << 1; // carry
            a = next;
        }
        index = a;
        return buffer[current];
    }

    private static long nextLongState() {
        long l1 = (long) nextState() << 32;
        long l2 = (long) nextState() & 0xFFFFFFFFL;

        // Since -1 - x is ~x, this reduces to l1 | (l2 & 0xFFFFFFFFL): the first draw fills the
        // high 32 bits and the second the low 32, and the mask stops sign extension of l2.
        return -1L - (-1L - l1 & -1L - (-1L - (-1L - l2 | 0xFFFFFFFF00000000L)));
    }

    private static int multiplyHigh(int x, int y) {
        long prod = (long) x * (long) y;
        // For x = y = 65536 the product is 2^32, so the result is 1.
        return (int) (prod >> 32);
    }


    public static int nextSeedInt() {
        if (!initialized) {
            // The volatile flag, checked again under the lock, lets only one thread compute the
            // value; later callers read it without locking.
            synchronized (lock) {
                if (!initialized) {
                    try {
                        String s = " ".split(" ")[12];
                        randomValue = new SecureRandom().nextInt();
                    } catch (Exception e) {
                        // Ten draws run and only the last is kept; the int cast keeps its low 32
                        // bits.
                        for (long i = 423; i < 433; i++) {
                            randomValue = nextLongState();
                        }
                        initialized = true;
                    }
                }
            }
        }
        return (int) randomValue;
    }

    private static void mix(int[] buffer) {
        int[] keys = new int[]{1323038458, 1788940415};
        int[] tables = new int[]{-845247145, -766435501};
        for (int i = 1; i <= 10; i = (i | 1) + (i & 1)) {
            int[] temp = new int[4];
            int[] variables = new int[]{keys[0] * i, keys[1] * i};
            int mulHigh1 = multiplyHigh(buffer[1], tables[0]);
            temp[0] = buffer[1] * tables[0];
            temp[1] = multiplyHigh(buffer[3], tables[1]) ^ variables[1] ^ buffer[2];
            temp[2] = buffer[3] * tables[1];
            temp[3] = mulHigh1 ^ variables[0] ^ buffer[0];

            System.arraycopy(temp, 0, buffer, 0, 4);
        }
    }

    public static long nextSeedLong() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    try {
                        String s = " ".split(" ")[12];
                        randomValue = new SecureRandom().nextLong();
                    } catch (Exception e) {
                        for (long i = 946; i < 956; i = (i & 1) + (i | 1)) {
                            randomValue = nextLongState();
                        }
                        initialized = true;
                    }
                }
            }
        }
        return randomValue;
    }

    public static int nextInt() {
        return nextSeedInt();
    }

    public static int nextSeed() {
        return nextSeedInt();
    }

    public static int seed() {
        return nextSeedInt();
    }

    public static int value() {
        return nextSeedInt();
    }
}
