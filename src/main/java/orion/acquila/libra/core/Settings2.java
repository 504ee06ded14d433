/*
 * Holds fixed application constants (timeouts, retry and item limits, a delay, a UUID and two
 * pairs of integer bounds) and a set of string fields that the static initializer fills once, when
 * the class is initialised. Most strings are built by one repeated pattern: a 16-bit key is
 * derived from a call to a seed source such as EnvironmentSeed or SeedGenerator, a
 * StringCodeReader yields code points, IntCodec.select picks a codec for each one, and the key,
 * the output position and that codec's offset are mixed before the codec's transform gives the
 * output code point. The code points fill a fixed-size int array that becomes a String. A few
 * fields instead come from one-call helpers such as ExchangeRequest.decodeString or
 * StringCipher.decrypt.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import java.util.UUID;

/**
 * Application constants and strings decoded when the class loads.
 */
public class Settings2 {

    // Constants
    public static final int KEY_LENGTH = 16;
    public static final String decodedTextQq;

    /**
     * Assigned near the end of the static block from two fixed longs, so it holds its value only
     * once class initialisation has finished.
     */
    public static final UUID APP_UUID;

    public static final String decodedTextQQ;
    public static final String decodedTextOQ;

    public static final int TIMEOUT_MS = 60000;
    public static final int RETRY_LIMIT = 21;
    /**
     * Same 60000 as TIMEOUT_MS, typed as a long.
     */
    public static final long TIMEOUT_LONG_MS = 60000L;
    public static final int MAX_ITEMS = 10;
    public static final int DELAY_MS = 3000;

    public static final String decodedTextGQ;
    public static final String decodedTextZg;
    public static final String decodedTextTQ;

    public static final String decodedTextAo;
    public static final String decodedTextIg;
    public static final String decodedTextEo;

    public static final String decodedTextIg2;
    public static final String decodedTextTg;
    public static final String decodedTextEo2;

    public static final String decodedTextAo2;
    public static final String decodedTextZo;
    public static final String decodedTextUo;

    public static final String decodedTextHg;
    public static final String decodedTextYg;
    public static final String decodedTextWo;

    public static final String decodedTextHg2;
    public static final String decodedTextUg;

    public static final String decodedTextUg2;
    public static final String decodedTextVo;
    public static final String decodedTextVo2;

    public static final String decodedTextWo2;
    public static final String decodedTextXg;

    public static final String decodedTextZo2;
    public static final String decodedTextUo2;

    public static final String decodedTextXo;
    public static final String decodedTextXo2;
    public static final String decodedTextZQ;

    public static final String decodedTextQo;
    public static final String decodedTextYg2;
    public static final String decodedTextJg;
    public static final String decodedTextWg;
    public static final String decodedTextJg2;
    public static final String decodedTextXQ;
    public static final String decodedTextQo2;

    /**
     * Unlike the strings above these four are not final, so other code may replace them after
     * load; the static block fills them last.
     */
    public static String decodedTextVQ;
    public static String decodedTextRQ;
    public static String decodedTextFQ;
    public static String decodedTextMQ;

    /**
     * Public and not final, so other code can overwrite them; the static block writes these same
     * four values again after APP_UUID is set.
     */
    public static int RANGE_START_A = 14000000;
    public static int RANGE_END_A = 14070925;
    public static int RANGE_START_B = 15000000;
    public static int RANGE_END_B = 15000031;

