package orion.acquila.libra.core;

import com.squareup.moshi.Json;

import java.util.List;

/** The app's details in a device attestation. */
public class AppInfo {

    @Json(name = "contextValue")
    private String contextValue;

    @Json(name = "appVersion")
    private String appVersion;

    @Json(name = "label")
    private String label;

    @Json(name = "permissions")
    private List<String> permissions;

    @Json(name = "signature")
    private String signature;

    public void setContextValue(String contextValue) {
        this.contextValue = contextValue;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
