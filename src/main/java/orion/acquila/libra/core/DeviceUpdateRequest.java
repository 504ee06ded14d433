/*
 * Carries six device description strings that Moshi maps to JSON under the names in the @Json
 * annotations. Every getter and setter goes through one private switch keyed by the remainder of
 * an integer argument, modulo a value derived from SeededRandom. Read cases return a field, and
 * write cases store arguments[0] into one. dispatch exposes that same switch to outside callers.
 */
package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class DeviceUpdateRequest {
    /**
     * (a | b) & (~a | ~b) keeps the bits set in exactly one input, so it returns the same as xor.
     * Example: 6 and 3 give 7 & ~2 = 5.
     */
    public static int exclusiveOr(int a, int b) { return (a | b) & (~a | ~b); }
    public static int xor(int a, int b) { return a ^ b; }
    @Json(name = "osVersion")
    private String osVersion;

    @Json(name = "osFmBuild")
    private String osFmBuild;

    @Json(name = "sdkVersion")
    private String sdkVersion;

    @Json(name = "uiName")
    private String uiName;

    @Json(name = "uiVersion")
    private String uiVersion;

    @Json(name = "serialNumber")
    private String serialNumber;

    private Object access(int a, Object ... arguments) {
        // The remainder picks the case. Remainders 1 to 6 return a field, 7 to 12 store
        // arguments[0] into a field, and any unmatched remainder falls through to null.
        switch (a % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1: {
                return this.osFmBuild;
            }
            case 2: {
                return this.osVersion;
            }
            case 3: {
                return this.sdkVersion;
            }
            case 7: {
                // Write cases need arguments[0] to be present and a String; otherwise an index or
                // cast exception is thrown.
                this.osFmBuild = (String)arguments[0];
                break;
            }
            case 8: {
                this.osVersion = (String)arguments[0];
                break;
            }
            case 9: {
                this.sdkVersion = (String)arguments[0];
                break;
            }
            case 4: {
                return this.serialNumber;
            }
            case 10: {
                this.serialNumber = (String)arguments[0];
                break;
            }
            case 5: {
                return this.uiName;
            }
            case 11: {
                this.uiName = (String)arguments[0];
                break;
            }
            case 6: {
                return this.uiVersion;
            }
            case 12: {
                this.uiVersion = (String)arguments[0];
                break;
            }
        }
        // Reached after every write case and for unmatched remainders.
        return null;
    }

    /**
     * Lets callers outside the class choose the case themselves under the same key rule.
     */
    public Object dispatch(int a, Object ... arguments) {
        return this.access(a, arguments);
    }

    public String getSdkVersion() {
        // Each accessor passes a fixed key whose remainder selects its field's case. Reads pass an
        // empty argument array.
        return (String)this.access(83847, new Object[0]);
    }

    public void setOsFmBuild(String osFmBuild) {
        this.access(82618, osFmBuild);
    }

    public String getOsVersion() {
        return (String)this.access(80147, new Object[0]);
    }

    public void setSerialNumber(String serialNumber) {
        this.access(77689, serialNumber);
    }

    public String getOsFmBuild() {
        return (String)this.access(39457, new Object[0]);
    }

    public void setOsVersion(String osVersion) {
        this.access(23435, osVersion);
    }

    public String getUiVersion() {
        return (String)this.access(122073, new Object[0]);
    }

    public void setUiName(String uiName) {
        this.access(35768, uiName);
    }

    public String getUiName() {
        return (String)this.access(29597, new Object[0]);
    }

    public void setUiVersion(String uiVersion) {
        this.access(115914, uiVersion);
    }

    public String getSerialNumber() {
        return (String)this.access(59188, new Object[0]);
    }

    public void setSdkVersion(String sdkVersion) {
        this.access(16038, sdkVersion);
    }
}