    static {
        // Runs in textual order after the field initializers; each key comes from the seed call
        // made at that exact point, so moving a block changes which call result feeds which key.
        int seedIntA = EnvironmentSeed.getSeedInt();
        // The masks are bitwise complements, so (~x | c) & (x | ~c) equals x ^ ~c; after the cast
        // the key is the low 16 bits of x XOR 0xba9c, read as signed. Example: x = 0 gives 0xba9c,
        // which is -17764 as a short and is sign-extended when used in int arithmetic.
        short secretKeyA = (short) ((~seedIntA | 0x4563) & (seedIntA | 0xffffba9c));
        int seedIntB = EnvironmentSeed.getSeedInt();
        // Same identity as the line above: the key is the low 16 bits of x XOR 0xbfd0.
        short secretKeyB = (short) ((~seedIntB | 0x402f) & (seedIntB | 0xffffbfd0));
        // The capacity bounds the decoded length: a reader that yields more code points than the
        // array holds throws ArrayIndexOutOfBoundsException inside static initialisation, which
        // surfaces as ExceptionInInitializerError and leaves the class unusable.
        int[] runningValArr = new int[16];
        // rd is reassigned to a fresh reader before every later loop, so no loop sees another
        // loop's position.
        StringCodeReader rd = new StringCodeReader("");
        // outCursor is both the write index and an input to the key mixing, so the same code point
        // at two positions decodes to different values.
        int outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            // The codec is chosen from the code point itself, and its offset and transform must
            // come from that same codec for the pair to match.
            IntCodec tables = IntCodec.select(cp);
            // The mixing of both keys, the position and the offset happens inside
            // ReflectionHelper.decodeIndexed, which also applies the codec.
            int transformed = ReflectionHelper.decodeIndexed(secretKeyA, outCursor, tables.offset(cp), secretKeyB, tables);
            runningValArr[outCursor] = transformed;
            ++outCursor;
        }
        // The String(int[], int, int) constructor reads code points and uses only the first
        // outCursor entries, ignoring the unused zero tail; an entry that is not a valid code
        // point throws IllegalArgumentException.
        decodedTextQq = new String(runningValArr, 0, outCursor);
        // Key is the low 16 bits of the random value XOR 0x9c8a.
        short secretKeyC = (short) (RandomSource2.nextRandom() ^ 0xffff9c8a);
        int[] runningValArrB = new int[15];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            // Subtracts key XOR position from the offset. Example: key 5, position 2 gives 5 ^ 2 =
            // 7, so offset 100 becomes transform(93).
            int transformed = tables.transform(tables.offset(cp) - (secretKeyC ^ outCursor));
            runningValArrB[outCursor] = transformed;
            ++outCursor;
        }
        decodedTextQQ = new String(runningValArrB, 0, outCursor);
        int seedIntD = LazySlotState.getCachedInt();
        // ~x & c | ~c & x is x ^ c, so the key is the low 16 bits of x XOR 0x1714.
        short secretKeyD = (short) (~seedIntD & 0x1714 | ~0x1714 & seedIntD);
        int[] runningValArrC = new int[15];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            // Adds three times the key, the position and the offset. Example: key 10, position 1,
            // offset 50 gives transform(81).
            int transformed = tables.transform(secretKeyD + secretKeyD + secretKeyD + outCursor + tables.offset(cp));
            runningValArrC[outCursor] = transformed;
            ++outCursor;
        }
        decodedTextOQ = new String(runningValArrC, 0, outCursor);
        int seedIntE = SeedGenerator.nextInt();
        // Complement masks again: key E is the low 16 bits of x XOR 0xb4bd, and key F below uses
        // 0x84dd.
        short secretKeyE = (short) ((~seedIntE | 0x4b42) & (seedIntE | 0xffffb4bd));
        int seedIntF = SeedGenerator.nextInt();
        short secretKeyF = (short) ((~seedIntF | 0x7b22) & (seedIntF | 0xffff84dd));
        int[] runningValArrD = new int[17];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            // ReflectiveLoader.table is cycled by position; an empty table would make the
            // remainder throw ArithmeticException.
            short seedA0 = ReflectiveLoader.table[outCursor % ReflectiveLoader.table.length];
            int seedA = secretKeyE + secretKeyE;
            int seedB0 = outCursor * secretKeyF + seedA;
            // (a | b) & (~a | ~b) is a ^ b, so the value is table[pos] XOR (pos * F + 2 * E), then
            // added to the offset.
            int mixed = (seedA0 | seedB0) & (~seedA0 | ~seedB0);
            runningValArrD[outCursor] = tables.transform(mixed + offset);
            ++outCursor;
        }
        decodedTextGQ = new String(runningValArrD, 0, outCursor);
        int seedIntG = MersenneTwister.nextInt();
        // One-call decode; the key is the low 16 bits of x XOR 0xe81d.
        decodedTextZg = ExchangeRequest.decodeString("", (short) ((~seedIntG | 0x17e2) & (seedIntG | 0xffffe81d)));
        int seedIntH = RandomSource2.nextRandom();
        // ~x & ~c | c & x is ~(x ^ c), so the key is the low 16 bits of x XOR 0xe877.
        short secretKeyH = (short) (~seedIntH & ~0x1788 | 0x1788 & seedIntH);
        int[] runningValArrE = new int[10];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            // Key XOR position is added to, not subtracted from, the offset.
            int transformed = tables.transform((secretKeyH ^ outCursor) + tables.offset(cp));
            runningValArrE[outCursor] = transformed;
            ++outCursor;
        }
        decodedTextTQ = new String(runningValArrE, 0, outCursor);
        int seedIntI = RandomSource.nextSeedInt();
        // Here the complement masks are swapped, so the key is the low 16 bits of x XOR 0x6f49.
        short secretKeyI = (short) ((~seedIntI | 0xffff90b6) & (seedIntI | 0x6f49));
        int[] runningValArrF = new int[4];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            short seedB = ReflectiveLoader.table[outCursor % ReflectiveLoader.table.length];
            int seedA = secretKeyI + outCursor;
            // The output is the offset minus (table[pos] XOR (key + pos)).
            int mixed = seedA ^ seedB;
            runningValArrF[outCursor] = tables.transform(offset - mixed);
            ++outCursor;
        }
        decodedTextAo = new String(runningValArrF, 0, outCursor);
        int seedIntJ = MersenneTwister.nextInt();
        // Key J is the low 16 bits of x XOR 0xe7cd; key K below is x XOR 0x88b8.
        short secretKeyJ = (short) (~seedIntJ & ~0x1832 | 0x1832 & seedIntJ);
        short secretKeyK = (short) (MersenneTwister.nextInt() ^ 0xffff88b8);
        int[] runningValArrG = new int[2];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            int sum = secretKeyJ + outCursor;
            // decodeKeyed receives the offset, key J plus the position, and key K; the combining
            // happens in that helper.
            runningValArrG[outCursor] = ReflectionHelper.decodeKeyed(offset, sum, secretKeyK, tables);
            ++outCursor;
        }
        decodedTextIg = new String(runningValArrG, 0, outCursor);
        // Key is the low 16 bits of x XOR 0xda97.
        short secretKeyL = (short) (SeedGenerator.nextInt() ^ 0xffffda97);
        int[] runningValArrH = new int[10];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            int sum = secretKeyL + outCursor;
            // Example: key 3, position 4, offset 20 gives transform(13).
            runningValArrH[outCursor] = tables.transform(offset - sum);
            ++outCursor;
        }
        decodedTextEo = new String(runningValArrH, 0, outCursor);
        short secretKeyM = (short) (MersenneTwister.nextInt() ^ 0xffff80b1);
        int seedIntN = MersenneTwister.nextInt();
        // Key M is x XOR 0x80b1; key N is x XOR 0x87f1, both cut to 16 bits.
        short secretKeyN = (short) (~seedIntN & ~0x780e | 0x780e & seedIntN);
        int[] runningValArrI = new int[2];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int seedA0 = tables.offset(cp);
            int seedB0 = secretKeyM + outCursor;
            int addA = seedA0 - seedB0;
            // (a & n) + (a | n) equals a + n, so the result is offset - (M + pos) + N.
            int andB = addA & secretKeyN;
            int orC = addA | secretKeyN;
            runningValArrI[outCursor] = tables.transform(andB + orC);
            ++outCursor;
        }
        decodedTextIg2 = new String(runningValArrI, 0, outCursor);
        int seedIntO = RandomSource.nextSeedInt();
        // Key is the low 16 bits of x XOR 0x2250.
        short secretKeyO = (short) (~seedIntO & 0x2250 | ~0x2250 & seedIntO);
        int[] runningValArrJ = new int[2];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int seedA0 = tables.offset(cp);
            short seedB0 = ReflectiveLoader.table[outCursor % ReflectiveLoader.table.length];
            int sum = secretKeyO + secretKeyO + outCursor;
            // Table entry XOR (2 * key + pos), added to the offset.
            int combined = seedB0 ^ sum;
            runningValArrJ[outCursor] = tables.transform(seedA0 + combined);
            ++outCursor;
        }
        decodedTextTg = new String(runningValArrJ, 0, outCursor);
        // Key is the low 16 bits of x XOR 0xc57b.
        short secretKeyP = (short) (MersenneTwister.nextInt() ^ 0xffffc57b);
        int[] runningValArrK = new int[3];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            // The key is passed twice, then position, offset and codec; the arithmetic happens
            // inside SoftPosHelpers.
            runningValArrK[outCursor] = SoftPosHelpers.sumAndTransform(secretKeyP, secretKeyP, outCursor, offset, tables);
            ++outCursor;
        }
        decodedTextEo2 = new String(runningValArrK, 0, outCursor);
        int seedIntQ = RandomSource2.nextRandom();
        // Key is the low 16 bits of x XOR 0xbdae.
        short secretKeyQ = (short) (~seedIntQ & ~0x4251 | 0x4251 & seedIntQ);
        int[] runningValArrL = new int[10];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            // Same argument order as sumAndTransform above, with a subtracting helper.
            runningValArrL[outCursor] = SoftPosHelpers.subtractSumAndTransform(secretKeyQ, secretKeyQ, outCursor, offset, tables);
            ++outCursor;
        }
        decodedTextAo2 = new String(runningValArrL, 0, outCursor);
        // Keys R and S come from two separate nextInt2 calls, XORed with 0x7960 and 0x476e.
        short secretKeyR = (short) (SecureRandomSource.nextInt2() ^ 0x7960);
        short secretKeyS = (short) (SecureRandomSource.nextInt2() ^ 0x476e);
        int[] runningValArrM = new int[9];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            short seedA0 = ReflectiveLoader.table[outCursor % ReflectiveLoader.table.length];
            int seedB0 = outCursor * secretKeyS + secretKeyR;
            // The output is the offset minus (table[pos] XOR (pos * S + R)).
            runningValArrM[outCursor] = tables.transform(offset - (seedA0 ^ seedB0));
            ++outCursor;
        }
        decodedTextZo = new String(runningValArrM, 0, outCursor);
        int seedIntT = EnvironmentSeed.getSeedInt();
        // Key T is x XOR 0xc786 and key U is x XOR 0x9c74, low 16 bits each.
        short secretKeyT = (short) ((~seedIntT | 0x3879) & (seedIntT | 0xffffc786));
        short secretKeyU = (short) (EnvironmentSeed.getSeedInt() ^ 0xffff9c74);
        int[] runningValArrN = new int[8];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            int seedA0 = outCursor * secretKeyU;
            // ~T & p | ~p & T is T ^ p, so the output is the offset minus (T XOR pos * U).
            int mixed = ~secretKeyT & seedA0 | ~seedA0 & secretKeyT;
            runningValArrN[outCursor] = tables.transform(offset - mixed);
            ++outCursor;
        }
        decodedTextUo = new String(runningValArrN, 0, outCursor);
        int seedIntV = LazySlotState.getCachedInt();
        // Key V is x XOR 0x3a36; key W below is x XOR 0x4792.
        short secretKeyV = (short) (~seedIntV & 0x3a36 | ~0x3a36 & seedIntV);
        int seedIntW = LazySlotState.getCachedInt();
        short secretKeyW = (short) ((~seedIntW | 0xffffb86d) & (seedIntW | 0x4792));
        int[] runningValArrO = new int[2];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            int sum = secretKeyV + outCursor + offset;
            // (s & W) + (s | W) equals s + W, so the total is V + pos + offset + W.
            int andVal = sum & secretKeyW;
            int orVal = sum | secretKeyW;
            runningValArrO[outCursor] = tables.transform(andVal + orVal);
            ++outCursor;
        }
        decodedTextHg = new String(runningValArrO, 0, outCursor);
        int seedIntX = SecureRandomSource.nextInt2();
        // Key is the low 16 bits of x XOR 0x47ca; the output is offset + key + pos.
        short secretKeyX = (short) ((~seedIntX | 0xffffb835) & (seedIntX | 0x47ca));
        int[] runningValArrP = new int[2];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int seedA0 = tables.offset(cp);
            int seedB0 = secretKeyX + outCursor;
            runningValArrP[outCursor] = tables.transform(seedB0 + seedA0);
            ++outCursor;
        }
        decodedTextYg = new String(runningValArrP, 0, outCursor);
        int seedIntY = SeedGenerator.nextInt();
        // Key Y is x XOR 0x833c; key Z below is x XOR 0x997e.
        short secretKeyY = (short) ((~seedIntY | 0x7cc3) & (seedIntY | 0xffff833c));
        int seedIntZ = SeedGenerator.nextInt();
        short secretKeyZ = (short) (~seedIntZ & ~0x6681 | 0x6681 & seedIntZ);
        int[] runningValArrQ = new int[8];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            // Multiplication binds tighter than XOR, so this is Y XOR (pos * Z), then plus the
            // offset.
            int mixed = (secretKeyY ^ outCursor * secretKeyZ) + offset;
            runningValArrQ[outCursor] = tables.transform(mixed);
            ++outCursor;
        }
        decodedTextWo = new String(runningValArrQ, 0, outCursor);
        // Key AA is x XOR 0x3a67 and key AB is x XOR 0x1c2e, low 16 bits each.
        short secretKeyAA = (short) (SecureRandomSource.nextInt2() ^ 0x3a67);
        int seedIntAB = SecureRandomSource.nextInt2();
        short secretKeyAB = (short) ((~seedIntAB | 0xffffe3d1) & (seedIntAB | 0x1c2e));
        int[] runningValArrR = new int[16];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int seedA0 = tables.offset(cp);
            // The same helper as the first string, with AA and AB in the same argument slots as
            // keys A and B.
            runningValArrR[outCursor] = ReflectionHelper.decodeIndexed(secretKeyAA, outCursor, seedA0, secretKeyAB, tables);
            ++outCursor;
        }
        decodedTextHg2 = new String(runningValArrR, 0, outCursor);
        // Key is the low 16 bits of x XOR 0xe0ae; the output is the offset minus (key XOR pos).
        short secretKeyAC = (short) (SeededRandom.getIntValue() ^ 0xffffe0ae);
        int[] runningValArrS = new int[7];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            runningValArrS[outCursor] = tables.transform(offset - (secretKeyAC ^ outCursor));
            ++outCursor;
        }
        decodedTextUg = new String(runningValArrS, 0, outCursor);
        int seedIntAD = EnvironmentSeed.getSeedInt();
        // Key is the low 16 bits of x XOR 0xce48, passed whole to RemoteLogger.decode.
        short secretKeyAD = (short) ((~seedIntAD | 0x31b7) & (seedIntAD | 0xffffce48));
        decodedTextUg2 = RemoteLogger.decode("", secretKeyAD);
        short secretKeyAE = (short) (SecureRandomSource.nextInt2() ^ 0x6549);
        int seedIntAF = SecureRandomSource.nextInt2();
        // Key AE is x XOR 0x6549; key AF is x XOR 0x1475.
        short secretKeyAF = (short) ((~seedIntAF | 0xffffeb8a) & (seedIntAF | 0x1475));
        int[] runningValArrT = new int[17];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            short seedA0 = ReflectiveLoader.table[outCursor % ReflectiveLoader.table.length];
            int prod = outCursor * secretKeyAF;
            int seedA = secretKeyAE + secretKeyAE;
            // Table entry XOR (pos * AF + 2 * AE), then added to the offset.
            int mixed = seedA0 ^ (prod + seedA);
            runningValArrT[outCursor] = tables.transform(mixed + offset);
            ++outCursor;
        }
        decodedTextVo = new String(runningValArrT, 0, outCursor);
        int seedIntAG = LazySlotState.getCachedInt();
        // One-call decode with key x XOR 0x43c3, low 16 bits.
        decodedTextVo2 = ExchangeRequest.decodeString("", (short) ((~seedIntAG | 0xffffbc3c) & (seedIntAG | 0x43c3)));
        int seedIntAH = LazySlotState.getCachedInt();
        // Key is the low 16 bits of x XOR 0x5fc8.
        short secretKeyAH = (short) ((~seedIntAH | 0xffffa037) & (seedIntAH | 0x5fc8));
        int[] runningValArrU = new int[7];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            // The same XOR identity: key XOR pos, added to the offset.
            int mixed = (secretKeyAH | outCursor) & (~secretKeyAH | ~outCursor);
            runningValArrU[outCursor] = tables.transform(mixed + offset);
            ++outCursor;
        }
        decodedTextWo2 = new String(runningValArrU, 0, outCursor);
        // Key is the low 16 bits of x XOR 0x8c78.
        short secretKeyAI = (short) (SeededRandom.getIntValue() ^ 0xffff8c78);
        int[] runningValArrV = new int[2];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            short seedA0 = ReflectiveLoader.table[outCursor % ReflectiveLoader.table.length];
            int seedB0 = secretKeyAI + outCursor;
            int combined = offset - (seedA0 ^ seedB0);
            runningValArrV[outCursor] = tables.transform(combined);
            ++outCursor;
        }
        decodedTextXg = new String(runningValArrV, 0, outCursor);
        // Keys AJ and AK come from consecutive RandomSource calls, XORed with 0x75e0 and 0x2df7.
        short secretKeyAJ = (short) (RandomSource.nextSeedInt() ^ 0x75e0);
        short secretKeyAK = (short) (RandomSource.nextSeedInt() ^ 0x2df7);
        int[] runningValArrW = new int[13];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            int sum = secretKeyAJ + outCursor;
            runningValArrW[outCursor] = ReflectionHelper.decodeKeyed(offset, sum, secretKeyAK, tables);
            ++outCursor;
        }
        decodedTextZo2 = new String(runningValArrW, 0, outCursor);
        int seedIntAL = RandomSource.nextSeedInt();
        // Key is the low 16 bits of x XOR 0x0bbe.
        short secretKeyAL = (short) (~seedIntAL & 0xbbe | ~0xbbe & seedIntAL);
        int[] runningValArrX = new int[4];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            // The AND and OR of key and position go to decodeCombined as two separate arguments.
            int andVal = secretKeyAL & outCursor;
            int orVal = secretKeyAL | outCursor;
            runningValArrX[outCursor] = ReflectionHelper.decodeCombined(andVal, orVal, offset, tables);
            ++outCursor;
        }
        decodedTextUo2 = new String(runningValArrX, 0, outCursor);
        int seedIntAM = RandomSource.nextSeedInt();
        // Key AM is x XOR 0x5be1; key AN is x XOR 0x6c48.
        short secretKeyAM = (short) ((~seedIntAM | 0xffffa41e) & (seedIntAM | 0x5be1));
        int seedIntAN = RandomSource.nextSeedInt();
        short secretKeyAN = (short) ((~seedIntAN | 0xffff93b7) & (seedIntAN | 0x6c48));
        int[] runningValArrY = new int[4];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            // (AM & pos) + (AM | pos) is AM + pos; the next two lines add AN the same way, giving
            // offset - (AM + pos) + AN.
            int seedC0 = offset - ((secretKeyAM & outCursor) + (secretKeyAM | outCursor));
            int seedD1 = seedC0 & secretKeyAN;
            int seedC1 = seedC0 | secretKeyAN;
            runningValArrY[outCursor] = tables.transform(seedD1 + seedC1);
            ++outCursor;
        }
        decodedTextXo = new String(runningValArrY, 0, outCursor);
        int seedIntAO = MersenneTwister.nextInt();
        short secretKeyAO = (short) ((~seedIntAO | 0x6ffe) & (seedIntAO | 0xffff9001));
        // Two one-call decoders; the second key is the low 16 bits of x XOR 0xcbcb.
        decodedTextXo2 = StringCipher.decrypt("", secretKeyAO);
        decodedTextZQ = CardInterfaceAdapter.decrypt("", (short) (SeedGenerator.nextInt() ^ 0xffffcbcb));
        // Key is the low 16 bits of x XOR 0xd5e8.
        short secretKeyAP = (short) (RandomSource2.nextRandom() ^ 0xffffd5e8);
        int[] runningValArrZ = new int[2];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            int doubled = secretKeyAP + secretKeyAP;
            // Twice the key and the raw position go to decodeCombined with the offset.
            runningValArrZ[outCursor] = ReflectionHelper.decodeCombined(doubled, outCursor, offset, tables);
            ++outCursor;
        }
        decodedTextQo = new String(runningValArrZ, 0, outCursor);
        int seedIntAQ = SecureRandomSource.nextInt2();
        // Key AQ is x XOR 0x623f; key AR is x XOR 0x6f87.
        short secretKeyAQ = (short) (~seedIntAQ & 0x623f | ~0x623f & seedIntAQ);
        short secretKeyAR = (short) (SecureRandomSource.nextInt2() ^ 0x6f87);
        int[] runningValArrAA = new int[3];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            short seedA0 = ReflectiveLoader.table[outCursor % ReflectiveLoader.table.length];
            int prod = outCursor * secretKeyAR;
            int addA = secretKeyAQ + prod;
            // The mask is table[pos] XOR (AQ + pos * AR), subtracted from the offset.
            int mask = (seedA0 | addA) & (~seedA0 | ~addA);
            runningValArrAA[outCursor] = tables.transform(offset - mask);
            ++outCursor;
        }
        decodedTextYg2 = new String(runningValArrAA, 0, outCursor);
        short secretKeyAS = (short) (RandomSource.nextSeedInt() ^ 0x465d);
        int seedIntAT = RandomSource.nextSeedInt();
        // Key AS is x XOR 0x465d; key AT is x XOR 0x63f3.
        short secretKeyAT = (short) (~seedIntAT & 0x63f3 | ~0x63f3 & seedIntAT);
        int[] runningValArrAB = new int[4];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            int prod = outCursor * secretKeyAT;
            // The mask is (pos * AT) XOR AS, subtracted from the offset.
            int mask = (prod | secretKeyAS) & (~prod | ~secretKeyAS);
            runningValArrAB[outCursor] = tables.transform(offset - mask);
            ++outCursor;
        }
        decodedTextJg = new String(runningValArrAB, 0, outCursor);
        // Key AU is x XOR 0xf9c6; key AV is x XOR 0xdafd.
        short secretKeyAU = (short) (SeedGenerator.nextInt() ^ 0xfffff9c6);
        short secretKeyAV = (short) (SeedGenerator.nextInt() ^ 0xffffdafd);
        int[] runningValArrAC = new int[4];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            int seedA0 = secretKeyAU + outCursor;
            // AND-plus-OR is plain addition twice here, so the result is offset + AU + pos + AV.
            int combined = (seedA0 & offset) + (offset | seedA0);
            int seedD1 = combined & secretKeyAV;
            int seedC1 = combined | secretKeyAV;
            runningValArrAC[outCursor] = tables.transform(seedD1 + seedC1);
            ++outCursor;
        }
        decodedTextWg = new String(runningValArrAC, 0, outCursor);
        // Key is the low 16 bits of x XOR 0xa973; the combined value below is key + pos.
        short secretKeyAW = (short) (RandomSource2.nextRandom() ^ 0xffffa973);
        int[] runningValArrAD = new int[2];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            int combined = (secretKeyAW & outCursor) + (secretKeyAW | outCursor);
            runningValArrAD[outCursor] = tables.transform(combined + offset);
            ++outCursor;
        }
        decodedTextJg2 = new String(runningValArrAD, 0, outCursor);
        int seedIntAX = SeedGenerator.nextInt();
        // Key AX is x XOR 0x9e4c; key AY is x XOR 0xb388.
        short secretKeyAX = (short) (~seedIntAX & ~0x61b3 | 0x61b3 & seedIntAX);
        short secretKeyAY = (short) (SeedGenerator.nextInt() ^ 0xffffb388);
        int[] runningValArrAE = new int[3];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            int seedA0 = outCursor * secretKeyAY;
            // This is (pos * AY) XOR AX; the AND-plus-OR on the next line adds it to the offset.
            int mixed = (~seedA0 | ~secretKeyAX) & (seedA0 | secretKeyAX);
            runningValArrAE[outCursor] = tables.transform((mixed & offset) + (offset | mixed));
            ++outCursor;
        }
        decodedTextXQ = new String(runningValArrAE, 0, outCursor);
        // Key AZ is x XOR 0x5398; key BA is x XOR 0x1a31.
        short secretKeyAZ = (short) (LazySlotState.getCachedInt() ^ 0x5398);
        int seedIntBA = LazySlotState.getCachedInt();
        short secretKeyBA = (short) (~seedIntBA & 0x1a31 | ~0x1a31 & seedIntBA);
        int[] runningValArrAF = new int[6];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            int combined = (secretKeyAZ & outCursor) + (secretKeyAZ | outCursor);
            // combined is AZ + pos, and the two arguments, combined & offset and offset |
            // combined, sum to combined + offset.
            runningValArrAF[outCursor] = ReflectionHelper.decodeCombinedKeyed(combined & offset, offset | combined, secretKeyBA, tables);
            ++outCursor;
        }
        decodedTextQo2 = new String(runningValArrAF, 0, outCursor);
        // The first long gives the most significant 64 bits of the UUID, the second the least
        // significant.
        APP_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);
        RANGE_START_A = 14000000;
        RANGE_END_A = 14070925;
        RANGE_START_B = 15000000;
        RANGE_END_B = 15000031;
        int seedIntBB = RandomSource2.nextRandom();
        // Key is the low 16 bits of x XOR 0x9708; the output is the offset minus (key XOR pos).
        short secretKeyBB = (short) ((~seedIntBB | 0x68f7) & (seedIntBB | 0xffff9708));
        int[] runningValArrAG = new int[3];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            runningValArrAG[outCursor] = tables.transform(offset - (secretKeyBB ^ outCursor));
            ++outCursor;
        }
        decodedTextVQ = new String(runningValArrAG, 0, outCursor);
        // Key is the low 16 bits of x XOR 0x4c85; the output is three times the key, plus the
        // position and the offset.
        short secretKeyBC = (short) (SecureRandomSource.nextInt2() ^ 0x4c85);
        int[] runningValArrAH = new int[3];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            int tripled = secretKeyBC + secretKeyBC + secretKeyBC;
            runningValArrAH[outCursor] = tables.transform(tripled + outCursor + offset);
            ++outCursor;
        }
        decodedTextRQ = new String(runningValArrAH, 0, outCursor);
        int seedIntBD = RandomSource.nextSeedInt();
        // Key BD is x XOR 0x41ae; key BE is x XOR 0x3721.
        short secretKeyBD = (short) ((~seedIntBD | 0xffffbe51) & (seedIntBD | 0x41ae));
        short secretKeyBE = (short) (RandomSource.nextSeedInt() ^ 0x3721);
        int[] runningValArrAI = new int[3];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            short seedA0 = ReflectiveLoader.table[outCursor % ReflectiveLoader.table.length];
            int prod = outCursor * secretKeyBE;
            int seedA = secretKeyBD + secretKeyBD;
            int seedB0 = seedA + prod;
            // The mask is table[pos] XOR (2 * BD + pos * BE), and the AND-plus-OR on the next line
            // adds it to the offset.
            int mask = (~seedA0 | ~seedB0) & (seedA0 | seedB0);
            runningValArrAI[outCursor] = tables.transform((mask & offset) + (offset | mask));
            ++outCursor;
        }
        decodedTextFQ = new String(runningValArrAI, 0, outCursor);
        // Key is the low 16 bits of x XOR 0x52e0.
        short secretKeyBF = (short) (LazySlotState.getCachedInt() ^ 0x52e0);
        int[] runningValArrAJ = new int[3];
        rd = new StringCodeReader("");
        outCursor = 0;
        while (rd.hasMore()) {
            int cp = rd.readCodePoint();
            IntCodec tables = IntCodec.select(cp);
            int offset = tables.offset(cp);
            int tripled = secretKeyBF + secretKeyBF + secretKeyBF;
            // The AND and OR of three times the key with the position go to decodeCombined as two
            // separate arguments.
            runningValArrAJ[outCursor] = ReflectionHelper.decodeCombined(tripled & outCursor, tripled | outCursor, offset, tables);
            ++outCursor;
        }
        // The last field to be set; until this line finishes, reads of these fields from another
        // thread wait on class initialisation.
        decodedTextMQ = new String(runningValArrAJ, 0, outCursor);
    }
}
