/*
 * Maps a type number from 1 to 6 to a string decoded at runtime. decode passes a fixed selector
 * and the type to dispatch. dispatch does the work only when the selector, taken modulo a
 * SeededRandom-derived divisor, equals 3. Each of the six decoders reads encoded code points and
 * mixes them with 16-bit keys from a different seed source, plus the character position. This
 * makes the same code point decode differently at different positions.
 */
package orion.acquila.libra.core;

public class EventNames {

    /**
     * These six constants are the only values for which dispatch returns a decoded string.
     */
    public static final int TYPE_TWO = 2;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_FOUR = 4;

    public static Object dispatch(int selector, Object... args) {
        // Only the matching selector decodes a name
        if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 3) {
            return null;
        }
        // args[0] must be an Integer; a null would throw on unboxing.
        switch ((Integer) args[0]) {
            case 1:
                return getDecodedString1();
            case 2:
                return getDecodedString2();
            case 3:
                return getDecodedString3();
            case 4:
                return getDecodedString4();
            case 5:
                return getDecodedString5();
            case 6:
                return getDecodedString6();
            default:
                // Any type outside 1 to 6 yields an empty string, not an exception.
                return "";
        }
    }

    public static String decode(int type) {
        return (String) dispatch(14799, type);
    }

    /**
     * Each output is transform(n + i + offset + m), a shift that grows by one per position. Seven
     * slots bound the input length.
     */
    private static String getDecodedString1() {
        short n = (short) (SeededRandom.getIntValue() ^ 0xffff8e03);
        short m = (short) (SeededRandom.getIntValue() ^ 0xfffffc16);

        int i = 0;
        int[] decoded = new int[7];

        StringCodeReader reader = new StringCodeReader("");
        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            CharCodec codec = CharCodec.select(cp);
            int val = codec.offset(cp);

            int part = n + i + val;

            decoded[i] = codec.transform(part + m);
            i++;
        }
        return new String(decoded, 0, i);
    }

    /**
     * Subtracts (index * key2) ^ key1 from each offset. At index 0 this is just key1, because the
     * product is zero.
     */
    private static String getDecodedString2() {
        short key1 = (short) (MersenneTwister.nextInt() ^ 0xffffeb0c);
        short key2 = (short) (MersenneTwister.nextInt() ^ 0xffff8823);

        int index = 0;
        int[] decoded = new int[5];

        StringCodeReader reader = new StringCodeReader("");
        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            CharCodec codec = CharCodec.select(cp);
            int val = codec.offset(cp);

            int part1 = index * key2;
            int part2 = part1 ^ key1;

            decoded[index] = codec.transform(val - part2);
            index++;
        }
        return new String(decoded, 0, index);
    }

    /**
     * Each position also XORs in an entry of ReflectiveLoader.table, taken cyclically by i %
     * table.length. The result then has i * k2 + k1 applied before it is subtracted.
     */
    private static String getDecodedString3() {
        short k1 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffabe4);
        short k2 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffff92bb);

        int[] decoded = new int[4];
        int i = 0;

        StringCodeReader reader = new StringCodeReader("");
        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            CharCodec codec = CharCodec.select(cp);
            int val = codec.offset(cp);
            short part1 = ReflectiveLoader.table[i % ReflectiveLoader.table.length];

            int shift = i * k2 + k1;

            decoded[i] = codec.transform(val - (part1 ^ shift));
            i++;
        }
        return new String(decoded, 0, i);
    }

    /**
     * Subtracts 2*k1 + i. For example, with k1 = 10 and offset 100 at index 2, transform receives
     * 78.
     */
    private static String getDecodedString4() {
        short k1 = (short) (LazySlotState.getCachedInt() ^ 0x799d);

        int[] decoded = new int[4];
        int i = 0;

        StringCodeReader reader = new StringCodeReader("");
        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            CharCodec codec = CharCodec.select(cp);
            int val = codec.offset(cp);

            int temp = k1 + k1 + i;

            decoded[i] = codec.transform(val - temp);
            i++;
        }
        return new String(decoded, 0, i);
    }

    /**
     * Same key shape as the previous decoder but added instead of subtracted. With k1 = 10 and
     * offset 100 at index 2, transform receives 122.
     */
    private static String getDecodedString5() {
        short k1 = (short) (LazySlotState.getCachedInt() ^ 0x5e5a);

        int[] decoded = new int[5];
        int i = 0;

        StringCodeReader reader = new StringCodeReader("");
        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            CharCodec codec = CharCodec.select(cp);
            int val = codec.offset(cp);

            int temp = k1 + k1 + i;

            decoded[i] = codec.transform(temp + val);
            i++;
        }
        return new String(decoded, 0, i);
    }

    /**
     * Adds a cyclic table entry XORed with 2*k + i to each offset. The output has at most three
     * characters.
     */
    private static String getDecodedString6() {
        short k = (short) (RandomSource.nextSeedInt() ^ 0x1377);

        int[] decoded = new int[3];
        int i = 0;

        StringCodeReader reader = new StringCodeReader("");
        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            CharCodec codec = CharCodec.select(cp);
            int val = codec.offset(cp);
            short part1 = ReflectiveLoader.table[i % ReflectiveLoader.table.length];
            int temp1 = part1 ^ (k + k + i);

            decoded[i] = codec.transform(temp1 + val);
            i++;
        }
        return new String(decoded, 0, i);
    }
}
