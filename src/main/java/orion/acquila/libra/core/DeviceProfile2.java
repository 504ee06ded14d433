/*
 * Holds a device profile and exposes it through getters and setters. Each accessor routes a fixed
 * code through one private dispatch, whose switch on the code's remainder picks the field to read
 * or write. The profile fields are a name, a timestamp, a byte payload, a retry count, a token, a
 * license config, a label and three flags. The static detectAbi uses no instance state. It reads
 * the primary entry of Build.SUPPORTED_ABIS, matches it against built-in names chosen by the
 * string's hash, and combines the result with ReflectiveContext.is64Bit to choose an AbiType. The
 * primitive getters unbox whatever dispatch returns.
 */
package orion.acquila.libra.core;

import android.os.Build;

public class DeviceProfile2 {
    private byte[] payload;
    private boolean verified;
    private long timestamp;
    private boolean locked;
    private String label;
    private boolean enabled;
    private String deviceName;
    private int retryCount;
    private DefaultLicense config;
    private String token;

    /**
     * Remainders 1 to 10 return a field, boxing primitives, and 11 to 20 cast _p[0] into a field
     * and return null. Read and write codes do not pair by a fixed offset: deviceName is read at 1
     * and written at 11, but retryCount is read at 4 and written at 16, and verified is read at 8
     * and written at 14.
     */
    private Object dispatch(int _fp, Object... _p) {
        switch (_fp % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                return this.deviceName;
            case 2:
                return Long.valueOf(this.timestamp);
            case 3:
                // Returns the stored array itself, and case 13 stores the array it is given, so
                // callers and this object share one buffer.
                return this.payload;
            case 4:
                return Integer.valueOf(this.retryCount);
            case 5:
                return this.token;
            case 6:
                return this.config;
            case 7:
                return this.label;
            case 8:
                return Boolean.valueOf(this.verified);
            case 9:
                return Boolean.valueOf(this.enabled);
            case 10:
                return Boolean.valueOf(this.locked);
            case 11:
                this.deviceName = (String) _p[0];
                return null;
            case 12:
                this.timestamp = ((Long) _p[0]).longValue();
                return null;
            case 13:
                this.payload = (byte[]) _p[0];
                return null;
            case 14:
                this.verified = ((Boolean) _p[0]).booleanValue();
                return null;
            case 15:
                this.enabled = ((Boolean) _p[0]).booleanValue();
                return null;
            case 16:
                this.retryCount = ((Integer) _p[0]).intValue();
                return null;
            case 17:
                this.token = (String) _p[0];
                return null;
            case 18:
                this.locked = ((Boolean) _p[0]).booleanValue();
                return null;
            case 19:
                this.config = (DefaultLicense) _p[0];
                return null;
            case 20:
                this.label = (String) _p[0];
                return null;
            default:
                return null;
        }
    }

