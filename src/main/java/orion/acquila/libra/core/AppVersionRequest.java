package orion.acquila.libra.core;

import com.squareup.moshi.Json;

/** The app version check's request: which app, which version, for which acquirer. */
public class AppVersionRequest extends VersionRequest {

    @Json(name = "acquirerId")
    private long acquirerId;

    @Json(name = "appName")
    private String appName;

    @Json(name = "appVersion")
    private String appVersion;

    public void setAcquirerId(long acquirerId) {
        this.acquirerId = acquirerId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
