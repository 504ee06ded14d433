/*
 * Holds a text resource in one of two forms and also builds a NullPointerException whose stack
 * trace is assembled by reflection. The byte-array constructor reads a flag bit from the first
 * byte and three header values through EndianInputStream. getText then either fetches bytes
 * through ReflectiveLoader.loadBytes or reads the array from index 1 up to a zero byte. The String
 * constructor instead sets up a one-way code-point cursor that hasNext and next walk through. The
 * static createFaultError uses no instance state: it decodes names, resolves classes and calls
 * constructors to make 19 frames, installs them on the exception and returns it, and any Throwable
 * leaves through rethrow unchecked.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * テキスト資源を表すクラス
 */
public class EncodedText {

    /**
     * 資源の全バイト列
     */
    public final byte[] data;

    /**
     * Second value read by readUint32 in the byte constructor, and zero in the String form.
     * getText narrows it with an int cast to get the length argument for loadBytes, so a value of
     * 2^31 or more wraps negative.
     */
    public final long bodyLength;

    /**
     * First value read by readUint32 in the byte constructor, and zero in the String form; the
     * methods of this class only store it.
     */
    public final long headerLength;

    /**
     * Third value read by readUint32 in the byte constructor, and zero in the String form. In the
     * compressed branch getText passes it as the first argument to ReflectiveLoader.loadBytes, so
     * it acts as a locator there, whatever its name says.
     */
    public final long checksum;

    /**
     * Low bit of the first byte of the resource, and false in the String form; it alone chooses
     * which branch getText takes.
     */
    private final boolean compressed;

    /**
     * テキスト資源データを得る。
     * @param data 資源のバイト列
     */
    public EncodedText(byte[] data, boolean bigEndian, boolean signed) throws IOException {
        // 先頭バイトの最下位ビットがフラグ
        text = "";
        // The first byte is promoted to int before the mask, so a negative byte still yields just
        // its low bit: 0x03 gives 1 and sets the flag, 0x02 gives 0, and (byte) 0x81, which is
        // -127, also gives 1. An empty array throws ArrayIndexOutOfBoundsException here, before
        // any field is set, so the array must hold at least one byte.
        compressed = (data[0] & 1) == 1;
        // The clone is taken so that later writes to the caller's array do not show up in
        // this.data or in getText's uncompressed branch.
        this.data = data.clone();
        // Both flags go to EndianInputStream unchanged. This class never reads them again, so
        // their effect is limited to the three values read next.
        EndianInputStream eis = new EndianInputStream(data, bigEndian, signed);
        // The three values come one after another from the same stream object, so the order of
        // these lines decides which field gets which value. Any IOException from the reads leaves
        // the constructor, and no object is made.
        headerLength = eis.readUint32();
        bodyLength = eis.readUint32();
        checksum = eis.readUint32();
    }

    /**
     * Source of code points for hasNext and next. Being final, it has to be set by both
     * constructors; the byte constructor sets it too, even though that form is not meant to be
     * walked.
     */
    private final String text;
    /**
     * Index in UTF-16 char units, not a count of code points. After "a" followed by one
     * supplementary character has been fully read, it is 3, not 2. It starts at 0, only ever moves
     * forward and has no reset, so each instance can be walked once.
     */
    private int position;

    /** A reader over the code points of a protected string (the string protector's keys are applied elsewhere). */
    public EncodedText(String text) {
        // No null check is made here. A null text only fails later, when hasNext calls length().
        this.text = text;
        // The byte-side fields are set to null, zero and false so that every final field is set.
        // Calling getText on this form therefore takes the uncompressed branch and throws
        // NullPointerException on this.data.length.
        this.data = null;
        this.bodyLength = 0;
        this.headerLength = 0;
        this.checksum = 0;
        this.compressed = false;
    }

    public boolean hasNext() {
        // Compares the char index with the char length, so the check stays correct when next has
        // stepped over a two-char surrogate pair.
        return position < text.length();
    }

    public int next() {
        // codePointAt joins a high and low surrogate into one value. An unpaired surrogate comes
        // back as it is. Calling next without hasNext having returned true throws
        // StringIndexOutOfBoundsException.
        int codePoint = text.codePointAt(position);
        // Advances by 2 for a supplementary code point and by 1 otherwise. For "a" followed by
        // U+1F600, the first call returns 0x61 and leaves position at 1, and the second returns
        // 0x1F600 and leaves it at 3.
        position += Character.charCount(codePoint);
        return codePoint;
    }

