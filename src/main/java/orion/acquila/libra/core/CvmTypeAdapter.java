/*
 * Converts CVMType to and from JSON integers for Moshi through one selector-driven dispatch
 * method. The static checkEnvironment builds a class name and a method name from code-point
 * streams, calls that static method reflectively and returns its Boolean, returning true on any
 * failure.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.outcome.CVMType;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

public class CvmTypeAdapter {
    public static boolean checkEnvironment() {
        int seed = SeedGenerator.nextInt();
        // Equals seed ^ 0xffffb290, because that constant is the complement of 0x4d6f.
        short val1 = (short) ((~seed | 0x4d6f) & (seed | 0xffffb290));
        short val2 = (short) (SeedGenerator.nextInt() ^ 0xffffc863);

        int[] temp = new int[16];
        int i = 0;
        StringCodeReader sc3 = new StringCodeReader("");
        while (sc3.hasMore()) {
            int value = sc3.readCodePoint();
            IntCodec ic = IntCodec.select(value);
            int offset = ic.offset(value);
            int key = val1;
            int j = i;
            // Adds i to key without using +, by carrying shifted bits (5 and 3 give 8), so after
            // both loops key is val1 + i + offset.
            while (j != 0) {
                int tmp = key ^ j;
                j = (key & j) << 1;
                key = tmp;
            }
            while (offset != 0) {
                int tmp = key ^ offset;
                offset = (key & offset) << 1;
                key = tmp;
            }
            temp[i] = ic.transform(key - val2);
            // Always gives i + 1: an even i takes (i | 1) + 0, and an odd i takes i + 1.
            i = (i | 1) + (i & 1);
        }
        String targetClassName = new String(temp, 0, i);
        Class<?> targetClass;
        try {
            targetClass = Class.forName(targetClassName);
        } catch (Exception exception) {
            return true;
        }
        short val3 = (short) (MersenneTwister.nextInt() ^ 0xffffa4d3);
        int[] temp2 = new int[19];
        int k = 0;
        StringCodeReader sc4 = new StringCodeReader("");
        while (sc4.hasMore()) {
            int value2 = sc4.readCodePoint();
            IntCodec ic2 = IntCodec.select(value2);
            // The masked term is val3 ^ k, so each code point is the offset minus (val3 XOR its
            // index).
            temp2[k] = ic2.transform(ic2.offset(value2) - (((~val3) & k) | (val3 & (~k))));
            k = (k | 1) + (k & 1);
        }
        try {
            // Null parameter types and arguments select a static no-argument method; a null or
            // non-Boolean result throws inside the try, so it also returns true.
            return (Boolean) targetClass.getDeclaredMethod(new String(temp2, 0, k), null).invoke(null, null);
        } catch (Exception exception) {
            // any reflection failure counts as true
            return true;
        }
    }

    private Object dispathcEvent(int switchCandidate, Object... arguments) {
        switch (switchCandidate % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                // Decoding uses the position in values(), so an int out of range throws; encoding
                // returns the value field, so the two round-trip only when each constant's value
                // equals its position.
                return CVMType.values()[((Integer) arguments[0]).intValue()];
            case 2:
                return Integer.valueOf(((CVMType) arguments[0]).value);
            default:
                return null;
        }
    }

    public Object invokeDispatch(int switchCandidate, Object... arguments) {
        return dispathcEvent(switchCandidate, arguments);
    }

    @ToJson
    public int encodeCvmType(CVMType type) {
        return ((Integer) dispathcEvent(122069, new Object[]{type})).intValue();
    }

    @FromJson
    public CVMType decodeCvmType(int i) {
        return (CVMType) dispathcEvent(92476, new Object[]{Integer.valueOf(i)});
    }
}
