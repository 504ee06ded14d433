package orion.acquila.libra.core;

/** The token the SDK sends with its PIN app reports: the device's secure id, as RemoteLogger sends it. */
public final class SessionRegistry {
    private static final SessionRegistry INSTANCE = new SessionRegistry();

    private SessionRegistry() {
    }

    public static SessionRegistry getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return DeviceInfo4.getInstance().getSecureId();
    }
}
