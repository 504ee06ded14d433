/*
 * Maps terminal and merchant ids to and from JSON through Moshi, using JSON keys equal to the
 * field names. The ids can also be reached through dispatch, where op-code remainders 1 to 4
 * select a getter or setter and any other gives null. dispatchStatic on remainder 6 unboxes its
 * Integer arguments and calls copyRange.
 */
package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class TerminalInfo {
    
    @Json(name = "terminalId")
    private String terminalId;

    @Json(name = "merchantId")
    private String merchantId;

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public Object dispatch(int op, Object... args) {
        switch (op % (DispatchKey.value() ^ 0xf9edff39)) {
            case 1:
                return merchantId;
            case 2:
                return terminalId;
            case 3:
                merchantId = (String) args[0];
                return null;
            case 4:
                terminalId = (String) args[0];
                return null;
        }
        return null;
    }

    public static Object dispatchStatic(int op, Object... args) {
        if (op % (DispatchKey.value() ^ 0xf9edff39) == 6) {
            copyRange((byte[]) args[0], (Integer) args[1], (byte[]) args[2], (Integer) args[3]);
        }
        return null;
    }

    /**
     * Copies {@code length} bytes of {@code src} into {@code dest}, starting at {@code destPos}.
     */
    public static void copyRange(byte[] dest, int destPos, byte[] src, int length) {
        // Copies forward byte by byte; dest needs room for destPos plus length bytes and src at
        // least length bytes, else ArrayIndexOutOfBoundsException stops it after the earlier bytes
        // are written.
        for (int i = 0; i < length; i++) dest[destPos + i] = src[i];
    }

}
