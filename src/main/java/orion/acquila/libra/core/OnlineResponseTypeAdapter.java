/*
 * Serves as a Moshi adapter that writes an OnlineResponseType as its int code field and reads an
 * int back by indexing OnlineResponseType.values(). Both routes go through dispatch, which picks a
 * branch from the selector modulo the SeededRandom value XOR 0xf9edff39 and returns null for any
 * unmatched remainder; combineBytes uses the same scheme to join two bytes into a char.
 * loadApplicationInfo chains four reflective calls: a static method yields a Context, a method on
 * it yields a PackageManager, another method on the Context yields a String, and a PackageManager
 * method taking that String and 128 yields the ApplicationInfo.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.pelriren.softpos.outcome.OnlineResponseType;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class OnlineResponseTypeAdapter {
    public static char bytesToChar(byte b1, byte b2) {
        // If combineBytes returns null because the selector misses, the cast and unboxing to char
        // throw NullPointerException.
        return (Character) combineBytes(69053, b1, b2);
    }

    private Object dispatch(int x, Object... a) {
        int q = x % (SeededRandom.getIntValue() ^ 0xf9edff39);
        if (q != 1) {
            if (q == 2) {
                // toJson relies on 38225 reaching this branch; otherwise its unboxing of the null
                // result throws NullPointerException.
                return ((OnlineResponseType) a[0]).code;
            }
            return null;
        }
        int code = (int) (Integer) a[0];
        // The int is used as an index into values(), so anything outside 0 to values().length - 1
        // throws ArrayIndexOutOfBoundsException.
        return OnlineResponseType.values()[code];
    }

    public Object call(int x, Object... a) { return dispatch(x, a); }

    @ToJson
    public int toJson(OnlineResponseType type) {
        return (int) (Integer) dispatch(38225, type);
    }

    @FromJson
    public OnlineResponseType fromJson(int type) {
        return (OnlineResponseType) dispatch(9865, type);
    }

    /**
     * Returns a boxed Character only when the selector modulo the SeededRandom value XOR
     * 0xf9edff39 is 5; bytesToChar passes 69053.
     */
    public static Object combineBytes(int x, Object... a) {
        if (x % (SeededRandom.getIntValue() ^ 0xf9edff39) != 5) {
            return null;
        }
        byte b1 = (byte) (Byte) a[0];
        byte b2 = (byte) (Byte) a[1];
        // Joins big-endian: b1 0x12 and b2 (byte) 0xFF give 0x12FF; masking with 0xFF stops the
        // negative b2 from sign-extending over the high byte.
        return (char) ((((char)(b1 & 0xFF)) << 8) | ((char)(b2 & 0xFF)));
    }

    // Looks up an ApplicationInfo through reflectively resolved Context and PackageManager methods;
    // returns null when the package is not found.
    public static ApplicationInfo loadApplicationInfo() throws Throwable {
        int seed = MersenneTwister.nextInt();
        // mask is seed XOR 0x82cd4e77, since 0x7d32b188 is that constant's complement.
        int mask = ~seed & 0x82cd4e77 | 0x7d32b188 & seed;
        int seed1 = MersenneTwister.nextInt();
        // Keeps bits where seed1 and 0x70cd agree, the complement of their XOR, cut to 16 bits.
        short key = (short) ((~seed1 | 0x70cd) & (seed1 | 0xffff8f32));
        int seed2 = MersenneTwister.nextInt();
        short key1 = (short) ((~mask | ~seed2) & (seed2 | mask));
        int[] codePoints = new int[25];
        CodePointReader reader = new CodePointReader("");
        int count = 0;
        while (reader.hasMore()) {
            int point = reader.readCodePoint();
            CharCodec codec = CharCodec.select(point);
            int offset = codec.offset(point);
            // The carry loop sets sum to key + count, which ReflectionHelper.decodeCodePoint
            // combines with offset and key1.
            int sum = key;
            int carry = count;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            codePoints[count] = ReflectionHelper.decodeCodePoint(offset, sum, key1, codec);
            count++;
        }
        // Only the first count entries are used, so the 25-slot array caps the name length; a 26th
        // code point would throw ArrayIndexOutOfBoundsException at the store above.
        Class<?> helper = ReflectionHelper.classForCodePoints(0, count, codePoints);
        int seed3 = RandomSource.nextSeedInt();
        int mask1 = ~seed3 & 0x3136e59c | 0xcec91a63 & seed3;
        int seed4 = SeedGenerator.nextInt();
        // getDeclaredMethod finds the method even if not public, and the null parameter list
        // selects the no-argument overload; the key is mask1 XOR seed4, with mask1 being seed3 XOR
        // 0x3136e59c.
        Method contextGetter = helper.getDeclaredMethod(StringCipher.decrypt("", (short) (mask1 & ~seed4 | ~mask1 & seed4)), null);
        Object contextResult;
        try {
            contextGetter.setAccessible(true);
            // The null receiver requires a static method; setAccessible comes first so a
            // non-public method can be called.
            contextResult = contextGetter.invoke(null, null);
        } catch (InvocationTargetException e) {
            // Rethrows the invoked method's own exception instead of the reflection wrapper, which
            // the throws Throwable clause allows.
            throw e.getCause();
        }
        Context context = (Context) contextResult;

        int seed5 = SeededRandom.getIntValue();
        short key2 = (short) (~seed5 & ~0x19c8 | 0x19c8 & seed5);
        int[] codePoints1 = new int[23];
        CodePointReader reader1 = new CodePointReader("");
        int count1 = 0;
        while (reader1.hasMore()) {
            int point = reader1.readCodePoint();
            CharCodec codec = CharCodec.select(point);
            int offset = codec.offset(point);
            // This carry loop adds addend to itself, leaving doubled = 2 * key2; key2 3 gives 6.
            int addend = key2;
            int doubled = addend;
            while (addend != 0) {
                int partial = doubled ^ addend;
                addend = (addend & doubled) << 1;
                doubled = partial;
            }
            // (a & b) + (a | b) equals a + b, so sum = 2 * key2 + count1 before offset is added
            // below.
            int sum = (doubled & count1) + (doubled | count1);
            while (offset != 0) {
                int partial = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = partial;
            }
            codePoints1[count1] = codec.transform(sum);
            count1 = (count1 | 1) + (count1 & 1);
        }
        // getMethod, unlike the getDeclaredMethod above, searches public methods including
        // inherited ones; the result is invoked on context.
        Method managerGetter = ReflectionHelper.classForCodePoints(0, count1, codePoints1)
                .getMethod(StringDecoder.decode("",
                (short) (MersenneTwister.nextInt() ^ 0xffffd88d)), null);
        Object managerResult;
        try {
            managerGetter.setAccessible(true);
            managerResult = managerGetter.invoke(context, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        PackageManager packageManager = (PackageManager) managerResult;

        short key3 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffed80);
        short key4 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffba1d);
        int[] codePoints2 = new int[23];
        CodePointReader reader2 = new CodePointReader("");
        int count2 = 0;
        while (reader2.hasMore()) {
            int point = reader2.readCodePoint();
            CharCodec codec = CharCodec.select(point);
            int offset = codec.offset(point);
            short[] table = ShiftTable.values;
            short shift = table[count2 % table.length];
            int product = count2 * key4;
            // sum is count2 * key4 + key3, and the stored value is offset minus (shift XOR sum),
            // with shift cycling through ShiftTable.values by index.
            int sum = (product & key3) + (product | key3);
            codePoints2[count2] = codec.transform(offset - (~shift & sum | ~sum & shift));
            count2++;
        }
        Class<?> cls = ReflectionHelper.classForCodePoints(0, count2, codePoints2);

        int seed6 = RandomSource2.nextRandom();
        short key5 = (short) (~seed6 & ~0x219 | 0x219 & seed6);
        short key6 = (short) (RandomSource2.nextRandom() ^ 0xffff94a2);
        int[] codePoints3 = new int[14];
        CodePointReader reader3 = new CodePointReader("");
        int count3 = 0;
        while (reader3.hasMore()) {
            int point = reader3.readCodePoint();
            CharCodec codec = CharCodec.select(point);
            int offset = codec.offset(point);
            int product = count3 * key6;
            // Subtracts (count3 * key6) XOR key5 from offset; key5 is the complement of seed6 XOR
            // 0x219.
            codePoints3[count3] = codec.transform(offset - ((~product | ~key5) & (product | key5)));
            count3++;
        }
        // The method is resolved on cls and invoked on context with no arguments, so context must
        // be an instance of its declaring class or invoke throws IllegalArgumentException.
        Method nameGetter = ReflectionHelper.methodForCodePoints(codePoints3, 0, count3, cls, null);
        Object nameResult;
        try {
            nameGetter.setAccessible(true);
            nameResult = nameGetter.invoke(context, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String appVersionName = (String) nameResult;

        int seed7 = RandomSource2.nextRandom();
        short key7 = (short) ((~seed7 | 0xd05) & (seed7 | 0xfffff2fa));
        int seed8 = RandomSource2.nextRandom();
        short key8 = (short) ((~seed8 | 0x463d) & (seed8 | 0xffffb9c2));
        int[] codePoints4 = new int[33];
        CodePointReader reader4 = new CodePointReader("");
        int count4 = 0;
        while (reader4.hasMore()) {
            int point = reader4.readCodePoint();
            CharCodec codec = CharCodec.select(point);
            int offset = codec.offset(point);
            int sum = key7 + count4;
            while (offset != 0) {
                int partial = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = partial;
            }
            // sum already holds key7 + count4 + offset from the carry loop; (sum & key8) + (sum |
            // key8) adds key8 on top.
            codePoints4[count4] = codec.transform((sum & key8) + (sum | key8));
            int carry = 1;
            while (carry != 0) {
                int partial = count4 ^ carry;
                carry = (count4 & carry) << 1;
                count4 = partial;
            }
        }
        String className = new String(codePoints4, 0, count4);
        try {
            // The whole lookup sits in this try, but only NameNotFoundException is caught;
            // ClassNotFoundException from forName propagates to the caller.
            Class<?> cls1 = Class.forName(className);
            Class<?>[] parameterTypes = new Class<?>[2];

            short key9 = (short) (SaltSource.nextSalt() ^ 0x17fa);
            int[] codePoints5 = new int[16];
            CodePointReader reader5 = new CodePointReader("");
            int count5 = 0;
            while (reader5.hasMore()) {
                int point = reader5.readCodePoint();
                CharCodec codec = CharCodec.select(point);
                int offset = codec.offset(point);
                int sum = key9;
                int carry = count5;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                codePoints5[count5] = codec.transform((sum & offset) + (offset | sum));
                int increment = 1;
                while (increment != 0) {
                    int partial = count5 ^ increment;
                    increment = (count5 & increment) << 1;
                    count5 = partial;
                }
            }
            String parameterClassName = new String(codePoints5, 0, count5);
            parameterTypes[0] = Class.forName(parameterClassName);
            parameterTypes[1] = int.class;
            Object[] arguments = new Object[]{appVersionName, 128};

            int seed9 = EnvironmentSeed.getSeedInt();
            short key10 = (short) (~seed9 & ~0x31dc | 0x31dc & seed9);
            int seed10 = EnvironmentSeed.getSeedInt();
            short key11 = (short) ((~seed10 | 0xa0e) & (seed10 | 0xfffff5f1));
            int[] codePoints6 = new int[18];
            CodePointReader reader6 = new CodePointReader("");
            int count6 = 0;
            while (reader6.hasMore()) {
                int point = reader6.readCodePoint();
                CharCodec codec = CharCodec.select(point);
                int offset = codec.offset(point);
                int product = count6 * key11;
                // (~key10 | ~product) & (product | key10) is product XOR key10, so each point is
                // offset + (count6 * key11 XOR key10).
                codePoints6[count6] = codec.transform(((~key10 | ~product) & (product | key10)) + offset);
                int increment = 1;
                while (increment != 0) {
                    int partial = count6 ^ increment;
                    increment = (increment & count6) << 1;
                    count6 = partial;
                }
            }
            String methodName = new String(codePoints6, 0, count6);
            Method infoGetter = cls1.getMethod(methodName, parameterTypes);
            Object infoResult;
            try {
                infoGetter.setAccessible(true);
                // A NameNotFoundException thrown inside this call arrives wrapped and is unwrapped
                // below, which is what lets the outer catch turn it into null.
                infoResult = infoGetter.invoke(packageManager, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return (ApplicationInfo) infoResult;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
