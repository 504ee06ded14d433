/*
 * Holds hex-encoded key strings, their key serial numbers, an encrypted device identifier and a
 * signature, each mapped to a JSON name through Moshi's @Json, and hands them out as byte arrays
 * or strings. Every getter calls the private dispatch with a fixed code, and dispatch picks its
 * case from that code's remainder against a divisor taken from SeededRandom at call time, so which
 * field a getter reaches depends on that runtime value. Most key cases drop a 16-character prefix
 * before hex-decoding, while KSN cases append a suffix rebuilt character by character. The static
 * verifyIntegrity stands apart: it rebuilds a class and method name, invokes that method and
 * returns its Boolean result.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.squareup.moshi.Json;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Instances are plain holders: the constructor sets every field, and no method shown changes one
 * afterwards.
 */
public class VerifyRequest {
    @Json(name = "encryptedDeviceId")
    private String encryptedDeviceId;
    @Json(name = "mhek")
    private String mhek;
    @Json(name = "mkek")
    private String mkek;
    @Json(name = "mtik")
    private String mtik;
    @Json(name = "mtek")
    private String mtek;
    @Json(name = "mtak")
    private String mtak;
    @Json(name = "mtsk")
    private String mtsk;
    @Json(name = "mmamk")
    private String mmamk;
    @Json(name = "mkimk")
    private String mkimk;
    /**
     * The KSN fields map to keys with an uppercase _KSN suffix, which differs from their
     * camel-case Java names.
     */
    @Json(name = "mtik_KSN")
    private String mtikKsn;
    @Json(name = "mtek_KSN")
    private String mtekKsn;
    @Json(name = "mtak_KSN")
    private String mtakKsn;
    @Json(name = "mtsk_KSN")
    private String mtskKsn;
    @Json(name = "mmamk_KSN")
    private String mmamkKsn;
    @Json(name = "mkimk_KSN")
    private String mkimkKsn;
    @Json(name = "signature")
    private String signature;

    /**
     * Stores every argument by reference with no null or format checks; bad values surface later,
     * when a getter slices or hex-decodes them.
     */
    public VerifyRequest(
            String encryptedDeviceId,
            String mhek,
            String mkek,
            String mtik,
            String mtek,
            String mtak,
            String mtsk,
            String mmamk,
            String mkimk,
            String mtikKsn,
            String mtekKsn,
            String mtakKsn,
            String mtskKsn,
            String mmamkKsn,
            String mkimkKsn,
            String signature
    ) {
        this.encryptedDeviceId = encryptedDeviceId;
        this.mhek = mhek;
        this.mkek = mkek;
        this.mtik = mtik;
        this.mtek = mtek;
        this.mtak = mtak;
        this.mtsk = mtsk;
        this.mmamk = mmamk;
        this.mkimk = mkimk;
        this.mtikKsn = mtikKsn;
        this.mtekKsn = mtekKsn;
        this.mtakKsn = mtakKsn;
        this.mtskKsn = mtskKsn;
        this.mmamkKsn = mmamkKsn;
        this.mkimkKsn = mkimkKsn;
        this.signature = signature;
    }

