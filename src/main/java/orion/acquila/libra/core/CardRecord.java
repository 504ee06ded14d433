/*
 * Holds eight card-range strings, each mapped to a JSON key by Moshi's @Json annotation, plus two
 * static helpers that build big-endian integers from byte arrays. Every getter and setter calls
 * one private dispatch method with a fixed code. The field it reads or writes is chosen by that
 * code's remainder against a divisor computed at runtime, so the codes and the divisor must stay
 * consistent.
 */
package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class CardRecord {
    @Json(
            name = "BINHigh"
    )
    private String binHigh;
    @Json(
            name = "CardFlag1"
    )
    private String cardFlag1;
    @Json(
            name = "CardFlag2"
    )
    private String cardFlag2;
    @Json(
            name = "CardIssTabID"
    )
    private String cardIssTabId;
    @Json(
            name = "CardTabID"
    )
    private String cardTabId;
    @Json(
            name = "KernelId"
    )
    private String kernelId;
    @Json(
            name = "PANLength"
    )
    private String panLength;
    @Json(
            name = "Range Low"
    )
    private String rangeLow;

    // Reads eight bytes big-endian starting at offset.
    public static long readLong(byte[] bytes, int offset) {
        // There is no bounds check, so an offset with fewer than eight bytes after it throws
        // ArrayIndexOutOfBoundsException. Each pass shifts the earlier bytes up one byte and ORs
        // in the next byte masked with 255, so (byte)0xFF adds 0xFF instead of sign-extending to
        // all ones. Example: bytes 00 00 00 00 00 00 01 02 at offset 0 give 0x0102 = 258.
        long value = 0L;

        for(int index = 0; index < 8; ++index) {
            value <<= 8;
            byte current = bytes[offset + index];
            value |= (long)(current & 255);
        }

        return value;
    }

    // Reads length bytes big-endian starting at offset.
    public static int readInt(byte[] bytes, int offset, int length) {
        // Rejects a run that would pass the array end. With a length above four, the first bytes
        // are shifted out and only the last four survive. Example: bytes 01 FF with length 2 give
        // 0x01 << 8 | 0xFF = 511, and length 0 returns 0.
        if (offset + length > bytes.length) {
            throw new IllegalArgumentException();
        } else {
            int value = 0;

            for(int index = 0; index < length; ++index) {
                byte current = bytes[offset + index];
                value = value << 8 | current & 255;
            }

            return value;
        }
    }

    // The effective case is the code modulo a runtime-derived divisor.
    private Object dispatch(int code, Object... args) {
        // Remainders 1 to 8 return a field. Remainders 9 to 16 store args[0] into the matching
        // field and return null, so setters need a String or null as their first argument. Any
        // other remainder changes nothing and returns null, and a zero divisor throws
        // ArithmeticException.
        switch (code % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                return this.binHigh;
            case 2:
                return this.cardFlag1;
            case 3:
                return this.cardFlag2;
            case 4:
                return this.cardIssTabId;
            case 5:
                return this.cardTabId;
            case 6:
                return this.kernelId;
            case 7:
                return this.panLength;
            case 8:
                return this.rangeLow;
            case 9:
                this.binHigh = (String) args[0];
                break;
            case 10:
                this.cardFlag1 = (String) args[0];
                break;
            case 11:
                this.cardFlag2 = (String) args[0];
                break;
            case 12:
                this.cardIssTabId = (String) args[0];
                break;
            case 13:
                this.cardTabId = (String) args[0];
                break;
            case 14:
                this.kernelId = (String) args[0];
                break;
            case 15:
                this.panLength = (String) args[0];
                break;
            case 16:
                this.rangeLow = (String) args[0];
        }

        return null;
    }

    /**
     * Lets callers pass a code directly; the same remainder rule decides which field is touched.
     */
    public Object invoke(int code, Object... args) {
        return this.dispatch(code, args);
    }

    public String getBinHigh() {
        // The constant reaches a case only through the runtime divisor, so changing either one can
        // point this accessor at another field or at none.
        return (String)this.dispatch(64120);
    }

    public void setBinHigh(String value) {
        this.dispatch(3713, value);
    }

    public String getKernelId() {
        return (String)this.dispatch(14801);
    }

    public void setCardFlag1(String value) {
        this.dispatch(108519, value);
    }

    public String getRangeLow() {
        return (String)this.dispatch(6168);
    }

    public void setCardFlag2(String value) {
        this.dispatch(97416, value);
    }

    public void setCardIssTabId(String value) {
        this.dispatch(86322, value);
    }

    public String getCardFlag1() {
        return (String)this.dispatch(60419);
    }

    public String getCardTabId() {
        return (String)this.dispatch(45629);
    }

    public String getPanLength() {
        return (String)this.dispatch(22195);
    }

    public void setPanLength(String value) {
        this.dispatch(117151, value);
    }

    public void setCardTabId(String value) {
        this.dispatch(57961, value);
    }

    public String getCardFlag2() {
        return (String)this.dispatch(35764);
    }

    public void setKernelId(String value) {
        this.dispatch(82624, value);
    }

    public void setRangeLow(String value) {
        this.dispatch(88787, value);
    }

    public String getCardIssTabId() {
        return (String)this.dispatch(19734);
    }
}
