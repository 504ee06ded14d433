package orion.acquila.libra.core;

/**
 * A request body sent encrypted: the data and its wrapped key, or the data signed with the SDK's certificate,
 * with the acquirer it is for.
 */
public class SecureRequest {
    private String data;
    private String key;
    private long acquirerId;
    private String certificate;
    private String signature;
    private String version;

    public SecureRequest() {
    }

    public SecureRequest(String data, String key, long acquirerId, String version) {
        this.data = data;
        this.key = key;
        this.acquirerId = acquirerId;
        this.version = version;
    }

    public SecureRequest(String data, long acquirerId, String certificate, String key, String signature) {
        this.data = data;
        this.acquirerId = acquirerId;
        this.certificate = certificate;
        this.key = key;
        this.signature = signature;
    }

    // One of the exceptions ExceptionPool throws at random; its message is a hidden string.
    public static RuntimeException buildFaultException() {
        return new IllegalStateException("");
    }
}