    // Decodes a class name and a method name, then invokes that static method reflectively.
    public static boolean verifyIntegrity() throws Throwable {
        int maskSeed = MaskSeed.getIntValue();
        // The two constants are bitwise complements, so this expression equals the seed XOR the
        // first constant.
        int mask = ~maskSeed & 0xb870d3e2 | 0x478f2c1d & maskSeed;
        int keySeed = SeededRandom.getIntValue();
        // (~s | c) & (s | ~c) with complementary constants is the complement of s XOR c, truncated
        // to 16 bits.
        short key = (short) ((~keySeed | 0x2472) & (keySeed | 0xffffdb8d));
        int stepSeed = SeededRandom.getIntValue();
        // This is mask XOR stepSeed, written as (a & ~b) | (~a & b).
        short step = (short) (mask & ~stepSeed | ~mask & stepSeed);
        // The buffer holds at most 25 code points; a longer decoded name would throw
        // ArrayIndexOutOfBoundsException.
        int[] classNameChars = new int[25];
        StringCursor classCursor = new StringCursor("");
        int classNameLength = 0;
        while (true) {
            boolean hasNext = classCursor.hasNext();
            int increment = 1;
            if (!hasNext) {
                break;
            }
            int codePoint = classCursor.next();
            CharShifter shifter = CharShifter.of(codePoint);
            int offset = shifter.toOffset(codePoint);
            int sum = key;
            int carry = classNameLength;
            // The XOR/carry loop adds carry to sum without using +, so sum becomes key plus the
            // character index; for example, key 5 at index 3 gives 8.
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            // Each character is shifted down by key plus its position and then up by step, before
            // CharShifter maps it back to a code point.
            int value = offset - sum;
            int addend = step;
            while (addend != 0) {
                int partial = value ^ addend;
                addend = (value & addend) << 1;
                value = partial;
            }
            classNameChars[classNameLength] = shifter.fromOffset(value);
            // The same carry-add with increment 1 advances classNameLength by one.
            while (increment != 0) {
                int partial = classNameLength ^ increment;
                increment = (classNameLength & increment) << 1;
                classNameLength = partial;
            }
        }
        // classNameLength now counts the decoded characters and bounds the slice of the buffer
        // that is passed along.
        Class<?> integrityClass = ReflectionHelper.loadClass(0, classNameLength, classNameChars);
        int methodMaskSeed = MaskSeed.getIntValue();
        // The constants are complementary again, so methodMask is methodMaskSeed XOR the first
        // constant, and methodKey below works out to methodMask XOR saltSeed.
        int methodMask = ~methodMaskSeed & 0xb870c6da | 0x478f3925 & methodMaskSeed;
        int saltSeed = SaltSeed.getIntValue();
        short methodKey = (short) ((~methodMask | ~saltSeed) & (saltSeed | methodMask));
        // Only two code points of method name fit in this buffer.
        int[] methodNameChars = new int[2];
        StringCursor methodCursor = new StringCursor("");
        int methodNameLength = 0;
        while (methodCursor.hasNext()) {
            int codePoint = methodCursor.next();
            CharShifter shifter = CharShifter.of(codePoint);
            int offset = shifter.toOffset(codePoint);
            short[] table = KeyTable.values;
            // The table is read cyclically by index, so names longer than the table reuse its
            // entries from the start.
            short tableValue = table[methodNameLength % table.length];
            int sum = methodKey + methodKey;
            int carry = methodNameLength;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            // mixed is tableValue XOR (2 * methodKey + index), and the next line adds it to offset
            // because (a & b) + (a | b) equals a + b; with 6 and 3 that is 2 + 7 = 9.
            int mixed = ~tableValue & sum | ~sum & tableValue;
            methodNameChars[methodNameLength] = shifter.fromOffset((mixed & offset) + (offset | mixed));
            int increment = 1;
            while (increment != 0) {
                int partial = methodNameLength ^ increment;
                increment = (methodNameLength & increment) << 1;
                methodNameLength = partial;
            }
        }
        Method method = SoftPosHelpers.findMethod(methodNameChars, 0, methodNameLength, integrityClass, null);
        Object result;
        try {
            // setAccessible allows a non-public method to be called; the null receiver requires a
            // static method, and a null argument array means no arguments.
            method.setAccessible(true);
            result = method.invoke(null, null);
        } catch (InvocationTargetException ex) {
            throw ex.getCause();
        }
        // The result is cast and then unboxed, so a null result throws NullPointerException and a
        // non-Boolean one throws ClassCastException.
        return (Boolean) result;
    }

    /**
     * Gives public access to the private dispatch; callers get an untyped result and must cast it
     * to what the chosen case returns.
     */
    public Object invoke5(int code, Object... args) {
        return dispatch(code, args);
    }

