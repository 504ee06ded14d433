/*
 * Holds mutable public int fields whose starting values match the numbers in their names, and two
 * static builders. Each builder turns code points into a string, using keys drawn from runtime
 * seeds.
 */
package orion.acquila.libra.core;

public class StringCodes {

    public static int kindThree = 3;
    public static int kindSix = 6;
    public static int kindThirteen = 13;
    public static int kindTwo = 2;
    public static int kindOne = 1;
    public static int kindTwelve = 12;
    public static int kindEleven = 11;
    public static int kindEight = 8;
    public static int kindSeven = 7;
    public static int kindFour = 4;
    public static int kindFive = 5;

    public static String buildLongString() {
        short base = (short) (MersenneTwister.nextInt() ^ -1127);
        int kind = MersenneTwister.nextInt();
        // (~k & ~c) | (c & k) is the complement of k XOR c, so step is the low 16 bits of ~(kind ^
        // 0x1fef).
        short step = (short) (~kind & ~0x1fef | 0x1fef & kind);
        int[] codes = new int[25];

        StringCodeReader stringCodeReader = new StringCodeReader("");
        int pos = 0;
        while (stringCodeReader.hasMore()) {
            int codePoint = stringCodeReader.readCodePoint();
            IntCodec selector = IntCodec.select(codePoint);
            codes[pos] = selector.transform(base + pos + selector.offset(codePoint) + step);
            // Advances pos by exactly one, the same as pos + 1.
            pos = (pos | 1) + (pos & 1);
        }
        return new String(codes, 0, pos);
    }

    public static String buildShortString() {
        int kind = SeedGenerator.nextInt();
        int mask = ~kind & 0x6b0fe194 | 0x94f01e6b & kind;
        int kind2 = EnvironmentSeed.getSeedInt();
        int mask2 = ~kind2 & 0x4c9dba1b | 0xb36245e4 & kind2;
        int random = RandomSource.nextSeedInt();
        short base = (short) (mask & ~random | ~mask & random);
        int random2 = RandomSource.nextSeedInt();
        // step is the low 16 bits of mask2 XOR random2, and base above is likewise mask XOR
        // random.
        short step = (short) ((~mask2 | ~random2) & (random2 | mask2));
        int[] codes = new int[2];

        StringCodeReader stringCodeReader = new StringCodeReader("");
        int position = 0;
        while (stringCodeReader.hasMore()) {
            int nextChar = stringCodeReader.readCodePoint();
            IntCodec selector = IntCodec.select(nextChar);
            int product = position * step;
            // Subtracts (position * step) XOR base from each offset, so the key changes with the
            // character position. The expression ~x & b | ~b & x is x XOR b.
            codes[position] = selector.transform(selector.offset(nextChar) - (~product & base | ~base & product));
            position = (position | 1) + (position & 1);
        }
        return new String(codes, 0, position);
    }
}
