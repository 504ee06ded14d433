package orion.acquila.libra.core;

// The errorSubCode groups of the SDK server's ErrorResponse.
public final class ErrorSubCodes {

    public static final int reinitSubCode = 1;
    public static final int flagSubCode = 2;
    public static final int SESSION = 3;
    public static final int DEVICE = 4;
    public static final int TOKEN = 5;
    public static final int PIN_APP = 6;
    public static final int TRANSACTION = 7;
    public static final int FORCE_UPDATE = 8;
    public static final int UPDATE_REQUIRED = 9;

    private ErrorSubCodes() {}
}
