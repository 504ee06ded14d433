/*
 * Stores two strings into fields of this object by reflection and reads them back the same way.
 * Each step first rebuilds a class name and a field name. A StringCodeReader yields code points,
 * IntCodec.select picks a codec for each one, and the value is shifted by keys from runtime
 * sources and by its position before transform turns it into a character. Class.forName and
 * getDeclaredField then locate the field, setAccessible opens it, and set or get acts on this.
 * Every reflective failure is caught and ignored, so a failed read returns null.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.Field;

public class ReflectiveFieldHolder {
    private String firstName;
    private String secondName;
    public ReflectiveFieldHolder(HandlerRegistry hsmCallbackHelper, String value1, String value2) {
        // source is assigned before any lookup that could fail, so it is set even when both
        // reflective writes are skipped.
        this.source = hsmCallbackHelper;
        int random1 = SeededRandom.getIntValue();
        // The key mixes a SeededRandom value with a SeedGenerator value, so the decoded name
        // depends on what both sources return at this moment.
        short xorKey1 = (short) ((~random1 & 0x6125fe1 | 0xf9eda01e & random1) ^ SeedGenerator.nextInt());
        // The buffer holds at most 25 code points; a longer encoded text would throw
        // ArrayIndexOutOfBoundsException.
        int[] charArray1 = new int[25];
        StringCodeReader reader1 = new StringCodeReader("");
        int count = 0;
        while (reader1.hasNext()) {
            int cachedOffset1 = reader1.readCodePoint();
            IntCodec encryptor = IntCodec.select(cachedOffset1);
            // decodeChar receives the key twice, the position, and the codec's offset for this
            // code point.
            charArray1[count] = SoftPosHelpers.decodeChar(xorKey1, xorKey1, count, encryptor.offset(cachedOffset1), encryptor);
            count++;
        }
        // Only the first count entries form the name.
        String target1 = new String(charArray1, 0, count);

        int random3 = SecureRandomSource.nextInt2();
        int random4 = MersenneTwister.nextInt();
        short xorKey2 = (short) ((~random4 | 0x24d6) & (random4 | 0xffffdb29));
        // Keys for the second name come from SecureRandomSource and MersenneTwister.
        short xorKey3 = (short) ((~random3 & 0xc5fec75d | 0x3a0138a2 & random3) ^ MersenneTwister.nextInt());

        int[] charArray2 = new int[2];
        StringCodeReader reader2 = new StringCodeReader("  ");
        count = 0;
        while (reader2.hasNext()) {
            int cachedOffset2 = reader2.readCodePoint();
            IntCodec encryptor = IntCodec.select(cachedOffset2);
            int c = encryptor.offset(cachedOffset2);
            short[] keys = DecodeTable.keys;
            // DecodeTable.keys is indexed cyclically; for example, position 5 with a 4-entry table
            // uses keys[1].
            short shift = keys[count % keys.length];
            int scaled = count * xorKey3;
            // (a & b) + (a | b) equals a + b, so tempOffset is count*xorKey3 + xorKey2; count 2,
            // xorKey3 3 and xorKey2 1 give 7.
            int tempOffset = (scaled & xorKey2) + (scaled | xorKey2);
            // (~a | ~b) & (a | b) is a XOR b, so shift XOR tempOffset is subtracted from the codec
            // offset before transform.
            charArray2[count] = encryptor.transform(c - ((~shift | ~tempOffset) & (shift | tempOffset)));
            count++;
        }
        String keyName = new String(charArray2, 0, count);

        // A missing class, a missing field, a type mismatch or denied access is swallowed here,
        // and construction goes on to the second write.
        try {
            Class<?> clazz = Class.forName(target1);
            Field field = clazz.getDeclaredField(keyName);
            field.setAccessible(true);
            field.set(this, value1);
        } catch (Throwable exc) {
            // Lookup failures are ignored.
        }

        int random6 = SeededRandom.getIntValue();
        // (~r | k) & (r | ~k) sets a bit where r and k agree, so the low 16 bits kept by the short
        // cast are the complement of r XOR 0x199e.
        short xorKey4 = (short) ((~random6 | 0x199e) & (random6 | 0xffffe661));
        int random7 = SeededRandom.getIntValue();
        short xorKey5 = (short) ((~random7 | 0x11b0) & (random7 | 0xffffee4f));

        int[] charArray3 = new int[25];
        StringCodeReader reader3 = new StringCodeReader("");
        count = 0;
        while (reader3.hasNext()) {
            int cachedIndex1 = reader3.readCodePoint();
            IntCodec cachedEncryptor1 = IntCodec.select(cachedIndex1);
            int max = cachedEncryptor1.offset(cachedIndex1);
            int scaled = count * xorKey5;
            // Subtracts (count*xorKey5) XOR xorKey4 from the codec offset.
            charArray3[count] = cachedEncryptor1.transform(max - ((~scaled | ~xorKey4) & (scaled | xorKey4)));
            count++;
        }
        String target2 = new String(charArray3, 0, count);

        short xorKey6 = (short) (SeededRandom.getIntValue() ^ 0xffffd8c4);
        int random8 = SeededRandom.getIntValue();
        short xorKey7 = (short) (~random8 & ~0x29bd | 0x29bd & random8);

        int[] charArray4 = new int[2];
        StringCodeReader reader4 = new StringCodeReader("");
        count = 0;
        while (reader4.hasNext()) {
            int cachedIndex2 = reader4.readCodePoint();
            IntCodec cachedEncryptor2 = IntCodec.select(cachedIndex2);
            int offset = cachedEncryptor2.offset(cachedIndex2);
            int sum = xorKey6;
            int addend = count;
            // Both carry loops add by XOR for the sum and AND-shift for the carry, first count and
            // then the codec offset onto xorKey6. For example, 5 + 3 goes 6 with carry 2, then 4
            // with carry 4, then 0 with carry 8, then 8.
            while (addend != 0) {
                int temp = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = temp;
            }
            while (offset != 0) {
                int temp = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = temp;
            }
            charArray4[count] = cachedEncryptor2.transform(sum + xorKey7);
            // (count | 1) + (count & 1) equals count + 1: 2 gives 3 + 0, and 3 gives 3 + 1.
            count = (count | 1) + (count & 1);
        }
        String descField = new String(charArray4, 0, count);

        // Same lookup as the first write but with the second pair of names; on failure value2 is
        // not written.
        try {
            Class<?> clazz = Class.forName(target2);
            Field field = clazz.getDeclaredField(descField);
            field.setAccessible(true);
            field.set(this, value2);
        } catch (Throwable exc) {
            // Lookup failures are ignored.
        }
    }



    final HandlerRegistry source;

    /**
     * Rebuilds a class and field name with keys from SecureRandomSource, MersenneTwister and
     * LazySlotState, then returns that field's value read from this. Lookup failures give null,
     * and a non-String value throws ClassCastException at the return.
     */
    public String readFirstField() {
        int random1 = SecureRandomSource.nextInt2();
        int mixed = (~random1 | 0x3a0141b0) & (0xc5febe4f | random1);
        int random2 = MersenneTwister.nextInt();
        short xorKey1 = (short) ((~mixed | ~random2) & (random2 | mixed));

        int[] charArray1 = new int[25];
        StringCodeReader reader1 = new StringCodeReader("");
        int count = 0;
        while (reader1.hasNext()) {
            int p = 1;
            int cachedIndex1 = reader1.readCodePoint();
            IntCodec cachedEncryptor1 = IntCodec.select(cachedIndex1);
            int offset = cachedEncryptor1.offset(cachedIndex1);
            // The start is xorKey1 + count; the carry loop below then adds the codec offset to it.
            int sum = xorKey1 + count;
            while (offset != 0) {
                int temp = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = temp;
            }
            charArray1[count] = cachedEncryptor1.transform(sum);
            // Adds p = 1 to count by carry addition, so it acts as count++.
            while (p != 0) {
                int temp = count ^ p;
                p = (count & p) << 1;
                count = temp;
            }
        }
        String target1 = new String(charArray1, 0, count);

        short xorKey2 = (short) (LazySlotState.getCachedInt() ^ 0x3424);
        int random5 = LazySlotState.getCachedInt();
        short xorKey3 = (short) (~random5 & 0x679a | ~0x679a & random5);

        int[] charArray2 = new int[2];
        StringCodeReader reader2 = new StringCodeReader("");
        count = 0;
        while (reader2.hasNext()) {
            int cachedIndex2 = reader2.readCodePoint();
            IntCodec cachedEncryptor3 = IntCodec.select(cachedIndex2);
            int cachedOffset2 = cachedEncryptor3.offset(cachedIndex2);

            int scaled = count * xorKey3;
            // ~a & b | ~b & a is a XOR b, so the start is (count*xorKey3) XOR xorKey2, and the
            // codec offset is then added to it.
            int tempOffset = ~scaled & xorKey2 | ~xorKey2 & scaled;
            while (cachedOffset2 != 0) {
                int temp = tempOffset ^ cachedOffset2;
                cachedOffset2 = (cachedOffset2 & tempOffset) << 1;
                tempOffset = temp;
            }
            charArray2[count] = cachedEncryptor3.transform(tempOffset);
            count++;
        }
        String keyName = new String(charArray2, 0, count);

        Object result = null;
        try {
            Class<?> clazz = Class.forName(target1);
            Field field = clazz.getDeclaredField(keyName);
            field.setAccessible(true);
            result = field.get(this);
        } catch (Throwable exc) {
            // Lookup failures are ignored.
        }

        return (String) result;
    }

    /**
     * Same shape as readFirstField, with keys from SeedGenerator and EnvironmentSeed; a failed
     * lookup returns null.
     */
    public String readSecondField() {
        int random1 = SeedGenerator.nextInt();
        int mixed = ~random1 & 0x94f06e77 | 0x6b0f9188 & random1;
        int random2 = SeedGenerator.nextInt();
        short xorKey1 = (short) (mixed & ~random2 | ~mixed & random2);
        int random3 = SeedGenerator.nextInt();
        short xorKey2 = (short) ((~random3 | 0x7d27) & (random3 | 0xffff82d8));

        int[] charArray1 = new int[25];
        StringCodeReader reader1 = new StringCodeReader("");
        int count = 0;
        while (reader1.hasNext()) {
            int cachedIndex1 = reader1.readCodePoint();
            IntCodec cachedEncryptor1 = IntCodec.select(cachedIndex1);
            int cachedOffset2 = cachedEncryptor1.offset(cachedIndex1);

            // The codec offset is added to xorKey1 + count, and xorKey2 is subtracted before
            // transform.
            int sum = xorKey1 + count;
            while (cachedOffset2 != 0) {
                int temp = sum ^ cachedOffset2;
                cachedOffset2 = (cachedOffset2 & sum) << 1;
                sum = temp;
            }
            charArray1[count] = cachedEncryptor1.transform(sum - xorKey2);
            count++;
        }
        String target2 = new String(charArray1, 0, count);

        short xorKey3 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffde61);

        int[] charArray2 = new int[2];
        StringCodeReader reader2 = new StringCodeReader("");
        count = 0;
        while (reader2.hasNext()) {
            int cachedIndex2 = reader2.readCodePoint();
            IntCodec cachedEncryptor2 = IntCodec.select(cachedIndex2);
            // Subtracts xorKey3 XOR count from the codec offset; the loop below then adds 1 to
            // count.
            charArray2[count] = cachedEncryptor2.transform(cachedEncryptor2.offset(cachedIndex2) - (xorKey3 ^ count));
            int p = 1;
            while (p != 0) {
                int carry = (count & p) << 1;
                count = count ^ p;
                p = carry;
            }
        }
        String descField = new String(charArray2, 0, count);

        Object result = null;
        try {
            Class<?> clazz = Class.forName(target2);
            Field field = clazz.getDeclaredField(descField);
            field.setAccessible(true);
            result = field.get(this);
        } catch (Throwable exc) {
            // Lookup failures are ignored.
        }

        return (String) result;
    }
}
