package orion.acquila.libra.core;

import reflection.ReflectionHelper;

// Strings decoded once when the class is loaded
public class LabelStrings {

    public static final String text0 = "";

    public static final String text1;

    public static final String text2;

    public static final String text3;

    public static final String text4;

    public static final String text5;

    public static final String text6;

    public static final String text7;

    public static final String text8;

    public static final String text9;

    public static final String text10;

    public static final String text11;

    public static final String text12;

    public static final String text13;

    public static final String text14;

    static {
        {
            // The key is F's seed XOR a constant XOR E's seed, cut to 16 bits; as a short it
            // sign-extends when mixed with ints. Since (a | b) & (~a | ~b) is a XOR b, each offset
            // loses key XOR position: key 5 at position 3 takes away 6.
            short key = (short) (SeedSourceF.getSeedInt() ^ 0xb87083a7 ^ SeedSourceE.getSeedInt());
            int[] chars = new int[5];
            CodePointReader reader = new CodePointReader("");
            int index = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                chars[index] = codec.transform(codec.offset(codePoint) - ((key | index) & (~key | ~index)));
                index++;
            }
            text1 = new String(chars, 0, index);
        }
        {
            int seed = SeedSourceC.getSeedInt();
            // This is the seed XNOR the constant, that is, the seed XORed with the constant's
            // complement.
            short key = (short) (~seed & ~0x442b | 0x442b & seed);
            int[] chars = new int[28];
            CodePointReader reader = new CodePointReader("");
            int index = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                // The two carry loops below add the position and then the offset to three times
                // the key; key 2, position 1 and offset 10 give 6 + 1 + 10 = 17.
                int sum = key + key + key;
                int carry = index;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = partial;
                }
                while (offset != 0) {
                    int partial = sum ^ offset;
                    offset = (offset & sum) << 1;
                    sum = partial;
                }
                chars[index] = codec.transform(sum);
                index++;
            }
            text2 = new String(chars, 0, index);
        }
        {
            short key = (short) (SeedSourceB.getSeedInt() ^ 0x57ec);
            int seed = SeedSourceB.getSeedInt();
            text3 = StringObfuscator.decrypt("", key, (short) (~seed & 0x1979 | ~0x1979 & seed));
        }
        {
            int seed = SeedSourceE.getSeedInt();
            // The second mask is the complement of the first, so the key is the seed XNOR 0x21cd.
            short key = (short) ((~seed | 0x21cd) & (seed | 0xffffde32));
            int[] chars = new int[12];
            CodePointReader reader = new CodePointReader("");
            int index = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int doubled = key + key;
                // (a & b) + (a | b) equals a + b, so this is three times the key; decodeMasked
                // receives it ANDed and ORed with the position.
                int tripled = (doubled & key) + (doubled | key);
                chars[index] = ReflectionHelper.decodeMasked(tripled & index, tripled | index, offset, codec);
                // (index | 1) + (index & 1) equals index + 1 for every index.
                index = (index | 1) + (index & 1);
            }
            text4 = new String(chars, 0, index);
        }
        {
            int seed = SeedSourceA.getSeedInt();
            // The key is A's seed XOR a constant; the inner carry loop below adds one to the
            // position.
            short key = (short) (~seed & 0x5cb | ~0x5cb & seed);
            int[] chars = new int[4];
            CodePointReader reader = new CodePointReader("");
            int index = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                // Adds key XOR position to the offset: key 6 at position 2 adds 4.
                chars[index] = codec.transform((~index & key | ~key & index) + codec.offset(codePoint));
                int step = 1;
                while (step != 0) {
                    int partial = index ^ step;
                    step = (index & step) << 1;
                    index = partial;
                }
            }
            text5 = new String(chars, 0, index);
        }
        {
            short key = (short) (SeedSourceA.getSeedInt() ^ 0x55ba);
            int[] chars = new int[4];
            CodePointReader reader = new CodePointReader("");
            int index = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] table = KeyTable.keys;
                // The table entry is picked by position modulo the table length, so positions wrap
                // around the table, and an empty table would throw.
                short tableKey = table[index % table.length];
                int sum = key;
                int carry = index;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                // Subtracts the table entry XOR (key + position), the sum built by the carry loop:
                // entry 1 and sum 4 take away 5.
                chars[index] = codec.transform(offset - ((~tableKey | ~sum) & (tableKey | sum)));
                index++;
            }
            text6 = new String(chars, 0, index);
        }
        {
            int mixed = SeedSourceD.getSeedInt() ^ 0x6126ce1;
            int seed = SeedSourceG.getSeedInt();
            // The key is (D's seed XOR a constant) XOR G's seed, and secondKey is G's seed XNOR
            // 0x533a.
            short key = (short) ((~mixed | ~seed) & (seed | mixed));
            int secondSeed = SeedSourceG.getSeedInt();
            short secondKey = (short) (~secondSeed & ~0x533a | 0x533a & secondSeed);
            int[] chars = new int[5];
            CodePointReader reader = new CodePointReader("");
            int index = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int sum = key;
                int carry = index;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                // decodeKeyed receives the offset, key plus position, and the fixed secondKey.
                chars[index] = ReflectionHelper.decodeKeyed(offset, sum, secondKey, codec);
                index = (index | 1) + (index & 1);
            }
            text7 = new String(chars, 0, index);
        }
        {
            int seed = SeedSourceG.getSeedInt();
            // Java binds & before ^, and the two masks are complements, so the key is G's seed
            // XNOR a constant, XORed with a second read of G's seed.
            short key = (short) ((~seed | 0x8141f84c) & (0x7ebe07b3 | seed) ^ SeedSourceG.getSeedInt());
            int[] chars = new int[2];
            CodePointReader reader = new CodePointReader("");
            int index = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int sum = key;
                int carry = index;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                // Subtracts key plus position: key 10 at position 2 takes away 12.
                chars[index] = codec.transform(offset - sum);
                int step = 1;
                while (step != 0) {
                    int partial = index ^ step;
                    step = (index & step) << 1;
                    index = partial;
                }
            }
            text8 = new String(chars, 0, index);
        }
        {
            int seed = SeedSourceC.getSeedInt();
            // The key and secondKey are C's seed XNOR two different constants.
            short key = (short) ((~seed | 0x5116) & (seed | 0xffffaee9));
            int secondSeed = SeedSourceC.getSeedInt();
            short secondKey = (short) (~secondSeed & ~0x103b | 0x103b & secondSeed);
            int[] chars = new int[6];
            CodePointReader reader = new CodePointReader("");
            int index = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                // Takes key plus position from the offset, and the carry loop then adds secondKey:
                // offset 50, key 10, position 1 and secondKey 4 give 43.
                int value = codec.offset(codePoint) - (key + index);
                int carry = secondKey;
                while (carry != 0) {
                    int partial = value ^ carry;
                    carry = (value & carry) << 1;
                    value = partial;
                }
                chars[index] = codec.transform(value);
                int step = 1;
                while (step != 0) {
                    int partial = index ^ step;
                    step = (index & step) << 1;
                    index = partial;
                }
            }
            text9 = new String(chars, 0, index);
        }
        {
            // The key is A's seed XOR a constant XOR E's seed.
            short key = (short) (SeedSourceA.getSeedInt() ^ 0xc5fec93a ^ SeedSourceE.getSeedInt());
            int[] chars = new int[12];
            CodePointReader reader = new CodePointReader("");
            int index = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] table = KeyTable.keys;
                short tableKey = table[index % table.length];
                int doubled = key + key;
                // The sum is twice the key plus the position, and the table entry XOR sum is added
                // to the offset: key 3 and position 1 give 7, and entry 2 adds 5.
                int sum = (doubled & index) + (doubled | index);
                chars[index] = codec.transform((~tableKey & sum | ~sum & tableKey) + offset);
                int step = 1;
                while (step != 0) {
                    int partial = index ^ step;
                    step = (index & step) << 1;
                    index = partial;
                }
            }
            text10 = new String(chars, 0, index);
        }
        {
            // The key combines two reads of G's seed with a constant.
            short key = (short) (SeedSourceG.getSeedInt() ^ 0x7ebe46a0 ^ SeedSourceG.getSeedInt());
            int[] chars = new int[6];
            CodePointReader reader = new CodePointReader("");
            int index = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int sum = key + key + index;
                // (sum & offset) + (offset | sum) is their plain sum, so each offset gains twice
                // the key plus the position.
                chars[index] = codec.transform((sum & offset) + (offset | sum));
                index = (index | 1) + (index & 1);
            }
            text11 = new String(chars, 0, index);
        }
        {
            // The key is G's seed XOR a constant XOR F's seed; each offset then loses twice the
            // key plus the position, so key 4 at position 3 takes away 11.
            short key = (short) (SeedSourceG.getSeedInt() ^ 0x8141f911 ^ SeedSourceF.getSeedInt());
            int[] chars = new int[9];
            CodePointReader reader = new CodePointReader("");
            int index = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int sum = key + key;
                int carry = index;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = partial;
                }
                chars[index] = codec.transform(offset - sum);
                index = (index | 1) + (index & 1);
            }
            text12 = new String(chars, 0, index);
        }
        {
            short key = (short) (SeedSourceH.getSeedInt() ^ 0x6b0f8c78 ^ SeedSourceA.getSeedInt());
            int seed = SeedSourceA.getSeedInt();
            // The masks are complements, so the factor is A's seed XOR 0x6629, and the sum grows
            // by the factor at each position: position × factor + key.
            short factor = (short) ((~seed | 0xffff99d6) & (seed | 0x6629));
            int[] chars = new int[6];
            CodePointReader reader = new CodePointReader("");
            int index = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] table = KeyTable.keys;
                short tableKey = table[index % table.length];
                int product = index * factor;
                int sum = (product & key) + (product | key);
                // Subtracts the table entry XOR sum: factor 3, key 1 and position 2 give sum 7,
                // and entry 5 takes away 2.
                chars[index] = codec.transform(offset - ((~tableKey | ~sum) & (tableKey | sum)));
                index++;
            }
            text13 = new String(chars, 0, index);
        }
        {
            int seed = SeedSourceB.getSeedInt();
            // mixed is B's seed XOR a constant, the key XORs it with E's seed, and the step is E's
            // seed XNOR 0x244.
            int mixed = ~seed & 0x3136e248 | 0xcec91db7 & seed;
            int secondSeed = SeedSourceE.getSeedInt();
            int thirdSeed = SeedSourceE.getSeedInt();
            text14 = ClassNameBuilder.decrypt("", (short) ((~mixed | ~secondSeed) & (secondSeed | mixed)), (short) (~thirdSeed & ~0x244 | 0x244 & thirdSeed));
        }
    }
}
