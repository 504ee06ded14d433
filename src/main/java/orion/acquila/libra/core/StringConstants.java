/*
 * Fills 23 static strings once, during class initialization, with a separate decoding routine for
 * each. Most routines share one shape. They derive a 16-bit key from a seed source and read code
 * points from a StringCodeReader. IntCodec.select picks a codec for each code point, the codec's
 * offset is mixed with the key, the position and sometimes a ReflectiveLoader.scratch entry, and
 * transform maps the value back. The String is built from the filled prefix of a fixed-size
 * buffer. Fields 10, 13, 14, 22 and 23 instead pass their keys to another decoder. The fields are
 * public and non-final, so other code can reassign them afterwards.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

public class StringConstants {

    /**
     * Each field starts as an empty string and is overwritten by the static block in declaration
     * order.
     */
    public static String decodedText1 = "";
    public static String decodedText02 = "";
    public static String decodedText03 = "";
    public static String decodedText04 = "";
    public static String decodedText05 = "";
    public static String decodedText06 = "";
    public static String decodedText07 = "";
    public static String decodedText8 = "";
    public static String decodedText9 = "";
    public static String decodedText10 = "";
    public static String decodedText11 = "";
    public static String decodedText12 = "";
    public static String decodedText13 = "";
    public static String decodedText14 = "";
    public static String decodedText15 = "";
    public static String decodedText16 = "";
    public static String decodedText17 = "";
    public static String decodedText18 = "";
    public static String decodedText19 = "";
    public static String decodedText20 = "";
    public static String decodedText21 = "";
    public static String decodedText22 = "";
    public static String decodedText23 = "";

    static {
        // Каждая строка собирается посимвольно из закодированных кодовых точек
        short v1 = (short) (LazySlotState.getCachedInt() ^ 0x0FC5);
        // LazySlotState.getCachedInt() is called a second time instead of reusing the first
        // result. If the source yields a sequence, v1 and v2 come from different calls, so the
        // order of these calls matters.
        int m = LazySlotState.getCachedInt();
        short v2 = (short) (m ^ 0x32EA);
        StringCodeReader reader1 = new StringCodeReader("");
        // Room for two code points only. A longer input throws ArrayIndexOutOfBoundsException
        // inside the static block, and that surfaces as ExceptionInInitializerError when the class
        // is first used.
        int[] buffer1 = new int[2];
        int idx1 = 0;
        while (reader1.hasMore()) {
            int cp = reader1.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int codeUnit = codec.offset(cp);
            // Indexing modulo the table length cycles through scratch. An empty table would make
            // the modulo throw ArithmeticException.
            short ch = ReflectiveLoader.scratch[idx1 % ReflectiveLoader.scratch.length];
            // The per-position key is twice v1 plus v2 times the position. With v1 = 3, v2 = 5 and
            // position 2 it is 6 + 10 = 16, which is then XORed with the scratch entry and added
            // to the code unit.
            int randomPart = (v1 + v1) + v2 * idx1;
            buffer1[idx1] = codec.transform(codeUnit + (ch ^ randomPart));

            // This adds one for both parities. Position 2 gives 0 + 3 = 3, and position 3 gives 1
            // + 3 = 4.
            idx1 = (idx1 & 0x0001) + (idx1 | 0x0001);
        }
        // Only the first idx1 entries form the string, so an input shorter than the buffer leaves
        // trailing slots unused.
        decodedText1 = new String(buffer1, 0, idx1);

        short byteMod = (short) (EnvironmentSeed.getSeedInt() ^ 0xFFFFD983);
        StringCodeReader reader2 = new StringCodeReader("");
        int[] buffer2 = new int[4];
        int idx2 = 0;
        while (reader2.hasMore()) {
            int cp = reader2.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int codeUnit = codec.offset(cp);
            // The shift is three times byteMod plus the position, so consecutive characters move
            // by consecutive amounts.
            int shifted = (byteMod + byteMod + byteMod) + idx2;
            buffer2[idx2] = codec.transform(codeUnit + shifted);
            idx2++;
        }
        decodedText02 = new String(buffer2, 0, idx2);

        short shift = (short) SeededRandom.getIntValue();
        // Keeping shift's bits where 0x78BC is set and the inverted bits elsewhere equals shift
        // XOR 0xFFFF8743. For shift 0 this gives 0x8743 as a short, which is -30909.
        shift = (short) ((shift & 0x78BC) | (~shift & 0xFFFF8743));
        StringCodeReader reader3 = new StringCodeReader("");
        int[] buffer3 = new int[4];
        int idx3 = 0;
        while (reader3.hasMore()) {
            int cp = reader3.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            // This block subtracts its key (shift XOR position) from the offset value, where the
            // first two blocks add.
            int decoded = codec.offset(cp) - (shift ^ idx3);
            buffer3[idx3] = codec.transform(decoded);
            // идем дальше
            idx3 = (idx3 + 1) + (idx3 & 0x0);
        }
        decodedText03 = new String(buffer3, 0, idx3);

        // RandomSource.nextSeedInt() is read twice in a row, so value and offset depend on this
        // call order if the source yields a sequence.
        short value = (short) (RandomSource.nextSeedInt() ^ 0x207A);
        short offset = (short) (RandomSource.nextSeedInt() ^ 0x5E24);
        StringCodeReader reader4 = new StringCodeReader("");
        int[] buffer4 = new int[2];
        int idx4 = 0;
        while (reader4.hasMore()) {
            int cp = reader4.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int codeUnit = codec.offset(cp);
            // ReflectionHelper.mixWithKey receives the position-adjusted key, the code unit, the
            // second key and the codec, and its result is stored without a separate transform
            // call.
            buffer4[idx4] = ReflectionHelper.mixWithKey(value + idx4, codeUnit, offset, codec);
            idx4++;
        }
        decodedText04 = new String(buffer4, 0, idx4);

        short shiftA = (short) SeedGenerator.nextInt();
        // Same bit-select pattern as block three: the result equals shiftA XOR 0xFFFFA691.
        shiftA = (short) ((shiftA & 0x596E) | (~shiftA & 0xFFFFA691));
        short shiftB = (short) SeedGenerator.nextInt();
        // Equals shiftB XOR 0xFFFFCD69 before the short cast.
        shiftB = (short) ((shiftB & 0x3296) | (~shiftB & 0xFFFFCD69));
        StringCodeReader reader5 = new StringCodeReader("");
        int[] buffer5 = new int[4];
        int idx5 = 0;
        while (reader5.hasMore()) {
            int cp = reader5.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int codeUnit = codec.offset(cp);
            // The offset is position times shiftB, XORed with shiftA. At position 0 the product is
            // 0, so the offset is shiftA alone.
            int mixed = (idx5 * shiftB) ^ shiftA;
            buffer5[idx5] = codec.transform(codeUnit + mixed);
            // плюсуй дальше
            idx5 = (idx5 & 0x0001) + (idx5 | 0x0001);
        }
        decodedText05 = new String(buffer5, 0, idx5);

        short key6 = (short) SeededRandom.getIntValue();
        // Equals key6 XOR 0xFFFFAA7F, truncated to 16 bits.
        key6 = (short) ((key6 & 0x5580) | (~key6 & 0xFFFFAA7F));
        StringCodeReader reader6 = new StringCodeReader("");
        int[] buffer6 = new int[2];
        int idx6 = 0;
        while (reader6.hasMore()) {
            int cp = reader6.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int codeUnit = codec.offset(cp);
            // Key plus position plus code unit, summed in int.
            int combined = (key6 + idx6) + codeUnit;
            buffer6[idx6] = codec.transform(combined);
            // плюсуй дальше
            idx6 = (idx6 & 0x0001) + (idx6 | 0x0001);
        }
        decodedText06 = new String(buffer6, 0, idx6);

        // EnvironmentSeed.getSeedInt() is called separately for each mask, so they differ by more
        // than their constants if the source advances.
        short seedMaskA = (short) (EnvironmentSeed.getSeedInt() ^ 0xFFFFF265);
        short seedMaskB = (short) (EnvironmentSeed.getSeedInt() ^ 0xFFFF81B2);
        StringCodeReader reader7 = new StringCodeReader("");
        int[] buffer7 = new int[4];
        int idx7 = 0;
        while (reader7.hasMore()) {
            int cp = reader7.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int codeUnit = codec.offset(cp);
            // The masks are widened from short to int before the additions, so negative keys
            // subtract. With seedMaskA = -2, position 1, code unit 100 and seedMaskB = 5 the sum
            // is 104.
            int offsetBase = seedMaskA;
            offsetBase += idx7;
            offsetBase += codeUnit;
            offsetBase += seedMaskB;
            buffer7[idx7] = codec.transform(offsetBase);
            idx7++;
        }
        decodedText07 = new String(buffer7, 0, idx7);

        short keyC = (short) (SeededRandom.getIntValue() ^ 0xFFFFEDDA);
        short ivC = (short) SeededRandom.getIntValue();
        // Equals ivC XOR 0xFFFFE58C, truncated to 16 bits.
        ivC = (short) ((ivC & 0x1A73) | (~ivC & 0xFFFFE58C));
        StringCodeReader reader8 = new StringCodeReader("");
        int[] buffer8 = new int[4];
        int idx8 = 0;
        while (reader8.hasMore()) {
            int cp = reader8.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int codeUnit = codec.offset(cp);
            int product8 = idx8 * ivC;
            int offsetShift = keyC ^ product8;
            // The offset (keyC XOR position times ivC) is subtracted. At position 0 it is keyC
            // itself.
            buffer8[idx8] = codec.transform(codeUnit - offsetShift);
            // идем дальше
            idx8 = (idx8 | 0x0001) + (idx8 & 0x0001);
        }
        decodedText8 = new String(buffer8, 0, idx8);

        short xorKeyA = (short) (RandomSource.nextSeedInt() ^ 0x5153);
        short xorKeyB = (short) (RandomSource.nextSeedInt() ^ 0x35B8);
        StringCodeReader reader9 = new StringCodeReader("");
        int[] buffer9 = new int[6];
        int idx9 = 0;
        while (reader9.hasMore()) {
            int cp = reader9.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int codeUnit = codec.offset(cp);
            short mask = ReflectiveLoader.scratch[idx9 % ReflectiveLoader.scratch.length];
            int mixed = (xorKeyB * idx9) + xorKeyA;
            // The scratch entry XOR (xorKeyB times the position plus xorKeyA) is subtracted from
            // the code unit.
            buffer9[idx9] = codec.transform(codeUnit - (mask ^ mixed));
            // идем дальше
            idx9 = (idx9 & 0x0001) + (idx9 | 0x0001);
        }
        decodedText9 = new String(buffer9, 0, idx9);

        short base10 = (short) (LazySlotState.getCachedInt() ^ 0x4C8E);
        // KeyedStringDecoder.decode receives the coded text and one derived key.
        decodedText10 = KeyedStringDecoder.decode("", base10);

        short primeMask11B = (short) (RandomSource.nextSeedInt() ^ 0x4A51);
        StringCodeReader reader11 = new StringCodeReader("");
        int[] buffer11 = new int[4];
        int idx11 = 0;
        while (reader11.hasMore()) {
            int cp = reader11.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int codeUnit = codec.offset(cp);
            // Twice primeMask11B, then the position and the code unit, are accumulated into one
            // int.
            int addVal = primeMask11B + primeMask11B;
            addVal += idx11;
            addVal += codeUnit;
            buffer11[idx11] = codec.transform(addVal);
            // Вычисляем idx11 = idx11 + 1
            idx11 = (idx11 | 0x0001) + (idx11 & 0x0001);
        }
        decodedText11 = new String(buffer11, 0, idx11);

        int seed12 = SeededRandom.getIntValue();
        short modulus12 = (short) (seed12 ^ 0xFFFFB252);
        StringCodeReader reader12 = new StringCodeReader("");
        int[] buffer12 = new int[6];
        int idx12 = 0;
        while (reader12.hasMore()) {
            int cp = reader12.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int codeUnit = codec.offset(cp);
            short mask12 = ReflectiveLoader.scratch[idx12 % ReflectiveLoader.scratch.length];
            int prod = (modulus12 + modulus12) + idx12;
            // Twice modulus12 plus the position, XORed with the scratch entry, is added to the
            // code unit.
            buffer12[idx12] = codec.transform((prod ^ mask12) + codeUnit);
            idx12++;
        }
        decodedText12 = new String(buffer12, 0, idx12);

        short seed13 = (short) (RandomSource2.nextRandom() ^ 0xFFFFA5AC);
        short entropyEl13 = (short) (RandomSource2.nextRandom() ^ 0xFFFF8594);
        // RandomSource2.nextRandom() supplies both keys through two successive calls, which are
        // passed to TransactionInfo3.decodeString.
        decodedText13 = TransactionInfo3.decodeString("", seed13, entropyEl13);

        short maskA14 = (short) (SeedGenerator.nextInt() ^ 0xFFFFB8BA);
        // StringDecoder2.decode takes a single derived key.
        String text14 = StringDecoder2.decode("", maskA14);
        decodedText14 = text14;

        short keyP15 = (short) EnvironmentSeed.getSeedInt();
        // Equals keyP15 XOR 0xFFFFCF92, truncated to 16 bits.
        keyP15 = (short) ((keyP15 & 0x306D) | (~keyP15 & 0xFFFFCF92));
        short maskQR15 = (short) (EnvironmentSeed.getSeedInt() ^ 0xFFFFC6D6);
        StringCodeReader reader15 = new StringCodeReader("");
        int[] buffer15 = new int[6];
        int idx15 = 0;
        while (reader15.hasMore()) {
            int cp = reader15.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int codeUnit = codec.offset(cp);
            // SoftPosHelpers.mixWithMasks gets keyP15 AND the position and keyP15 OR the position.
            // For keyP15 = 6 and position 3 these are 2 and 7.
            buffer15[idx15] = SoftPosHelpers.mixWithMasks(keyP15 & idx15, keyP15 | idx15, codeUnit, maskQR15, codec);
            idx15++;
        }
        decodedText15 = new String(buffer15, 0, idx15);

        short key16 = (short) (SeededRandom.getIntValue() ^ 0xFFFFFAE1);
        StringCodeReader reader16 = new StringCodeReader("");
        int[] buffer16 = new int[6];
        int idx16 = 0;
        while (reader16.hasMore()) {
            int cp = reader16.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int codeUnit = codec.offset(cp);
            short mask16 = ReflectiveLoader.scratch[idx16 % ReflectiveLoader.scratch.length];
            int key16Int = key16 + idx16;
            int fold16 = codeUnit - (key16Int ^ mask16);
            // The code unit minus ((key16 plus position) XOR the scratch entry) becomes the
            // codec's input.
            buffer16[idx16] = codec.transform(fold16);
            // идем дальше
            idx16 = (idx16 & 0x0001) + (idx16 | 0x0001);
        }
        decodedText16 = new String(buffer16, 0, idx16);

        int seed17 = MersenneTwister.nextInt();
        // Taking the inverted seed bits where 0x00000C49 is clear and the original seed bits where
        // it is set equals seed17 XOR 0xFFFFF3B6. For a seed of 0 this gives -3146 as a short.
        short base17 = (short) (~seed17 & 0xFFFFF3B6 | seed17 & 0x00000C49);
        StringCodeReader reader17 = new StringCodeReader("");
        int[] buffer17 = new int[4];
        int idx17 = 0;
        while (reader17.hasMore()) {
            int cp = reader17.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int codeUnit = codec.offset(cp);
            int rolling17 = base17 ^ idx17;
            // base17 XOR position is added. For base17 = 4, positions 0 to 3 add 4, 5, 6 and 7.
            buffer17[idx17] = codec.transform(codeUnit + rolling17);
            // идем дальше
            idx17 = (idx17 & 0x0001) + (idx17 | 0x0001);
        }
        decodedText17 = new String(buffer17, 0, idx17);

        short c18 = (short) (SeedGenerator.nextInt() ^ 0xFFFF926C);
        StringCodeReader reader18 = new StringCodeReader("");
        int[] buffer18 = new int[6];
        int idx18 = 0;
        while (reader18.hasMore()) {
            int cp = reader18.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int codeUnit = codec.offset(cp);
            int doubled18 = c18 + c18;
            // SoftPosHelpers.mixWithOffset gets the AND and the OR of c18 with its double. For c18
            // = 3 these are 6 & 3 = 2 and 6 | 3 = 7.
            buffer18[idx18] = SoftPosHelpers.mixWithOffset(doubled18 & c18, doubled18 | c18, idx18, codeUnit, codec);
            // идем дальше
            idx18 = (idx18 + 1) + (idx18 & 0x0);
        }
        decodedText18 = new String(buffer18, 0, idx18);

        short xorBase19 = (short) (SecureRandomSource.nextInt2() ^ 0x4F0B);
        short shiftAdd19 = (short) (SecureRandomSource.nextInt2() ^ ((short) 0x43C4));
        StringCodeReader reader19 = new StringCodeReader("");
        int[] buffer19 = new int[2];
        int idx19 = 0;
        while (reader19.hasMore()) {
            int cp = reader19.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int codeUnit = codec.offset(cp);
            short mask19 = ReflectiveLoader.scratch[idx19 % ReflectiveLoader.scratch.length];
            int tmp19 = xorBase19 + xorBase19;
            int shifted19 = idx19 * shiftAdd19;
            // The scratch entry XOR (twice xorBase19 plus position times shiftAdd19) is added to
            // the code unit.
            int result19 = (mask19 ^ (tmp19 + shifted19)) + codeUnit;
            buffer19[idx19] = codec.transform(result19);
            // идем дальше
            idx19 = (idx19 | 0x0001) + (idx19 & 0x0001);
        }
        decodedText19 = new String(buffer19, 0, idx19);

        short mask20 = (short) (LazySlotState.getCachedInt() ^ 0x61F6);
        StringCodeReader reader20 = new StringCodeReader("");
        int[] buffer20 = new int[4];
        int idx20 = 0;
        while (reader20.hasMore()) {
            int cp = reader20.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int codeUnit = codec.offset(cp);
            // Three times mask20, then the position and the code unit, are summed in int.
            int sum20 = mask20 + mask20 + mask20;
            sum20 += idx20;
            sum20 += codeUnit;
            buffer20[idx20] = codec.transform(sum20);
            idx20++;
        }
        decodedText20 = new String(buffer20, 0, idx20);

        short key21 = (short) (SeededRandom.getIntValue() ^ 0xFFFFBCE8);
        StringCodeReader reader21 = new StringCodeReader("");
        int[] buffer21 = new int[2];
        int idx21 = 0;
        while (reader21.hasMore()) {
            int cp = reader21.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int codeUnit = codec.offset(cp);
            // Position XOR key21 is subtracted. At position 0 that is key21 itself.
            buffer21[idx21] = codec.transform(codeUnit - (idx21 ^ key21));
            // идем дальше
            idx21 = (idx21 + 1) + (idx21 & 0x0);
        }
        decodedText21 = new String(buffer21, 0, idx21);

        short seedA22 = (short) (RandomSource2.nextRandom() ^ 0xFFFFA1D7);
        short seedB22 = (short) (RandomSource2.nextRandom() ^ 0xFFFFDBA3);
        // StringDecoder.decodeWithKey receives both keys from two successive RandomSource2 calls.
        String text22 = StringDecoder.decodeWithKey("", seedA22, seedB22);
        decodedText22 = text22;

        short baseSeed23A = (short) (SeededRandom.getIntValue() ^ 0xFFFFEA28);
        short baseSeed23B = (short) (SeededRandom.getIntValue() ^ 0xFFFF9824);
        // ReflectiveLauncher.decode returns the last string. Its two keys come from two successive
        // SeededRandom calls.
        String decoded23 = ReflectiveLauncher.decode("", baseSeed23A, baseSeed23B);
        decodedText23 = decoded23;
    }
}
