/*
 * Moshi model describing a UI package, with each field bound to a JSON key by its @Json name.
 * Moshi's reflective adapter reads and writes the fields directly, so JSON binding bypasses
 * dispatch. Every accessor, toString included, routes a fixed code through one private dispatch
 * that reads or writes a field according to the code's remainder.
 */
package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class UiPackageInfo {
    @Json(name = "appVersion")
    private String appVersion;
    @Json(name = "packageName")
    private String packageName;
    @Json(name = "pinAppVersion")
    private String pinAppVersion;
    @Json(name = "pinSdkVersion")
    private String pinSdkVersion;
    @Json(name = "sdkVersion")
    private String sdkVersion;
    @Json(name = "uiName")
    private String uiName;
    @Json(name = "uiVersion")
    private String uiVersion;

    /**
     * Remainders 1 to 7 read the fields in declaration order, and 8 to 14 write them in the same
     * order, so each write code is the read code plus 7: sdkVersion is read at 5 and written at
     * 12. Remainder 1133 builds the toString text, and all others return null.
     */
    private Object dispatch(int _fp, Object... _p) {
        int _sel = _fp % (SeededRandom.getIntValue() ^ 0xf9edff39);
        if (_sel == 1) {
            return this.appVersion;
        }
        if (_sel == 2) {
            return this.packageName;
        }
        if (_sel == 3) {
            return this.pinAppVersion;
        }
        if (_sel == 4) {
            return this.pinSdkVersion;
        }
        if (_sel == 5) {
            return this.sdkVersion;
        }
        if (_sel == 6) {
            return this.uiName;
        }
        if (_sel == 7) {
            return this.uiVersion;
        }
        if (_sel == 8) {
            this.appVersion = (String) _p[0];
            return null;
        } else if (_sel == 9) {
            this.packageName = (String) _p[0];
            return null;
        } else if (_sel == 10) {
            this.pinAppVersion = (String) _p[0];
            return null;
        } else if (_sel == 11) {
            this.pinSdkVersion = (String) _p[0];
            return null;
        } else if (_sel == 12) {
            this.sdkVersion = (String) _p[0];
            return null;
        } else if (_sel == 13) {
            this.uiName = (String) _p[0];
            return null;
        } else if (_sel == 14) {
            this.uiVersion = (String) _p[0];
            return null;
        } else if (_sel != 1133) {
            return null;
        } else {
            // Joins three fields with no separators: "1.2", "ui" and "3" give "1.2ui3", and a null
            // field appears as "null".
            return this.sdkVersion + this.uiName + this.uiVersion;
        }
    }

    /**
     * Passes a caller-chosen code to the same dispatcher, so field access follows the same
     * remainder rules as the accessors.
     */
    public Object invoke(int i, Object... args) {
        return dispatch(i, args);
    }

    public void setAppVersion(String appVersion2) {
        dispatch(73990, appVersion2);
    }

    public String getAppVersion() {
        return (String) dispatch(97414, new Object[0]);
    }

    public String getPackageName() {
        return (String) dispatch(87549, new Object[0]);
    }

    public String getUiName() {
        return (String) dispatch(99878, new Object[0]);
    }

    public void setPackageName(String packageName2) {
        dispatch(48095, packageName2);
    }

    public String getPinSdkVersion() {
        return (String) dispatch(3700, new Object[0]);
    }

    public void setPinAppVersion(String pinAppVersion2) {
        dispatch(40700, pinAppVersion2);
    }

    public void setUiVersion(String uiVersion2) {
        dispatch(19742, uiVersion2);
    }

    public String getSdkVersion() {
        return (String) dispatch(117137, new Object[0]);
    }

    public void setSdkVersion(String sdkVersion2) {
        dispatch(18508, sdkVersion2);
    }

    public String getPinAppVersion() {
        return (String) dispatch(67818, new Object[0]);
    }

    public String getUiVersion() {
        return (String) dispatch(29596, new Object[0]);
    }

    public void setUiName(String uiName2) {
        dispatch(24669, uiName2);
    }

    @Override
    public String toString() {
        // The text comes from the 1133 branch only; any other remainder makes toString return
        // null.
        return (String) dispatch(10997, new Object[0]);
    }

    public void setPinSdkVersion(String pinSdkVersion2) {
        dispatch(38235, pinSdkVersion2);
    }
}
