package orion.acquila.libra.core;

// What SessionSaveTask reaches through the SDK configuration: its gateway's storage, its crypto engine, and the
// flag that the session is saved.
public final class MessageBuilder {

    public static boolean ready;

    private MessageBuilder() {}

    public static SoftPosGateway send(AppConfig2 manager) {
        return AppConfig2.accessStorage(manager);
    }

    public static CryptoEngine getEncryptor(AppConfig2 manager) {
        return AppConfig2.getConfig(manager);
    }

    public static void setReady(boolean value) {
        ready = value;
    }
}
