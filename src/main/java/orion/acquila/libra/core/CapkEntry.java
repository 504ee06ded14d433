/*
 * Holds one CAPK record as twelve string fields that Moshi reads from and writes to JSON under the
 * names in each @Json annotation. Every field starts as null, so a record built without JSON, or
 * parsed from JSON that lacks a key, returns null from that getter. dispatch offers the same
 * getters and setters through one integer entry point, keyed by the remainder of key modulo a
 * divisor derived from DispatchKeySource.
 */
package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class CapkEntry {
    @Json(name = "CapkTabId")
    private String capkTabId = null;

    @Json(name = "ExpireDate")
    private String expireDate = null;

    @Json(name = "KernelFormat")
    private String kernelFormat = null;

    @Json(name = "KernelId")
    private String kernelId = null;

    @Json(name = "KeyChecksum")
    private String keyChecksum = null;

    /**
     * Length values are kept as strings, so nothing here ties them to the actual length of
     * KeyChecksum or KeyValue.
     */
    @Json(name = "KeyChecksumLen")
    private String keyChecksumLen = null;

    @Json(name = "KeyExponent")
    private String keyExponent = null;

    @Json(name = "KeyIndex")
    private String keyIndex = null;

    @Json(name = "KeyLength")
    private String keyLength = null;

    @Json(name = "KeyValue")
    private String keyValue = null;

    @Json(name = "KeyValueLen")
    private String keyValueLen = null;

    /**
     * Moshi matches JSON names exactly, so only the upper-case key RID fills this field, and any
     * other casing leaves it null.
     */
    @Json(name = "RID")
    private String rid = null;

    /**
     * Remainders 1 to 12 return the getters in field-declaration order, from CapkTabId to RID, and
     * 13 to 24 call the matching setters in that same order. Any other remainder returns null,
     * including 0 and the negative remainders Java's % gives for a negative key.
     */
    public Object dispatch(int key, Object... args) {
        switch (key % (DispatchKeySource.getIntValue() ^ 0xf9edff39)) {
            case 1:
                return getCapkTabId();
            case 2:
                return getExpireDate();
            case 3:
                return getKernelFormat();
            case 4:
                return getKernelId();
            case 5:
                return getKeyChecksum();
            case 6:
                return getKeyChecksumLen();
            case 7:
                return getKeyExponent();
            case 8:
                return getKeyIndex();
            case 9:
                return getKeyLength();
            case 10:
                return getKeyValue();
            case 11:
                return getKeyValueLen();
            case 12:
                return getRid();
            case 13:
                // Setter cases cast args[0] to String, so a missing argument throws
                // ArrayIndexOutOfBoundsException and a non-String throws ClassCastException; a
                // null argument is stored as null.
                setCapkTabId((String) args[0]);
                return null;
            case 14:
                setExpireDate((String) args[0]);
                return null;
            case 15:
                setKernelFormat((String) args[0]);
                return null;
            case 16:
                setKernelId((String) args[0]);
                return null;
            case 17:
                setKeyChecksum((String) args[0]);
                return null;
            case 18:
                setKeyChecksumLen((String) args[0]);
                return null;
            case 19:
                setKeyExponent((String) args[0]);
                return null;
            case 20:
                setKeyIndex((String) args[0]);
                return null;
            case 21:
                setKeyLength((String) args[0]);
                return null;
            case 22:
                setKeyValue((String) args[0]);
                return null;
            case 23:
                setKeyValueLen((String) args[0]);
                return null;
            case 24:
                setRid((String) args[0]);
                return null;
            default:
                return null;
        }
    }

    /**
     * Setters store the given reference with no check of format or length.
     */
    public void setCapkTabId(String str) {
        this.capkTabId = str;
    }

    public String getCapkTabId() {
        return this.capkTabId;
    }

    public String getExpireDate() {
        return this.expireDate;
    }

    public void setExpireDate(String str) {
        this.expireDate = str;
    }

    public void setKernelFormat(String str) {
        this.kernelFormat = str;
    }

    public String getKernelFormat() {
        return this.kernelFormat;
    }

    public void setKernelId(String str) {
        this.kernelId = str;
    }

    public void setKeyChecksum(String str) {
        this.keyChecksum = str;
    }

    public void setKeyChecksumLen(String str) {
        this.keyChecksumLen = str;
    }

    public String getKernelId() {
        return this.kernelId;
    }

    public void setKeyExponent(String str) {
        this.keyExponent = str;
    }

    public String getKeyChecksum() {
        return this.keyChecksum;
    }

    public String getKeyChecksumLen() {
        return this.keyChecksumLen;
    }

    public String getKeyExponent() {
        return this.keyExponent;
    }

    public void setKeyIndex(String str) {
        this.keyIndex = str;
    }

    public String getKeyIndex() {
        return this.keyIndex;
    }

    public void setKeyLength(String str) {
        this.keyLength = str;
    }

    public String getKeyLength() {
        return this.keyLength;
    }

    public void setKeyValue(String str) {
        this.keyValue = str;
    }

    public String getKeyValue() {
        return this.keyValue;
    }

    public String getKeyValueLen() {
        return this.keyValueLen;
    }

    public void setKeyValueLen(String str) {
        this.keyValueLen = str;
    }

    public String getRid() {
        return this.rid;
    }

    public void setRid(String str) {
        this.rid = str;
    }
}
