package orion.acquila.libra.core;

// What the SDK reports to its backend about the PIN app: a message, the session token and the PIN app's version.
public class PinAppInfoRequest {
    private String message;
    private String token;
    private String pinAppVersion;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPinAppVersion(String pinAppVersion) {
        this.pinAppVersion = pinAppVersion;
    }

    // a decoder of the string protector: its keys are not in the sources, so it gives its input back
    public static String decode(String encoded, short key) {
        return encoded;
    }
}
