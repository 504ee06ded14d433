package orion.acquila.libra.core;

// The errorCode values of the SDK server's ErrorResponse, read together with ErrorSubCodes.
public final class ErrorCodes {

    public static final int EXPIRED = 1;
    public static final int INVALID = 2;
    public static final int KEYS_OUTDATED = 3;
    public static final int NOT_FOUND = 4;
    public static final int NOT_REGISTERED = 5;
    public static final int ALREADY_COMPLETED = 6;
    public static final int reinitCode = 12;
    public static final int flagCode = 29;
    public static final int APP_VERSION = 30;

    private ErrorCodes() {}
}
