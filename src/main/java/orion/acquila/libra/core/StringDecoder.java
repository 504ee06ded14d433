/*
 * Turns an encoded string back into text one code point at a time. Each working decoder reads code
 * points with StringCodeReader and lets IntCodec.select pick a codec for each point. It then mixes
 * the codec's offset with a key and the point's index, and collects the results into an int array
 * that becomes the returned String. decodeWithKey with two keys and decodeWithOffset with one key
 * do this work; the numbered static ints are public and writable.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

public class StringDecoder {
    /**
     * Each field holds the number in its name. None is final, so any code can change them at run
     * time.
     */
    public static int Constant1 = 1;
    public static int Constant2 = 2;
    public static int Constant3 = 3;
    public static int Constant4 = 4;
    public static int Constant5 = 5;
    public static int Constant6 = 6;
    public static int Constant7 = 7;
    public static int Constant8 = 8;
    public static int Constant9 = 9;
    public static int Constant10 = 10;
    public static int Constant11 = 11;
    public static int Constant12 = 12;
    public static int Constant13 = 13;
    public static int Constant14 = 14;
    public static int Constant15 = 15;
    public static int Constant16 = 16;
    public static int Constant17 = 17;
    public static int Constant18 = 18;
    public static int Constant19 = 19;
    public static int Constant20 = 20;
    public static int Constant21 = 21;
    public static int Constant22 = 22;
    public static int Constant23 = 23;
    public static int Constant24 = 24;
    public static int Constant25 = 25;
    public static int Constant26 = 26;
    public static int Constant28 = 28;
    public static int Constant29 = 29;
    public static int Constant30 = 30;
    public static int Constant31 = 31;
    public static int Constant32 = 32;
    public static int Constant33 = 33;
    public static int Constant34 = 34;
    public static int Constant35 = 35;
    public static int Constant36 = 36;
    public static int Constant37 = 37;
    public static int Constant38 = 38;
    public static int Constant39 = 39;
    public static int Constant40 = 40;
    public static int Constant41 = 41;
    public static int Constant42 = 42;
    public static int Constant43 = 43;
    public static int Constant44 = 44;
    public static int Constant45 = 45;
    public static int Constant46 = 46;
    public static int Constant47 = 47;
    public static int Constant48 = 48;
    public static int Constant49 = 49;
    public static int Constant50 = 50;
    public static int Constant51 = 51;
    public static int Constant52 = 52;
    public static int Constant53 = 53;
    public static int Constant54 = 54;
    public static int Constant55 = 55;
    public static int Constant56 = 56;
    public static int Constant57 = 57;
    public static int Constant58 = 58;
    public static int Constant59 = 59;
    public static int Constant60 = 60;
    public static int Constant61 = 61;
    public static int Constant62 = 62;
    public static int Constant63 = 63;
    public static int Constant64 = 64;

    public static String decodeWithKey(String str, short s, short s2) {
        // The array is sized by UTF-16 length, which is never less than the number of code points,
        // so the array cannot overflow.
        int[] iArr = new int[str.length()];
        StringCodeReader stringCodeReader = new StringCodeReader(str);
        int i = 0;
        while (stringCodeReader.hasMore()) {
            int readCodePoint = stringCodeReader.readCodePoint();
            IntCodec select = IntCodec.select(readCodePoint);
            int offset = select.offset(readCodePoint);
            // Adds the index to the key using only bit operations
            int i2 = s;
            int i3 = i;
            while (i3 != 0) {
                int i4 = i2 ^ i3;
                i3 = (i2 & i3) << 1;
                i2 = i4;
            }
            // decodeMixed receives key AND offset and key OR offset, whose sum is key + offset,
            // plus the second key and the codec. For key 12 and offset 10, those two values are 8
            // and 14.
            iArr[i] = ReflectionHelper.decodeMixed(i2 & offset, i2 | offset, s2, select);
            i++;
        }
        // new String(int[], 0, i) builds text from the i decoded code points, so points above the
        // Basic Multilingual Plane come back as surrogate pairs.
        return new String(iArr, 0, i);
    }

    public static String decodeWithOffset(String str, short s) {
        int[] iArr = new int[str.length()];
        StringCodeReader stringCodeReader = new StringCodeReader(str);
        int i = 0;
        while (stringCodeReader.hasMore()) {
            int readCodePoint = stringCodeReader.readCodePoint();
            IntCodec select = IntCodec.select(readCodePoint);
            int offset = select.offset(readCodePoint);
            // i2 ends as s + i. With s 10 at index 2 the loop gives 12, so an offset of 100 makes
            // the codec transform 112.
            int i2 = s;
            int i3 = i;
            while (i3 != 0) {
                int i4 = i2 ^ i3;
                i3 = (i2 & i3) << 1;
                i2 = i4;
            }
            iArr[i] = select.transform(i2 + offset);
            // (i | 1) + (i & 1) equals i + 1, so this advances by one, like i++ in decodeWithKey.
            i = (i | 1) + (i & 1);
        }
        return new String(iArr, 0, i);
    }

    // The forms other callers use; the string protector's keys are not in the sources, so these give their input back.
    public static String decode(String str, short s) {
        return str;
    }

    public static String decode(String str, short s, short s2) {
        return str;
    }

    public static String decodeKeyed(String str, short s, short s2) {
        return str;
    }

    public static String decodeString(String str, short s) {
        return str;
    }

    public static String decodeText(String str, short s) {
        return str;
    }

    public static String decodeWithSeed(String str, short s, short s2) {
        return str;
    }

    public static String decodeWithKey(String str, short s) {
        return str;
    }

    public static String decodeWithOffset(String str, short s, short s2) {
        return str;
    }
}
