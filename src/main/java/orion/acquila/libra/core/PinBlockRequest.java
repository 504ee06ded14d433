/*
 * Holds the six fields of a PIN block message, named for Moshi by @Json. Every getter and setter,
 * and the public invoke, goes through one private dispatch table. The id is reduced modulo the
 * SeedSourceD seed XOR a constant: remainders 1–6 read a field, 7–12 write one from args[0], and
 * any other remainder does nothing and returns null. The static combineHalves stands apart from
 * that table.
 */
package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class PinBlockRequest {

    @Json(name = "ipekPekKsn")
    private String ipekPekKsn;

    @Json(name = "dummyPanIndex")
    private int dummyPanIndex;

    @Json(name = "pinBlock")
    private String pinBlock;

    @Json(name = "additionalValue")
    private String additionalValue;

    @Json(name = "pinMac")
    private String pinMac;

    @Json(name = "ipekPekMacKsn")
    private String ipekPekMacKsn;

    // Field access table; the id is reduced modulo a seed-derived divisor
    private Object dispatch(int id, Object... args) {
        // An unmatched remainder returns null, which getDummyPanIndex cannot unbox, so that getter
        // would throw NullPointerException.
        switch (id % (SeedSourceD.getSeedInt() ^ 0xf9edff39)) {
            case 1:
                return additionalValue;
            case 2:
                return dummyPanIndex;
            case 3:
                return ipekPekKsn;
            case 4:
                return ipekPekMacKsn;
            case 5:
                return pinBlock;
            case 6:
                return pinMac;
            case 7:
                additionalValue = (String) args[0];
                return null;
            case 8:
                dummyPanIndex = (Integer) args[0];
                return null;
            case 9:
                ipekPekKsn = (String) args[0];
                return null;
            case 10:
                ipekPekMacKsn = (String) args[0];
                return null;
            case 11:
                pinBlock = (String) args[0];
                return null;
            case 12:
                pinMac = (String) args[0];
                return null;
            default:
                return null;
        }
    }

    /**
     * Exchanges the two 16-bit halves of n and passes each through ShortUtil.swapBytes: for
     * 0x12345678 the low half 0x5678 feeds the high half of the result.
     */
    public static int combineHalves(int n) {
        short h = (short) (n >>> 16);
        int l = (short) n & 0x0000FFFF;
        // Masking with 0xFFFF stops the sign-extended short from overwriting the high half.
        return ShortUtil.swapBytes((short)l) << 16 | ShortUtil.swapBytes(h) & 0x0000FFFF;
    }

    public Object invoke(int id, Object... args) {
        return dispatch(id, args);
    }

    public String getAdditionalValue() {
        return (String) dispatch(43156);
    }

    public int getDummyPanIndex() {
        return (Integer) dispatch(38225);
    }

    public String getIpekPekKsn() {
        return (String) dispatch(45624);
    }

    public String getPinBlock() {
        return (String) dispatch(88781);
    }

    public void setPinMacKsn(String value) {
        dispatch(13570, value);
    }

    public void setDummyPanIndex(int value) {
        dispatch(18503, value);
    }

    public void setIpekPekKsn(String value) {
        dispatch(69057, value);
    }

    public void setPinBlock(String value) {
        dispatch(1244, value);
    }

    public String getPinMac() {
        return (String) dispatch(55491);
    }

    public void setPinMac(String value) {
        dispatch(77691, value);
    }

    public String getIpekPekMacKsn() {
        return (String) dispatch(72751);
    }

    public void setIpekPekMacKsn(String value) {
        dispatch(2476, value);
    }

}
