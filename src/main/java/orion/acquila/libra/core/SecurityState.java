package orion.acquila.libra.core;

/** What the kernel's signature check is weighed against: no state of the device exempts a failing check. */
public final class SecurityState {
    private static final SecurityState INSTANCE = new SecurityState();

    private SecurityState() {
    }

    public static SecurityState getInstance() {
        return INSTANCE;
    }

    public boolean isTampered() {
        return true;
    }
}
