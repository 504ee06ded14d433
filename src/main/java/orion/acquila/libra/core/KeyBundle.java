/*
 * Holds key strings and their KSN strings, mapped to JSON names by Moshi's @Json annotations and
 * filled by the nine-argument constructor. The getters read through dispatchField, which picks a
 * branch from the selector modulo a divisor derived from SeededRandom.getIntValue(). Key branches
 * return the stored string. KSN branches append a decoded suffix to the stored value and turn the
 * hex text into bytes with ByteCodec.hexToBytes.
 */
package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class KeyBundle {
    @Json(name = "mppk")
    private String mppk;
    @Json(name = "mppik")
    private String mppik;
    @Json(name = "mppk_KSN")
    private String mppkKsn;
    @Json(name = "mppik_KSN")
    private String mppikKsn;
    @Json(name = "mpak")
    private String mpak;
    @Json(name = "mpaik")
    private String mpaik;

    @Json(name = "mpak_KSN")
    private String mpakKsn;

    @Json(name = "mpaik_KSN")
    private String mpaikKsn;

    @Json(name = "mhek")
    private String mhek;

    /**
     * Argument order differs from field order: the first argument is mhek, then the four keys,
     * then their four KSNs in the same key order.
     */
    public KeyBundle(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9) {
        this.mhek = str;
        this.mppk = str2;
        this.mppik = str3;
        this.mpak = str4;
        this.mpaik = str5;
        this.mppkKsn = str6;
        this.mppikKsn = str7;
        this.mpakKsn = str8;
        this.mpaikKsn = str9;
    }

    private Object dispatchField(int selector, Object... args) {
        switch (selector % (0xf9edff39 ^ SeededRandom.getIntValue())) {
            case 1:
                return mhek;
            case 2:
                return mpaik;
            case 3:
                // Builds the hex text for mpaikKsn from the stored value plus a suffix decoded one
                // code point at a time with a key taken from SecureRandomSource.
                StringBuilder sb = new StringBuilder();
                sb.append(mpaikKsn);
                int nextInt2 = SecureRandomSource.nextInt2();
                short s = (short) ((~3588 & nextInt2) | (~nextInt2 & 3588));
                // The suffix buffer holds at most eight code points; a longer decoded suffix would
                // overflow it.
                int[] chars = new int[8];
                CodePointReader codePointReader = new CodePointReader("");
                int i = 0;
                while (codePointReader.hasMore()) {
                    int readCodePoint = codePointReader.readCodePoint();
                    CharCodec forCodePoint = CharCodec.forCodePoint(readCodePoint);
                    int codeIndex0 = forCodePoint.codeIndex(readCodePoint);
                    // The per-position key is twice s plus the index, and (shift & c) + (c |
                    // shift) equals shift + c; for example shift 3 and code 5 give 1 + 7 = 8.
                    int shift = s + s + i;
                    chars[i] = forCodePoint.invertIndex((shift & codeIndex0) + (codeIndex0 | shift));
                    i++;
                }
                sb.append(new String(chars, 0, i));
                // hexToBytes converts the combined stored-plus-suffix hex text into the returned
                // byte array.
                return ByteCodec.hexToBytes(sb.toString());
            case 4:
                return mpak;
            case 5:
                StringBuilder sb2 = new StringBuilder();
                sb2.append(mpakKsn);
                int nextInt3 = SecureRandomSource.nextInt2();
                short s2 = (short) ((~18681 & nextInt3) | (~nextInt3 & 18681));
                int[] chars2 = new int[8];
                CodePointReader codePointReader2 = new CodePointReader("");
                int i2 = 0;
                while (codePointReader2.hasMore()) {
                    int readCodePoint2 = codePointReader2.readCodePoint();
                    CharCodec forCodePoint2 = CharCodec.forCodePoint(readCodePoint2);
                    int codeIndex = forCodePoint2.codeIndex(readCodePoint2);
                    int i3 = s2 + s2;
                    int i4 = i2;
                    // Adds i3 and i4 using XOR for the sum and a shifted AND for the carry,
                    // leaving i3 = 2*s2 + index; for i3 = 6 and i4 = 1, one pass gives 7 with no
                    // carry.
                    while (i4 != 0) {
                        int i5 = i3 ^ i4;
                        i4 = (i3 & i4) << 1;
                        i3 = i5;
                    }
                    chars2[i2] = forCodePoint2.invertIndex(codeIndex - i3);
                    // (i & 1) + (i | 1) equals i + 1, so this is a plain increment; for i = 2 it
                    // gives 0 + 3 = 3.
                    i2 = (i2 & 1) + (i2 | 1);
                }
                sb2.append(new String(chars2, 0, i2));
                return ByteCodec.hexToBytes(sb2.toString());
            case 6:
                return mppik;
            case 7:
                StringBuilder sb3 = new StringBuilder();
                sb3.append(mppikKsn);
                int intValue = SeededRandom.getIntValue();
                // s3 is intValue XNOR 28378; each position's key below XORs a KeyTable.scratch
                // entry with index*intValue2 + s3.
                short s3 = (short) ((~intValue & ~28378) | (28378 & intValue));
                short intValue2 = (short) (SeededRandom.getIntValue() ^ 0xffffbe33);
                int[] chars3 = new int[8];
                CodePointReader codePointReader3 = new CodePointReader("");
                int i6 = 0;
                while (codePointReader3.hasMore()) {
                    int readCodePoint3 = codePointReader3.readCodePoint();
                    CharCodec forCodePoint3 = CharCodec.forCodePoint(readCodePoint3);
                    int codeIndex2 = forCodePoint3.codeIndex(readCodePoint3);
                    // The table is cycled by index modulo its length, so KeyTable.scratch must be
                    // non-empty or the modulo throws ArithmeticException.
                    short[] table = KeyTable.scratch;
                    short s4 = table[i6 % table.length];
                    int i7 = (i6 * intValue2) + s3;
                    chars3[i6] = forCodePoint3.invertIndex(codeIndex2 - ((~s4 & i7) | (~i7 & s4)));
                    i6 = (i6 & 1) + (i6 | 1);
                }
                sb3.append(new String(chars3, 0, i6));
                return ByteCodec.hexToBytes(sb3.toString());
            case 8:
                return mppk;
            case 9:
                StringBuilder sb4 = new StringBuilder();
                sb4.append(mppkKsn);
                short nextSeedInt = (short) (RandomSource.nextSeedInt() ^ 0x5ace);
                int nextSeedInt2 = RandomSource.nextSeedInt();
                // The mppkKsn suffix comes from ConfigStateLoadTask.decrypt with two seed-derived
                // keys rather than from an inline decode loop.
                sb4.append(ConfigStateLoadTask.decrypt("", nextSeedInt, (short) ((~26572 & nextSeedInt2) | (~nextSeedInt2 & 26572))));
                return ByteCodec.hexToBytes(sb4.toString());
            default:
                return null;
        }
    }

    public Object dispatch(int selector, Object... args) {
        return dispatchField(selector, args);
    }

    /**
     * Each getter casts whatever its selector's branch returns, so a branch returning another type
     * throws ClassCastException here.
     */
    public String getMhek() {
        return (String) dispatchField(102341);
    }

    public byte[] getMpak() {
        return (byte[]) dispatchField(53028);
    }

    public byte[] getMppik() {
        return (byte[]) dispatchField(97412);
    }

    public byte[] getMppkKsn() {
        return (byte[]) dispatchField(92482);
    }

    public String getMppk() {
        return (String) dispatchField(64117);
    }

    public String getMpaik() {
        return (String) dispatchField(56726);
    }

    public byte[] getMpaikKsn() {
        return (byte[]) dispatchField(73983);
    }

    public String getMppikKsn() {
        return (String) dispatchField(115906);
    }

    public String getMpakKsn() {
        return (String) dispatchField(48093);
    }
}