    /**
     * index starts at 0 and ends in 0 to 3 for a match or -1 otherwise; a hash hit is confirmed
     * with equals, so a different string with the same hash still yields -1.
     */
    public static AbiType detectAbi() {
        boolean is64Bit = ReflectiveContext.is64Bit();
        String[] abis = Build.SUPPORTED_ABIS;
        int index = 0;
        String str = abis[0];
        // each case compares the primary ABI with a decoded name
        switch (str.hashCode()) {
            case -806050265: {
                int seed = RandomSource2.nextRandom();
                short key = (short) (~seed & ~0x4da | 0x4da & seed);
                int[] chars = new int[6];
                StringCodeReader reader = new StringCodeReader("");
                int count = 0;
                while (reader.hasMore()) {
                    int codePoint = reader.readCodePoint();
                    IntCodec select = IntCodec.select(codePoint);
                    int offset = select.offset(codePoint);
                    // ~count & key | ~key & count is count ^ key (key 6 and count 3 give 5). The
                    // loop then adds offset, so each character is offset + (key ^ count).
                    int sum = ~count & key | ~key & count;
                    while (offset != 0) {
                        int xor = sum ^ offset;
                        offset = (offset & sum) << 1;
                        sum = xor;
                    }
                    chars[count] = select.toCodePoint(sum);
                    // This carry loop adds 1 to count, which serves as both the write position and
                    // the final length.
                    int carry = 1;
                    while (carry != 0) {
                        int next = count ^ carry;
                        carry = (count & carry) << 1;
                        count = next;
                    }
                }
                if (str.equals(new String(chars, 0, count))) {
                    index = 1;
                    break;
                }
                index = -1;
                break;
            }
            case 117110: {
                int seed = RandomSource.nextSeedInt();
                short key = (short) (~seed & 0x2e6f | ~0x2e6f & seed);
                int[] chars = new int[3];
                StringCodeReader reader = new StringCodeReader("");
                int count = 0;
                while (reader.hasMore()) {
                    int codePoint = reader.readCodePoint();
                    IntCodec select = IntCodec.select(codePoint);
                    int offset = select.offset(codePoint);
                    int doubled = key + key;
                    // doubled is 2·key, and (doubled & key) + (doubled | key) is doubled + key, so
                    // sum is 3·key before the loop adds count. For key 2 and count 1, that gives
                    // 7, which is subtracted from offset.
                    int sum = (doubled & key) + (doubled | key);
                    int carry = count;
                    while (carry != 0) {
                        int next = sum ^ carry;
                        carry = (carry & sum) << 1;
                        sum = next;
                    }
                    chars[count] = select.toCodePoint(offset - sum);
                    count++;
                }
                if (str.equals(new String(chars, 0, count))) {
                    break;
                }
                index = -1;
                break;
            }
            case 145444210: {
                int seed = RandomSource.nextSeedInt();
                int mixed = ~seed & 0xcec925c6 | 0x3136da39 & seed;
                int twisted = MersenneTwister.nextInt() ^ 0x7d32e724;
                int cached = LazySlotState.getCachedInt();
                // Both shorts are XOR mixes, since (m & ~c | ~m & c) and (~t | ~c) & (c | t) each
                // equal their two inputs XORed, then truncated to 16 bits.
                short key = (short) (mixed & ~cached | ~mixed & cached);
                int cached2 = LazySlotState.getCachedInt();
                short step = (short) ((~twisted | ~cached2) & (cached2 | twisted));
                int[] chars = new int[11];
                StringCodeReader reader = new StringCodeReader("");
                int count = 0;
                while (reader.hasMore()) {
                    int codePoint = reader.readCodePoint();
                    IntCodec select = IntCodec.select(codePoint);
                    int offset = select.offset(codePoint);
                    short tableKey = DecoderKeys.table[count % DecoderKeys.table.length];
                    int sum = key + key;
                    int carry = count * step;
                    while (carry != 0) {
                        int next = sum ^ carry;
                        carry = (sum & carry) << 1;
                        sum = next;
                    }
                    // sum is 2·key + count·step, mixed with the table entry for this position, and
                    // the character is offset + mask.
                    int mask = tableKey ^ sum;
                    chars[count] = select.toCodePoint((mask & offset) + (offset | mask));
                    // (count | 1) + (count & 1) equals count + 1: 4 gives 5 + 0 and 5 gives 5 + 1.
                    count = (count | 1) + (count & 1);
                }
                if (str.equals(new String(chars, 0, count))) {
                    index = 2;
                    break;
                }
                index = -1;
                break;
            }
            case 1431565292: {
                int seed = SeededRandom.getIntValue();
                int mixed = (~seed | 0x6121ff5) & (0xf9ede00a | seed);
                int seed2 = RandomSource.nextSeedInt();
                // This case hands its key to StringDecoder.decode instead of an inline loop, and
                // it sets index 3 only on an exact match.
                if (str.equals(StringDecoder.decode("", (short) (mixed & ~seed2 | ~mixed & seed2)))) {
                    index = 3;
                    break;
                }
                index = -1;
                break;
            }
            default:
                index = -1;
                break;
        }
        // Index 0 (the 117110 case matched) and index 1 select the first family; bitness only
        // chooses between 32 and 64 within a family.
        if (index == 0 || index == 1) {
            return is64Bit ? AbiType.FIRST_FAMILY_64 : AbiType.FIRST_FAMILY_32;
        }
        // Index -1, from an unknown hash or a failed comparison, is the only value that reaches
        // UNSUPPORTED.
        if (index != 2 && index != 3) {
            return AbiType.UNSUPPORTED;
        }
        return is64Bit ? AbiType.SECOND_FAMILY_64 : AbiType.SECOND_FAMILY_32;
    }

    /**
     * Passes a caller-chosen code to the field dispatcher; codes with no matching remainder return
     * null.
     */
    public Object invoke(int i, Object... args) {
        return dispatch(i, args);
    }

    public void setVerified(boolean z) {
        dispatch(19742, Boolean.valueOf(z));
    }

    public void setPayload(byte[] bArr) {
        dispatch(94954, bArr);
    }

    public void setDeviceName(String str) {
        dispatch(17273, str);
    }

    public void setLabel(String str) {
        dispatch(18515, str);
    }

    public String getDeviceName() {
        return (String) dispatch(29593, new Object[0]);
    }

    public int getRetryCount() {
        return ((Integer) dispatch(102343, new Object[0])).intValue();
    }

    public boolean isVerified() {
        return ((Boolean) dispatch(73988, new Object[0])).booleanValue();
    }

    public void setLocked(boolean z) {
        dispatch(67833, Boolean.valueOf(z));
    }

    public void setTimestamp(long j) {
        dispatch(1245, Long.valueOf(j));
    }

    public void setConfig(DefaultLicense defaultLicense) {
        dispatch(96193, defaultLicense);
    }

    public long getTimestamp() {
        return ((Long) dispatch(6167, new Object[0])).longValue();
    }

    public String getLabel() {
        return (String) dispatch(91249, new Object[0]);
    }

    public boolean isEnabled() {
        return ((Boolean) dispatch(54261, new Object[0])).booleanValue();
    }

    public boolean isLocked() {
        return ((Boolean) dispatch(46864, new Object[0])).booleanValue();
    }

    public byte[] getPayload() {
        return (byte[]) dispatch(82614, new Object[0]);
    }

    public DefaultLicense getConfig() {
        return (DefaultLicense) dispatch(2472, new Object[0]);
    }

    public void setEnabled(boolean z) {
        dispatch(107286, Boolean.valueOf(z));
    }

    public void setToken(String str) {
        dispatch(22211, str);
    }

    public void setRetryCount(int i) {
        dispatch(64132, Integer.valueOf(i));
    }

    public String getToken() {
        return (String) dispatch(120839, new Object[0]);
    }
}