    /**
     * 復号したクラス名・メソッド名・ファイル名から StackTraceElement を組み立て、
     * それをスタックトレースに持つ NullPointerException を返す。
     */
    public static RuntimeException createFaultError() {
        // Everything sits inside one try so that checked reflection failures, such as
        // ClassNotFoundException, NoSuchMethodException or IllegalAccessException, and the
        // unwrapped constructor causes all reach the single catch at the end and leave through
        // rethrow without a throws clause.
        try {
            int seed = EnvironmentSeed.getSeedInt();
            // The expression ~seed & ~K | K & seed sets a bit wherever seed and K agree, so it
            // equals ~(seed ^ K). The cast to short keeps the low 16 bits, and a result with bit
            // 15 set becomes negative when widened back to int in the sums below.
            short key = (short) (~seed & ~0x598a | 0x598a & seed);
            // The fixed capacity is a limit: a reader that yields more code points than the array
            // holds throws ArrayIndexOutOfBoundsException at the store.
            int[] codes = new int[74];
            // Each block below follows the same pattern. A StringCodeReader hands out code points
            // through hasMore and readCodePoint. CharCodec.select picks a codec for each code
            // point. The codec's offset is shifted by a key and the running index, and the codec's
            // transform turns it back into a code point stored at that index.
            StringCodeReader reader = new StringCodeReader("");
            int count = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                // The loop from here adds count to key without using +. The XOR gives the sum
                // without carries, the AND shifted left gives the carries, and it repeats until no
                // carry is left. For key 5 and count 3: (6, carry 2), then (4, carry 4), then (0,
                // carry 8), then (8, carry 0), so the sum is 8.
                int sum = key;
                int carry = count;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                // Each code point is taken down by key plus its own index, so equal input code
                // points at different positions are shifted by different amounts.
                codes[count] = codec.transform(offset - sum);
                count++;
            }
            // The String(int[], int, int) constructor reads code points, not chars, and uses only
            // the count entries actually filled. A value that is not a valid code point throws
            // IllegalArgumentException, which the outer catch passes on.
            String message = new String(codes, 0, count);
            // The exception is created here, so its trace at first is the real call stack;
            // setStackTrace near the end replaces that trace with the built frames.
            NullPointerException exception = new NullPointerException(message);
            int seed1 = EnvironmentSeed.getSeedInt();
            // key2 uses the same agree-bits form as above, with its own constant. key3 is the seed
            // XORed with a constant, and only the low 16 bits are kept.
            short key2 = (short) (~seed1 & ~0x61be | 0x61be & seed1);
            short key3 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffff9e77);
            int[] codes1 = new int[19];
            StringCodeReader reader1 = new StringCodeReader("");
            int count1 = 0;
            while (reader1.hasMore()) {
                int codePoint = reader1.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                // Subtracts key2 plus the index first. The carry loop below then adds key3 back
                // in, so the stored value is offset - (key2 + count1) + key3 before transform.
                int sum = codec.offset(codePoint) - (key2 + count1);
                int carry = key3;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = partial;
                }
                codes1[count1] = codec.transform(sum);
                // (c | 1) + (c & 1) equals c + 1. For c = 2 it gives 3 + 0 = 3, and for c = 3 it
                // gives 3 + 1 = 4, so this is a plain increment.
                count1 = (count1 | 1) + (count1 & 1);
            }
            String className0 = new String(codes1, 0, count1);
            int seed2 = SeedGenerator.nextInt();
            // The seed here comes from SeedGenerator rather than EnvironmentSeed, and the key is
            // made from a fresh call instead of reusing an earlier seed.
            short key5 = (short) (~seed2 & ~0x3d00 | 0x3d00 & seed2);
            int[] codes2 = new int[30];
            StringCodeReader reader2 = new StringCodeReader("");
            int count2 = 0;
            while (reader2.hasMore()) {
                int codePoint = reader2.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                // ReflectiveLoader.scratch is read once per code point and indexed with count2
                // modulo its length, so the index wraps. The table has to be non-null and
                // non-empty: a null table throws NullPointerException, and a zero length makes the
                // % throw ArithmeticException.
                short[] table = ReflectiveLoader.scratch;
                short mask = table[count2 % table.length];
                // shift is key5 + key5 + count2, that is twice the key plus the index. For key5 =
                // 7 and count2 = 2 it is 16.
                int shift = key5 + key5 + count2;
                // ~mask & shift | ~shift & mask is a bitwise XOR of mask and shift.
                int mixed = ~mask & shift | ~shift & mask;
                // (a & b) + (a | b) equals a + b, so the codec gets offset + mixed. For 6 and 3
                // this is 2 + 7 = 9.
                codes2[count2] = codec.transform((mixed & offset) + (offset | mixed));
                // This step loop is the carry adder with 1 as the addend, so it raises count2 by
                // exactly one after each store.
                int step = 1;
                while (step != 0) {
                    int partial = count2 ^ step;
                    step = (count2 & step) << 1;
                    count2 = partial;
                }
            }
            String methodName0 = new String(codes2, 0, count2);
            int seed3 = MersenneTwister.nextInt();
            // Unlike the names built inline, the file name for the first frames comes straight
            // from CardInterfaceAdapter.decrypt. Its key uses (~s | K) & (s | ~K), which, like the
            // form above, keeps the bits where seed and K agree.
            String fileName0 = CardInterfaceAdapter.decrypt("",
                    (short) ((~seed3 | 0x482e) & (seed3 | 0xffffb7d1)));
            int seed4 = EnvironmentSeed.getSeedInt();
            short key8 = (short) (~seed4 & ~0x2221 | 0x2221 & seed4);
            int[] codes3 = new int[27];
            StringCodeReader reader3 = new StringCodeReader("");
            int count3 = 0;
            while (reader3.hasMore()) {
                int codePoint = reader3.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                // The mixing arithmetic for this block is inside
                // SoftPosHelpers.subtractSumAndTransform. It is given key8 twice, the index, the
                // codec offset and the codec, and its result is stored directly.
                codes3[count3] = SoftPosHelpers.subtractSumAndTransform(key8, key8, count3, codec.offset(codePoint), codec);
                int step = 1;
                while (step != 0) {
                    int partial = count3 ^ step;
                    step = (count3 & step) << 1;
                    count3 = partial;
                }
            }
            // decodeClass gets the start 0, the filled count and the code array. The Class it
            // returns is used as the type whose four-argument constructor makes the first frame.
            Class type0 = ReflectionHelper.decodeClass(0, count3, codes3);
            // Class.forName throws ClassNotFoundException for an unknown name. That exception goes
            // to the outer catch and out through rethrow, so no exception object is returned.
            Class type1 = Class.forName(SpecHelper.decode("", (short) (LazySlotState.getCachedInt() ^ 2),
                    (short) (LazySlotState.getCachedInt() ^ 0x2f0)));
            short key9 = (short) (SeededRandom.getIntValue() ^ 0xffffbf5a);
            short key10 = (short) (SeededRandom.getIntValue() ^ 0xffffd014);
            int[] codes4 = new int[16];
            StringCodeReader reader4 = new StringCodeReader("");
            int count4 = 0;
            while (reader4.hasMore()) {
                int codePoint = reader4.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                // Multiplication binds tighter than XOR, so this is offset - ((count4 * key10) ^
                // key9). The shift grows with the index times key10 before the XOR mixes in key9.
                codes4[count4] = codec.transform(codec.offset(codePoint) - (count4 * key10 ^ key9));
                count4++;
            }
            // The four parameter types must match a declared public constructor exactly. Three are
            // reference types resolved at run time, and the fourth is the primitive int.
            Class[] parameterTypes0 = new Class[4];
            parameterTypes0[0] = type1;
            parameterTypes0[1] = ReflectionHelper.decodeClass(0, count4, codes4);
            int seed5 = SeedGenerator.nextInt();
            int seed6 = SeedGenerator.nextInt();
            parameterTypes0[2] = Class.forName(StringDecoder.decodeWithOffset("", (short) ((~seed5 | 0x4b55) & (seed5 | 0xffffb4aa)),
                    (short) (~seed6 & ~0x2a9b | 0x2a9b & seed6)));
            // int.class, not Integer.class, is needed because getConstructor matches primitive
            // parameters only by their primitive Class. newInstance later unboxes the Integer
            // argument into it.
            Class<Integer> intType = int.class;
            parameterTypes0[3] = intType;
            // The argument order is declaring class, method, file and then an int. That is the
            // slot order of StackTraceElement's four-argument constructor, so 251 becomes this
            // frame's line number.
            Object[] arguments0 = {className0, methodName0, fileName0, 251};
            // getConstructor finds only public constructors. If no match exists it throws
            // NoSuchMethodException, which is passed on by the outer catch.
            Constructor constructor = type0.getConstructor(parameterTypes0);
            Object instance;
            try {
                // setAccessible is called before newInstance on every constructor, so no access
                // check from this class is needed for the call to succeed.
                constructor.setAccessible(true);
                instance = constructor.newInstance(arguments0);
            } catch (InvocationTargetException ex) {
                // newInstance wraps anything the constructor throws in InvocationTargetException.
                // Throwing getCause() makes the constructor's own exception reach the caller in
                // place of the wrapper.
                throw ex.getCause();
            }
            // The cast throws ClassCastException if the resolved type does not produce a
            // StackTraceElement. Each of the 19 frames below relies on the same cast.
            StackTraceElement frame0 = (StackTraceElement) instance;
            short key11 = (short) (SeedSource.current() ^ 0xffffb6e1);
            int[] codes5 = new int[3];
            StringCodeReader reader5 = new StringCodeReader("");
            int count5 = 0;
            while (reader5.hasMore()) {
                int codePoint = reader5.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                // transformWithIndex gets key11, the index, the offset and the codec, and does the
                // key mixing and the transform in one call.
                codes5[count5] = ReflectionHelper.transformWithIndex(key11, count5, codec.offset(codePoint), codec);
                count5++;
            }
            String methodName1 = new String(codes5, 0, count5);
            int seed7 = SeedSource.current();
            // The owner type and the first parameter type of the second frame are both resolved
            // from decoded names. Each key pair comes from two separate SeedSource calls.
            Class<?> type3 = Class.forName(GkInvokeTask.decodeString("",
                    (short) (~seed7 & ~0x492b | 0x492b & seed7), (short) (SeedSource.current() ^ 0xffffa420)));
            int seed8 = SeedSource.current();
            int seed9 = SeedSource.current();
            Class type4 = Class.forName(StringCipher.decrypt("", (short) (~seed8 & ~0x79cc | 0x79cc & seed8),
                    (short) ((~seed9 | 0x4768) & (seed9 | 0xffffb897))));
            int seed10 = LazySlotState.getCachedInt();
            // ~s & K | ~K & s is plain XOR with the constant, unlike the agree-bits forms above.
            short key13 = (short) (~seed10 & 0x21ee | ~0x21ee & seed10);
            int[] codes6 = new int[16];
            StringCodeReader reader6 = new StringCodeReader("");
            int count6 = 0;
            while (reader6.hasMore()) {
                int codePoint = reader6.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                // The stored value is offset minus (key13 XOR index). XOR makes each index shift
                // the key by flipping bits instead of adding to it.
                codes6[count6] = codec.transform(codec.offset(codePoint) - (key13 ^ count6));
                count6++;
            }
            Class type5 = ReflectionHelper.decodeClass(0, count6, codes6);
            int seed11 = SeedValue.current();
            short key14 = (short) (~seed11 & 0x416 | ~0x416 & seed11);
            int[] codes7 = new int[16];
            StringCodeReader reader7 = new StringCodeReader("");
            int count7 = 0;
            while (reader7.hasMore()) {
                int codePoint = reader7.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                // With sum and carry both starting at key14, the first XOR gives 0 and the carry
                // is the key shifted left, so the loop yields twice key14. For key 3: (0, carry
                // 6), then (6, carry 0), giving 6.
                int carry = key14;
                int sum = carry;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = partial;
                }
                // Adding key14 once more through the (a & b) + (a | b) identity makes doubled
                // three times key14. For key 3 this is 9.
                int doubled = (sum & key14) + (sum | key14);
                // The AND and OR of doubled and the index are passed separately. Together they add
                // up to doubled + count7, because (a & b) + (a | b) = a + b.
                codes7[count7] = ReflectionHelper.transformWithIndex(doubled & count7, doubled | count7, offset, codec);
                int step = 1;
                while (step != 0) {
                    int partial = count7 ^ step;
                    step = (step & count7) << 1;
                    count7 = partial;
                }
            }
            Class[] parameterTypes1 = {type4, type5, ReflectionHelper.decodeClass(0, count7, codes7), intType};
            Object[] arguments1 = {className0, methodName1, fileName0, 304};
            Constructor<?> constructor1 = type3.getConstructor(parameterTypes1);
            Object instance1;
            try {
                constructor1.setAccessible(true);
                instance1 = constructor1.newInstance(arguments1);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            StackTraceElement frame1 = (StackTraceElement) instance1;
            int seed12 = MersenneTwister.nextInt();
            int seed13 = MersenneTwister.nextInt();
            // The class name of the third and fourth frames is built by OffsetDecoder from two
            // keys. Each key uses a different one of the agree-bits forms.
            String className2 = OffsetDecoder.decode("",
                    (short) (~seed12 & ~0x5704 | 0x5704 & seed12), (short) ((~seed13 | 0x8b2) & (seed13 | 0xfffff74d)));
            short key16 = (short) (LazySlotState.getCachedInt() ^ 0x59f3);
            int[] codes8 = new int[17];
            StringCodeReader reader8 = new StringCodeReader("");
            int count8 = 0;
            while (reader8.hasMore()) {
                int codePoint = reader8.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                // sum starts at 2 * key16 and the carry loop adds key16 again, so it reaches 3 *
                // key16. For key 4 this is 12.
                int sum = key16 + key16;
                int carry = key16;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = partial;
                }
                // step is declared here but used only after the store, as the addend of the
                // increment loop at the end of the body.
                int step = 1;
                // This second carry loop adds the index, so each code point is shifted down by 3 *
                // key16 + count8.
                int indexCarry = count8;
                while (indexCarry != 0) {
                    int partial = sum ^ indexCarry;
                    indexCarry = (sum & indexCarry) << 1;
                    sum = partial;
                }
                codes8[count8] = codec.transform(offset - sum);
                while (step != 0) {
                    int partial = count8 ^ step;
                    step = (count8 & step) << 1;
                    count8 = partial;
                }
            }
            String methodName2 = new String(codes8, 0, count8);
            int seed14 = SeedGenerator.nextInt();
            short key18 = (short) (~seed14 & ~0x16ac | 0x16ac & seed14);
            int[] codes9 = new int[13];
            StringCodeReader reader9 = new StringCodeReader("");
            int count9 = 0;
            while (reader9.hasMore()) {
                int codePoint = reader9.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                // mixed is count9 XOR key18 in the and-not form. The store then adds it to the
                // offset through the and/or sum identity.
                int mixed = ~count9 & key18 | ~key18 & count9;
                codes9[count9] = codec.transform((mixed & offset) + (offset | mixed));
                count9++;
            }
            // The file name shared by the third, fourth and fifth frames comes from here.
            String fileName2 = new String(codes9, 0, count9);
            short key20 = (short) (SeedValue.current() ^ 0x5d87);
            int[] codes10 = new int[27];
            StringCodeReader reader10 = new StringCodeReader("");
            int count10 = 0;
            while (reader10.hasMore()) {
                int codePoint = reader10.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] table = ReflectiveLoader.scratch;
                short mask = table[count10 % table.length];
                // sum becomes key20 + count10. The store subtracts sum XOR mask, where mask is the
                // scratch entry at the index wrapped by the table length.
                int sum = key20;
                int carry = count10;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = partial;
                }
                codes10[count10] = codec.transform(offset - (sum & ~mask | ~sum & mask));
                // (c & 1) + (c | 1) is the same one-step increment as its mirror form (c | 1) + (c
                // & 1).
                count10 = (count10 & 1) + (count10 | 1);
            }
            Class type6 = ReflectionHelper.decodeClass(0, count10, codes10);
            short key21 = (short) (SeedSource.current() ^ 0xffffaa3d);
            short key22 = (short) (SeedSource.current() ^ 0xffffb533);
            int[] codes11 = new int[16];
            StringCodeReader reader11 = new StringCodeReader("");
            int count11 = 0;
            while (reader11.hasMore()) {
                int codePoint = reader11.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                // SoftPosHelpers.transformWithFactor gets two keys, the index, the offset and the
                // codec. The way it combines them is inside that helper.
                codes11[count11] = SoftPosHelpers.transformWithFactor(key21, count11, codec.offset(codePoint), key22, codec);
                count11 = (count11 | 1) + (count11 & 1);
            }
            Class type7 = ReflectionHelper.decodeClass(0, count11, codes11);
            int seed15 = SeedSource.current();
            short key23 = (short) (~seed15 & ~0x1db1 | 0x1db1 & seed15);
            int[] codes12 = new int[16];
            StringCodeReader reader12 = new StringCodeReader("");
            int count12 = 0;
            while (reader12.hasMore()) {
                int codePoint = reader12.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                // key23 & count12 and key23 | count12 add up to key23 + count12. The helper
                // receives the two parts instead of the sum.
                codes12[count12] = ReflectionHelper.transformWithSum(key23 & count12, key23 | count12, codec.offset(codePoint), codec);
                int step = 1;
                while (step != 0) {
                    int partial = count12 ^ step;
                    step = (step & count12) << 1;
                    count12 = partial;
                }
            }
            Class[] parameterTypes2 = new Class[4];
            parameterTypes2[0] = type7;
            parameterTypes2[1] = ReflectionHelper.decodeClass(0, count12, codes12);
            short key24 = (short) (SeedState.current() ^ 0x5411);
            int seed16 = SeedState.current();
            // PairDecoder gets key24 directly and a second key XORed from a new SeedState call.
            // The class it names fills the third parameter slot.
            parameterTypes2[2] = Class.forName(PairDecoder.decode("", key24,
                    (short) (~seed16 & 0x78e0 | ~0x78e0 & seed16)));
            parameterTypes2[3] = intType;
            Object[] arguments2 = {className2, methodName2, fileName2, 7231};
            Constructor constructor2 = type6.getConstructor(parameterTypes2);
            Object instance2;
            try {
                constructor2.setAccessible(true);
                instance2 = constructor2.newInstance(arguments2);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            StackTraceElement frame2 = (StackTraceElement) instance2;
            int seed17 = SeededRandom.getIntValue();
            // (~s | K) & (s | ~K) keeps the bits where seed and K agree. Here ~K is written out as
            // the second constant.
            short key25 = (short) ((~seed17 | 0x3e13) & (seed17 | 0xffffc1ec));
            int[] codes13 = new int[17];
            StringCodeReader reader13 = new StringCodeReader("");
            int count13 = 0;
            while (reader13.hasMore()) {
                int codePoint = reader13.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] table = ReflectiveLoader.scratch;
                short mask = table[count13 % table.length];
                // The carry loop starting from equal sum and carry doubles key25. The next loop
                // then adds the index, giving 2 * key25 + count13.
                int carry = key25;
                int sum = carry;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                int indexCarry = count13;
                while (indexCarry != 0) {
                    int partial = sum ^ indexCarry;
                    indexCarry = (indexCarry & sum) << 1;
                    sum = partial;
                }
                // (~mask | ~sum) & (mask | sum) is mask XOR sum, and that result is added to the
                // offset, not subtracted from it.
                codes13[count13] = codec.transform(((~mask | ~sum) & (mask | sum)) + offset);
                count13++;
            }
            String methodName3 = new String(codes13, 0, count13);
            int seed18 = SeededRandom.getIntValue();
            short key27 = (short) ((~seed18 | 0x4c5) & (seed18 | 0xfffffb3a));
            int[] codes14 = new int[27];
            StringCodeReader reader14 = new StringCodeReader("");
            int count14 = 0;
            while (reader14.hasMore()) {
                int codePoint = reader14.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                // As in the previous block, sum ends as 2 * key27 + count14, but no scratch mask
                // is mixed in this time.
                int carry = key27;
                int sum = carry;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                int indexCarry = count14;
                while (indexCarry != 0) {
                    int partial = sum ^ indexCarry;
                    indexCarry = (indexCarry & sum) << 1;
                    sum = partial;
                }
                // The stored value before transform is sum + offset, written with the and/or
                // identity. For sum 5 and offset 2 it is (0) + (7) = 7.
                codes14[count14] = codec.transform((sum & offset) + (offset | sum));
                count14 = (count14 | 1) + (count14 & 1);
            }
            Class type8 = ReflectionHelper.decodeClass(0, count14, codes14);
            short key28 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffc802);
            int[] codes15 = new int[16];
            StringCodeReader reader15 = new StringCodeReader("");
            int count15 = 0;
            while (reader15.hasMore()) {
                int codePoint = reader15.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                // sum begins as 2 * key28 and the loop adds the index. The store then subtracts it
                // from the offset.
                int sum = key28 + key28;
                int carry = count15;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = partial;
                }
                int step = 1;
                codes15[count15] = codec.transform(offset - sum);
                while (step != 0) {
                    int partial = count15 ^ step;
                    step = (count15 & step) << 1;
                    count15 = partial;
                }
            }
            Class type9 = ReflectionHelper.decodeClass(0, count15, codes15);
            short key29 = (short) (SeedSource.current() ^ 0xffff875e);
            int seed19 = SeedSource.current();
            short key30 = (short) (~seed19 & ~0x297 | 0x297 & seed19);
            int[] codes16 = new int[16];
            StringCodeReader reader16 = new StringCodeReader("");
            int count16 = 0;
            while (reader16.hasMore()) {
                int codePoint = reader16.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] table = ReflectiveLoader.scratch;
                short mask = table[count16 % table.length];
                // product grows with the index times key30. shift adds key29 to it through the
                // and/or identity, and the store subtracts shift XOR mask.
                int product = count16 * key30;
                int shift = (product & key29) + (product | key29);
                codes16[count16] = codec.transform(offset - (~mask & shift | ~shift & mask));
                int step = 1;
                while (step != 0) {
                    int partial = count16 ^ step;
                    step = (step & count16) << 1;
                    count16 = partial;
                }
            }
            Class type10 = ReflectionHelper.decodeClass(0, count16, codes16);
            short key31 = (short) (MersenneTwister.nextInt() ^ 0xffffabf6);
            int seed20 = MersenneTwister.nextInt();
            short key32 = (short) ((~seed20 | 0xf44) & (seed20 | 0xfffff0bb));
            int[] codes17 = new int[16];
            StringCodeReader reader17 = new StringCodeReader("");
            int count17 = 0;
            while (reader17.hasMore()) {
                int codePoint = reader17.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int product = count17 * key32;
                // (p | k) & (~p | ~k) is p XOR k, so the shift is (count17 * key32) XOR key31.
                codes17[count17] = codec.transform(offset - ((product | key31) & (~product | ~key31)));
                count17 = (count17 & 1) + (count17 | 1);
            }
            Class[] parameterTypes3 = {type9, type10, ReflectionHelper.decodeClass(0, count17, codes17), intType};
            Object[] arguments3 = {className2, methodName3, fileName2, 7290};
            Constructor constructor3 = type8.getConstructor(parameterTypes3);
            Object instance3;
            try {
                constructor3.setAccessible(true);
                instance3 = constructor3.newInstance(arguments3);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            StackTraceElement frame3 = (StackTraceElement) instance3;
            int seed21 = SeededRandom.getIntValue();
            short key33 = (short) ((~seed21 | 0xe0d) & (seed21 | 0xfffff1f2));
            short key34 = (short) (SeededRandom.getIntValue() ^ 0xffffc7df);
            int[] codes18 = new int[13];
            StringCodeReader reader18 = new StringCodeReader("");
            int count18 = 0;
            while (reader18.hasMore()) {
                int codePoint = reader18.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                // sum is key33 + count18, and total then adds the offset. The key34 carry loop
                // adds key34 on top, so the stored value is offset + key33 + count18 + key34.
                int sum = key33;
                int carry = count18;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                int total = (sum & offset) + (offset | sum);
                int keyCarry = key34;
                while (keyCarry != 0) {
                    int partial = total ^ keyCarry;
                    keyCarry = (keyCarry & total) << 1;
                    total = partial;
                }
                codes18[count18] = codec.transform(total);
                count18++;
            }
            String methodName4 = new String(codes18, 0, count18);
            int seed22 = SeededRandom.getIntValue();
            short key36 = (short) ((~seed22 | 0x67cf) & (seed22 | 0xffff9830));
            int[] codes19 = new int[37];
            StringCodeReader reader19 = new StringCodeReader("");
            int count19 = 0;
            while (reader19.hasMore()) {
                int codePoint = reader19.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int sum = key36;
                int carry = count19;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                // The stored value before transform is offset + key36 + count19. Index and offset
                // are combined with the same and/or sum identity used elsewhere.
                codes19[count19] = codec.transform((sum & offset) + (offset | sum));
                count19 = (count19 | 1) + (count19 & 1);
            }
            String className4 = new String(codes19, 0, count19);
            int seed23 = LazySlotState.getCachedInt();
            // The first constant is the bitwise complement of the second, so (~s | ~K) & (s | K)
            // here is plain seed XOR 0xaa6.
            Class<?> type11 = Class.forName(GkInvokeTask.decodeString("",
                    (short) ((~seed23 | 0xfffff559) & (seed23 | 0xaa6)), (short) (LazySlotState.getCachedInt() ^ 0x37e4)));
            int seed24 = LazySlotState.getCachedInt();
            int seed25 = LazySlotState.getCachedInt();
            Class type12 = Class.forName(StringCipher.decrypt("",
                    (short) ((~seed24 | 0xffffc5db) & (seed24 | 0x3a24)), (short) ((~seed25 | 0xffff8d0a) & (seed25 | 0x72f5))));
            short key38 = (short) (SeedValue.current() ^ 0x82);
            int[] codes20 = new int[16];
            StringCodeReader reader20 = new StringCodeReader("");
            int count20 = 0;
            while (reader20.hasMore()) {
                int codePoint = reader20.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                // (k | c) & (~k | ~c) is key38 XOR count20, and that value is subtracted from the
                // offset.
                codes20[count20] = codec.transform(codec.offset(codePoint) - ((key38 | count20) & (~key38 | ~count20)));
                count20 = (count20 | 1) + (count20 & 1);
            }
            Class type13 = ReflectionHelper.decodeClass(0, count20, codes20);
            int seed26 = EnvironmentSeed.getSeedInt();
            short key39 = (short) (~seed26 & ~0x1c6f | 0x1c6f & seed26);
            int[] codes21 = new int[16];
            StringCodeReader reader21 = new StringCodeReader("");
            int count21 = 0;
            while (reader21.hasMore()) {
                int codePoint = reader21.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                // doubled is 2 * key39, and adding key39 through the and/or identity gives 3 *
                // key39. The carry loop below then adds the index.
                int doubled = key39 + key39;
                int sum = (doubled & key39) + (doubled | key39);
                int carry = count21;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = partial;
                }
                int step = 1;
                int result;
                // This loop adds offset into sum with the carry method and uses up offset. result
                // holds the last sum, so when offset reaches 0 it is 3 * key39 + count21 + offset.
                while (true) {
                    result = sum;
                    if (offset == 0) {
                        break;
                    }
                    sum = result ^ offset;
                    offset = (result & offset) << 1;
                }
                codes21[count21] = codec.transform(result);
                // The increment happens after the store, so the element just written sits at the
                // old count21.
                while (step != 0) {
                    int partial = count21 ^ step;
                    step = (step & count21) << 1;
                    count21 = partial;
                }
            }
            Class[] parameterTypes4 = {type12, type13, ReflectionHelper.decodeClass(0, count21, codes21), intType};
            Object[] arguments4 = {className4, methodName4, fileName2, 8880};
            Constructor<?> constructor4 = type11.getConstructor(parameterTypes4);
            Object instance4;
            try {
                constructor4.setAccessible(true);
                instance4 = constructor4.newInstance(arguments4);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            StackTraceElement frame4 = (StackTraceElement) instance4;
            int seed27 = SeedState.current();
            short key40 = (short) (~seed27 & 0x370f | ~0x370f & seed27);
            int seed28 = SeedState.current();
            short key41 = (short) (~seed28 & 0x5344 | ~0x5344 & seed28);
            int[] codes22 = new int[35];
            StringCodeReader reader22 = new StringCodeReader("");
            int count22 = 0;
            while (reader22.hasMore()) {
                int codePoint = reader22.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] table = ReflectiveLoader.scratch;
                short mask = table[count22 % table.length];
                // shift is count22 * key41 + 2 * key40. sum starts as mask XOR shift, and the loop
                // then adds the offset, so no subtraction is made here.
                int shift = count22 * key41 + (key40 + key40);
                int sum = (~mask | ~shift) & (mask | shift);
                while (offset != 0) {
                    int partial = sum ^ offset;
                    offset = (offset & sum) << 1;
                    sum = partial;
                }
                codes22[count22] = codec.transform(sum);
                count22++;
            }
            String className5 = new String(codes22, 0, count22);
            int seed29 = SeededRandom.getIntValue();
            short key43 = (short) (~seed29 & ~0x4584 | 0x4584 & seed29);
            int[] codes23 = new int[15];
            StringCodeReader reader23 = new StringCodeReader("");
            int count23 = 0;
            while (reader23.hasMore()) {
                int codePoint = reader23.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                // The first carry loop doubles key43, and the second adds key43 again, so sum is 3
                // * key43 before it reaches the helper.
                int carry = key43;
                int sum = carry;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                int keyCarry = key43;
                while (keyCarry != 0) {
                    int partial = sum ^ keyCarry;
                    keyCarry = (keyCarry & sum) << 1;
                    sum = partial;
                }
                // transformWithSum gets 3 * key43 and the index as separate arguments, along with
                // the offset and the codec.
                codes23[count23] = ReflectionHelper.transformWithSum(sum, count23, offset, codec);
                count23++;
            }
            String methodName5 = new String(codes23, 0, count23);
            int seed30 = SeedSource.current();
            short key45 = (short) (~seed30 & ~0x614f | 0x614f & seed30);
            int[] codes24 = new int[27];
            StringCodeReader reader24 = new StringCodeReader("");
            int count24 = 0;
            while (reader24.hasMore()) {
                int codePoint = reader24.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                // mixed is key45 XOR the index. The store adds it to the offset with the and/or
                // identity.
                int mixed = key45 ^ count24;
                codes24[count24] = codec.transform((mixed & offset) + (offset | mixed));
                count24 = (count24 | 1) + (count24 & 1);
            }
            // The file name shared by the sixth to ninth frames is built here.
            String fileName5 = new String(codes24, 0, count24);
            int seed31 = EnvironmentSeed.getSeedInt();
            short key47 = (short) (~seed31 & ~0x3631 | 0x3631 & seed31);
            int[] codes25 = new int[27];
            StringCodeReader reader25 = new StringCodeReader("");
            int count25 = 0;
            while (reader25.hasMore()) {
                int codePoint = reader25.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] table = ReflectiveLoader.scratch;
                short mask = table[count25 % table.length];
                // shift is key47 + count25, made with the and/or identity. The store subtracts
                // shift XOR mask, so the scratch table comes into this block too.
                int shift = (key47 & count25) + (key47 | count25);
                codes25[count25] = codec.transform(offset - (~shift & mask | ~mask & shift));
                int step = 1;
                while (step != 0) {
                    int partial = count25 ^ step;
                    step = (step & count25) << 1;
                    count25 = partial;
                }
            }
            Class type14 = ReflectionHelper.decodeClass(0, count25, codes25);
            int seed32 = LazySlotState.getCachedInt();
            short key48 = (short) (~seed32 & 0x1573 | ~0x1573 & seed32);
            int seed33 = LazySlotState.getCachedInt();
            short key49 = (short) ((~seed33 | 0xffffb0df) & (seed33 | 0x4f20));
            int[] codes26 = new int[16];
            StringCodeReader reader26 = new StringCodeReader("");
            int count26 = 0;
            while (reader26.hasMore()) {
                int codePoint = reader26.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                // This is the same helper as in the type7 block, called with different keys. The
                // result fills the second parameter type of the sixth frame.
                codes26[count26] = SoftPosHelpers.transformWithFactor(key48, count26, codec.offset(codePoint), key49, codec);
                count26++;
            }
            Class type15 = ReflectionHelper.decodeClass(0, count26, codes26);
            int seed34 = EnvironmentSeed.getSeedInt();
            short key50 = (short) ((~seed34 | 0x1146) & (seed34 | 0xffffeeb9));
            int[] codes27 = new int[16];
            StringCodeReader reader27 = new StringCodeReader("");
            int count27 = 0;
            while (reader27.hasMore()) {
                int codePoint = reader27.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                codes27[count27] = ReflectionHelper.transformWithSum(key50 & count27, key50 | count27, codec.offset(codePoint), codec);
                int step = 1;
                while (step != 0) {
                    int partial = count27 ^ step;
                    step = (step & count27) << 1;
                    count27 = partial;
                }
            }
            Class type16 = ReflectionHelper.decodeClass(0, count27, codes27);
            int seed35 = SeededRandom.getIntValue();
            short key51 = (short) ((~seed35 | 0x7ec) & (seed35 | 0xfffff813));
            int seed36 = SeededRandom.getIntValue();
            short key52 = (short) ((~seed36 | 0x261b) & (seed36 | 0xffffd9e4));
            int[] codes28 = new int[16];
            StringCodeReader reader28 = new StringCodeReader("");
            int count28 = 0;
            while (reader28.hasMore()) {
                int codePoint = reader28.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                // shifted is offset - (key51 + count28). key52 is then added back with the and/or
                // identity, so the net shift is key52 - key51 - count28.
                int shifted = codec.offset(codePoint) - ((key51 & count28) + (key51 | count28));
                codes28[count28] = codec.transform((shifted & key52) + (shifted | key52));
                count28++;
            }
            Class[] parameterTypes5 = {type15, type16, ReflectionHelper.decodeClass(0, count28, codes28), intType};
            Object[] arguments5 = {className5, methodName5, fileName5, 962};
            Constructor constructor5 = type14.getConstructor(parameterTypes5);
            Object instance5;
            try {
                constructor5.setAccessible(true);
                instance5 = constructor5.newInstance(arguments5);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            StackTraceElement frame5 = (StackTraceElement) instance5;
            int seed37 = SeedState.current();
            // methodName6 comes straight from MaskDecoder with one agree-bits key. The seventh,
            // eighth and ninth frames share it.
            String methodName6 = MaskDecoder.decode("", (short) (~seed37 & 0x7738 | ~0x7738 & seed37));
            int seed38 = SeedState.current();
            short key54 = (short) (~seed38 & 0x17c8 | ~0x17c8 & seed38);
            int[] codes29 = new int[27];
            StringCodeReader reader29 = new StringCodeReader("");
            int count29 = 0;
            while (reader29.hasMore()) {
                int codePoint = reader29.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                // sum is 2 * key54 + count29. The stored value adds the offset, and the result
                // names the owner type of the seventh frame.
                int sum = key54 + key54;
                int carry = count29;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = partial;
                }
                codes29[count29] = codec.transform((sum & offset) + (offset | sum));
                count29 = (count29 | 1) + (count29 & 1);
            }
            // The array is made here but filled only after all 19 frames exist. Its length must
            // equal the number of frame slots assigned at the end.
            StackTraceElement[] frames = new StackTraceElement[19];
            Class type17 = ReflectionHelper.decodeClass(0, count29, codes29);
            Class[] parameterTypes6 = new Class[4];
            // All three reference parameter types of the seventh frame are resolved from decoded
            // names, and the last slot is again the primitive int.
            parameterTypes6[0] = Class.forName(ShiftDecoder.decode("", (short) (SeedGenerator.nextInt() ^ 0xffffe197)));
            short key55 = (short) (LazySlotState.getCachedInt() ^ 0x7534);
            int seed39 = LazySlotState.getCachedInt();
            parameterTypes6[1] = Class.forName(SpecHelper.decode("", key55, (short) (~seed39 & 0xb5 | ~0xb5 & seed39)));
            short key56 = (short) (LazySlotState.getCachedInt() ^ 0x3d59);
            int seed40 = LazySlotState.getCachedInt();
            parameterTypes6[2] = Class.forName(TableDecoder.decode("", key56,
                    (short) ((~seed40 | 0xffff8d5e) & (seed40 | 0x72a1))));
            parameterTypes6[3] = intType;
            // The seventh, eighth and ninth frames share the class, method and file names. They
            // differ only in their owner type, their parameter types and their lines: 496, 435 and
            // 30.
            Object[] arguments6 = {className5, methodName6, fileName5, 496};
            Constructor constructor6 = type17.getConstructor(parameterTypes6);
            Object instance6;
            try {
                constructor6.setAccessible(true);
                instance6 = constructor6.newInstance(arguments6);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            StackTraceElement frame6 = (StackTraceElement) instance6;
            int seed41 = SeedSource.current();
            int seed42 = SeedSource.current();
            Class<?> type18 = Class.forName(StringDecoder.decodeWithOffset("",
                    (short) (~seed41 & ~0x4fac | 0x4fac & seed41), (short) (~seed42 & ~0x72ea | 0x72ea & seed42)));
            Class[] parameterTypes7 = new Class[4];
            int seed43 = SeedSource.current();
            // decryptSimple takes a single key, while StringCipher.decrypt elsewhere takes two.
            parameterTypes7[0] = Class.forName(StringCipher.decryptSimple("", (short) (~seed43 & ~0x6ead | 0x6ead & seed43)));
            short key57 = (short) (SeedState.current() ^ 0x937);
            int seed44 = SeedState.current();
            parameterTypes7[1] = Class.forName(GkInvokeTask.decodeString("", key57,
                    (short) (~seed44 & 0x633 | ~0x633 & seed44)));
            int seed45 = SeedValue.current();
            parameterTypes7[2] = Class.forName(StringCipher.decrypt("", (short) (~seed45 & 0x2497 | ~0x2497 & seed45),
                    (short) (SeedValue.current() ^ 0x5d52)));
            parameterTypes7[3] = intType;
            Object[] arguments7 = {className5, methodName6, fileName5, 435};
            Constructor<?> constructor7 = type18.getConstructor(parameterTypes7);
            Object instance7;
            try {
                constructor7.setAccessible(true);
                instance7 = constructor7.newInstance(arguments7);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            StackTraceElement frame7 = (StackTraceElement) instance7;
            // The owner type of the ninth frame and its parameter types are all resolved inline
            // with single-key decoders.
            Class<?> type19 = Class.forName(EndianInputStream.decodeName("", (short) (EnvironmentSeed.getSeedInt() ^ 0xffffbbe2)));
            Class[] parameterTypes8 = {Class.forName(ByteDecoder.decode("", (short) (SeedValue.current() ^ 0x25ab))),
                    Class.forName(OffsetDecoder.decode("", (short) (SeededRandom.getIntValue() ^ 0xffffee02),
                    (short) (SeededRandom.getIntValue() ^ 0xffffee6a))),
                    Class.forName(CodeDecoder.decode("", (short) (SeedState.current() ^ 0x1cdf))), intType};
            Object[] arguments8 = {className5, methodName6, fileName5, 30};
            Constructor<?> constructor8 = type19.getConstructor(parameterTypes8);
            Object instance8;
            try {
                constructor8.setAccessible(true);
                instance8 = constructor8.newInstance(arguments8);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            StackTraceElement frame8 = (StackTraceElement) instance8;
            // arguments10 is made before the ninth frame is built, so that the chained assignment
            // below can copy the ninth frame's class name into it.
            Object[] arguments10 = new Object[4];
            Object[] arguments9 = new Object[4];
            // The chained assignment stores the decoded class name in arguments9 and also keeps it
            // in className9, so the tenth frame can reuse it without decoding it again.
            String className9 = (String) (arguments9[0] = TextDecoder.decode("",
                    (short) (MersenneTwister.nextInt() ^ 0xffffbc94)));
            int seed46 = MersenneTwister.nextInt();
            arguments9[1] = LabelDecoder.decode("", (short) (~seed46 & ~0x13e1 | 0x13e1 & seed46));
            String fileName9 = (String) (arguments9[2] = NameDecoder.decode("", (short) (SeedSource.current() ^ 0xffffd4d3),
                    (short) (SeedSource.current() ^ 0xffffbea3)));
            Class<?> type20 = Class.forName(PathDecoder.decode("", (short) (SeedValue.current() ^ 0x7c41)));
            Class[] parameterTypes9 = new Class[4];
            short key60 = (short) (SeedSource.current() ^ 0xffffadce);
            int seed47 = SeedSource.current();
            parameterTypes9[0] = Class.forName(PairDecoder.decode("", key60,
                    (short) (~seed47 & ~0x3561 | 0x3561 & seed47)));
            int seed48 = SeedState.current();
            parameterTypes9[1] = Class.forName(MaskDecoder.decode("",
                    (short) (~seed48 & 0x12b5 | ~0x12b5 & seed48)));
            int seed49 = SeedValue.current();
            parameterTypes9[2] = Class.forName(CardInterfaceAdapter.decrypt("",
                    (short) (~seed49 & 0x3db0 | ~0x3db0 & seed49)));
            parameterTypes9[3] = intType;
            arguments9[3] = 672;
            // The tenth frame gets the same class name as the ninth. Its method name is filled in
            // only after the ninth frame is made.
            arguments10[0] = className9;
            Constructor<?> constructor9 = type20.getConstructor(parameterTypes9);
            Object instance9;
            try {
                constructor9.setAccessible(true);
                instance9 = constructor9.newInstance(arguments9);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            StackTraceElement frame9 = (StackTraceElement) instance9;
            int seed50 = SeedSource.current();
            arguments10[1] = ShiftDecoder.decode("",
                    (short) ((~seed50 | 0x6fc8) & (seed50 | 0xffff9037)));
            // The tenth frame also reuses the ninth frame's file name. Its line, 435, is the same
            // as the eighth frame's line.
            arguments10[2] = fileName9;
            Class<?> type21 = Class.forName(SpecHelper.decode("",
                    (short) (MersenneTwister.nextInt() ^ 0xfffff560), (short) (MersenneTwister.nextInt() ^ 0xffffc933)));
            Class[] parameterTypes10 = new Class[4];
            int seed51 = LazySlotState.getCachedInt();
            int seed52 = LazySlotState.getCachedInt();
            parameterTypes10[0] = Class.forName(TableDecoder.decode("",
                    (short) ((~seed51 | 0xffff8d76) & (seed51 | 0x7289)), (short) (~seed52 & 0x52ff | ~0x52ff & seed52)));
            parameterTypes10[1] = Class.forName(StringDecoder.decodeWithOffset("", (short) (SeededRandom.getIntValue() ^ 0xffffe7f5),
                    (short) (SeededRandom.getIntValue() ^ 0xffffb826)));
            int seed53 = LazySlotState.getCachedInt();
            parameterTypes10[2] = Class.forName(StringCipher.decryptSimple("", (short) (~seed53 & 0x7410 | ~0x7410 & seed53)));
            parameterTypes10[3] = intType;
            arguments10[3] = 435;
            Constructor<?> constructor10 = type21.getConstructor(parameterTypes10);
            Object instance10;
            try {
                constructor10.setAccessible(true);
                instance10 = constructor10.newInstance(arguments10);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            StackTraceElement frame10 = (StackTraceElement) instance10;
            Object[] arguments11 = new Object[4];
            arguments11[0] = GkInvokeTask.decodeString("",
                    (short) (SeedGenerator.nextInt() ^ 0xffffb801), (short) (SeedGenerator.nextInt() ^ 0xffffed60));
            int seed54 = SeedSource.current();
            arguments11[1] = StringCipher.decrypt("", (short) (~seed54 & ~0x7d36 | 0x7d36 & seed54),
                    (short) (SeedSource.current() ^ 0xffff88ba));
            int seed55 = SeedGenerator.nextInt();
            // fileName11 keeps the file name for the twelfth frame through the same chained
            // assignment.
            String fileName11 = (String) (arguments11[2] = EndianInputStream.decodeName("",
                    (short) (~seed55 & ~0x3dbc | 0x3dbc & seed55)));
            int seed56 = SeededRandom.getIntValue();
            Class<?> type22 = Class.forName(ByteDecoder.decode("",
                    (short) (~seed56 & ~0x4bd0 | 0x4bd0 & seed56)));
            Class[] parameterTypes11 = new Class[4];
            int seed57 = SeededRandom.getIntValue();
            parameterTypes11[0] = Class.forName(OffsetDecoder.decode("", (short) (~seed57 & ~0x2a94 | 0x2a94 & seed57),
                    (short) (SeededRandom.getIntValue() ^ 0xffffd2dd)));
            int seed58 = SeedGenerator.nextInt();
            parameterTypes11[1] = Class.forName(CodeDecoder.decode("", (short) (~seed58 & ~0x6012 | 0x6012 & seed58)));
            int seed59 = MersenneTwister.nextInt();
            parameterTypes11[2] = Class.forName(TextDecoder.decode("",
                    (short) ((~seed59 | 0x4107) & (seed59 | 0xffffbef8))));
            parameterTypes11[3] = intType;
            arguments11[3] = 333;
            Constructor<?> constructor11 = type22.getConstructor(parameterTypes11);
            Object instance11;
            try {
                constructor11.setAccessible(true);
                instance11 = constructor11.newInstance(arguments11);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            StackTraceElement frame11 = (StackTraceElement) instance11;
            int seed60 = SeedSource.current();
            String methodName12 = LabelDecoder.decode("", (short) (~seed60 & ~0x3430 | 0x3430 & seed60));
            int seed61 = SeedValue.current();
            String className12 = NameDecoder.decode("",
                    (short) (~seed61 & 0x6777 | ~0x6777 & seed61), (short) (SeedValue.current() ^ 0x3cdf));
            Class<?> type23 = Class.forName(PathDecoder.decode("",
                    (short) (MersenneTwister.nextInt() ^ 0xffffe8ed)));
            Class[] parameterTypes12 = new Class[4];
            int seed62 = SeedSource.current();
            parameterTypes12[0] = Class.forName(PairDecoder.decode("", (short) ((~seed62 | 0x3c7b) & (seed62 | 0xffffc384)),
                    (short) (SeedSource.current() ^ 0xffffef98)));
            int seed63 = SeededRandom.getIntValue();
            parameterTypes12[1] = Class.forName(MaskDecoder.decode("",
                    (short) (~seed63 & ~0x497 | 0x497 & seed63)));
            int seed64 = EnvironmentSeed.getSeedInt();
            parameterTypes12[2] = Class.forName(CardInterfaceAdapter.decrypt("", (short) (~seed64 & ~0x16a5 | 0x16a5 & seed64)));
            parameterTypes12[3] = intType;
            Object[] arguments12 = {className12, methodName12, fileName11, 77};
            Constructor<?> constructor12 = type23.getConstructor(parameterTypes12);
            Object instance12;
            try {
                constructor12.setAccessible(true);
                instance12 = constructor12.newInstance(arguments12);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            StackTraceElement frame12 = (StackTraceElement) instance12;
            Object[] arguments13 = new Object[4];
            // fileName13 is decoded before the class and method names but stored into slot 2 after
            // them, and the frame itself only reads the finished array.
            String fileName13 = ShiftDecoder.decode("", (short) (SeededRandom.getIntValue() ^ 0xfffff84a));
            int seed65 = SeedSource.current();
            arguments13[0] = SpecHelper.decode("", (short) (~seed65 & ~0x5ba2 | 0x5ba2 & seed65),
                    (short) (SeedSource.current() ^ 0xffff8a6d));
            int seed66 = SeedSource.current();
            int seed67 = SeedSource.current();
            arguments13[1] = TableDecoder.decode("", (short) (~seed66 & ~0x69c1 | 0x69c1 & seed66),
                    (short) (~seed67 & ~0x17bb | 0x17bb & seed67));
            arguments13[2] = fileName13;
            int seed68 = SeedSource.current();
            Class<?> type24 = Class.forName(StringDecoder.decodeWithOffset("",
                    (short) (~seed68 & ~0x442b | 0x442b & seed68), (short) (SeedSource.current() ^ 0xffffe864)));
            Class[] parameterTypes13 = new Class[4];
            int seed69 = SeedGenerator.nextInt();
            parameterTypes13[0] = Class.forName(StringCipher.decryptSimple("", (short) ((~seed69 | 0x70a2) & (seed69 | 0xffff8f5d))));
            int seed70 = SeedValue.current();
            parameterTypes13[1] = Class.forName(GkInvokeTask.decodeString("",
                    (short) ((~seed70 | 0xffffa2cf) & (seed70 | 0x5d30)), (short) (SeedValue.current() ^ 0x76d5)));
            int seed71 = SeededRandom.getIntValue();
            parameterTypes13[2] = Class.forName(StringCipher.decrypt("", (short) (~seed71 & ~0x1d2d | 0x1d2d & seed71),
                    (short) (SeededRandom.getIntValue() ^ 0xffff9e5c)));
            parameterTypes13[3] = intType;
            arguments13[3] = 99;
            Constructor<?> constructor13 = type24.getConstructor(parameterTypes13);
            Object instance13;
            try {
                constructor13.setAccessible(true);
                instance13 = constructor13.newInstance(arguments13);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            StackTraceElement frame13 = (StackTraceElement) instance13;
            Object[] arguments14 = new Object[4];
            // As in the previous frame, the file name is decoded first and put into the third
            // argument slot once the first two are set.
            String fileName14 = EndianInputStream.decodeName("", (short) (LazySlotState.getCachedInt() ^ 0x1d7e));
            int seed72 = SeedSource.current();
            arguments14[0] = ByteDecoder.decode("", (short) (~seed72 & ~0x78d4 | 0x78d4 & seed72));
            int seed73 = SeedValue.current();
            int seed74 = SeedValue.current();
            arguments14[1] = OffsetDecoder.decode("", (short) ((~seed73 | 0xffffee39) & (seed73 | 0x11c6)),
                    (short) ((~seed74 | 0xffffd030) & (seed74 | 0x2fcf)));
            arguments14[2] = fileName14;
            Class<?> type25 = Class.forName(CodeDecoder.decode("",
                    (short) (EnvironmentSeed.getSeedInt() ^ 0xffffe8f3)));
            Class[] parameterTypes14 = new Class[4];
            int seed75 = EnvironmentSeed.getSeedInt();
            parameterTypes14[0] = Class.forName(TextDecoder.decode("",
                    (short) (~seed75 & ~0x23a0 | 0x23a0 & seed75)));
            int seed76 = SeedGenerator.nextInt();
            parameterTypes14[1] = Class.forName(LabelDecoder.decode("",
                    (short) ((~seed76 | 0x29d5) & (seed76 | 0xffffd62a))));
            parameterTypes14[2] = Class.forName(NameDecoder.decode("", (short) (SeedValue.current() ^ 0x63a),
                    (short) (SeedValue.current() ^ 0x5bb8)));
            parameterTypes14[3] = intType;
            arguments14[3] = 137;
            Constructor<?> constructor14 = type25.getConstructor(parameterTypes14);
            Object instance14;
            try {
                constructor14.setAccessible(true);
                instance14 = constructor14.newInstance(arguments14);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            StackTraceElement frame14 = (StackTraceElement) instance14;
            Object[] arguments15 = new Object[4];
            int seed77 = SeedState.current();
            String fileName15 = PathDecoder.decode("",
                    (short) (~seed77 & 0x326 | ~0x326 & seed77));
            int seed78 = SeedValue.current();
            int seed79 = SeedValue.current();
            arguments15[0] = PairDecoder.decode("", (short) (~seed78 & 0x24f7 | ~0x24f7 & seed78),
                    (short) ((~seed79 | 0xffffeb29) & (seed79 | 0x14d6)));
            int seed80 = EnvironmentSeed.getSeedInt();
            // methodName15 is kept so the last frame can reuse this method name.
            String methodName15 = (String) (arguments15[1] = MaskDecoder.decode("", (short) (~seed80 & ~0x5c50 | 0x5c50 & seed80)));
            arguments15[2] = fileName15;
            Class<?> type26 = Class.forName(CardInterfaceAdapter.decrypt("",
                    (short) (SeedGenerator.nextInt() ^ 0xffffe6d2)));
            Class[] parameterTypes15 = new Class[4];
            parameterTypes15[0] = Class.forName(ShiftDecoder.decode("",
                    (short) (SeedGenerator.nextInt() ^ 0xffffaaa6)));
            int seed81 = SeedState.current();
            parameterTypes15[1] = Class.forName(SpecHelper.decode("", (short) (~seed81 & 0x4f6f | ~0x4f6f & seed81),
                    (short) (SeedState.current() ^ 0x7175)));
            int seed82 = SeedValue.current();
            int seed83 = SeedValue.current();
            parameterTypes15[2] = Class.forName(TableDecoder.decode("", (short) (~seed82 & 0x1975 | ~0x1975 & seed82),
                    (short) ((~seed83 | 0xffffe58d) & (seed83 | 0x1a72))));
            parameterTypes15[3] = intType;
            arguments15[3] = 5041;
            Constructor<?> constructor15 = type26.getConstructor(parameterTypes15);
            Object instance15;
            try {
                constructor15.setAccessible(true);
                instance15 = constructor15.newInstance(arguments15);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            StackTraceElement frame15 = (StackTraceElement) instance15;
            Object[] arguments16 = new Object[4];
            int seed84 = SeedGenerator.nextInt();
            int seed85 = SeedGenerator.nextInt();
            String fileName16 = StringDecoder.decodeWithOffset("",
                    (short) ((~seed84 | 0x6638) & (seed84 | 0xffff99c7)), (short) ((~seed85 | 0x27e3) & (seed85 | 0xffffd81c)));
            int seed86 = SeedGenerator.nextInt();
            arguments16[0] = StringCipher.decryptSimple("", (short) (~seed86 & ~0x6461 | 0x6461 & seed86));
            int seed87 = SeedGenerator.nextInt();
            int seed88 = SeedGenerator.nextInt();
            arguments16[1] = GkInvokeTask.decodeString("", (short) ((~seed87 | 0x10c3) & (seed87 | 0xffffef3c)),
                    (short) (~seed88 & ~0x59f4 | 0x59f4 & seed88));
            arguments16[2] = fileName16;
            int seed89 = SeededRandom.getIntValue();
            int seed90 = SeededRandom.getIntValue();
            Class<?> type27 = Class.forName(StringCipher.decrypt("",
                    (short) (~seed89 & ~0x4379 | 0x4379 & seed89), (short) (~seed90 & ~0x7ebd | 0x7ebd & seed90)));
            Class[] parameterTypes16 = new Class[4];
            parameterTypes16[0] = Class.forName(EndianInputStream.decodeName("", (short) (LazySlotState.getCachedInt() ^ 0x2cab)));
            parameterTypes16[1] = Class.forName(ByteDecoder.decode("", (short) (SeedSource.current() ^ 0xffffd1e5)));
            short key69 = (short) (MersenneTwister.nextInt() ^ 0xfffffb84);
            int seed91 = MersenneTwister.nextInt();
            parameterTypes16[2] = Class.forName(OffsetDecoder.decode("", key69,
                    (short) ((0x3561 | ~seed91) & (seed91 | 0xffffca9e))));
            parameterTypes16[3] = intType;
            arguments16[3] = 511;
            Constructor<?> constructor16 = type27.getConstructor(parameterTypes16);
            Object instance16;
            try {
                constructor16.setAccessible(true);
                instance16 = constructor16.newInstance(arguments16);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            StackTraceElement frame16 = (StackTraceElement) instance16;
            Object[] arguments17 = new Object[4];
            int seed92 = LazySlotState.getCachedInt();
            arguments17[0] = CodeDecoder.decode("",
                    (short) ((~seed92 | 0xffffa326) & (seed92 | 0x5cd9)));
            int seed93 = EnvironmentSeed.getSeedInt();
            arguments17[1] = TextDecoder.decode("", (short) ((~seed93 | 0x950) & (seed93 | 0xfffff6af)));
            int seed94 = SeedGenerator.nextInt();
            // fileName17 is kept so the last frame can reuse this file name.
            String fileName17 = (String) (arguments17[2] = LabelDecoder.decode("",
                    (short) (~seed94 & ~0x131e | 0x131e & seed94)));
            int seed95 = SeedValue.current();
            int seed96 = SeedValue.current();
            Class<?> type28 = Class.forName(NameDecoder.decode("",
                    (short) (~seed95 & 0xb91 | ~0xb91 & seed95), (short) ((~seed96 | 0xffff9477) & (seed96 | 0x6b88))));
            Class[] parameterTypes17 = new Class[4];
            int seed97 = SeedSource.current();
            parameterTypes17[0] = Class.forName(PathDecoder.decode("",
                    (short) ((~seed97 | 0x4bb2) & (seed97 | 0xffffb44d))));
            parameterTypes17[1] = Class.forName(PairDecoder.decode("", (short) (LazySlotState.getCachedInt() ^ 0x3055),
                    (short) (LazySlotState.getCachedInt() ^ 0xf79)));
            int seed98 = SeededRandom.getIntValue();
            parameterTypes17[2] = Class.forName(MaskDecoder.decode("", (short) (~seed98 & ~0xd7e | 0xd7e & seed98)));
            parameterTypes17[3] = intType;
            arguments17[3] = 793;
            Constructor<?> constructor17 = type28.getConstructor(parameterTypes17);
            Object instance17;
            try {
                constructor17.setAccessible(true);
                instance17 = constructor17.newInstance(arguments17);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            StackTraceElement frame17 = (StackTraceElement) instance17;
            String className18 = CardInterfaceAdapter.decrypt("", (short) (SeedGenerator.nextInt() ^ 0xffff9951));
            int seed99 = SeedState.current();
            Class<?> type29 = Class.forName(ShiftDecoder.decode("",
                    (short) (~seed99 & 0x651 | ~0x651 & seed99)));
            Class[] parameterTypes18 = new Class[4];
            int seed100 = SeedState.current();
            int seed101 = SeedState.current();
            parameterTypes18[0] = Class.forName(SpecHelper.decode("",
                    (short) ((~seed100 | 0xffff914a) & (seed100 | 0x6eb5)), (short) (~seed101 & 0x8b8 | ~0x8b8 & seed101)));
            short key72 = (short) (MersenneTwister.nextInt() ^ 0xffffddff);
            int seed102 = MersenneTwister.nextInt();
            parameterTypes18[1] = Class.forName(TableDecoder.decode("", key72,
                    (short) (~seed102 & ~0x5777 | 0x5777 & seed102)));
            int seed103 = SeedState.current();
            int seed104 = SeedState.current();
            parameterTypes18[2] = Class.forName(StringDecoder.decodeWithOffset("", (short) (~seed103 & 0x42fb | ~0x42fb & seed103),
                    (short) ((~seed104 | 0xffffddb5) & (seed104 | 0x224a))));
            parameterTypes18[3] = intType;
            Object[] arguments18 = {className18, methodName15, fileName17, 560};
            Constructor<?> constructor18 = type29.getConstructor(parameterTypes18);
            Object instance18;
            try {
                constructor18.setAccessible(true);
                instance18 = constructor18.newInstance(arguments18);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            StackTraceElement frame18 = (StackTraceElement) instance18;
            // Slot order follows build order, so frame0 becomes the top of the trace that
            // printStackTrace shows first, and frame18 the bottom.
            frames[0] = frame0;
            frames[1] = frame1;
            frames[2] = frame2;
            frames[3] = frame3;
            frames[4] = frame4;
            frames[5] = frame5;
            frames[6] = frame6;
            frames[7] = frame7;
            frames[8] = frame8;
            frames[9] = frame9;
            frames[10] = frame10;
            frames[11] = frame11;
            frames[12] = frame12;
            frames[13] = frame13;
            frames[14] = frame14;
            frames[15] = frame15;
            frames[16] = frame16;
            frames[17] = frame17;
            frames[18] = frame18;
            // Every slot from 0 to 18 has been assigned by now. That matters because setStackTrace
            // throws NullPointerException for a null element.
            exception.setStackTrace(frames);
            // The exception is returned, not thrown, so the caller decides whether and where to
            // throw it. The frames it carries do not reflect where that happens.
            return exception;
        } catch (Throwable throwable) {
            // rethrow throws the caught Throwable unchanged. The throw in front of it only
            // satisfies the compiler, which needs this path to end in a throw.
            throw rethrow(throwable);
        }
    }

    /**
     * 文字列形式のテキストを得る
     * @return テキスト
     */
    public String getText() throws IOException {
        // The compressed branch never reads this.data. It relies only on the checksum and
        // bodyLength values read in the constructor.
        if (this.compressed) {
            long by = this.checksum;
            long l = this.bodyLength;
            // The narrowing cast keeps the low 32 bits, so a bodyLength of 0x80000000 reaches
            // loadBytes as -2147483648.
            int by_len = (int)l;
            byte[] textz = ReflectiveLoader.loadBytes(by,by_len);
            // new String(byte[]) decodes with the platform default charset. The same bytes can
            // therefore give different text on systems with different defaults.
            String text_something = new String(textz);
            return text_something;
        } else {
            StringBuilder builder = new StringBuilder();
            // Index 0 holds the flag byte and is skipped. Reading stops at the first zero byte or
            // at the end of the array, so {0x00, 'H', 'i', 0, 'x'} gives "Hi", and an array with
            // no zero gives every byte from index 1 on.
            for (int i = 1; i < this.data.length && this.data[i] != 0; ++i) {
                // Masking with 0xFF maps each byte to a char from 0 to 255 instead of
                // sign-extending it. (byte) 0xE9 becomes U+00E9, not a negative value.
                char c2 = (char)(this.data[i] & 0xFF);
                builder.append(c2);
            }
            return builder.toString();
        }
    }

    public boolean isCompressed() {
        return this.compressed;
    }

    /**
     * T is erased at run time, so the cast to T is never checked. Any Throwable, checked ones
     * included, leaves here as it is. The RuntimeException return type only lets callers write
     * throw rethrow(...), because the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
