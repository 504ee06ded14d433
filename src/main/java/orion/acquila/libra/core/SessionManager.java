package orion.acquila.libra.core;

/** The SDK session's id as DeviceInfoUploader reads it: the one DeviceInfo4 gives. */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return DeviceInfo4.getInstance().getSessionId();
    }
}