    // Selects the value by the code modulo a seed-derived divisor.
    private Object dispatch(int code, Object... args) {
        // A divisor of zero would make % throw ArithmeticException, and a negative code gives a
        // non-positive remainder, which falls to default.
        switch (code % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 10:
                // The device id is hex-decoded whole, unlike the key fields below.
                return ByteCodec.hexToBytes(encryptedDeviceId);
            case 11:
                // The first 16 characters are dropped before decoding; a field shorter than that
                // throws StringIndexOutOfBoundsException, and a null field throws
                // NullPointerException.
                return ByteCodec.hexToBytes(mhek.substring(16));
            case 12:
                return ByteCodec.hexToBytes(mkek.substring(16));
            case 13:
                return ByteCodec.hexToBytes(mkimk.substring(16));
            case 14: {
                // KSN followed by a decoded suffix
                StringBuilder builder = new StringBuilder().append(mkimkKsn);
                int seed = StepSeed.getIntValue();
                // key is the seed XOR the constant.
                short key = (short) (~seed & 0x217f | ~0x217f & seed);
                // Each KSN case limits its suffix to eight code points.
                int[] codePoints = new int[8];
                StringCursor cursor = new StringCursor("");
                int length = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharShifter shifter = CharShifter.of(codePoint);
                    int offset = shifter.toOffset(codePoint);
                    int doubled = key + key;
                    // shift equals 2 * key + length, and the next line adds offset the same way;
                    // with key 1 at index 2, a character moves up by 4.
                    int shift = (doubled & length) + (doubled | length);
                    codePoints[length] = shifter.fromOffset((shift & offset) + (offset | shift));
                    length++;
                }
                // StringBuilder.append writes the text null for a null mkimkKsn, so the builder
                // then starts with those four letters.
                return ByteCodec.hexToBytes(builder.append(new String(codePoints, 0, length)).toString());
            }
            case 15:
                return ByteCodec.hexToBytes(mmamk.substring(16));
            case 16: {
                StringBuilder builder = new StringBuilder().append(mmamkKsn);
                short key = (short) (MaskSeed.getIntValue() ^ 0x2e94);
                int[] codePoints = new int[8];
                StringCursor cursor = new StringCursor("vwxyz{|~");
                int length = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharShifter shifter = CharShifter.of(codePoint);
                    int offset = shifter.toOffset(codePoint);
                    int sum = key + key;
                    int carry = length;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (sum & carry) << 1;
                        sum = partial;
                    }
                    // The layout matches case 14, but here each character is shifted down by 2 *
                    // key + index.
                    codePoints[length] = shifter.fromOffset(offset - sum);
                    length++;
                }
                return ByteCodec.hexToBytes(builder.append(new String(codePoints, 0, length)).toString());
            }
            case 17:
                return ByteCodec.hexToBytes(mtak.substring(16));
            case 18: {
                StringBuilder builder = new StringBuilder().append(mtakKsn);
                int seed = OffsetSeed.getIntValue();
                // key is the complement of the seed XOR the constant.
                short key = (short) ((~seed | 0x352c) & (seed | 0xffffcad3));
                short step = (short) (OffsetSeed.getIntValue() ^ 0xffffa404);
                int[] codePoints = new int[8];
                StringCursor cursor = new StringCursor("");
                int length = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharShifter shifter = CharShifter.of(codePoint);
                    int offset = shifter.toOffset(codePoint);
                    short[] table = KeyTable.values;
                    // ^ binds looser than * and +, so this subtracts table[index] XOR (index *
                    // step + key); at index 0 that is table[0] ^ key.
                    codePoints[length] = shifter.fromOffset(offset - (table[length % table.length] ^ length * step + key));
                    length++;
                }
                return ByteCodec.hexToBytes(builder.append(new String(codePoints, 0, length)).toString());
            }
            case 19:
                return ByteCodec.hexToBytes(mtek.substring(16));
            case 20: {
                StringBuilder builder = new StringBuilder().append(mtekKsn);
                int seed = ShiftSeed.getIntValue();
                short key = (short) ((~seed | 0x10cf) & (seed | 0xffffef30));
                int stepSeed = ShiftSeed.getIntValue();
                short step = (short) ((~stepSeed | 0x7fd5) & (stepSeed | 0xffff802a));
                int[] codePoints = new int[8];
                StringCursor cursor = new StringCursor("");
                int length = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharShifter shifter = CharShifter.of(codePoint);
                    // Here * binds before ^, so the shift is (index * step) XOR key, which is just
                    // key at index 0.
                    codePoints[length] = shifter.fromOffset(shifter.toOffset(codePoint) - (length * step ^ key));
                    length++;
                }
                return ByteCodec.hexToBytes(builder.append(new String(codePoints, 0, length)).toString());
            }
            case 21:
                return ByteCodec.hexToBytes(mtik.substring(16));
            case 22: {
                StringBuilder builder = new StringBuilder().append(mtikKsn);
                int seed = BiasSeed.getIntValue();
                short key = (short) ((~seed | 0x398f) & (seed | 0xffffc670));
                short step = (short) (BiasSeed.getIntValue() ^ 0xfffff561);
                int[] codePoints = new int[8];
                StringCursor cursor = new StringCursor("");
                int length = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharShifter shifter = CharShifter.of(codePoint);
                    // (key & length) + (key | length) is key + length, and the carry loop then
                    // adds step, so each character moves up by key + index + step.
                    int sum = (key & length) + (key | length) + shifter.toOffset(codePoint);
                    int carry = step;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (carry & sum) << 1;
                        sum = partial;
                    }
                    codePoints[length] = shifter.fromOffset(sum);
                    // (length | 1) + (length & 1) equals length + 1: 2 gives 3 + 0, and 3 gives 3
                    // + 1.
                    length = (length | 1) + (length & 1);
                }
                return ByteCodec.hexToBytes(builder.append(new String(codePoints, 0, length)).toString());
            }
            case 23:
                return ByteCodec.hexToBytes(mtsk.substring(16));
            case 24: {
                StringBuilder builder = new StringBuilder().append(mtskKsn);
                int seed = OffsetSeed.getIntValue();
                // ~seed & ~c | c & seed is the complement of the seed XOR c.
                short key = (short) (~seed & ~0xeab | 0xeab & seed);
                int[] codePoints = new int[8];
                StringCursor cursor = new StringCursor("");
                int length = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharShifter shifter = CharShifter.of(codePoint);
                    int offset = shifter.toOffset(codePoint);
                    int sum = (key & length) + (key | length);
                    // This loop uses offset as the carry and adds it to key + index; offset ends
                    // at zero and is not read again.
                    while (offset != 0) {
                        int partial = sum ^ offset;
                        offset = (offset & sum) << 1;
                        sum = partial;
                    }
                    codePoints[length] = shifter.fromOffset(sum);
                    length++;
                }
                return ByteCodec.hexToBytes(builder.append(new String(codePoints, 0, length)).toString());
            }
            case 25:
                // The signature is returned as the raw string, without hex decoding.
                return signature;
            case 26:
                // The four key strings are joined in this fixed order, and a null field
                // contributes the text null.
                return (mtsk + mtik + mtek + mtak);
            default:
                // Any remainder outside 10 to 26 returns null, which each getter's cast passes
                // through unchanged.
                return null;
        }
    }

    /**
     * Each getter passes a fixed code, and the case reached depends on SeededRandom's value at
     * call time, so the cast succeeds only when that case returns a matching type.
     */
    public byte[] getMtikKsn() {
        return (byte[])dispatch(80167);
    }

    public byte[] getMtekKsn() {
        return (byte[])dispatch(119621);
    }

    public byte[] getMkimkKsn() {
        return (byte[])dispatch(99887);
    }

    public byte[] getMmamk() {
        return (byte[])dispatch(91257);
    }

    /**
     * A case returning byte[] would make this String cast throw ClassCastException.
     */
    public String getSignature() {
        return (String)dispatch(85102);
    }

    public byte[] getMtsk() {
        return (byte[])dispatch(65372);
    }

    public byte[] getMkek() {
        return (byte[])dispatch(57963);
    }

    public byte[] getMmamkKsn() {
        return (byte[])dispatch(35773);
    }

    public byte[] getMtskKsn() {
        return (byte[])dispatch(49344);
    }

    public byte[] getMtak() {
        return (byte[])dispatch(27143);
    }

    public byte[] getMtakKsn() {
        return (byte[])dispatch(29610);
    }

    public byte[] getEncryptedDeviceId() {
        return (byte[])dispatch(38233);
    }

    public byte[] getMtik() {
        return (byte[])dispatch(106059);
    }

    /**
     * This getter expects the joined key string; the cast fails if the code resolves to a
     * byte-array case.
     */
    public String getCombinedKeys() {
        return (String)dispatch(37016);
    }

    public byte[] getMtek() {
        return (byte[])dispatch(11116);
    }

    public byte[] getMkimk() {
        return (byte[])dispatch(91255);
    }

    public byte[] getMhek() {
        // Because 11 is passed as the code, any divisor above 11 in magnitude leaves remainder 11,
        // and case 11 decodes mhek whatever the seed.
        return (byte[])dispatch(11);
    }


}
