/*
 * Holds app metadata as JSON fields mapped by Moshi. Every getter and setter goes through a single
 * switch, with a fixed code for each. The switch uses the remainder of that code against a value
 * derived from SeededRandom. Remainders 1 to 5 read a field, 6 to 10 store args[0] into one, and
 * any other remainder returns null and changes nothing.
 */
package orion.acquila.libra.core;

import com.squareup.moshi.Json;

import java.util.List;

public class AppMetadata {

    @Json(name = "packageName")
    private String packageName;

    @Json(name = "appVersion")
    private String appVersion;

    @Json(name = "permissions")
    private List<String> permissions;

    @Json(name = "signature")
    private String signature;

    @Json(name = "sdkVersion")
    private String sdkVersion;

    /**
     * Setters cast args[0] to the field's type, so an argument of the wrong type throws
     * ClassCastException, and a call with no argument throws ArrayIndexOutOfBoundsException.
     */
    private Object accessData(int code, Object... args) {
        switch (code % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1: return appVersion;
            case 2: return packageName;
            case 3: return permissions;
            case 4: return sdkVersion;
            case 5: return signature;
            case 6: appVersion = (String) args[0]; return null;
            case 7: packageName = (String) args[0]; return null;
            case 8: permissions = (List<String>) args[0]; return null;
            case 9: sdkVersion = (String) args[0]; return null;
            case 10: signature = (String) args[0]; return null;
            default: return null;
        }
    }

    public Object dispatch(int code, Object... args) {
        return accessData(code, args);
    }

    public String getPackageName() {
        return (String) accessData(28361);
    }

    public String getAppVersion() {
        return (String) accessData(25894);
    }

    public List<String> getPermissions() {
        return (List<String>) accessData(41925);
    }

    public String getSignature() {
        return (String) accessData(43160);
    }

    public String getSdkVersion() {
        return (String) accessData(53023);
    }

    public void setPackageName(String packageName) {
        accessData(3706, packageName);
    }

    public void setAppVersion(String appVersion) {
        accessData(83850, appVersion);
    }

    public void setPermissions(List<String> permissions) {
        accessData(110978, permissions);
    }

    public void setSignature(String signature) {
        accessData(70291, signature);
    }

    public void setSdkVersion(String sdkVersion) {
        accessData(113445, sdkVersion);
    }
}
